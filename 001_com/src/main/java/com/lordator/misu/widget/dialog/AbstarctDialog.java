/*
 * Base for dialogs whose content is one view that the subclass builds. The constructor calls
 * setContentView() once and installs the result as the window content. It then sizes the window to
 * two thirds of the screen width with wrapped height, and lets the back key cancel it but not an
 * outside touch. findViewById is redirected to that view, so subclasses can look up children right
 * after super() returns.
 */
package com.lordator.misu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;

public abstract class AbstarctDialog extends Dialog {
	private View contentView = null;
	protected Context context = null;

	public AbstarctDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// This runs before the subclass constructor body and field initializers, so an override
		// may use context but not the subclass's own fields.
		contentView = setContentView();

		getWindow().setContentView(contentView);

		// Example: screenWith 1080 gives (1080*2)/3 = 720 px wide; subclasses may call setSize
		// again to override it.
		setSize((MXApplication.screenWith * 2) / 3, LayoutParams.WRAP_CONTENT);

		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}

	public AbstarctDialog(Context context) {
		this(context, R.style.dialog_full_screen_no_back_color);
	}

	@Override
	public View findViewById(int id) {
		// Searches only the subclass-built view and returns null if it has not been built.
		return contentView == null ? null : contentView.findViewById(id);
	}

	/**
	 * @return 内容布局view
	 */
	public abstract View setContentView();

	/**
	 * @return the contentView
	 */
	public View getContentview() {
		return contentView;
	}

	public void setSize(int width, int height) {
		getWindow().setLayout(width, height);
	}

	public void setGravity(int gravity) {
		getWindow().setGravity(gravity);
	}

	public void setAnimationStyle(int animStyle) {
		getWindow().setWindowAnimations(animStyle);
	}

}
