/*
 * Binds each ConsumersBean of a contribution ranking into a live_player_rank_item row showing a
 * rank medal or rank number, avatar, name, contribution count and wealth level. getView reuses
 * rows through a ConsumerRankViewHolder kept in the view's tag, and it resets every shown field on
 * each call so a recycled row never keeps another user's data. Tapping a row posts a
 * close-hot-rank EventMsg on the default EventBus and then opens that user's profile dialog
 * through DialogLauncher. The list is kept by reference, so the caller owns it and must notify the
 * adapter after changing it.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.model.ConsumersBean;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DialogLauncher;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.view.widget.WealthLevelView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 用户贡献排行榜适配器
 */

public class ConsumerRankAdapter extends BaseAdapter{

    /**
     * Backing list exactly as passed to the constructor; getCount and getView read it directly, so
     * a null list makes getCount throw.
     */
    private List<ConsumersBean> consumers;
    private LayoutInflater inflater;
    private Context context;

    public ConsumerRankAdapter(Context context,List<ConsumersBean> list){
        consumers = list;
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
        // Ids are plain positions, so an item's id changes whenever rows are inserted or removed
        // above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsumerRankViewHolder rankViewHolder;
        // A new row is inflated only when nothing is recycled or the recycled view carries no
        // holder tag; otherwise the holder stored in the tag is reused and no lookups are
        // repeated.
        if(convertView == null || convertView.getTag() == null){
            // Inflated without a parent, so the row root's layout params are not resolved against
            // the list.
            convertView = inflater.inflate(R.layout.live_player_rank_item,null);
            rankViewHolder = new ConsumerRankViewHolder(convertView);
            convertView.setTag(rankViewHolder);
        }else{
            rankViewHolder = (ConsumerRankViewHolder) convertView.getTag();
        }
        final ConsumersBean consumer = consumers.get(position);
        // Avatar size is set in both branches because a recycled row keeps the size from its last
        // bind; ranks up to 3 get 34dp, all others 37dp, converted to pixels for the screen
        // density.
        if (consumer.getPosition() <= 3) {
            rankViewHolder.headIcon.getLayoutParams().width = DensityUtil.dpToPx(context, 34);
            rankViewHolder.headIcon.getLayoutParams().height = DensityUtil.dpToPx(context, 34);
        } else {
            rankViewHolder.headIcon.getLayoutParams().width = DensityUtil.dpToPx(context, 37);
            rankViewHolder.headIcon.getLayoutParams().height = DensityUtil.dpToPx(context, 37);
        }
        // Ranks 1 to 3 show a medal drawable and hide the number; any other rank shows the number
        // and hides the medal, with INVISIBLE keeping its space so the row layout does not shift.
        if (consumer.getPosition() == 1) {
            rankViewHolder.rankText.setVisibility(View.INVISIBLE);
            rankViewHolder.rankIcon.setVisibility(View.VISIBLE);
            rankViewHolder.rankIcon.setBackgroundResource(R.drawable.icon_ranking_head_1);
        } else if (consumer.getPosition() == 2) {
            rankViewHolder.rankText.setVisibility(View.INVISIBLE);
            rankViewHolder.rankIcon.setVisibility(View.VISIBLE);
            rankViewHolder.rankIcon.setBackgroundResource(R.drawable.icon_ranking_head_2);
        } else if (consumer.getPosition() == 3) {
            rankViewHolder.rankText.setVisibility(View.INVISIBLE);
            rankViewHolder.rankIcon.setVisibility(View.VISIBLE);
            rankViewHolder.rankIcon.setBackgroundResource(R.drawable.icon_ranking_head_3);
        } else if (consumer.getPosition() == 4) {
            rankViewHolder.rankText.setVisibility(View.VISIBLE);
            rankViewHolder.rankIcon.setVisibility(View.INVISIBLE);
            rankViewHolder.rankIcon.setBackgroundResource(R.drawable.icon_ranking_head_3);
        } else if (consumer.getPosition() == 5) {
            rankViewHolder.rankText.setVisibility(View.VISIBLE);
            rankViewHolder.rankIcon.setVisibility(View.INVISIBLE);
            rankViewHolder.rankIcon.setBackgroundResource(R.drawable.icon_ranking_head_3);
        } else {
            rankViewHolder.rankText.setVisibility(View.VISIBLE);
            rankViewHolder.rankIcon.setVisibility(View.INVISIBLE);
            rankViewHolder.rankIcon.setBackgroundResource(R.drawable.icon_ranking_head_3);
        }
        // The rank text is filled even when it is hidden, e.g. position 7 becomes "7".
        rankViewHolder.rankText.setText(consumer.getPosition() + "");

        // With no user info the else branch resets avatar, name, contribution and level to
        // defaults so the recycled row shows nothing stale.
        if (consumer.getQueryUserInfo() != null) {
            // The wealth level is shown only when honour info is present.
            if (consumer.getQueryUserInfo().getHonourInfo() != null) {
                rankViewHolder.wealthLevelView.setVisibility(View.VISIBLE);
                rankViewHolder.wealthLevelView.setLevel(consumer.getQueryUserInfo().getHonourInfo().getWealthLevel());
            } else {
                rankViewHolder.wealthLevelView.setVisibility(View.GONE);
            }

            String iconUrl = consumer.getQueryUserInfo().getIconUrl();
            // A blank icon URL falls back to the bundled default head image instead of asking the
            // loader for an empty address.
            if (TextUtil.isNotBlank(iconUrl)) {
                ImageLoaderUtil.displayImageWithOptions(iconUrl, rankViewHolder.headIcon, DisplayOptionsFactory.avatarOptions());
            } else {
                rankViewHolder.headIcon.setImageResource(R.drawable.default_head_icon);
            }

            String nickName = consumer.getQueryUserInfo().getNickName();
            String fenberixId = String.valueOf(consumer.getQueryUserInfo().getFenberixId());

            // A blank nickname is replaced by the user's id as text.
            rankViewHolder.nickNameText.setText(TextUtil.isNotBlank(nickName) ? nickName : fenberixId);
            Integer contribution = consumer.getQueryUserInfo().getContribution();
            // A null contribution shows as "0"; e.g. 152 shows as "152".
            String response = contribution == null ? "0" : String.valueOf(contribution);
            rankViewHolder.contributionText.setText(response);

        } else {
            rankViewHolder.wealthLevelView.setVisibility(View.GONE);
            rankViewHolder.headIcon.setImageResource(R.drawable.default_head_icon);
            rankViewHolder.nickNameText.setText("");
            rankViewHolder.contributionText.setText("0");
        }

        // A new listener is built on every bind and captures this row's consumer, so a recycled
        // row opens the user it now shows. The close event is posted even when user info is null;
        // only the profile dialog is skipped then.
        rankViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventMsg(Integer.valueOf(EventMsg.MSG_CLOSE_HOT_RANK)));
                if (consumer != null && consumer.getQueryUserInfo() != null)
                    DialogLauncher.showDialog(context, consumer.getQueryUserInfo().getFenberixId(), consumer.getQueryUserInfo().getNickName(), consumer.getQueryUserInfo().getWealthLevel(), consumer.getQueryUserInfo().getIconUrl());
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row so getView avoids repeated findViewById
     * calls.
     */
    private static class ConsumerRankViewHolder {

        private RelativeLayout rootLayout;
        private TextView rankText;
        private ImageView headIcon;
        private ImageView rankIcon;
        private ImageView sexIcon;
        private TextView nickNameText;
        private TextView contributionText;
        private WealthLevelView wealthLevelView;

        private ConsumerRankViewHolder(View convertView) {
            this.rootLayout = (RelativeLayout) convertView.findViewById(R.id.layout);
            //排名
            this.rankText = (TextView) convertView.findViewById(R.id.tv_rank_sign);
            //头像
            this.headIcon = (ImageView) convertView.findViewById(R.id.iv_head_icon);
            //排名等级
            this.rankIcon = (ImageView) convertView.findViewById(R.id.iv_ranking_icon);
            //性别
            this.sexIcon = (ImageView) convertView.findViewById(R.id.iv_ranking_sex);
            //昵称
            this.nickNameText = (TextView) convertView.findViewById(R.id.tv_nickName);
            //贡献爱心数
            this.contributionText = (TextView) convertView.findViewById(R.id.tv_contribution_value);
            //身价等级
            this.wealthLevelView = (WealthLevelView) convertView.findViewById(R.id.wlv_room_rank_level);
        }
    }
}
