/*
 * Lists rooms in one of two modes chosen by the "type" intent extra. With "1" it shows the user's
 * room history: it reads stored room ids from RoomHistoryDao, posts them through the HTTP client,
 * and reorders the QueryHistoryRoomsResp rooms to match the stored order. This mode offers a clear
 * action and pull-down only. Any other type pages through a banner's project list via YayaLogic
 * using page and pageSize, shows a header image from the response, and allows both pull
 * directions. Both responses arrive over EventBus on the main thread and share items, refreshing
 * and page with the pull handlers.
 */
package com.pelrarex.livetver.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.network.http.request.RoomHistoryListReq;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryProjectInfoListResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryHistoryRoomsResp;
import com.pelrarex.livetver.provider.RoomHistoryDao;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.RoomListAdapter2;
import com.pelrarex.livetver.ui.room.view.GridSpacingItemDecoration;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.ScreenUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.pelrarex.livetver.view.widget.pulltorefreshRecycler.PullRefreshRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveRoomHistoryActivity extends BaseActivity implements
        PullRefreshRecyclerView.OnScrollUpListener {

    private final String TAG = LiveRoomHistoryActivity.class.getSimpleName();
    protected RoomListAdapter2 historyAdapter;
    private PullRefreshRecyclerView pullView;
    private ImageView headerImage;
    private MyTitlebarView titleBar;

    /**
     * Shared with historyAdapter: it is changed in place, then the adapter is notified.
     */
    protected List<QueryUserShowInfo> items = new ArrayList<>();
    private String type;

    private long bannerId;
    private String title;

    /**
     * True for the first load and for pull-down. A response replaces the list only while this is
     * set.
     */
    private boolean refreshing = false;
    /**
     * Zero-based page sent with queryProjectInfoListReq. It is reset to 0 on pull-down and
     * advanced after each non-empty successful response.
     */
    private int page = 0;
    private int pageSize = 8;
    /**
     * Stays null here; it is passed to the adapter, and onActivityResult forwards results only
     * when it is set.
     */
    private CallbackManager callbackManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_room_list_activity);
        // Without a bannerId extra, -1 is sent as the banner id.
        bannerId = getIntent().getLongExtra("bannerId", -1);
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        EventBus.getDefault().register(this);
        initView();
        StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
        // Set before the first load so that the first response replaces the list rather than
        // appending to it.
        refreshing = true;
        loadData();
    }

    private void initHeaderImage() {
        headerImage = new ImageView(this);
        int width = ScreenUtil.getScreenWidth(this);
        // The header is a quarter of the screen width, so a 1080 px wide screen gives a 270 px
        // tall image; FIT_XY stretches the picture to that box.
        int height = width * 1 / 4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        headerImage.setLayoutParams(layoutParams);
        headerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        headerImage.setImageResource(R.drawable.default_4_3);
    }

    private void initTitleBar() {

        titleBar = (MyTitlebarView) findViewById(R.id.tab_title_view);
        if (title != null) {
            titleBar.setTitle(title);
        }
        // The type extra must be present: it is dereferenced here, in initView and in loadData.
        if (type.equals("1")) {
            titleBar.setRightLabel(R.string.clear);
            titleBar.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {
                @Override
                public void onRightClick(View v) {
                    // Clearing deletes this user's stored history, empties the list, disables
                    // pulling and shows the same empty state (8) that loadData uses when no ids
                    // are stored.
                    RoomHistoryDao.deleteRoomsByUser(getContext2(), userManager.getUserId());
                    items.clear();
                    historyAdapter.notifyDataSetChanged();
                    pullView.setMode(PullRefreshRecyclerView.Mode.DISABLED);
                    pullView.showEmptyState(8);

                }
            });
        }
        titleBar.setLeftIcon(R.drawable.btn_back_n);
        titleBar.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });

    }

    /**
     * 初始化
     */
    private void initView() {
        initTitleBar();
        initHeaderImage();

        pullView = (PullRefreshRecyclerView) findViewById(R.id.live_recommend_pull_view);
        pullView.setVerticalScrollBarEnable(false);
        // Only project mode gets the header image and pull-up paging; history mode loads
        // everything in one request.
        if (!type.equals("1")) {
            pullView.addHeaderView(headerImage);
            pullView.setMode(PullRefreshRecyclerView.Mode.BOTH);
        } else {
            pullView.setMode(PullRefreshRecyclerView.Mode.PULL_FROM_START);
        }

        pullView.setOnRefreshListener(new PullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(PtrFrameLayout frame) {
                // A pull-down stops any load-more in progress, re-enables loading more, and
                // restarts from page 0, so the reply replaces the list.
                refreshing = true;
                if (pullView.isLoadingMore()) {
                    pullView.refreshComplete();
                }
                pullView.setEnded(false);
                pullView.showEmptyState(5);
                page = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullRefreshRecyclerView view) {
                // A pull-up leaves refreshing and page alone, so the reply is appended for the
                // current page.
                loadData();
            }
        });

        pullView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));

        // One column with 0 dp spacing.
        pullView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(1,
                DensityUtil.dip2px(getContext2(), 0.0F), true));
        pullView.getRecyclerView().setHasFixedSize(true);
        pullView.showEmptyState(5);
        pullView.setFooterViewPaddingBottom(R.dimen.margin_6);

        historyAdapter = new RoomListAdapter2(items, this, 1, callbackManager);
        pullView.getRecyclerView().setAdapter(historyAdapter);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // History mode ignores page and sends the whole stored id list each time.
        if (type.equals("1")) {
            List<Long> ids = RoomHistoryDao.getRoomIds(getContext2(), userManager.getUserId());
            // With no stored ids, no request is made: pulling is disabled, the empty state is
            // shown, and refreshComplete stops a running pull indicator.
            if (ids == null || ids.size() <= 0) {
                pullView.setMode(PullRefreshRecyclerView.Mode.DISABLED);
                pullView.showEmptyState(8);
                pullView.refreshComplete();
                return;
            }
            RoomHistoryListReq roomHistoryListReq = new
                    RoomHistoryListReq(
                    userManager.getUserId(),
                    TextUtil.joinList(ids),
                    AppInfoUtil.getAppVersion()
            );

            YayaApplication.getInstance().getHttpClient().postRoomHistoryList(roomHistoryListReq);
            pullView.showEmptyState(5);
        } else {
            YayaLogic.queryProjectInfoListReq(bannerId, page, pageSize);
        }

        // Runs in both modes, so in history mode state 5 is set twice.
        if (pullView != null) {
            pullView.showEmptyState(5);
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryProjectInfoListResp(QueryProjectInfoListResp resp) {
        Log.a(TAG, "resp:" + resp);
        // The indicator is stopped first, so it ends whatever the outcome.
        pullView.refreshComplete();
        // Failure shows state 1, success fills the list, and any other result shows state 3.
        if (GuildVoiceUtil.isFailed(resp, true, LiveRoomHistoryActivity.this)) {
            pullView.showEmptyState(1);
        } else if (GuildVoiceUtil.isSuccess(resp.getResult())) {
            // The header changes only when the response carries a non-empty icon URL; otherwise
            // the default picture stays.
            if (TextUtil.isNotEmpty(resp.getListIconUrl())) {
                ImageLoaderUtil.displayImage(resp.getListIconUrl(),
                        headerImage, DisplayOptionsFactory.create(R.drawable.default_4_3, 0));
            }
            // An empty result list changes nothing: items and page stay as they were, and
            // refreshing stays true, so the next response still replaces the list.
            if (resp.getQueryUserShowInfos() != null && resp.getQueryUserShowInfos()
                    .size() > 0) {
                // A refresh replaces the items; a response that arrives while not refreshing is
                // appended. Both advance page.
                if (refreshing) {
                    refreshing = false;
                    items.clear();
                    items.addAll(resp.getQueryUserShowInfos());
                    historyAdapter.notifyDataSetChanged();
                    page++;
                } else {
                    items.addAll(resp.getQueryUserShowInfos());
                    historyAdapter.notifyDataSetChanged();
                    page++;
                }
                // A response that does not fill pageSize (8) ends loading more.
                if (!TextUtil.isListSizeAtLeast(resp.getQueryUserShowInfos(), pageSize)) {
                    pullView.setLoadMoreEnd();
                }
            }
        } else {
            pullView.showEmptyState(3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryHistoryRoomsResp(QueryHistoryRoomsResp resp) {
        Log.a(TAG, "QueryHistoryRoomsResp:" + resp);
        pullView.refreshComplete();
        if (GuildVoiceUtil.isFailed(resp, true, LiveRoomHistoryActivity.this)) {
            pullView.showEmptyState(1);
        } else if (GuildVoiceUtil.isSuccess(resp.getResult())) {
            if (resp.getQueryUserShowInfo() != null && resp.getQueryUserShowInfo()
                    .size() > 0) {
                // In history mode only a refresh fills the list, with rooms filtered and ordered
                // by stored id. A response outside a refresh adds nothing and just ends load-more.
                if (refreshing) {
                    refreshing = false;
                    items.clear();
                    items.addAll(filterHistoryRooms(resp.getQueryUserShowInfo()));
                    historyAdapter.notifyDataSetChanged();
                    page++;
                } else {
                    pullView.setLoadMoreEnd();
                }
                // Compares the raw response size, before filtering, with pageSize, so 3 returned
                // rooms end load-more.
                if (!TextUtil.isListSizeAtLeast(resp.getQueryUserShowInfo(), pageSize)) {
                    pullView.setLoadMoreEnd();
                }
            }
        } else {
            pullView.showEmptyState(3);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onTouchReleased(PullRefreshRecyclerView view, int[] pos) {

    }

    /**
     * Orders the response by the stored id order and drops rooms whose id is not stored. Each
     * match is moved from the passed-in list into result, so the response's own list is changed.
     * Trace: ids [7,3] and list [3,7,9] give 7 at i=1, which leaves list [3,9]; then 3 at i=0, so
     * the result is [7,3].
     */
    private List<QueryUserShowInfo> filterHistoryRooms(List<QueryUserShowInfo> list) {
        List<QueryUserShowInfo> result = new ArrayList<>();
        // The ids are read again at response time, so history deleted since the request is left
        // out.
        List<Long> ids = RoomHistoryDao.getRoomIds(getContext2(), userManager.getUserId());
        if (list != null && ids != null) {
            for (int j = 0; j < ids.size(); j++) {
                for (int i = 0; i < list.size(); i++) {
                    QueryUserShowInfo queryUserShowInfo = list.get(i);
                    if (ids.get(j).equals(queryUserShowInfo.getRoomId())) {
                        result.add(queryUserShowInfo);
                        list.remove(i);
                    }
                }
            }

        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the Facebook CallbackManager, but only once one has been set.
        if (this.callbackManager != null) {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
