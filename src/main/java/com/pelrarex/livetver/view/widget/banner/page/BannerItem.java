package com.pelrarex.livetver.view.widget.banner.page;

import com.pelrarex.livetver.network.tlv2.protocol.banner.QueryBannerInfo;

/**
 * One banner page: its banner data and who is told when the page is tapped.
 */
public class BannerItem {
    public final String desc;
    public final QueryBannerInfo data;
    public final OnPageClickListener onPageClickListener;

    public BannerItem(String desc, QueryBannerInfo data, OnPageClickListener onPageClickListener) {
        this.desc = desc;
        this.data = data;
        this.onPageClickListener = onPageClickListener;
    }

    /** What the image loader is given for this page. */
    public Object getImageSource() {
        return data == null ? null : data.getIconUrl();
    }

    @Override
    public String toString() {
        return desc + data;
    }
}
