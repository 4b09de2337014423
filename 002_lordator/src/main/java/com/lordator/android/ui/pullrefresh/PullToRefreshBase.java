package com.lordator.android.ui.pullrefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lordator.android.ui.pullrefresh.internal.LoadingLayout;

/**
 * 下拉刷新 / 上拉加载的容器：头部、可刷新的View、尾部竖直排列。
 * 拉动距离超过头部高度后松手即进入刷新状态并回调监听，调用 onRefreshComplete 结束。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements ILoadingLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean canPullStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	public interface OnFirstItemVisibleListener {
		void onFirstItemVisible();
	}

	private static final float FRICTION = 2.0f;

	private final T refreshableView;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int touchSlop;
	private final int refreshHeight;
	private Mode mode = Mode.PULL_FROM_START;
	private Mode pullMode = null;
	private OnRefreshListener2<T> refreshListener;
	private boolean refreshing = false;
	private boolean beingDragged = false;
	private float initialMotionY, lastMotionY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = Math.round(60 * getResources().getDisplayMetrics().density);
		headerLayout = new LoadingLayout(context, "下拉刷新");
		footerLayout = new LoadingLayout(context, "上拉加载更多");
		refreshableView = createRefreshableView(context, attrs);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// the list sits in a FrameLayout, as in upstream PullToRefresh (callers cast its layout params)
		FrameLayout wrapper = new FrameLayout(context);
		wrapper.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	protected LoadingLayout getHeaderLayout() {
		return headerLayout;
	}

	protected LoadingLayout getFooterLayout() {
		return footerLayout;
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode == null ? Mode.DISABLED : mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.refreshListener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * 进入刷新状态并回调监听；PULL_FROM_START 对应下拉，PULL_FROM_END 对应上拉。
	 */
	public void setRefreshing(Mode from) {
		if (refreshing) {
			return;
		}
		refreshing = true;
		pullMode = from == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
		LoadingLayout layout = pullMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
		layout.setState(3);
		setLayoutHeight(layout, refreshHeight);
		if (refreshListener != null) {
			if (pullMode == Mode.PULL_FROM_END) {
				refreshListener.onPullUpToRefresh(this);
			} else {
				refreshListener.onPullDownToRefresh(this);
			}
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		beingDragged = false;
		headerLayout.setState(0);
		footerLayout.setState(0);
		setLayoutHeight(headerLayout, 0);
		setLayoutHeight(footerLayout, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialMotionY = lastMotionY = ev.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastMotionY;
			if (!beingDragged && Math.abs(dy) > touchSlop) {
				if (dy > 0 && mode.canPullStart() && isReadyForPullStart()) {
					pullMode = Mode.PULL_FROM_START;
					beingDragged = true;
				} else if (dy < 0 && mode.canPullEnd() && isReadyForPullEnd()) {
					pullMode = Mode.PULL_FROM_END;
					beingDragged = true;
				}
				if (beingDragged) {
					initialMotionY = lastMotionY = ev.getY();
				}
			}
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!beingDragged) {
			return false;
		}
		LoadingLayout layout = pullMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
		float pulled = pullMode == Mode.PULL_FROM_END ? initialMotionY - ev.getY() : ev.getY() - initialMotionY;
		int distance = Math.round(Math.max(0f, pulled) / FRICTION);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			lastMotionY = ev.getY();
			layout.setState(distance >= refreshHeight ? 2 : 1);
			setLayoutHeight(layout, distance);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			if (distance >= refreshHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				setRefreshing(pullMode);
			} else {
				onRefreshComplete();
			}
			break;
		}
		return true;
	}

	private void setLayoutHeight(View layout, int height) {
		LayoutParams lp = (LayoutParams) layout.getLayoutParams();
		lp.height = height;
		layout.setLayoutParams(lp);
	}

	@Override
	public void setPullLabel(CharSequence label) {
		headerLayout.setPullLabel(label);
		footerLayout.setPullLabel(label);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		headerLayout.setRefreshingLabel(refreshingLabel);
		footerLayout.setRefreshingLabel(refreshingLabel);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		headerLayout.setReleaseLabel(releaseLabel);
		footerLayout.setReleaseLabel(releaseLabel);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		headerLayout.setLoadingDrawable(drawable);
		footerLayout.setLoadingDrawable(drawable);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		headerLayout.setLastUpdatedLabel(label);
		footerLayout.setLastUpdatedLabel(label);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		headerLayout.setTextTypeface(tf);
		footerLayout.setTextTypeface(tf);
	}
}
