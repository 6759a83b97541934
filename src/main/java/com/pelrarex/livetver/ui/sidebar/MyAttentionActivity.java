/*
 * Shows a one-page ViewPager that holds a FollowingFragment, under a titled bar whose back button
 * closes the screen. onCreate must call initViews before initTitleBar and initViewPager, because
 * initViewPager uses the viewPager and tabIndicator fields that initViews fills. The fragments
 * list is shared by the inner adapter, which returns pages from it by position, and by the
 * page-change listener, which resumes the selected fragment and sends tracking events.
 */
package com.pelrarex.livetver.ui.sidebar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.firstpage.FollowingFragment;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.pelrarex.livetver.view.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionActivity extends BaseActivity {
	private ViewPager viewPager;
	private AttentionPagerAdapter pagerAdapter;
	private TabPageIndicator tabIndicator;
	private List<Fragment> fragments;
	private FollowingFragment firstPageFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_main_tab_activity);
		initViews();
		StatusBarUtil.setStatusBarColor(this, false,getResources().getColor(R.color.title_bg));
		initTitleBar();
		initViewPager();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		// The indicator stays hidden, but it is still bound to the pager below, so its page-change
		// listener still receives selection events.
		tabIndicator.setVisibility(View.GONE);
	}

	private void initTitleBar() {
		MyTitlebarView myTitleBar = (MyTitlebarView) findViewById(R.id.tab_title_view);
		myTitleBar.setTitle(getString(R.string.my_attention));
		myTitleBar.setLeftIcon(R.drawable.btn_back_n);
		myTitleBar.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
			@Override
			public void onLeftClick(View v) {
				MyAttentionActivity.this.finish();
			}
		});
	}

	private void initViewPager() {
		
		fragments = new ArrayList<Fragment>();
		// The fragment is kept both in a field and in the list, but the adapter serves only what
		// the list holds.
		firstPageFragment = FollowingFragment.newInstance(7);
		fragments.add(firstPageFragment);
		pagerAdapter = new AttentionPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);

		tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int pos) {
				// Calls onResume directly on the newly selected fragment so it can refresh when
				// shown. pos indexes the same list the adapter reads.
				fragments.get(pos).onResume();

				// Position 0 logs eventKey215 to both trackers, and any other position logs
				// eventKey217.
				if (pos == 0) {
					EventTracker2.trackEvent(MyAttentionActivity.this, EventTracker2.eventKey215);
					EventTracker.trackEvent(MyAttentionActivity.this, EventTracker2.eventKey215);
				} else {
					EventTracker2.trackEvent(MyAttentionActivity.this, EventTracker2.eventKey217);
					EventTracker.trackEvent(MyAttentionActivity.this, EventTracker2.eventKey217);
				}
			}
		});
	}

	public class AttentionPagerAdapter extends FragmentPagerAdapter {

		public AttentionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// The count is fixed at one, so the adapter only ever asks for fragments index 0, even
			// if more fragments are added to the list.
			return 1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions other than 0 and 1 leave the title null.
			String tabTitle = null;
			switch (position) {
			case 0:
				tabTitle = getString(R.string.my_attention);
				break;
			case 1:
				tabTitle = getString(R.string.choose_attention);
				break;
			default:
				break;
			}
			return tabTitle;
		}

	}

}
