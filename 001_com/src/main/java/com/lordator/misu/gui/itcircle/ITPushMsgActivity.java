package com.lordator.misu.gui.itcircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.itcircle.view.ITPushMsgPage;
import com.lordator.misu.gui.itcircle.view.ITPushMsgView;
import com.lordator.misu.handler.function.itcircle.ITCircleFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.mgr.UnReadCountMgr;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.YesOrNoDialog;
import com.lordator.msc.common.msc.vos.mx.ITPushMsg;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.ArrayList;
import java.util.List;

/**
 * List of circle push messages. Opening it resets the unread counter for key 100.
 */
public class ITPushMsgActivity extends MxBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ITPushMsgView msgView;
	private List<ITPushMsg> itPushMsgs = null;
	private YesOrNoDialog yesOrNoDialog;
	private Theme theme;
	private ITPushMsgPage engine;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		recoverParams(savedInstanceState);
		setContentView(R.layout.itpush_msg_show_view_lv);
		initView();
		UnReadCountMgr.getInstance().clear(
				100L);
		// The engine pages ITPushMsg items, using 7 as its type argument, for the current user.
		engine = new ITPushMsgPage(ITPushMsg.class, 7, MXPathMgr.userKey);
		engine.addMpackLoadListener(new ITPushMsgPage.MPackLoadListener() {
			@Override
			public MPack makePack() {
				SynLock synLock = doCreateSynLock();
				return ITCircleFunc.makeITCircleMPack(synLock, MXPathMgr.userKey);
			}
		});
		msgView.setEngine(engine);
		msgView.initData();
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		itPushMsgs = new ArrayList<ITPushMsg>();
		msgView = (ITPushMsgView) findViewById(R.id.itpush_msg_view_lv);
		findViewById(R.id.head_bar_back_bt).setOnClickListener(this);
		msgView.setOnItemClickListener(this);
		yesOrNoDialog = new YesOrNoDialog(this);
		yesOrNoDialog.setTitleContent("提示");
		yesOrNoDialog.setContent("确定清空消息？");
		yesOrNoDialog.addListener(new AnimDialog.DialogListener() {
			@Override
			public void yes() {
				MXAppMgr.getInstance().getItPushMsgService().doClearAllRemindMsg();
				ITPushMsgActivity.this.finish();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		doSaveParams(outState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent replaces the old one so getIntent returns it, and the unread count is
		// cleared again when the screen is reused.
		setIntent(intent);
		UnReadCountMgr.getInstance().clear(
				100L);
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		switch (viewID) {
		case R.id.head_bar_back_bt:
			this.finish();
			break;
		case R.id.itc_msg_clear_tv:
			yesOrNoDialog.show();
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		itPushMsgs = msgView.getItemList();
		if (itPushMsgs != null && itPushMsgs.size() > 0) {
			// The position is reduced by one because the list's first row is taken by a header; a
			// tap on that row gives index -1.
			final ITPushMsg itPushMsg = itPushMsgs.get(position - 1);
			if (itPushMsg.themeKey != null && itPushMsg.themeKey > 0) {
				theme = MXAppMgr.getInstance().getThemeService().getVDataByTimeKey(itPushMsg.themeKey, Theme.class);
				// 如果本地不存在该theme
				if (theme == null) {
					MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

						@Override
						protected void doMUIThreadFinish() {
							// When the fetch fails nothing is shown, and no toast appears.
							if (getValue()) {
								theme = MXAppMgr.getInstance().getThemeService()
										.getVDataByTimeKey(itPushMsg.themeKey, Theme.class);
								if (theme == null) {
									Toast.makeText(ITPushMsgActivity.this, "网络异常，或者该主题已被删除", Toast.LENGTH_LONG).show();
								} else {
									MIntent intent = new MIntent(ITPushMsgActivity.this, ThemeDetailActivity.class);
									intent.putExtra("Theme", theme);
									startActivity(intent);
								}
							}
						}

						@Override
						protected Boolean doBackgroundThread() {
							// 请求数据
							SynLock synLock = doCreateSynLock();
							return ITCircleFunc.getThemeByTimeKey(synLock, itPushMsg.themeKey);
						}
					};
					work.execute();
				} else {
					MIntent intent = new MIntent(this, ThemeDetailActivity.class);
					intent.putExtra("Theme", theme);
					startActivity(intent);
				}
			}
		}
	}
}
