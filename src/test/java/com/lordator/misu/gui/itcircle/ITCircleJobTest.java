package com.lordator.misu.gui.itcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.android.ui.intent.MIntent;
import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.gui.mainframe.function.pickimage.PickImgActivity;

import com.lordator.msc.common.msc.vos.mx.Discussion;
import com.lordator.msc.common.msc.vos.mx.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A9 (part): the IT circle from the discover tab: publish a text post (an empty one refused), the feed shows it, a comment on it. */
@RunWith(RobolectricTestRunner.class)
public class ITCircleJobTest extends MisuAppBase {

	@Test(timeout = 180000)
	public void publishTextPostShowsInFeed() throws Exception {
		MainFuncActivity main = startLoggedIn(register("alice", "13800000001", "a"));
		tab(main, 2);
		main.findViewById(R.id.Rlayout_it_circle).performClick();
		Intent circleIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(ITMainActivity.class.getName(), circleIntent.getComponent().getClassName());
		ActivityController<ITMainActivity> circle = Robolectric.buildActivity(ITMainActivity.class, circleIntent).setup();
		idle();

		// publish -> pictures -> no picture picked, go on -> the post screen
		circle.get().findViewById(R.id.itc_main_publish_theme_iv).performClick();
		Dialog kinds = ShadowDialog.getLatestDialog();
		ListView kl = listIn(kinds.getWindow().getDecorView());
		tapRow(kl, "图片");
		PickImgActivity pick = open(shadowOf(circle.get()).getNextStartedActivity());
		pick.findViewById(R.id.pub_commit_tv).performClick();
		PThemePubActivity pub = open(shadowOf(pick).getNextStartedActivity());

		// nothing written: refused
		pub.findViewById(R.id.send_bt).performClick();
		assertEquals("内容不能为空", toast());
		assertFalse(pub.isFinishing());
		((TextView) pub.findViewById(R.id.itc_publish_input_et)).setText("周末去爬山 #户外#");
		pub.findViewById(R.id.send_bt).performClick();
		assertTrue(pub.isFinishing());
		circle.pause().resume();
		idle();
		ListView feed = listIn(circle.get().findViewById(R.id.itcircle_main_theme_view));
		until(() -> rows(feed).toString().contains("周末去爬山"));

		// the stand-in got it
		until(() -> circle("themes").values().stream()
				.anyMatch(t -> String.valueOf(((Theme) t).content).contains("周末去爬山")));

		// the post's page (as a notice opens it): a comment; an empty one is not sent
		Theme posted = null;
		for (int i = 0; i < feed.getAdapter().getCount(); i++) {
			if (feed.getAdapter().getItem(i) instanceof Theme) {
				posted = (Theme) feed.getAdapter().getItem(i);
				break;
			}
		}
		assertEquals("周末去爬山 #户外#", posted.content);
		Long postKey = posted.timeKey;
		MIntent detailIntent = new MIntent(circle.get(), ThemeDetailActivity.class);
		detailIntent.putExtra("Theme", posted);
		ThemeDetailActivity detail = open(detailIntent);
		TextView say = detail.findViewById(R.id.itc_theme_detail_discussion_et);
		say.setText("   ");
		detail.findViewById(R.id.itc_theme_detail_send_btn).performClick();
		say.setText("我也去！");
		detail.findViewById(R.id.itc_theme_detail_send_btn).performClick();
		until(() -> circle("discussions").values().stream()
				.anyMatch(d -> postKey.equals(((Discussion) d).themeKey) && "我也去！".equals(((Discussion) d).content)));
		assertEquals(1, circle("discussions").size());
	}

	/** A map of the stand-in's IT-circle store, read through the server's bag. */
	private java.util.Map<?, ?> circle(String name) {
		try {
			Object store = server.store.bag("circle", () -> null);
			java.lang.reflect.Field f = store.getClass().getDeclaredField(name);
			f.setAccessible(true);
			synchronized (server.store) {
				return new java.util.HashMap<Object, Object>((java.util.Map<?, ?>) f.get(store));
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
