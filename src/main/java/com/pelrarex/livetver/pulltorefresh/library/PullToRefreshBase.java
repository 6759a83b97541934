package com.pelrarex.livetver.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelrarex.livetver.pulltorefresh.library.internal.LoadingLayout;
import com.pelrarex.livetver.pulltorefresh.library.internal.ViewCompatHelper;

/**
 * A vertical container that lets the user pull its refreshable view down from the top (or up
 * from the bottom) to start a refresh. The header/footer sit outside the visible area through
 * negative padding and are revealed by scrolling the container itself.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** The pull distance is divided by this, so the content moves slower than the finger. */
	static final float FRICTION = 2.0f;
	static final int SMOOTH_SCROLL_DURATION_MS = 200;
	static final int HEADER_HEIGHT_DP = 60;

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullToRefresh() {
			return this != DISABLED;
		}

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private Mode mode = Mode.PULL_FROM_START;
	/** The end being pulled or refreshed: PULL_FROM_START or PULL_FROM_END. */
	private Mode currentMode = Mode.PULL_FROM_START;
	private State state = State.RESET;

	T refreshableView;
	private FrameLayout refreshableViewWrapper;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int loadingSize;
	private final int touchSlop;

	private boolean isBeingDragged = false;
	private float lastMotionY, initialMotionY;

	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private SmoothScrollRunnable currentSmoothScrollRunnable;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		loadingSize = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

		refreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// weight 1: the content takes the height left between the (hidden) header and footer
		super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		headerLayout = new LoadingLayout(context);
		footerLayout = new LoadingLayout(context);
		updateUIForMode();
	}

	/**
	 * Children declared in XML go into the refreshable view when it is a ViewGroup (e.g. the
	 * content of a ScrollView).
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	protected FrameLayout getRefreshableViewWrapper() {
		return refreshableViewWrapper;
	}

	public final Mode getMode() {
		return mode;
	}

	public final Mode getCurrentMode() {
		return currentMode;
	}

	public final State getState() {
		return state;
	}

	public final void setMode(Mode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			updateUIForMode();
		}
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	/** Starts a refresh as if the user had pulled, and tells the listener. */
	public final void setRefreshing() {
		if (!isRefreshing()) {
			setState(State.MANUAL_REFRESHING);
		}
	}

	/** Ends the refresh: the header/footer is hidden again and the state is back to RESET. */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	/** Header (or footer) height: the pull distance a release must pass to start a refresh. */
	protected final int getHeaderSize() {
		return loadingSize;
	}

	private void updateUIForMode() {
		if (this == headerLayout.getParent()) {
			removeViewInternal(headerLayout);
		}
		if (mode.showHeaderLoadingLayout()) {
			super.addView(headerLayout, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
		}
		if (this == footerLayout.getParent()) {
			removeViewInternal(footerLayout);
		}
		if (mode.showFooterLoadingLayout()) {
			super.addView(footerLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
		}
		setPadding(0, mode.showHeaderLoadingLayout() ? -loadingSize : 0, 0,
				mode.showFooterLoadingLayout() ? -loadingSize : 0);
		currentMode = (mode != Mode.BOTH) ? mode : Mode.PULL_FROM_START;
	}

	private void removeViewInternal(View view) {
		super.removeView(view);
	}

	final void setState(State newState) {
		state = newState;
		switch (state) {
			case RESET:
				isBeingDragged = false;
				headerLayout.reset();
				footerLayout.reset();
				smoothScrollTo(0);
				break;
			case PULL_TO_REFRESH:
				(currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout).pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				(currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout).releaseToRefresh();
				break;
			case REFRESHING:
			case MANUAL_REFRESHING:
				if (mode.showHeaderLoadingLayout()) {
					headerLayout.refreshing();
				}
				if (mode.showFooterLoadingLayout()) {
					footerLayout.refreshing();
				}
				smoothScrollTo(currentMode == Mode.PULL_FROM_END ? loadingSize : -loadingSize);
				callRefreshListener();
				break;
		}
	}

	private void callRefreshListener() {
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (currentMode == Mode.PULL_FROM_START) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else if (currentMode == Mode.PULL_FROM_END) {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private boolean isReadyForPull() {
		switch (mode) {
			case PULL_FROM_START:
				return isReadyForPullStart();
			case PULL_FROM_END:
				return isReadyForPullEnd();
			case BOTH:
				return isReadyForPullEnd() || isReadyForPullStart();
			default:
				return false;
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mode.permitsPullToRefresh()) {
			return false;
		}
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_MOVE: {
				if (isRefreshing()) {
					// A refresh in progress keeps the touch for the content.
					return true;
				}
				checkStartDrag(event);
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				if (isReadyForPull()) {
					lastMotionY = initialMotionY = event.getY();
					isBeingDragged = false;
				}
				break;
			}
		}
		return isBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!mode.permitsPullToRefresh()) {
			return false;
		}
		if (isRefreshing()) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				if (!isBeingDragged) {
					// no child took the press, so the drag starts here
					checkStartDrag(event);
				} else {
					lastMotionY = event.getY();
					pullEvent();
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				if (isReadyForPull()) {
					lastMotionY = initialMotionY = event.getY();
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				if (isBeingDragged) {
					isBeingDragged = false;
					if (state == State.RELEASE_TO_REFRESH
							&& (onRefreshListener != null || onRefreshListener2 != null)) {
						setState(State.REFRESHING);
						return true;
					}
					setState(State.RESET);
					return true;
				}
				break;
			}
		}
		return false;
	}

	/** Starts a drag once the finger has moved past the touch slop towards a pullable end. */
	private void checkStartDrag(MotionEvent event) {
		if (!isReadyForPull()) {
			return;
		}
		final float y = event.getY();
		final float diff = y - lastMotionY;
		if (Math.abs(diff) > touchSlop) {
			if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
				lastMotionY = y;
				isBeingDragged = true;
				if (mode == Mode.BOTH) {
					currentMode = Mode.PULL_FROM_START;
				}
			} else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
				lastMotionY = y;
				isBeingDragged = true;
				if (mode == Mode.BOTH) {
					currentMode = Mode.PULL_FROM_END;
				}
			}
		}
	}

	/** Moves the container with the finger and switches between pull and release states. */
	private void pullEvent() {
		final int newScrollValue;
		if (currentMode == Mode.PULL_FROM_END) {
			newScrollValue = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
		} else {
			newScrollValue = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
		}
		setHeaderScroll(newScrollValue);
		if (newScrollValue != 0) {
			if (state != State.PULL_TO_REFRESH && loadingSize >= Math.abs(newScrollValue)) {
				setState(State.PULL_TO_REFRESH);
			} else if (state != State.RELEASE_TO_REFRESH && loadingSize < Math.abs(newScrollValue)) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	protected final void setHeaderScroll(int value) {
		final int maximumPullScroll = Math.round(getHeight() / FRICTION);
		if (maximumPullScroll > 0) {
			value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
		}
		scrollTo(0, value);
	}

	protected final void smoothScrollTo(int scrollValue) {
		if (currentSmoothScrollRunnable != null) {
			currentSmoothScrollRunnable.stop();
		}
		if (getScrollY() != scrollValue) {
			currentSmoothScrollRunnable = new SmoothScrollRunnable(getScrollY(), scrollValue);
			post(currentSmoothScrollRunnable);
		}
	}

	final class SmoothScrollRunnable implements Runnable {
		private final Interpolator interpolator = new DecelerateInterpolator();
		private final int scrollToY;
		private final int scrollFromY;
		private boolean continueRunning = true;
		private long startTime = -1;

		SmoothScrollRunnable(int fromY, int toY) {
			scrollFromY = fromY;
			scrollToY = toY;
		}

		@Override
		public void run() {
			if (startTime == -1) {
				startTime = AnimationUtils.currentAnimationTimeMillis();
			} else {
				long normalizedTime = (1000 * (AnimationUtils.currentAnimationTimeMillis() - startTime))
						/ SMOOTH_SCROLL_DURATION_MS;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
				final int deltaY = Math.round((scrollFromY - scrollToY)
						* interpolator.getInterpolation(normalizedTime / 1000f));
				scrollTo(0, scrollFromY - deltaY);
			}
			if (continueRunning && scrollToY != getScrollY()) {
				ViewCompatHelper.postCompat(PullToRefreshBase.this, this);
			}
		}

		void stop() {
			continueRunning = false;
			removeCallbacks(this);
		}
	}
}
