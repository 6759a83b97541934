/*
 * Binds banner entries through ViewHolderAdapter, which calls bindView with each QueryBannerInfo
 * and its position; each entry shows only a rounded icon loaded from its URL.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryBannerInfo;
import com.pelrarex.livetver.ui.adapter2.ViewHolder;
import com.pelrarex.livetver.ui.adapter2.ViewHolderAdapter;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;

import java.util.List;

/**
 * 头部广告栏
 *
 */
public class BannerAdapter extends ViewHolderAdapter<QueryBannerInfo> {

    /**
     * Only the value "1" changes the layout; any other value leaves the inflated icon size alone.
     */
    private String mode = "";

    public BannerAdapter(Context context, List<QueryBannerInfo> list, int layoutId) {
        super(context, list, layoutId);

    }

    @Override
    public void bindView(ViewHolder viewHolder, QueryBannerInfo queryBannerInfo, int position) {
        ImageView icon = (ImageView) viewHolder.findView(R.id.icon);
        if (mode.equals("1")){
            // In that mode the icon is forced to a 60dp square, converted to pixels for the
            // current density.
            int height = DensityUtil.dip2px(context, 60.0F);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(height, height);
            icon.setLayoutParams(params);
        }
        // Only the first pipe-separated part of the icon URL is loaded, e.g. "a.png|b.png" loads
        // "a.png".
        ImageLoaderUtil.displayImage(queryBannerInfo.getIconUrl().split("\\|")[0], icon,
                DisplayOptionsFactory.roundedHeadOptions());
    }

}
