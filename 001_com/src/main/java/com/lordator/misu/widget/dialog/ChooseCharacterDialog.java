/*
 * Dialog that lets the user pick buyer or seller with two radio buttons and a confirm button.
 * show(int) first shows the dialog, then inflates a fresh layout, wires the listeners, sets it as
 * window content at two thirds of the screen width, and checks the button for the given character.
 * Each newly checked button is reported through OnCheckedChangeListener as CHARACTER_SELLER or
 * CHARACTER_BUYER. The confirm button only dismisses the dialog.
 */
package com.lordator.misu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;

/**
 * @Description：选择买家还是卖家的对话框
 */
public class ChooseCharacterDialog extends Dialog implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	public static final int CHARACTER_BUYER = 1;
	public static final int CHARACTER_SELLER = 2;

	private OnCheckedChangeListener onCheckedChangeListener;

	public ChooseCharacterDialog(Context context) {
		super(context, R.style.dialog_full_screen_no_back_color);
		setCanceledOnTouchOutside(false);
	}

	public void show(int character) {
		super.show();
		Window window = getWindow();
		// A new view is inflated on every call, so earlier selections are not kept between shows.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_choose_character, null);
		RadioButton java = (RadioButton) view
				.findViewById(R.id.choose_chararter_seller);
		RadioButton javaee = (RadioButton) view
				.findViewById(R.id.choose_character_buyer);
		javaee.setOnCheckedChangeListener(this);
		// The listeners are attached before setChecked below, so the initial selection is also
		// reported to a listener that is already set.
		java.setOnCheckedChangeListener(this);
		TextView confirm = (TextView) view
				.findViewById(R.id.choose_character_confirm);
		confirm.setOnClickListener(this);
		window.setContentView(view);
		window.setLayout(MXApplication.screenWith / 3 * 2,
				LayoutParams.WRAP_CONTENT);
		// Any value other than CHARACTER_SELLER, such as 0 or CHARACTER_BUYER, selects the buyer
		// button.
		if (character == CHARACTER_SELLER) {
			java.setChecked(true);
		} else {
			javaee.setChecked(true);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.choose_chararter_seller:
			// Only the newly checked button is reported, because a change in the radio group also
			// fires once with isChecked false for the button being cleared.
			if (onCheckedChangeListener != null && isChecked) {
				onCheckedChangeListener.onchange(CHARACTER_SELLER);
			}
			break;
		case R.id.choose_character_buyer:
			if (onCheckedChangeListener != null && isChecked) {
				onCheckedChangeListener.onchange(CHARACTER_BUYER);
			}
			break;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public interface OnCheckedChangeListener {
		public void onchange(int character);
	}

	public void setOnCheckedChangeListener(
			OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

}
