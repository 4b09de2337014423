package com.lordator.misu.gui.itcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.contacts.vo.ContactS;
import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.gui.mainframe.function.pickimage.PickImgActivity;
import com.lordator.misu.gui.itcircle.view.personalpage.ITPersonalInfoActvity;
import com.lordator.misu.gui.itcircle.view.adver.AdverView;
import com.lordator.misu.gui.itcircle.view.praise.PraiseView;
import com.lordator.misu.gui.mainframe.function.cutimg.ImageCutActivity;
import com.lordator.misu.handler.function.itcircle.ITCircleFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.msc.common.msc.vos.mx.Advert;
import com.lordator.msc.common.msc.vos.mx.CareS;
import com.lordator.msc.common.msc.vos.mx.ITCircle;
import com.lordator.utils.encrypt.MD5Utils;
import com.lordator.misu.vo.ImageInfo;
import com.lordator.msc.common.msc.vos.mx.ITPushMsg;
import com.lordator.utils.common.ObjectUtil;

import com.lordator.msc.common.msc.vos.mx.Discussion;
import com.lordator.msc.common.msc.vos.mx.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** the IT circle: text and picture posts with remind-who, comments, follow and fans, praise, the personal page cover, notices. */
@RunWith(RobolectricTestRunner.class)
public class ITCircleJobTest extends MisuAppBase {

	/** The file server that post images and backgrounds go to (AddrConfigS.p2pFileTranAddr). */
	@Override
	protected boolean withFileServer() {
		return true;
	}

	/** two pictures picked, bob reminded: the pictures go up to the file server, the post names them and bob gets a remind notice. */
	@Test(timeout = 180000)
	public void publishPicturesAndRemindFriend() throws Exception {
		Long alice = register("alice", "13800000011", "a"), bob = register("bob", "13800000012", "b");
		befriend(alice, bob);
		MainFuncActivity main = startLoggedIn(alice);
		until(() -> MXAppMgr.getInstance().getUserService().getFriendsUserList().stream().anyMatch(u -> bob.equals(u.timeKey)));
		ITMainActivity circle = openCircle(main).get();
		PThemePubActivity pub = newPost(circle);

		// the add cell of the picture grid opens the picker; two pictures come back
		GridView grid = pub.findViewById(R.id.itc_pulish_icon_gv);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.theme_item_pic_iv).performClick();
		Intent picker = shadowOf(pub).getNextStartedActivityForResult().intent;
		assertEquals(PickImgActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(pub).receiveResult(picker, 10000, new Intent().putStringArrayListExtra("ImgPaths",
				new ArrayList<String>(Arrays.asList("file://" + png(pub, "sea", 300), "file://" + png(pub, "hill", 200)))));
		assertEquals(3, grid.getAdapter().getCount()); // two pictures and the add cell

		// remind who: bob from the friends list
		pub.findViewById(R.id.itc_publish_at_rl).performClick();
		Intent who = shadowOf(pub).getNextStartedActivityForResult().intent;
		RemindWhoCheckActivity remind = open(who);
		ListView friends = listIn(remind.getWindow().getDecorView());
		for (int i = 0; i < friends.getAdapter().getCount(); i++) {
			Object item = friends.getAdapter().getItem(i);
			if (item instanceof ContactS && "bob".equals(((ContactS) item).name)) {
				friends.getAdapter().getView(i, null, friends).performClick();
			}
		}
		remind.findViewById(R.id.Btn_start).performClick();
		assertEquals(20002, shadowOf(remind).getResultCode());
		shadowOf(pub).receiveResult(who, 20002, shadowOf(remind).getResultIntent());

		((TextView) pub.findViewById(R.id.itc_publish_input_et)).setText("海边和山上");
		pub.findViewById(R.id.send_bt).performClick();
		assertTrue(pub.isFinishing());

		until(() -> circle("themes").values().stream().anyMatch(t -> "海边和山上".equals(((Theme) t).content)));
		Theme posted = (Theme) circle("themes").values().iterator().next();
		assertEquals(1, posted.mediaType.intValue());
		assertEquals(String.valueOf(bob), posted.remindPerson);
		List<ImageInfo> pics = ObjectUtil.toJavaObjectList(posted.mediaContent, ImageInfo.class);
		assertEquals(2, pics.size());
		for (ImageInfo pic : pics) {
			assertTrue(pic.name, !find(filesDir, pic.name).isEmpty());
		}
		assertTrue(circle("notices").values().stream().anyMatch(n -> ((ITPushMsg) n).msgType == ITPushMsg.TYPE_REMIND
				&& bob.equals(((ITPushMsg) n).destKey) && posted.timeKey.equals(((ITPushMsg) n).themeKey)));
	}

	@Test(timeout = 180000)
	public void publishTextPostShowsInFeed() throws Exception {
		MainFuncActivity main = startLoggedIn(register("alice", "13800000001", "a"));
		ActivityController<ITMainActivity> circle = openCircle(main);
		PThemePubActivity pub = newPost(circle.get());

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

	/** the feed head first shows the bundled banners (no adverts yet), then only the adverts that arrive. */
	@Test(timeout = 180000)
	public void feedHeadAdvertsReplaceBanners() throws Exception {
		AdverView head = new AdverView(RuntimeEnvironment.getApplication());
		head.setAdverData(null);
		ViewPager pages = find(head, ViewPager.class);
		assertEquals(3, pages.getAdapter().getCount());
		Advert ad = new Advert();
		ad.title = "春季活动";
		ad.advContent = "http://127.0.0.1/spring.html";
		head.setAdverData(Arrays.asList(ad));
		assertEquals(1, find(head, ViewPager.class).getAdapter().getCount());
	}

	/** alice follows bob from his page (fans count and fans list show it), his post then is in her feed and she praises it; bob is told. */
	@Test(timeout = 180000)
	public void followFansAndPraise() throws Exception {
		Long alice = register("alice", "13800000021", "a"), bob = register("bob", "13800000022", "b");
		MXIOKeeper bobPhone = peer(bob);
		Theme his = new Theme();
		his.content = "山顶日出";
		his.mediaType = 0;
		his.layoutTypes = 1;
		as(bobPhone, () -> ITCircleFunc.doCreateTheme(bobPhone.createSynLock(), his, null));
		until(() -> circle("themes").size() == 1);
		MainFuncActivity main = startLoggedIn(alice);

		// bob's page: follow him (confirmed in the dialog)
		MIntent page = new MIntent(main, ITPersonalInfoActvity.class);
		page.putExtra("userKey", bob.longValue());
		ITPersonalInfoActvity bobPage = open(page);
		TextView fans = bobPage.findViewById(R.id.itc_persional_head_view_fans_num);
		// the follow needs bob's profile, which the page loads on its own (before that it answers 操作失败)
		until(() -> ReflectionHelpers.getField(bobPage, "mxUserS") != null
				&& "粉丝0".equals(fans.getText().toString()) && confirm(bobPage, "确定关注此人？"));
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_warn_tv_4).performClick();
		until(() -> "粉丝1".equals(fans.getText().toString()));
		assertTrue(circle("cares").values().stream().anyMatch(c -> alice.equals(((CareS) c).userKey) && bob.equals(((CareS) c).personKey)));
		assertTrue(circle("notices").values().stream().anyMatch(n -> ((ITPushMsg) n).msgType == ITPushMsg.TYPE_CARE && bob.equals(((ITPushMsg) n).destKey)));

		// his fans list shows alice
		fans.performClick();
		CareListActivity fanList = open(shadowOf(bobPage).getNextStartedActivityForResult().intent);
		ListView fl = listIn(fanList.findViewById(R.id.itc_care_list_lv));
		until(() -> rows(fl).toString().contains("alice"));

		// her feed now has his post; praise it from its page
		ListView feed = listIn(openCircle(main).get().findViewById(R.id.itcircle_main_theme_view));
		until(() -> rows(feed).toString().contains("山顶日出"));
		Theme shown = null;
		for (int i = 0; i < feed.getAdapter().getCount(); i++) {
			if (feed.getAdapter().getItem(i) instanceof Theme) {
				shown = (Theme) feed.getAdapter().getItem(i);
			}
		}
		MIntent detailIntent = new MIntent(main, ThemeDetailActivity.class);
		detailIntent.putExtra("Theme", shown);
		ThemeDetailActivity detail = open(detailIntent);
		detail.findViewById(R.id.itc_theme_detail_discussion_img).performClick();
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.itc_ext_func_praise).performClick();
		until(() -> "alice".equals(((Theme) circle("themes").get(his.timeKey)).praisePerson));
		until(() -> detail.findViewById(R.id.itc_theme_detail_praise_rl).getVisibility() == View.VISIBLE);
		assertTrue(circle("notices").values().stream().anyMatch(n -> ((ITPushMsg) n).msgType == ITPushMsg.TYPE_PRAISE
				&& bob.equals(((ITPushMsg) n).destKey) && his.timeKey.equals(((ITPushMsg) n).themeKey)));
	}

	/** the praise line under a post names every praiser (the stand-in sends them without a trailing comma), and only the first five before "等人觉得很赞". */
	@Test(timeout = 180000)
	public void praiseLineNames() throws Exception {
		PraiseView line = new PraiseView(RuntimeEnvironment.getApplication(), null);
		TextView names = line.findViewById(R.id.itc_theme_item_prasie_people);
		line.doFillPraise("alice,bob");
		assertEquals("alice,bob", names.getText().toString());
		line.doFillPraise("a1,a2,a3,a4,a5,a6,a7");
		assertEquals("a1,a2,a3,a4,a5等人觉得很赞", names.getText().toString());
	}

	/** alice's own page: a new cover from the album, cut, goes up to the file server and the circle keeps it. */
	@Test(timeout = 180000)
	public void personalPageBackground() throws Exception {
		Long alice = register("alice", "13800000031", "a");
		MainFuncActivity main = startLoggedIn(alice);
		MIntent page = new MIntent(main, ITPersonalInfoActvity.class);
		page.putExtra("userKey", alice.longValue());
		ITPersonalInfoActvity mine = open(page);
		until(() -> "粉丝0".equals(((TextView) mine.findViewById(R.id.itc_persional_head_view_fans_num)).getText().toString()));
		assertEquals(View.GONE, mine.findViewById(R.id.itc_personal_head_view_care).getVisibility());

		mine.findViewById(R.id.itc_personal_bg_iv).performClick();
		ListView menu = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		tapRow(menu, "更换相册封面");
		tapRow(menu, "从相册选");
		Intent picker = shadowOf(mine).getNextStartedActivityForResult().intent;
		String cover = png(mine, "cover", 240);
		shadowOf(mine).receiveResult(picker, 10000, new Intent().putStringArrayListExtra("ImgPaths",
				new ArrayList<String>(Arrays.asList("file://" + cover))));
		Intent cut = shadowOf(mine).getNextStartedActivityForResult().intent;
		assertEquals(ImageCutActivity.class.getName(), cut.getComponent().getClassName());
		shadowOf(mine).receiveResult(cut, Activity.RESULT_OK, new Intent().putExtra("RESULT_FILE", cover));

		String md5 = MD5Utils.getFileMD5(new File(cover));
		until(() -> circle("circles").get(alice) != null && md5.equals(((ITCircle) circle("circles").get(alice)).background));
		assertEquals(1, find(filesDir, md5 + ".png").size());
	}

	/** alice follows bob and comments on his post; bob's notices (from his own page) list both. */
	@Test(timeout = 180000)
	public void noticesOfFollowAndComment() throws Exception {
		Long alice = register("alice", "13800000041", "a"), bob = register("bob", "13800000042", "b");
		MXIOKeeper alicePhone = peer(alice);
		MainFuncActivity main = startLoggedIn(bob);
		Theme his = new Theme();
		his.content = "湖边散步";
		his.mediaType = 0;
		his.layoutTypes = 1;
		assertEquals(ITCircleFunc.ITC_SUCCESS, ITCircleFunc.doCreateTheme(IOKeeperMgr.getInstance().getMxIOKeeper().createSynLock(), his, null));

		assertTrue(as(alicePhone, () -> ITCircleFunc.doCare(alicePhone.createSynLock(), alice, bob, "alice", "bob")));
		Discussion d = new Discussion();
		d.themeKey = his.timeKey;
		d.content = "真美";
		assertEquals(ITCircleFunc.ITC_SUCCESS, (int) as(alicePhone, () -> ITCircleFunc.addDisscussion(alicePhone.createSynLock(), d, his)));

		MIntent page = new MIntent(main, ITPersonalInfoActvity.class);
		page.putExtra("userKey", bob.longValue());
		ITPersonalInfoActvity mine = open(page);
		mine.findViewById(R.id.pub_commit_iv).performClick();
		ITPushMsgActivity notices = open(shadowOf(mine).getNextStartedActivity());
		ListView nl = listIn(notices.findViewById(R.id.itpush_msg_view_lv));
		// the follow, and the comment shown with the post it is on
		until(() -> rows(nl).stream().filter(r -> r.contains("alice")).count() == 2
				&& rows(nl).stream().anyMatch(r -> r.contains("真美") && r.contains("湖边散步")));
		// the first notice (the comment, under the list's empty header row) opens the post it is on
		assertTrue(rows(nl).get(1).contains("真美"));
		tapRow(nl, "真美");
		Intent post = waitStarted(notices);
		assertEquals(ThemeDetailActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(his.timeKey, new MIntent(post).<Theme>getVDataExtra("Theme", Theme.class).timeKey);
	}

	/** a video recorded (a press under a second is refused) and posted: its zip goes up to the file server, the post is a video post naming it. */
	@Test(timeout = 180000)
	public void publishVideo() throws Exception {
		ITMainActivity circle = openCircle(startLoggedIn(register("alice", "13800000051", "a"))).get();
		circle.findViewById(R.id.itc_main_publish_theme_iv).performClick();
		tapRow(listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "小视频");
		VideoRecorderAvtivity rec = open(shadowOf(circle).getNextStartedActivity());
		View button = rec.findViewById(R.id.record_button);
		press(button, MotionEvent.ACTION_DOWN, 300);
		press(button, MotionEvent.ACTION_UP, 1100);
		assertEquals("录制时间太短", toast());
		press(button, MotionEvent.ACTION_DOWN, 1100);
		// what the camera wrote (the recorder shadow writes nothing), as a decoder reads it
		File video = ReflectionHelpers.getField(rec, "myRecAudioFile");
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(new byte[4096]);
		}
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		press(button, MotionEvent.ACTION_UP, 0);
		PThemePubActivity pub = open(shadowOf(rec).getNextStartedActivity());
		((TextView) pub.findViewById(R.id.itc_publish_input_et)).setText("湖边的风");
		pub.findViewById(R.id.send_bt).performClick();
		assertTrue(pub.isFinishing());

		until(() -> circle("themes").values().stream().anyMatch(t -> "湖边的风".equals(((Theme) t).content)));
		Theme posted = (Theme) circle("themes").values().iterator().next();
		String md5 = MD5Utils.getFileMD5(video);
		assertEquals(2, posted.mediaType.intValue());
		assertTrue(posted.mediaContent, posted.mediaContent.startsWith("," + md5 + ".mp4,"));
		File zip = java.nio.file.Files.walk(filesDir.toPath()).map(java.nio.file.Path::toFile)
				.filter(f -> f.getName().endsWith(".zip")).findFirst().get();
		try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip)) {
			assertEquals(4096, z.getEntry(md5 + ".mp4").getSize());
			assertTrue(z.getEntry(md5 + ".png").getSize() > 0);
		}
	}

	/** Touches v with action, then lets thenMs pass (the recorder times presses by the wall clock). */
	private static void press(View v, int action, long thenMs) throws InterruptedException {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		Thread.sleep(thenMs);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(thenMs));
	}

	/** Whether tapping the care button of page now asks the question. */
	private static boolean confirm(ITPersonalInfoActvity page, String question) {
		page.findViewById(R.id.itc_personal_head_view_care).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		TextView t = d == null ? null : d.findViewById(R.id.alert_warn_tv_2);
		if (t != null && question.equals(t.getText().toString())) {
			return true;
		}
		if (d != null) {
			d.dismiss();
		}
		return false;
	}

	private ActivityController<ITMainActivity> openCircle(MainFuncActivity main) throws Exception {
		tab(main, 2);
		main.findViewById(R.id.Rlayout_it_circle).performClick();
		Intent circleIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(ITMainActivity.class.getName(), circleIntent.getComponent().getClassName());
		ActivityController<ITMainActivity> circle = Robolectric.buildActivity(ITMainActivity.class, circleIntent).setup();
		idle();
		return circle;
	}

	/** publish -> pictures -> no picture picked, go on -> the post screen */
	private static PThemePubActivity newPost(ITMainActivity circle) throws Exception {
		circle.findViewById(R.id.itc_main_publish_theme_iv).performClick();
		tapRow(listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "图片");
		PickImgActivity pick = open(shadowOf(circle).getNextStartedActivity());
		pick.findViewById(R.id.pub_commit_tv).performClick();
		return open(shadowOf(pick).getNextStartedActivity());
	}

	private static List<File> find(File dir, String name) {
		List<File> out = new ArrayList<File>();
		File[] l = dir.listFiles();
		for (int i = 0; l != null && i < l.length; i++) {
			if (l[i].isDirectory()) {
				out.addAll(find(l[i], name));
			} else if (l[i].getName().equals(name)) {
				out.add(l[i]);
			}
		}
		return out;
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
