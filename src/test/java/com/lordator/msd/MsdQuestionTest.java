package com.lordator.msd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msd.config.MSDConfig;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.mgr.MXDBMgr;
import com.lordator.msd.ui.activity.JDActivity;
import com.lordator.msd.ui.activity.MyJDActivity;
import com.lordator.msd.ui.fragment.QuestionDetailFragment;
import com.lordator.msd.vo.Answer;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.msd.vo.Question;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** 码神竞答: a question with a reward (refused first for a reward above the balance), listed,
 * and answered by bob (from his own msd), whose answer the asker's screen shows. */
public class MsdQuestionTest extends MsdAppTest {

	@Test(timeout = 120000)
	public void askWithRewardThenAnswer() {
		JDActivity jd = open(hub(), R.id.jjc);
		assertEquals("码神竞答", text(jd, R.id.title_bar_title_tv));
		ask(jd, "500");
		toast("提问失败");
		// the form stays open: the user lowers the reward and sends it again
		((EditText) jd.findViewById(R.id.EditText_subi)).setText("30");
		click(jd, R.id.TextView_send);
		toast("提问成功");

		ViewPager tabs = jd.findViewById(R.id.viewpager);
		Fragment newestTab = (Fragment) tabs.getAdapter().instantiateItem(tabs, 0);
		// the list was loaded when the screen opened: the user pulls it down to refresh
		((SwipeRefreshLayout.OnRefreshListener) newestTab).onRefresh();
		View newest = newestTab.getView();
		waitFor("the question list", () -> rows(newest, R.id.recycler_view).size() == 1);
		Question q = (Question) rows(newest, R.id.recycler_view).get(0);
		assertEquals("线程安全吗", q.title);
		assertEquals(30, q.reward, 0.001);
		waitFor("the question's row", () -> shown(newest, R.id.recycler_view).size() >= 1);
		// bob answers from his own msd
		MxUserS bob = register("bob", "13800000002");
		Answer his = new Answer();
		his.timeKey = server.store.newKey();
		his.title = q.title;
		his.postKey = q.timeKey;
		his.userKey = bob.timeKey;
		his.userName = bob.name;
		his.content = "用 ConcurrentHashMap";
		assertTrue(AppMgr.msjdFunc.sendAnswer(IOKeeperMgr.getInstance().getIOKeeper().createSynLock(), his));
		shown(newest, R.id.recycler_view).get(0).performClick();

		waitFor("the question", () -> top(jd) instanceof QuestionDetailFragment && top(jd).getView() != null);
		View detail = top(jd).getView();
		waitFor("bob's answer", () -> rows(detail, R.id.recycler_view).size() == 1);
		assertEquals("用 ConcurrentHashMap", ((Answer) rows(detail, R.id.recycler_view).get(0)).content);
		// the asker has no answer button on her own question
		assertEquals(View.GONE, detail.findViewById(R.id.reply_flag_tv).getVisibility());
	}

	/** A reward of only "." is refused on its field, and nothing is sent. */
	@Test(timeout = 60000)
	public void rewardThatIsNotANumberShowsAFieldError() {
		JDActivity jd = open(hub(), R.id.jjc);
		ask(jd, ".");
		assertNotNull(((EditText) jd.findViewById(R.id.EditText_subi)).getError());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** alice answers bob's question on its screen; on her own question she picks bob's answer as the
	 * best (once), he gets the reward, and My Q&A (as misu opens it) shows it solved, and her answer. */
	@Test(timeout = 150000)
	public void bestAnswerAndMyQA() {
		MxUserS bob = register("bob", "13800000002");
		// bob asks from his own msd, which keeps him in its mx.db
		MXDBMgr.doSaveVdata(bob, MxUserS.class);
		JDActivity jd = open(hub(), R.id.jjc);
		assertTrue(AppMgr.msjdFunc.sendQuestion(lock(), bob.timeKey, "怎么判空", "java", "Optional 好用吗", 0));
		assertTrue(AppMgr.msjdFunc.sendQuestion(lock(), me.timeKey, "线程安全吗", "java", "HashMap 多线程写会怎样", 30));
		ViewPager tabs = jd.findViewById(R.id.viewpager);
		Fragment newestTab = (Fragment) tabs.getAdapter().instantiateItem(tabs, 0);
		((SwipeRefreshLayout.OnRefreshListener) newestTab).onRefresh();
		View newest = newestTab.getView();
		waitFor("both questions", () -> rows(newest, R.id.recycler_view).size() == 2 && row(newest, 1) != null);
		Question hers = (Question) rows(newest, R.id.recycler_view).get(0);
		assertEquals("线程安全吗", hers.title);
		row(newest, 1).performClick();
		waitFor("bob's question", () -> top(jd) instanceof QuestionDetailFragment && top(jd).getView() != null);
		// the answer is sent only once the screen has the question (its list then gets its adapter)
		waitFor("the question and its answer button", () -> ((RecyclerView) top(jd).getView().findViewById(R.id.recycler_view)).getAdapter() != null
				&& top(jd).getView().findViewById(R.id.reply_flag_tv).getVisibility() == View.VISIBLE);
		click(jd, R.id.reply_flag_tv);
		waitFor("the answer box", () -> jd.findViewById(R.id.input_reply) != null);
		((EditText) jd.findViewById(R.id.input_reply)).setText("用 Optional.ofNullable");
		click(jd, R.id.send_reply);
		toast("回答成功！");

		Answer his = new Answer();
		his.timeKey = server.store.newKey();
		his.postKey = hers.timeKey;
		his.userKey = bob.timeKey;
		his.userName = bob.name;
		his.content = "用 ConcurrentHashMap";
		assertTrue(AppMgr.msjdFunc.sendAnswer(lock(), his));

		MyJDActivity my = Robolectric.buildActivity(MyJDActivity.class).setup().get();
		Fragment myJd = my.getSupportFragmentManager().getFragments().get(0);
		Fragment myQuestions = myJd.getChildFragmentManager().findFragmentByTag("MyQuestionFragment");
		View qs = myQuestions.getView();
		waitFor("my question", () -> rows(qs, R.id.recycler_view).size() == 1 && row(qs, 0) != null);
		assertEquals("未解决", text(row(qs, 0), R.id.Textview_state));
		row(qs, 0).performClick();
		waitFor("my question's screen", () -> top(my) instanceof QuestionDetailFragment && top(my).getView() != null);
		View detail = top(my).getView();
		// row 0 is the question
		waitFor("bob's answer", () -> rows(detail, R.id.recycler_view).size() == 1 && row(detail, 1) != null);
		View accept = row(detail, 1).findViewById(R.id.textview_accept_answer);
		assertEquals(View.VISIBLE, accept.getVisibility());
		accept.performClick();
		toast("选为答案成功！");
		waitFor("the best answer's mark",
				() -> row(detail, 1).findViewById(R.id.Textview_is_answer).getVisibility() == View.VISIBLE);
		// once only
		assertFalse(AppMgr.msjdFunc.selectAnswer(lock(), me.timeKey, his.timeKey));
		MsdUserExtend bobs = new MsdUserExtend();
		assertEquals(1, AppMgr.userFunc.getExtendUserFromRemote(MSDConfig.mx_mainServer, bob.timeKey, 0L, bobs));
		assertEquals(130, bobs.mouseMoney, 0.001);

		my.onBackPressed();
		((SwipeRefreshLayout.OnRefreshListener) myQuestions).onRefresh();
		waitFor("my question solved", () -> "已解决".equals(text(row(qs, 0), R.id.Textview_state)));
		click(my, R.id.Textview_my_answer);
		View as = myJd.getChildFragmentManager().findFragmentByTag("MyAnswerFragment").getView();
		waitFor("my answer", () -> rows(as, R.id.recycler_view).size() == 1 && row(as, 0) != null);
		assertEquals("用 Optional.ofNullable", ((Answer) rows(as, R.id.recycler_view).get(0)).content);
		assertEquals("怎么判空", text(row(as, 0), R.id.Textview_title));
		assertEquals("否", text(row(as, 0), R.id.Textview_state));
	}

	/** The list's row at pos, scrolled to as the user would; null while not there. */
	private static View row(View root, int pos) {
		RecyclerView list = root.findViewById(R.id.recycler_view);
		list.scrollToPosition(pos);
		shown(root, R.id.recycler_view);
		RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(pos);
		return h == null ? null : h.itemView;
	}

	private static SynLock lock() {
		return IOKeeperMgr.getInstance().getIOKeeper().createSynLock();
	}

	private void ask(JDActivity jd, String reward) {
		click(jd, R.id.TextView_send_question);
		waitFor("the question form", () -> jd.findViewById(R.id.EditText_subi) != null);
		((EditText) jd.findViewById(R.id.input_title)).setText("线程安全吗");
		((EditText) jd.findViewById(R.id.input_sign)).setText("java");
		((EditText) jd.findViewById(R.id.input_content)).setText("HashMap 多线程写会怎样");
		((EditText) jd.findViewById(R.id.EditText_subi)).setText(reward);
		click(jd, R.id.TextView_send);
	}

	private static Fragment top(FragmentActivity a) {
		List<Fragment> l = a.getSupportFragmentManager().getFragments();
		return l.get(l.size() - 1);
	}
}
