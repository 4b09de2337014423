/*
 * Final step of the reset: it reads the time key and phone forwarded by the code-check screen and
 * checks that the two typed passwords match and meet the format rule. It then sends the MD5 hash
 * of the new password with the key and phone to the server in the background, and returns to login
 * on success. One warning layout serves both failures; its text is swapped for each case, and any
 * edit in either field hides it.
 */
package com.lordator.misu.gui.login;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.WaitDialog;
import com.lordator.utils.encrypt.MD5Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotPasswordActivityThird extends MxBaseActivity implements
		View.OnClickListener {

	private InputMethodManager manager;
	private EditText newpwd1;
	private EditText newpwd2;
	private Button confirmBT;
	/**
	 * Taken from the "TIMEKEY" extra. It is -1 when absent, and changePwd then skips the update.
	 */
	private long userkey;
	private WaitDialog waitDialog;
	private TextView waringTv;
	private RelativeLayout warnRL;
	private String telphone;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forgot_password_3);
		initView();
		Intent intent = getIntent();
		userkey = intent.getLongExtra("TIMEKEY", -1);
		telphone = intent.getStringExtra("TELPHONE");
	}

	private void initView() {
		newpwd1 = (EditText) findViewById(R.id.fg_pwd_new_pwd1);
		newpwd2 = (EditText) findViewById(R.id.fg_pwd_new_pwd2);
		confirmBT = (Button) findViewById(R.id.fg_pwd_confirm_pwd);
		confirmBT.setOnClickListener(this);
		// 取消找回密码界面
		findViewById(R.id.loca_show_btncancle).setOnClickListener(this);
		waringTv = (TextView) findViewById(R.id.fg_pwd_three_warning_tv);
		warnRL = (RelativeLayout) findViewById(R.id.fg_pwd_pwd_not_match_warning);
		warnRL.setVisibility(View.INVISIBLE);
		newpwd1.addTextChangedListener(watcher);
		newpwd2.addTextChangedListener(watcher);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		waitDialog = new WaitDialog(this).setText("请稍候...");
	}

	/**
	 * One watcher is attached to both password fields, so editing either one hides the warning.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			warnRL.setVisibility(View.INVISIBLE);
		}
	};

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.loca_show_btncancle:
			Intent intent = new Intent(ForgotPasswordActivityThird.this,
					LoginViewActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.fg_pwd_confirm_pwd:
			changePwd();
			break;

		default:
			break;
		}

	}

	private void changePwd() {
		String newpassword1 = newpwd1.getText().toString();
		String newpassword2 = newpwd2.getText().toString();
		// The match check runs before the format check. Two different passwords that are also both
		// invalid therefore show the mismatch message.
		if (!newpassword1.equals(newpassword2)) {
			waringTv.setText("前后密码输入不一致");
			warnRL.setVisibility(View.VISIBLE);
			return;
		}
		if (!checkPassword(newpassword1)) {
			waringTv.setText("密码格式不正确");
			warnRL.setVisibility(View.VISIBLE);
			return;
		}
		// If the phone or key is missing, nothing is sent and no message appears.
		if (telphone != null && telphone.length() > 0 && userkey != -1) {
			// newpassword2 equals newpassword1 at this point. The server receives the MD5 hex
			// string, not the typed text.
			final String password = MD5Utils.getStringMD5(newpassword2);
			waitDialog.show();
			MUIWork<Boolean, Integer> task = new MUIWork<Boolean, Integer>() {

				@Override
				protected Boolean doBackgroundThread() {
					return UserFunc.doUpdatePassword(userkey, telphone,
							password);
				}

				@Override
				protected void doMUIThreadFinish() {
					waitDialog.dismiss();
					// On false the dialog closes and the screen stays open with no message.
					if (getValue()) {
						MToast.makeText(ForgotPasswordActivityThird.this,
								"密码修改成功");
						Intent intent = new Intent(
								ForgotPasswordActivityThird.this,
								LoginViewActivity.class);
						startActivity(intent);
						finish();
					}
				}
			};
			task.execute();
		}

	}

	/**
	 * 密码检查
	 * 
	 * @param password
	 * @return
	 */
	private boolean checkPassword(String password) {
		// The do/while(false) lets each failed rule break out to the single return with bret still
		// false. A password passes when it has 6 to 20 characters, no space, and at least two of:
		// digit, ASCII letter, listed punctuation. For example, "abc123" passes with letter and
		// digit, "abcdef" fails with one class, and "ab 12345" fails on the space.
		boolean bret = false;
		int len = 0;
		int typt = 0;
		do {
			if (null == password)
				break;

			len = password.length();
			if (len < 6 || len > 20)
				break;

			if (password.contains(" ")) {
				break;
			}

			if (isRule(password, ".*\\d+.*"))
				typt += 1;

			if (isRule(password, ".*[A-Za-z].*"))
				typt += 1;

			// Characters outside these three classes, such as non-ASCII letters, count toward the
			// length but toward no class.
			if (isRule(password, ".*[\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\_\\=\\+\\\\\\|\\[\\{\\}\\]\\;\\:\\'\"\\,\\<\\.\\>\\/\\?].*")) {
				typt += 1;
			}

			if (typt < 2)
				break;

			bret = true;

		} while (false);

		return bret;
	}

	/**
	 * matches() must cover the whole string, which is why every rule is wrapped in leading and
	 * trailing ".*". The pattern is compiled again on each call.
	 */
	private boolean isRule(String nickName, String ruleStr) {
		Pattern namePattern = Pattern.compile(ruleStr);
		Matcher nameMatcher = namePattern.matcher(nickName);
		return nameMatcher.matches();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumed hide the soft keyboard.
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
		// Back leaves the reset flow and opens the login screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(ForgotPasswordActivityThird.this,
					LoginViewActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
