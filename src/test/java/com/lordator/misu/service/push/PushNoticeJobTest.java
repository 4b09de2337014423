package com.lordator.misu.service.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.lordator.common.net.pack.MPack;
import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.gui.login.LoginViewActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.vo.Message;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.push.PushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** packs pushed while no screen takes them become notifications; the alarm receiver starts PushService. */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeJobTest extends MisuAppBase {

	/** alice logs in from the login screen; the main frame is not opened. */
	private MxUserS logInAlice(String phone) throws Exception {
		MxUserS alice = account("alice", phone, "secret1");
		Activity login = Robolectric.buildActivity(LoginViewActivity.class, startFromLauncher()).setup().get();
		((EditText) login.findViewById(R.id.login_accunt)).setText("alice");
		((EditText) login.findViewById(R.id.login_pwd_input)).setText("secret1");
		login.findViewById(R.id.login_confirm).performClick();
		assertEquals(MainFuncActivity.class.getName(), waitStarted(login).getComponent().getClassName());
		return alice;
	}

	@Test
	public void pushedPackWithNoScreenBecomesNotification() throws Exception {
		MxUserS alice = logInAlice("13800000061");
		// the main frame is not opened: nothing but the push service is there to take packs

		PushClient sender = new PushClient(server.addrConfig.pushServer);
		sender.tryStart();
		try {
			sender.waitInitedFinish(20000);
			sender.doPushMessage(notice("系统维护<b>今晚</b>"), alice.timeKey, null);
			sender.doPushMessage(notice("新版本"), alice.timeKey, null);
			NotificationManager nm = (NotificationManager) MXApplication.getInstance()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			waitFor("two pushed notices", () -> shadowOf(nm).getAllNotifications().size() == 1
					&& String.valueOf(shadowOf(nm).getAllNotifications().get(0).extras
							.getCharSequence(Notification.EXTRA_TITLE)).contains("(共2条)"));
			Notification n = shadowOf(nm).getNotification(String.valueOf(Message.TYPE_MISU_SYS), 4097);
			assertEquals("新版本", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
			Intent open = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(MainFuncActivity.class.getName(), open.getComponent().getClassName());
			assertEquals("misumsg", open.getStringExtra("type"));
		} finally {
			sender.tryStop();
			sender.close();
		}

		// the alarm (or boot) broadcast starts the push service when it is not running
		MXApplication.getInstance().sendBroadcast(new Intent("com.lordator.misu.action.ALARM")
				.setPackage(MXApplication.getInstance().getPackageName()));
		waitFor("PushService started", () -> {
			Intent s = shadowOf(MXApplication.getInstance()).getNextStartedService();
			return s != null && PushService.class.getName().equals(s.getComponent().getClassName());
		});
	}

	@Test
	public void eachGroupNoticeOpensItsOwnGroup() throws Exception {
		MxUserS alice = logInAlice("13800000062");

		PushClient sender = new PushClient(server.addrConfig.pushServer);
		sender.tryStart();
		try {
			sender.waitInitedFinish(20000);
			sender.doPushMessage(groupMsg(7001L, "一群"), alice.timeKey, null);
			sender.doPushMessage(groupMsg(7002L, "二群"), alice.timeKey, null);
			NotificationManager nm = (NotificationManager) MXApplication.getInstance()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			waitFor("two group notices", () -> shadowOf(nm).getAllNotifications().size() == 2);
			for (long group : new long[] { 7001L, 7002L }) {
				Notification n = shadowOf(nm).getNotification(String.valueOf(group), 4097);
				assertEquals(group, shadowOf(n.contentIntent).getSavedIntent().getLongExtra("timeKey", 0));
			}
		} finally {
			sender.tryStop();
			sender.close();
		}
	}

	private static MPack groupMsg(long group, String name) {
		GChatMsgS m = new GChatMsgS();
		m.timeKey = System.nanoTime();
		m.srcKey = 1L;
		m.srcUserName = "bob";
		m.destKey = group;
		m.destUserName = name;
		m.nType = 0;
		m.body = "hi";
		MPack p = new MPack(2012103070);
		p.putObject(2012103313, m);
		return p;
	}

	private static MPack notice(String text) {
		Message m = new Message();
		m.msgType = Message.TYPE_MISU_SYS;
		m.content = text;
		List<Message> list = new ArrayList<Message>();
		list.add(m);
		MPack p = new MPack(2014060903);
		p.putObjectList(2014060902, list);
		return p;
	}
}
