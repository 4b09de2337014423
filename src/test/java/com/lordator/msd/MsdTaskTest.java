package com.lordator.msd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.lordator.msd.ui.activity.MSLActivity;
import com.lordator.msd.ui.activity.MSLTaskActivity;
import com.lordator.msd.ui.activity.MSLTaskDetailActivity;
import com.lordator.msd.ui.activity.MyTaskActivity;
import com.lordator.msd.vo.MyTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** the daily quiz tasks of 码神令, one answered wrong and one right, then both under my tasks. */
public class MsdTaskTest extends MsdAppTest {

	@Test(timeout = 90000)
	public void answersDailyTasksThenListsThemAsMine() {
		MSLActivity msl = open(hub(), R.id.msl);
		MSLTaskActivity daily = open(msl, R.id.Imageview_daily_tasks);
		View root = daily.getWindow().getDecorView();
		waitFor("the daily tasks", () -> shown(root, R.id.recycler_view).size() == 2);
		List<View> rows = shown(root, R.id.recycler_view);
		assertEquals("Java 中哪个关键字声明常量？", text(rows.get(0), R.id.Textview_task));
		assertEquals("+10鼠币", text(rows.get(0), R.id.Textview_subi));
		assertEquals("HTTP 默认端口是？", text(rows.get(1), R.id.Textview_task));

		// a wrong answer ends the task without its reward
		MSLTaskDetailActivity first = accept(daily, rows.get(0));
		assertEquals("final", text(first, R.id.Textview_answer1));
		click(first, R.id.Textview_answer2);
		toast("回答错误，正确答案是第1个");
		back(daily, first);
		waitFor("the first task done", () -> shown(root, R.id.recycler_view).get(0).findViewById(R.id.Imageview_done).getVisibility() == View.VISIBLE);

		MSLTaskDetailActivity second = accept(daily, shown(root, R.id.recycler_view).get(1));
		assertEquals("80", text(second, R.id.Textview_answer2));
		click(second, R.id.Textview_answer2);
		toast("回答正确，获得10.0鼠币");
		back(daily, second);

		MyTaskActivity mine = open(msl, R.id.Imageview_my_tasks);
		waitFor("my tasks", () -> rows(mine.getWindow().getDecorView(), R.id.recycler_view).size() == 2);
		List<String> names = new ArrayList<String>();
		double reward = 0;
		for (Object o : rows(mine.getWindow().getDecorView(), R.id.recycler_view)) {
			names.add(((MyTask) o).taskName);
			reward += ((MyTask) o).rewardNum;
		}
		assertEquals("[HTTP 默认端口是？, Java 中哪个关键字声明常量？]", names.toString());
		assertEquals(10, reward, 0.001);
	}

	/** Accept on a task row: the server says it is not done yet, so its quiz opens. */
	private MSLTaskDetailActivity accept(MSLTaskActivity list, View row) {
		row.findViewById(R.id.Textview_accept).performClick();
		waitFor("the quiz", () -> shadowOf(list).peekNextStartedActivity() != null);
		return start(list);
	}

	private static void back(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
