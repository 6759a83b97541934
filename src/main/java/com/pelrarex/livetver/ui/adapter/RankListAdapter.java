/*
 * Fills a ListView with a room's ranking, one row per ConsumersBean, where the bean's position
 * value selects the row kind. The values -1, -2 and -3 inflate one of three title layouts, and the
 * third has a send-gift button. Any other value draws a ranked user row with a rank icon, wealth
 * level, avatar, name and contribution. Title rows are returned without a holder tag, so when such
 * a view comes back for reuse, getView inflates a fresh rank row instead. Taps post events on the
 * default EventBus and open the user dialog.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.event.GiftEvent;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.model.ConsumersBean;
import com.pelrarex.livetver.ui.room.RoomEvent;
import com.pelrarex.livetver.util.DialogLauncher;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.view.widget.WealthLevelView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class RankListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ConsumersBean> consumers;
    private Context context;

    public RankListAdapter(Context context, List<ConsumersBean> consumerList) {
        this.consumers = consumerList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return consumers.size();
    }

    @Override
    public Object getItem(int position) {
        return consumers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder = null;
        // A recycled view is reused only if it carries a RankViewHolder tag, and the title layouts
        // never get one.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.room_rank_item,null);
            holder = new RankViewHolder();
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            holder.rankSignView = (TextView) convertView.findViewById(R.id.tv_rank_sign);
            holder.headIconView = (ImageView) convertView.findViewById(R.id.iv_head_icon);
            holder.vipIconView = (ImageView) convertView.findViewById(R.id.iv_vip);
            holder.wealthIconView = (ImageView) convertView.findViewById(R.id.iv_wealth);
            holder.charmIconView = (ImageView) convertView.findViewById(R.id.iv_charm);
            holder.nickNameText = (TextView) convertView.findViewById(R.id.tv_nickName);
            holder.contributionText = (TextView) convertView.findViewById(R.id.tv_contribution_value);
            holder.levelView = (WealthLevelView) convertView.findViewById(R.id.wlv_room_rank_level);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }

        final ConsumersBean consumer = consumers.get(position);

        // Title rows ignore the holder view prepared above and return a newly inflated layout on
        // every call.
        if (consumer.getPosition() == -1) {
            convertView = inflater.inflate(R.layout.room_rank_title_layout, null);
        } else if (consumer.getPosition() == -2) {
            convertView = inflater.inflate(R.layout.room_rank_title_layout2, null);
        } else if (consumer.getPosition() == -3) {
            convertView = inflater.inflate(R.layout.room_rank_title_layout3, null);
        	Button sendBtn=(Button)convertView.findViewById(R.id.btn_send_gift);
        	sendBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The button posts room event 101 carrying a gift event for the current
					// speaker's id and name, then logs event key 203 with both trackers.
					EventBus.getDefault().post(new RoomEvent(101, new GiftEvent(FenberixLive1.speakerId,FenberixLive1.speakerName)));
					EventTracker2.trackEvent(context, EventTracker2.eventKey203);
					EventTracker.trackEvent(context, EventTracker2.eventKey203);
				}
			});
        } else {
            // Positions 1 to 5 get their own ranking icon; any other position, such as 7, gets
            // rank_sign_4.
            if (consumer.getPosition() == 1) {
                holder.rankSignView.setBackgroundResource(R.drawable.icon_ranking_1);
            } else if (consumer.getPosition() == 2) {
                holder.rankSignView.setBackgroundResource(R.drawable.icon_ranking_2);
            } else if (consumer.getPosition() == 3) {
                holder.rankSignView.setBackgroundResource(R.drawable.icon_ranking_3);
            } else if (consumer.getPosition() == 4) {
                holder.rankSignView.setBackgroundResource(R.drawable.icon_ranking_4);
            } else if (consumer.getPosition() == 5) {
                holder.rankSignView.setBackgroundResource(R.drawable.icon_ranking_5);
            } else {
                holder.rankSignView.setBackgroundResource(R.drawable.rank_sign_4);
            }

            // The level view is hidden first and shown only when honour info exists, so a recycled
            // row never keeps the previous user's level.
            holder.levelView.setVisibility(View.GONE);
            if (consumer.getQueryUserInfo() != null) {
                if(consumer.getQueryUserInfo().getHonourInfo() != null){
                    holder.levelView.setVisibility(View.VISIBLE);
                    holder.levelView.setLevel(consumer.getQueryUserInfo().getHonourInfo().getWealthLevel());
                }
            }

            // When the icon url is missing or blank, the default head icon is set, which replaces
            // an avatar left by a recycled row.
            String iconUrl = consumer.getQueryUserInfo() != null ? consumer.getQueryUserInfo().getIconUrl() : null;
            if(TextUtil.isNotBlank(iconUrl)){
                ImageLoaderUtil.displayImageWithOptions(iconUrl, holder.headIconView, DisplayOptionsFactory.avatarOptions());
            }else {
                holder.headIconView.setImageResource(R.drawable.default_head_icon);
            }

            // The wealth icon is chosen when the wealth level exceeds the chair charm level, the
            // charm icon otherwise, and neither when info is missing or both levels are 0; for
            // example, wealth 4 and charm 4 shows the charm icon.
            if (consumer.getQueryUserInfo() == null || consumer.getQueryUserInfo().getHonourInfo() == null
                    || (consumer.getQueryUserInfo().getHonourInfo().getWealthLevel() == 0
                    && consumer.getQueryUserInfo().getHonourInfo().getChairCharmLevel() == 0)) {
                holder.charmIconView.setVisibility(View.GONE);
                holder.wealthIconView.setVisibility(View.GONE);
            } else if (consumer.getQueryUserInfo().getHonourInfo().getWealthLevel() > consumer.getQueryUserInfo().getHonourInfo().getChairCharmLevel()) {
                holder.wealthIconView.setVisibility(View.VISIBLE);
                holder.charmIconView.setVisibility(View.GONE);
            } else {
                holder.wealthIconView.setVisibility(View.GONE);
                holder.charmIconView.setVisibility(View.VISIBLE);
            }

            // Missing user or honour info throws NullPointerException here, which is caught and
            // printed, and the vip icon keeps its previous visibility.
            try {
                if (consumer.getQueryUserInfo().getHonourInfo().getVipLevel() > 0) {
                    holder.vipIconView.setVisibility(View.VISIBLE);
                } else {
                    holder.vipIconView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The name falls back to the user id as text when the nickname is blank, and to empty
            // text when there is no user info.
            String nickName = consumer.getQueryUserInfo() != null ? consumer.getQueryUserInfo().getNickName() : null;
            String text = consumer.getQueryUserInfo() != null ? String.valueOf(consumer.getQueryUserInfo().getFenberixId()) : "";
            if (TextUtil.isNotBlank(nickName)) {
                text = nickName;
            }
            holder.nickNameText.setText(text);

            // A missing contribution is shown as 0 after the rank_contribution_value label.
            Integer contribution = consumer.getQueryUserInfo() != null ? consumer.getQueryUserInfo().getContribution() : null;
            String contributionText = "0";
            if (contribution != null) {
                contributionText = String.valueOf(contribution);
            }

            holder.contributionText.setText(context.getString(R.string.rank_contribution_value) + contributionText);
            // Tapping the row first posts MSG_CLOSE_HOT_RANK, then opens the user dialog if user
            // info exists.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventMsg(EventMsg.MSG_CLOSE_HOT_RANK));
                    if (consumer != null && consumer.getQueryUserInfo() != null) {
                        DialogLauncher.showDialog(context, consumer.getQueryUserInfo().getFenberixId(), consumer.getQueryUserInfo().getNickName(), consumer.getQueryUserInfo().getWealthLevel(),consumer.getQueryUserInfo().getIconUrl());
                    }
                }
            });
            holder.wealthIconView.setVisibility(View.GONE);
            holder.charmIconView.setVisibility(View.GONE);
            holder.vipIconView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views in the view tag so reused rows skip findViewById.
     */
    private class RankViewHolder {
        private RelativeLayout layout;
        private TextView rankSignView;// 排名标签
        private ImageView headIconView;// 头像
        private ImageView wealthIconView;
        private ImageView charmIconView;
        private ImageView vipIconView;
        private TextView nickNameText;// 昵称
        private TextView contributionText;// 贡献值
        private WealthLevelView levelView;
    }
}
