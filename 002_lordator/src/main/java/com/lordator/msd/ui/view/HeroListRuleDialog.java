/*
 * Wraps a Dialog showing one of two rule layouts, picked by the type passed to the constructor. It
 * is built up front, with a close icon that dismisses it. Its width is set to a fraction of the
 * screen only the first time it is shown.
 */
package com.lordator.msd.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.lordator.msd.R;

public class HeroListRuleDialog {
	public Context context;
	public Dialog dialog;
	public View dialogView;
	public Window window;
	int type;

	private ImageView closeImageView;

	@SuppressLint("InflateParams")
	public HeroListRuleDialog(Context context, int type) {
		this.context = context;
		this.type = type;
		dialog = new Dialog(context, R.style.dialog_with_black_alpha_background);
		if (type == 2) {
			dialogView = LayoutInflater.from(context).inflate(
					R.layout.hero_list_rule2, null);
		} else {
			dialogView = LayoutInflater.from(context).inflate(
					R.layout.hero_list_rule, null);
		}
		dialog.setContentView(dialogView);

		closeImageView = (ImageView) dialogView.findViewById(R.id.hero_list_rule_close);
		closeImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * On the first show the window is cached and sized to 84% of the screen width (e.g. 1080 px
	 * gives 907 px). Later calls only reshow, and the instance is returned so calls can be
	 * chained.
	 */
	public HeroListRuleDialog show() {
		if (dialog != null) {
			dialog.show();
			if (window == null) {
				window = dialog.getWindow();
				DisplayMetrics displayMetrics = context.getResources()
						.getDisplayMetrics();
				int screenWith = displayMetrics.widthPixels;
				window.setLayout((int) (screenWith * 0.84),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				window.setContentView(dialogView);
			}
		}
		return this;
	}
}
