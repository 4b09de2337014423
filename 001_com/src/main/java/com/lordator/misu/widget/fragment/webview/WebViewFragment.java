package com.lordator.misu.widget.fragment.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordator.misu.R;
import com.lordator.misu.widget.fragment.IFragment;

/**
 * 内置浏览器：打开 url，链接在本页内跳转，返回键先后退网页；没给标题时显示网页标题。
 */
public class WebViewFragment extends Fragment implements IFragment {

	private static final String ARG_URL = "url";
	private static final String ARG_TITLE = "title";

	private WebView webView;

	public static WebViewFragment newInstance(String url, String title) {
		Bundle args = new Bundle();
		args.putString(ARG_URL, url);
		args.putString(ARG_TITLE, title);
		WebViewFragment fragment = new WebViewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.webview_fragment, container, false);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final String title = getArguments().getString(ARG_TITLE);
		final TextView titleTv = (TextView) view.findViewById(R.id.pub_title_tv);
		titleTv.setText(title == null ? "" : title);
		view.findViewById(R.id.pub_back_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.webview_progress);
		webView = (WebView) view.findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView v, String url) {
				v.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView v, int newProgress) {
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView v, String pageTitle) {
				if (title == null && pageTitle != null) {
					titleTv.setText(pageTitle);
				}
			}
		});
		webView.loadUrl(getArguments().getString(ARG_URL));
	}

	@Override
	public boolean onKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onDestroyView() {
		if (webView != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroyView();
	}
}
