/*
 * GridView that caps its measured width at a styled maximum, 800 px by default, when the app's
 * recorded screen width is larger than that maximum.
 */
package com.lordator.misu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;

public class MeasuredGridView extends GridView {

	private int maxWidth;
	
	private final int DEFAULT_MAX_WIDTH = 800;

	public MeasuredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.maxValue);
		// Index 0 of the maxValue styleable; a dimension value is converted to whole pixels.
		maxWidth = array.getDimensionPixelSize(0, DEFAULT_MAX_WIDTH);
		array.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mWidthMeasureSpec = widthMeasureSpec;
		if (MXApplication.screenWith > maxWidth) {
			// The parent's mode is kept and only the size changes: with a 1080 screen and AT_MOST
			// 1080, the grid gets AT_MOST 800.
			mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
		}
		super.onMeasure(mWidthMeasureSpec, heightMeasureSpec);
	}
}
