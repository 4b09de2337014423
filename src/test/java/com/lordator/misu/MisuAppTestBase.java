package com.lordator.misu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.gui.login.LoginViewActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.utils.net.IOUtils;

import com.lordator.misu.application.MXApplication;
import com.lordator.misu.config.MXConfigS;
import com.lordator.misu.gui.MainActivity;
import com.lordator.misu.handler.function.register.RegisterFunc;
import com.lordator.misu.handler.function.sms.SMSFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.service.push.PushService;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.stubs.chat.ChatServer;
import com.lordator.utils.encrypt.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/** Starts the chat server stand-in on a free loopback port and hands the app its own PushService. */
public abstract class MisuAppTestBase {

	protected ChatServer server;
	private ServiceController<PushService> push;

	@Before
	public void startServerAndApp() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			MXConfigS.mx_mainServer = "127.0.0.1/" + s.getLocalPort();
		}
		server = new ChatServer(MXConfigS.mx_mainServer);
		assertTrue(server.startService(server.address));
		push = Robolectric.buildService(PushService.class).create();
		MXApplication app = MXApplication.getInstance();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
				push.get().onBind(new Intent(app, PushService.class)));
	}

	@After
	public void stopServerAndApp() {
		MXIOKeeper keeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (keeper != null) {
			keeper.tryStop();
			keeper.close();
			IOKeeperMgr.getInstance().setMxIOKeeper(null);
		}
		push.destroy();
		server.close();
	}

	/** A user signed up by phone through the app's own client calls; pwd is the plain password. */
	protected MxUserS register(String name, String phone, String pwd) {
		assertNotNull(SMSFunc.doSendSMS(new SynLock(), phone));
		MxUserS u = new MxUserS();
		u.name = name;
		u.telphone = phone;
		u.pwd = MD5Utils.getStringMD5(pwd);
		assertEquals(RegisterFunc.REG_RESULT_SUCCESS, RegisterFunc.doRegisterUser(new SynLock(), u, 0, null));
		return u;
	}

	/** The launcher through its guide pages to the screen it opens next (login or main frame). */
	protected Intent startFromLauncher() throws InterruptedException {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = main.findViewById(R.id.guide_view_pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.guide_ok_view).performClick();
		return waitStarted(main);
	}

	/** Waits (bounded) for the activity to start another one, running the main looper meanwhile. */
	protected static Intent waitStarted(Activity activity) throws InterruptedException {
		Intent[] got = new Intent[1];
		waitFor("a screen started by " + activity.getClass().getSimpleName(),
				() -> (got[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return got[0];
	}

	/** Polls cond for up to 20 s, idling the main looper between tries. */
	protected static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper();
			if (cond.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The texts of the latest dialog shown, joined by '|', or "" when none shows. */
	protected static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}

	/** The text of the latest toast (the app's MToast shows its own TextView), or "". */
	protected static String toastText() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		return t == null || t.getView() == null ? "" : texts(t.getView());
	}

	/** Another device of user u: a plain connection logged in as u (2012103001). */
	protected IDataIO otherDevice(MxUserS u) {
		IDataIO io = IOUtils.getDataIO(MXConfigS.mx_mainServer);
		MPack in = new MPack(2012103001);
		in.putLong(2012103204, u.timeKey);
		assertTrue(io.writeData(in));
		MPack r = new MPack();
		assertTrue(io.readData(r, 10000));
		assertTrue(r.getSuccess());
		return io;
	}

	/** A text message from a plain client, as the chat screen sends it (2012103068). */
	protected static long sendText(IDataIO io, MxUserS from, MxUserS to, String body) {
		PChatMsgS m = new PChatMsgS();
		m.timeKey = System.nanoTime();
		m.srcKey = from.timeKey;
		m.destKey = to.timeKey;
		m.nType = 0;
		m.body = body;
		MPack p = new MPack(2012103068);
		p.putObject(2012103312, m);
		p.setFromId(from.timeKey);
		p.setTarget(to.timeKey);
		assertTrue(io.writeData(p));
		MPack r = new MPack();
		assertTrue(io.readData(r, 10000));
		assertTrue(r.getSuccess());
		return m.timeKey;
	}

	/** Logs in through the login screen (from the launcher) and opens the main frame. */
	protected Activity loginToMainFrame(String account, String pwd) throws InterruptedException {
		Activity login = Robolectric.buildActivity(LoginViewActivity.class, startFromLauncher()).setup().get();
		((EditText) login.findViewById(R.id.login_accunt)).setText(account);
		((EditText) login.findViewById(R.id.login_pwd_input)).setText(pwd);
		login.findViewById(R.id.login_confirm).performClick();
		Intent main = waitStarted(login);
		assertEquals(MainFuncActivity.class.getName(), main.getComponent().getClassName());
		IOKeeperMgr.getInstance().getMxIOKeeper().waitInitedFinish(20000);
		return Robolectric.buildActivity(MainFuncActivity.class, main).setup().get();
	}

	/** Clicks the row of the first list under root whose texts contain text. */
	protected static void clickRow(View root, String text) {
		AdapterView<?> list = find(root, AdapterView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				// a tap goes to the row's own listener when it has one, else to the list's
				if (!row.hasOnClickListeners() || !row.performClick()) {
					list.performItemClick(row, i, list.getAdapter().getItemId(i));
				}
				return;
			}
		}
		throw new AssertionError("no row with " + text + " in " + texts(list));
	}

	/** The texts of all rows of the first list under root. */
	protected static String rows(View root) {
		AdapterView<?> list = find(root, AdapterView.class);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			b.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return b.toString();
	}

	/** The first view of type c under root (root included). */
	protected static <T> T find(View root, Class<T> c) {
		if (c.isInstance(root)) {
			return c.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = find(((ViewGroup) root).getChildAt(i), c);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** All texts a view tree shows, joined by '|'. */
	protected static String texts(View v) {
		StringBuilder b = new StringBuilder();
		collect(v, b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			b.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}
}
