package com.lordator.misu.gui.pushmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lordator.common.db.VData;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.gui.mainframe.function.FunctionActivity;
import com.lordator.misu.vo.Message;
import com.lordator.misu.vo.TenderNotice;
import com.lordator.msd.vo.Notice;
import com.lordator.utils.net.IOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * public message lists reached from the session list: the message assistant's classes, one
 * class's messages (MisuPubMsgActivity), msd notices and activities, and the tender notices, as a
 * publisher pushed them to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PubMsgListsJobTest extends MisuAppBase {

	@Test(timeout = 180000)
	public void listsShowWhatWasPublished() throws Exception {
		Long alice = register("alice", "13800000001", "a");
		Long bob = register("bob", "13800000002", "b");
		MainFuncActivity main = startLoggedIn(alice);

		assertEquals(4, publish(null, Arrays.asList(msg(alice, Message.TYPE_MISU_SYS, "系统维护通知"),
				msg(null, Message.TYPE_MISU_SYS, "新版本上线"), msg(alice, Message.TYPE_MISU_BAO, "星河储到账10元"),
				msg(bob, Message.TYPE_MISU_SYS, "只给bob"))));
		Notice n1 = new Notice(), n2 = new Notice();
		n1.content = "极客港开放注册";
		n2.content = "极客港周末维护";
		assertEquals(2, publish(27, Arrays.asList(n1, n2)));
		com.lordator.msd.vo.Activity act = new com.lordator.msd.vo.Activity();
		act.title = "答题赢积分";
		act.content = "本周答题前十名得积分";
		assertEquals(1, publish(26, Arrays.asList(act)));
		TenderNotice t1 = new TenderNotice(), t2 = new TenderNotice();
		t1.name = "市政道路改造中标公告";
		t2.name = "学校设备采购中标公告";
		assertEquals(2, publish(28, Arrays.asList(t1, t2)));
		// a list nobody reads is refused
		assertEquals(-1, publish(99, Arrays.asList(n1)));

		// session list -> message assistant -> the "系统" class: alice's system messages only
		ListView sessions = listIn(tab(main, 0).getItemAt(0).itemView.getView());
		tapRow(sessions, "示例网消息助手");
		MsgAssistantClassesActivity classes = open(shadowOf(main).getNextStartedActivity());
		ListView lv = classes.findViewById(R.id.msg_assistant_classes_lv);
		tapRow(lv, "系统");
		MisuPubMsgActivity sys = open(shadowOf(classes).getNextStartedActivity());
		assertEquals("系统", text(sys, R.id.misu_msg_head));
		ListView sysList = ((MisuPubMsgListView) sys.findViewById(R.id.misu_msg_lv)).getRefreshableView();
		// each of these pull-to-refresh lists shows an empty header row first
		until(() -> rows(sysList).size() == 3);
		String shown = rows(sysList).toString();
		assertTrue(shown, shown.contains("系统维护通知") && shown.contains("新版本上线"));
		assertTrue(shown, !shown.contains("只给bob") && !shown.contains("到账"));

		tapRow(lv, "星河储");
		MisuPubMsgActivity bao = open(shadowOf(classes).getNextStartedActivity());
		ListView baoList = ((MisuPubMsgListView) bao.findViewById(R.id.misu_msg_lv)).getRefreshableView();
		until(() -> rows(baoList).size() == 2);
		assertTrue(rows(baoList).get(1).contains("星河储到账10元"));

		tapRow(lv, "极客港通知");
		Activity notices = open(shadowOf(classes).getNextStartedActivity());
		ListView nl = listIn(notices.findViewById(R.id.misu_msg_lv));
		until(() -> rows(nl).size() == 3);
		assertTrue(rows(nl).toString().contains("极客港开放注册"));
		tapRow(lv, "极客港活动");
		Activity actions = open(shadowOf(classes).getNextStartedActivity());
		ListView al = listIn(actions.findViewById(R.id.misu_msg_lv));
		until(() -> rows(al).size() == 2);
		assertTrue(rows(al).get(1).contains("答题赢积分") && rows(al).get(1).contains("本周答题前十名得积分"));

		// session list -> tender notices; a notice opens its page
		tapRow(sessions, "政府采购消息助手");
		TenderMsgActivity tender = open(shadowOf(main).getNextStartedActivity());
		ListView tl = listIn(tender.findViewById(R.id.misu_msg_lv));
		until(() -> rows(tl).size() == 3);
		assertTrue(rows(tl).toString().contains("学校设备采购中标公告"));
		TenderNotice first = (TenderNotice) tl.getAdapter().getItem(1);
		tl.getAdapter().getView(1, null, tl).findViewById(R.id.tender_item_body).performClick();
		Intent page = shadowOf(tender).getNextStartedActivity();
		assertEquals(FunctionActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.tenders.example/notice/" + first.timeKey + ".html", page.getStringExtra("url"));
	}

	private static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	private static Message msg(Long to, int type, String content) {
		Message m = new Message();
		m.receiveUserKey = to;
		m.msgType = type;
		m.src = Message.SRC_MIXUN;
		m.content = content;
		m.sendTime = new Date();
		return m;
	}

	/** A publisher (the back end) pushes rows through the stand-in; the count taken, or -1 when refused. */
	private int publish(Integer listId, List<? extends VData> rows) {
		IDataIO io = IOUtils.getDataIO(server.address);
		try {
			MPack p = new MPack();
			p.setPackID(2014060903);
			if (listId != null) {
				p.putInt(2015032501, listId);
			}
			p.putObjectList(2014060902, rows);
			assertTrue(io.writeData(p));
			MPack r = new MPack();
			assertTrue(io.readData(r));
			return r.getSuccess() ? r.getInt(2015032503) : -1;
		} finally {
			io.close();
		}
	}
}
