package com.lordator.misu.gui.mainframe.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordator.android.ui.intent.MIntent;
import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.msc.common.msc.vos.mx.ScanQr;
import com.sun.net.httpserver.HttpServer;
import com.zbar.lib.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * the in-app web page (FunctionActivity + WebViewFragment): a scanned link (load-URL command), and
 * mx_url_span, http(s) and file links handed to the app, open the page they name (served on loopback).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest extends MisuAppBase {

	private HttpServer web;

	@After
	public void stopWeb() {
		CaptureActivity.testResult = null;
		if (web != null) {
			web.stop(0);
		}
	}

	@Test(timeout = 120000)
	public void linksOpenTheirPages() throws Exception {
		web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		web.createContext("/", ex -> {
			byte[] b = ("<title>page " + ex.getRequestURI() + "</title>").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(b);
			}
		});
		web.start();
		String base = "http://127.0.0.1:" + web.getAddress().getPort();
		MainFuncActivity main = startLoggedIn(register("alice", "13800000001", "a"));
		tab(main, 2);

		// the load-URL command: a scanned link's code
		ScanQr qr = new ScanQr();
		qr.nType = ScanQr.SCANQR_TYPE_URL;
		qr.strValue = base + "/notice.html";
		MIntent data = new MIntent();
		data.setScanQr(qr);
		CaptureActivity.testResult = data;
		main.findViewById(R.id.Rlayout_scanner).performClick();
		Intent start = shadowOf(main).getNextStartedActivity();
		CaptureActivity cap = Robolectric.buildActivity(CaptureActivity.class, start).create().get();
		shadowOf(main).receiveResult(start, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
		FunctionActivity page = open(waitStarted(main));
		WebView wv = page.findViewById(R.id.webview);
		assertEquals(base + "/notice.html", shadowOf(wv).getLastLoadedUrl());
		assertEquals("<title>page /notice.html</title>", fetch(shadowOf(wv).getLastLoadedUrl()));
		// a link in the page opens in the same view
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, base + "/qa.html"));
		assertEquals(base + "/qa.html", shadowOf(wv).getLastLoadedUrl());
		// no title given: the page's own title shows
		shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "page /notice.html");
		assertEquals("page /notice.html", ((TextView) page.findViewById(R.id.pub_title_tv)).getText().toString());

		// links handed to the app: each opens the page it names, path, port and query kept
		File f = new File(main.getFilesDir(), "help.html");
		Files.write(f.toPath(), "<title>help</title>".getBytes(StandardCharsets.UTF_8));
		String[][] links = { { base + "/a/b.html?x=1&y=2", base + "/a/b.html?x=1&y=2" },
				{ "https://127.0.0.1:" + web.getAddress().getPort() + "/s.html", "https://127.0.0.1:" + web.getAddress().getPort() + "/s.html" },
				{ "file://" + f.getAbsolutePath(), "file://" + f.getAbsolutePath() },
				{ "mx_url_span://http//127.0.0.1:" + web.getAddress().getPort() + "/span.html", base + "/span.html" } };
		for (String[] l : links) {
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(l[0])).addCategory(Intent.CATEGORY_BROWSABLE);
			ResolveInfo ri = main.getPackageManager().resolveActivity(view, 0);
			assertEquals(l[0], FunctionActivity.class.getName(), ri.activityInfo.name);
			view.setClassName(main, ri.activityInfo.name);
			FunctionActivity p = open(view);
			String loaded = shadowOf((WebView) p.findViewById(R.id.webview)).getLastLoadedUrl();
			assertEquals(l[1], loaded);
			if (loaded.startsWith("http:")) {
				assertEquals("<title>page " + loaded.substring(base.length()) + "</title>", fetch(loaded));
			}
		}
		assertEquals("<title>help</title>", fetch("file://" + f.getAbsolutePath()));

		// a link of a kind it does not handle opens no page
		Intent ftp = new Intent(Intent.ACTION_VIEW, Uri.parse("ftp://127.0.0.1/x")).setClassName(main, FunctionActivity.class.getName());
		ResolveInfo none = main.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("ftp://127.0.0.1/x")), 0);
		assertTrue(none == null || !FunctionActivity.class.getName().equals(none.activityInfo.name));
		assertNull(((FunctionActivity) open(ftp)).findViewById(R.id.webview));
		assertNotEquals(0, links.length);
	}

	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
