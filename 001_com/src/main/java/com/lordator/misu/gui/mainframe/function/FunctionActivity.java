/*
 * Fills a single fragment container based on the launching intent. A VIEW intent with a supported
 * URI scheme opens a web view fragment. Otherwise an integer command extra picks either a
 * group-member picker or a web view with an extra URL and title. Both setup paths add a fragment
 * only when the container is empty, so a fragment restored on recreation is not duplicated. Key
 * presses go to the hosted fragment first when it implements IFragment.
 */
package com.lordator.misu.gui.mainframe.function;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.widget.fragment.IFragment;
import com.lordator.misu.widget.fragment.select.SelectGroupUserFragment;
import com.lordator.misu.widget.fragment.webview.WebViewFragment;

public class FunctionActivity extends MxBaseActivity {
	// 选择群组成员
	public static final int CMD_GET_AT_PEOPLE = 4097;
	// 加载一个URL
	public static final int CMD_LOAD_URL = 4098;

	public static final String PRM_TITLE = "title";
	public static final String PRM_URL = "url";
	public static final String PRM_CMD = "cmd to do";

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.activity_for_fragment);

		Intent intent = getIntent();
		String action = intent.getAction();
		if (action != null) {
			// 打开 web
			if (Intent.ACTION_VIEW.equals(action)) {
				Uri data = intent.getData();
				if (data != null) {
					String urlType = data.getScheme();
					if (urlType != null) {
						String opnUrl = null;
						if (urlType.equals("mx_url_span")) {
							opnUrl = new StringBuffer().append(data.getHost())
									.append(":").append(data.getPath())
									.toString();
							initWebViewFunction(opnUrl, null);
						} else if (urlType.equals("http")
								|| urlType.equals("https")
								|| urlType.equals("file")) {
							// Other schemes fall through, leaving the container empty.
							opnUrl = data.toString();
							initWebViewFunction(opnUrl, null);
						}
					}
				}
			}
		} else {
			String title = intent.getStringExtra(PRM_TITLE);
			// The default of -1 matches no case, so a missing command shows nothing.
			int cmd = intent.getIntExtra(PRM_CMD, -1);
			switch (cmd) {
			case CMD_GET_AT_PEOPLE:
				initSelectGroupUserFunc();
				break;
			case CMD_LOAD_URL:
				String url = intent.getStringExtra(PRM_URL);
				initWebViewFunction(url, title);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A null URL, or an already filled container, adds nothing.
	 */
	private void initWebViewFunction(String url, String title) {
		if (url != null
				&& getSupportFragmentManager().findFragmentById(
						R.id.fragment_container) == null) {
			WebViewFragment webViewFragment = WebViewFragment
					.newInstance(url, title);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, webViewFragment).commit();
		}
	}

	private void initSelectGroupUserFunc() {
		// A missing key reads as -1, and only positive keys open the picker.
		long groupKey = getIntent().getLongExtra("groupKey", -1);
		if (groupKey > 0
				&& getSupportFragmentManager().findFragmentById(
						R.id.fragment_container) == null) {
			SelectGroupUserFragment webViewFragment = SelectGroupUserFragment
					.newInstance(groupKey);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, webViewFragment).commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = false;
		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.fragment_container);
		if (f == null) {
			retval = super.onKeyDown(keyCode, event);
		} else {
			if (f instanceof IFragment) {
				retval = ((IFragment) f).onKeyDown(event);
				// False means the fragment did not consume the key, so the activity's default
				// handling runs, for example for back.
				if (!retval) {
					retval = super.onKeyDown(keyCode, event);
				} else {
					// fragment处理了按键消息
					retval = true;
				}
			} else {
				retval = super.onKeyDown(keyCode, event);
			}
		}
		return retval;
	}
}
