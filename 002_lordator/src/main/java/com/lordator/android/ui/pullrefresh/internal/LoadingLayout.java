package com.lordator.android.ui.pullrefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordator.android.ui.pullrefresh.ILoadingLayout;

/**
 * 下拉/上拉时显示的头部或尾部：进度条、提示文字和最后刷新时间。
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final ProgressBar progressBar;
	private final TextView labelView;
	private final TextView subLabelView;
	private CharSequence pullLabel;
	private CharSequence refreshingLabel = "正在加载...";
	private CharSequence releaseLabel = "松开立即刷新";

	public LoadingLayout(Context context, CharSequence pullLabel) {
		super(context);
		this.pullLabel = pullLabel;
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		addView(progressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		labelView = new TextView(context);
		subLabelView = new TextView(context);
		subLabelView.setVisibility(View.GONE);
		texts.addView(labelView);
		texts.addView(subLabelView);
		addView(texts);
		labelView.setText(pullLabel);
	}

	/** 0 未拉动, 1 拉动中, 2 可释放, 3 刷新中 */
	public void setState(int state) {
		progressBar.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
		labelView.setText(state == 3 ? refreshingLabel : state == 2 ? releaseLabel : pullLabel);
	}

	public CharSequence getLabel() {
		return labelView.getText();
	}

	@Override
	public void setPullLabel(CharSequence label) {
		pullLabel = label;
		labelView.setText(label);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		subLabelView.setText(label);
		subLabelView.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		labelView.setTypeface(tf);
		subLabelView.setTypeface(tf);
	}
}
