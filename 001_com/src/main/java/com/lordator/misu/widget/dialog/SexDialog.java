/*
 * Lets the user pick one of three sex options in an AnimDialog and records the choice as 0, 1 or
 * -1 in the public sexVal. initView inflates the select_sex layout into the inherited dialog and
 * sends taps on all three rows and on the save text to one listener. A row tap checks the matching
 * radio button by hand and stores the value. The save tap closes the dialog and then calls
 * listener.yes(), after which the caller reads sexVal.
 */
package com.lordator.misu.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.lordator.misu.R;

public class SexDialog extends AnimDialog {

	private RadioButton manRb;
	private RadioButton womanRb;
	private RadioButton sexRb;
	private RelativeLayout manRl;
	private RelativeLayout womanRl;
	private RelativeLayout gayRl;

	/**
	 * Holds 0 for the man row, 1 for the woman row and -1 for the select_sex_gay_rl row, and
	 * setDefaultSex can store any value.
	 */
	public int sexVal;


	public SexDialog(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		View.OnClickListener sexListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.select_sex_man_rl) {
					setChecked(0);
					sexVal = 0;

				} else if (id == R.id.select_sex_woman_rl) {
					setChecked(1);
					sexVal = 1;

				} else if (id == R.id.select_sex_gay_rl) {
					setChecked(-1);
					sexVal = -1;

				} else if (id == R.id.select_sex_save_tv) {
					// The dialog is closed before listener.yes() runs, so the callback sees it
					// already dismissed.
					SexDialog.this.dismiss();
					if (listener != null)
						listener.yes();

				}
			}
		};

		dialogView = LayoutInflater.from(context).inflate(R.layout.select_sex, null);
		dialog.setContentView(dialogView);
		manRb = (RadioButton) dialogView.findViewById(R.id.select_sex_man_rb);
		womanRb = (RadioButton) dialogView.findViewById(R.id.select_sex_woman_rb);
		sexRb = (RadioButton) dialogView.findViewById(R.id.select_sex_default_rb);
		manRl = (RelativeLayout) dialogView.findViewById(R.id.select_sex_man_rl);
		womanRl = (RelativeLayout) dialogView.findViewById(R.id.select_sex_woman_rl);
		gayRl = (RelativeLayout) dialogView.findViewById(R.id.select_sex_gay_rl);

		dialogView.findViewById(R.id.select_sex_save_tv).setOnClickListener(sexListener);

		manRl.setOnClickListener(sexListener);
		womanRl.setOnClickListener(sexListener);
		gayRl.setOnClickListener(sexListener);
	}


	/**
	 * The radio buttons are kept exclusive here by hand, and any value other than 0 or 1 checks
	 * the default button, so setDefaultSex(2) displays like -1.
	 */
	private void setChecked(int sex) {
		if (sex == 0) {
			manRb.setChecked(true);
			womanRb.setChecked(false);
			sexRb.setChecked(false);
		} else if (sex == 1) {
			manRb.setChecked(false);
			womanRb.setChecked(true);
			sexRb.setChecked(false);
		} else {
			manRb.setChecked(false);
			womanRb.setChecked(false);
			sexRb.setChecked(true);
		}
	}


	/**
	 * This uses the radio buttons found in initView, so it must be called only after initView has
	 * run.
	 */
	public void setDefaultSex(int sex) {
		this.sexVal = sex;
		setChecked(sex);
	}

}
