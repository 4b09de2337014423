/*
 * Main circle screen: a ThemeView shows themes loaded by a ThemePage engine, which builds its
 * request pack through ITCircleFunc for the current user. Push notices update a single theme or
 * its async state. On reappearing, the screen puts a newly published theme at the top of the list.
 * Results from child screens either reload the list or forward a recorded video to the publish
 * screen. The publish button opens a dialog for choosing pictures or a short video. The engine is
 * cleared on unload, and screen parameters go through doSaveParams and recoverParams.
 */
package com.lordator.misu.gui.itcircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.video.VideoActivity;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.itcircle.view.ThemeView;
import com.lordator.misu.gui.mainframe.function.pickimage.PickImgActivity;
import com.lordator.misu.handler.function.itcircle.ITCircleFunc;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.widget.dialog.ListDialog;
import com.lordator.msc.common.msc.vos.mx.ITPushMsg;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.vos.async.ASync;

import java.io.File;

public class ITMainActivity extends MxBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ThemeView themeView;
	private ListDialog chTypeDialog;
	private ThemePage engine;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		// Restores parameters from a saved bundle before the layout and engine are built.
		recoverParams(savedInstanceState);
		setContentView(R.layout.itc_activity_main);
		initView();
		flashITC();
	}
	
	private void flashITC(){
		engine = new ThemePage(Theme.class, 1, null);
		engine.addThemeLoadListener(new ThemePage.ThemeLoadListener() {
			@Override
			public MPack makePack() {
				SynLock synLock = doCreateSynLock();
				return ITCircleFunc.makeITCircleMPack(synLock, MXPathMgr.userKey);
			}
		});
		themeView.setEngine(engine);
		// The engine must be set before doInitData, because the view loads its data through it.
		themeView.doInitData();
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	@Override
	public boolean onNoticeUI(int nNoticeType, Object object) {
		if (nNoticeType == INotice.NOTICE_TYPE_IT_MSG) {
			ITPushMsg itPushMsg = (ITPushMsg) object;
			// A null IT message is ignored, while an async-state notice is passed to the view
			// without a null check.
			if (itPushMsg != null)
				themeView.updateTheme(itPushMsg.msgType, itPushMsg.themeKey);
		} else if (nNoticeType == INotice.NOTICE_TYPE_ASYNC_STATE) {
			ASync aSync = (ASync) object;
			themeView.updateAsyncTheme(aSync);
		}
		// Returns false for every notice type.
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.head_bar_back_bt:
			this.finish();
			break;
		case R.id.itc_main_publish_theme_iv:
			chTypeDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDidAppear() {
		final long tKey = MXApplication.themeKey;
		// flashITC and themeKey are static application-wide values. Insertion happens only when
		// both are set, and clearing flashITC afterwards stops the same theme from being inserted
		// again on the next appearance.
		if (MXApplication.flashITC && tKey > 0) {
			// 插入发表的主题
			Theme t = MXAppMgr.getInstance().getThemeService().getVDataByTimeKey(tKey, Theme.class);
			themeView.getItemList().add(0, t);
			themeView.notifyDataSetChanged();
			MXApplication.flashITC = false;
		}

	}

	@Override
	public void onWillDisappear() {
		super.onWillDisappear();
		themeView.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == 1001) {
			int operState = data.getIntExtra("OPER_THEME_STATE", -1);
			// States 1, 2 and 3 each trigger a full reload, and any other state, or -1 for a
			// missing extra, leaves the list as it is.
			if (operState == 2 || operState == 1 || operState == 3) {
				themeView.reloadData();
			}
		} else if (resultCode == VideoActivity.VIDEO_RESULT_CODE && requestCode == 1002) {
			// 录制视频返回结果，直接跳转
			String videoFilePath = data.getStringExtra("VIDEO_FILE_PATH");
			if (videoFilePath != null) {
				File videoFile = new File(videoFilePath);
				String videoThumbFilePath = data.getStringExtra("VIDEO_THUMB_FILE_PATH");
				// Both a non-empty video file and a non-empty thumbnail path are needed; otherwise
				// the result is dropped and nothing is opened.
				if (videoFile != null && videoFile.length() > 0 && videoThumbFilePath != null && videoThumbFilePath.length() > 0) {
					// 跳转到发布的页面
					Intent intent = new Intent(this, PThemePubActivity.class);
					intent.putExtra("VIDEO_RECORDER_CACHE", videoFilePath);
					// Type 2 is sent to the publish screen together with the video and thumbnail
					// paths.
					intent.putExtra("ITC_TYPE", 2);
					intent.putExtra("VIDEO_RECORDER_THUMB", videoThumbFilePath);
					startActivity(intent);
				}
			}
		}

	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		themeView = (ThemeView) findViewById(R.id.itcircle_main_theme_view);
		findViewById(R.id.head_bar_back_bt).setOnClickListener(this);
		findViewById(R.id.itc_main_publish_theme_iv).setOnClickListener(this);
		chTypeDialog = new ListDialog(this);
		chTypeDialog.setCanceledOnTouchOutside(true);
		chTypeDialog.setOnItemClickListener(this);
		// Item order must match the positions handled in onItemClick: 0 opens the image picker and
		// 1 opens the video recorder.
		String[] mItemText = { "图片", "小视频" };
		chTypeDialog.setItemTextS(mItemText);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {// 图片
			Intent intent = new Intent(this, PickImgActivity.class);
			// The picker allows up to 9 images and is started with goToPubActivity set to true.
			intent.putExtra("MAX_PICK_NUM", 9);
			intent.putExtra("goToPubActivity", true);
			startActivity(intent);
		}
		else if (position == 1) {// 小视频
			MIntent intent = new MIntent(this, VideoRecorderAvtivity.class);
			startActivity(intent);
		}
		// The dialog closes after any choice, including positions other than 0 and 1.
		chTypeDialog.dismiss();
	}

	@Override
	public void onUnLoadView() {
		super.onUnLoadView();
		// engine is created in flashITC during onLoadView and is released here.
		engine.clear();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The values written here are the ones recoverParams reads back in onLoadView.
		doSaveParams(outState);
		super.onSaveInstanceState(outState);
	}

}
