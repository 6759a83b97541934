/*
 * Shows an auto-scrolling banner carousel whose entries come from the server. queryBanners sends a
 * request through YayaLogic tagged with a new uuid. The reply arrives as a QueryBannersResp over
 * EventBus, and onQueryBannersResp acts only when it carries that uuid. It retries failures, saves
 * the list and caches it as JSON, then rebuilds the pager through refreshBanners and
 * setupIndicator. The view registers with EventBus while it is being constructed, and
 * unregisterEventBus detaches it and stops scrolling. Taps go to onPageClick, which opens the
 * banner's target.
 */
package com.pelrarex.livetver.ui.firstpage;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryBannerInfo;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryBannersResp;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.SkipUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.livetver.view.widget.banner.BannerImageLoader;
import com.pelrarex.livetver.view.widget.banner.InfiniteIndicator;
import com.pelrarex.livetver.view.widget.banner.page.BannerItem;
import com.pelrarex.livetver.view.widget.banner.page.OnPageClickListener;
import com.pelrarex.livetver.view.widget.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BannerLinearLayout extends LinearLayout implements ViewPager.OnPageChangeListener, OnPageClickListener {

    private final String TAG = BannerLinearLayout.class.getSimpleName();
    /**
     * Id of the latest request; a reply with any other uuid is ignored, so a stale reply from an
     * earlier query cannot overwrite newer data.
     */
    private String uuid;
    /**
     * Last list received in a successful reply, and the source that is serialized into local
     * storage.
     */
    private List<QueryBannerInfo> banners = new ArrayList<>();
    /**
     * Count of failed replies since the last OK result; onQueryBannersResp uses it to limit
     * retries.
     */
    private int retryCount;
    /**
     * Request parameters sent by queryBanners; type is also the payload of the
     * MSG_BANNER_DATA_RESP event, and a blank type suppresses the request.
     */
    private String type = "1";
    private int page = 0;
    private int pageSize = 10;
    private InfiniteIndicator indicator;

    /**
     * ViewPager中图片的集合
     */
    private ArrayList<BannerItem> bannerItems;
    private Context context;
    private AppPreferences localStorage;

    private View rootView;
    private RelativeLayout bannerLayout;
    private Handler handler = new Handler();
    private OnDataChangeListener dataChangeListener;

    /**
     * All three constructors inflate before initView, because initView looks up banner_layout
     * inside rootView.
     */
    public BannerLinearLayout(Context context) {
        super(context);
        this.context=context;
        inflateView();

        initView();
    }

    public BannerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        inflateView();
        initView();
    }

    public BannerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        inflateView();
        initView();
    }

    /**
     * Each call mints a new uuid, so a reply to any earlier call no longer matches and is dropped;
     * the request also carries the fenberix id stored in AppPreferences.
     */
    public void queryBanners() {
        com.github.snowdream.android.util.Log.b(TAG, "onQueryData-type:" + type);
        if (TextUtil.isNotBlank(type)) {
            uuid = UuidUtil.newUuid();
            YayaLogic.queryBannersReq(localStorage.getFenberixId(), type, uuid, page, pageSize);
        }
    }

    /**
     * The check avoids a second register call, which EventBus rejects for a subscriber that is
     * already registered.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void pauseAutoPlay() {
    	indicator.stopAutoScroll();
    }
    
    /**
     * Does nothing after unregisterEventBus, which nulls indicator.
     */
    public void resumeAutoPlay() {
        if(indicator != null)
        indicator.startAutoScroll();
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        if (indicator != null) {
            indicator.stopAutoScroll();
        }
        indicator = null;
    }

    public void setOnDataChangeListener(OnDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    /**
     * Runs on the main thread for every QueryBannersResp on the bus, including replies meant for
     * other instances, so each branch checks the uuid before acting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryBannersResp(QueryBannersResp bannersResp) {
        com.github.snowdream.android.util.Log.a(TAG, "QueryBannersResp666:"+uuid+"  "+bannersResp);
        if (!bannersResp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            if (uuid == null || !uuid.equals(bannersResp.getUuid())) {
                return;
            }
            // Post-increment means tmp is the count before this failure: failures with tmp 0, 1
            // and 2 each retry, and the fourth (tmp 3) stops until the counter is reset.
            int tmp = retryCount++;
            if (tmp < 3) {
                com.github.snowdream.android.util.Log.e(TAG, "onQueryBannersResp-onQueryData");
                queryBanners();
            }
        } else {
            if (GuildVoiceUtil.isResultOk(bannersResp.getResult())) {
                // The reset happens before the uuid check, so an OK reply to any request clears
                // the retry count.
                retryCount = 0;
                if (bannersResp.getUuid().equals(uuid)) {
                    // A null or empty list leaves the old banners on screen and only reports
                    // isEmpty true to the listener.
                    if (bannersResp.getQueryBannerInfos() != null && bannersResp.getQueryBannerInfos().size() > 0) {
                        if (dataChangeListener != null) {
                            dataChangeListener.onDataChanged(false);
                        }
                        banners.clear();
                        banners.addAll(bannersResp.getQueryBannerInfos());
                        com.github.snowdream.android.util.Log.e(TAG, "data size:" + banners.size());
                        refreshBanners();

                        // The whole list is stored as JSON in AppPreferences as the main banner
                        // list.
                        String localMainBannerData = YayaApplication.getInstance().getGson().toJson(banners);
                        com.github.snowdream.android.util.Log.e(TAG, "localMainBannerData:" + localMainBannerData);
                        localStorage.setLocalMainBannerList(localMainBannerData);
                    } else {
                        if (dataChangeListener != null) {
                            dataChangeListener.onDataChanged(true);
                        }
                    }
                }
            } else {
                // The server rejected the request; its message is shown in a dialog only when the
                // reply answers this view's latest query.
                if (uuid != null && uuid.equals(bannersResp.getUuid())) {
                    MessageDialog2 trafficOverDialog = new MessageDialog2(getContext(), -1, R.string.chat_status_ok,
                            bannersResp.getMsg(), true, null);
                    trafficOverDialog.show();
                }
            }
        }
    }

    /**
     * Rebuilds the pages from banners and creates a fresh indicator, then posts
     * MSG_BANNER_DATA_RESP with type so other subscribers learn that banners loaded.
     */
    private void refreshBanners() {
        bannerItems.clear();
        if (banners.size() > 0) {
            for (QueryBannerInfo qbi : banners) {
                bannerItems.add(new BannerItem("B ", qbi, this));
            }
        }
        setupIndicator();

        EventMsg msg = new EventMsg(EventMsg.MSG_BANNER_DATA_RESP, type);
        EventBus.getDefault().post(msg);
    }

    private void inflateView() {
        rootView = inflate(getContext(), R.layout.main_banner_fragment, this);
    }

    /**
     * Banner height is a third of the screen width; for example, a 1080 px wide screen gives a 360
     * px tall banner.
     */
    private void initView() {
        registerEventBus();
        localStorage = new AppPreferences(getContext());
        bannerItems = new ArrayList<>();
        int width = DensityUtil.getScreenWidth(getContext());
        bannerLayout = (RelativeLayout) rootView.findViewById(R.id.banner_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 3);
        bannerLayout.setLayoutParams(params);
        bannerItems.clear();
        // At construction banners is still the empty list from its initializer, so the indicator
        // starts with no pages.
        if(banners!= null || banners.size() != 0){
            for (QueryBannerInfo qbi : banners) {
                bannerItems.add(new BannerItem("B ", qbi, BannerLinearLayout.this));
            }
        }
        setupIndicator();
    }

    /**
     * Replaces any existing indicator: the old one is removed and stopped first, so two
     * auto-scrolling pagers never overlap in bannerLayout. The new one loops, stops auto scroll
     * while touched, and reports page changes to this view.
     */
    private void setupIndicator() {
        if (indicator != null) {
            bannerLayout.removeView(indicator);
            indicator.stopAutoScroll();
            indicator = null;
        }

        // 1. Instance the main object.
        indicator = new InfiniteIndicator(context);
        // 2. Set layout params for banners container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        indicator.setLayoutParams(params);
        // 3. Set the image loader. 
        indicator.setImageLoader(new BannerImageLoader());
        indicator.addPages(bannerItems);
        indicator.setInfinite(true);
        indicator.setInterval(5000);
        indicator.setPosition(InfiniteIndicator.IndicatorPosition.Center_Bottom);
        CircleIndicator circle = ((CircleIndicator) indicator.getPagerIndicator());
        float density = getResources().getDisplayMetrics().density;
        circle.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The dot radius is 4 dp converted to pixels (density 3 gives 12 px), and the stroke width
        // is zero.
        circle.setRadius(4 * density);
        circle.setPageColor(0x7fffffff);
        circle.setFillColor(0xf0ffffff);
        circle.setStrokeColor(0x00ffffff);
        circle.setStrokeWidth(0 * density);
        indicator.setOnPageChangeListener(this);
        indicator.setStopScrollWhenTouch(true);
        // 5. Start to show your banners
        indicator.startAutoScroll();
        // 6. Add the view to your custom layout
        bannerLayout.addView(indicator);
    }

    /**
     * These three page-change callbacks are required by OnPageChangeListener and do nothing here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Network state is checked first, then a one-second debounce. lastClickTime moves only on
     * accepted clicks, so taps at 0, 800 and 1200 ms give open, toast, open.
     */
    @Override
    public void onPageClick(int position,BannerItem bannerItem) {
        com.github.snowdream.android.util.Log.a(TAG, "onPageClick-position:"+position+ " page:"+bannerItem);
        QueryBannerInfo queryBannerInfo = bannerItem.data;
        if (!NetworkUtil2.isNetworkConnected(context)) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.network_error_promt));
        } else if (System.currentTimeMillis() - lastClickTime <= 1000) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.click_too_fast));
        } else {
            lastClickTime = System.currentTimeMillis();
            String skipType = queryBannerInfo.getSkipType();
            String skipTarget = queryBannerInfo.getSkipTarget();
            // Hands the banner's skip type, target and metadata to SkipUtil, which chooses where
            // to navigate; both trackers then log the same click event.
            SkipUtil.skipWithExtras(context, skipType, skipTarget, null, queryBannerInfo.getBannerId(),
                    queryBannerInfo.getName(), queryBannerInfo.getFenberixId(), queryBannerInfo.getMicState(),queryBannerInfo.getShowType());
            EventTracker2.trackEvent(context, EventTracker2.bannerClickEvent);
            EventTracker.trackEvent(context, EventTracker2.bannerClickEvent);
        }
    }

    /**
     * Time of the last accepted banner click; the starting value 0 lets the first click through.
     */
    private long lastClickTime = 0L;

    /**
     * Receives whether the latest successful reply had no banners.
     */
    public interface OnDataChangeListener {
        void onDataChanged(boolean isEmpty);
    }
}
