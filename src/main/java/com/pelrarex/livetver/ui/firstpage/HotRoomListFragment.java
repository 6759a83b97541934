/*
 * Shows a paged list of live rooms with a banner header, fills it from HTTP list requests, and
 * patches it from pushed live-status events delivered through EventBus. Each request gets a fresh
 * uuid, and only the response carrying the newest uuid is applied. The refreshing flag chooses how
 * that response is applied: pull-down, first load and auto-refresh set it and start again from
 * page 0, so the list is replaced; pull-up leaves it unset, so the next page is appended without
 * duplicates. When the auto-refresh preference is on, a timer reloads the list once 30 seconds
 * have passed since the last successful load. Status events change the matching room in place and
 * then re-bind the adapter through a handler created in onCreateView.
 */
package com.pelrarex.livetver.ui.firstpage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.MessageNotifyEvent;
import com.pelrarex.livetver.network.http.request.RoomListReq;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.QueryUserShowResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.network.tlv2.protocol.push.phonelive.DirectCreateSuccessMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.phonelive.DirectFinishedMsg;
import com.pelrarex.livetver.ui.CallbackFragment;
import com.pelrarex.livetver.ui.adapter.RoomListAdapter2;
import com.pelrarex.livetver.ui.room.view.GridSpacingItemDecoration;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.Analytics;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.livetver.view.widget.pulltorefreshRecycler.LoadMoreFooterView;
import com.pelrarex.livetver.view.widget.pulltorefreshRecycler.PullRefreshRecyclerView;
import com.pelrarex.livetver.view.widget.pulltorefreshRecycler.diyView.RentalsSunHeaderView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotRoomListFragment extends CallbackFragment implements BannerLinearLayout.OnDataChangeListener {
    private static String TAG = HotRoomListFragment.class.getSimpleName();
    /**
     * Static, so every instance of this fragment shares one retry budget; only failed result codes
     * use it up.
     */
    private static int retryCount=3;
    private PullRefreshRecyclerView recyclerView;
    private BannerLinearLayout bannerLayout;
    protected  RoomListAdapter2 roomListAdapter;
    /**
     * Replaced by the "queryType" argument in onCreate and sent with every list request.
     */
    public int queryType = 1;
    protected List<QueryUserShowInfo> roomList = null;
    /**
     * A page index, not an item offset: each non-empty page raises it by one, and it is sent with
     * pageSize 16.
     */
    private int pageOffset = 0;
    private int pageSize = 16;
    /**
     * When true, the next accepted response replaces roomList instead of appending to it; that
     * response resets it to false.
     */
    private boolean refreshing = false;
    private FrameLayout headerView;
    /**
     * Base time for the 30-second auto-refresh check; set in onCreate and after each successful
     * load when auto-refresh is on.
     */
    private long lastActiveTime = 0;
    protected AppPreferences userHelper;
    private Timer refreshTimer = null;
    private TimerTask refreshTask = null;
    private boolean resumed = false;
    /**
     * Holds the uuid of the latest request; a response with any other uuid is ignored.
     */
    private String queryUuid = "";
    /**
     * Used to flag responses that arrive more than 8 seconds after the latest request.
     */
    private long lastQueryTime = 0;
    public HotRoomListFragment() {
        super();
    }

    /**
     * Stores queryType in the arguments Bundle, where onCreate reads it back.
     */
    public static HotRoomListFragment  newInstance(int queryType) {
        HotRoomListFragment fragment = new HotRoomListFragment();
        Bundle args = new Bundle();
        args.putInt("queryType", queryType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            queryType = getArguments().getInt("queryType");
        }

        // Registered here and unregistered in onDestroy, so responses and pushes can arrive
        // whenever the fragment exists.
        registerEventBus();
        userHelper = new AppPreferences(getActivity());
        this.lastActiveTime = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment_layout, container, false);
        recyclerView = (PullRefreshRecyclerView) view.findViewById(R.id.live_hot_recyclerview);
        recyclerView.setVerticalScrollBarEnable(false);
        recyclerView.setFooterViewPaddingBottom(R.dimen.wh_48);
        // Must run before refresh, onResume or onPause, since those use bannerLayout without a
        // null check.
        initBanner();
        //默认使用RentalsSunHeaderView作为下拉刷新的Header
        RentalsSunHeaderView header = new RentalsSunHeaderView(getActivity());
        header.setUp(recyclerView.ptrFrame);

        recyclerView.setHeaderUi(header, header);
        //设置下拉刷新和上拉加载更多
        recyclerView.setMode(PullRefreshRecyclerView.Mode.BOTH);
        recyclerView.setOnRefreshListener(new PullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullRefreshRecyclerView view) {
                //上拉加载更多前判断网络是否正常
                if (!NetworkUtil2.isNetworkConnected(getActivity())) {
                    ToastUtil.showToast(getActivity(),R.string.network_error_promt);
                    return;
                }
                // pageOffset already points at the next page, because each non-empty page raised
                // it; refreshing stays false, so the result is appended.
                queryRooms(pageOffset);
            }
        });

        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(1, DensityUtil.dip2px(getActivity(), 0), true));
        recyclerView.getRecyclerView().setHasFixedSize(true);
        recyclerView.showEmptyState(5);
        // Keeps a list the fragment already holds, so a recreated view shows the earlier rooms
        // instead of starting empty.
        initRoomList();
        roomListAdapter=new RoomListAdapter2(roomList, getActivity(),queryType,callbackManager);
        roomListAdapter.setTimeOutListener(timeOutListener);
        recyclerView.getRecyclerView().setAdapter(roomListAdapter);
        // Set while the list is empty, so the first response replaces it rather than appending
        // to it; a list kept from an earlier view is added to by load-more.
        if (roomList.isEmpty()) {
            refreshing = true;
        }
        //无网络时显示网络异常
        if(!NetworkUtil2.isNetworkConnected(getActivity()))
        {
            recyclerView.showEmptyState(1);
        }
        // The handler is bound to the thread that runs onCreateView. updateMicStatus posts
        // message 0 here, so the adapter is only re-bound on this thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what)
                {
                    case 0:
                        roomListAdapter.setRoomInfos(roomList);
                        roomListAdapter.notifyDataSetChanged();
                        break;
                }

            }
        };

        // Sends the first page-0 request only when there is nothing to show.
        loadIfEmpty();
        return view;
    }




    /**
     * Does nothing except set the flag until onCreateView has run; after that it ends any
     * load-more in progress, clears the ended state, and requests page 0 and the banners.
     */
    public void refresh() {
        refreshing = true;
        if (recyclerView != null) {
            if (recyclerView.isLoadingMore()) {
                recyclerView.refreshComplete();
            }
            recyclerView.setEnded(false);
            recyclerView.showEmptyState(5);
            pageOffset = 0;
            queryRooms(pageOffset);
            // Not null here, because initBanner sets it in the same onCreateView that sets
            // recyclerView.
            bannerLayout.queryBanners();
        }
    }

    // --------------------------轮播图相关----------------------------------------------------
    private void initBanner() {
        //添加轮播图
        bannerLayout = new BannerLinearLayout(getActivity());
        bannerLayout.setOnDataChangeListener(this);
        recyclerView.addHeaderView(bannerLayout);
        headerView = (FrameLayout) recyclerView.getHeaderView();
        headerView.setVisibility(View.GONE);
    }

    /**
     * The header is hidden when the listener reports true and shown only when it reports false.
     */
    @Override
    public void onDataChanged(boolean visible) {
        if (visible) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 回到顶部并刷新
     */
    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToOffset(0);
        }
        // stopBanner requeries the banners and refresh does the same, so two banner queries go
        // out.
        stopBanner();
        refresh();
    }

    /**
     * Requeries the banners instead of pausing them; pausing happens through pauseAutoPlay in
     * onPause.
     */
    public void stopBanner(){
        if(bannerLayout !=null){
            bannerLayout.queryBanners();
        }
    }

    /**  如果为空，重新加载 */
    public void loadIfEmpty() {
        if (roomList == null || roomList.size() == 0) {
            // With refreshing set, the page-0 response replaces the empty list, and the first
            // non-empty page moves pageOffset to 1.
            refreshing = true;
            pageOffset = 0;
            queryRooms(pageOffset);
        }
    }

    private void initRoomList() {
        if (roomList == null) {
            roomList = new ArrayList<>();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The timer runs only while the preference is on; onPause cancels it under the same check.
        if (userHelper.isAutoRefreshRoomList()) {
            startRefreshTimer();
        }
        // Needs onCreateView to have run first, because bannerLayout is created there.
        bannerLayout.resumeAutoPlay();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (userHelper.isAutoRefreshRoomList() && refreshTimer != null) {
            refreshTimer.cancel();
        }
        bannerLayout.pauseAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes registerEventBus; bannerLayout has its own subscription, which is released
        // separately.
        EventBus.getDefault().unregister(this);
        bannerLayout.unregisterEventBus();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }


    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // ------------------------------------停留30秒后重刷----------------------------------------
    private void startRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // Integer division drops the remainder, so 29999 ms counts as 29 seconds and does
                // not yet trigger.
                long delSeconds = (System.currentTimeMillis() - lastActiveTime) / 1000;
                if (resumed && delSeconds >= 30) {
                    // The task cancels its own timer, so no further checks run until
                    // startRefreshTimer is called again.
                    refreshTimer.cancel();
                    refreshing = true;
                    pageOffset = 0;
                    queryRooms(pageOffset);
                }
            }
        };
        refreshTimer.schedule(refreshTask, 0, 5000);

        //刷新广告位
        if (bannerLayout != null) {
            bannerLayout.queryBanners();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    // ------------------------------查询房间列表-----------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserShowResp(final QueryUserShowResp res) {
        if (res == null) {
            return;
        }
        // 如果请求uuid不匹配，直接返回
        if (!queryUuid.equalsIgnoreCase(res.getUuid())) {
            return;
        }
        // A slow response is only recorded as an analytics event; it is still processed.
        if (System.currentTimeMillis() - lastQueryTime > 8 * 1000) {
            Analytics.onEvent(EventTracker2.eventLabel388);
        }
        Log.e(TAG,"onQueryUserShowResp-offset:" +pageOffset+ " QueryUserShowResp: " + res);
        // Ends the pull spinner before any outcome is handled, including a retry.
        recyclerView.refreshComplete();
        if (!res.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            Analytics.onEvent(EventTracker2.eventLabel386);
            // A retry requests the same pageOffset and leaves refreshing as it was, so its
            // response is applied in the same replace or append mode. With the starting value 3,
            // three retries are sent before state 2 is shown.
            if(retryCount>0)
            {
                queryRooms(pageOffset);
                retryCount-=1;
            }
            else {
                recyclerView.showEmptyState(2);
            }

        } else {
            if (res.getResult() == ErrorCodes.ZERO_CODE) {
                Analytics.onEvent(EventTracker2.eventLabel384);
                final List<QueryUserShowInfo> resultRooms = res.getQueryUserShowInfo();
                // Replace path. Example: a refresh sets pageOffset to 0, and a response with 16
                // rooms clears the list, adds all 16 and sets pageOffset to 1 for the next
                // pull-up.
                if (refreshing) {
                    refreshing = false;
                    roomList.clear();
                    if (resultRooms != null && !resultRooms.isEmpty()) {
                        pageOffset = pageOffset + 1;
                        roomList.addAll(resultRooms);
                    } else {
                        recyclerView.showEmptyState(3);
                    }
                    // Resets the ended state and the footer, so load-more works again after an
                    // earlier page reported the end.
                    recyclerView.setEnded(false);
                    if (recyclerView.getFooterUIView() != null && recyclerView.getFooterUIView()instanceof LoadMoreFooterView) {
                        LoadMoreFooterView footerView = (LoadMoreFooterView) recyclerView.getFooterUIView();
                        footerView.reset();
                    }
                    roomListAdapter.notifyDataSetChanged();
                } else {
                    if (resultRooms != null && !resultRooms.isEmpty()) {
                        // pageOffset advances even when every room in the page turns out to be a
                        // duplicate.
                        pageOffset = pageOffset + 1;
                        addWithoutDuplicates(resultRooms, roomList);
                        roomListAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page marks the end, so no further pages are loaded until the
                        // next refresh.
                        recyclerView.setLoadMoreEnd();
                        recyclerView.showEmptyState(3);
                    }
                }
                // Restarting the timer from each successful load sets the auto reload 30 seconds
                // after the latest data, not after the first.
                if (userHelper.isAutoRefreshRoomList()) {
                    this.lastActiveTime = System.currentTimeMillis();
                    startRefreshTimer();
                }

            }
            else {
                Analytics.onEvent(EventTracker2.eventLabel386);
                recyclerView.showEmptyState(6);
                notifyTimeOut("Hot页查询房间列表失败", res.getMsg(), 343, "QueryUserShowResp", "msgid=0x0150&moudleid=118");
            }

        }

    }

    /**
     * Appends each result whose fenberixId is not already in addList. A result with a null fenberixId is
     * never treated as a duplicate. Accepted rooms join addList during the loop, so a repeat
     * within the same batch is also skipped.
     */
    private void addWithoutDuplicates(List<QueryUserShowInfo> queryResults, List<QueryUserShowInfo> addList) {
        for (QueryUserShowInfo resultRoom : queryResults) {
            boolean isRepeated = false;
            for (QueryUserShowInfo add : addList) {
                // Looks through the whole of addList for each result, so the work grows with list
                // length times batch size.
                if (resultRoom.getFenberixId() != null && resultRoom.getFenberixId().equals(add.getFenberixId())) {
                    isRepeated = true;
                    break;
                }
            }
            if (!isRepeated) {
                addList.add(resultRoom);
            } else {
                Log.c(TAG, "addNoRepeat:" + resultRoom.toString());
            }
        }

    }

    /** 房间列表请求 */
    private void queryRooms(int pageOffset) {
        // The same uuid is passed with the request and kept in queryUuid, which
        // onQueryUserShowResp compares against each response's uuid.
        queryUuid = UuidUtil.generateUuid();
        RoomListReq roomListReq = new RoomListReq(queryType,
                userHelper == null ? 0L : userHelper.getFenberixId(), pageOffset, pageSize,
                AppInfoUtil.getAppInfo(), "");
        // Set on every send, retries included, so the 8-second check measures from the latest
        // send.
        lastQueryTime = System.currentTimeMillis();
        Log.e(TAG, "queryRoomsReq-uuid:" + queryUuid + " lastRueryTime:" + lastQueryTime);
        YayaApplication.getInstance().getHttpClient().postRoomList(roomListReq, queryUuid);
        Analytics.onEvent(EventTracker2.eventLabel382);
    }

    /**
     * Makes the view focusable in touch mode as well, so that requestFocus also works in touch
     * mode.
     */
    public void makeFocusable(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    /**
     * Acts only when the header is already visible and the scroll offset is below half the screen
     * width; it then moves focus to the header. Example: on a screen 1080 px wide the limit is
     * 540, so an offset of 300 focuses the header.
     */
    public void updateHeaderVisibility() {
        if (recyclerView == null || headerView == null) {
            return;
        }

        int offset = recyclerView.getScrollOffset();
        int imageHeight = DensityUtil.getScreenWidth((Context) getActivity()) / 2;

        if (headerView.getVisibility() == View.VISIBLE && offset < imageHeight) {
            headerView.setVisibility(View.VISIBLE);
            makeFocusable(headerView);
        }

    }

    /**
     * Runs on the main thread, like the responses that change the list. Type 26 sets mic state 1 and type 27 sets 0. Type 41 also
     * requeries banners and, when an object is attached, its string form must be a decimal
     * integer, or Integer.valueOf throws NumberFormatException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNotifyEvent(final MessageNotifyEvent messageNotifyEvent) {
        Log.e(TAG, "onMessageNotifyEvent-event:" + messageNotifyEvent);
        int type = messageNotifyEvent.getType();
        // Event types other than 26, 27 and 41 are ignored.
        switch (type) {
            case 26:
                updateMicStatus(messageNotifyEvent.getRoomId(),
                        messageNotifyEvent.getYunvid(), 1);
                break;
            case 27:
                updateMicStatus(messageNotifyEvent.getRoomId(),
                        messageNotifyEvent.getYunvid(), 0);
                break;
            case 41:
                if(bannerLayout!=null){
                    bannerLayout.queryBanners();
                }
                if (messageNotifyEvent.getObject() != null) {
                    Integer showType = Integer.valueOf(String.valueOf(messageNotifyEvent.getObject()));
                    updateMicStatus(messageNotifyEvent.getRoomId(),
                            messageNotifyEvent.getYunvid(), 1, showType);
                } else {
                    updateMicStatus(messageNotifyEvent.getRoomId(),
                            messageNotifyEvent.getYunvid(), 1);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectFinishedMsg(final DirectFinishedMsg directFinishedMsg) {
        Log.e(TAG, "onDirectFinishedMsg-msg:" + directFinishedMsg);
        if (directFinishedMsg != null) {
            updateMicStatus(-1L, directFinishedMsg.getFenberixId(), 0);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectCreateSuccessMsg(final DirectCreateSuccessMsg directCreateSuccessMsg) {
        Log.e(TAG, "onDirectCreateSuccessMsg-msg:" + directCreateSuccessMsg);
        if (directCreateSuccessMsg != null && directCreateSuccessMsg.getQueryUserDirectInfo() != null) {
            updateMicStatus(directCreateSuccessMsg.getQueryUserDirectInfo().getRoomId(),
                    directCreateSuccessMsg.getQueryUserDirectInfo().getFenberixId(),
                    1,
                    directCreateSuccessMsg.getQueryUserDirectInfo().getShowType());
        }
    }
    /**
     * Updates only the first room whose host id or room id matches. The ids are unboxed, so
     * neither argument nor any room's ids may be null. The adapter is re-bound later through
     * handler message 0, which needs the handler made in onCreateView.
     */
    private void updateMicStatus(Long roomId, Long hostFenberixId, int micState, Integer showType) {
        Log.e(TAG, "updateMicStatusData-roomId:" + roomId + " hostFenberixId:" + hostFenberixId
                        + " status:" + micState + " showType:" + showType);
        if (roomList != null && roomList.size() > 0) {
            for (int i = 0; i < roomList.size(); i++) {
                QueryUserShowInfo queryUserShowInfo = roomList.get(i);
                if (queryUserShowInfo.getFenberixId().longValue() == hostFenberixId.longValue() ||
                        queryUserShowInfo.getRoomId().longValue() == roomId.longValue()) {
                    queryUserShowInfo.setMicState(String.valueOf(micState));
                    // The 3-argument overload passes null here, so those callers clear any earlier
                    // showType.
                    queryUserShowInfo.setShowType(showType);
                    roomList.set(i, queryUserShowInfo);
                    Message msg = handler.obtainMessage(0);
                    handler.sendMessage(msg);
                    break;
                }

            }
        }
    }

    /**
     * Marks the mic state without a show type, which clears showType on the matched room.
     */
    private void updateMicStatus(Long roomId, Long hostFenberixId, int micState) {
        updateMicStatus(roomId, hostFenberixId, micState, null);
    }

}
