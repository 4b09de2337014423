package com.lordator.misu.gui.mainframe.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import com.lordator.android.ui.camera.PicCameraActivity;
import com.lordator.misu.gui.itcircle.BlackListActivity;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.msc.common.msc.vos.mx.BlackPeople;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.msc.common.msc.vos.mx.PicS;
import org.robolectric.Robolectric;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.chat.qrcode.TwoDimensionalCodeActivity;
import com.lordator.misu.gui.MainActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.mgr.MXAsyncMgr;
import com.lordator.msc.common.msc.vos.mx.MxUSetupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** me and settings: signature, sex, area, avatar, my QR code, message sounds, privacy and blacklist, clearing history and storage, about with the update check, logout. */
@RunWith(RobolectricTestRunner.class)
public class MeSettingsJobTest extends MisuAppBase {

	@After
	public void clearVersion() {
		// logout stops the async sender and then ends the process; here the JVM goes on, so let the sender finish stopping
		MXAsyncMgr.getInstance().close();
		System.clearProperty("chat.version");
		System.clearProperty("chat.version.file");
		System.clearProperty("chat.version.log");
	}

	@Test(timeout = 180000)
	@SuppressWarnings("removal")
	public void profileSettingsAboutAndLogout() throws Exception {
		Long alice = register("alice", "13800000001", "a");
		// the stand-in makes no default settings at register yet (AccountHandlers): give alice the defaults
		MxUSetupS defaults = new MxUSetupS();
		defaults.timeKey = alice;
		server.store.setups.put(alice, server.store.touch(defaults));
		MainFuncActivity main = startLoggedIn(alice);
		tab(main, 3);

		// personal page (the row hands on the user that the tab loads, shown by its name): signature, sex, area
		until(() -> "alice".equals(text(main, R.id.me_count_username)));
		main.findViewById(R.id.Rlayout_username).performClick();
		PersonInfoActivity info = open(shadowOf(main).getNextStartedActivity());
		assertEquals("alice", text(info, R.id.personal_name_tv));
		info.findViewById(R.id.Rlayout_sign_info).performClick();
		Dialog sign = ShadowDialog.getLatestDialog();
		((TextView) sign.findViewById(R.id.tip_editext)).setText("今天也要加油");
		sign.findViewById(R.id.exit_yes).performClick();
		assertEquals("今天也要加油", text(info, R.id.personal_sign_tv));
		info.findViewById(R.id.Rlayout_sex_info).performClick();
		Dialog sex = ShadowDialog.getLatestDialog();
		sex.findViewById(R.id.select_sex_woman_rl).performClick();
		sex.findViewById(R.id.select_sex_save_tv).performClick();
		assertEquals("女", text(info, R.id.personal_sex_tv));
		info.findViewById(R.id.Rlayout_location_info).performClick();
		Intent pickArea = shadowOf(info).getNextStartedActivityForResult().intent;
		Activity area = open(pickArea);
		tapRow(area.getWindow().getDecorView(), "广东");
		tapRow(area.getWindow().getDecorView(), "深圳");
		assertTrue(area.isFinishing());
		shadowOf(info).receiveResult(pickArea, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
		assertEquals("广东-深圳", text(info, R.id.personal_location_tv));
		// the server took them
		until(() -> {
			MxUserS u = server.store.user(alice);
			return "今天也要加油".equals(u.qm) && u.sex == 1 && "广东-深圳".equals(u.area);
		});

		// my QR code: a picture that carries my card
		info.findViewById(R.id.Rlayout_qrcode_info).performClick();
		Intent qrIntent = shadowOf(info).getNextStartedActivity();
		assertEquals(TwoDimensionalCodeActivity.class.getName(), qrIntent.getComponent().getClassName());
		TwoDimensionalCodeActivity qr = open(qrIntent);
		ImageView code = qr.findViewById(R.id.imgShow);
		assertTrue(code.getDrawable() instanceof BitmapDrawable);
		assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());

		// settings -> new message call: sound on, vibration off; the server has them once settings reopen
		main.findViewById(R.id.Rlayout_mysetting).performClick();
		MeSettingActivity settings = open(shadowOf(main).getNextStartedActivity());
		settings.findViewById(R.id.me_setting_newmsg_call).performClick();
		NewMsgCallActivity call = open(shadowOf(settings).getNextStartedActivity());
		((CompoundButton) call.findViewById(R.id.me_sound_on_off_im)).setChecked(true);
		((CompoundButton) call.findViewById(R.id.me_shake_on_off_im)).setChecked(false);
		call.finish();
		main.findViewById(R.id.Rlayout_mysetting).performClick();
		settings = open(shadowOf(main).getNextStartedActivity());
		until(() -> {
			MxUSetupS set = server.store.setups.get(alice);
			return set != null && set.sound && !set.vibration;
		});

		// about: nothing newer published, then a newer version offered with its notes
		settings.findViewById(R.id.me_setting_about_mx).performClick();
		AboutMXActivity about = open(shadowOf(settings).getNextStartedActivity());
		about.findViewById(R.id.me_setting_about_mx_update).performClick();
		until(() -> "当前是最新版本".equals(toast()));
		File apk = new File(main.getFilesDir(), "published.apk");
		Files.write(apk.toPath(), new byte[] { 1, 2, 3 });
		System.setProperty("chat.version", "99.0.0");
		System.setProperty("chat.version.file", apk.getAbsolutePath());
		System.setProperty("chat.version.log", "新增红包功能");
		about.findViewById(R.id.me_setting_about_mx_update).performClick();
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.alert_warn_tv_2) != null
				&& "新增红包功能".equals(text(ShadowDialog.getLatestDialog(), R.id.alert_warn_tv_2)));
		ShadowDialog.getLatestDialog().dismiss();

		// logout: asked first; the key is forgotten and the launcher comes back (the app then ends itself)
		settings.findViewById(R.id.me_btn_exit).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您是否确定退出登录", text(ask, R.id.alert_warn_tv_2));
		SecurityManager before = System.getSecurityManager();
		MeSettingActivity s = settings;
		boolean[] exited = { false };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				exited[0] = true;
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			ask.findViewById(R.id.alert_warn_tv_4).performClick();
			until(() -> exited[0]);
		} finally {
			System.setSecurityManager(before);
		}
		assertEquals(-1, MXApplication.getInstance().getTimekey());
		Intent back = shadowOf(s).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(s.isFinishing());
		assertFalse(MXApplication.getInstance().isNormalLogin());
	}

	@Test(timeout = 180000)
	public void avatarPrivacyBlacklistAndClearing() throws Exception {
		Long alice = register("alice", "13800000001", "a");
		Long bob = register("bob", "13800000002", "b");
		MxUSetupS defaults = new MxUSetupS();
		defaults.timeKey = alice;
		server.store.setups.put(alice, server.store.touch(defaults));
		befriend(alice, bob);
		// alice puts bob on her blacklist from another phone
		MXIOKeeper bobPhone = peer(bob), alicePhone = peer(alice);
		BlackPeople black = new BlackPeople();
		black.userKey = alice;
		black.personKey = bob;
		black.personName = "bob";
		assertEquals(0, (int) as(alicePhone, () -> UserFunc.doAddBlackBox(alicePhone.createSynLock(), black)));
		MainFuncActivity main = startLoggedIn(alice);
		tab(main, 3);

		// avatar: from the album, cropped, sent to the server and shown; a pick given up first changes nothing
		until(() -> "alice".equals(text(main, R.id.me_count_username)));
		main.findViewById(R.id.Rlayout_username).performClick();
		PersonInfoActivity info = open(shadowOf(main).getNextStartedActivity());
		info.findViewById(R.id.Rlayout_head_im).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_head_from_album).performClick();
		Intent pickIntent = shadowOf(info).getNextStartedActivityForResult().intent;
		PicCameraActivity pick = Robolectric.buildActivity(PicCameraActivity.class, pickIntent).setup().get();
		shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(pick.isFinishing());
		shadowOf(info).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		idle();
		assertNull(server.store.pics.get(alice));
		info.findViewById(R.id.Rlayout_head_im).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_head_from_album).performClick();
		pickIntent = shadowOf(info).getNextStartedActivityForResult().intent;
		pick = Robolectric.buildActivity(PicCameraActivity.class, pickIntent).setup().get();
		Intent album = shadowOf(pick).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		File photo = new File(pick.getCacheDir(), "photo.png");
		shadowOf(pick).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(pick).getNextStartedActivityForResult().intent;
		Bitmap cut = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cut.eraseColor(0xff3366cc);
		shadowOf(pick).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cut));
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		shadowOf(info).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		until(() -> server.store.pics.get(alice) != null);
		PicS pic = server.store.pics.get(alice);
		Bitmap sent = BitmapFactory.decodeByteArray(pic.data, 0, pic.data.length);
		assertEquals(150, sent.getWidth());
		until(() -> ((ImageView) info.findViewById(R.id.personal_head_im)).getDrawable() != null);

		// privacy: not found by phone number nor by misu number; the server has it once the screen closes
		main.findViewById(R.id.Rlayout_mysetting).performClick();
		MeSettingActivity settings = open(shadowOf(main).getNextStartedActivity());
		settings.findViewById(R.id.me_setting_private).performClick();
		MePrivateActivity privacy = open(shadowOf(settings).getNextStartedActivity());
		assertTrue(((CompoundButton) privacy.findViewById(R.id.me_setting_private_search_by_tel_im)).isChecked());
		((CompoundButton) privacy.findViewById(R.id.me_setting_private_search_by_tel_im)).setChecked(false);
		((CompoundButton) privacy.findViewById(R.id.me_setting_private_search_by_mxnum_im)).setChecked(false);

		// blacklist: bob is there; taking him off tells the server
		privacy.findViewById(R.id.me_setting_private_blacklist).performClick();
		BlackListActivity blacks = open(shadowOf(privacy).getNextStartedActivity());
		ListView list = listIn(blacks.findViewById(R.id.black_list_lv));
		until(() -> rows(list).size() == 2 && rows(list).get(1).contains("bob")); // under the empty header row
		View row = list.getAdapter().getView(1, null, list);
		View remove = row.findViewById(R.id.black_list_item_oper_remove_rl);
		remove.performClick();
		until(() -> remove.getVisibility() == View.GONE);
		assertTrue(server.store.blacks.get(alice).isEmpty());
		blacks.findViewById(R.id.black_list_btncancle).performClick();
		assertTrue(blacks.isFinishing());

		privacy.findViewById(R.id.me_setting_private_cancle_btn).performClick();
		until(privacy::isFinishing);
		MxUSetupS set = server.store.setups.get(alice);
		assertFalse(set.seachByPhone);
		assertFalse(set.seachBymxCode);
		assertTrue(set.addFriendVail);

		// clear chat history, then storage: each asked first, and bob's messages are gone from the phone
		say(bobPhone, bob, alice, "在吗");
		settings.findViewById(R.id.me_setting_common_use).performClick();
		MeCommuseActivity common = open(shadowOf(settings).getNextStartedActivity());
		common.findViewById(R.id.me_common_use_delete_mxchatdata_rl).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您将清空所有聊天记录，且不能找到已清空的聊天消息。", text(ask, R.id.alert_warn_tv_2));
		ask.findViewById(R.id.alert_warn_tv_4).performClick();
		until(() -> MXDBMgr.getPChatMsgList(alice, bob).isEmpty());
		say(bobPhone, bob, alice, "还在吗");
		common.findViewById(R.id.me_common_use_delete_mxstorage_rl).performClick();
		ask = ShadowDialog.getLatestDialog();
		assertEquals("清理后不可恢复，确定清理米讯存储空间？", text(ask, R.id.alert_warn_tv_2));
		ask.findViewById(R.id.alert_warn_tv_4).performClick();
		until(() -> MXDBMgr.getPChatMsgList(alice, bob).isEmpty());
	}

	/** from writes to to on phone; the message is then in the app's mx.db. */
	private void say(MXIOKeeper phone, Long from, Long to, String body) throws InterruptedException {
		PChatMsgS m = new PChatMsgS();
		m.srcKey = from;
		m.destKey = to;
		m.body = body;
		assertEquals(UserFunc.USER_SUCCESS, (int) as(phone, () -> UserFunc.doSendMsg(phone.createSynLock(), m, null)));
		until(() -> !MXDBMgr.getPChatMsgList(from, to).isEmpty());
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
