/*
 * Fills a fixed five-cell grid with the top entries of a billboard list that the caller shares.
 * The first cell gets a larger icon, and each cell gets its rank medal. Cells whose index is past
 * the end of the list show placeholder text, the default head icon and a hidden wealth level.
 * Recycled cells are reused through a GridItemHolder stored as the view tag, so every visual
 * property is set again on each getView call.
 */
package com.pelrarex.livetver.ui.list;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.ChairCharmBillboard;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserWealthBillboard;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.view.widget.WealthLevelView;

import java.util.ArrayList;
import java.util.List;

public class RankingGridAdapter extends BaseAdapter {
    private Context context;
    private FrameLayout.LayoutParams firstItemParams;
    private FrameLayout.LayoutParams itemParams;
    private List<Object> billboards = new ArrayList<>();
    /**
     * getCount always returns this 5, whatever the list size. Missing entries become placeholder
     * cells instead of fewer cells.
     */
    private int itemCount = 5;

    /**
     * The field holds the caller's list object itself. Changes the caller makes to that list show
     * up after notifyDataSetChanged.
     */
    public RankingGridAdapter(Context context, List<Object> billboards) {
        this.context = context;
        this.billboards = billboards;
        // The first icon is a square of dp_80 with margins margin_5 left and margin_3 right. The
        // other icons are dp_40 squares.
        int smlCount = (int) context.getResources().getDimension(R.dimen.dp_40);
        int bigCount = (int) context.getResources().getDimension(R.dimen.dp_80);
        firstItemParams = new FrameLayout.LayoutParams(bigCount, bigCount);
        firstItemParams.setMargins((int) context.getResources().getDimension(R.dimen.margin_5),
                0, (int) context.getResources().getDimension(R.dimen.margin_3), 0);
        itemParams = new FrameLayout.LayoutParams(smlCount, smlCount);
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the billboard, so callers must read the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup root) {
        GridItemHolder holder = null;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(
                    R.layout.ranking_list_fragment_grid_item, null);
            holder = new GridItemHolder();
            holder.icon = (ImageView) v
                    .findViewById(R.id.iv_ranking_icon);
            holder.name = (TextView) v.findViewById(R.id.tv_name);
            holder.rank = (TextView) v
                    .findViewById(R.id.tv_ranking_number);
            holder.vip = (ImageView) v
                    .findViewById(R.id.iv_vip);
            holder.levelIcon = (ImageView) v
                    .findViewById(R.id.iv_level);
            holder.wealthLevel = (WealthLevelView) v
                    .findViewById(R.id.wlv_ranking_list_item);
            v.setTag(holder);
        } else {
            holder = (GridItemHolder) v.getTag();
        }

        // The params are reset on every call because a recycled cell may have been sized for the
        // other slot.
        if (position == 0) {
            holder.icon.setLayoutParams(firstItemParams);
        } else {
            holder.icon.setLayoutParams(itemParams);
        }

        if (position == 0) {
            holder.rank.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.icon_ranking_1));
        } else if (position == 1) {
            holder.rank.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.icon_ranking_2));
        } else if (position == 2) {
            holder.rank.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.icon_ranking_3));
        } else if (position == 3) {
            holder.rank.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.icon_ranking_4));
        } else if (position == 4) {
            holder.rank.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.icon_ranking_5));
        }
        if (position > 4) {
            holder.rank.setBackgroundColor(context.getResources().getColor(
                    R.color.transparent));
            holder.rank.setText(position + 1 + "");
        } else {
            holder.rank.setText("");
        }
        // Checks the list size against the slot. Example: with 3 entries, positions 0 to 2 show
        // data and positions 3 and 4 show placeholders.
        if (billboards.size() >= position + 1) {
            Object data = billboards.get(position);
            if (data instanceof ChairCharmBillboard) {
                ChairCharmBillboard billboard = (ChairCharmBillboard) data;
                ImageLoaderUtil.displayImageWithOptions(billboard.getIconUrl(),
                        holder.icon, DisplayOptionsFactory.buildOptions(
                                R.drawable.default_head_icon, 100));
                holder.name.setText(billboard.getNickname());
				// Only charm entries can get the live animation. The wealth branch and the
				// placeholder branch clear the drawable, so a recycled cell does not keep it.
				if (billboard.getIsNotLiving() != null && billboard.getIsNotLiving().equals(0)) {
					final AnimationDrawable rocketAnimation3 = (AnimationDrawable) ContextCompat.getDrawable(context,
							R.drawable.rooming_frame_anim);
					holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, rocketAnimation3, null);
					rocketAnimation3.start();
				} else {
					holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
                setWealthLevel(holder.wealthLevel,billboard.getUserLevel());
            } else if (data instanceof UserWealthBillboard) {
                UserWealthBillboard billboard = (UserWealthBillboard) data;
                ImageLoaderUtil.displayImageWithOptions(billboard.getIconUrl(),
                        holder.icon, DisplayOptionsFactory.buildOptions(
                                R.drawable.default_head_icon, 100));
                holder.name.setText(billboard.getNickname());
                holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setWealthLevel(holder.wealthLevel,billboard.getUserLevel());
            }
            // Makes the level visible again, because a placeholder may have hidden it on this
            // recycled cell.
            holder.wealthLevel.setVisibility(View.VISIBLE);
        } else {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.name.setText(R.string.guest_waiting_data);
            // An empty URL makes the cell show the default head icon from the display options.
            ImageLoaderUtil.displayImageWithOptions("", holder.icon,
                    DisplayOptionsFactory.buildOptions(
                            R.drawable.default_head_icon, 100));
            holder.wealthLevel.setVisibility(View.GONE);
        }

        return v;
    }

    private class GridItemHolder {
        ImageView icon;
        ImageView vip;
        TextView name;
        ImageView levelIcon;
        TextView rank;
        WealthLevelView wealthLevel;
    }

    /**
     * Passes 0 when the level is null, unlike the fragment's list rows, which use 1.
     */
    private void setWealthLevel(WealthLevelView view, Integer level) {
        view.setLevel((level != null) ? level : 0);
    }
}
