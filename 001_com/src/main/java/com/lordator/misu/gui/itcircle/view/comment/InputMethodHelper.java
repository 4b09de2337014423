/*
 * Detects the soft keyboard opening and closing in an Activity by watching the decor view's
 * visible display frame after each layout pass. attachToActivity must be called first: it switches
 * the window to pan mode, records the screen height, and installs the listener. That listener
 * reports the keyboard height, or its hiding, to the registered onInputChangeListener.
 */
package com.lordator.misu.gui.itcircle.view.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

/**
 * 用来监听键盘的高度
 */
public class InputMethodHelper {
	/**
	 * Full display height in pixels, read once at attach. A visible frame whose bottom equals it
	 * means no keyboard covers the window.
	 */
	private int screenHeight;
	
	private int inputHeight = 0;
	/**
	 * Visible bottom from the previous layout pass. It is 0 until the first pass, so the first
	 * pass never reports a show.
	 */
	private int mLastDisplayHeight = 0;
	private Rect displayRect = new Rect();
	private onInputChangeListener onInputChangeListener = null;
	
	@SuppressLint("NewApi")
	public void attachToActivity(final Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		screenHeight = activity.getResources().getDisplayMetrics().heightPixels; 
		final View decodeView = activity.getWindow().getDecorView();
		decodeView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				
				decodeView.getWindowVisibleDisplayFrame(displayRect);
				// Hide is reported when the frame is back to full height and a keyboard height was
				// recorded earlier.
				if (inputHeight != 0 && displayRect.bottom == screenHeight) {
					if (onInputChangeListener != null) 
						onInputChangeListener.onInputWindowHide();
				}
				
				if (mLastDisplayHeight != 0 && mLastDisplayHeight > displayRect.bottom) {
					// A shrinking frame means the keyboard opened. With screenHeight 1920 and a
					// bottom of 1100, inputHeight is 820.
					inputHeight = screenHeight - displayRect.bottom;
					if (onInputChangeListener != null) 
						onInputChangeListener.onInputWindowShow(inputHeight);
				}
				
				mLastDisplayHeight = displayRect.bottom;
			}
		});
	}
	
	public void setOnInputChangeListener(onInputChangeListener onInputChangeListener) {
		this.onInputChangeListener = onInputChangeListener;
	}
	
	public interface onInputChangeListener {
		void onInputWindowShow(int inputHeight);
		
		void onInputWindowHide();
	}
}
