/*
 * Shows a pageable list of live rooms of one query type, requested 16 at a time through the app's
 * HTTP client, with each reply delivered back as an EventBus event. Each request carries a fresh
 * uuid, and onQueryUserShowResp acts only on the reply to the latest one. That reply either
 * replaces the list (refresh) or appends to it (load more) and advances pageIndex. Loads start
 * from pull gestures, a delayed load 7 s after the view is built, follow-change events and, when
 * the preference is on, a timer that refreshes after 30 s without one. Push events change the mic
 * state of a listed room, and the main-thread handler redraws the list.
 */
package com.pelrarex.livetver.ui.firstpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.MessageNotifyEvent;
import com.pelrarex.livetver.event.ReLoadFollowingEvent;
import com.pelrarex.livetver.network.http.request.RoomListReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.FocusUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.BatchFocusUserResp;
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
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the scroll-up listener, and its onTouchReleased does nothing.
 */
public class LiveRecommendFragment  extends CallbackFragment implements PullRefreshRecyclerView.OnScrollUpListener {
    public String logTag = LiveRecommendFragment.class.getSimpleName();
    private PullRefreshRecyclerView pullView;
    protected RoomListAdapter2 adapter;
    /**
     * Created by initRoomList and handed to the adapter; the code changes it in place, calls
     * notifyDataSetChanged after changes, and handler message 0 also passes it again through
     * setRoomInfos.
     */
    protected List<QueryUserShowInfo> roomList = null;
    /**
     * Number of pages loaded since the last refresh, sent as the offset of the next request; it
     * grows by one only when a reply brings rooms, so after a refresh and two load-mores that
     * return rooms it is 3.
     */
    private int pageIndex = 0;
    private int pageSize = 16;
    /**
     * Tells the next successful reply to replace the list instead of appending; every refresh path
     * sets it and that reply clears it.
     */
    private boolean isRefreshing = false;
    private boolean isResumed = false;
    /**
     * Retries left for replies with a failing result code; static, so shared by every instance of
     * the fragment, and each retry uses one.
     */
    private static int retryCount = 3;
    /**
     * Uuid of the latest request; replies with any other uuid are ignored, so a newer request
     * makes the reply to an older one count for nothing.
     */
    private String requestUuid = "";
    protected AppPreferences userSession2;
    /**
     * Room list kind sent with each request; 6 unless the arguments set it, and 7 makes the
     * fragment reload on follow changes.
     */
    private int queryType=6;
    private long scheduleTime = 0;
    /**
     * Set while the 7 s delayed load is armed; whichever of that runnable and loadIfPending runs
     * first clears it, so only one of them calls loadIfEmpty.
     */
    private boolean pendingLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            queryType = getArguments().getInt("queryType");
        }
        registerEventBus();
        userSession2 = new AppPreferences(getActivity());
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Builds the pull-to-refresh list, wires pull-down to refreshData and pull-up to the next
     * page, attaches the adapter, creates the main-thread handler and then arms the delayed load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_recommend_fragment_layout, container, false);
        pullView = (PullRefreshRecyclerView) rootView.findViewById(R.id.live_recommend_pull_view);
        pullView.setFooterViewPaddingBottom(R.dimen.wh_48);
        pullView.setVerticalScrollBarEnable(false);
        pullView.setOnScrollUpListener(this);

        RentalsSunHeaderView header = new RentalsSunHeaderView(getActivity());
        header.setUp(pullView.ptrFrame);
        pullView.setHeaderUi(header, header);

        pullView.setMode(PullRefreshRecyclerView.Mode.BOTH);
        pullView.setOnRefreshListener(new PullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullRefreshRecyclerView wndView) {
                if (NetworkUtil2.isNetworkConnected(getActivity())) {
                    // Leaves isRefreshing as it is; if a refresh reply is still pending, this
                    // newer request supersedes it and its own reply then replaces the list.
                    requestRoomList(pageIndex);
                } else {
                    ToastUtil.show(getActivity(), R.string.network_error_promt);
                }
            }
        });

        pullView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        pullView.getRecyclerView().setHasFixedSize(true);
        pullView.showEmptyState(5);
        // One column with zero spacing.
        pullView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(1, DensityUtil.dpToPx(getActivity(), 0.0F), true));

        // Must run before the adapter is created so the adapter gets a non-null list.
        initRoomList();
        adapter = new RoomListAdapter2(roomList, getActivity(), queryType, callbackManager);
        adapter.setTimeOutListener(timeOutListener);
        pullView.getRecyclerView().setAdapter(adapter);
        // Offline at start, empty state 1 replaces the state 5 set above.
        if (!NetworkUtil2.isNetworkConnected(getActivity())) {
            pullView.showEmptyState(1);
        }
        // updateRoomMicState sends message 0 here to update the adapter through the handler on the
        // main thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        adapter.setRoomInfos(roomList);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };
        // Runs after the handler exists, since scheduleDelayedLoad does nothing without it.
        scheduleDelayedLoad();
        return rootView;
    }

    /**
     * Restarts paging from page 0: ends any load-more in progress, clears the ended flag and marks
     * the reply to replace the list. Before the view exists nothing is requested, though
     * isRefreshing is still set.
     */
    public void refreshData() {
        isRefreshing = true;
        if (pullView != null) {
            if (pullView.isLoadingMore()) {
                pullView.refreshComplete();
            }
            pullView.setEnded(false);
            pullView.showEmptyState(5);
            pageIndex = 0;
            requestRoomList(pageIndex);
        }
    }

    /**
     * The armed load runs after 7000 ms only if pendingLoad is still set, and then requests only
     * if the list is empty.
     */
    public void scheduleDelayedLoad() {
        if (handler != null) {
            scheduleTime = System.currentTimeMillis();
            pendingLoad = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pendingLoad) {
                        pendingLoad = false;
                        loadIfEmpty();
                    }
                }
            }, 7000);
        }
    }

    public void resetAndRefresh() {
        if (pullView != null) {
            pullView.scrollToOffset(0);
        }
        refreshData();
    }

    /**
     * Starts a page-0 replace request only when the list is null or empty, so a list already
     * filled is left alone.
     */
    public void loadIfEmpty() {
        if (roomList == null || roomList.size() == 0) {
            isRefreshing = true;
            pageIndex = 0;
            requestRoomList(pageIndex);
        }
    }

    private void initRoomList() {
        if (roomList == null) {
            roomList = new ArrayList<QueryUserShowInfo>();
        }
    }

    /**
     * Lets a caller run the armed delayed load early; the 7 s runnable then finds the flag cleared
     * and does nothing.
     */
    public void loadIfPending() {
        if (pendingLoad) {
            pendingLoad = false;
            loadIfEmpty();
        }
    }

    /**
     * With auto refresh on, the timer starts 3 s after resume. If the fragment is paused within
     * those 3 s the timer still starts, but its task sends nothing while isResumed is false.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (userSession2.isAutoRefreshRoomList()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAutoRefresh();
                }
            }, 3000);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Stops the timer only when the auto-refresh preference is on; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        if (userSession2.isAutoRefreshRoomList()) {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
        }
    }

    /**
     * Clearing all handler callbacks and messages keeps the delayed load, a pending timer start,
     * timer-posted requests and list redraws from running after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTouchReleased(PullRefreshRecyclerView wndView, int[] location) {

    }

    /**
     * The check avoids a second registration, which EventBus rejects with an exception.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    /**
     * The query type goes into the arguments, where onCreate reads it back.
     */
    public static LiveRecommendFragment newInstance(int queryType) {
        LiveRecommendFragment fragment = new LiveRecommendFragment();
        Bundle args = new Bundle();
        args.putInt("queryType", queryType);
        fragment.setArguments(args);
        return fragment;
    }

    private Timer refreshTimer = null;
    private TimerTask refreshTask = null;

    /**
     * Replaces any running timer with one whose task runs at once and then every 5000 ms on the
     * timer thread. A tick requests page 0 only when resumed and at least 30 s have passed since
     * lastRefreshTime: with the timer started right after a refresh, ticks at 0 to 25 s do nothing
     * and the one at 30 s fires.
     */
    private void startAutoRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        // Captured so the task cancels its own timer even after refreshTimer points to a newer
        // one.
        final Timer timer = refreshTimer;
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // Whole seconds by integer division, so 29999 ms counts as 29 and does not fire.
                long duration = (System.currentTimeMillis() - lastRefreshTime) / 1000;
                if (isResumed && duration >= 30) {
                    // Cancelling before the request keeps later ticks from sending duplicate
                    // requests while the reply is pending. The request itself is sent on the main
                    // thread.
                    timer.cancel();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isRefreshing = true;
                            pageIndex = 0;
                            requestRoomList(pageIndex);
                        }
                    });
                }
            }
        };
        refreshTimer.schedule(refreshTask, 0, 5000);
    }

    /**
     * Time of creation or of the last successful reply while auto refresh is on; the timer counts
     * its 30 s from here.
     */
    private long lastRefreshTime = 0;

    /**
     * Handles the room list reply on the main thread. Null replies and stale uuids are dropped, a
     * failing result code retries the same page, and a success replaces or appends and then
     * restarts the timer when auto refresh is on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserShowResp(QueryUserShowResp queryUserShowResp) {
        if (queryUserShowResp == null) {
            return;
        }
        if (!requestUuid.equalsIgnoreCase(queryUserShowResp.getUuid())) {
            return;
        }
        // Replies slower than 8 s are counted in analytics and still handled.
        if (System.currentTimeMillis() - requestSentTime > 8 * 1000) {
            Analytics.onEvent(EventTracker2.eventLabel388);
        }
        Log.e(logTag, "onQueryUserShowResp-offset:"+pageIndex + " QueryUserShowResp: " + queryUserShowResp);
        // Ends the pull animation for every handled reply, success or failure.
        pullView.refreshComplete();
        if (!queryUserShowResp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            Analytics.onEvent(EventTracker2.eventLabel386);
            // Each retry makes a new uuid that the next reply must match. With 3 retries left,
            // three failing replies in a row cause three retries and the fourth shows empty state
            // 2.
            if (retryCount > 0) {
                requestRoomList(pageIndex);
                retryCount--;
            } else {
                pullView.showEmptyState(2);
            }
            return;
        }
        if (queryUserShowResp.getResult() == ErrorCodes.ZERO_CODE) {
            Analytics.onEvent(EventTracker2.eventLabel384);

            List<QueryUserShowInfo> resultDatas = queryUserShowResp.getQueryUserShowInfo();
            // A refresh reply clears the list even when it is empty, and pageIndex moves to 1 only
            // when rooms came back.
            if (isRefreshing) {
                isRefreshing = false;
                roomList.clear();
                if (resultDatas == null || resultDatas.isEmpty()) {
                    pullView.showEmptyState(3);
                } else {
                    pageIndex++;
                    roomList.addAll(resultDatas);
                }
                pullView.setEnded(false);
                // Resets the load-more footer so a list that had reached its end can load more
                // again after a refresh.
                if (pullView.getFooterUIView() != null && pullView.getFooterUIView() instanceof LoadMoreFooterView) {
                    ((LoadMoreFooterView) pullView.getFooterUIView()).reset();
                }
                adapter.notifyDataSetChanged();

            } else {
                // An empty load-more reply marks the end of the list and leaves pageIndex where it
                // is.
                if (resultDatas == null || resultDatas.isEmpty()) {
                    pullView.setLoadMoreEnd();
                    pullView.showEmptyState(3);
                } else {
                    pageIndex++;
                    addWithoutDuplicates(resultDatas, roomList);
                    adapter.notifyDataSetChanged();
                }
            }
            // The restart is needed because the timer task cancels itself when it sends a request;
            // the 30 s count starts over from this reply.
            if (userSession2.isAutoRefreshRoomList()) {
                lastRefreshTime = System.currentTimeMillis();
                startAutoRefresh();
            }
        } else {
            Analytics.onEvent(EventTracker2.eventLabel386);
            // Reached when the result code is zero but the result is not; shows empty state 6 and
            // reports through notifyTimeOut.
            pullView.showEmptyState(6);
            notifyTimeOut("Hot页查询房间列表失败", queryUserShowResp.getMsg(), 0x157, "QueryUserShowResp", "msgid=0x0150&moudleid=118");
        }
    }

    /**
     * 防止添加重复
     **/
    private void addWithoutDuplicates(List<QueryUserShowInfo> list1, List<QueryUserShowInfo> list2) {
        // Rooms are appended from list1 to list2, checked against every room already in list2,
        // including rooms added earlier in this same batch. Rooms with a null fenberix id are always
        // added.
        for (QueryUserShowInfo h1 : list1) {
            // Set to true when a room with the same fenberix id is already in list2.
            boolean noRepeat = false;
            Iterator<QueryUserShowInfo> iterator = list2.iterator();
            while (iterator.hasNext()) {
                QueryUserShowInfo h2 = iterator.next();
                if (h1.getFenberixId() != null && h1.getFenberixId().equals(h2.getFenberixId())) {
                    noRepeat = true;
                    break;
                }
            }
            // Example: list2 holds ids 5 and 7 and list1 brings 7, 9, 9; the first 9 is added,
            // while 7 and the second 9 are only logged.
            if (!noRepeat) {
                list2.add(h1);
            } else {
                Log.c(logTag, "addNoRepeat:" + h1.toString());
            }
        }
    }

    /**
     * Send time of the latest request, used for the 8 s slow-reply event.
     */
    private long requestSentTime = 0;

    /**
     * Builds a request for pageSize rooms at this offset for the current query type, with user id
     * 0 when there are no preferences, and posts it with a fresh uuid. The reply arrives later as
     * a QueryUserShowResp event.
     */
    private void requestRoomList(int offset) {
        requestUuid = UuidUtil.generate();
        RoomListReq roomListReq = new RoomListReq(queryType, userSession2 == null ? 0L : userSession2.getFenberixId().longValue(), offset, pageSize, AppInfoUtil.getChannel(), "");
        requestSentTime = System.currentTimeMillis();
        Log.e(logTag, "queryRoomsReq-uuid:" + requestUuid + " lastRueryTime:" + requestSentTime);
        YayaApplication.getInstance().getHttpClient().postRoomList(roomListReq, requestUuid);
        Analytics.onEvent(EventTracker2.eventLabel382);
    }

    /**
     * This runs on the main thread, the same thread that changes roomList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNotifyEvent(MessageNotifyEvent messageNotifyEvent) {
        Log.e(logTag, "onMessageNotifyEvent-event:" + messageNotifyEvent);
        // Types 26 and 41 set mic state 1 and type 27 sets 0. Only 41 carries a show type, read
        // from the text of the event object, and Integer.valueOf throws NumberFormatException if
        // that text is not an integer; 26 and 27 set the show type to null.
        switch (messageNotifyEvent.getType()) {
            case 26:
                updateRoomMicState(messageNotifyEvent.getRoomId(), messageNotifyEvent.getYunvid(), 1);
                break;
            case 27:
                updateRoomMicState(messageNotifyEvent.getRoomId(), messageNotifyEvent.getYunvid(), 0);
                break;
            case 41:
                updateRoomMicState(messageNotifyEvent.getRoomId(), messageNotifyEvent.getYunvid(), 1, messageNotifyEvent.getObject() != null ? Integer.valueOf(String.valueOf(messageNotifyEvent.getObject())) : null);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectFinishedMsg(DirectFinishedMsg directFinishedMsg) {
        if (directFinishedMsg != null) {
            // With room id -1, rooms are matched by fenberix id unless some room also has id -1.
            updateRoomMicState(Long.valueOf(-1L), directFinishedMsg.getFenberixId(), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectCreateSuccessMsg(DirectCreateSuccessMsg msg) {
        // Takes room id, fenberix id and show type from the direct info; a message without that
        // info is ignored.
        if (msg != null && msg.getQueryUserDirectInfo() != null) {
            updateRoomMicState(msg.getQueryUserDirectInfo().getRoomId(), msg.getQueryUserDirectInfo().getFenberixId(), 1, msg.getQueryUserDirectInfo().getShowType());
        }
    }

    /**
     * 批量关注通知
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatchFocusUserResp(BatchFocusUserResp resp) {
        // Success becomes a ReLoadFollowingEvent, which every registered instance of this fragment
        // receives; only instances with query type 7 act on it.
        if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
            EventBus.getDefault().post(new ReLoadFollowingEvent());
        }
    }

    //关注变化通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusUserRespEvent(FocusUserResp focusUserResp) {
        // A successful single follow change triggers the same reload as a batch one.
        if (focusUserResp.getResultCode() == ErrorCodes.ZERO_CODE) {
            EventBus.getDefault().post(new ReLoadFollowingEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLoadFollowingEvent(ReLoadFollowingEvent reLoadFollowingEvent) {
        reloadFollowingList();
    }

    private void reloadFollowingList() {
        // Only query type 7 reloads; clearing first takes the old rooms off screen before the
        // refresh reply arrives.
        if (queryType == 7) {
            if (roomList != null) {
                roomList.clear();
                adapter.notifyDataSetChanged();
            }
            refreshData();
        }
    }

    /**
     * Finds the first room whose fenberix id equals yunvid or whose room id equals roomId, sets
     * its mic state to the text of state and its show type, and stops there. The redraw goes
     * through handler message 0. An empty list changes nothing.
     */
    private void updateRoomMicState(Long roomId, Long yunvid, int state, Integer showType) {
        if (roomList != null && roomList.size() > 0) {
            for (int i = 0; i < roomList.size(); i++) {
                QueryUserShowInfo info = roomList.get(i);
                if (info.getFenberixId().longValue() == yunvid.longValue() || info.getRoomId().longValue() == roomId.longValue()) {
                    info.setMicState(String.valueOf(state));
                    info.setShowType(showType);
                    roomList.set(i, info);
                    handler.sendMessage(handler.obtainMessage(0));
                    break;
                }
            }

        }
    }

    /**
     * Passes a null show type, so the matched room's show type is cleared.
     */
    private void updateRoomMicState(Long roomId, Long yunvid, int state) {
        updateRoomMicState(roomId, yunvid, state, null);
    }
}
