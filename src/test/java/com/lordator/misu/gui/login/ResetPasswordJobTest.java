package com.lordator.misu.gui.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.msc.common.msc.vos.mx.MxUserS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** reset the password by an SMS code, then log in with the new one (the old one fails). */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordJobTest extends MisuAppBase {

	@Test
	public void resetPasswordThenLoginWithTheNewOne() throws Exception {
		MxUserS dave = account("dave", "13800000031", "old123x");
		account("erin", "13800000032", "erin123x");

		Activity login = Robolectric.buildActivity(LoginViewActivity.class, startFromLauncher()).setup().get();
		login.findViewById(R.id.login_tv_findpwd).performClick();
		Activity ask = Robolectric.buildActivity(ForgotPasswordMainActivity.class, waitStarted(login)).setup().get();
		EditText account = ask.findViewById(R.id.setup_username_hint_et);
		account.setText("nobody");
		ask.findViewById(R.id.next_step_btn).performClick();
		waitFor("the unknown account warning",
				() -> ask.findViewById(R.id.fg_pwd_error_warning).getVisibility() == View.VISIBLE);
		account.setText("13800000031");
		ask.findViewById(R.id.next_step_btn).performClick();

		Activity sms = Robolectric.buildActivity(ForgotPasswordActivity.class, waitStarted(ask)).setup().get();
		sms.findViewById(R.id.fg_pwd_send_code).performClick();
		waitFor("the code sent toast", () -> toast().contains("验证码发送成功"));
		((EditText) sms.findViewById(R.id.fg_pwd_checkcode_input)).setText(server.store.smsCodes.get("13800000031"));
		sms.findViewById(R.id.fg_pwd_phone_next_step).performClick();

		Activity third = Robolectric.buildActivity(ForgotPasswordActivityThird.class, waitStarted(sms)).setup().get();
		((EditText) third.findViewById(R.id.fg_pwd_new_pwd1)).setText("new456y");
		((EditText) third.findViewById(R.id.fg_pwd_new_pwd2)).setText("new456y");
		third.findViewById(R.id.fg_pwd_confirm_pwd).performClick();
		Intent back = waitStarted(third);
		assertEquals(LoginViewActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("密码修改成功", toast());

		Activity again = Robolectric.buildActivity(LoginViewActivity.class, back).setup().get();
		EditText pwd = again.findViewById(R.id.login_pwd_input);
		((EditText) again.findViewById(R.id.login_accunt)).setText("dave");
		pwd.setText("old123x");
		again.findViewById(R.id.login_confirm).performClick();
		waitFor("the wrong password dialog", () -> dialogText().contains("用户名或密码错误"));
		pwd.setText("new456y");
		again.findViewById(R.id.login_confirm).performClick();
		assertEquals(MainFuncActivity.class.getName(), waitStarted(again).getComponent().getClassName());
		assertEquals(dave.timeKey, MXPathMgr.userKey);
	}
}
