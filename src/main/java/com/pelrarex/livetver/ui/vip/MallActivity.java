/*
 * Hosts a two-tab mall, a coin recharge page and a car purchase page, in a ViewPager with a tab
 * strip, and owns the pay SDK callbacks both pages rely on. onCreate reads the starting tab from
 * the intent, builds the pager and the main-thread handler, then initializes the pay SDK and
 * Google billing. When the recharge fragment reports its products loaded, the activity queries
 * inventory. InventoryCallback then rebuilds coinInfos on a worker thread and signals the handler,
 * which passes the list to the fragment. A chosen package returns through onSkuPaid, which opens
 * the SDK payment UI.
 */
package com.pelrarex.livetver.ui.vip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.model.CoinInfo;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.CallbackFragment;
import com.pelrarex.livetver.ui.mywallet.MyCarsActivity;
import com.pelrarex.livetver.ui.payment.GoogleIab;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.pelrarex.livetver.view.widget.PagerSlidingTabStrip;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.pay.WAPayProxy;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuResult;

import java.util.ArrayList;
import java.util.List;

/**
 * T豆充值入口，切换tab做成懒加载模式
 */
public class MallActivity extends BaseActivity implements MallCoinsFragment.CoinPayListener {

    /**
     * Read by InventoryCallback as a readiness check: its worker does nothing while this is null.
     */
    ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    private String[] pageTitles = null;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Created on the main thread in initViewPager, so messages posted from InventoryCallback's
     * worker thread are handled on the main thread.
     */
    Handler handler;
    /**
     * Shared list that InventoryCallback clears and refills while holding its lock; the handler
     * passes this same reference to the fragment.
     */
    List<CoinInfo> coinInfos = new ArrayList<>();
    private CarFragment carFragment = null;
    /**
     * Kept current by the pager adapter so the inventory and purchase callbacks can stop its
     * spinner and deliver the coin list.
     */
    MallCoinsFragment rechargeFragment = null;
    /**
     * 0 opens the coins tab and 1 the cars tab. lastSelectedPage holds the previous tab so
     * onPageSelected can tell a switch between tabs from arriving on the same one.
     */
    private int initialPage = 0;
    private int lastSelectedPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YayaApplication.checkLoginAndFinish(this);
        setContentView(R.layout.mall_tab_activity);
        StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
        pageTitles = new String[]{getString(R.string.coins), getString(R.string.gift_cz_mat)};
        // Must run before initViewPager, which selects initialPage. The inventory query does not
        // start here; it waits for onProductsLoaded.
        handleIntentPage();
        initViewPager();
        WAPayProxy.initialize(MallActivity.this, initListener);
        GoogleIab.getInstance().initialize(MallActivity.this, googleIabListener);
    }

    /**
     * 从Intent读取要显示的页面，充值结果通知进入时打点
     */
    private void handleIntentPage() {
        // -1 means the intent carries no page extra. initialPage then keeps its earlier value,
        // which after onNewIntent is the page from the previous intent.
        if (-1 != getIntent().getIntExtra("page", -1)) {
            initialPage = getIntent().getIntExtra("page", -1);
        }
        lastSelectedPage = initialPage;
        Log.b(tag, "lastSelectedPage:" + lastSelectedPage);

        //推送触发插播打开启动此activity
        if (getIntent().getBooleanExtra("isFromResultNotify", false) && initialPage == 0) {
            Log.b(tag, "充值结果通知栏提醒到充值界面");
            EventTracker.trackEvent(this, EventTracker2.eventLabel318);
            EventTracker2.trackEvent(this, EventTracker2.eventLabel318);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so handleIntentPage reads the new extras instead of those the
        // activity was started with.
        setIntent(intent);
        Log.b(tag, "onNewIntent");
        handleIntentPage();
        viewPager.setCurrentItem(initialPage);
    }

    private void initTitlebar() {
        MyTitlebarView tab_title_view = (MyTitlebarView) findViewById(R.id.tab_title_view);
        tab_title_view.setTitle(getString(R.string.integral_mall));
        tab_title_view.setLeftIcon(R.drawable.btn_back_n);
        tab_title_view.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                MallActivity.this.finish();
            }
        });
        tab_title_view.setRightLabel(R.string.my_car);
        tab_title_view.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {

            @Override
            public void onRightClick(View v) {
                Intent intent = new Intent(MallActivity.this.getContext2(), MyCarsActivity.class);
                EventTracker2.trackEvent(MallActivity.this.getContext2(), EventTracker2.eventKey101);
                EventTracker.trackEvent(MallActivity.this.getContext2(), EventTracker2.eventKey101);
                MallActivity.this.startActivity(intent);
            }
        });
    }

    private void initViewPager() {
        initTitlebar();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.color_main));
        tabStrip.setDividerPadding(10);
        tabStrip.setIndicatorHeight(DensityUtil.dpToPx(this, 3.0F));
        tabStrip.setTextSize(15);
        tabStrip.setTextColorResource(R.color.color_33);
        tabStrip.setSelectTextColorResource(R.color.color_main);
        tabStrip.setShouldExpand(true);
        // With only two pages, a limit of 1 keeps both fragments alive once created.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new MallPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // An event fires only on an actual switch from the other tab. Selecting the tab
                // that lastSelectedPage already names, such as the initial page, is only logged.
                if (0 == position) {
                    //当点充值tab时
                    if (1 == lastSelectedPage) {
                        Log.b(tag, "通过切换tab来到充值界面");
                        EventTracker2.trackEvent(getContext2(), EventTracker2.eventKey213);
                        EventTracker.trackEvent(getContext2(), EventTracker2.eventKey213);
                    } else if (0 == lastSelectedPage) {
                        Log.b(tag, "直接跳转来到充值界面，打点操作要提前");
                    }
                } else { //当点座驾购买tab时
                    if (0 == lastSelectedPage) {
                        Log.b(tag, "通过切换tab来到座驾购买界面");
                        EventTracker2.trackEvent(getContext2(), EventTracker2.eventKey211);
                        EventTracker.trackEvent(getContext2(), EventTracker2.eventKey211);
                    } else if (1 == lastSelectedPage) {
                        Log.b(tag, "直接跳转来到座驾购买界面,打点逻辑要提前");
                    }
                }
                // Updated after the checks so they always compare against the previous tab.
                lastSelectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // initialPage was set by handleIntentPage before this call.
        viewPager.setCurrentItem(initialPage);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {// 处理消息队列里的消息
                switch (msg.what) {
                    case 0:
                        // An empty list is ignored, so a failed or unmatched inventory rebuild
                        // leaves the fragment showing what it already had.
                        if (coinInfos != null && coinInfos.size() > 0 && rechargeFragment != null) {
                            rechargeFragment.setCoinList(coinInfos);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Only logs the Google billing init result; nothing in this activity waits on it.
     */
    WACallback<WAResult> googleIabListener = new WACallback<WAResult>() {
        @Override
        public void onError(int i, String s, WAResult waResult, Throwable throwable) {
            Log.e(tag, "mInitGoogleIabListener-onError,i:" + i + " s:" + s + " waResult:" + waResult + " throwable:" + throwable);
        }

        @Override
        public void onSuccess(int i, String s, WAResult waResult) {
            Log.e(tag, "mInitGoogleIabListener-onSuccess,i:" + i + " s:" + s + " waResult:" + waResult);
        }

        @Override
        public void onCancel() {
            Log.e(tag, "mInitGoogleIabListener-onCancel");
        }
    };

    /**
     * Like googleIabListener, this only logs the WAPayProxy init result.
     */
    private WACallback<WAResult> initListener = new WACallback<WAResult>() {
        @Override
        public void onError(int i, String s, WAResult waResult, Throwable throwable) {
            Log.e(tag, "mInitListener-onError,i:" + i + " s:" + s + " waResult:" + waResult + " throwable:" + throwable);
        }

        @Override
        public void onSuccess(int i, String s, WAResult waResult) {
            Log.e(tag, "mInitListener-onSuccess,i:" + i + " s:" + s + " waResult:" + waResult);
        }

        @Override
        public void onCancel() {
            Log.e(tag, "mInitListener-onCancel");
        }
    };


    /**
     * One callback instance is reused for every inventory query made by this activity.
     */
    WACallback<WASkuResult> inventoryListener = new InventoryCallback(this);

    @Override
    public void onProductsLoaded() {
        // Invoked through MallCoinsFragment.CoinPayListener. The result goes to InventoryCallback,
        // which rebuilds coinInfos and signals the handler.
        WAPayProxy.queryInventory(inventoryListener);
    }

    /**
     * Caches its fragments in the activity's fields so callbacks can reach the recharge page.
     * Positions 0 and 1 map to coins and cars, in the same order as pageTitles.
     */
    private class MallPagerAdapter extends FragmentStatePagerAdapter {
        public MallPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CallbackFragment fragment = null;
            switch (position) {
                case 0:
                    // Created once and reused, so later getItem calls for position 0 return the
                    // same instance.
                    if (null == rechargeFragment) {
                        rechargeFragment = new MallCoinsFragment();
                    }
                    fragment = rechargeFragment;
                    break;
                case 1:
                    if (null == carFragment) {
                        carFragment = new CarFragment();
                    }
                    fragment = carFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored fragments come back here without getItem being called.
            Object item = super.instantiateItem(container, position);
            // Re-binding here keeps rechargeFragment pointing at the fragment actually shown after
            // a restore. Without it, the callbacks would update a fragment that was never
            // attached.
            if (item instanceof MallCoinsFragment) {
                rechargeFragment = (MallCoinsFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Two pages, one per title set in onCreate.
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

    /**
     * Every outcome stops the recharge spinner; errors and successes are otherwise only logged
     * here.
     */
    WACallback<WAPurchaseResult> purchaseListener = new WACallback<WAPurchaseResult>() {
        @Override
        public void onError(int i, String s, WAPurchaseResult result, Throwable throwable) {
            if (rechargeFragment != null) {
                rechargeFragment.stopLoading();
            }
            Log.e(tag, "mWAPurchaseResultListener-onError,s:" + s + ",result:" + result);
            if (throwable != null) {
                throwable.printStackTrace();
                Log.e(tag, "mWAPurchaseResultListener-onError,message::" + throwable.getMessage());
            }
        }

        @Override
        public void onSuccess(int i, String s, WAPurchaseResult result) {
            if (rechargeFragment != null) {
                rechargeFragment.stopLoading();
            }
            Log.e(tag, "mWAPurchaseResultListener-onSuccess,result:" + result);
        }

        @Override
        public void onCancel() {
            if (rechargeFragment != null) {
                rechargeFragment.stopLoading();
            }
        }
    };

    @Override
    public void onSkuPaid(String sku, String extra) {
        // Opens the SDK payment UI for the chosen SKU, passing extra along. The outcome arrives in
        // purchaseListener.
        WAPayProxy.payUI(MallActivity.this, sku, extra, purchaseListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases pay SDK state after the activity's own teardown.
        WAPayProxy.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SDK未处理的结果交给父类处理
        if (!WACommonProxy.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
