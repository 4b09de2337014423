package com.lordator.misu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.android.ui.camera.PicCameraActivity;
import com.lordator.android.ui.contacts.vo.ContactS;
import com.lordator.android.ui.listview.RListView;
import com.lordator.android.ui.sidebar.SideBar;
import com.lordator.android.ui.utils.BitmapUtils;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.chat.qrcode.TwoDimensionalCodeActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.gui.mainframe.me.PersonInfoActivity;
import com.lordator.misu.service.MXClientService;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;
import com.lordator.msc.common.msc.vos.mx.ScanQr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Framework pieces (com.lordator.android) inside misu, each opened from the misu screen that uses it: the QR code,
 * the photo picker, the contact list with its A-Z bar, the address book with its paged list, and the map picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MisuFrameworkTest extends MisuAppBase {

	/** Me tab, own row: the personal info screen. */
	private PersonInfoActivity personInfo(MainFuncActivity main) throws Exception {
		View me = (View) tab(main, 3).getItemAt(3).itemView;
		// the row hands on the user that the tab loads on its own: wait for the name it shows
		until(() -> me.findViewById(R.id.me_count_username) != null && texts(me.findViewById(R.id.me_count_username)).length() > 0);
		me.findViewById(R.id.Rlayout_username).performClick();
		return open(waitStarted(main));
	}

	@Test
	public void myQrCodeDecodesToMyName() throws Exception {
		Long alice = register("alice", "13800000101", "pw");
		PersonInfoActivity info = personInfo(startLoggedIn(alice));
		info.findViewById(R.id.Rlayout_qrcode_info).performClick();
		TwoDimensionalCodeActivity qr = open(waitStarted(info));
		Bitmap shown = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imgShow)).getDrawable()).getBitmap();

		// as the image pager reads a QR out of a saved picture: subsampled from the file, then decoded
		File f = new File(qr.getCacheDir(), "qr.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			shown.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ScanQr expect = new ScanQr();
		expect.nType = 2;
		expect.strValue = "alice";
		assertEquals(expect.toScanQrString(),
				BitmapUtils.decodeZxingImage(BitmapUtils.getSimpleSizeBitmap(f.getAbsolutePath(), 300, 300)));
	}

	@Test
	public void headImageFromAlbumIsCroppedAndFromCameraReturned() throws Exception {
		Long alice = register("alice", "13800000102", "pw");
		PersonInfoActivity info = personInfo(startLoggedIn(alice));

		// album: the gallery's pick is chained into the crop, whose bitmap is saved into the caller's file
		PicCameraActivity pic = chooseHead(info, R.id.choose_head_from_album);
		Intent gallery = shadowOf(pic).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File picked = jpeg(new File(pic.getCacheDir(), "gallery.jpg"), 640, 480);
		shadowOf(pic).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(pic).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(picked), crop.getData());
		assertEquals(150, crop.getIntExtra("outputX", 0));
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		shadowOf(pic).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		File saved = returned(pic, 150);

		// camera: it writes into the caller's file; that is cropped the same way. An app that targets Android 7
		// and up dies if it hands another app a file:// uri
		StrictMode.enableDeathOnFileUriExposure();
		pic = chooseHead(info, R.id.choose_head_take_photo);
		Intent camera = shadowOf(pic).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpeg(saved, 1600, 1200);
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (java.io.InputStream in = pic.getContentResolver().openInputStream(out)) {
			BitmapFactory.decodeStream(in, null, o);
		}
		assertEquals(1600, o.outWidth);
		shadowOf(pic).receiveResult(camera, Activity.RESULT_OK, new Intent());
		crop = shadowOf(pic).getNextStartedActivityForResult().intent;
		assertEquals(out, crop.getData());
		shadowOf(pic).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		returned(pic, 150);
		StrictMode.disableDeathOnFileUriExposure();
	}

	/** Head row, then the dialog's button: the picker screen the person info screen starts. */
	private PicCameraActivity chooseHead(PersonInfoActivity info, int button) throws Exception {
		info.findViewById(R.id.Rlayout_head_im).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(1001, started.requestCode);
		return Robolectric.buildActivity(PicCameraActivity.class, started.intent).setup().get();
	}

	/** The picker closed with RESULT_OK and the file it names holds a size x size image. */
	private static File returned(PicCameraActivity pic, int size) throws Exception {
		assertTrue(pic.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pic).getResultCode());
		File f = new File(shadowOf(pic).getResultIntent().getStringExtra(PicCameraActivity.RESULT_FILE));
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (java.io.FileInputStream in = new java.io.FileInputStream(f)) {
			BitmapFactory.decodeStream(in, null, o);
		}
		assertEquals(size, o.outWidth);
		assertEquals(size, o.outHeight);
		return f;
	}

	private static File jpeg(File f, int w, int h) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	@Test
	public void contactsSortByPinyinAndSideBarJumpsToLetter() throws Exception {
		Long alice = register("alice", "13800000103", "pw");
		View contacts = (View) tab(startLoggedIn(alice), 1).getItemAt(1).itemView;
		// friends arrive, while the contacts tab shows, as "added as friend" packs through the app's pack dispatcher
		String[] names = { "张三", "Bob", "李四", "安娜" };
		for (int i = 0; i < names.length; i++) {
			MxUserS u = new MxUserS();
			u.timeKey = 9000L + i;
			u.name = names[i];
			RTeamSUserS r = new RTeamSUserS();
			r.timeKey = 9100L + i;
			r.ownid = alice;
			r.subKey = u.timeKey;
			MPack p = new MPack(2012103026);
			p.putObject(2012103226, r);
			p.putObject(2012103201, u);
			MXClientService.getInstance().onTask(p);
		}
		ListView list = find(contacts, RListView.class).getRefreshableView();
		until(() -> contactNames(list).size() == names.length);
		assertEquals("[安娜, Bob, 李四, 张三]", contactNames(list).toString());

		SideBar bar = find(contacts, SideBar.class);
		TextView letter = contacts.findViewById(R.id.dialog);
		bar.layout(0, 0, 20, 270);
		int top = list.getFirstVisiblePosition();
		touch(bar, MotionEvent.ACTION_DOWN, 255); // the 26th of 27 cells: "Z"
		assertEquals("Z", letter.getText().toString());
		assertEquals(View.VISIBLE, letter.getVisibility());
		idle();
		// the list scrolls toward 张三 as far as it can: four friends fill little more than the screen, so it
		// stops at its end, with 张三's row, the last, in view
		assertTrue(list.getFirstVisiblePosition() > top);
		assertEquals("张三", ((ContactS) list.getItemAtPosition(list.getLastVisiblePosition())).name);
		touch(bar, MotionEvent.ACTION_UP, 255);
		assertEquals(View.INVISIBLE, letter.getVisibility());
	}

	@Test
	public void addressBookPagesInAndMarksRegisteredNumbers() throws Exception {
		register("bob", "13800000205", "pw");
		Long alice = register("alice", "13800000104", "pw");
		Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
		MainFuncActivity main = startLoggedIn(alice);
		Activity add = open(new Intent(main, com.lordator.misu.gui.mainframe.contacts.AddFriendActivity.class));
		ListView entries = add.findViewById(R.id.add_friends_lv);
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			View row = entries.getAdapter().getView(i, null, entries);
			if (texts(row).contains(add.getString(R.string.mx_addphoneperson))) {
				entries.performItemClick(row, i, i);
			}
		}
		Activity book = open(waitStarted(add));
		com.lordator.misu.gui.mainframe.contacts.AddressBookListView pages = book.findViewById(R.id.address_book_user_list);
		ListView list = pages.getRefreshableView();
		int h = list.getHeaderViewsCount(); // the list's rows start under its (empty) header rows
		until(() -> list.getAdapter().getCount() == h + 100);
		// first page by sort key; "+86 138 0000 0205" is bob's number, so his row offers "add"
		assertEquals("Bob|" + book.getString(R.string.mx_add) + "|", texts(list.getAdapter().getView(h, null, list)));
		assertEquals("c000|" + book.getString(R.string.mx_yaoqing) + "|", texts(list.getAdapter().getView(h + 1, null, list)));

		// pulled up from the end of the list: the next page is appended
		list.setSelection(h + 99);
		idle();
		pull(pages, 300, 50);
		until(() -> list.getAdapter().getCount() == h + 106);
		assertFalse(pages.isRefreshing());
		assertEquals("c104|" + book.getString(R.string.mx_yaoqing) + "|", texts(list.getAdapter().getView(h + 105, null, list)));
	}

	/** A drag on the list from y0 to y1, as a finger does. */
	private static void pull(View v, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0);
		v.dispatchTouchEvent(down);
		for (int i = 1; i <= 10; i++) {
			MotionEvent move = MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0);
			v.dispatchTouchEvent(move);
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
	}

	/** The phone's contacts: bob, then 105 others, each with a phone number. */
	public static class PhoneBook extends android.content.ContentProvider {
		private android.database.sqlite.SQLiteDatabase db;

		public boolean onCreate() {
			db = android.database.sqlite.SQLiteDatabase.create(null);
			db.execSQL("create table phone(display_name text, data1 text, sort_key text)");
			db.execSQL("insert into phone values('Bob', '+86 138 0000 0205', 'Bob')");
			for (int i = 0; i < 105; i++) {
				String name = String.format("c%03d", i);
				db.execSQL("insert into phone values(?, ?, ?)", new Object[] { name, "139 0000 " + String.format("%04d", i), name });
			}
			return true;
		}

		public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return db.query("phone", p, s, a, null, null, o);
		}

		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, android.content.ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void mapPickerReturnsCurrentPositionWithSnapshot() throws Exception {
		// the Baidu stand-in's fix (the same one the radar test uses: LocationMgr keeps the first fix it gets)
		com.baidu.location.BDLocation here = new com.baidu.location.BDLocation();
		here.setLongitude(116.40);
		here.setLatitude(39.90);
		here.setAddrStr("北京");
		com.baidu.location.LocationClient.testLocation = here;
		try {
			Long alice = register("alice", "13800000107", "pw");
			MainFuncActivity main = startLoggedIn(alice);
			// as the chat screen's "position" tool opens it
			Activity map = open(new com.lordator.android.ui.intent.MIntent(main, com.lordator.android.ui.activity.LocationMapSelectActivity.class));
			ListView near = map.findViewById(R.id.map_near_list);
			until(() -> near.getAdapter() != null && near.getAdapter().getCount() == 1);
			assertTrue(texts(near.getAdapter().getView(0, null, near)).contains("[位置]"));
			map.findViewById(R.id.location_right_btn).performClick();
			until(map::isFinishing);
			assertEquals(1006, shadowOf(map).getResultCode());
			Intent got = shadowOf(map).getResultIntent();
			double[] geo = got.getDoubleArrayExtra("geo");
			assertEquals(39.90, geo[0], 1e-9);
			assertEquals(116.40, geo[1], 1e-9);
			assertEquals("北京", got.getStringExtra("strAddress"));
			assertTrue(new File(got.getStringExtra("mapThumb")).length() > 0);
		} finally {
			com.baidu.location.LocationClient.testLocation = null;
		}
	}

	private static List<String> contactNames(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof ContactS) {
				names.add(((ContactS) list.getAdapter().getItem(i)).name);
			}
		}
		return names;
	}

	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, 5, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
