/*
 * Wraps a plain Dialog whose content view a subclass creates in initView() and which plays the
 * modal_in animation each time it is shown. The constructor loads the animation, creates the
 * dialog, then calls initView(). show() installs the view and the window size on the first call
 * only, and later calls just restart the animation. addListener only stores the callback for
 * subclasses to use.
 */
package com.lordator.misu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationSet;

import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.widget.animaloader.OptAnimationLoader;

/**
 * @Description：带动画的Dialog
 */
public abstract class AnimDialog {

	public View dialogView;
	public Dialog dialog;
	public Window window;
	public Context context;
	public AnimationSet animIn;
	public DialogListener listener;

	public AnimDialog(Context context) {
		this.context = context;
		animIn = (AnimationSet) OptAnimationLoader.loadAnimation(context,
				R.anim.modal_in);

		dialog = new Dialog(context, R.style.dialog_with_black_alpha_background);
		// initView() must assign dialogView, because show() sets it as content and animates it
		// without a null check.
		initView();
	}

	public void dismiss() {
		if (dialogView != null) {
			dialogView.clearAnimation();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public AnimDialog show() {
		if (dialog != null) {
			dialog.show();
			// The window is fetched after dialog.show(), and layout and content are set only once
			// per instance.
			if (window == null) {
				window = dialog.getWindow();
				// The division happens first, so 1081 gives 1081/3*2 = 360*2 = 720 px.
				window.setLayout(MXApplication.screenWith / 3 * 2,
						LayoutParams.WRAP_CONTENT);
				window.setContentView(dialogView);
			}
			dialogView.startAnimation(animIn);
		}
		return this;
	}

	public AnimDialog addListener(DialogListener listener) {
		this.listener = listener;
		return this;
	}

	public Dialog get() {
		return dialog;
	}

	public abstract void initView();

	public interface DialogListener {
		public void yes();
	}

}
