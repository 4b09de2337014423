/*
 * Shows a small loading dialog: a horizontal panel with a frame-animated icon and an optional text
 * label, built in the constructor and placed in a wrap-content window in onCreate. onStart runs
 * the frame animation and onStop halts it. Chainable setters change the panel background and the
 * text, and setSize stores panel layout params that onCreate reuses. The file also holds helpers
 * for a three-dot fade: initProgress builds the dots, createAnimations builds their staggered
 * fade-ins, and AnimatorPlayer replays the set each time it ends until stop is called.
 */
package com.lordator.misu.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.android.ui.widget.MTextView;
import com.lordator.misu.R;
import com.lordator.misu.utils.ViewUtil;

public class WaitDialog extends Dialog {
	
	private ImageView view ;
	private AnimationDrawable animationDrawable;
	private TextView textView;
	private LinearLayout ll ;
	
	/**
	 * DELAY is the start offset in milliseconds between one dot and the next; DURATION is the
	 * length in milliseconds of each dot's fade.
	 */
	private static final int DELAY =100;
	private static final long DURATION = 600;
	
	private final int spotNums = 3;
	
	private AnimatedView[] spots;
	private AnimatorPlayer mAnimatorPlayer;

	public WaitDialog(Context context) {
		super(context, R.style.dialog_full_screen_no_back_color);
		// Back cancels the dialog, but a touch outside it does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setBackgroundResource(R.drawable.back_gray_stroken);
		
		// dip2px converts density-independent units into pixels for the current screen.
		int padding = (int) ViewUtil.dip2px(context, 8);
		ll.setPadding(padding, padding, padding, padding);
		
		LinearLayout.LayoutParams imageviewParams = new LinearLayout.LayoutParams((int)ViewUtil.dip2px(context, 25), (int)ViewUtil.dip2px(context, 25));
		imageviewParams.gravity = Gravity.CENTER_VERTICAL;
		view = new ImageView(getContext());
		
		view.setBackgroundResource(R.anim.waiting);
		// The cast requires R.anim.waiting to be a frame-by-frame animation list.
		animationDrawable = (AnimationDrawable) view.getBackground();
		
		LinearLayout.LayoutParams textviewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textviewParams.gravity = Gravity.CENTER_VERTICAL;
		textviewParams.leftMargin = (int)ViewUtil.dip2px(context, 12);
		textView  = new MTextView(getContext());
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(15);
		// The label stays hidden until setText receives a non-empty string.
		textView.setVisibility(View.GONE);
		
		ll.addView(view,imageviewParams);
		ll.addView(textView,textviewParams);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(ll.getLayoutParams() != null) {
			setContentView(ll, ll.getLayoutParams());
		} else {
			setContentView(ll);
		}
		// The window wraps the panel, so the full-screen style does not stretch it.
		getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	protected void onStart() {
		// The isRunning check stops a repeated onStart from restarting the frame sequence.
		if(!animationDrawable.isRunning()) {
			animationDrawable.start();
		}
	}
	public WaitDialog setBackgroundColor(int color) {
		if(ll != null) {
			ll.setBackgroundColor(color);
		}
		return this;
	}
	
	/**
	 * Works before or after onCreate; a size set earlier is kept when onCreate adds the panel to
	 * the window.
	 */
	public void setSize(int width,int height) {
		ViewGroup.LayoutParams params = ll.getLayoutParams();
		// New params are created only when the panel has none; existing params are changed in
		// place and then set again.
		if(params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;
		ll.setLayoutParams(params);
	}
	
	public WaitDialog setBackgroundResource(int source) {
		if(ll != null) {
			ll.setBackgroundResource(source);
		}
		return this;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(animationDrawable != null) {
			animationDrawable.stop();
			view.clearAnimation();
		}
		
	}
	
	public WaitDialog setText(String text) {
		// Null or empty text leaves both the label and its visibility unchanged; once the label is
		// shown, later calls never hide it.
		if(textView != null 
				&& text != null
				&& text.length() != 0) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
		return this;
	}
	public WaitDialog setTextColor(int color) {
		if(textView != null) {
			textView.setTextColor(color);
		}
		return this;
	}
	
	public WaitDialog setTextSize(float size) {
		if(textView != null) {
			textView.setTextSize(size);
		}
		return this;
	}
	
	private Animator[] createAnimations() {
		
		// spots must first be built by initProgress, otherwise spots is null here. Example: the
		// start delays are 0, 100 and 200 ms, so the three fades end at 600, 700 and 800 ms.
		Animator[] animators  = new Animator[spotNums];
		for(int i = 0;i < spots.length;i++) {
			// The "alphaFactor" property is driven by reflection through setAlphaFactor and
			// getAlphaFactor on AnimatedView, going from 0 to 1.
			Animator animator = ObjectAnimator.ofFloat(spots[i], "alphaFactor", 0,1);
			animator.setDuration(DURATION);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.setStartDelay(i * DELAY);
			animators[i] = animator;
		}
		return animators;
	}
	
	private AnimatorLayout initProgress(Context context) {
		AnimatorLayout progress = new AnimatorLayout(context);
		
		spots = new AnimatedView[spotNums];
		int size = (int) ViewUtil.dip2px(context, 2);
		
		int h = (int) ViewUtil.dip2px(context, 40);
		for (int i = 0; i < spots.length; i++) {
			AnimatedView spot = new AnimatedView(getContext());
			spot.setBackgroundResource(R.drawable.spot);
			// A target of 1 makes the alpha factor equal to the alpha, and every dot starts fully
			// transparent.
			spot.setTarget(1);
			spot.setAlphaFactor(0);
			progress.addView(spot, size, size);
			spots[i] = spot;
		}
		return progress;
	}

	
	class AnimatorPlayer extends AnimatorListenerAdapter{
		private Animator[] animators;

		/**
		 * Set by stop and read only in onAnimationEnd.
		 */
		private boolean interrupted = false;
		
		public AnimatorPlayer(Animator[] animators) {
			this.animators = animators;
		}
		
		@Override
		public void onAnimationEnd(Animator animation) {
			// Each time a set ends, a new AnimatorSet starts with the same animators, looping the
			// fade. stop does not cut the running round; it only prevents the next one.
			if(!interrupted) {
				animate();
			}
		}

		public void play() {
			animate();
		}

		public void stop() {
			interrupted = true;
		}

		private void animate() {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(animators);
			set.addListener(this);
			set.start();
		}
	}

	private class AnimatorLayout extends FrameLayout {
		
		public AnimatorLayout(Context context) {
			super(context);
		}
	}
	
	class AnimatedView extends View {

		private int target;
		
		public AnimatedView(Context context) {
			super(context);
		}

		public float getXFactor() {
			// With target left at its default of 0, this float division yields infinity or NaN
			// rather than throwing.
			return getX() / target;
		}

		public void setXFactor(float xFactor) {
			setX(target * xFactor);
		}

		public void setTarget(int target) {
			this.target = target;
		}

		public int getTarget() {
			return target;
		}

		public void setAlphaFactor(float alphaFactor) {
			// alpha = target × factor; for example, with target 1 and factor 0.5 the alpha is 0.5.
			setAlpha(target * alphaFactor);
		}

		public float getAlphaFactor() {
			return getAlpha() / target;
		}
	}
}
