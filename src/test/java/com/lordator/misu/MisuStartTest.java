package com.lordator.misu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lordator.android.ScreenDump;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.config.MXConfigS;
import com.lordator.misu.gui.MainActivity;
import com.lordator.misu.gui.login.LoginViewActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.handler.function.register.RegisterFunc;
import com.lordator.misu.handler.function.sms.SMSFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.stubs.chat.ChatServer;
import com.lordator.misu.service.push.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;

/**
 * the app starts from its launcher through MXApplication; on a first run the guide pages show,
 * and after the last page the login screen opens; with a stored login key the app logs in by that
 * key against the chat server stand-in and opens the main frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MisuStartTest {

	private ServiceController<PushService> push;
	private ChatServer server;

	@Before
	public void setUp() throws Exception {
		// nothing listens there: the server address is this machine, never a named host
		try (ServerSocket s = new ServerSocket(0)) {
			MXConfigS.mx_mainServer = "127.0.0.1/" + s.getLocalPort();
		}
		// Robolectric does not run bound services by itself: hand it the app's own PushService
		push = Robolectric.buildService(PushService.class).create();
		MXApplication app = MXApplication.getInstance();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
				push.get().onBind(new Intent(app, PushService.class)));
	}

	@After
	public void tearDown() {
		MXIOKeeper keeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (keeper != null) {
			keeper.tryStop();
			keeper.close();
		}
		push.destroy();
		if (server != null) {
			server.close();
		}
	}

	@Test
	public void firstRunShowsGuidePagesThenLogin() throws Exception {
		assertEquals(-1, MXApplication.getInstance().getTimekey());
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		ViewPager pager = main.findViewById(R.id.guide_view_pager);
		View ok = main.findViewById(R.id.guide_ok_view);
		ScreenDump.save(main, "misu-guide");
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.GONE, ok.getVisibility());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, ok.getVisibility());

		ok.performClick();
		Intent next = waitStarted(main);
		assertEquals(LoginViewActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());

		Activity login = Robolectric.buildActivity(LoginViewActivity.class, next).setup().get();
		assertNotNull(login.findViewById(R.id.login_accunt));
		assertNotNull(login.findViewById(R.id.login_confirm));
		ScreenDump.save(login, "misu-login");
	}

	@Test
	public void storedLoginKeyLogsInByKeyAndOpensMainFrame() throws Exception {
		server = new ChatServer(MXConfigS.mx_mainServer);
		assertTrue(server.startService(server.address));
		assertNotNull(SMSFunc.doSendSMS(new SynLock(), "13800000001"));
		MxUserS u = new MxUserS();
		u.name = "alice";
		u.telphone = "13800000001";
		u.pwd = "md5-of-secret";
		assertEquals(RegisterFunc.REG_RESULT_SUCCESS, RegisterFunc.doRegisterUser(new SynLock(), u, 0, null));
		MXApplication.getInstance().saveLoginTimekey(u.timeKey);

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = main.findViewById(R.id.guide_view_pager);
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.guide_ok_view).performClick();
		Intent next = waitStarted(main);

		assertEquals(MainFuncActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(u.timeKey, MXPathMgr.userKey);
		MXIOKeeper keeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		assertNotNull(keeper);
		keeper.waitInitedFinish(20000);
		assertNotNull(server.online(u.timeKey));
		ScreenDump.save(Robolectric.buildActivity(MainFuncActivity.class, next).setup().get(), "misu-main");
	}

	/** GoLoginFragment decides on a background thread, then starts the next screen on the main one */
	private static Intent waitStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no screen started after the guide pages");
	}
}
