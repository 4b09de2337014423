package com.lordator.misu.gui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.config.MXConfigS;
import com.lordator.misu.gui.MainActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.mgr.LoginInfoMgr;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.utils.net.IOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** log in with a wrong then the right password; the account list; a login elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends MisuAppBase {

	@Test
	public void wrongPasswordThenLoginThenLoggedInElsewhere() throws Exception {
		MxUserS alice = account("alice", "13800000011", "secret1");
		account("bob", "13800000012", "secret2");

		Intent next = startFromLauncher();
		assertEquals(LoginViewActivity.class.getName(), next.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(LoginViewActivity.class, next).setup().get();
		EditText account = login.findViewById(R.id.login_accunt);
		EditText pwd = login.findViewById(R.id.login_pwd_input);

		account.setText("13800000011");
		pwd.setText("secret2");
		login.findViewById(R.id.login_confirm).performClick();
		waitFor("the wrong password dialog", () -> dialogText().contains("用户名或密码错误"));
		assertEquals(-1, MXApplication.getInstance().getTimekey());

		pwd.setText("secret1");
		login.findViewById(R.id.login_confirm).performClick();
		Intent main = waitStarted(login);
		assertEquals(MainFuncActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(alice.timeKey, MXPathMgr.userKey);
		assertEquals(alice.timeKey.longValue(), MXApplication.getInstance().getTimekey());
		// the user's own mx.db holds the user, and the account list remembers the login
		waitFor("the account list", () -> !LoginInfoMgr.getInstance().doRead().isEmpty());
		assertEquals("alice", ((MxUserS) MXDBMgr.getVDataByTimeKey(alice.timeKey, MxUserS.class)).name);
		assertEquals(alice.timeKey, LoginInfoMgr.getInstance().doRead().get(0).timeKey);
		Activity frame = Robolectric.buildActivity(MainFuncActivity.class, main).setup().get();

		// the same account logs in on another phone: this one is told and goes back to the start
		IDataIO other = IOUtils.getDataIO(MXConfigS.mx_mainServer);
		try {
			MPack in = new MPack(2012103001);
			in.putLong(2012103204, alice.timeKey);
			assertTrue(other.writeData(in));
			assertTrue(other.readData(new MPack(), 10000));
			MPack device = new MPack(2012103009);
			device.setFromId(alice.timeKey);
			device.putString(2012103319, "another-phone");
			assertTrue(other.writeData(device));
			Intent restart = waitStarted(frame);
			assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		} finally {
			other.close();
		}
		assertTrue(MXApplication.getInstance().is2Login());
		assertEquals(-1, MXApplication.getInstance().getTimekey());

		Activity again = Robolectric.buildActivity(LoginViewActivity.class).setup().get();
		waitFor("the logged in elsewhere dialog", () -> dialogText().contains("您的账号已在别处登录"));
		assertFalse(MXApplication.getInstance().is2Login());
		waitFor("the last account filled in", () -> "alice".equals(
				((EditText) again.findViewById(R.id.login_accunt)).getText().toString()));
		assertNotNull(shadowOf(again));
	}
}
