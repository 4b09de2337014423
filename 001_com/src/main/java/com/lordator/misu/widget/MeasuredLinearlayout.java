/*
 * LinearLayout whose width spec is replaced by 800 px, with its mode unchanged, whenever the app's
 * recorded screen width is over 800; the limit is fixed and ignores XML attributes.
 */
package com.lordator.misu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lordator.misu.application.MXApplication;

public class MeasuredLinearlayout extends LinearLayout {
	
	private final int MAX_WIDTH = 800;

	public MeasuredLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mWidthMeasureSpec = widthMeasureSpec;
		// This compares the screen width, not the incoming spec, so on a wide screen a parent
		// offering 400 is widened to 800.
		if (MXApplication.screenWith > MAX_WIDTH) {
			mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(MAX_WIDTH, MeasureSpec.getMode(widthMeasureSpec));
		}
		super.onMeasure(mWidthMeasureSpec, heightMeasureSpec);
	}
	
}
