/*
 * Hosts three tab fragments (following, hot and new people) in a ViewPager driven by a
 * TabPageIndicator, and routes EventBus events and tab gestures to them. onCreate wires each
 * fragment with the activity as its timeout listener and with one shared Facebook CallbackManager,
 * which also receives onActivityResult. Loading for all three tabs starts one second after the
 * first TcpSecretKey event. Selecting a tab triggers pending loads and analytics, and double taps
 * refresh the tab. The adapter swaps in restored fragment instances so the fields always point at
 * the fragments on screen.
 */
package com.pelrarex.livetver.ui.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.event.DoubleClickBottomTabEvent;
import com.pelrarex.livetver.event.ShowFollowingTabEvent;
import com.pelrarex.livetver.event.TcpSecretKey;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.util.Analytics;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.TabPageIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabLiveRoomActivity extends BaseActivity {

	private static final String TAG = MainTabLiveRoomActivity.class.getSimpleName();
	
	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private TabPagerAdapter pagerAdapter;

	/**
	 * Fragments are created with the activity and handed out by the adapter; when the pager
	 * restores saved fragments, the adapter points the fields at those instances.
	 */
	private FollowingFragment followingFragment = FollowingFragment.newInstance(7);
	private HotRoomListFragment hotFragment = HotRoomListFragment.newInstance(5);
	private LiveRecommendFragment newPeopleFragment = LiveRecommendFragment.newInstance(6);

	/**
	 * Makes onTcpSecretKey act only once for each activity instance.
	 */
	private boolean secretKeyReceived = false;
	/**
	 * Shared by all three fragments; onActivityResult forwards results to it.
	 */
	private CallbackManager callbackManager = CallbackManager.Factory.create(); 

	/**
	 * The first key event stops the hot tab's banner and, one second later on the main thread,
	 * starts loading all three tabs; later key events are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTcpSecretKey(TcpSecretKey key) {
		if (!secretKeyReceived) {
			secretKeyReceived = true;
			hotFragment.stopBanner();
			
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					hotFragment.loadIfEmpty();
					newPeopleFragment.scheduleDelayedLoad();
					followingFragment.startFirstLoad();
				}
			}, 1000);
			
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShowFollowingTabEvent(ShowFollowingTabEvent event) {
		if (tabIndicator != null) {
			tabIndicator.onPageSelected(1);  // 跳到index 1 ，等待onPageSelected处理事件
		}
	}
	
	/**
	 * Only bottom tab 0 triggers a refresh, and it refreshes whichever top tab is showing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDoubleClickBottomTabEvent(DoubleClickBottomTabEvent event) {
		if (event.getTab() == 0 && viewPager != null) {
			// 双击底部tab时刷新当前页
			refreshTab(viewPager.getCurrentItem());
		}
	}

	/**
	 * Fragments get the listener and CallbackManager before the adapter exists, because getItem
	 * hands out these field instances.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabliveroom_activity);
		registerEventBus();

		if (!NetworkUtil2.isNetworkConnected(this)) {
			ToastUtil.showToast(this, getString(R.string.network_error_promt));
		}

		hotFragment.setTimeOutListener(this);
		newPeopleFragment.setTimeOutListener(this);
		followingFragment.setTimeOutListener(this);
		hotFragment.setCallbackManager(callbackManager);
		newPeopleFragment.setCallbackManager(callbackManager);
		followingFragment.setCallbackManager(callbackManager);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.container);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 3 with 3 pages keeps every tab fragment alive once it has been created.
		viewPager.setOffscreenPageLimit(3);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);
        // Starts on the hot tab; a first-ever launch is moved to the following tab further down.
        tabIndicator.onPageSelected(1);
        tabIndicator.setOnSearchTVClicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainTabLiveRoomActivity.this, com.pelrarex.livetver.ui.playwith.LiveSearchActivity.class));
			}
		});

		tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Position 0 loads following data if a load is pending and, once the first
				// onResume has passed, rechecks the login state.
				if (position == 0) {
                    followingFragment.loadIfPending();
                    if (!firstResume) {
                    	// 非首次进入时检查登录状态
                        YayaApplication.getInstance().checkLoginState();
                    }
                    // 切换tab时的数据统计
                    Analytics.onEvent(EventTracker2.followingTabEvent) ;
                } else if (position == 1) {
                	((HotRoomListFragment) pagerAdapter.getItem(position)).updateHeaderVisibility();
                	Analytics.onEvent(EventTracker2.hotTabEvent);
                } else if (2 == position) {
                    newPeopleFragment.loadIfPending();
                    Analytics.onEvent(EventTracker2.newPeopleTabEvent);//进入新人tab
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        tabIndicator.setOnDoubleClickListener(new TabPageIndicator.OnTabDoubleClickListener() {
            @Override
            public void onTabDoubleClick(int tabType) {
            	refreshTab(tabType);
            }
        });
        
		// isFirstMain false marks the first launch; setting the flag keeps later launches on the
		// hot tab.
		if (!userManager.isFirstMain()) {
			userManager.setFirstMain(true);
			viewPager.setCurrentItem(0);
		}  
	}

	/**
	 * Positions outside 0 to 2 are ignored; the new people tab uses resetAndRefresh instead of
	 * scrolling to the top.
	 */
	private void refreshTab(int position) {
		if (position == 0) {
			followingFragment.scrollToTopAndRefresh();
			
		} else if (position == 1) {
			hotFragment.scrollToTopAndRefresh();
			
		} else if (position == 2) {
			newPeopleFragment.resetAndRefresh();
		}
	}


	/**
	 * No isRegistered guard; onCreate is the only caller, and onDestroy unregisters.
	 */
	private void registerEventBus() {
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	private long lastResumeTime = 0l;
	/**
	 * Stays true until the first onResume, which also reselects the hot tab once; while it is
	 * true, the following tab skips checkLoginState.
	 */
	private boolean firstResume = true;

	@Override
	protected void onResume() {
		super.onResume();
		lastResumeTime = System.currentTimeMillis();
		if (firstResume) {
			tabIndicator.onPageSelected(1);
			firstResume = false;
		}
	}

	/**
	 * Swallows back key events other than ACTION_UP, so only the key release reaches the default
	 * back handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() != KeyEvent.ACTION_UP) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Moving to the first main tab refreshes the hot and new people tabs; the following tab is not
	 * refreshed here.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMsg(EventMsg msg) {
		if(msg.getType().equals(EventMsg.MSG_MAIN_TAB_MOVE_TO_FIRST)){
			if (hotFragment != null)
				hotFragment.refresh();
			if (newPeopleFragment != null)
				newPeopleFragment.refreshData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Serves the three field fragments; getItem maps 0 and 1 explicitly and sends any other
	 * position to new people.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
            return position == 0 ? followingFragment : position == 1 ? hotFragment : newPeopleFragment;
		}

		/**
		 * super can return a fragment the FragmentManager restored instead of calling getItem; the
		 * matching field is then pointed at it and rewired, so later calls reach the instance on
		 * screen.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (position == 0 && fragment instanceof FollowingFragment) {
				followingFragment = (FollowingFragment) fragment;
				followingFragment.setTimeOutListener(MainTabLiveRoomActivity.this);
				followingFragment.setCallbackManager(callbackManager);
			} else if (position == 1 && fragment instanceof HotRoomListFragment) {
				hotFragment = (HotRoomListFragment) fragment;
				hotFragment.setTimeOutListener(MainTabLiveRoomActivity.this);
				hotFragment.setCallbackManager(callbackManager);
			} else if (fragment instanceof LiveRecommendFragment) {
				newPeopleFragment = (LiveRecommendFragment) fragment;
				newPeopleFragment.setTimeOutListener(MainTabLiveRoomActivity.this);
				newPeopleFragment.setCallbackManager(callbackManager);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

		/**
		 * Positions outside 0 to 2 get a null title.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			String title = null;
			switch (position) {
			case 0:
                title = getString(R.string.follow_ing);
                break;
			case 1:
				title = getString(R.string.hot);
				break;
			case 2:
				title = getString(R.string.newpeople);
				break;
			default:
				break;
			}
			return title;
		}
	}
}
