package com.lordator.misu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

/**
 * 滑动开关：底图在遮罩内左右滑动，外框和按钮画在上面；点击切换选中状态。
 */
public class MXSlidingButton extends CompoundButton {

	private Bitmap bottom, frame, mask, btnNormal, btnPressed;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final PorterDuffXfermode srcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

	public MXSlidingButton(Context context) {
		super(context);
	}

	public MXSlidingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageResource(int bottomId, int frameId, int maskId, int unpressedId, int pressedId) {
		bottom = BitmapFactory.decodeResource(getResources(), bottomId);
		frame = BitmapFactory.decodeResource(getResources(), frameId);
		mask = BitmapFactory.decodeResource(getResources(), maskId);
		btnNormal = BitmapFactory.decodeResource(getResources(), unpressedId);
		btnPressed = BitmapFactory.decodeResource(getResources(), pressedId);
		setClickable(true);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mask == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(mask.getWidth(), mask.getHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean r = super.onTouchEvent(event);
		invalidate();
		return r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mask == null || bottom == null) {
			return;
		}
		Bitmap btn = isPressed() ? btnPressed : btnNormal;
		int w = mask.getWidth();
		int sc = canvas.saveLayer(0, 0, w, mask.getHeight(), null);
		canvas.drawBitmap(mask, 0, 0, paint);
		paint.setXfermode(srcIn);
		// 选中时底图靠左（显示“开”的一半），否则靠右
		canvas.drawBitmap(bottom, isChecked() ? 0 : w - bottom.getWidth(), 0, paint);
		paint.setXfermode(null);
		if (frame != null) {
			canvas.drawBitmap(frame, 0, 0, paint);
		}
		if (btn != null) {
			canvas.drawBitmap(btn, isChecked() ? w - btn.getWidth() : 0, 0, paint);
		}
		canvas.restoreToCount(sc);
	}
}
