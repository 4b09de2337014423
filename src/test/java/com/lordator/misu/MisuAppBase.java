package com.lordator.misu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.common.net.io.IDataIO;
import com.lordator.misu.handler.function.login.LoginFunc;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.config.MXConfigS;
import com.lordator.misu.gui.MainActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.gui.mainframe.MainTabBarView;
import com.lordator.misu.handler.function.register.RegisterFunc;
import com.lordator.misu.handler.function.sms.SMSFunc;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.service.push.PushService;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.stubs.chat.ChatServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The misu app started from its launcher with a stored login key, against the chat server stand-in on loopback. */
public abstract class MisuAppBase {

	protected ChatServer server;
	private ServiceController<PushService> push;
	private final List<MXIOKeeper> peers = new ArrayList<MXIOKeeper>();

	@Before
	public void startServer() throws Exception {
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
	public void stopServer() {
		for (MXIOKeeper k : peers) {
			k.tryStop();
			k.close();
		}
		MXIOKeeper keeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (keeper != null) {
			keeper.tryStop();
			keeper.close();
		}
		push.destroy();
		server.close();
	}

	/** A second phone: user's own kept connection to the stand-in, beside the app's. */
	protected MXIOKeeper peer(Long user) {
		MXIOKeeper k = new MXIOKeeper(null) {
			@Override
			protected void onLoadData(IDataIO io) {
				LoginFunc.doLogin(io, user, new MxUserS(), null);
			}

			@Override
			protected void onConnection() {
			}

			@Override
			protected void onReady() {
			}

			@Override
			protected void onNoReady() {
			}
		};
		k.tryStart();
		k.waitInitedFinish(20000);
		peers.add(k);
		return k;
	}

	/** Runs a client call (*Func, which writes on IOKeeperMgr's connection) on the peer's connection instead. */
	protected static <T> T as(MXIOKeeper peer, java.util.function.Supplier<T> call) {
		IOKeeperMgr mgr = IOKeeperMgr.getInstance();
		MXIOKeeper app = mgr.getMxIOKeeper();
		mgr.setMxIOKeeper(peer);
		try {
			return call.get();
		} finally {
			mgr.setMxIOKeeper(app);
		}
	}

	/** a asks b to be friends and b accepts, each on a phone of its own (before the app logs in). */
	protected void befriend(Long a, Long b) {
		MXIOKeeper pa = peer(a), pb = peer(b);
		assertEquals(0, (int) as(pa, () -> UserFunc.doSendAskVail(pa.createSynLock(), a, b, "hi")));
		assertEquals(0, (int) as(pb, () -> UserFunc.doPassFriendVail(pb.createSynLock(), b, a)));
	}

	/** The text of the last toast (MToast shows its text in a TextView of its own). */
	protected static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		String s = ShadowToast.getTextOfLatestToast();
		return s != null && !s.isEmpty() ? s : t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : null;
	}

	protected static Long register(String name, String phone, String pwd) {
		assertNotNull(SMSFunc.doSendSMS(new SynLock(), phone));
		MxUserS u = new MxUserS();
		u.name = name;
		u.telphone = phone;
		u.pwd = pwd;
		assertEquals(RegisterFunc.REG_RESULT_SUCCESS, RegisterFunc.doRegisterUser(new SynLock(), u, 0, null));
		return u.timeKey;
	}

	/** From the launcher with user's stored key: guide pages, login by key, the main frame. */
	protected MainFuncActivity startLoggedIn(Long user) throws Exception {
		MXApplication.getInstance().saveLoginTimekey(user);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.guide_view_pager)).setCurrentItem(2);
		idle();
		main.findViewById(R.id.guide_ok_view).performClick();
		Intent next = waitStarted(main);
		assertEquals(MainFuncActivity.class.getName(), next.getComponent().getClassName());
		IOKeeperMgr.getInstance().getMxIOKeeper().waitInitedFinish(20000);
		until(() -> server.online(user) != null);
		return Robolectric.buildActivity(MainFuncActivity.class, next).setup().get();
	}

	/** Shows tab index of the main frame (0 sessions, 1 contacts, 2 discover, 3 me). */
	protected static MainTabBarView tab(MainFuncActivity main, int index) {
		MainTabBarView bar = (MainTabBarView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		bar.setCurrentItem(index);
		idle();
		return bar;
	}

	/** The first ListView under root. */
	protected static ListView listIn(View root) {
		if (root instanceof ListView) {
			return (ListView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView l = listIn(((ViewGroup) root).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** The texts each row of lv shows, as its adapter makes the rows. */
	protected static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			StringBuilder b = new StringBuilder();
			texts(a.getView(i, null, lv), b);
			out.add(b.toString());
		}
		return out;
	}

	private static void texts(View v, StringBuilder b) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			b.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	/** Taps the first row of lv that shows text. */
	protected static View tapRow(ListView lv, String text) {
		List<String> shown = rows(lv);
		for (int i = 0; i < shown.size(); i++) {
			if (shown.get(i).contains(text)) {
				View row = lv.getAdapter().getView(i, null, lv);
				lv.performItemClick(row, i, lv.getAdapter().getItemId(i));
				idle();
				return row;
			}
		}
		throw new AssertionError("no row shows " + text + ": " + shown);
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Waits (bounded) for a condition that a background thread makes true, running the main looper meanwhile. */
	protected static void until(BooleanSupplier ok) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			idle();
			if (ok.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	protected static Intent waitStarted(Activity activity) throws InterruptedException {
		Intent[] got = new Intent[1];
		until(() -> (got[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return got[0];
	}

	/** The screen that intent starts, created and shown. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(c, intent).setup().get();
		idle();
		return a;
	}
}
