package com.lordator.msd;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;

import com.lordator.msd.bean.SearchPost;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.ui.activity.MultiFuncActivity;
import com.lordator.msd.ui.fragment.PostDetailFragment;
import com.lordator.msd.vo.Posts;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** search from the forum's title bar: a word in two posts' titles finds both, one that none holds finds none. */
public class MsdSearchTest extends MsdAppTest {

	@Test(timeout = 90000)
	public void searchesPostsByWords() {
		String[][] posts = { { "Java 泛型", "java", "类型擦除" }, { "Java 并发", "java", "线程池" }, { "午饭", "", "吃什么" } };
		for (String[] p : posts) {
			assertEquals(1, AppMgr.postsFunc.sendPost(IOKeeperMgr.getInstance().getIOKeeper().createSynLock(), me.timeKey,
					p[0], p[1], p[2], null, Posts.TYPE_IT));
		}
		MultiFuncActivity msd = open(hub(), R.id.msd);
		click(msd, R.id.title_bar_iv);
		waitFor("the search screen", () -> msd.getSupportFragmentManager().findFragmentByTag("SearchFragment") != null);
		Fragment search = msd.getSupportFragmentManager().findFragmentByTag("SearchFragment");
		SearchView box = search.getView().findViewById(R.id.search_view);

		// typed: each change of the words searches
		box.setQuery("java", false);
		Fragment result = search.getChildFragmentManager().findFragmentByTag("SearchResultFragment");
		waitFor("the results", () -> result.isVisible() && rows(result.getView(), R.id.recycler_view).size() == 2);
		List<String> titles = new ArrayList<String>();
		for (Object o : rows(result.getView(), R.id.recycler_view)) {
			titles.add(((SearchPost) o).title);
		}
		titles.sort(null);
		assertEquals("[Java 并发, Java 泛型]", titles.toString());

		box.setQuery("没有这个词", false);
		waitFor("no results", () -> rows(result.getView(), R.id.recycler_view).isEmpty());
	}
}
