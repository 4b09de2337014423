/*
 * RelativeLayout that caps its width spec at a styled maximum, 800 px by default, by comparing
 * against the incoming spec size rather than the screen. When a ratio attribute is set, it also
 * forces an exact height equal to the width divided by that ratio.
 */
package com.lordator.misu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lordator.misu.R;

public class MeasuredRelativeLayout extends RelativeLayout {
	
	private final int MAX_WIDTH = 800;

	private int maxWidth;

	private float ratio = -1;

	public MeasuredRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.maxValue);
		maxWidth = array.getDimensionPixelSize(0, MAX_WIDTH);
		// Index 2 of maxValue; the default -1 means no ratio, and onMeasure checks for that exact
		// value.
		ratio = array.getFloat(2, -1.0f);
		array.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mWidthMeasureSpec = widthMeasureSpec;
		// This width is capped at maxWidth below, so the height follows the capped width: 1080
		// px wide with ratio 2 gives 400 high when width becomes 800.
		int childWidthSize = MeasureSpec.getSize(mWidthMeasureSpec);
		if (childWidthSize > maxWidth) {
			mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
			childWidthSize = maxWidth;
		}
		int mHeightMeasureSpec = heightMeasureSpec;
		if (ratio != -1) {
			// This sets a provisional size from the uncapped specs, and the super.onMeasure call
			// below replaces it.
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
			// The int cast truncates: an 800 width with ratio 3 gives 266.67, so the height is
			// 266.
			mHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize / ratio), MeasureSpec.EXACTLY);
		}
		super.onMeasure(mWidthMeasureSpec, mHeightMeasureSpec);
	}
}
