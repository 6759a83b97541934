package com.pelrarex.livetver.view.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrarex.livetver.view.widget.banner.indicator.CircleIndicator;
import com.pelrarex.livetver.view.widget.banner.loader.ImageDisplayer;
import com.pelrarex.livetver.view.widget.banner.page.BannerItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager that scrolls by itself every interval and, when infinite, wraps from the last page
 * to the first (and back) without end. A row of dots shows the current real page.
 */
public class InfiniteIndicator extends RelativeLayout {

    public enum IndicatorPosition {
        Center_Bottom, Left_Bottom, Right_Bottom
    }

    private static final int MSG_SCROLL = 0;
    /** Copies of the page list the endless adapter offers on each side of the start page. */
    private static final int LOOP_COPIES = 1000;

    private final ViewPager viewPager;
    private final CircleIndicator pagerIndicator;
    private final List<BannerItem> pages = new ArrayList<>();
    private final BannerAdapter adapter = new BannerAdapter();
    private ImageDisplayer imageLoader;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean infinite = true;
    private long interval = 2500;
    private boolean stopScrollWhenTouch = true;
    private boolean autoScroll = false;
    private boolean stoppedByTouch = false;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL && autoScroll) {
                scrollOnce();
                sendScrollMessage();
            }
        }
    };

    public InfiniteIndicator(Context context) {
        this(context, null);
    }

    public InfiniteIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pagerIndicator = new CircleIndicator(context);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = margin;
        addView(pagerIndicator, lp);
        setPosition(IndicatorPosition.Center_Bottom);
        setScrollerSpeed();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(getRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                pagerIndicator.setCurrentItem(getRealPosition(position));
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(getRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** Slows the pager's page change so an automatic scroll glides. */
    private void setScrollerSpeed() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            SpeedScroller scroller = new SpeedScroller(getContext(), new DecelerateInterpolator());
            scroller.setDurationScale(2.0);
            scrollerField.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            com.github.snowdream.android.util.Log.e("InfiniteIndicator", "scroller not replaced: " + e);
        }
    }

    public void setImageLoader(ImageDisplayer imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** Replaces the pages; the pager starts again at the first one. */
    public void addPages(List<BannerItem> items) {
        pages.clear();
        pages.addAll(items);
        pagerIndicator.setCount(pages.size());
        pagerIndicator.setVisibility(pages.size() > 1 ? VISIBLE : GONE);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(getStartItem(), false);
        pagerIndicator.setCurrentItem(0);
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(getStartItem(), false);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setPosition(IndicatorPosition position) {
        LayoutParams lp = (LayoutParams) pagerIndicator.getLayoutParams();
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL, position == IndicatorPosition.Center_Bottom ? TRUE : 0);
        lp.addRule(ALIGN_PARENT_LEFT, position == IndicatorPosition.Left_Bottom ? TRUE : 0);
        lp.addRule(ALIGN_PARENT_RIGHT, position == IndicatorPosition.Right_Bottom ? TRUE : 0);
        pagerIndicator.setLayoutParams(lp);
    }

    public View getPagerIndicator() {
        return pagerIndicator;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void startAutoScroll() {
        autoScroll = true;
        handler.removeMessages(MSG_SCROLL);
        sendScrollMessage();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeMessages(MSG_SCROLL);
    }

    private void sendScrollMessage() {
        handler.sendEmptyMessageDelayed(MSG_SCROLL, interval);
    }

    /** Moves one page on; past the last page the banner shows the first one again. */
    void scrollOnce() {
        int count = adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = viewPager.getCurrentItem() + 1;
        if (next >= count) {
            // the end of the (finite or endless) range: back to the start page
            viewPager.setCurrentItem(getStartItem(), false);
        } else {
            viewPager.setCurrentItem(next, true);
        }
    }

    /** The page index of the banner list shown at a pager position. */
    public int getRealPosition(int position) {
        return pages.isEmpty() ? 0 : position % pages.size();
    }

    private boolean isLooping() {
        return infinite && pages.size() > 1;
    }

    private int getStartItem() {
        return isLooping() ? pages.size() * LOOP_COPIES / 2 : 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && autoScroll) {
                stoppedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
                stoppedByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(MSG_SCROLL);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isLooping() ? pages.size() * LOOP_COPIES : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = getRealPosition(position);
            final BannerItem item = pages.get(realPosition);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.display(container.getContext(), imageView, item.getImageSource());
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.onPageClickListener != null) {
                        item.onPageClickListener.onPageClick(realPosition, item);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
