/*
 * Shows a small loading indicator that spins an image for as long as the dialog is started. The
 * rotation animator is built in the constructor, begins in onStart and is cancelled and ended in
 * onStop.
 */
package com.lordator.misu.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lordator.misu.R;
import android.animation.ObjectAnimator;

public class SimpleLoadingDialog extends AbstarctDialog {

	private ImageView mImageView;
	private ObjectAnimator mRotateAnimation;
	
	public SimpleLoadingDialog(Context context) {
		super(context);
		
		setSize(80, 80);
		
		// The animator targets whatever mImageView holds at this point, so setContentView() must
		// already have created it.
		mRotateAnimation = ObjectAnimator.ofFloat(mImageView, "rotation", new float[]{0.0f, 360.0f});
		mRotateAnimation.setDuration(2000);
		// The value -1 equals ValueAnimator.INFINITE, so each 2000 ms turn repeats until onStop
		// stops it.
		mRotateAnimation.setRepeatCount(-1);
		mRotateAnimation.setRepeatMode(-1);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		
		setCanceledOnTouchOutside(false);
		
	}

	@Override
	public View setContentView() {
		mImageView = new ImageView(context);
		mImageView.setImageResource(R.anim.progressbar_vertical);
		return mImageView;

	}

	@Override
	protected void onStart() {
		super.onStart();
		mRotateAnimation.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mRotateAnimation.cancel();
		mRotateAnimation.end();
	}
	
}
