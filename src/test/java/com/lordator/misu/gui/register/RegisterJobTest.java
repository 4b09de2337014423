package com.lordator.misu.gui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.gui.login.LoginViewActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.handler.function.register.RegisterFunc;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.p2pcommon.lock.SynLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** register by phone (SMS code, name, password), then the app is logged in; a taken name is refused. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest extends MisuAppBase {

	@Test
	public void registerByPhoneThenLoggedIn() throws Exception {
		Activity login = Robolectric.buildActivity(LoginViewActivity.class, startFromLauncher()).setup().get();
		login.findViewById(R.id.login_tv_regist).performClick();
		Activity byPhone = Robolectric.buildActivity(RegActivityByPhone.class, waitStarted(login)).setup().get();
		EditText phone = byPhone.findViewById(R.id.please_enter_the_phone_number_et);

		phone.setText("1380000002");
		byPhone.findViewById(R.id.get_sms_verification_code_btn).performClick();
		waitFor("the wrong phone dialog", () -> dialogText().contains("手机号格式不正确"));
		assertTrue(server.store.smsCodes.isEmpty());

		phone.setText("13800000021");
		byPhone.findViewById(R.id.get_sms_verification_code_btn).performClick();
		waitFor("the send code dialog", () -> dialogText().contains("13800000021"));
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_warn_tv_4).performClick();
		waitFor("the SMS code", () -> server.store.smsCodes.containsKey("13800000021"));
		waitFor("the code sent notice", () -> !ShadowDialog.getLatestDialog().isShowing()
				|| dialogText().contains("验证码发送成功"));
		((EditText) byPhone.findViewById(R.id.please_enter_the_verification_code_sms_et))
				.setText(server.store.smsCodes.get("13800000021"));
		byPhone.findViewById(R.id.complete_registration_btn).performClick();

		Intent toName = waitStarted(byPhone);
		assertEquals(RegActivitySetName.class.getName(), toName.getComponent().getClassName());
		Activity setName = Robolectric.buildActivity(RegActivitySetName.class, toName).setup().get();
		((EditText) setName.findViewById(R.id.setup_username_input)).setText("carol");
		setName.findViewById(R.id.next_step_btn).performClick();

		Activity three = Robolectric.buildActivity(RegActivityThree.class, waitStarted(setName)).setup().get();
		((EditText) three.findViewById(R.id.setup_password_input)).setText("abc123");
		((EditText) three.findViewById(R.id.confirm_password_input)).setText("abc123");
		three.findViewById(R.id.next_step_btn).performClick();

		Intent main = waitStarted(three);
		assertEquals(MainFuncActivity.class.getName(), main.getComponent().getClassName());
		MxUserS carol = server.store.byAccount("13800000021");
		assertEquals("carol", carol.name);
		assertEquals(carol.timeKey, MXPathMgr.userKey);
		assertEquals(carol.timeKey.longValue(), MXApplication.getInstance().getTimekey());
		assertEquals("13800000021", ((MxUserS) MXDBMgr.getVDataByTimeKey(carol.timeKey, MxUserS.class)).telphone);
		Robolectric.buildActivity(MainFuncActivity.class, main).setup();

		// a taken name is refused with its own result code
		MxUserS again = new MxUserS();
		again.name = "carol";
		again.pwd = "x";
		assertEquals(RegisterFunc.REG_RESULT_USER_EXTES, RegisterFunc.doRegisterUser(new SynLock(), again, 0, null));
	}
}
