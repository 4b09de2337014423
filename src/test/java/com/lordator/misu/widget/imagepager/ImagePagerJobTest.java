package com.lordator.misu.widget.imagepager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import android.widget.ImageView;
import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.gui.itcircle.PicsDisplayActivity;
import com.lordator.misu.gui.mainframe.function.FunctionActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.widget.fragment.picture.look.PictureScanFragment;
import com.lordator.misu.widget.imagepager.viewpagerindicator.HackyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** the image pager: pictures loaded from the web, save the one shown, and act on a QR code found in it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePagerJobTest extends MisuAppBase {

	private HttpServer web;

	@After
	public void stopWeb() {
		if (web != null) {
			web.stop(0);
		}
	}

	@Test(timeout = 180000)
	public void saveImageAndReadQr() throws Exception {
		web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + web.getAddress().getPort();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		BufferedImage plain = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		files.put("/plain.png", png(plain));
		BitMatrix m = new QRCodeWriter().encode(base + "/from-qr.html", BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage qr = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 240; x++) {
				qr.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
			}
		}
		files.put("/qr.png", png(qr));
		web.createContext("/", ex -> {
			byte[] b = files.get(ex.getRequestURI().getPath());
			ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
			try (OutputStream o = ex.getResponseBody()) {
				if (b != null) {
					o.write(b);
				}
			}
		});
		web.start();
		MainFuncActivity main = startLoggedIn(register("alice", "13800000001", "a"));

		// a post's two pictures, the second one tapped
		Intent show = new Intent(main, PicsDisplayActivity.class);
		show.putExtra("images", new String[] { base + "/plain.png", base + "/qr.png" });
		show.putExtra("image_index", 1);
		PicsDisplayActivity pics = open(show);
		until(() -> cached(base + "/plain.png") && cached(base + "/qr.png"));
		idle();

		// long press on the picture shown: the QR code in it is read, so the menu offers it; save the picture
		ImageView second = photo(pics, 1);
		ListView menu = longPress(second, 2);
		assertEquals("[保存到手机|, 识别图中二维码|]", rows(menu).toString());
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		until(() -> "保存成功！".equals(toast()));
		File saved = new File(new File(MXPathMgr.getInstance().getAppPath(), "pic"),
				ImageLoader.getInstance().getDiscCache().get(base + "/qr.png").getName() + ".png");
		assertTrue(saved.exists());
		assertEquals(files.get("/qr.png").length, saved.length());
		// a second save finds it there
		menu = longPress(second, 2);
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		assertEquals("图片已存在！", toast());

		// the code's web address opens in the in-app web page
		menu = longPress(second, 2);
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		Intent web = shadowOf(pics).getNextStartedActivity();
		assertEquals(FunctionActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(base + "/from-qr.html", web.getStringExtra("url"));
	}

	@Test(timeout = 180000)
	public void fewerPreviewsThanPictures() throws Exception {
		MainFuncActivity main = startLoggedIn(register("alice", "13800000002", "a"));
		// two pictures but one preview, the second picture shown first
		Intent show = new Intent(main, PicsDisplayActivity.class);
		show.putExtra("images", new String[] { "http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png" });
		show.putExtra("small_images", new String[] { "http://127.0.0.1:1/a_small.png" });
		show.putExtra("image_index", 1);
		PicsDisplayActivity pics = open(show);
		idle();
		assertFalse(pics.isFinishing());
		assertEquals(1, ((HackyViewPager) pics.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test(timeout = 180000)
	public void scanPagesTapCloses() throws Exception {
		// one picture whose preview is already in the memory cache, so its page shows it at once
		String[] small = { "http://127.0.0.1:1/a_small.png" };
		ImageLoader.getInstance().getMemoryCache().put(small[0], Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, PictureScanFragment.newInstance(small, new String[] { "http://127.0.0.1:1/a.png" }, 0))
				.commitNow();
		idle();

		// a tap on the picture, with no item listener set, closes the screen
		View photo = host.findViewById(R.id.image);
		long t = android.os.SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
		photo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 20, 20, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout() + 100));
		assertTrue(host.isFinishing());
	}

	private static boolean cached(String url) {
		File f = ImageLoader.getInstance().getDiscCache().get(url);
		return f != null && f.exists();
	}

	private static byte[] png(BufferedImage img) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The picture view of page index of the pager, once its picture shows. */
	private static ImageView photo(PicsDisplayActivity a, int index) throws InterruptedException {
		ViewGroup pager = a.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if ((int) ReflectionHelpers.getField(page.getLayoutParams(), "position") == index) {
				ImageView p = page.findViewById(R.id.image);
				until(() -> p.getDrawable() != null);
				return p;
			}
		}
		throw new AssertionError("page " + index + " not shown");
	}

	private static ListView longPress(View v, int items) throws InterruptedException {
		// a finger held on the picture (PhotoView hands long presses to its listener from its gesture detector)
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 20, 20, 0));
		Dialog d = ShadowDialog.getLatestDialog();
		ListView lv = listIn(d.getWindow().getDecorView());
		until(() -> lv.getAdapter().getCount() == items);
		return lv;
	}
}
