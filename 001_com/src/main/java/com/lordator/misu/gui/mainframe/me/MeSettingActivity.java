/*
 * The main settings screen. It links to the message, privacy, common-use and about screens, and
 * handles logging out. On load it sends the stored settings to the server in the background and
 * connects to the push service; the connect callback stores the handler that logout needs. Logging
 * out asks for confirmation first. Confirming stops push, the async manager and the sync executor,
 * stores -1 as the saved login time key, starts MainActivity in a fresh task and ends the process.
 * onUnLoadView disconnects from the push service.
 */
package com.lordator.misu.gui.mainframe.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.gui.MainActivity;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.handler.schedule.MXSyncTaskExcutor;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXAsyncMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.service.push.PushServiceHandler;
import com.lordator.misu.service.push.PushServiceHelper;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.YesOrNoDialog;
import com.lordator.msc.common.msc.vos.mx.MxUSetupS;
import com.lordator.p2pcommon.lock.SynLock;

/**
 * 设置界面
 * 
 */
public class MeSettingActivity extends MxBaseActivity implements View.OnClickListener, PushServiceHelper.PushServiceListener {
	private RelativeLayout mebtnExit;// 退出
	private RelativeLayout rNewmsg, rCommonUse, rPrivate, rAboutMX;
	/**
	 * 推送服务连接
	 */
	private PushServiceHelper pushServiceHelper = new PushServiceHelper();
	/**
	 * Set only by onPushServiceConnect; null until that callback arrives.
	 */
	private PushServiceHandler pushServiceHandler = null;
	private YesOrNoDialog mDialog;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.me_setting);
		initView();
		// The result is discarded; this only pushes the stored settings to the server when the
		// screen opens.
		doUpdateSettings();

		// The connection result arrives later through onPushServiceConnect, so pushServiceHandler
		// is not ready right after this call.
		pushServiceHelper.connect(this, this);
	}

	@Override
	public void onWillAppear() {
		super.onWillAppear();

	}

	private void initView() {
		// 退出登录
		mebtnExit = (RelativeLayout) findViewById(R.id.me_btn_exit);
		mebtnExit.setOnClickListener(this);
		// 消息推送
		rNewmsg = (RelativeLayout) findViewById(R.id.me_setting_newmsg_call);
		rNewmsg.setOnClickListener(this);
		// 隐私设置
		rPrivate = (RelativeLayout) findViewById(R.id.me_setting_private);
		rPrivate.setOnClickListener(this);

		// 常用设置
		rCommonUse = (RelativeLayout) findViewById(R.id.me_setting_common_use);
		rCommonUse.setOnClickListener(this);
		// 关于
		rAboutMX = (RelativeLayout) findViewById(R.id.me_setting_about_mx);
		rAboutMX.setOnClickListener(this);

		findViewById(R.id.me_setting_cancle_btn).setOnClickListener(this);
		initMDialog();
	}

	@Override
	public void onClick(View v) {
		MIntent openIntent = null;
		int id = v.getId();
		if (id ==R.id.me_btn_exit){
			// Until the push service has connected, tapping exit does nothing, because the logout
			// steps call pushServiceHandler.
			if (pushServiceHandler != null) {
				mDialog.show();
			}
		}else if (id ==R.id.me_setting_newmsg_call){
			openIntent = new MIntent(this, NewMsgCallActivity.class);
			startActivity(openIntent);
		}else if (id ==R.id.me_setting_private){
			openIntent = new MIntent(this, MePrivateActivity.class);
			startActivity(openIntent);
		}else if (id ==R.id.me_setting_common_use){
			openIntent = new MIntent(this, MeCommuseActivity.class);
			startActivity(openIntent);
		}else if (id ==R.id.me_setting_cancle_btn){
			finish();
		}else if (id ==R.id.me_setting_about_mx){
			Intent intent = new Intent(this, AboutMXActivity.class);
			startActivity(intent);
		}
	}

	private void initMDialog() {
		mDialog = new YesOrNoDialog(MeSettingActivity.this).setTitleContent("提示").setContent("您是否确定退出登录");

		mDialog.addListener(new AnimDialog.DialogListener() {

			@Override
			public void yes() {

				showLoading("退出中...", false);
				MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

					@Override
					protected Boolean doBackgroundThread() {
						// Without a user key none of the stop steps run, but the UI callback below
						// still clears the login and restarts.
						if (MXPathMgr.userKey == null) {
							return false;
						}
						// Push logout comes first, then the background managers are stopped, so no
						// scheduled work runs on after the session ends.
						pushServiceHandler.logOut();// 退出推送的登录
						MXAsyncMgr.getInstance().tryStop();
						MXSyncTaskExcutor.getInstance().shutdown();
						return true;
					}

					@Override
					protected void doMUIThreadFinish() {
						dismiss();
						// Stores -1 in place of a real login time key before the app restarts.
						MXApplication.getInstance().saveLoginTimekey(-1L);

						MIntent intent = new MIntent(MeSettingActivity.this, MainActivity.class);
						// CLEAR_TASK together with NEW_TASK removes every activity in the current
						// task, so MainActivity starts alone.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						// Ends the process after the restart has been requested, so no static
						// state from the old session remains in memory.
						System.exit(0);
					}

				};
				work.execute();

			}

		});

	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	private void doUpdateSettings() {
		if (MXPathMgr.userKey != null) {
			MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {

				@Override
				protected Integer doBackgroundThread() {
					MxUSetupS set = MXAppMgr.getInstance().getSetupService().getVDataByTimeKey(MXPathMgr.userKey, MxUSetupS.class);
					if (set == null) {
						return null;
					}
					SynLock slock = doCreateSynLock();
					// Nothing is done with the result; doMUIThreadFinish is empty.
					return UserFunc.doUpdateUserSet(slock, set);
				}

				@Override
				protected void doMUIThreadFinish() {
				}
			};
			work.execute();

		}

	}

	@Override
	public void onUnLoadView() {
		super.onUnLoadView();
		// Disconnect from push service.
		pushServiceHelper.disConnect(this);
	}

	@Override
	public void onPushServiceConnect(PushServiceHandler pushServiceHandler) {
		this.pushServiceHandler = pushServiceHandler;
	}

}
