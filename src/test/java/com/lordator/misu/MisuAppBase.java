package com.lordator.misu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.page.button.MButtonInfoS;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.config.MXConfigS;
import com.lordator.misu.gui.MainActivity;
import com.lordator.misu.gui.login.LoginViewActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.gui.mainframe.MainTabBarView;
import com.lordator.misu.handler.function.login.LoginFunc;
import com.lordator.misu.handler.function.register.RegisterFunc;
import com.lordator.misu.handler.function.sms.SMSFunc;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.service.push.PushService;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.newfile.updown.server.FileUpDownServer;
import com.lordator.newfile.updown.server.LocalFileServer;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.stubs.chat.ChatServer;
import com.lordator.utils.encrypt.MD5Utils;
import com.lordator.utils.net.IOUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** The misu app against the chat server stand-in on a free loopback port, with its own PushService. */
public abstract class MisuAppBase {

	protected ChatServer server;
	/** Where the file server (withFileServer) keeps what it is sent. */
	protected File filesDir;
	private FileUpDownServer files;
	private ServiceController<PushService> push;
	private final List<MXIOKeeper> peers = new ArrayList<MXIOKeeper>();

	/** True where the screens send files: a file server then starts too, handed out as AddrConfigS.p2pFileTranAddr. */
	protected boolean withFileServer() {
		return false;
	}

	@Before
	public void startServer() throws Exception {
		if (withFileServer()) {
			filesDir = new File(System.getProperty("java.io.tmpdir"), "misu-files-" + System.nanoTime());
			files = new LocalFileServer(filesDir);
			String at = freeAddress();
			assertTrue(files.startService(at));
			System.setProperty("chat.file", "tcp://" + at.replace('/', ':'));
		}
		try {
			MXConfigS.mx_mainServer = freeAddress();
			server = new ChatServer(MXConfigS.mx_mainServer);
		} finally {
			System.clearProperty("chat.file");
		}
		assertTrue(server.startService(server.address));
		push = Robolectric.buildService(PushService.class).create();
		MXApplication app = MXApplication.getInstance();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
				push.get().onBind(new Intent(app, PushService.class)));
	}

	@After
	public void stopServer() {
		peers.add(IOKeeperMgr.getInstance().getMxIOKeeper());
		for (MXIOKeeper k : peers) {
			if (k != null) {
				k.tryStop();
				k.close();
			}
		}
		IOKeeperMgr.getInstance().setMxIOKeeper(null);
		push.destroy();
		server.close();
		if (files != null) {
			files.close();
		}
	}

	private static String freeAddress() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return "127.0.0.1/" + s.getLocalPort();
		}
	}

	/** A user signed up by phone through the app's own client calls; pwd is stored as given. */
	protected static Long register(String name, String phone, String pwd) {
		return signUp(name, phone, pwd).timeKey;
	}

	/** A user who logs in on the login screen with the plain password pwd (stored as its MD5). */
	protected static MxUserS account(String name, String phone, String pwd) {
		return signUp(name, phone, MD5Utils.getStringMD5(pwd));
	}

	private static MxUserS signUp(String name, String phone, String pwd) {
		assertEquals(6, SMSFunc.doSendSMS(new SynLock(), phone).code.length());
		MxUserS u = new MxUserS();
		u.name = name;
		u.telphone = phone;
		u.pwd = pwd;
		assertEquals(RegisterFunc.REG_RESULT_SUCCESS, RegisterFunc.doRegisterUser(new SynLock(), u, 0, null));
		return u;
	}

	/** misu's kept connection logged in as user, as MXIOKeeper's login step does; started and ready. */
	protected static MXIOKeeper keeperOf(Long user) {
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
		return k;
	}

	/** A second phone: user's own kept connection to the stand-in, beside the app's. */
	protected MXIOKeeper peer(Long user) {
		MXIOKeeper k = keeperOf(user);
		peers.add(k);
		return k;
	}

	/** Runs a client call (*Func, which writes on IOKeeperMgr's connection) on the peer's connection instead. */
	protected static <T> T as(MXIOKeeper peer, Supplier<T> call) {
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

	/** The launcher through its guide pages to the screen it opens next (login or main frame). */
	protected static Intent startFromLauncher() throws InterruptedException {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = main.findViewById(R.id.guide_view_pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		idle();
		main.findViewById(R.id.guide_ok_view).performClick();
		return waitStarted(main);
	}

	/** From the launcher with user's stored key: guide pages, login by key, the main frame. */
	protected MainFuncActivity startLoggedIn(Long user) throws Exception {
		MXApplication.getInstance().saveLoginTimekey(user);
		MainFuncActivity main = mainFrame(startFromLauncher());
		until(() -> server.online(user) != null);
		return main;
	}

	/** Logs in through the login screen (from the launcher) and opens the main frame. */
	protected static MainFuncActivity loginToMainFrame(String account, String pwd) throws InterruptedException {
		Activity login = Robolectric.buildActivity(LoginViewActivity.class, startFromLauncher()).setup().get();
		((EditText) login.findViewById(R.id.login_accunt)).setText(account);
		((EditText) login.findViewById(R.id.login_pwd_input)).setText(pwd);
		login.findViewById(R.id.login_confirm).performClick();
		return mainFrame(waitStarted(login));
	}

	private static MainFuncActivity mainFrame(Intent next) {
		assertEquals(MainFuncActivity.class.getName(), next.getComponent().getClassName());
		IOKeeperMgr.getInstance().getMxIOKeeper().waitInitedFinish(20000);
		return Robolectric.buildActivity(MainFuncActivity.class, next).setup().get();
	}

	/** Shows tab index of the main frame (0 sessions, 1 contacts, 2 discover, 3 me). */
	protected static MainTabBarView tab(MainFuncActivity main, int index) {
		MainTabBarView bar = (MainTabBarView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		bar.setCurrentItem(index);
		idle();
		return bar;
	}

	/** The screen that intent starts, created and shown. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(c, intent).setup().get();
		idle();
		return a;
	}

	/** A chat screen's tools panel button, as onClickItem gets it. */
	protected static MButtonInfoS button(String text) {
		MButtonInfoS b = new MButtonInfoS();
		b.strText = text;
		return b;
	}

	/** A size x size PNG in c's cache; its path. */
	protected static String png(Context c, String name, int size) throws Exception {
		File f = new File(c.getCacheDir(), name + ".png");
		Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bm.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Polls cond for up to 20 s, idling the main looper between tries. */
	protected static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			idle();
			if (cond.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	protected static void until(BooleanSupplier ok) throws InterruptedException {
		waitFor("a condition", ok);
	}

	/** Waits (bounded) for the activity to start another one, running the main looper meanwhile. */
	protected static Intent waitStarted(Activity activity) throws InterruptedException {
		Intent[] got = new Intent[1];
		waitFor("a screen started by " + activity.getClass().getSimpleName(),
				() -> (got[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return got[0];
	}

	/** The texts of the latest dialog shown, joined by '|', or "" when none shows. */
	protected static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}

	/** The text of the latest toast (MToast shows its text in a view of its own), or "". */
	protected static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return "";
		}
		String s = ShadowToast.getTextOfLatestToast();
		return s != null && !s.isEmpty() ? s : t.getView() == null ? "" : texts(t.getView()).replaceFirst("\\|$", "");
	}

	/** The first ListView under root. */
	protected static ListView listIn(View root) {
		return find(root, ListView.class);
	}

	/** The texts each row of the first list under root shows, as its adapter makes the rows. */
	protected static List<String> rows(View root) {
		AdapterView<?> list = find(root, AdapterView.class);
		List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	/** Taps the first row of the first list under root that shows text (waiting for a list that loads on its own): the row's own listener if any, else the list's. */
	protected static View tapRow(View root, String text) throws InterruptedException {
		AdapterView<?> list = find(root, AdapterView.class);
		waitFor("a row showing " + text, () -> rows(list).stream().anyMatch(r -> r.contains(text)));
		List<String> shown = rows(list);
		for (int i = 0; i < shown.size(); i++) {
			if (shown.get(i).contains(text)) {
				View row = list.getAdapter().getView(i, null, list);
				if (!row.hasOnClickListeners() || !row.performClick()) {
					list.performItemClick(row, i, list.getAdapter().getItemId(i));
				}
				idle();
				return row;
			}
		}
		throw new AssertionError("no row shows " + text + ": " + shown);
	}

	/** The first view of type c under root (root included). */
	protected static <T> T find(View root, Class<T> c) {
		if (c.isInstance(root)) {
			return c.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T t = find(((ViewGroup) root).getChildAt(i), c);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** All texts a view tree shows, joined by '|'. */
	protected static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			b.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}
}
