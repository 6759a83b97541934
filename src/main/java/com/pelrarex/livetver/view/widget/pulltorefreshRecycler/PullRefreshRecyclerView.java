/*
 * A FrameLayout that inflates a pull-to-refresh frame wrapping an outer scroll view, which holds
 * header and footer slots, a recycler view and an empty view. setMode decides what gets wired: a
 * pull-down header, a bottom load-more footer, or both. To use a custom header, call setHeaderUi
 * before setMode. A pull-down reaches OnRefreshListener.onPullDownToRefresh through the frame's
 * handler. A scroll near the bottom or a footer click reaches onPullUpToRefresh and sets
 * loadingMore, which blocks further triggers until refreshComplete or setLoadMoreEnd. Touch
 * dispatch turns the refresh frame off for mostly horizontal drags and back on at finger up.
 */
package com.pelrarex.livetver.view.widget.pulltorefreshRecycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.view.widget.CustomEmptyRecyclerView;
import com.pelrarex.livetver.view.widget.CustomPullRefreshScrollView;
import com.pelrarex.livetver.view.widget.YayaEmptyView;
import com.pelrarex.livetver.view.widget.ptr.PtrDefaultHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

public class PullRefreshRecyclerView extends FrameLayout implements CustomEmptyRecyclerView.OnAdapterDataChangeListener, CustomPullRefreshScrollView.OnScrollViewListener {


        public PtrFrameLayout ptrFrame;
        private Context context;
        private CustomEmptyRecyclerView recyclerView;
        private YayaEmptyView emptyView;
        private FrameLayout headerLayout;
        private FrameLayout footerLayout;
        private FooterUiHandler footerUiHandler;
        private OnRefreshListener refreshListener;
        private View headerContent;
        private View footerContent;
        private CustomPullRefreshScrollView scrollView;
        /**
         * Height of the footer slot in pixels, refreshed on every layout pass and used as the
         * load-more distance threshold; it is 0 until the first layout.
         */
        private int footerHeight;
        /**
         * Stops onScrollChanged from firing load-more again while a load is running; cleared only
         * by refreshComplete and setLoadMoreEnd.
         */
        private boolean loadingMore = false;
        /**
         * Once true, scrolling no longer triggers load-more and refreshComplete skips the footer's
         * onRefreshComplete; only setEnded(false) resets it.
         */
        private boolean ended = false;
        /**
         * Set by setLoadMore, so it is true only after setMode(PULL_FROM_END) or setMode(BOTH).
         */
        private boolean loadMoreEnabled = false;
        private GestureDetector gestureDetector;
        private OnScrollUpListener scrollUpListener;
        private PtrUIHandler headerUiHandler;

        public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    ;

    /**
     * Constructors never call applyMode, so nothing is wired for refresh or load-more until
     * setMode is called.
     */
    private Mode mode = Mode.DISABLED;
    private static final String logTag = PullRefreshRecyclerView.class.getSimpleName();

    /**
     * Hides or enables the footer's load-more UI as the adapter becomes empty or non-empty. It
     * only acts once setupFooter has created footer content, and it does not change
     * loadMoreEnabled, so the scroll trigger in onScrollChanged is unaffected.
     */
    @Override
    public void onAdapterDataChange(int itemCount) {
        if (itemCount == 0) {
            if (footerContent != null) {
                footerUiHandler.setLoadMoreEnabled(false);
            }
        } else {
            if (footerContent != null) {
                footerUiHandler.setLoadMoreEnabled(true);
            }
        }
    }

    public PullRefreshRecyclerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Every view is looked up after the inflate, and the recycler must exist before its adapter
     * listener and empty view are attached.
     */
    private void initView() {
        inflate(getContext(), R.layout.custom_pull_refresh_recycler_layout, this);
        this.ptrFrame = (PtrFrameLayout) findViewById(R.id.pull_refresh_recycler_ptr_layout);
        scrollView = (CustomPullRefreshScrollView) findViewById(R.id.pull_refresh_recycler_scroll_view);
        scrollView.setOnScrollViewListener(this);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        headerLayout = findViewById(R.id.pull_refresh_recycler_header_layout);
        footerLayout = findViewById(R.id.pull_refresh_recycler_footer_layout);
        recyclerView = findViewById(R.id.pull_refresh_recycler_view);
        recyclerView.setOnAdapterDataChange(this);
        emptyView = findViewById(R.id.pull_refresh_empty_view);
        recyclerView.setEmptyView(emptyView);

        /**
         * Disable RecyclerView nested scrolling, the outer scroll view does the scrolling
         */
        recyclerView.setNestedScrollingEnabled(false);

        // Runs on every global layout, so a footer whose size changes, for example through
        // setFooterViewPaddingBottom, updates the threshold automatically.
        footerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                footerHeight = footerLayout.getHeight();
            }
        });

        // Fed every touch event from dispatchTouchEvent. A drag with distanceX 12 and distanceY 5
        // turns pull-to-refresh off, and it stays off until the next ACTION_UP re-enables it.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // horizontal scroll distance not smaller than vertical scroll, disable pull to refresh
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    ptrFrame.setEnabled(false);
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }


        });

        // Returns false for every event so the scroll view still scrolls, and reports the first
        // visible positions when the finger lifts or the gesture is cancelled.
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (scrollUpListener != null) {
                            scrollUpListener.onTouchReleased(PullRefreshRecyclerView.this, recyclerView.getFirstVisibleItemPositions());
                        }
                        return false;
                }
                return false;
            }
        });
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        applyMode();
    }

    /**
     * Only stores the pair; it takes effect on the next setMode with PULL_FROM_START or BOTH, and
     * if either argument is null the default header is used instead.
     */
    public void setHeaderUi(PtrUIHandler headerHandler, View header) {
        this.headerUiHandler = headerHandler;
        this.headerContent = header;
    }

    /**
     * DISABLED and PULL_FROM_END unregister the header handler but leave the header view in the
     * frame, and no mode removes footer content that was already added.
     */
    private void applyMode() {
        if (mode == Mode.DISABLED) {
            removeHeaderUi();
            setLoadMore(false);
        } else if (mode == Mode.PULL_FROM_START) {
            setupHeader();
            setLoadMore(false);
        } else if (mode == Mode.PULL_FROM_END) {
            removeHeaderUi();
            setupFooter();
            setLoadMore(true);
        } else if (mode == Mode.BOTH) {
            setupHeader();
            setupFooter();
            setLoadMore(true);
        }
    }

    /**
     * setupHeader calls this first, so repeated setMode calls don't register the same handler on
     * the frame twice.
     */
    private void removeHeaderUi() {
        if (headerUiHandler != null && ptrFrame != null) {
            ptrFrame.removePtrUIHandler(headerUiHandler);
        }
    }

    private void setupHeader() {
        removeHeaderUi();
        if (headerUiHandler == null || headerContent == null) {
            // The default header is stored in both fields, so later calls take the else branch and
            // reuse it instead of building a new one.
            PtrDefaultHeader header = new PtrDefaultHeader(context);
            ptrFrame.addPtrUIHandler(header);
            ptrFrame.setHeaderView(header);
            headerContent = header;
            headerUiHandler = header;
        } else {
            if (ptrFrame.getHeaderView() != headerContent) {
                ptrFrame.setHeaderView(headerContent);
            }
            ptrFrame.addPtrUIHandler(headerUiHandler);
        }
        // Reads refreshListener when the refresh begins, so a listener set after setMode is still
        // called.
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (refreshListener != null) {
                    refreshListener.onPullDownToRefresh(frame);
                }
            }
        });

    }

    /**
     * The default footer is created once and kept; every call replaces whatever the footer slot
     * holds with the stored footer content.
     */
    private void setupFooter() {
        if (footerUiHandler == null || footerContent == null) {
            LoadMoreFooterView footerView = new LoadMoreFooterView(context);
            addFooterView(footerView);
            setFooterUIHandler(footerView);
            footerUiHandler = footerView;
            footerContent = footerView;
        } else {
            addFooterView(footerContent);
            setFooterUIHandler(footerUiHandler);
        }
    }

    /**
     * Returns the footer content, which is null until a footer mode is applied, whereas
     * getFooterView returns the slot that holds it.
     */
    public View getFooterUIView() {
        return footerContent;
    }

    public CustomEmptyRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public YayaEmptyView getEmptyView() {
        return emptyView;
    }

    /**
     * Returns the header slot inside the scroll view, not the pull-to-refresh header managed by
     * ptrFrame.
     */
    public View getHeaderView() {
        return headerLayout;
    }

    public View getFooterView() {
        return footerLayout;
    }

    /**
     * Takes a dimension resource id, not pixels. getDimension converts it, and the cast truncates,
     * so 10.5 px becomes 10. Left, top and right padding are reset to 0.
     */
    public void setFooterViewPaddingBottom(int paddingBottom) {
        int btm = (int) (context.getResources().getDimension(paddingBottom));
        getFooterView().setPadding(0, 0, 0, btm);
    }

    /**
     * Replaces any earlier header in the slot; this scrolls with the content and is separate from
     * the pull header.
     */
    public void addHeaderView(@NonNull View header) {
        headerLayout.removeAllViews();
        headerLayout.addView(header);
    }

    private void setFooterUIHandler(FooterUiHandler footerUiHandler) {
        this.footerUiHandler = footerUiHandler;
    }

    public void addFooterView(@NonNull View footer) {
        footerLayout.removeAllViews();
        footerLayout.addView(footer);
    }

    /**
     * The click listener follows the same steps as the scroll trigger: footer onLoadMore, listener
     * onPullUpToRefresh, then loadingMore. Without a footer handler only the flag changes.
     */
    private void setLoadMore(boolean showLoadMore) {
        this.loadMoreEnabled = showLoadMore;
        if (footerUiHandler != null) {
            footerUiHandler.showLoadMore(showLoadMore, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerUiHandler != null) {
                        footerUiHandler.onLoadMore();
                    }
                    if (refreshListener != null) {
                        refreshListener.onPullUpToRefresh(PullRefreshRecyclerView.this);
                    }
                    loadingMore = true;
                }
            });
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setOnScrollUpListener(OnScrollUpListener onScrollUpListener) {
        this.scrollUpListener = onScrollUpListener;
    }

    /**
     * Call when either kind of load finishes. Clearing loadingMore lets the next bottom scroll
     * trigger again, and ptrFrame is told only if it is actually refreshing.
     */
    public void refreshComplete() {
        loadingMore = false;

        if (!ended && footerUiHandler != null) {
            footerUiHandler.onRefreshComplete();
        }

        if (ptrFrame != null && ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
    }

    /**
     * Marks that there is no more data; ended then stays true until setEnded(false).
     */
    public void setLoadMoreEnd() {
        loadingMore = false;
        ended = true;
        if (footerUiHandler != null) {
            footerUiHandler.onLoadMoreEnd();
        }
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void showEmptyState(int state) {
        emptyView.setState(state);
    }


    /**
     * Applies the style to the inner scroll view instead of this FrameLayout.
     */
    @Override
    public void setScrollBarStyle(int style) {
        this.scrollView.setScrollBarStyle(style);
    }

    public void setVerticalScrollBarEnable(boolean enable) {
        this.scrollView.setVerticalScrollBarEnabled(enable);
    }

    public void setHorizontalScrollBarEnable(boolean enable) {
        this.scrollView.setHorizontalScrollBarEnabled(enable);
    }

    /**
     * Offsets are pixels of the outer scroll view, since recycler nested scrolling is turned off
     * and the outer view does the scrolling.
     */
    public void scrollToOffset(int offset) {
        scrollView.scrollTo(0, offset);
    }

    public int getScrollOffset() {
        return scrollView.getScrollY();
    }

    /**
     * Triggers load-more when the remaining distance below the viewport is within footerHeight
     * while scrolling down. Example: child bottom 3000, height 1800 and scrollY 1150 leave 50 px;
     * with footerHeight 120 and y greater than oldy it fires. Scrolling up never fires.
     */
    @Override
    public void onScrollChanged(CustomPullRefreshScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (loadMoreEnabled) {
            if (!loadingMore && !ended) {

                // An empty scroll view has no child to measure, so it can't trigger.
                if (scrollView.getChildCount() > 0) {
                    View child = scrollView.getChildAt(scrollView.getChildCount() - 1);
                    if (child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) <= footerHeight && oldy < y) {
                        if (footerUiHandler != null) {
                            footerUiHandler.onLoadMore();
                        }
                        if (refreshListener != null) {
                            refreshListener.onPullUpToRefresh(this);
                        }
                        loadingMore = true;
                    }

                }
            }
        }
    }

    /**
     * ACTION_UP re-enables the frame before the detector sees that event. The detector runs first,
     * and because of ||, super dispatch is skipped only when the detector reports the event as
     * handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean isConsumed = false;

        /**
         * Reset ptr frame layout status
         */
        if (MotionEvent.ACTION_UP == e.getAction()) {
            ptrFrame.setEnabled(true);
        }

        if (gestureDetector.onTouchEvent(e) || super.dispatchTouchEvent(e)) {
            isConsumed = true;
        }

        return isConsumed;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Both callbacks should be answered with refreshComplete so loadingMore and the refresh frame
     * are reset.
     */
    public interface OnRefreshListener {

        void onPullDownToRefresh(PtrFrameLayout ptrFrameLayout);

        void onPullUpToRefresh(PullRefreshRecyclerView pullRefreshRecyclerView);
    }

    /**
     * Called from the scroll view's touch listener on finger up or cancel, with the recycler's
     * first visible item positions.
     */
    public interface OnScrollUpListener {
        void onTouchReleased(PullRefreshRecyclerView rightView, int[] firstItemPositions);
    }
}
