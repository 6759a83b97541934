/*
 * Shows a room's consumer ranking as a pull-to-refresh list with two sections. A request goes out
 * through UserLogic.queryRoomConsumersReq, and the reply arrives as a QueryRoomConsumersResp
 * event. onQueryRoomConsumersResp then rebuilds the consumers list that RankListAdapter shows,
 * adding marker beans with negative positions around the sections. Room switches and pull-down
 * gestures both query again, and a pull-down without network is reported through
 * networkErrorHandler. EventBus registration lasts from onCreate to onDestroy.
 */
package com.pelrarex.livetver.ui.room;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.lib.listener.OnRespTimeOutListener;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.model.ConsumersBean;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomConsumersResp;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.ui.CallbackFragment;
import com.pelrarex.livetver.ui.adapter.RankListAdapter;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.YayaEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomRankFragment extends CallbackFragment {

    private static final String TAG = RoomRankFragment.class.getSimpleName();

    private PullToRefreshListView listView;
    private RankListAdapter adapter;
    private YayaEmptyView emptyView;
    private Long roomId;
    /**
     * The adapter shares this list; rows are added to it in place, and the adapter is notified
     * after each successful response.
     */
    private List<ConsumersBean> consumers = new ArrayList<ConsumersBean>();

    /**
     * Marker rows are told apart from ranked users by their positions -1, -2 and -3, while real
     * entries are numbered from 1.
     */
    private ConsumersBean firstHeader;
    private ConsumersBean secondHeader;
    private ConsumersBean thirdHeader;

    /**
     * A pull-down resets this to 0, and at 0 each response replaces the list instead of appending
     * to it.
     */
    private int offset = 0;
    /**
     * Sent with every request and passed to onPageLoaded together with the total-list entries.
     */
    private int pageSize = 5;

    /**
     * The room id is stored in the arguments so onCreate can read it back after re-creation, and
     * the timeout listener is handed to CallbackFragment.
     */
    public static RoomRankFragment newInstance(Long roomId,
                                               OnRespTimeOutListener listener) {
        RoomRankFragment roomRankFragment = new RoomRankFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);
        roomRankFragment.setArguments(bundle);
        roomRankFragment.setTimeOutListener(listener);
        return roomRankFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        roomId = getArguments().getLong("roomId");
    }

    private void initHeaders() {
        // The request is skipped only when there is neither a logged-in user nor a network
        // connection; either one alone still lets it go out.
        if (getUserSession().getUser() == null && !NetworkUtil2.isNetworkConnected(getActivity())) {
            emptyView.setState(1);
        } else {
            loadConsumers();
        }
        // New marker beans are created on every call, so a room switch gives each section fresh
        // marker objects.
        firstHeader = new ConsumersBean();
        firstHeader.setPosition(-1);
        secondHeader = new ConsumersBean();
        secondHeader.setPosition(-2);
        thirdHeader = new ConsumersBean();
        thirdHeader.setPosition(-3);

    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rankLayout = inflater.inflate(R.layout.room_rank_fragment,
                container, false);
        listView = (PullToRefreshListView) rankLayout
                .findViewById(R.id.rank_refreshListView);
        emptyView = (YayaEmptyView) rankLayout
                .findViewById(R.id.play_with_empty_view);
        emptyView.setState(5);
        // Only pull-down is enabled, which is why onPullUpToRefresh can stay empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setEmptyView(emptyView);
        // initHeaders is called only after emptyView is found, because it may set the empty view's
        // state.
        initHeaders();
        adapter = new RankListAdapter(getActivity(), consumers);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetworkUtil2.isNetworkConnected(getActivity())) {
                    // Without a network no request is sent; the handler ends the refresh and shows
                    // a toast.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    networkErrorHandler.sendMessage(msg);
                } else {
                    // offset goes back to 0 so that the response clears the list before refilling
                    // it.
                    offset = 0;
                    loadConsumers();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        return rankLayout;
    }

    public void loadConsumers() {
        // The request is sent only while the fragment is attached to an activity.
        if (getActivity() != null) {
            UserLogic.queryRoomConsumersReq(getUserSession().getUserId(), roomId,
                    offset, pageSize);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveRoomEventDispense(TypedItem item) {
        switch (item.getType()) {
            // switched to another room
            case 146:

                roomId = (Long) item.getValue();
                initHeaders();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryRoomConsumersResp(QueryRoomConsumersResp event) {
        int j = 1;
        Log.b(TAG, event.toString());
        // Ending the refresh first stops the pull indicator whatever branch follows.
        listView.onRefreshComplete();
        // getResultCode and getResult are checked separately: a nonzero result code sets state 2,
        // and a zero code with a nonzero result shows the loading-error tip.
        if (event.getResultCode() != ErrorCodes.ZERO_CODE) {
            emptyView.setState(2);
        } else if (event != null
                && event.getResult() == ErrorCodes.ZERO_CODE) {

            // On the first page the old rows are dropped, so a repeated pull does not duplicate
            // the ranking.
            if (offset == 0) {
                consumers.clear();
            }

            // 日榜处理
            if (event.getQueryDayUserInfos() != null
                    && event.getQueryDayUserInfos().size() > 0) {
                consumers.add(firstHeader);
                int i = 1;
                for (QueryUserInfo user : event.getQueryDayUserInfos()) {
                    ConsumersBean bean = new ConsumersBean();
                    bean.setPosition(i);
                    bean.setQueryUserInfo(user);
                    consumers.add(bean);
                    i++;
                }
            } else {
                consumers.add(firstHeader);
                consumers.add(thirdHeader);
            }
            // 总榜处理
            if (event.getQueryUserInfos() != null
                    && event.getQueryUserInfos().size() > 0) {
                consumers.add(secondHeader);
                for (QueryUserInfo user : event.getQueryUserInfos()) {
                    ConsumersBean bean = new ConsumersBean();
                    bean.setPosition(j);
                    bean.setQueryUserInfo(user);
                    consumers.add(bean);
                    j++;
                }
            } else if (offset != 0 && consumers.size() > 0) {
                listView.onPageLoaded(event.getQueryUserInfos(), pageSize);
                emptyView.showTip(R.string.no_more_data, R.drawable.no_data_icon);
            } else {
                emptyView.showTip(R.string.current_no_data, R.drawable.no_data_icon);
            }
            adapter.notifyDataSetChanged();
            // The total-list entries and the page size are passed to onPageLoaded after the
            // adapter has been notified.
            listView.onPageLoaded(event.getQueryUserInfos(), pageSize);
        } else {
            emptyView.showTip(R.string.loading_error, R.drawable.no_msg_icon);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler networkErrorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only case handled; onPullDownToRefresh sends it when there is no
            // network.
            switch (msg.what) {
                case 0:
                    listView.onRefreshComplete();
                    ToastUtil.show(getActivity(), R.string.network_error_promt);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so responses stop arriving once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
