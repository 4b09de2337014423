package com.lordator.android.ui.msg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字行竖直居中对齐的图片（表情）Span。
 */
public class CenterVirtualImageSpan extends ImageSpan {

	public CenterVirtualImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	public CenterVirtualImageSpan(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	public CenterVirtualImageSpan(Drawable drawable) {
		super(drawable);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		int height = d.getBounds().height();
		if (fm != null) {
			Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
			int center = (pfm.descent + pfm.ascent) / 2;
			fm.ascent = Math.min(pfm.ascent, center - height / 2);
			fm.descent = Math.max(pfm.descent, center + height / 2);
			fm.top = Math.min(pfm.top, fm.ascent);
			fm.bottom = Math.max(pfm.bottom, fm.descent);
		}
		return d.getBounds().right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Drawable d = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
		canvas.save();
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();
	}
}
