package com.lordator.misu.gui.mainframe.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.gui.mainframe.contacts.DetaileInfoActivity;
import com.lordator.misu.gui.mainframe.function.radar.RaderMainActivity;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.msc.common.msc.vos.mx.ScanQr;
import com.lordator.msc.common.msc.vos.mx.RadarUserS;
import com.zbar.lib.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/** the discover tab: QR scan (ZBar stand-in), people nearby, and the msd screens it opens by ComponentName. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobTest extends MisuAppBase {

	@After
	public void clear() {
		CaptureActivity.testResult = null;
		LocationClient.testLocation = null;
	}

	@Test(timeout = 120000)
	public void scanRadarAndMsdScreens() throws Exception {
		Long alice = register("alice", "13800000001", "a");
		Long bob = register("bob", "13800000002", "b");
		BDLocation here = new BDLocation();
		here.setLongitude(116.40);
		here.setLatitude(39.90);
		here.setAddrStr("北京");
		LocationClient.testLocation = here;
		MainFuncActivity main = startLoggedIn(alice);
		tab(main, 2);

		// scan: nothing read (a harmless miss), then a link's code, then bob's card
		Intent scan = scan(main);
		assertEquals("没有扫描出结果", toast());
		ScanQr url = new ScanQr();
		url.nType = ScanQr.SCANQR_TYPE_URL;
		url.strValue = "http://127.0.0.1:1/page.html";
		scan = scanWith(main, url);
		Intent web = waitStarted(main);
		assertEquals(FunctionActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(4098, web.getIntExtra("cmd to do", 0));
		assertEquals(url.strValue, web.getStringExtra("url"));
		ScanQr card = new ScanQr();
		card.nType = ScanQr.SCANQR_TYPE_FRIEND;
		card.strValue = "13800000002";
		scanWith(main, card);
		Intent detail = waitStarted(main);
		assertEquals(DetaileInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(bob, (Long) detail.getLongExtra("timeKey", 0));

		// radar: nobody near yet; bob uses his radar close by; refresh shows him, a tap opens his page
		main.findViewById(R.id.Rlayout_aroundpeople).performClick();
		RaderMainActivity radar = open(shadowOf(main).getNextStartedActivity());
		TextView state = radar.findViewById(R.id.radar_main_state_tv);
		until(() -> "附近没有找到其他人".equals(state.getText().toString()));
		MXIOKeeper bobPhone = peer(bob);
		assertEquals(0, (int) as(bobPhone, () -> UserFunc.doFindRadarUserList(bobPhone.createSynLock(), bob, 116.401,
				39.901, null, "北京", new ArrayList<RadarUserS>())));
		radar.findViewById(R.id.radar_main_refresh_bt).performClick();
		ListView lv = radar.findViewById(R.id.radar_main_lv);
		until(() -> lv.getAdapter().getCount() == 1);
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 800);
		assertEquals("bob", ((TextView) lv.getChildAt(0).findViewById(R.id.radar_user_item_name_tv)).getText().toString());
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent bobPage = shadowOf(radar).getNextStartedActivity();
		assertEquals(DetaileInfoActivity.class.getName(), bobPage.getComponent().getClassName());
		assertEquals(bob, (Long) bobPage.getLongExtra("timeKey", 0));

		// msd screens: each names an activity that the msd app declares
		String manifest = new String(Files.readAllBytes(Paths.get("002_lordator/src/main/AndroidManifest.xml")), "UTF-8");
		int[] ids = { R.id.Textview_sign, R.id.Rlayout_msd_msd, R.id.Rlayout_msd_banks, R.id.Rlayout_msd_msl,
				R.id.Rlayout_msd_question, R.id.Rlayout_msd_black_market, R.id.Rlayout_msd_hero_list,
				R.id.Rlayout_msd_ms_list, R.id.Rlayout_msd_lucky_draw };
		String[] names = { "SignActivity", "MultiFuncActivity", "BankActivity", "MSLActivity", "JDActivity",
				"BlackMarketActivity", "HeroListActivity", "HeroListActivity", "MultiFuncActivity" };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			Intent msd = shadowOf(main).getNextStartedActivity();
			assertEquals("com.lordator.msd", msd.getComponent().getPackageName());
			String cls = msd.getComponent().getClassName();
			assertEquals("com.lordator.msd.ui.activity." + names[i], cls);
			assertTrue(cls, manifest.contains("android:name=\"" + cls.substring("com.lordator.msd".length()) + "\""));
			assertTrue(Activity.class.isAssignableFrom(Class.forName(cls)));
		}
		main.findViewById(R.id.Rlayout_msd_lucky_draw).performClick();
		assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("function", 0));
		main.findViewById(R.id.Rlayout_msd_ms_list).performClick();
		assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("TYPE_LIST", 0));
	}

	/** Taps the scanner; the scanner stand-in answers with what a test gave it; the answer goes back to the main frame. */
	private Intent scan(MainFuncActivity main) {
		main.findViewById(R.id.Rlayout_scanner).performClick();
		Intent start = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), start.getComponent().getClassName());
		CaptureActivity cap = Robolectric.buildActivity(CaptureActivity.class, start).create().get();
		shadowOf(main).receiveResult(start, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
		idle();
		return start;
	}

	private Intent scanWith(MainFuncActivity main, ScanQr qr) {
		MIntent data = new MIntent();
		data.setScanQr(qr);
		CaptureActivity.testResult = data;
		return scan(main);
	}
}
