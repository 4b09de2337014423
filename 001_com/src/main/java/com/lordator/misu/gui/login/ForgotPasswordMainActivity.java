/*
 * First step of the password reset: it takes an account name and asks the server in the background
 * whether the account exists, filling an MxUserS with its bound phone and time key. It then opens
 * ForgotPasswordActivity with those two values. An account without a bound phone gets a toast, and
 * an unknown account shows an inline warning that the next edit hides. The wait dialog and the
 * task are linked: dismissing the dialog cancels the task held in the task field.
 */
package com.lordator.misu.gui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.handler.function.login.LoginFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.WaitDialog;
import com.lordator.msc.common.msc.vos.mx.MxUserS;

public class ForgotPasswordMainActivity extends MxBaseActivity implements
		View.OnClickListener {

	private EditText nameEdit;
	private Button nextStep;
	private InputMethodManager manager;
	private RelativeLayout errorWarn;
	private WaitDialog waitDialog;
	/**
	 * Kept in a field so the dialog's dismiss listener can cancel it; each check replaces it.
	 */
	AsyncTask<String, Integer, Integer> task;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.activity_forgot_password_main);
		initView();
	}

	private void initView() {
		nameEdit = (EditText) findViewById(R.id.setup_username_hint_et);
		nextStep = (Button) findViewById(R.id.next_step_btn);
		nextStep.setOnClickListener(this);
		// 取消找回密码界面
		findViewById(R.id.loca_show_btncancle).setOnClickListener(this);

		errorWarn = (RelativeLayout) findViewById(R.id.fg_pwd_error_warning);
		nameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// beforeTextChanged runs just before each edit, so the warning clears as the user
				// starts changing the name.
				errorWarn.setVisibility(View.INVISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		waitDialog = new WaitDialog(this).setText("请稍候...");
		waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// If the user closes the dialog while the request runs, cancel(true) interrupts
				// the background work. AsyncTask then delivers onCancelled instead of
				// onPostExecute, so no navigation happens.
				if(task!=null){
					task.cancel(true);
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(ForgotPasswordMainActivity.this,
					LoginViewActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.loca_show_btncancle:
			Intent intent = new Intent(ForgotPasswordMainActivity.this,
					LoginViewActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.next_step_btn:
			String userName = nameEdit.getText().toString().trim();
			// trim never returns null, so in practice this only rejects an empty name.
			if (userName != null && !userName.equals("")) {
				checkUser(userName);
			} else {
				MToast.makeText(this, "请输入您的账号");
			}
			break;
		}
	}

	private void checkUser(String userNmae) {
		waitDialog.show();
		task = new AsyncTask<String, Integer, Integer>() {

			// Created and filled on the background thread by ForgetPwdAndCheckAccount, and read in
			// onPostExecute once that call has returned.
			MxUserS user = null;

			@Override
			protected Integer doInBackground(String... params) {
				user = new MxUserS();
				return LoginFunc.ForgetPwdAndCheckAccount(params[0], user);
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				waitDialog.dismiss();
				// 0 means the account was found. Any other value shows the inline warning.
				if (result == 0) {
					if (user.telphone != null && !user.telphone.isEmpty()) {
						finish();
						Intent intent = new Intent(
								ForgotPasswordMainActivity.this,
								ForgotPasswordActivity.class);
						// timeKey is unboxed here, so a found account must come back with a time
						// key set.
						intent.putExtra("TIMEKEY", user.timeKey.longValue());
						intent.putExtra("TELPHONE", user.telphone);
						startActivity(intent);
					} else {
						MToast.makeText(
										ForgotPasswordMainActivity.this,
										"该账号未绑定手机号，请去网站通过邮箱找回密码！");
					}
				} else {
					errorWarn.setVisibility(View.VISIBLE);
				}
				
			}
		};
		task.execute(userNmae);
	}

}
