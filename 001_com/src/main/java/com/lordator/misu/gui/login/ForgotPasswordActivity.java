/*
 * Second step of the SMS password reset: it takes an account's time key and bound phone number
 * from the account-check screen, sends a verification code to that phone in the background, and
 * compares the typed code with the code the server returned before opening the new-password
 * screen. A CountDownTimer locks the send button for 60 seconds. The time left is written to
 * shared preferences when the view unloads and picked up again on the next load, so reopening the
 * screen keeps the wait. An incoming SMS broadcast can fill in the code automatically. The fields
 * codeInfo and timeCount are shared: the send task writes them, and the check and unload steps
 * read them.
 */
package com.lordator.misu.gui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.lordator.android.ui.activity.MActivity;
import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.config.MXConfigS;
import com.lordator.misu.handler.function.sms.SMSFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.utils.SysUtils;
import com.lordator.misu.vo.CodeInfo;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.WaitDialog;
import com.lordator.p2pcommon.lock.SynLock;

public class ForgotPasswordActivity extends MActivity implements View.OnClickListener{

	private WaitDialog waitDialog;
	private EditText codeInput;
	private String phonenum;
	/**
	 * Account key from the "TIMEKEY" extra, -1 when the extra is absent; it is passed on unchanged
	 * to the third screen.
	 */
	private long timekey;
	private Button sendSMSBtn, nextStepBtn;
	private TextView bindPhone;
	private InputMethodManager manager;
	private RelativeLayout checkError;
	/**
	 * Response of the last send request, written on the background thread; it stays null until a
	 * send succeeds, and checkCode does nothing while it is null.
	 */
	private CodeInfo codeInfo;
	private TimeCount timeCount;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		initView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		timekey = intent.getLongExtra("TIMEKEY", -1);
		phonenum = intent.getStringExtra("TELPHONE");
		if (phonenum != null && phonenum.length() > 0) {
			SharedPreferences prefer = getSharedPreferences("sendCode", MODE_PRIVATE);
			// The stored end time is now plus the remaining countdown, saved by onUnLoadView. If
			// it lies 25,000 ms in the future, restTime is 25,000 and the button resumes counting
			// down from about 25 seconds.
			long endTime = prefer.getLong("fEndTime", 0);
			long restTime = endTime - System.currentTimeMillis();
			if (restTime > 0) {
				timeCount = new TimeCount(restTime, 1000, sendSMSBtn);
				timeCount.start();
				sendSMSBtn.setBackgroundResource(R.drawable.back_round_blue);
			} else {
				// This timer is created but not started, so the button stays clickable. It still
				// gives onUnLoadView an object whose getCurrentTime returns 0, which means there
				// is nothing to save.
				timeCount = new TimeCount(60 * 1000, 1000, sendSMSBtn);
			}
			bindPhone.setText(phonenum);
		}

	}

	private void initView() {
		//取消找回密码界面
		findViewById(R.id.loca_show_btncancle).setOnClickListener(this);
		checkError = (RelativeLayout) findViewById(R.id.fg_pwd_code_error_warning);
		bindPhone = (TextView) findViewById(R.id.fg_pwd_bind_phone);
		sendSMSBtn = (Button) findViewById(R.id.fg_pwd_send_code);
		sendSMSBtn.setOnClickListener(this);
		codeInput = (EditText) findViewById(R.id.fg_pwd_checkcode_input);
		// Any edit of the code hides the mismatch warning that checkCode may have shown.
		codeInput.addTextChangedListener(textWatcher);
		nextStepBtn = (Button) findViewById(R.id.fg_pwd_phone_next_step);
		nextStepBtn.setOnClickListener(this);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		waitDialog = new WaitDialog(this).setText("请稍候...");
	}
	TextWatcher textWatcher = new TextWatcher() {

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
			checkError.setVisibility(View.INVISIBLE);
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity only gets touches that no view consumed, so tapping empty space dismisses
		// the soft keyboard.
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
		// Back goes to the login screen explicitly, because the account-check screen finished
		// itself before this one opened.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(ForgotPasswordActivity.this,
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

	/**
	 * 发送验证码
	 * 
	 * @param phoneNum
	 */
	private void sendSMSCode(final String phoneNum) {
		waitDialog.show();
		// The background part maps the send result to 0 (a response came back) or 1 (null). The
		// finishing part reads that value through getValue to pick the success or retry state.
		MUIWork<Integer, Integer> task = new MUIWork<Integer, Integer>() {

			@Override
			protected void doMUIThreadFinish() {
				waitDialog.dismiss();
				if (getValue() == 0) {
					MToast.makeText(ForgotPasswordActivity.this, "验证码发送成功");
					sendSMSBtn.setBackgroundResource(R.drawable.back_round_blue);
					// The field is replaced by a fresh 60-second timer, so onUnLoadView later
					// saves this timer's remaining time.
					timeCount = new TimeCount(60000, 1000, sendSMSBtn);
					timeCount.start();
				} else {
					MToast.makeText(ForgotPasswordActivity.this, "验证码发送失败");
					// On failure any running countdown stops, and the button becomes clickable
					// again with a retry label.
					timeCount.cancel();
					sendSMSBtn.setClickable(true);
					sendSMSBtn.setBackgroundColor(getResources().getColor(
							R.color.color_yellow));
					sendSMSBtn.setTextColor(getResources().getColor(
							R.color.white));
					sendSMSBtn.setText("重新发送");
				}

			}

			@Override
			protected Integer doBackgroundThread() {
				SynLock lock = new SynLock();
				// codeInfo holds the expected code and the user record that checkCode later
				// compares against.
				codeInfo = SMSFunc.doSendSMS(lock, phoneNum);
				if (codeInfo == null) {
					return 1;
				} else {
					return 0;
				}
			}
		};
		task.execute();
	}

	/**
	 * Continues only when all three match: codeInfo.isAccount is true, the typed code equals
	 * codeInfo.code, and the phone equals the phone in the response's user record. Any mismatch
	 * shows the inline warning instead.
	 */
	private void checkCode(String phonenum, String code, long timekey) {
		if (codeInfo == null || phonenum == null) {
			return;
		}

		// onClick trims the input, so input made only of spaces is treated as empty here.
		if (code == null || code.length() <= 0) {
			MToast.makeText(this, "请输入验证码！");
			return;
		}

		if (codeInfo.isAccount && code.equals(codeInfo.code)
				&& phonenum.equals(codeInfo.user.telphone)) {
			Intent intent = new Intent(ForgotPasswordActivity.this,
					ForgotPasswordActivityThird.class);
			intent.putExtra("TIMEKEY", timekey);
			intent.putExtra("TELPHONE", phonenum);
			startActivity(intent);
			finish();
		} else {
			checkError.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.loca_show_btncancle:
			finish();
			Intent intent = new Intent(ForgotPasswordActivity.this,
					LoginViewActivity.class);
			startActivity(intent);
			break;
		case R.id.fg_pwd_send_code:
			// The code is always sent to the phone number taken from the intent; this screen
			// cannot enter a different number.
			sendSMSCode(phonenum);
			break;
		case R.id.fg_pwd_phone_next_step:
			String code = codeInput.getText().toString().trim();
			checkCode(phonenum, code, timekey);
			break;
		default:
			break;
		}

	};

	/**
	 * 验证码计时器
	 */
	private class TimeCount extends CountDownTimer {

		private Button sendsmButton;
		/**
		 * Last millisUntilFinished seen by onTick. It is 0 before the first tick and after
		 * onFinish, and onUnLoadView treats 0 as no countdown to keep.
		 */
		private long currentTime = 0;

		public TimeCount(long millisInFuture, long countDownInterval,
				Button sendsmButton) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			this.sendsmButton = sendsmButton;
		}

		public void onFinish() {// 计时完毕时触发
			currentTime = 0;
			sendsmButton.setBackgroundResource(R.drawable.back_round_yellow);
			sendsmButton.setText("重新发送");
			sendsmButton.setClickable(true);
		}

		/**
		 * The label uses integer division, so 59,400 ms shows 59 seconds. The button is made
		 * unclickable again on every tick.
		 */
		public void onTick(long millisUntilFinished) {// 计时过程显示
			currentTime = millisUntilFinished;
			sendsmButton.setClickable(false);
			sendsmButton.setText(millisUntilFinished / 1000 + "秒后重新发送");
		}

		public long getCurrentTime() {
			return currentTime;
		}
	}

	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		// The message body is taken only from the configured sender, and the code is extracted
		// from it. Setting the text also fires textWatcher, which hides the error warning.
		String smsCode = SysUtils.getShortMessageContent(intent,
				MXConfigS.MX_CHECK_CODE_SENDER);
		String code = SysUtils.getCheckCode(smsCode);
		if (code != null) {
			codeInput.setText(code);
		}
	}

	@Override
	public void onUnLoadView() {
		super.onUnLoadView();
		// Remaining time is turned into an absolute end time. For example, 30,000 ms left stores
		// now + 30,000, which initData later converts back into restTime.
		long cuurentTime = timeCount.getCurrentTime();
		if (cuurentTime > 0) {
			SharedPreferences prefer = getSharedPreferences("sendCode", MODE_PRIVATE);
			prefer.edit().putLong("fEndTime", System.currentTimeMillis() + cuurentTime).commit();
		}
		// The timer is cancelled so that it stops ticking against the views of an unloaded screen.
		timeCount.cancel();
	}
}
