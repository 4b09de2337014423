/*
 * A privacy settings screen with four sliding switches for friend verification, search by phone,
 * search by code and address book recommendation. On load it reads the stored MxUSetupS for the
 * current user key and sets the switches from it. Each toggle writes its flag into that same
 * object and saves the whole object locally right away. Cancel or Back reads the saved settings
 * again in the background, sends them with UserFunc.doUpdateUserSet, and closes the screen only
 * when that work returns.
 */
package com.lordator.misu.gui.mainframe.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.itcircle.BlackListActivity;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.widget.MXSlidingButton;
import com.lordator.msc.common.msc.vos.mx.MxUSetupS;
import com.lordator.p2pcommon.lock.SynLock;

/**
 * 我>设置中的隐私页面
 * 
 */
public class MePrivateActivity extends MxBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private MXSlidingButton imTelSearch; // 通过手机号码搜索
	private MXSlidingButton imNeedVail;//  申请添加好友需要验证
	private MXSlidingButton imRecmdFriend; //  给通讯录好友推荐好友

	private MXSlidingButton imMXnumSearch; //  米信号搜索
	/**
	 * Shared by setViewInfo and onCheckedChanged; null when there is no stored record, and then
	 * toggles are not recorded.
	 */
	private MxUSetupS userSet; 
	private RelativeLayout blackRl;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.me_setting_private);

		// Views are bound before the settings are applied, because setViewInfo writes into the
		// switches; with no user key neither runs and no listeners are attached.
		if (MXPathMgr.userKey != null) {
			initView();
			userSet = MXAppMgr.getInstance().getSetupService().getVDataByTimeKey(MXPathMgr.userKey, MxUSetupS.class);
			setViewInfo();
		}

	}

	private void initView() {
		findViewById(R.id.me_setting_private_cancle_btn).setOnClickListener(this);
		imNeedVail = (MXSlidingButton) findViewById(R.id.me_setting_private_add_me_vail_im);
		imNeedVail.setImageResource(R.drawable.btn_bottom, R.drawable.btn_frame, R.drawable.btn_mask, R.drawable.btn_unpressed,
				R.drawable.btn_pressed);
		imNeedVail.setOnCheckedChangeListener(this);
		imTelSearch = (MXSlidingButton) findViewById(R.id.me_setting_private_search_by_tel_im);
		imTelSearch.setImageResource(R.drawable.btn_bottom, R.drawable.btn_frame, R.drawable.btn_mask, R.drawable.btn_unpressed,
				R.drawable.btn_pressed);
		imTelSearch.setOnCheckedChangeListener(this);
		imRecmdFriend = (MXSlidingButton) findViewById(R.id.me_setting_private_recommond_friend_im);
		imRecmdFriend.setImageResource(R.drawable.btn_bottom, R.drawable.btn_frame, R.drawable.btn_mask, R.drawable.btn_unpressed,
				R.drawable.btn_pressed);
		imRecmdFriend.setOnCheckedChangeListener(this);

		imMXnumSearch = (MXSlidingButton) findViewById(R.id.me_setting_private_search_by_mxnum_im);
		imMXnumSearch
				.setImageResource(R.drawable.btn_bottom, R.drawable.btn_frame, R.drawable.btn_mask, R.drawable.btn_unpressed, R.drawable.btn_pressed);
		imMXnumSearch.setOnCheckedChangeListener(this);

		blackRl = (RelativeLayout) findViewById(R.id.me_setting_private_blacklist);
		blackRl.setOnClickListener(this);
	}

	private void setViewInfo() {
		if (userSet != null) {
			imNeedVail.setChecked(userSet.addFriendVail); //  申请添加好友需要验证
			imTelSearch.setChecked(userSet.seachByPhone); //  通过手机号码搜索
			imRecmdFriend.setChecked(userSet.recommAddrBook); //  给通讯录好友推荐好友
			imMXnumSearch.setChecked(userSet.seachBymxCode);
		}
	}

	@Override
	public void onClick(View v) {
		Intent openIntent = null;
		int id = v.getId();
		if (id ==R.id.me_setting_private_cancle_btn){
			doFinish();
		}else if (id ==R.id.me_setting_private_blacklist){
			openIntent = new Intent(this, BlackListActivity.class);
			startActivity(openIntent);
		}

	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The switch is chosen by its view id, so each button maps to exactly one field of
		// userSet.
		if(userSet!=null){
			int id = buttonView.getId();
			switch (id) {
			case R.id.me_setting_private_add_me_vail_im:
				userSet.addFriendVail = isChecked;
				break;
			case R.id.me_setting_private_search_by_tel_im:
				userSet.seachByPhone = isChecked;
				break;
			case R.id.me_setting_private_recommond_friend_im:
				userSet.recommAddrBook = isChecked;
				break;
			case R.id.me_setting_private_search_by_mxnum_im:
				userSet.seachBymxCode = isChecked;
				break;
			default:
				break;
			}
			// Only a local save; the server is updated later, when the screen closes through
			// doUpdateSettings.
			MXAppMgr.getInstance().getSetupService().doSaveVData(userSet, MxUSetupS.class);
		}

	}

	/**
	 * 退出界面保存当前勾选的选项 ，然后退出当前界面
	 */
	private void doFinish() {
		// Closing is asynchronous: finish is called from the work's UI callback, not here.
		doUpdateSettings();
	}
	private void doUpdateSettings() {
		if (MXPathMgr.userKey != null) {
			MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {

				@Override
				protected Integer doBackgroundThread() {
					// Reads the stored copy again, which already holds every change saved by
					// onCheckedChanged.
					MxUSetupS set = MXAppMgr.getInstance().getSetupService().getVDataByTimeKey(MXPathMgr.userKey, MxUSetupS.class);
					if (set == null) {
						// No stored settings means there is nothing to send.
						return null;
					}
					SynLock slock = doCreateSynLock();
					return UserFunc.doUpdateUserSet(slock, set);
				}

				@Override
				protected void doMUIThreadFinish() {
					// The screen stays open until the background upload returns.
					finish();
				}
			};
			work.execute();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		// Back is always consumed so the settings are sent before closing; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

}
