/*
 * Bottom-anchored, full-width dialog showing a room's total hot value, its rank and a list of top
 * users. onCreate sets up the window and views, registers on the EventBus and sends a rank query
 * for anchorId and roomId. The reply comes back as a QueryRoomHotRankResp event on the main
 * thread. It fills the hot text, rank text and list, or puts the empty view into a clickable state
 * that re-sends the query. Bus registration follows show and dismiss, and an EventMsg of type
 * MSG_CLOSE_HOT_RANK also dismisses it.
 */
package com.pelrarex.livetver.ui.room.hotrank;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.PhoneLiveLogic;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.model.ConsumersBean;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomHotRankResp;
import com.pelrarex.livetver.ui.adapter.RankListAdapter;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.view.widget.YayaEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotRankDialog extends Dialog implements View.OnClickListener {

    private TextView rankText;
    private TextView hotText;
    private ImageView closeButton;
    private ListView listView;
    private List<ConsumersBean> consumers = new ArrayList<>();
    private RankListAdapter adapter;

    /**
     * offset and limit are only set here, so every query asks for the first 5 entries.
     */
    private int offset = 0;
    private int limit = 5;
    private YayaEmptyView emptyView;

    public HotRankDialog(Context context, Long anchorId, Long roomId) {
        super(context, R.style.bottom_dialog);
        this.anchorId = anchorId;
        this.roomId = roomId;
    }

    private Long anchorId;

    private Long roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_hot_detail_dialog);
        setupWindow();
        initViews();
        registerBus();
        queryRank();
    }

    private void queryRank() {
        // The reply is not returned here; it comes back later as a QueryRoomHotRankResp event
        // handled by onQueryRoomHotRankResp.
        PhoneLiveLogic.onQueryRoomHotRankReq(roomId, anchorId, limit, offset);
        emptyView.showState(5);
    }

    private void registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMsg msg) {
        if (msg.getType().equals(msg.MSG_CLOSE_HOT_RANK)) {
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryRoomHotRankResp(final QueryRoomHotRankResp resp) {
        com.github.snowdream.android.util.Log.a(HotRankDialog.class.getSimpleName(), "resp:" + resp);
        // When checkSignalResult returns true, the same retry state as a failed result code is
        // shown, and the view becomes tappable to re-query.
        boolean result = GuildVoiceUtil.checkSignalResult(resp, true, getContext());
        if (result) {
            emptyView.showState(7);
            emptyView.setOnClickListener(this);
        } else {
            if (GuildVoiceUtil.isResultOk(resp.getResult())) {
                if (resp.getTotalHot() != null) {
                    // For example, a total of 1200 shows "1200℃"; a null total shows "0℃".
                    hotText.setText(resp.getTotalHot() + "℃");
                } else {
                    hotText.setText("0℃");
                }

                if (resp.getRank() != null) {
                    rankText.setText(getContext().getString(R.string.rank_what, resp.getRank()));
                } else {
                    rankText.setText(getContext().getString(R.string.un_rank));
                }
                // A null or empty user list shows the no_hot_room message rather than clearing the
                // list.
                if (resp.getUserInfos() != null && resp.getUserInfos().size() > 0) {
                    fillList(resp.getUserInfos());
                } else {
                    emptyView.showEmpty(R.string.no_hot_room, R.drawable.no_friend_icon);
                }
            } else {
                emptyView.showState(7);
                emptyView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // dismiss unregisters but onCreate runs only once per instance, so re-showing the same
        // dialog must register again to receive replies.
        registerBus();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        hotText = (TextView) findViewById(R.id.tv_hot);
        rankText = (TextView) findViewById(R.id.tv_rank);
        closeButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listView);
        emptyView = (YayaEmptyView) findViewById(R.id.emptyView);
        // The ListView shows emptyView only while the adapter has no rows, so the state and retry
        // views disappear once fillList adds entries.
        listView.setEmptyView(emptyView);

        // The adapter keeps this same consumers list, so fillList edits it in place and then
        // notifies the adapter.
        adapter = new RankListAdapter(getContext(), consumers);
        listView.setAdapter(adapter);
        listView.setCacheColorHint(0);
        listView.setSelector(getContext().getResources().getDrawable(R.drawable.list_selector_bg2));
        listView.setDivider(getContext().getResources().getDrawable(R.color.transparent));
    }

    public void setupWindow() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Width is the display width in pixels, so together with bottom gravity the dialog spans
        // the screen.
        lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Retry re-queries and then drops the click listener, so extra taps do not send
            // duplicate requests until another failure sets it again.
            case R.id.emptyView:
                queryRank();
                emptyView.setOnClickListener(null);
                break;

            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    private void fillList(List<QueryUserInfo> list) {
        consumers.clear();
        for (int i = 0; i < list.size(); i++) {
            ConsumersBean bean = new ConsumersBean();
            // Positions are 1-based in list order; three users get ranks 1, 2 and 3.
            bean.setPosition(i + 1);
            bean.setQueryUserInfo(list.get(i));
            consumers.add(bean);
        }
        adapter.notifyDataSetChanged();
    }
}
