/*
 * Shows the ID, phone and email of a user passed in through the launching intent, and closes on
 * the cancel button. onLoadView inflates the layout and binds the rows before reading the user,
 * because setViewInfo writes to the TextViews that initView assigns. Every row registers this
 * activity as its listener, but onClick handles only the cancel button, so other taps do nothing.
 */
package com.lordator.misu.gui.mainframe.me;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.intent.MIntent;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.msc.common.msc.vos.mx.MxUserS;

/**
 * 账户信息
 */
public class MeAccountInfoActivity extends MxBaseActivity implements View.OnClickListener {
	/**
	 * Kept so its window token can be used to hide the soft keyboard on cancel.
	 */
	private View view;
	private RelativeLayout rID;// 米讯ID
	private RelativeLayout rPersonal;// 个人识别信息
	private RelativeLayout rCompany;// 企业识别信息
	private RelativeLayout rTelNum;// 手机号码
	private RelativeLayout rEmail;// 	邮箱
	private RelativeLayout rPass;//修改密码
	private RelativeLayout rCountSecure;// 账户安全
	private RelativeLayout rTelSecure;// 手机安全
	
	private TextView tvID;
	private TextView tvTel;
	private TextView tvEmail;
	private MxUserS user;
	

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.me_acount_info, null);
		setContentView(view);
		initView();
		// The cast needs the activity to have been started with an MIntent; the "user" extra is
		// read as an MxUserS.
		MIntent mIntent = (MIntent) getIntent();
		user = (MxUserS) mIntent.getVDataExtra("user", MxUserS.class);
		setViewInfo();
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	private void initView() {
		rID = (RelativeLayout) findViewById(R.id.my_mxid_info_rl);
		rID.setOnClickListener(this);
		tvID=(TextView) findViewById(R.id.my_mxid_info_tv);
		tvTel=(TextView) findViewById(R.id.my_mx_tel_num_tv);
		tvEmail=(TextView) findViewById(R.id.my_mx_email_tv);
		rPersonal = (RelativeLayout) findViewById(R.id.my_mx_peisonal_id_rl);
		rPersonal.setOnClickListener(this);
		rCompany = (RelativeLayout) findViewById(R.id.my_mx_company_id_rl);
		rCompany.setOnClickListener(this);
		rTelNum = (RelativeLayout) findViewById(R.id.my_mx_tel_num_rl);
		rTelNum.setOnClickListener(this);
		rEmail = (RelativeLayout) findViewById(R.id.my_mx_email_rl);
		rEmail.setOnClickListener(this);
		rPass=(RelativeLayout) this.findViewById(R.id.my_mx_pass_rl);
		rPass.setOnClickListener(this);
		rCountSecure = (RelativeLayout) findViewById(R.id.my_mx_account_secure_rl);
		rCountSecure.setOnClickListener(this);
		rTelSecure = (RelativeLayout) findViewById(R.id.my_mx_tel_secure_rl);
		rTelSecure.setOnClickListener(this);

		findViewById(R.id.my_me_account_cancle_btn).setOnClickListener(this);
	}

	private void setViewInfo(){
		// A null user or a null field leaves that view's layout text unchanged.
		if(user != null){
			if(user.mxcode != null )
				tvID.setText(user.mxcode);
			if(user.telphone != null){
				tvTel.setText(user.telphone);
			}
			if(user.email != null){
				tvEmail.setText(user.email);
			}
				
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_me_account_cancle_btn:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// isActive() with no argument reports whether any view holds the input method; the
			// keyboard is hidden before finish.
			boolean isOpen = imm.isActive();
			if (isOpen) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			finish();
			break;
		}

	}
}
