package com.lordator.msd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.ui.activity.JDActivity;
import com.lordator.msd.ui.fragment.QuestionDetailFragment;
import com.lordator.msd.vo.Answer;
import com.lordator.msd.vo.Question;

import java.util.List;

import org.junit.Test;

/** B2: 码神竞答: a question with a reward (refused first for a reward above the balance), listed,
 * and answered by bob (from his own msd), whose answer the asker's screen shows. */
public class MsdQuestionTest extends MsdAppTest {

	@Test(timeout = 120000)
	public void askWithRewardThenAnswer() {
		JDActivity jd = open(hub(), R.id.jjc);
		assertEquals("码神竞答", text(jd, R.id.title_bar_title_tv));
		ask(jd, "500");
		toast("提问失败");
		ask(jd, "30");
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
		waitFor("the question's row", () -> shown(newest, R.id.recycler_view).size() == 1);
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

	private void ask(JDActivity jd, String reward) {
		click(jd, R.id.TextView_send_question);
		waitFor("the question form", () -> jd.findViewById(R.id.EditText_subi) != null);
		((EditText) jd.findViewById(R.id.input_title)).setText("线程安全吗");
		((EditText) jd.findViewById(R.id.input_sign)).setText("java");
		((EditText) jd.findViewById(R.id.input_content)).setText("HashMap 多线程写会怎样");
		((EditText) jd.findViewById(R.id.EditText_subi)).setText(reward);
		click(jd, R.id.TextView_send);
	}

	private static Fragment top(JDActivity a) {
		List<Fragment> l = a.getSupportFragmentManager().getFragments();
		return l.get(l.size() - 1);
	}
}
