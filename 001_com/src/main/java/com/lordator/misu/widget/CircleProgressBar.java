package com.lordator.misu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：未开始（进度0）时居中显示初始图片，之后画一圈进度弧。
 */
public class CircleProgressBar extends View {

	private Bitmap firstImage;
	private float progress;// 0~100
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
	}

	public void setFirstImageResource(int resId) {
		firstImage = BitmapFactory.decodeResource(getResources(), resId);
		requestLayout();
		invalidate();
	}

	public void setProgress(float progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = firstImage != null ? Math.max(firstImage.getWidth(), firstImage.getHeight())
				: (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		if (progress <= 0 && firstImage != null) {
			canvas.drawBitmap(firstImage, cx - firstImage.getWidth() / 2f, cy - firstImage.getHeight() / 2f, null);
			return;
		}
		float r = Math.min(cx, cy) - paint.getStrokeWidth();
		oval.set(cx - r, cy - r, cx + r, cy + r);
		paint.setColor(0x55FFFFFF);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
	}
}
