/*
 * Shows one page of a ranking list for the date and type passed in the fragment arguments, and
 * lets the user open a live room or a user profile from a row. Each request goes through UserLogic
 * with a fresh UUID stored in requestId, and the answer comes back as an EventBus event handled on
 * the main thread. Each of the three response handlers acts only when the event's UUID matches
 * requestId. It then refills the shared items list and notifies ChildListAdapter, or shows a
 * message in the empty view. Requests are sent from onResume, from a pull-down when the network is
 * up, and from a tap on the empty view. The loading dialog is shown once views are built and is
 * dismissed by a matching response or in onDestroy.
 */
package com.pelrarex.livetver.ui.list;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.ChairCharmBillboard;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryBubbleHotRankResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryChairCharmBillboardResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserWealthBillboardResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserWealthBillboard;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.ui.CallbackFragment;
import com.pelrarex.livetver.ui.dialog.LoadingDialog2;
import com.pelrarex.livetver.ui.room.PCLivePlayerActivity;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.livetver.view.widget.WealthLevelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingChildListFragment extends CallbackFragment {
    private View rootView;
    private PullToRefreshListView listView;
    private ChildListAdapter adapter;
    /**
     * Shared by ChildListAdapter and the response handlers. A successful response replaces its
     * whole contents rather than appending, so each refresh shows only the latest page.
     */
    private List<Object> items = new ArrayList<>();
    private TextView emptyView;
    /**
     * Both come from the arguments "date" and "type" in onCreateView. rankType picks the query in
     * requestRanking: "charm", "wealth", or any other value for the bubble hot rank query. It must
     * be non-null, since equals is called on it.
     */
    private String date;
    private String rankType;
    /**
     * Overwritten by every requestRanking call. A response whose getUuid() differs from the latest
     * value is ignored, so only the last request in flight can change the list.
     */
    private String requestId;
    private AppPreferences userSession3;
    private LoadingDialog2 loadingDialog;
    private String logTag = RankingFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ranking_child_list_fragment,
                container, false);
        // getArguments() must be set before this fragment's view is created, because both values
        // are read without a null check on the bundle.
        date = getArguments().getString("date");
        rankType = getArguments().getString("type");
        userSession3 = new AppPreferences(getActivity());
        initViews();
        registerEventBus();
        initListeners();
        return rootView;
    }

    private void initViews() {
        // Shown as soon as the view is built. It is dismissed by a response handler or on destroy.
        loadingDialog = new LoadingDialog2(getActivity());
        loadingDialog.show();
        emptyView = (TextView) rootView
                .findViewById(R.id.tv_empty_view);
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.lv_ranking_child_list);
        // Only pull-down is enabled, which is why onPullUpToRefresh below has no body.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.getRefreshableView().setDivider(
                getResources().getDrawable(
                        R.drawable.shape_main_bg));
        listView.getRefreshableView().setSelector(
                getResources().getDrawable(
                        R.drawable.list_selector_bg2));
        listView.getRefreshableView().setCacheColorHint(
                getResources().getColor(R.color.main_bg));
        listView.getRefreshableView().setDividerHeight(
                (int) getResources().getDimension(R.dimen.dp_1));
        // 空列表需要设置这个
        listView.setEmptyView(emptyView);
    }

    private void initListeners() {
        adapter = new ChildListAdapter();
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // When offline, handler2 shows the toast and ends the refresh; no request is sent.
                if (!NetworkUtil2.isNetworkConnected(getActivity())) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    handler2.sendMessage(msg);
                } else {
                    requestRanking();
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }
        });

        // Retrying from the empty view shows the dialog again and sends a request without the
        // network check that pull-down does. The matching response handler then dismisses the
        // dialog.
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadingDialog.show();
                requestRanking();
            }
        });
    }

    /**
     * The isRegistered guard lets onCreateView run again for the same fragment instance without
     * registering it twice, which EventBus would reject by throwing. The instance is unregistered
     * only in onDestroy.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Every branch asks for offset 0 with a page size of 15, so the list never holds more than one
     * page. Example: two quick pull-downs make UUIDs A then B. If A's response arrives after B was
     * stored, it fails the requestId check and is dropped.
     */
    public void requestRanking() {
        if (rankType.equals("charm")) {
            requestId = UuidUtil.generate();
            UserLogic.queryChairCharmBillboard(userSession3.getFenberixId(), date, 0,
                    15, AppInfoUtil.getChannel(), null,
                    requestId);
        } else if (rankType.equals("wealth")) {
            requestId = UuidUtil.generate();
            UserLogic.queryUserWealthBillboard(userSession3.getFenberixId(), date, 0,
                    15, AppInfoUtil.getChannel(), null,
                    requestId);
        } else {
            requestId = UuidUtil.generate();
            UserLogic.queryBubbleHotRankReq(userSession3.getFenberixId(), date, 0,
                    15, requestId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops response handlers from touching listView and loadingDialog
        // after the fragment is gone.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns true only for a ChairCharmBillboard whose getIsNotLiving() equals 0 and whose room
     * id is non-null. Example: a value of 1, or a null room id, gives false. A UserWealthBillboard
     * always gives false.
     */
    private boolean isLiving(Object obj) {
        if (obj != null && obj instanceof ChairCharmBillboard) {
            ChairCharmBillboard billboard = (ChairCharmBillboard) obj;
            if (billboard.getIsNotLiving() != null && billboard.getIsNotLiving().equals(0)) {
                if (billboard.getRoomId() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the fragment's items list directly, so callers must call notifyDataSetChanged after
     * changing items.
     */
    private class ChildListAdapter extends BaseAdapter {
        private final int itemViewType = 1;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup root) {
            // A new row and holder are inflated on every call, so nothing set on a previous row
            // carries over. The rank background, compound drawable and click listener are all set
            // again below.
            View v = LayoutInflater.from(root.getContext()).inflate(
                    R.layout.ranking_child_list_item_1, root, false);
            ItemHolder holder = new ItemHolder(v);
            final Object data = items.get(position);
            String name = null;
            String vipUrl = null;
            String wealthIconUrl = null;
            String headIconUrl = null;
            Integer userLevel = null;
            // Charm rows and wealth rows expose the same display fields. Any other object type
            // leaves every field null and the level null.
            if (data instanceof ChairCharmBillboard) {
                name = ((ChairCharmBillboard) data).getNickname();
                vipUrl = ((ChairCharmBillboard) data).getVipUrl();
                wealthIconUrl = ((ChairCharmBillboard) data).getMedalIconUrl();
                headIconUrl = ((ChairCharmBillboard) data).getIconUrl();
                ((ChairCharmBillboard) data).getIsNotLiving();
                userLevel = ((ChairCharmBillboard) data).getUserLevel();
            } else if (data instanceof UserWealthBillboard) {
                name = ((UserWealthBillboard) data).getNickname();
                vipUrl = ((UserWealthBillboard) data).getVipUrl();
                wealthIconUrl = ((UserWealthBillboard) data).getMedalIconUrl();
                headIconUrl = ((UserWealthBillboard) data).getIconUrl();
                userLevel = ((UserWealthBillboard) data).getUserLevel();
            }
            // The first three positions get the medal drawables with blank text.
            if (position == 0) {
                holder.rankView.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.icon_ranking_1));
            } else if (position == 1) {
                holder.rankView.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.icon_ranking_2));
            } else if (position == 2) {
                holder.rankView.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.icon_ranking_3));
            }

            // From index 3 on, the number is shown instead of a medal, so position 3 shows "4" and
            // position 14 shows "15".
            if (position > 2) {
                holder.rankView.setBackgroundColor(getResources().getColor(
                        R.color.transparent));
                holder.rankView.setText(position + 1 + "");
            } else {
                holder.rankView.setText("");
            }

            ImageLoaderUtil.displayImageWithOptions(headIconUrl, holder.iconView,
                    DisplayOptionsFactory.buildOptions(
                            R.drawable.default_head_icon, 100));
            if (TextUtil.isNotBlank(name)) {
                holder.nameView.setText(name);
            } else {
                holder.nameView.setText("");
            }

            // Live rows get the animated drawable to the right of the name, started right away.
            // Other rows clear that slot.
            if (isLiving(data)) {
                AnimationDrawable rocketAnimation9 = (AnimationDrawable) ContextCompat.getDrawable(getActivity(),
                        R.drawable.rooming_frame_anim);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, rocketAnimation9, null);
                rocketAnimation9.start();
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            if (TextUtil.isNotBlank(wealthIconUrl)) {
                ImageLoaderUtil.displayImageWithOptions(wealthIconUrl, holder.wealthView,
                        DisplayOptionsFactory.buildOptions(
                                R.color.transparent, 0));
                holder.wealthView.setVisibility(View.GONE);
            } else {
                holder.wealthView.setVisibility(View.GONE);
            }
            if (TextUtil.isNotBlank(vipUrl)) {
                ImageLoaderUtil.displayImageWithOptions(vipUrl, holder.vipView,
                        DisplayOptionsFactory.buildOptions(
                                R.color.transparent, 0));
                holder.vipView.setVisibility(View.GONE);
            } else {
                holder.vipView.setVisibility(View.GONE);
            }

            // data is final and captured per row, so each row's click goes to its own billboard.
            holder.parentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBillboardClick(data);
                }
            });

            // A null level falls back to 1 in setWealthLevel below.
            setWealthLevel(holder.levelView, userLevel);
            return v;
        }

        @Override
        public int getItemViewType(int position) {
            return itemViewType;
        }

    }

    private class ItemHolder {
        ImageView iconView;
        WealthLevelView levelView;
        ImageView wealthView;
        ImageView vipView;
        View parentView;
        TextView nameView;
        TextView rankView;

        public ItemHolder(View v) {
            iconView = (ImageView) v
                    .findViewById(R.id.iv_icon);
            wealthView = (ImageView) v
                    .findViewById(R.id.iv_wealth);
            levelView = (WealthLevelView) v
                    .findViewById(R.id.wlv_ranking_child_list_item);
            vipView = (ImageView) v
                    .findViewById(R.id.iv_vip);
            nameView = (TextView) v.findViewById(R.id.tv_name);
            rankView = (TextView) v
                    .findViewById(R.id.tv_ranking_number);
            parentView = v.findViewById(R.id.view_parent);
        }
    }

    /**
     * Passes 1 when the billboard has no user level. The grid adapter's version of this method
     * falls back to 0 instead.
     */
    private void setWealthLevel(WealthLevelView view, Integer level) {
        view.setLevel((level != null) ? level : 1);
    }

    /**
     * Message 0 means no network on pull-to-refresh, shows a toast and ends the refresh. Other
     * codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    listView.onRefreshComplete();
                    ToastUtil.showToastResId(getActivity(), R.string.network_error_promt);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Answers the hot rank query made when rankType is neither "charm" nor "wealth". Its entries
     * come from getCharmBillboards, so they follow the ChairCharmBillboard paths in the adapter
     * and in onBillboardClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryBubbleHotRankResp(QueryBubbleHotRankResp resp) {
        Log.a(logTag, "resp:" + resp);
        // only handle the response to the latest request
        if (requestId.equals(resp.getUuid())) {
            listView.onRefreshComplete();
            // When checkSignalResult returns true, the response's result message goes to the empty
            // view and the current items are left as they are. Otherwise a result that is not OK
            // also leaves the items unchanged.
            if (!GuildVoiceUtil.checkSignalResult(resp, false,
                    getActivity())) {
                if (GuildVoiceUtil.isResultOk(resp.getResult())) {
                    if (resp.getCharmBillboards() != null
                            && resp.getCharmBillboards().size() > 0) {
                        items.clear();
                        items.addAll(resp.getCharmBillboards());
                        adapter.notifyDataSetChanged();
                    } else {
                        items.clear();
                        adapter.notifyDataSetChanged();
                        showEmptyText(null);
                    }
                }
                // The dialog is dismissed on every path for a matching response. A response that
                // fails the UUID check leaves the dialog as it is.
                loadingDialog.dismiss();
            } else {
                showEmptyText(resp.getResultMsg());
                loadingDialog.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryChairCharmBillboardResp(QueryChairCharmBillboardResp resp) {
        Log.a(logTag, "resp:" + resp);
        if (requestId.equals(resp.getUuid())) {
            listView.onRefreshComplete();
            if (!GuildVoiceUtil.checkSignalResult(resp, false,
                    getActivity())) {
                if (GuildVoiceUtil.isResultOk(resp.getResult())) {
                    if (resp.getBillboards() != null
                            && resp.getBillboards().size() > 0) {
                        items.clear();
                        items.addAll(resp.getBillboards());
                        adapter.notifyDataSetChanged();
                    } else {
                        items.clear();
                        adapter.notifyDataSetChanged();
                        // Passing the empty_info string here has the same effect as passing null,
                        // because showEmptyText falls back to that same string.
                        showEmptyText(getResources().getString(R.string.empty_info));
                    }
                }
                loadingDialog.dismiss();
            } else {
                showEmptyText(resp.getResultMsg());
                loadingDialog.dismiss();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserWealthBillboardResp(QueryUserWealthBillboardResp resp) {
        Log.a(logTag, "resp:" + resp);
        if (requestId.equals(resp.getUuid())) {
            listView.onRefreshComplete();
            if (!GuildVoiceUtil.checkSignalResult(resp, false,
                    getActivity())) {
                if (GuildVoiceUtil.isResultOk(resp.getResult())) {
                    if (resp.getBillboards() != null
                            && resp.getBillboards().size() > 0) {
                        items.clear();
                        items.addAll(resp.getBillboards());
                        adapter.notifyDataSetChanged();
                    } else {
                        items.clear();
                        adapter.notifyDataSetChanged();
                        showEmptyText(null);
                    }
                }
                loadingDialog.dismiss();
            } else {
                showEmptyText(resp.getResultMsg());
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * A null or empty message falls back to the empty_info string. The view is also registered as
     * the list's empty view, so it is what shows whenever the adapter has no rows.
     */
    private void showEmptyText(String info) {
        if (!TextUtils.isEmpty(info)) {
            emptyView.setText(info);
        } else {
            emptyView.setText(getResources().getString(R.string.empty_info));
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles both row types and is the only place a row tap leads. Any other object type does
     * nothing.
     */
    private void onBillboardClick(Object data) {
        if (data instanceof ChairCharmBillboard) {
            // Every charm-type tap is counted once in each of EventTracker2 and EventTracker,
            // before the live check. The live-only events are added for "charm" and "hot" types.
            EventTracker2.trackEvent(getActivity(), EventTracker2.rankingItemClick);
            EventTracker.trackEvent(getActivity(), EventTracker2.rankingItemClick);
            // This is the same test isLiving makes. A live row opens the room, and any other charm
            // row opens the user's profile.
            if (((ChairCharmBillboard) data).getIsNotLiving() != null
                    && ((ChairCharmBillboard) data).getIsNotLiving().equals(0)
                    && ((ChairCharmBillboard) data).getRoomId() != null) {
                if (rankType.equals("charm")) {
                    EventTracker2.trackEvent(getActivity(), EventTracker2.charmRankingLiveClick);
                    EventTracker.trackEvent(getActivity(), EventTracker2.charmRankingLiveClick);
                }
                if (rankType.equals("hot")) {
                    EventTracker2.trackEvent(getActivity(), EventTracker2.hotRankingLiveClick);
                    EventTracker.trackEvent(getActivity(), EventTracker2.hotRankingLiveClick);
                }
                ChairCharmBillboard chairCharmBillboard = (ChairCharmBillboard) data;
                // When a player is already open and shows this same room, only the host activity
                // is finished, which returns to that room. Otherwise the old player is finished
                // before the new room starts, and the host activity is finished after it.
                if (PCLivePlayerActivity.instance != null) {
                    if (FenberixLive1.currentRoomId != null &&
                            FenberixLive1.currentRoomId.equals(((ChairCharmBillboard) data).getRoomId())) {
                        getActivity().finish();
                    } else {
                        PCLivePlayerActivity.instance.finish();
                        // This is always true here, because the enclosing if already checked the
                        // same conditions that isLiving tests.
                        boolean b = isLiving(data);
                        IntentHelper.startLiveRoom(getActivity()
                                , chairCharmBillboard.getRoomId(),
                                chairCharmBillboard.getFenberixId(),
                                chairCharmBillboard.getShowType(), b, chairCharmBillboard.getCoverUrl());
                        getActivity().finish();
                    }
                } else {
                    boolean b = isLiving(data);
                    IntentHelper.startLiveRoom(getActivity()
                            , chairCharmBillboard.getRoomId(),
                            chairCharmBillboard.getFenberixId(), chairCharmBillboard.getShowType(), b, chairCharmBillboard.getCoverUrl());
                }
            } else {
                IntentHelper.openUserInfo(getActivity(),
                        ((ChairCharmBillboard) data).getFenberixId(),
                        ((ChairCharmBillboard) data).getNickname(),
                        ((ChairCharmBillboard) data).getIconUrl(), userSession3, null);
            }
        } else if (data instanceof UserWealthBillboard) {
            // Wealth rows always open the profile. When the row is the current user, the host
            // activity is also finished.
            IntentHelper.openUserInfo(getActivity(),
                    ((UserWealthBillboard) data).getFenberixId(),
                    ((UserWealthBillboard) data).getNickname(),
                    ((UserWealthBillboard) data).getIconUrl(), userSession3, null);
            if (((UserWealthBillboard) data).getFenberixId().equals(userSession3.getFenberixId())) {
                getActivity().finish();
            }
        }
    }

    /**
     * A new request is sent on every resume. This also covers the first display, since no request
     * is sent from onCreateView, and its new UUID supersedes any request still in flight.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestRanking();
    }
}
