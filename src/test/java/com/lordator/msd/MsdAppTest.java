package com.lordator.msd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordator.misu.config.MXConfigS;
import com.lordator.misu.handler.function.register.RegisterFunc;
import com.lordator.misu.handler.function.sms.SMSFunc;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msd.application.MSDApplication;
import com.lordator.msd.handelr.io.MSDIOKeeper;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.mgr.MXDBMgr;
import com.lordator.msd.ui.activity.MainActivity;
import com.lordator.newfile.updown.server.FileUpDownServer;
import com.lordator.newfile.updown.server.LocalFileServer;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.stubs.chat.ChatServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * msd's start: a chat server stand-in on a free loopback port, a user registered there through misu's
 * own code, and misu's saved settings (addrConfig, TIMEKEY) in misu's package context, all before
 * MSDApplication.onCreate runs; then the test hub MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MsdAppTest.App.class)
public abstract class MsdAppTest {

	protected static ChatServer server;
	protected static MxUserS me;
	protected static FileUpDownServer fileServer;
	protected static File files;

	/** MSDApplication, with the state that misu leaves after a login made first. */
	public static class App extends MSDApplication {
		@Override
		public void onCreate() {
			try {
				misuLoggedIn(this);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			super.onCreate();
			// misu keeps its logged-in user in the mx.db that both apps share
			MXDBMgr.doSaveVdata(me, MxUserS.class);
		}
	}

	static void misuLoggedIn(Context app) throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			MXConfigS.mx_mainServer = "127.0.0.1/" + s.getLocalPort();
		}
		// the file server that msd uploads post images to (AddrConfigS.p2pFileTranAddr)
		files = new File(app.getCacheDir(), "fileserver");
		fileServer = new LocalFileServer(files);
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		assertTrue(fileServer.startService("127.0.0.1/" + port));
		System.setProperty("chat.file", "tcp://127.0.0.1:" + port);
		server = new ChatServer(MXConfigS.mx_mainServer);
		System.clearProperty("chat.file");
		assertTrue(server.startService(server.address));
		assertNotNull(SMSFunc.doSendSMS(new SynLock(), "13800000001"));
		me = new MxUserS();
		me.name = "alice";
		me.telphone = "13800000001";
		me.pwd = "md5-of-secret";
		assertEquals(RegisterFunc.REG_RESULT_SUCCESS, RegisterFunc.doRegisterUser(new SynLock(), me, 0, null));

		PackageInfo misu = new PackageInfo();
		misu.packageName = "com.lordator.misu";
		misu.applicationInfo = new ApplicationInfo();
		misu.applicationInfo.packageName = misu.packageName;
		File data = new File(app.getDataDir().getParentFile(), misu.packageName);
		assertTrue(data.isDirectory() || data.mkdirs());
		misu.applicationInfo.dataDir = data.getPath();
		shadowOf(app.getPackageManager()).installPackage(misu);
		Context host = app.createPackageContext("com.lordator.misu", Context.CONTEXT_IGNORE_SECURITY);
		host.getSharedPreferences("addrConfig", 0).edit().putString("addrConfigS", server.addrConfig.toJsonString()).commit();
		host.getSharedPreferences("TIMEKEY", 0).edit().putLong("timekey", me.timeKey).putBoolean("normalLogin", true).commit();
		// msd keeps its one connection in the IOKeeperMgr singleton: a fresh keeper for this app
		Field f = IOKeeperMgr.class.getDeclaredField("ioKeeper");
		f.setAccessible(true);
		f.set(IOKeeperMgr.getInstance(), new MSDIOKeeper(null));
	}

	/** Another misu user, registered as misu registers one. */
	protected static MxUserS register(String name, String phone) {
		MxUserS u = new MxUserS();
		u.name = name;
		u.telphone = phone;
		u.pwd = "md5-of-" + name;
		assertNotNull(SMSFunc.doSendSMS(new SynLock(), phone));
		assertEquals(RegisterFunc.REG_RESULT_SUCCESS, RegisterFunc.doRegisterUser(new SynLock(), u, 0, null));
		return u;
	}

	@After
	public void stopServer() {
		MSDIOKeeper keeper = IOKeeperMgr.getInstance().getIOKeeper();
		keeper.tryStop();
		keeper.close();
		server.close();
		fileServer.close();
	}

	/** The test hub, as the launcher starts it. */
	protected MainActivity hub() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks the view on from and starts the screen that it asks for. */
	protected <T extends Activity> T open(Activity from, int button) {
		from.findViewById(button).performClick();
		return start(from);
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Robolectric keeps every start in a second queue too (for results): drop those
		while (shadowOf(from).getNextStartedActivityForResult() != null) {
		}
		assertNotNull("no screen started", next);
		try {
			Class<T> c = (Class<T>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(c, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper (and lets background work go on) until done holds, or fails after 20 s. */
	protected static void waitFor(String what, BooleanSupplier done) {
		for (int i = 0; i < 400; i++) {
			// time moves on too, so that lists get laid out (frames) and posted work runs
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The rows that the list recyclerId under root shows; none while the screen has not set its adapter yet. */
	protected static List<?> rows(View root, int recyclerId) {
		RecyclerView list = root.findViewById(recyclerId);
		if (list.getAdapter() == null) {
			return new ArrayList<Object>();
		}
		try {
			java.lang.reflect.Method m = list.getAdapter().getClass().getMethod("getDataList");
			m.setAccessible(true);
			return (List<?>) m.invoke(list.getAdapter());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The shown rows of the list recyclerId under root: the row views laid out now. */
	protected static List<View> shown(View root, int recyclerId) {
		RecyclerView list = root.findViewById(recyclerId);
		// a tall screen, so that every row is laid out
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 20000);
		List<View> l = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			l.add(list.getChildAt(i));
		}
		return l;
	}

	/** A screen's private state that the user sees elsewhere (e.g. in a view Robolectric can't draw). */
	protected static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected static void setField(Object o, String name, Object value) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected static String text(View root, int id) {
		return String.valueOf(((android.widget.TextView) root.findViewById(id)).getText());
	}

	protected static String text(Activity a, int id) {
		return String.valueOf(((android.widget.TextView) a.findViewById(id)).getText());
	}

	/** Waits for the toast s, shown since the last click. */
	protected static void toast(String s) {
		try {
			waitFor(s, () -> s.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		} catch (AssertionError e) {
			throw new AssertionError("toast " + s + " not shown, latest: " + ShadowToast.getTextOfLatestToast());
		}
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		ShadowToast.reset();
		assertTrue(v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
