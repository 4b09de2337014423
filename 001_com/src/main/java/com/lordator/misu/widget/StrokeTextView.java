package com.lordator.misu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描边文字：先用描边色画一遍文字轮廓，再正常画文字。
 */
public class StrokeTextView extends TextView {

	private int strokeColor;
	private float strokeWidth;

	public StrokeTextView(Context context) {
		this(context, null);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokeColor = getCurrentTextColor();
		strokeWidth = 2 * context.getResources().getDisplayMetrics().density;
	}

	public void setStrokeColor(int color) {
		this.strokeColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (layout != null) {
			TextPaint paint = getPaint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(strokeColor);
			canvas.save();
			canvas.translate(getTotalPaddingLeft() + getScrollX(), getTotalPaddingTop() + getScrollY());
			layout.draw(canvas);
			canvas.restore();
			paint.setStyle(Paint.Style.FILL);
		}
		super.onDraw(canvas);
	}
}
