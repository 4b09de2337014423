package com.lordator.msd;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.ui.activity.MultiFuncActivity;
import com.lordator.msd.vo.FloorPost;
import com.lordator.msd.vo.Posts;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** my wealth, my posts, and my replies (floors I added to a post), as misu opens them (extra function 0 and 1). */
public class MsdMineTest extends MsdAppTest {

	@Test(timeout = 90000)
	public void wealthPostsAndReplies() {
		MultiFuncActivity wealth = mine(MultiFuncActivity.FUNC_MY_WEALTH);
		waitFor("my wealth", () -> "100".equals(text(wealth, R.id.my_shubi)));
		assertEquals("0", text(wealth, R.id.my_mibi));

		for (String title : new String[] { "旧帖", "新帖" }) {
			assertEquals(1, AppMgr.postsFunc.sendPost(IOKeeperMgr.getInstance().getIOKeeper().createSynLock(), me.timeKey,
					title, "", title + "的内容", null, Posts.TYPE_HSLJ));
		}
		MultiFuncActivity mine = mine(MultiFuncActivity.FUNC_MY_POST);
		View posts = child(mine, "MyPostFragmnt").getView();
		waitFor("my posts", () -> rows(posts, R.id.recycler_view).size() == 2);
		assertEquals("新帖", ((Posts) rows(posts, R.id.recycler_view).get(0)).title);
		waitFor("my posts' rows", () -> shown(posts, R.id.recycler_view).size() >= 2);
		assertEquals("旧帖", text(shown(posts, R.id.recycler_view).get(1), R.id.topic_title));

		// a floor of my own to the old post
		shown(posts, R.id.recycler_view).get(1).performClick();
		waitFor("the post", () -> mine.findViewById(R.id.send_bar_ll) != null);
		click(mine, R.id.send_bar_ll);
		waitFor("the reply box", () -> mine.findViewById(R.id.input_reply) != null);
		((EditText) mine.findViewById(R.id.input_reply)).setText("自己顶");
		click(mine, R.id.send_reply);
		toast("回复成功");

		MultiFuncActivity again = mine(MultiFuncActivity.FUNC_MY_POST);
		click(again, R.id.my_reply_tv);
		waitFor("my replies", () -> child(again, "MyReplyFragment") != null && child(again, "MyReplyFragment").getView() != null
				&& rows(child(again, "MyReplyFragment").getView(), R.id.recycler_view).size() == 1);
		Fragment replies = child(again, "MyReplyFragment");
		List<?> floors = rows(replies.getView(), R.id.recycler_view);
		assertEquals("自己顶", ((FloorPost) floors.get(0)).content);
		assertEquals("旧帖", ((FloorPost) floors.get(0)).title);
	}

	private static Fragment child(MultiFuncActivity a, String tag) {
		return a.getSupportFragmentManager().findFragmentByTag("MyReplyAndPostsFragment").getChildFragmentManager().findFragmentByTag(tag);
	}

	/** The screen misu's "me" tab opens. */
	private static MultiFuncActivity mine(int function) {
		Intent open = new Intent().putExtra("function", function)
				.setComponent(new ComponentName("com.lordator.msd", "com.lordator.msd.ui.activity.MultiFuncActivity"));
		return Robolectric.buildActivity(MultiFuncActivity.class, open).setup().get();
	}
}
