package com.lordator.misu.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lordator.android.ui.intent.MIntent;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.gui.mainframe.session.GroupDetaileChatInfoActivity;
import com.lordator.misu.gui.mainframe.session.GroupSelectView;
import com.lordator.misu.gui.mainframe.session.OrgnizGroupChatActivity;
import com.lordator.misu.gui.mainframe.session.SessionFuncTab;
import com.lordator.misu.gui.mainframe.contacts.GroupUserGridInfoActivity;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.misu.widget.UserGridView;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.GroupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.vos.msg.ChatMsgS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * a group message kept while alice was away shows as that group's row after login; alice makes a
 * group of two friends, writes in it, gets a member's @-mention, renames the group, sets her name in
 * it, adds a third friend, then deletes and quits it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest extends MisuAppBase {

	@Test
	public void createGroupWithFriendsAndChatInIt() throws Exception {
		MxUserS alice = account("alice", "13800000091", "secret1");
		MxUserS bob = account("bob", "13800000092", "secret2");
		MxUserS carol = account("carol", "13800000093", "secret3");
		MxUserS dave = account("dave", "13800000094", "secret4");
		IDataIO bobPhone = otherDevice(bob), carolPhone = otherDevice(carol), davePhone = otherDevice(dave);
		try {
			IDataIO alicePhone = otherDevice(alice);
			befriend(bobPhone, bob, alicePhone, alice);
			befriend(carolPhone, carol, alicePhone, alice);
			befriend(davePhone, dave, alicePhone, alice);
			alicePhone.close();

			// while alice is away, bob makes a group with her and writes in it: after login it is a row of her session list
			waitFor("alice away", () -> server.online(alice.timeKey) == null);
			MPack mk = new MPack(2012103037);
			mk.setFromId(bob.timeKey);
			mk.putLongList(2012103235, Arrays.asList(alice.timeKey));
			assertTrue(bobPhone.writeData(mk));
			GroupS away = reply(bobPhone, 2012103037).getObject(2012103228, GroupS.class);
			say(bobPhone, bob, away.timeKey, "有人吗");
			Activity main = loginToMainFrame("alice", "secret1");
			waitFor("alice's three friends", () -> MXDBMgr.getRTeamSUserSList().size() == 3);
			SessionFuncTab sessions = find(main.getWindow().getDecorView(), SessionFuncTab.class);
			waitFor("bob's group in her session list", () -> rows(sessions).toString().contains("bob、alice|bob:有人吗|"));

			MIntent start = new MIntent(main, OrgnizGroupChatActivity.class);
			OrgnizGroupChatActivity pick = Robolectric.buildActivity(OrgnizGroupChatActivity.class, start).setup().get();
			View ok = pick.findViewById(com.lordator.android.ui.utils.MR.getID("Btn_start"));
			ok.performClick(); // nobody picked yet: nothing happens
			assertNull(shadowOf(pick).getNextStartedActivity());
			tapRow(find(pick.getWindow().getDecorView(), GroupSelectView.class), "bob");
			tapRow(find(pick.getWindow().getDecorView(), GroupSelectView.class), "carol");
			ok.performClick();
			Intent made = waitStarted(pick);
			assertEquals(GroupUserGridInfoActivity.class.getName(), made.getComponent().getClassName());
			assertEquals(2, server.store.groups.size());
			GroupS group = server.store.groups.values().stream().filter(g -> g.uid.equals(alice.timeKey)).findFirst().get();
			assertEquals(3, server.store.members.get(group.timeKey).size());
			waitFor("the group in alice's mx.db", () -> MXDBMgr.getGroupSList().size() == 2);
			assertEquals(3, MXDBMgr.getRGroupUserS(group.timeKey).size());

			// alice writes in the group: both members get it
			MIntent open = new MIntent(main, GroupChatActivity.class);
			open.putExtra("timeKey", group.timeKey.longValue());
			GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
			chat.toolsView.txtMsg.setText("大家好");
			chat.toolsView.btnSendMsg.performClick();
			assertEquals("大家好", next(bobPhone).body);
			assertEquals("大家好", next(carolPhone).body);

			// bob mentions alice: it shows on her group screen
			long at = say(bobPhone, bob, group.timeKey, "@alice 收到");
			waitFor("bob's mention on alice's group screen", () -> {
				for (ChatMsgS m : new ArrayList<ChatMsgS>(chat.msgView.getItemList())) {
					if ("@alice 收到".equals(m.body)) {
						return true;
					}
				}
				return false;
			});
			assertNotNull(MXDBMgr.getVDataByTimeKey(at, GChatMsgS.class));

			// the group's page: a blank name is refused, then rename it and set her own name in it
			MIntent info = new MIntent(main, GroupDetaileChatInfoActivity.class);
			info.putExtra("groupKey", group.timeKey.longValue());
			ActivityController<GroupDetaileChatInfoActivity> pageRun = Robolectric.buildActivity(GroupDetaileChatInfoActivity.class, info).setup();
			Activity page = pageRun.get();
			waitFor("the group and her place in it, which the page loads on its own",
					() -> ReflectionHelpers.getField(page, "group") != null && ReflectionHelpers.getField(page, "rgUser") != null);
			page.findViewById(R.id.group_chat_info_group_name_rl).performClick();
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tip_editext)).setText("  ");
			ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
			assertTrue(toast().contains("群名称不能为空"));
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tip_editext)).setText("周末球队");
			ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
			waitFor("the new group name", () -> "周末球队".equals(group.name));
			page.findViewById(R.id.group_chat_info_my_group_nickname_rl).performClick();
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tip_editext)).setText("阿丽");
			ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
			waitFor("her name in the group", () -> "阿丽".equals(server.store.members.get(group.timeKey).get(alice.timeKey).realName));

			// the add cell after the three members opens the picker: she adds dave, and the page shows him
			UserGridView grid = page.findViewById(R.id.group_chat_info_people_gv);
			waitFor("the member grid", () -> grid.getAdapter() != null);
			grid.getAdapter().getView(3, null, grid).findViewById(R.id.group_chat_info_gv_userhead_im).performClick();
			Activity more = Robolectric.buildActivity(OrgnizGroupChatActivity.class, waitStarted(page)).setup().get();
			tapRow(find(more.getWindow().getDecorView(), GroupSelectView.class), "dave");
			more.findViewById(com.lordator.android.ui.utils.MR.getID("Btn_start")).performClick();
			waitFor("dave in alice's mx.db", () -> MXDBMgr.getRGroupUserS(group.timeKey).size() == 4);
			assertTrue(server.store.members.get(group.timeKey).containsKey(dave.timeKey));
			pageRun.pause().stop().restart().resume(); // back from the picker
			waitFor("dave on the group's page", () -> rows(grid).toString().contains("dave|"));

			// delete and quit: she is out of the group, and it is gone from her mx.db
			page.findViewById(R.id.group_chat_info_btn_delete).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.alert_warn_tv_4).performClick();
			Intent back = waitStarted(page);
			assertEquals(MainFuncActivity.class.getName(), back.getComponent().getClassName());
			// she made it, so it is deleted for all
			assertNull(server.store.members.get(group.timeKey));
			assertEquals(1, MXDBMgr.getGroupSList().size());
		} finally {
			bobPhone.close();
			carolPhone.close();
			davePhone.close();
		}
	}

	/** A text from a plain client into the group, as the group screen sends it (2012103070); its key. */
	private static long say(IDataIO io, MxUserS from, Long group, String body) throws Exception {
		GChatMsgS m = new GChatMsgS();
		m.timeKey = System.nanoTime();
		m.srcKey = from.timeKey;
		m.destKey = group;
		m.nType = 0;
		m.body = body;
		MPack p = new MPack(2012103070);
		p.putObject(2012103313, m);
		p.setFromId(from.timeKey);
		p.setTarget(group);
		assertTrue(io.writeData(p));
		assertTrue(reply(io, 2012103070).getSuccess());
		return m.timeKey;
	}

	/** from asks to be to's friend on its phone, and to accepts on its own. */
	private static void befriend(IDataIO fromPhone, MxUserS from, IDataIO toPhone, MxUserS to) throws Exception {
		MPack ask = new MPack(2012103022);
		ask.setFromId(from.timeKey);
		ask.setTarget(to.timeKey);
		ask.putBoolean(2012103232, false);
		ask.putString(2012103222, "hi");
		assertTrue(fromPhone.writeData(ask));
		assertTrue(reply(fromPhone, 2012103022).getSuccess());
		MPack ok = new MPack(2012103033);
		ok.setFromId(to.timeKey);
		ok.setTarget(from.timeKey);
		assertTrue(toPhone.writeData(ok));
		assertTrue(reply(toPhone, 2012103033).getSuccess());
	}

	/** The next pack with that id on io (pushes before it are skipped), within 20 s. */
	private static MPack reply(IDataIO io, int id) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			waitFor("the main looper", () -> true);
			MPack p = new MPack();
			if (io.readData(p, 200) && p.getPackID() == id) {
				return p;
			}
		}
		throw new AssertionError("no pack " + id);
	}

	private static GChatMsgS next(IDataIO io) throws Exception {
		return reply(io, 2012103070).getObject(2012103313, GChatMsgS.class);
	}
}
