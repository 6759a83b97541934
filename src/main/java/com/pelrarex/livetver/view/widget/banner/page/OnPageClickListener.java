package com.pelrarex.livetver.view.widget.banner.page;

public interface OnPageClickListener {
    void onPageClick(int position, BannerItem bannerItem);
}
