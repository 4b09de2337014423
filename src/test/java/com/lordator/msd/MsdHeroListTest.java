package com.lordator.msd;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lordator.misu.config.MXConfigS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msd.config.MSDConfig;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.ui.activity.HeroListActivity;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.msd.vo.Posts;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 码神榜 as misu opens it: alice, who posted, leads the experience board; bob follows. */
public class MsdHeroListTest extends MsdAppTest {

	@Test(timeout = 90000)
	public void experienceBoardRanksThePoster() {
		MxUserS bob = register("bob", "13800000002");
		assertEquals(MXConfigS.mx_mainServer, MSDConfig.mx_mainServer);
		assertEquals(1, AppMgr.userFunc.getExtendUserFromRemote(MSDConfig.mx_mainServer, bob.timeKey, 0L, new MsdUserExtend()));
		assertEquals(1, AppMgr.postsFunc.sendPost(IOKeeperMgr.getInstance().getIOKeeper().createSynLock(), me.timeKey,
				"经验帖", "", "发帖得经验", null, Posts.TYPE_IT));

		Intent open = new Intent().putExtra("TYPE_LIST", 2)
				.setComponent(new ComponentName("com.lordator.msd", "com.lordator.msd.ui.activity.HeroListActivity"));
		HeroListActivity list = Robolectric.buildActivity(HeroListActivity.class, open).setup().get();
		assertEquals("码神榜", text(list, R.id.title_bar_title_tv));
		ViewPager tabs = list.findViewById(R.id.viewpager);
		assertEquals("经验值", tabs.getAdapter().getPageTitle(1));
		tabs.setCurrentItem(1);
		View exp = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 1)).getView();
		waitFor("the experience board", () -> shown(exp, R.id.recycler_view).size() == 2);
		List<View> rows = shown(exp, R.id.recycler_view);
		assertEquals("alice", text(rows.get(0), R.id.Textview_name));
		assertEquals("5", text(rows.get(0), R.id.Textview_value));
		assertEquals("bob", text(rows.get(1), R.id.Textview_name));
		assertEquals("0", text(rows.get(1), R.id.Textview_value));

		tabs.setCurrentItem(2);
		View energy = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 2)).getView();
		waitFor("the energy board", () -> shown(energy, R.id.recycler_view).size() == 2);
		assertEquals("100", text(shown(energy, R.id.recycler_view).get(1), R.id.Textview_value));
	}
}
