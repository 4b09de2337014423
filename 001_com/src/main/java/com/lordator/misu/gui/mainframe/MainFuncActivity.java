package com.lordator.misu.gui.mainframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.lordator.android.ui.asyn.MUIManager;
import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.dialog.MProgressDialog;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.interfaces.INoticeUI;
import com.lordator.android.ui.interfaces.IView;
import com.lordator.android.ui.tab.TabItemBarView;
import com.lordator.android.ui.tab.view.TabItem;
import com.lordator.android.ui.utils.AppUtils;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.chat.GroupChatActivity;
import com.lordator.misu.chat.PrivateChatActivity;
import com.lordator.misu.extern.MsgAssitSessionHandle;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.itcircle.ITPushMsgActivity;
import com.lordator.misu.gui.mainframe.contacts.DetaileInfoActivity;
import com.lordator.misu.gui.mainframe.function.FunctionActivity;
import com.lordator.misu.gui.mainframe.session.SessionFuncTab;
import com.lordator.misu.handler.function.group.GroupFunc;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.mgr.MxSoundMgr;
import com.lordator.misu.mgr.UnReadCountMgr;
import com.lordator.misu.publics.PublicMgr;
import com.lordator.misu.service.push.AllPackHandler;
import com.lordator.misu.service.push.PushServiceHelper;
import com.lordator.misu.widget.MToast;
import com.lordator.msc.common.msc.vos.mx.MxUSetupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.ScanQr;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.ArrayList;
import java.util.List;

public class MainFuncActivity extends MxBaseActivity {

	private static final String TAG = MainFuncActivity.class.getSimpleName();

	private MainTabBarView tabbar;

	private PushServiceHelper pushServiceHelper = new PushServiceHelper();

	@Override
	public void onLoadView(Bundle bundle) {
		super.onLoadView(bundle);

		Intent mIntent = getIntent();
		String state = mIntent.getStringExtra("type");
		Long key = mIntent.getLongExtra("userkey",
				-1l);
		PublicMgr.getInstance().sessionHandle = new MsgAssitSessionHandle(this);
		Log.i("Test", "==========type=============" + state
				+ "===========userkey====" + key);

		recoverParams(bundle);

		tabbar = new MainTabBarView(this);
		tabbar.getTabPager().setOffscreenPageLimit(4);

		tabbar.setBackgroundResource(R.color.back_maincolor);
		setContentView(tabbar);

		MxUSetupS sets = MXAppMgr.getInstance().getSetupService()
				.getUserSets(MXPathMgr.userKey);
		if (null != sets) {
			MxSoundMgr.rawId = R.raw.msg;
			MxSoundMgr.getInstance();
			MxSoundMgr.soundSetting = sets.sound;
			MxSoundMgr.shakeSetting = sets.vibration;
		}

		if (MXPathMgr.userKey == null) {
			MXPathMgr.userKey = bundle.getLong("userKey");
			Log.i(TAG, "==============onRestoreInstanceState==============="
					+ "userKey=" + MXPathMgr.userKey);
		}
		pushServiceHelper.connect(this, new AllPackHandler(), null);

	}

	@Override
	public void onNoticeNetWorkState(int nState) {
		super.onNoticeNetWorkState(nState);

		MUIManager.invokeLater(new Runnable() {

			@Override
			public void run() {
				int index = AppUtils.extenItem != null ? 1 : 0;
				TabItem sessionItem = tabbar.getItemAt(index);
				SessionFuncTab sessionTab = (SessionFuncTab) sessionItem.itemView;
				sessionTab.onNoticeNetWorkState(nState);
			}
		});

	}

	@Override
	public boolean onNoticeUI(int nNoticeType, Object data) {

		boolean result = false;

		if (tabbar != null) {
			TabItem curItem = tabbar.getCurrentItem();
			if (curItem != null) {
				INoticeUI itemNotice = (INoticeUI) curItem.itemView;
				if (itemNotice != null) {
					result = itemNotice.onNoticeUI(nNoticeType, data);

					MUIManager.invokeLater(new Runnable() {

						@Override
						public void run() {
							doUpdateTabbarState();
						}
					});
				}
			}
		}

		return result;
	}

	public void doUpdateTabbarState() {
		int startCat = 0;
		if (AppUtils.extenItem != null) {
			startCat++;
		}

		// MX
		TabItemBarView sessionTabView = tabbar.getTabBarView(startCat);
		TabItem sessionItem = tabbar.getItemAt(startCat);
		int unreadCount = 0;
		if (sessionItem.itemView instanceof SessionFuncTab) {
			SessionFuncTab sessionTab = (SessionFuncTab) sessionItem.itemView;
			unreadCount = sessionTab.getUnreadNum();
		}
		sessionTabView.setTextUnread(unreadCount);

		// 通讯录
		TabItemBarView sysBarView = tabbar.getTabBarView(startCat + 1);
		int sysUnreadCount = MXAppMgr.getInstance().getNewFriendService()
				.getNewFriendUnRead();
		sysBarView.setTextUnread(sysUnreadCount);

		// APP
		TabItemBarView discoBarView = tabbar.getTabBarView(startCat + 2);
		unreadCount = UnReadCountMgr.getInstance().get(100l);
		discoBarView.setTextUnread(unreadCount);

	}

	@Override
	public void onWillAppear() {
		super.onWillAppear();
		TabItem itemTab = tabbar.getCurrentItem();
		if (itemTab != null) {
			IView itemView = itemTab.itemView;
			itemView.updateUI();
			updateUI();
		}
		doUpdateTabbarState();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			ScanQr qr = new MIntent(data).getScanQr();
			doScanFinish(qr);

		} else if (resultCode == Activity.RESULT_CANCELED) {
			MToast.makeText(this, "没有扫描出结果");
		}
	}

	private void doScanFinish(ScanQr qr) {
		if (qr != null) {
			if (qr.nType == 0) {
				MToast.makeText(this, getString(R.string.mx_unmxcode));
				finish();
			} else if (qr.nType == 1) {
				// 链接
				Intent intent = new Intent(this, FunctionActivity.class);
				intent.putExtra("cmd to do",
						4098);
				intent.putExtra("url", qr.strValue);
				this.startActivity(intent);

			} else if (qr.nType == 2) {
				// 用户
				addFriend(qr.strValue);

			} else if (qr.nType == 3) {
				// 群
				addToGroup(Long.parseLong(qr.strValue));
			}
		}

	}

	private void addToGroup(final Long groupKey) {
		MUIWork<Integer, Integer> muiWork = new MUIWork<Integer, Integer>() {

			@Override
			protected Integer doBackgroundThread() {

				SynLock l = doCreateSynLock();

				List<Long> keyList = new ArrayList<Long>();
				keyList.add(groupKey);
				keyList.add(MXPathMgr.userKey);

				return GroupFunc.doJoinGroup(l, groupKey, keyList);
			}

			@Override
			protected void doMUIThreadFinish() {
				switch (getValue()) {
				case 0:
					MToast.makeText(MainFuncActivity.this,
							getString(R.string.mx_success));

					MIntent intent = new MIntent(MainFuncActivity.this,
							GroupChatActivity.class);
					intent.putExtra("timeKey", groupKey);
					startActivity(intent);
					break;
				case 1:
					MToast.makeText(MainFuncActivity.this,
							getString(R.string.mx_fail));
					break;
				case 2:
					MToast.makeText(MainFuncActivity.this,
							getString(R.string.mx_ieerror));
					break;
				default:
					break;
				}

			}
		};

		muiWork.execute();
	}

	/**
	 * 添加好友
	 * 
	 * @param tId
	 *            好友TID
	 */
	private void addFriend(final String tId) {
		/* 根据Tid查找用户信息 */

		final MxUserS user = new MxUserS();

		final MProgressDialog pdialog = new MProgressDialog(this);
		pdialog.setTitle(getString(R.string.mx_state));
		pdialog.setContent(getString(R.string.mx_pleasewait));
		pdialog.show();

		MUIWork<Integer, Integer> muiWork = new MUIWork<Integer, Integer>() {

			@Override
			protected Integer doBackgroundThread() {

				SynLock l = doCreateSynLock();

				if (null == tId && tId.trim().length() <= 0)
					return null;

				return UserFunc.doSearchFriends(l, tId,
						user, true);
			}

			@Override
			protected void doMUIThreadFinish() {

				switch (getValue()) {
				case 0:
					pdialog.dissMissWithSucc(getString(R.string.mx_success),
							500);
					if (user != null) {
						MIntent mIntent = new MIntent();
						mIntent.setClass(MainFuncActivity.this,
								DetaileInfoActivity.class);
						mIntent.putExtra("timeKey", user.timeKey);
						startActivity(mIntent);
					}
					break;
				case 1:
					pdialog.dissMissWidthERR(
							getString(R.string.mx_unfinduser), 1000);
					break;
				case 2:
					pdialog.dissMissWidthERR(getString(R.string.mx_ieerror), 1000);
					break;
				default:
					break;
				}
			}
		};

		muiWork.execute();

	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivityNormal(i);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		String type = intent.getStringExtra("type");
		Long key = intent.getLongExtra("userkey", -1l);
		Intent mIntent = null;
		if (null != type) {
			if (type.equals("groupmsg")
					&& key != null) {
				mIntent = new MIntent(MainFuncActivity.this,
						GroupChatActivity.class);
				mIntent.putExtra("timeKey", key);
				startActivity(mIntent);
			} else if (type.equals("privatemsg")
					&& key != null) {
				mIntent = new MIntent(MainFuncActivity.this,
						PrivateChatActivity.class);
				mIntent.putExtra("timeKey", key);
				startActivity(mIntent);
			} else if (type.equals("itmsg")) {
				mIntent = new Intent(MainFuncActivity.this,
						ITPushMsgActivity.class);
				startActivity(mIntent);
			}
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		doSaveParams(outState);
	}

	@Override
	public void onUnLoadView() {
		super.onUnLoadView();
		pushServiceHelper.disConnect(this);
	}

}
