/*
 * Shows a one-day leaderboard of one of three kinds, picked by the "type" argument: "charm",
 * "wealth" or "hot". It shows the first entry in a header row and all returned entries in a list.
 * onCreateView reads the type, wires views and click handlers in initViews, and registers with
 * EventBus; requestRanking must run after that, since it reads rankType and userSession4. Each
 * request carries a fresh uuid, and the three main-thread subscribers accept only the reply
 * carrying that uuid. A reply refills the shared billboards list, refreshes the adapter and
 * redraws the header. Clicks open a live room for a live charm entry with a room id, otherwise a
 * user profile.
 */
package com.pelrarex.livetver.ui.list;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.ChairCharmBillboard;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryBubbleHotRankResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryChairCharmBillboardResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserWealthBillboardResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserWealthBillboard;
import com.pelrarex.livetver.ui.CallbackFragment;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.view.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingFragment extends CallbackFragment {
    /**
     * Used as the log tag when an accepted response is logged.
     */
    private String tag = RankingFragment.class.getSimpleName();
    /**
     * Supplies the current user's id, sent as the first argument of every ranking query.
     */
    private AppPreferences userSession4;
    /**
     * 根布局
     */
    private View rootView;

    /**
     * type 分类：土豪，魅力，热榜
     */
    private String rankType;
    /**
     * 请求 uuid
     */
    private String requestUuid;

    private ImageView typeIcon; // 分类图标
    private TextView moreButton; //  更多按钮
    private ScrollListView listView; // 排行榜的listview
    private View firstItemView; // 顶部第一名的itemview
    private ImageView topIcon;
    private TextView topNameText;
    private ImageView levelIcon;
    private TextView rankTitleText;
    /**
     * Same instance handed to the adapter in initViews; handlers clear and refill it in place and
     * then call notifyDataSetChanged, so reassigning the field would leave the adapter on the old
     * list.
     */
    private List<Object> billboards = new ArrayList<>();

    private ImageView roomingIcon; // 开播图标

    /**
     * First entry of the latest accepted non-empty response, a ChairCharmBillboard or
     * UserWealthBillboard; it stays null until such a response arrives, and the header click does
     * nothing while it is null.
     */
    private Object topBillboard; // topListItem

    /**
     * Sent as the time type of every query, so this fragment always asks for the daily ranking.
     */
    private final String timeType = "DAY";
    /**
     * Created in initViews over billboards, so it exists before any response handler calls
     * notifyDataSetChanged on it.
     */
    private RankingGridAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the returned view is attached to container by the fragment
        // machinery, not here.
        this.rootView = LayoutInflater.from(getActivity()).inflate(R.layout.ranking_list_fragment2, container, false);

        userSession4 = new AppPreferences(getActivity());
        Bundle arguments = getArguments();
        // The fragment must be created with an arguments bundle holding "type"; initViews and
        // requestRanking call equals on rankType, so a missing key fails there.
        this.rankType = arguments.getString("type"); // 从对应数据中获取type

        // 初始化控件
        initViews();
        // 注册事件总线
        registerBus();
        // 返回view
        return rootView;

    }

    /**
     * 请求当前榜单内容
     */
    public void requestRanking() {
        // Every branch makes a new uuid before sending, so a late reply to an earlier request no
        // longer matches and is dropped by the handlers; an unknown type sends nothing and keeps
        // the old uuid.
        if (this.rankType.equals("charm")) { // 魅力榜
            this.requestUuid = UuidUtil.randomUuid();
            UserLogic.queryChairCharmBillboard(userSession4.getFenberixId(), timeType, 0, 5,
                    AppInfoUtil.getAppId(), null, requestUuid);
        } else if (this.rankType.equals("wealth")) { // 土豪榜
            this.requestUuid = UuidUtil.randomUuid();
            UserLogic.queryUserWealthBillboard(userSession4.getFenberixId(), timeType, 0, 5, AppInfoUtil.getAppId(), null, requestUuid);
        } else if (rankType.equals("hot")) { // 热榜
            this.requestUuid = UuidUtil.randomUuid();
            // The hot query is the only one sent without the app id or the trailing null argument.
            UserLogic.queryBubbleHotRankReq(userSession4.getFenberixId(), timeType, 0, 5, requestUuid);
        }

    }

    /**
     * The guard keeps a second call from registering twice, which EventBus rejects with an
     * exception.
     */
    private void registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends event delivery together with the fragment; registration began in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it may touch the adapter and header views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryChairCharmBillboardResp(QueryChairCharmBillboardResp resp) {
        // Any registered subscriber receives every response of this type, so the uuid check keeps
        // replies meant for other requests, including other instances of this fragment, from
        // changing this list.
        if (requestUuid.equals(resp.getUuid())) {
            com.github.snowdream.android.util.Log.a(tag, "resp:" + resp);
            // A failed result or an empty list returns without changes, so the previously shown
            // ranking stays on screen.
            if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
                if (resp.getBillboards() != null && resp.getBillboards().size() > 0) {
                    topBillboard = resp.getBillboards().get(0);
                    billboards.clear();
                    billboards.addAll(resp.getBillboards());
                    adapter.notifyDataSetChanged();
                    updateTopView();
                }
            }
        }


    }

    /**
     * Fills the header from topBillboard. A wealth entry gets the wealth placeholder avatar and
     * never shows the live icon, because isNotLiving stays null. A charm entry gets the chair
     * placeholder and may show the live icon. For any other value the name becomes empty and the
     * avatar is left as it was.
     */
    private void updateTopView() {
        String name = "";
        String iconUrl = "";
        String medalIconUrl = "";
        Integer isNotLiving = null;
        if (topBillboard instanceof UserWealthBillboard) {
            // 土豪
            name = ((UserWealthBillboard) topBillboard).getNickname();
            iconUrl = ((UserWealthBillboard) topBillboard).getIconUrl();
            medalIconUrl = ((UserWealthBillboard) topBillboard).getMedalIconUrl();
            // 头像设置图标
            ImageLoaderUtil.displayImageWithOptions(iconUrl, topIcon,
                    DisplayOptionsFactory.buildOptions(R.drawable.default_first_wealth, 0));
        } else if (topBillboard instanceof ChairCharmBillboard) {
            // 魅力主播
            name = ((ChairCharmBillboard) topBillboard).getNickname();
            iconUrl = ((ChairCharmBillboard) topBillboard).getIconUrl();
            isNotLiving = ((ChairCharmBillboard) topBillboard).getIsNotLiving();
            medalIconUrl = ((ChairCharmBillboard) topBillboard).getMedalIconUrl();
            // 头像设置图标
            ImageLoaderUtil.displayImageWithOptions(iconUrl, topIcon,
                    DisplayOptionsFactory.buildOptions(R.drawable.default_first_chair, 0));
        }
        topNameText.setText(name);

        // 开播呢
        if (isNotLiving != null && isNotLiving.equals(0)) {
            // 正在直播
            roomingIcon.setImageResource(R.drawable.rooming_frame_anim);
            roomingIcon.setVisibility(View.VISIBLE);
            AnimationDrawable anim = (AnimationDrawable) roomingIcon
                    .getDrawable();
            anim.start();
        } else {
            roomingIcon.setVisibility(View.GONE);
        }


    }

    /**
     * Hot replies carry ChairCharmBillboard entries through getCharmBillboards, which is why the
     * hot list gets the same live-room behaviour as the charm list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryBubbleHotRankResp(QueryBubbleHotRankResp resp) {
        if (requestUuid.equals(resp.getUuid())) {
            com.github.snowdream.android.util.Log.a(tag, "resp:" + resp);
            if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
                // 设置数据
                if (resp.getCharmBillboards() != null && resp.getCharmBillboards().size() > 0) {
                    topBillboard = resp.getCharmBillboards().get(0);
                    billboards.clear();
                    billboards.addAll(resp.getCharmBillboards());
                    adapter.notifyDataSetChanged();
                    updateTopView();
                }

            }
        }

    }

    /**
     * Same flow as the charm handler, but the entries are UserWealthBillboard, so the header shows
     * no live icon and clicks always open a profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserWealthBillboardResp(QueryUserWealthBillboardResp resp) {
        if (requestUuid.equals(resp.getUuid())) {
            com.github.snowdream.android.util.Log.a(tag, "resp:" + resp);
            if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
                if (resp.getBillboards() != null && resp.getBillboards().size() > 0) {
                    topBillboard = resp.getBillboards().get(0);
                    billboards.clear();
                    billboards.addAll(resp.getBillboards());
                    adapter.notifyDataSetChanged();
                    updateTopView();
                }
            }
        }

    }

    /**
     * 初始化控件，根据类型设置图标
     */
    private void initViews() {
        typeIcon = (ImageView) rootView.findViewById(R.id.iv_type);
        firstItemView = rootView.findViewById(R.id.view_first);
        topIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
        levelIcon = (ImageView) rootView.findViewById(R.id.iv_level);
        topNameText = (TextView) rootView.findViewById(R.id.tv_name);
        // 排行榜标题
        rankTitleText = (TextView) rootView.findViewById(R.id.tv_ranking_name);
        // 开播
        roomingIcon = (ImageView) rootView.findViewById(R.id.iv_rooming);
        // The header click repeats the list-click rules for the first entry: a live charm or hot
        // entry opens its room, any other entry opens a profile.
        firstItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBillboard != null) {
                    // Default passed to the live room unless the charm entry supplies its own show
                    // type.
                    Integer showType = 2;
                    if (topBillboard instanceof ChairCharmBillboard) {
                        // 魅力排行榜 seat 是否正在直播
                        Integer isNotLiving = ((ChairCharmBillboard) topBillboard).getIsNotLiving();
                        Long roomId = ((ChairCharmBillboard) topBillboard).getRoomId();
                        Long fenberixId = ((ChairCharmBillboard) topBillboard).getFenberixId();
                        showType = ((ChairCharmBillboard) topBillboard).getShowType();
                        // 统计
                        EventTracker2.trackEvent(getActivity(), EventTracker2.eventKey59);
                        EventTracker.trackEvent(getActivity(), EventTracker2.eventKey59);
                        // Same test as isLiveRoom: a live flag of 0 and a non-null room id are
                        // both required; for example, a room id with a flag of 1 leads to the
                        // profile branch instead.
                        if (isNotLiving != null && isNotLiving.equals(0) && roomId != null) {
                            // 进直播
                            if (rankType.equals("charm")) {
                                // 统计魅力榜进房
                                EventTracker2.trackEvent(getActivity(), EventTracker2.eventKey161);
                                EventTracker.trackEvent(getActivity(), EventTracker2.eventKey161);
                            }
                            if (rankType.equals("hot")) {
                                // 统计热榜进房
                                EventTracker2.trackEvent(getActivity(), EventTracker2.eventKey163);
                                EventTracker.trackEvent(getActivity(), EventTracker2.eventKey163);
                            }
                            // Unlike the list click, this overload is called without a cover url.
                            IntentHelper.startLiveRoom(getActivity(), roomId, fenberixId, showType, true);
                        } else {
                            // 进个人主页
                            fenberixId = ((ChairCharmBillboard) topBillboard).getFenberixId();
                            String nickName = ((ChairCharmBillboard) topBillboard).getNickname(); // 昵称
                            String IconUrl = ((ChairCharmBillboard) topBillboard).getIconUrl(); // 头像url
                            IntentHelper.openUserInfo(getActivity(), fenberixId, nickName, IconUrl, null);
                        }

                    } else if (topBillboard instanceof UserWealthBillboard) {
                        // 土豪榜
                        Long fenberixId = ((UserWealthBillboard) topBillboard).getFenberixId();
                        String nickName = ((UserWealthBillboard) topBillboard).getNickname(); // 昵称
                        String iconUrl = ((UserWealthBillboard) topBillboard).getIconUrl(); // 头像

                        IntentHelper.openUserInfo(getActivity(), fenberixId, nickName, iconUrl, null);
                    } else {
                        // Only reachable if topBillboard is neither known type; the profile opens
                        // with every value null.
                        IntentHelper.openUserInfo(getActivity(), null, null, null, null);
                    }


                }

            }
        });
        listView = (ScrollListView) rootView.findViewById(R.id.sl_ranking_fragment);
        listView.setSelector(getResources().getDrawable(R.drawable.list_selector_bg2));
        adapter = new RankingGridAdapter(getActivity(), billboards);
        listView.setAdapter(adapter);
        moreButton = (TextView) rootView.findViewById(R.id.tv_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转更多
                Intent intent = new Intent(getActivity(), RankingChildListActivity.class);
                intent.putExtra("type", rankType);
                if (rankType.equals("charm")) {
                    // 统计魅力榜更多
                    EventTracker2.trackEvent(getActivity(), EventTracker2.eventKeyCharmMore);
                    EventTracker.trackEvent(getActivity(), EventTracker2.eventKeyCharmMore);
                } else if (rankType.equals("wealth")) {
                    // 统计土豪榜更多
                    EventTracker2.trackEvent(getActivity(), EventTracker2.eventKeyWealthMore);
                    EventTracker.trackEvent(getActivity(), EventTracker2.eventKeyWealthMore);
                } else if (rankType.equals("hot")) {
                    // 统计热榜更多
                    EventTracker2.trackEvent(getActivity(), EventTracker2.eventKey167);
                    EventTracker.trackEvent(getActivity(), EventTracker2.eventKey167);
                }
                startActivity(intent);
            }
        });

        // Anything other than "charm" or "wealth" gets the hot title and colours, although
        // requestRanking sends no query for an unknown type.
        if (rankType.equals("charm")) {
            typeIcon.setImageResource(R.drawable.rank_title_chair);
            // 设置标题
            this.rankTitleText.setText(getResources().getString(R.string.charm_list));
            this.rankTitleText.setTextColor(getResources().getColor(R.color.color_top_stars));
        } else if (rankType.equals("wealth")) {
            typeIcon.setImageResource(R.drawable.rank_title_wealth);
            this.rankTitleText.setText(getResources().getString(R.string.riches_list));
            this.rankTitleText.setTextColor(getResources().getColor(R.color.color_rich_list));
        } else {
            typeIcon.setImageResource(R.drawable.rank_title_hot);
            this.rankTitleText.setText(getResources().getString(R.string.hot_list));
            this.rankTitleText.setTextColor(
                    getResources().getColor(R.color.color_trending));
        }

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表点击
                if (billboards.size() >= position + 1) {
                    Object billboard = billboards.get(position);
                    // Defaults used when the entry is neither known type: user id 0, empty name
                    // and avatar, no room.
                    Long fenberixId = 0l; // 个人主页
                    String nickName = ""; //昵称
                    String IconUrl = ""; //头像url
                    Long roomId = null; //房间号
                    Integer showType = 2;
                    String coverUrl = "";
                    if (billboard instanceof ChairCharmBillboard) {
                        fenberixId = ((ChairCharmBillboard) billboard).getFenberixId();
                        nickName = ((ChairCharmBillboard) billboard).getNickname();
                        IconUrl = ((ChairCharmBillboard) billboard).getIconUrl();
                        roomId = ((ChairCharmBillboard) billboard).getRoomId();
                        showType = ((ChairCharmBillboard) billboard).getShowType();
                        coverUrl = ((ChairCharmBillboard) billboard).getCoverUrl();
                        // 统计
                        EventTracker2.trackEvent(getActivity(), EventTracker2.eventKey59);
                        EventTracker.trackEvent(getActivity(), EventTracker2.eventKey59);
                    } else if (billboard instanceof UserWealthBillboard) {
                        fenberixId = ((UserWealthBillboard) billboard).getFenberixId();
                        nickName = ((UserWealthBillboard) billboard).getNickname();
                        IconUrl = ((UserWealthBillboard) billboard).getIconUrl();
                    }
                    // 魅力榜和热榜都有直播房间入口
                    if (rankType.equals("charm") || rankType.equals("hot")) {
                        // 魅力榜和热榜
                        if (isLiveRoom(billboard)) {
                            // 首先看是否是魅力榜,热榜,判断觉是否在直播
                            // 直播在，则进入直播房间
                            if (rankType.equals("charm")) {
                                // 统计魅力榜进房
                                EventTracker2.trackEvent(getActivity(), EventTracker2.eventKey161);
                                EventTracker.trackEvent(getActivity(), EventTracker2.eventKey161);
                            }
                            if (rankType.equals("hot")) {
                                // 统计热榜进房
                                EventTracker2.trackEvent(getActivity(), EventTracker2.eventKey163);
                                EventTracker.trackEvent(getActivity(), EventTracker2.eventKey163);
                            }
                            // roomId is non-null here because isLiveRoom required it.
                            IntentHelper.startLiveRoom(getActivity(), roomId, fenberixId, showType, true, coverUrl);
                        } else {
                            // 否则进个人主页
                            IntentHelper.openUserInfo(getActivity(), fenberixId, nickName, IconUrl, null);
                        }
                    } else {
                        IntentHelper.openUserInfo(getActivity(), fenberixId, nickName, IconUrl, null);
                    }

                }

            }
        });

    }

    /**
     * 返回是否正在直播
     */
    private boolean isLiveRoom(Object object) {
        // Returns true only for a ChairCharmBillboard whose live flag is 0 and whose room id is
        // non-null. A null object, a wealth entry or a flag of 1 all give false.
        boolean isLiving = false;
        if (object != null && object instanceof ChairCharmBillboard) {
            ChairCharmBillboard mObj = (ChairCharmBillboard) object;
            if (mObj.getIsNotLiving() != null && mObj.getIsNotLiving().equals(0) && mObj.getRoomId() != null) {
                isLiving = true;
            }
        }
        return isLiving;
    }


}
