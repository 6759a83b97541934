/*
 * Hosts two tabs, each a YayaLineTabFragment, in a ViewPager tied to a PagerSlidingTabStrip, under
 * a title bar whose left icon finishes the activity. Scroll messages arriving through EventBus
 * slide the tab strip up out of sight or back down, and the show and hide animations cancel each
 * other. The publish button opens PostTextActivity with request code 22. A result of 26 refreshes
 * the owner tab from the start and switches to it, and any other result is passed on to that tab.
 */
package com.pelrarex.livetver.ui.yayaline;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.pelrarex.livetver.view.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YayaLineMomentsActivity extends BaseActivity {
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	/**
	 * Sets both the page count and the page titles; index 0 is built from attentionFragment and
	 * index 1 from ownerFragment in TabPagerAdapter.
	 */
	private String[] tabTitles = null;
	private FragmentStatePagerAdapter pagerAdapter;
	private ImageView publishButton;
	/**
	 * Stays null until the adapter first builds page 1, which is why onActivityResult checks it
	 * before use.
	 */
	private YayaLineTabFragment ownerFragment;
	private YayaLineTabFragment attentionFragment;
	private MyTitlebarView titleBar;
	/**
	 * Each show or hide call replaces its own set and cancels a running set of the other kind, so
	 * only one animation drives translationY at a time.
	 */
	AnimatorSet showAnimator;
	AnimatorSet hideAnimator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yayaline_main_tab_activity);
		// Must be filled before initViews, because attaching the adapter reads tabTitles.length
		// through getCount.
		tabTitles = new String[] {getString(R.string.yayaline_tab_attention),getString(R.string.yayaline_tab_owenr)};
		initViews();		
		StatusBarUtil.setStatusBarColor(this,false,getResources().getColor(R.color.title_bg));
		EventBus.getDefault().register(this);
	}

	private void initTitleBar() {
		titleBar = (MyTitlebarView) findViewById(R.id.tab_title_view);
		titleBar.setTitle(getString(R.string.yayaline));
		titleBar.setLeftIcon(R.drawable.btn_back_n);
		titleBar.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
			@Override
			public void onLeftClick(View v) {
				finish();
			}
		});
	}


	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * ThreadMode.MAIN delivers on the UI thread, which the view animations need; message types
	 * other than the two scroll ones are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMsg(EventMsg e) {
		// 主线程
		if (e.getType() == EventMsg.MSG_YAYALINE_SCROLL_UP) {
			showTabStrip();
		}else if(e.getType() == EventMsg.MSG_YAYALINE_SCROLL_DOWN){
			hideTabStrip();
		}
	}
	private void initViews(){
		initTitleBar();
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		tabStrip.setDividerColor(0);
		tabStrip.setIndicatorColor(getResources().getColor(R.color.color_main));
		tabStrip.setDividerPadding(10);
		tabStrip.setIndicatorHeight(DensityUtil.dp2px(this,3.0F));
		tabStrip.setTextSize(15);
		tabStrip.setTextColorResource(R.color.color_33);
		tabStrip.setSelectTextColorResource(R.color.color_main);
		tabStrip.setShouldExpand(true);

		// With only two pages, a limit of 1 keeps the other page alive beside whichever page is
		// shown.
		viewPager.setOffscreenPageLimit(1);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Page 0 reports eventKey69 and page 1 reports eventKey71, each to both trackers.
				if(position == 0){
					EventTracker2.trackEvent(getContext2(), EventTracker2.eventKey69);
					EventTracker.trackEvent(getContext2(), EventTracker2.eventKey69);
				}else{
					EventTracker2.trackEvent(getContext2(), EventTracker2.eventKey71);
					EventTracker.trackEvent(getContext2(), EventTracker2.eventKey71);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		publishButton = (ImageView) findViewById(R.id.iv_publish);
		publishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.b(tag, EventTracker2.eventLabel293);
				EventTracker2.trackEvent(getContext2(), EventTracker2.eventLabel292);
				EventTracker.trackEvent(getContext2(), EventTracker2.eventLabel292);
				Intent intent = new Intent(getContext2(), PostTextActivity.class);

				startActivityForResult(intent, 22);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.a(tag, "resultCode:" + resultCode);
		// Only request 22 is handled here; results for other request codes do nothing beyond the
		// super call.
		if (requestCode == 22) {
			if (resultCode == 26) {
				if (ownerFragment != null) {
					ownerFragment.refreshFromStart();
				}
			// Switching to page 1 this way also fires onPageSelected, so eventKey71 is tracked as
			// if the user had picked the tab.
			if (viewPager.getCurrentItem() != 1) {
				viewPager.setCurrentItem(1);
			}
			} else {
				if(ownerFragment != null){
					ownerFragment.onActivityResult(requestCode, resultCode, intent);
				}

			}
		}
	}


	/**
	 * getItem keeps each fragment it builds in an activity field and returns that same instance on
	 * later calls, so onActivityResult can reach the owner tab; an index other than 0 or 1 yields
	 * null.
	 */
	private class TabPagerAdapter extends FragmentStatePagerAdapter {
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			Fragment fragment = null;
			switch (index) {
				case 0: {
					if (attentionFragment == null) {


						attentionFragment = new YayaLineTabFragment();
						Bundle bundle = new Bundle();
						// The two tabs differ only in the "incself" argument: 0 here and 2 for the
						// owner tab.
						bundle.putInt("incself",0);
						attentionFragment.setArguments(bundle);
					}
					fragment = attentionFragment;
				}
				break;
				case 1: {
					if (ownerFragment == null) {
						ownerFragment = new YayaLineTabFragment();
						Bundle bundle = new Bundle();
						bundle.putInt("incself",2);
						ownerFragment.setArguments(bundle);
					}
					fragment = ownerFragment;
				}
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Count and titles follow tabTitles while getItem only covers 0 and 1, so a new title
			// needs a matching case there.
			return tabTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showTabStrip() {
		// Starts from the current translationY rather than from the hidden position, so an
		// interrupted hide reverses from where it stopped: a 120px strip caught at -60 animates
		// from -60 back to 0 over 300 ms.
		if (hideAnimator != null && hideAnimator.isRunning()) {
			hideAnimator.cancel();
		}
		// A show already under way is left to finish instead of being restarted.
		if (showAnimator != null && showAnimator.isRunning()) {
			return;
		}
		showAnimator = new AnimatorSet();

		ObjectAnimator tabStriptrans = ObjectAnimator.ofFloat(tabStrip,
				"translationY", tabStrip.getTranslationY(),  0);
		ArrayList<Animator> animators = new ArrayList<Animator>();

		animators.add(tabStriptrans);

		showAnimator.setDuration(300);
		showAnimator.playTogether(animators);
		showAnimator.start();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hideTabStrip() {
		if (showAnimator != null && showAnimator.isRunning()) {
			showAnimator.cancel();
		}
		if (hideAnimator != null && hideAnimator.isRunning()) {
			return;
		}
		hideAnimator = new AnimatorSet();

		// Moves the strip up by its own height, for example from 0 to -120 for a 120px strip, over
		// 200 ms; before layout getHeight() is 0 and the strip does not move.
		ObjectAnimator tabStriptrans = ObjectAnimator.ofFloat(tabStrip,
				"translationY", tabStrip.getTranslationY(),
				-tabStrip.getHeight());
		ArrayList<Animator> animators = new ArrayList<Animator>();

		animators.add(tabStriptrans);

		hideAnimator.setDuration(200);
		hideAnimator.playTogether(animators);
		hideAnimator.start();
	}

}
