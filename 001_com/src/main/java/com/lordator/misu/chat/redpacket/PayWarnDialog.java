package com.lordator.misu.chat.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordator.misu.R;
import com.lordator.misu.widget.dialog.AbstarctDialog;

/**
 * 支付警告对话框
 */
public class PayWarnDialog extends AbstarctDialog implements View.OnClickListener{

	/**
	 * Looked up during field initialisation, before the constructor body runs, so the view must
	 * already be available when the base constructor returns.
	 */
	private TextView repeat =(TextView) findViewById(R.id.misubao_pay_warn_repeat_tv);
	public PayWarnDialog(Context context) {
		super(context,R.style.dialog_with_black_alpha_background);
	}

	@Override
	@SuppressLint("InflateParams")
	public View setContentView() {
		return LayoutInflater.from(context).inflate(R.layout.misubao_pay_warn_dialog, null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// No click listener is set on this view here, so this branch runs only if one is attached
		// elsewhere.
		if (id==repeat.getId()) {
			
		}
		
	}

}
