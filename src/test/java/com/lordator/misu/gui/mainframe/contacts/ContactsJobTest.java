package com.lordator.misu.gui.mainframe.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lordator.android.ui.intent.MIntent;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.gui.mainframe.MainTabBarView;
import com.lordator.misu.interfaces.RTeamUserService;
import com.lordator.misu.interfaces.UserService;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.NewFriendS;
import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * search a user by account (an unknown one first), ask to be friends, the other accepts: a contact;
 * a remark for him, the blacklist, an SMS invitation to a phone-book entry not on misu, then he is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest extends MisuAppBase {

	@Test
	public void searchAskAndAcceptedBecomesContact() throws Exception {
		account("alice", "13800000081", "secret1");
		MxUserS bob = account("bob", "13800000082", "secret2");
		Activity main = loginToMainFrame("alice", "secret1");
		MainTabBarView tabs = find(main.getWindow().getDecorView(), MainTabBarView.class);
		tabs.getTabBarView(1).performClick();
		AddBookFuncTab contacts = (AddBookFuncTab) tabs.getItemAt(1).itemView;
		assertTrue(!rows(contacts).toString().contains("bob|"));

		IDataIO bobPhone = otherDevice(bob);
		try {
			Activity add = Robolectric.buildActivity(AddFriendActivity.class, new Intent(main, AddFriendActivity.class))
					.setup().get();
			EditText search = add.findViewById(R.id.add_friend_search_friends_et);
			search.setText("nobody");
			add.findViewById(R.id.add_friend_btn_search_friends).performClick();
			waitFor("the unknown user notice", () -> (dialogText() + toast()).contains("用户不存在"));

			search.setText("13800000082");
			add.findViewById(R.id.add_friend_btn_search_friends).performClick();
			Intent found = waitStarted(add);
			assertEquals(DetaileInfoActivity.class.getName(), found.getComponent().getClassName());
			Activity detail = Robolectric.buildActivity(DetaileInfoActivity.class, found).setup().get();
			waitFor("bob's profile", () -> texts(detail.getWindow().getDecorView()).contains("bob"));

			// bob wants to be asked: the request goes with a note
			detail.findViewById(R.id.detaile_info_add_friends_btn).performClick();
			waitFor("the note dialog", () -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.tip_editext) != null
					&& ShadowDialog.getLatestDialog().isShowing());
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tip_editext)).setText("我是alice");
			ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
			MPack ask = new MPack();
			long end = System.currentTimeMillis() + 20000;
			while (ask.getPackID() != 2012103022 && System.currentTimeMillis() < end) {
				waitFor("the main looper", () -> true);
				bobPhone.readData(ask, 200);
			}
			NewFriendS req = ask.getObject(2012103220, NewFriendS.class);
			assertNotNull(req);
			assertEquals("我是alice", req.remark);

			// bob accepts on his phone: alice's contacts show him, and her mx.db holds the relation
			MPack ok = new MPack(2012103033);
			ok.setFromId(bob.timeKey);
			ok.setTarget(req.friendKey);
			assertTrue(bobPhone.writeData(ok));
			waitFor("bob among alice's contacts", () -> {
				contacts.updateUI();
				return rows(contacts).toString().contains("bob|");
			});
			assertNotNull(MXDBMgr.getRTeamSUserSbySubkey(bob.timeKey));

			// a remark for bob, from his profile's menu: the contact list shows it
			Intent profile = new Intent(main, DetaileInfoActivity.class).putExtra("timeKey", bob.timeKey.longValue());
			Activity friend = Robolectric.buildActivity(DetaileInfoActivity.class, profile).setup().get();
			waitFor("bob's profile", () -> texts(friend.getWindow().getDecorView()).contains("bob"));
			friend.findViewById(R.id.detaile_info_more).performClick();
			org.robolectric.Shadows.shadowOf((android.app.Application) main.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.friend_detail_info_popupwindow_remark).performClick();
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tip_editext)).setText("老鲍");
			ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
			waitFor("the remark in the contact list", () -> {
				contacts.updateUI();
				return rows(contacts).toString().contains("老鲍|");
			});
			assertEquals("老鲍", MXDBMgr.getRTeamSUserSbySubkey(bob.timeKey).remark);

			// bob on the blacklist: the server refuses his messages to alice
			friend.findViewById(R.id.new_detaile_info_black_list).performClick();
			waitFor("bob blacklisted", () -> server.store.blacks.getOrDefault(req.friendKey, new java.util.HashMap<>())
					.containsKey(bob.timeKey));

			// a phone-book entry not on misu: invited by SMS with alice's invitation code
			Intent notOn = new Intent(main, ContactNotRegistActivity.class).putExtra("CONTACT_NAME", "Carol")
					.putExtra("CONTACT_NUMBER", "13900000001");
			Activity invite = Robolectric.buildActivity(ContactNotRegistActivity.class, notOn).setup().get();
			invite.findViewById(R.id.contact_not_regist_request_friend).performClick();
			Intent sms = org.robolectric.Shadows.shadowOf(invite).getNextStartedActivity();
			assertEquals("smsto:13900000001", sms.getDataString());
			assertTrue(sms.getStringExtra("sms_body").contains(String.valueOf(req.friendKey)));

			// a long press on bob's row, "删除", yes: he leaves alice's contacts, her mx.db and her list on the server
			AdapterView<?> list = find(contacts, AdapterView.class);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				if (texts(row).contains("老鲍|")) {
					list.getOnItemLongClickListener().onItemLongClick(list, row, i, i);
				}
			}
			tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
			ShadowDialog.getLatestDialog().findViewById(R.id.alert_warn_tv_4).performClick();
			waitFor("bob off alice's list on the server", () -> !server.store.friends.get(req.friendKey).containsKey(bob.timeKey));
			waitFor("bob gone from alice's contacts", () -> !rows(contacts).toString().contains("老鲍|"));
			assertNull(MXDBMgr.getVDataByTimeKey(bob.timeKey, MxUserS.class));
			assertNull(MXAppMgr.getInstance().getUserService().getVDataByTimeKey(bob.timeKey, MxUserS.class));
		} finally {
			bobPhone.close();
		}
	}

	@Test
	public void usersSavedAndDeletedInBulkAreReadBackSo() throws Exception {
		account("alice", "13800000085", "secret1");
		MxUserS bob = account("bob", "13800000086", "secret2");
		loginToMainFrame("alice", "secret1");
		UserService users = MXAppMgr.getInstance().getUserService();
		assertTrue(users.doSaveVData(bob, MxUserS.class));

		// a sync brings bob again with his new name, then the server drops him
		MxUserS renamed = new MxUserS();
		renamed.timeKey = bob.timeKey;
		renamed.name = "bobby";
		assertTrue(users.doSaveVDataList(java.util.Arrays.asList(renamed), MxUserS.class));
		assertEquals("bobby", users.getVDataByTimeKey(bob.timeKey, MxUserS.class).name);
		assertNull(users.getUserByName("bob"));
		assertTrue(users.doDeleteVDataList(java.util.Arrays.asList(bob.timeKey), MxUserS.class));
		assertNull(users.getVDataByTimeKey(bob.timeKey, MxUserS.class));
		assertNull(users.getUserByName("bobby"));
	}

	@Test
	public void friendRecordsSavedAndDeletedInBulkAreReadBackSo() throws Exception {
		account("alice", "13800000087", "secret1");
		loginToMainFrame("alice", "secret1");
		RTeamUserService team = MXAppMgr.getInstance().getRTeamUserService();
		RTeamSUserS tu = new RTeamSUserS();
		tu.timeKey = 4242L;
		tu.remark = "old";
		assertTrue(team.doSaveVData(tu, RTeamSUserS.class));

		// a sync brings the record again with a new remark, then the server drops it
		RTeamSUserS renewed = new RTeamSUserS();
		renewed.timeKey = 4242L;
		renewed.remark = "new";
		assertTrue(team.doSaveVDataList(java.util.Arrays.asList(renewed), RTeamSUserS.class));
		assertEquals("new", team.getVDataByTimeKey(4242L, RTeamSUserS.class).remark);
		assertTrue(team.doDeleteVDataList(java.util.Arrays.asList(4242L), RTeamSUserS.class));
		assertNull(team.getVDataByTimeKey(4242L, RTeamSUserS.class));
	}

	@Test
	public void emptyReplyClosesTheWait() throws Exception {
		account("alice", "13800000083", "secret1");
		MxUserS bob = account("bob", "13800000084", "secret2");
		Activity main = loginToMainFrame("alice", "secret1");
		NewFriendS newf = new NewFriendS();
		newf.friendKey = bob.timeKey;
		newf.name = "bob";
		MIntent it = new MIntent(main, NewfDetaileInfoActivity.class);
		it.putExtra("newf", newf);
		Activity detail = open(it);

		// the reply dialog confirmed with nothing typed: no wait left on the screen
		detail.findViewById(R.id.little_chat_send_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
		idle();
		boolean waiting = ShadowDialog.getLatestDialog().isShowing();
		detail.findViewById(R.id.new_detaile_info_cancle_btn).performClick();
		assertFalse(waiting);
	}
}
