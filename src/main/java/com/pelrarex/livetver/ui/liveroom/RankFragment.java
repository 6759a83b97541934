/*
 * Shows a room's top-consumer ranking for one period type (day, week or all) in a pull-to-refresh
 * list. The room id and period arrive as fragment arguments. Each request goes out through the
 * application's HTTP client tagged with a fresh UUID, and the reply comes back as an EventBus
 * event on the main thread. Only the reply whose UUID matches the latest request is applied, so a
 * pull-down refresh replaces any earlier request still in flight. The fragment registers with
 * EventBus in onCreateView and unregisters in onDestroy.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.model.ConsumersBean;
import com.pelrarex.livetver.network.http.request.TopConsumerReq;
import com.pelrarex.livetver.network.http.response.TopConsumerResp;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.ui.CallbackFragment;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.livetver.view.widget.YayaEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankFragment extends CallbackFragment{

    private String logTag = RankFragment.class.getSimpleName();

    /**
     * queryType is compared case-insensitively against these to choose which list of the response
     * is shown.
     */
    public static String dayType = "day";//当日贡献
    public static String weekType = "week";//当周贡献
    public static String allType = "all";//总贡献

    private PullToRefreshListView refreshListView;
    private String queryType;
    View rootView;
    private ConsumerRankAdapter adapter;
    private YayaEmptyView emptyView;
    private List<ConsumersBean> consumers = new ArrayList<>();

    private boolean isEmptyShown = false;

    /**
     * Only ever set to 0, and pull-up is disabled, so every request asks for the first page of
     * pageSize entries.
     */
    private int pageOffset = 0;
    private int pageSize = 10;

    /**
     * Empty until the first request, then replaced on every request; replies carrying any other
     * UUID are ignored.
     */
    private String requestUuid = "";
    private Long roomId;

    /**
     * Stores the period and room id under the keys that onCreateView reads back.
     */
    public RankFragment newInstance(Long roomId, String queryType){
        RankFragment rankFragment = new RankFragment();
        Bundle data = new Bundle();
        data.putString("queryType", queryType);
        data.putLong("CHAIR_ROOM_ID", roomId);
        rankFragment.setArguments(data);

        return rankFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.live_player_rank_fragment,container,false);
        // Registering before the first request ensures a subscriber exists when the reply event is
        // posted. The isRegistered check avoids registering twice, which EventBus rejects, if the
        // view is created again.
        registerEventBus();

        if (getArguments() != null){
            queryType = getArguments().getString("queryType");
            // getLong gives 0 when the key is missing, and that value is boxed into roomId.
            roomId = getArguments().getLong("CHAIR_ROOM_ID");
        }
        initViews(rootView);
        requestTopConsumers();
        return rootView;
    }

    private void initViews(View rootView) {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.rank_refreshListView);
        emptyView = (YayaEmptyView) rootView.findViewById(R.id.play_with_empty_view);
        emptyView.setState(isEmptyShown ? 0 : 5);
        //不能上拉加载更多
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        refreshListView.getListView().setFooterDividersEnabled(true);
        refreshListView.getListView().setHeaderDividersEnabled(true);
        refreshListView.getListView().setDivider(getResources().getDrawable(R.drawable.bg_divider));
        refreshListView.getListView().setDividerHeight(DensityUtil.dipToPx(getActivity(), 2.0F));

        refreshListView.setEmptyView(emptyView);
        adapter = new ConsumerRankAdapter(getActivity(), consumers);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from the first page.
                pageOffset = 0;
                requestTopConsumers();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });
    }

    public void requestTopConsumers(){
        // A new UUID per call makes older replies that are still in flight fail the match in
        // onTopConsumerResp.
        requestUuid = UuidUtil.newUuid();
        TopConsumerReq req = new TopConsumerReq(roomId, getUserSession().getUserId(), pageOffset, pageSize, queryType);
        YayaApplication.getInstance().getHttpClient().postTopConsumer(req, requestUuid);
        emptyView.setState(5);
    }

    private void registerEventBus(){
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread, so the list and empty view can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopConsumerResp(TopConsumerResp resp){
        // Every registered RankFragment receives every TopConsumerResp, so this match is what
        // keeps day, week and all fragments from taking each other's replies.
        if (requestUuid.equalsIgnoreCase(resp.getUuid())) {
            com.github.snowdream.android.util.Log.c(logTag, " queryType:" + queryType + "  " + resp.toString());
            // A non-zero result stops the refresh indicator and sets the empty view to state 1,
            // leaving the current list in place.
            if (resp == null || resp.getResult() != ErrorCodes.ZERO_CODE.longValue()) {
                refreshListView.onRefreshComplete();
                emptyView.setState(1);
            } else {
                // The three checks are independent; a queryType that matches none of them leaves
                // the list unchanged.
                if (dayType.equalsIgnoreCase(queryType)) {
                    showUserInfos(resp.getQueryDayUserInfos());
                }
                if (weekType.equalsIgnoreCase(queryType)) {
                    showUserInfos(resp.getQueryWeekUserInfos());
                }
                if (allType.equalsIgnoreCase(queryType)) {
                    showUserInfos(resp.getQueryAllUserInfos());
                }
                refreshListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the list with fresh beans numbered from 1 in server order, so three entries get
     * positions 1, 2 and 3. A null or empty list leaves it cleared and shows the
     * nothing-contributed message.
     */
    private void showUserInfos(List<QueryUserInfo> infos){
        consumers.clear();
        if (infos != null && infos.size()>0) {
            int position = 1;
            for (QueryUserInfo userInfo:infos){
                ConsumersBean consumersBean = new ConsumersBean();
                consumersBean.setPosition(position);
                consumersBean.setQueryUserInfo(userInfo);
                consumers.add(consumersBean);
                position++;
            }
        }else{
            //没有贡献列表
            emptyView.showEmpty(R.string.nothing_contribute, R.drawable.icon_loading_data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
