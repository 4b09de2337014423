/*
 * Shows general settings whose two clearing rows each ask for confirmation. On yes, each one shows
 * a loading overlay, clears private and group chat messages on a background thread with one shared
 * timestamp, and then dismisses the overlay with a success text on the UI thread. Views and setup
 * data load only when MXPathMgr.userKey is non-null; otherwise no listeners are bound. The
 * transfer row registers a listener, but onClick has no case for it.
 */
package com.lordator.misu.gui.mainframe.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.YesOrNoDialog;
import com.lordator.msc.common.msc.vos.mx.MxUSetupS;

/**
 * 通用
 */
public class MeCommuseActivity extends MxBaseActivity implements View.OnClickListener {
	private RelativeLayout rDelMXChat;//清空聊天记录
	private RelativeLayout rChatmsgTransfer; // 聊天信息传输至其他终端
	private RelativeLayout rDelMXStorage;// 清理mx存储空间

	/**
	 * Looked up by the current user key; it stays null when there is no user key and is not read
	 * in this class.
	 */
	public MxUSetupS userSet;

	@Override
	public void onLoadView(Bundle savedInstanceState) {

		super.onLoadView(savedInstanceState);
		setContentView(R.layout.me_setting_common_use);

		// Without a user key the layout shows, but no row or button responds.
		if(MXPathMgr.userKey != null){
			initView();
			userSet = MXAppMgr.getInstance().getSetupService().getVDataByTimeKey(MXPathMgr.userKey, MxUSetupS.class);
		}

	}

	private void initView() {

		findViewById(R.id.me_common_use_cancle_btn).setOnClickListener(this);
		rChatmsgTransfer = (RelativeLayout) findViewById(R.id.me_common_use_chat_record_rl);
		rChatmsgTransfer.setOnClickListener(this);
		rDelMXStorage = (RelativeLayout) findViewById(R.id.me_common_use_delete_mxstorage_rl);
		rDelMXStorage.setOnClickListener(this);
		rDelMXChat = (RelativeLayout) findViewById(R.id.me_common_use_delete_mxchatdata_rl);
		rDelMXChat.setOnClickListener(this);


	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_common_use_cancle_btn:
			finish();
			break;
		case R.id.me_common_use_delete_mxstorage_rl://清理米讯存储空间
			final YesOrNoDialog dialog = new YesOrNoDialog(this);
			dialog.setTitleContent("清理米讯存储空间");
			dialog.setContent("清理后不可恢复，确定清理米讯存储空间？");
			dialog.addListener(new AnimDialog.DialogListener() {

				@Override
				public void yes() {
					showLoading("请稍候...", false);
					MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

						@Override
						protected Boolean doBackgroundThread() {
							
							// The same timestamp goes to both the private and group message
							// services.
							Long ts = System.currentTimeMillis();
							MXAppMgr.getInstance().getPChatMsgService().doClearAllChatMsgs(ts);
							MXAppMgr.getInstance().getGChatMsgService().doClearAllChatMsgs(ts);
							return true;
						}

						@Override
						protected void doMUIThreadFinish() {
							
							dismissWdthSuccess("清理完毕",1);
						}

					};
					// doBackgroundThread runs first, then doMUIThreadFinish dismisses the overlay
					// on the UI thread.
					work.execute();

				}
			});
			dialog.show();
			break;
			
		case R.id.me_common_use_delete_mxchatdata_rl://清空所有聊天记录
			
			final YesOrNoDialog mDialog = new YesOrNoDialog(this);
			mDialog.setTitleContent("清空所有聊天记录");
			mDialog.setContent("您将清空所有聊天记录，且不能找到已清空的聊天消息。");
			mDialog.addListener(new AnimDialog.DialogListener() {

				@Override
				public void yes() {
					showLoading("请稍候...", false);
					MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

						@Override
						protected Boolean doBackgroundThread() {
							
							// Same clearing work as the storage row; only the dialog and success
							// texts differ.
							Long ts = System.currentTimeMillis();
							MXAppMgr.getInstance().getPChatMsgService().doClearAllChatMsgs(ts);
							MXAppMgr.getInstance().getGChatMsgService().doClearAllChatMsgs(ts);
							return true;
						}

						@Override
						protected void doMUIThreadFinish() {
							
							dismissWdthSuccess("清除成功", 1);
						}

					};
					work.execute();

				}
			});
			mDialog.show();
			
			
			break;
		}
	}


	@Override
	public IOKeeper getIOKeeper() {
		
		return null;
	}

}
