/*
 * Phone-number registration screen. The user enters a number, confirms it in a dialog and requests
 * an SMS code; on success a 60-second countdown disables the send button, and any time left is
 * saved to the "sendCode" preferences on unload so a reopened screen resumes the countdown.
 * Completing needs a non-empty code, the same number used when sending, a successful send and a
 * match with codeInfo.code; then an existing account is logged in, or the phone, user type and
 * optional invitation code go on to RegActivitySetName. Incoming SMS broadcasts fill the code
 * field, and back or cancel returns to LoginViewActivity.
 */
package com.lordator.misu.gui.register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.config.MXConfigS;
import com.lordator.misu.gui.MainActivity;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.login.LoginViewActivity;
import com.lordator.misu.handler.function.sms.SMSFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.system.MXSystem;
import com.lordator.misu.utils.SysUtils;
import com.lordator.misu.vo.CodeInfo;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.ChooseCharacterDialog;
import com.lordator.misu.widget.dialog.WarnDialog;
import com.lordator.misu.widget.dialog.YesOrNoDialog;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通过手机注册界面
 */
public class RegActivityByPhone extends MxBaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private EditText phoneEdit;
	private EditText codeEdit;
	private Button sendSMSCodeBtn;
	private Button completeBtn;
	private InputMethodManager manager;
	private WarnDialog wDialog;
	private TimeCount timeCount;
	/**
	 * Set only by the result of the last send; register refuses to compare codes unless it is
	 * true.
	 */
	private boolean isSuccess;
	private YesOrNoDialog mDialog;
	/**
	 * Written on the background thread in send; null after a failed send, and only read once
	 * isSuccess is true.
	 */
	private CodeInfo codeInfo;
	/**
	 * Captured when the send dialog opens, before the user confirms, and compared with the phone
	 * field in register.
	 */
	private String beforePhone;
	private ChooseCharacterDialog chooseCharacterDialog;
	/**
	 * 用户类型
	 * <p>
	 * 1 : 商家 2 ： 厨友
	 */
	private int userType = 2;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.reg_activity_by_phone);
		init();
		addListener();
	}

	private void addListener() {
		sendSMSCodeBtn.setOnClickListener(btnOnClickListener);
		completeBtn.setOnClickListener(btnOnClickListener);
		findViewById(R.id.loca_show_btncancle).setOnClickListener(
				btnOnClickListener);
	}

	/**
	 * 初始化
	 */
	private void init() {
		phoneEdit = (EditText) findViewById(R.id.please_enter_the_phone_number_et);
		codeEdit = (EditText) findViewById(R.id.please_enter_the_verification_code_sms_et);
		sendSMSCodeBtn = (Button) findViewById(R.id.get_sms_verification_code_btn);
		completeBtn = (Button) findViewById(R.id.complete_registration_btn);
		invitation_code_edittext = (EditText)findViewById(R.id.EditText_invitation_code);
		findViewById(R.id.choose_id_rl).setOnClickListener(btnOnClickListener);
		/* 获取上次的时间差 */
		long endTime = getSharedPreferences("sendCode", Context.MODE_PRIVATE).getLong("endTime", 0);
		// Example: if 42000 ms were left when the screen was unloaded, restTime is about 42000 and
		// the countdown resumes from 42 seconds; with nothing saved the default 0 gives a negative
		// value and a fresh, unstarted 60-second timer.
		long restTime = endTime - System.currentTimeMillis();
		if (restTime > 0) {
			timeCount = new TimeCount(restTime, 1000);
			timeCount.start();
			sendSMSCodeBtn
					.setBackgroundColor(getResources().getColor(R.color.white));
			sendSMSCodeBtn.setTextColor(getResources().getColor(
					R.color.print_gray));
		} else {
			timeCount = new TimeCount(60000, 1000);
		}

		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		wDialog = new WarnDialog(this);
		mDialog = new YesOrNoDialog(this);
		chooseCharacterDialog = new ChooseCharacterDialog(this);
		chooseCharacterDialog
				.setOnCheckedChangeListener(new ChooseCharacterDialog.OnCheckedChangeListener() {

					@Override
					public void onchange(int character) {
						userType = character;
					}
				});
	}

	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.get_sms_verification_code_btn:
				// The grey style is set before the phone is validated; it goes back to yellow only
				// in TimeCount.onFinish or after a failed send.
				sendSMSCodeBtn.setBackgroundColor(getResources().getColor(
						R.color.white));
				sendSMSCodeBtn.setTextColor(getResources().getColor(
						R.color.print_gray));
				sendSMSCode();
				break;
			case R.id.complete_registration_btn:
				register();
				break;
			case R.id.choose_id_rl:
				chooseCharacterDialog.show(userType);
				break;
			case R.id.loca_show_btncancle:
				Intent intent = new Intent(RegActivityByPhone.this,
			              LoginViewActivity.class);
				RegActivityByPhone.this.startActivity(intent);
			    RegActivityByPhone.this.finish();
				break;
			}
		}

	};
	EditText invitation_code_edittext;

	/**
	 * 注册
	 */
	private void register() {
		String code = codeEdit.getText().toString();
		if (code == null || "".equals(code)) {
			showErr(2);
		} else {
			// Checks run in order: no send attempted, phone edited since sending, send failed, and
			// only then the code comparison in checkCode.
			if (beforePhone == null) {
				wDialog.setContent("\u8bf7\u5148\u53d1\u9001\u9a8c\u8bc1\u7801").show();
			} else if (!beforePhone.equals(phoneEdit.getText().toString())) {
				wDialog.setContent("\u5f53\u524d\u624b\u673a\u53f7\u548c\u53d1\u9001\u9a8c\u8bc1\u7801\u65f6\u7684\u624b\u673a\u53f7\u4e0d\u4e00\u81f4").show();
			} else {
				if (isSuccess) {
					checkCode();
				} else {
					showErr(2);
				}
			}
		}
	}

	/**
	 * 验证码输入验证
	 */
	private void checkCode() {
		String inputCode = codeEdit.getText().toString();
		// codeInfo is non-null here because isSuccess is set true only when doSendSMS returned a
		// non-null result.
		if (inputCode == null || inputCode.isEmpty()
				|| !inputCode.equals(codeInfo.code)) {
			MToast.makeText(this, "\u9a8c\u8bc1\u5931\u8d25");
		} else if (codeInfo.isAccount) {
			loginIn();
		} else {
			Intent intent = new Intent(this, RegActivitySetName.class);
			intent.putExtra("UTEL", phoneEdit.getText()
					.toString());
			intent.putExtra("UID", userType);
			String invitation_code=invitation_code_edittext.getText().toString();
			if(!TextUtils.isEmpty(invitation_code)){
				intent.putExtra("INVITATION_CODE",  invitation_code);
			}
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 显示错误信息
	 * 
	 * @param way
	 *            错误的类型码
	 */
	private void showErr(int way) {
		// Codes other than 1 and 2 show the dialog with an empty message.
		String errStr = "";
		if (way == 1) {
			errStr = "\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e";
		} else if (way == 2) {
			errStr = "\u9a8c\u8bc1\u7801\u4e0d\u6b63\u786e";
		}
		wDialog.setContent(errStr).show();
	}

	/**
	 * 重新登录过程
	 */
	private void loginIn() {
		if (codeInfo != null) {
			final MxUserS user = codeInfo.user;
			if (user != null) {
				mDialog.setTitleContent("\u60a8\u7684\u624b\u673a\u53f7\u5df2\u7ecf\u6ce8\u518c").setContent("\u662f\u5426\u76f4\u63a5\u8fdb\u5165\u7c73\u8baf");
				mDialog.addListener(new AnimDialog.DialogListener() {

					@Override
					public void yes() {
						showLoading("\u767b\u5f55\u4e2d...", false);
						MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {

							@Override
							protected void doMUIThreadFinish() {
								int nResult = getValue();
								// A non-zero result means doLogin2MX or saving the user threw an
								// exception.
								if (nResult != 0) {
									dismissWithError("\u767b\u5f55\u5931\u8d25", 1);
								} else {
									dismiss();
									// A missing or non-positive timeKey dismisses the loading view
									// but leaves the user on this screen.
									if (user.timeKey != null && user.timeKey > 0) {
										Intent intent = new Intent(
												RegActivityByPhone.this,
												MainActivity.class);
										// Clearing the task means back from MainActivity cannot
										// return to registration.
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										((MXApplication) getApplication())
												.saveLoginTimekey(user.timeKey);
										startActivity(intent);
										finish();
									}
								}
							}

							@Override
							protected Integer doBackgroundThread() {
								try {
									MXSystem.doLogin2MX(user.timeKey);
									MXAppMgr.getInstance().getUserService()
											.doSaveVData(user, MxUserS.class);
									return 0;
								} catch (Exception ex) {
									return 1;
								}
							}
						};
						work.execute();
					}
				});
				mDialog.show();
			}
		}
	}

	/**
	 * 发送短信验证码
	 */
	private void sendSMSCode() {
		if (!checkPhone()) {
			showErr(1);
		} else {
			/* 在发送验证码之前先获取一次手机号 */
			beforePhone = phoneEdit.getText().toString();
			mDialog.setTitleContent("\u53d1\u9001\u9a8c\u8bc1\u7801\u81f3").setContent(
					phoneEdit.getText().toString());
			mDialog.addListener(new AnimDialog.DialogListener() {

				@Override
				public void yes() {
					send();
				}
			});
			mDialog.show();
		}
	}

	/**
	 * 发送
	 */
	private void send() {
		showLoading("\u53d1\u9001\u9a8c\u8bc1\u7801\u4e2d...", false);
		MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {

			@Override
			protected void doMUIThreadFinish() {
				if (getValue() == 0) {
					// A successful send always starts a full 60-second countdown, regardless of
					// any time saved earlier.
					timeCount = new TimeCount(60000, 1000);
					timeCount.start();
					isSuccess = true;
					dismissWdthSuccess("\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f", 1);
				} else {
					dismissWithError("\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25", 1);
					isSuccess = false;
					// Stopping the timer and restoring the button lets the user retry at once
					// after a failure.
					timeCount.cancel();
					sendSMSCodeBtn.setClickable(true);
					sendSMSCodeBtn.setBackgroundColor(getResources().getColor(
							R.color.color_yellow));
					sendSMSCodeBtn.setTextColor(getResources().getColor(
							R.color.white));
					sendSMSCodeBtn.setText("\u91cd\u65b0\u53d1\u9001");
				}

			}

			@Override
			protected Integer doBackgroundThread() {
				SynLock lock = new SynLock();
				codeInfo = SMSFunc.doSendSMS(lock, phoneEdit.getText()
						.toString());
				Log.i("register", "======doSendSMS======");
				// A null result from doSendSMS becomes 1, which takes the failure branch.
				return codeInfo == null ? 1 : 0;
			}
		};
		work.execute();
	}

	/**
	 * 验证手机号
	 * 
	 * @return
	 */
	private boolean checkPhone() {
		String phoneNum = phoneEdit.getText().toString();
		Pattern phonePattern = Pattern
				.compile("^1{1}[3|4|5|6|7|8]{1}(\\d{9})$");
		Matcher phoneMatcher = phonePattern.matcher(phoneNum);
		return phoneMatcher.matches();
	}

	class TimeCount extends CountDownTimer {
		/**
		 * Milliseconds left at the last tick; 0 before the first tick and after finishing, and
		 * read by onUnLoadView to decide whether to save.
		 */
		private long currentTime = 0;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			currentTime = 0;
			sendSMSCodeBtn.setBackgroundColor(getResources().getColor(
					R.color.color_yellow));
			sendSMSCodeBtn.setTextColor(getResources().getColor(R.color.white));
			sendSMSCodeBtn.setText("\u91cd\u65b0\u53d1\u9001");
			sendSMSCodeBtn.setClickable(true);// 获取验证码按钮
		}

		@Override
		public void onTick(long millisUntilFinished) {
			currentTime = millisUntilFinished;
			sendSMSCodeBtn.setClickable(false);
			// Example: 42999 ms left gives 42 followed by the suffix text, since integer division
			// drops the remainder.
			sendSMSCodeBtn.setText(new StringBuffer()
					.append(millisUntilFinished / 1000).append("\u79d2\u540e\u91cd\u65b0\u53d1\u9001")
					.toString());
		}

		public long getCurrentTime() {
			return currentTime;
		}
	}

	/**
	 * 事件捕捉
	 * 
	 * @param event
	 *            手指事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press on an area no child view consumes hides the soft keyboard.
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

	/**
	 * 屏蔽当前activity的返回键
	 * 
	 * @param keyCode
	 *            当前按下的键值
	 * @param event
	 *            事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and always leads to the login screen instead of the previous
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(RegActivityByPhone.this,
					LoginViewActivity.class);
			startActivity(intent);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	/**
	 * 当前radiobutton点击
	 * 
	 * @param group
	 *            当前是哪组radiobutton
	 * @param checkedId
	 *            当前是哪个radiobutton的id
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id is ignored and userType keeps its value.
		switch (checkedId) {
		case R.id.choose_grade_seller:
			userType = 1;
			break;
		case R.id.choose_grade_buyer:
			userType = 2;
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceiveBroadcast(Context context, final Intent intent) {
		super.onReceiveBroadcast(context, intent);
		String content = SysUtils.getShortMessageContent(intent,
				MXConfigS.MX_CHECK_CODE_SENDER); // 获取内容并对内容进行过滤
		String checkCode = SysUtils.getCheckCode(content);
		// When no code can be extracted from the message, the field keeps whatever the user typed.
		if (checkCode != null) {
			codeEdit.setText(checkCode);
		}
	}

	@Override
	public void onUnLoadView() {
		super.onUnLoadView();
		/* 添加的是当前时间与计时器结束时的时间差 */
		long restTime = timeCount.getCurrentTime();
		// Example: 30000 ms left stores now plus 30000 as endTime; nothing is stored once the
		// countdown has finished, and the timer is cancelled either way.
		if (restTime > 0) {
			SharedPreferences preferences = getSharedPreferences("sendCode", Context.MODE_PRIVATE);
			preferences
					.edit()
					.putLong("endTime", System.currentTimeMillis() + restTime)
					.commit();
		}
		timeCount.cancel();
	}
}
