package com.lordator.misu.gui.mainframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordator.common.net.io.IDataIO;
import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.chat.PrivateChatActivity;
import com.lordator.misu.gui.mainframe.session.SessionFuncTab;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.msc.common.msc.vos.mx.MxUserS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** the main frame's four tabs, the session list and its unread badges, which count and clear. */
@RunWith(RobolectricTestRunner.class)
public class MainFrameJobTest extends MisuAppBase {

	@Test
	public void tabsSessionListAndUnreadBadges() throws Exception {
		MxUserS alice = account("alice", "13800000051", "secret1");
		MxUserS bob = account("bob", "13800000052", "secret2");
		Activity main = loginToMainFrame("alice", "secret1");
		MainTabBarView tabs = find(main.getWindow().getDecorView(), MainTabBarView.class);
		String[] titles = { main.getString(R.string.mx_mx), main.getString(R.string.mx_tongxunlu),
				main.getString(R.string.mx_find), main.getString(R.string.mx_me) };
		for (int i = 0; i < titles.length; i++) {
			assertTrue(texts(tabs.getTabBarView(i)).startsWith(titles[i]));
		}
		tabs.getTabBarView(3).performClick();
		assertEquals(3, tabs.getCurrentIndex());
		tabs.getTabBarView(0).performClick();
		SessionFuncTab sessions = (SessionFuncTab) tabs.getItemAt(0).itemView;
		View badge = tabs.getTabBarView(0).findViewById(R.id.tab_unread_dot);
		assertEquals(View.GONE, badge.getVisibility());

		IDataIO bobPhone = otherDevice(bob);
		try {
			// two messages while alice is in: bob's session shows, and the tab counts them
			sendText(bobPhone, bob, alice, "在吗");
			sendText(bobPhone, bob, alice, "今晚吃饭");
			try {
				waitFor("bob's session with 2 unread, showing the last", () -> rows(sessions).toString().contains("bob|")
						&& rows(sessions).toString().contains("今晚吃饭") && badge.getVisibility() == View.VISIBLE && "2|".equals(texts(badge)));
			} catch (AssertionError e) {
				throw new AssertionError(e.getMessage() + ": " + rows(sessions) + " badge " + badge.getVisibility() + " "
						+ ((android.widget.TextView) badge).getText());
			}
			assertEquals(2, MXDBMgr.getPChatMsgList(alice.timeKey, bob.timeKey).size());

			// opening the session reads it: the badge clears
			tapRow(sessions, "bob");
			Intent chat = shadowOf(main).getNextStartedActivity();
			assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
			Robolectric.buildActivity(PrivateChatActivity.class, chat).setup();
			waitFor("the badge cleared", () -> {
				((MainFuncActivity) main).onWillAppear();
				return badge.getVisibility() == View.GONE;
			});
			assertEquals(0, sessions.getUnreadNum());
		} finally {
			bobPhone.close();
		}
	}
}
