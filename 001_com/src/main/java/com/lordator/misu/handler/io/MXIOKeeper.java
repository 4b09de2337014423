/*
 * Keeps the client's connection to the main server and reacts to its lifecycle. Every state
 * callback forwards the current connection state to UIMgr. When data can load and a user is logged
 * in, onLoadData runs login, contact-data and advert requests in order on the callback thread. It
 * then hands further work to a pool thread: delete-sync, a version check, the address-book upload
 * and saving the login record. The tempUser field carries the login user into that pool job.
 * doCheckVersion posts its dialogs to the UI thread, and a confirmed download runs back on the
 * pool.
 */
package com.lordator.misu.handler.io;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lordator.android.ui.asyn.MUIManager;
import com.lordator.android.ui.io.MIOKeeper;
import com.lordator.android.ui.mgr.UIMgr;
import com.lordator.android.ui.utils.AppUtils;
import com.lordator.android.ui.utils.ContextUtils;
import com.lordator.common.net.checknet.NetWorkStatic;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.thread.PubThreadPool;
import com.lordator.file.interfaces.IFileDownLoad;
import com.lordator.misu.config.MXConfigS;
import com.lordator.misu.handler.function.itcircle.ITCircleFunc;
import com.lordator.misu.handler.function.login.LoginFunc;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.misu.handler.function.sync.SynFunc;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.AddrConfigSMgr;
import com.lordator.misu.mgr.LoginInfoMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXAsyncMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.VersionUtil;
import com.lordator.misu.vo.LoginInfo;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.YesOrNoDialog;
import com.lordator.msc.common.msc.vos.mx.Advert;
import com.lordator.msc.common.msc.vos.mx.GroupS;
import com.lordator.msc.common.msc.vos.mx.MXVersion;
import com.lordator.msc.common.msc.vos.mx.MxUSetupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;
import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.publics.manager.PubInterface;
import com.lordator.utils.net.IOUtils;
import com.lordator.vos.address.AddrConfigS;

import java.io.File;
import java.util.List;

public class MXIOKeeper extends MIOKeeper {
	/**
	 * Holds the cached or blank user used for login; it is written in onLoadData before the pool
	 * job that reads it is queued.
	 */
	private MxUserS tempUser;
	public MXIOKeeper(IDataIO io) {
		super(io);
	}

	@Override
	protected IDataIO getDataIO() {
		// Each reconnect builds its IO from the configured main-server address.
		return IOUtils.getDataIO(MXConfigS.mx_mainServer);
	}

	/**
	 * These three overrides are empty, so closing, incoming task packs and outgoing packet filling
	 * get no extra handling here.
	 */
	@Override
	public void onClosed(IDataIO io) {
	}

	@Override
	public void onTask(IDataIO io, MPack pack) {
	}

	@Override
	protected void fillPacket(AbstractDataPack pack) {
	}

	@Override
	protected void onConnection() {
		// Every state change pushes getCurrentState, so the UI indicator follows the connection.
		UIMgr.getInstance().doNoticeNetWorkState(getCurrentState());
	}

	@Override
	protected void onLoadData(IDataIO io) {
		UIMgr.getInstance().doNoticeNetWorkState(getCurrentState());
		// A null userKey means no logged-in user; then only the state notice is sent.
		Long userKey = MXPathMgr.userKey;
		if (userKey != null) {
			MXAsyncMgr.getInstance().tryStart();
			MxUserS mxUserS = MXAppMgr.getInstance().getUserService().getUserByTimekey(userKey);
			// Blank objects stand in for missing local records, so login still runs; login sends
			// this object's ts.
			if (mxUserS == null) {
				mxUserS = new MxUserS();
			}
			MsdUserExtend msdUser = MXAppMgr.getInstance().getMsdUserService().getMsdUserByTimekey(userKey);
			if (msdUser == null) {
				msdUser = new MsdUserExtend();
			}
			// Each table's last local time goes into the contact-data request alongside the user
			// key.
			Long groupTs = MXAppMgr.getInstance().getGroupService().getLastTime(GroupS.class);
			Long g2uts = MXAppMgr.getInstance().getRGroupUserService().getLastTime(RGroupUserS.class);
			Long tu2Ts = MXAppMgr.getInstance().getRTeamUserService().getLastTime(RTeamSUserS.class);
			Long setupTs = MXAppMgr.getInstance().getSetupService().getLastTime(MxUSetupS.class);
			Long msdTs = MXAppMgr.getInstance().getMsdUserService().getLastTime(MsdUserExtend.class);

			LoginFunc.doLogin(io, userKey, mxUserS, mxUserS.ts.getTime());
			// Set after login so the pool job can build a LoginInfo from the same user.
			tempUser = mxUserS;
			UserFunc.doFillContactData(io, mxUserS.timeKey, groupTs, g2uts, tu2Ts, setupTs,msdTs);
			LoginFunc.send2LoginPack(io, userKey);
			Long advts = MXAppMgr.getInstance().getAdvertisementService().getLastTime(Advert.class);
			ITCircleFunc.loadAdvert(createSynLock(), io, advts);
			if (AppUtils.extenNotice != null) {
				AppUtils.extenNotice.onNoticeChatMsg();
			}
			AddrConfigS config = AddrConfigS.getAddrConfigS(io);
			// The address config is stored only when it carries a push server.
			if (config != null && config.pushServer != null) {
				AddrConfigSMgr.getInstance().saveAddrConfigS(config);
			}
			// The SynLock requests below are awaited, so they run on a pool thread instead of this
			// callback's thread.
			PubThreadPool.getInstance().executeToMultiThreadPool(new Runnable() {
				@Override
				public void run() {
					List<Long> tuKeyList = MXAppMgr.getInstance().getRTeamUserService().getRTeamSUserSKeyList();
					List<Long> groupKeyList = MXAppMgr.getInstance().getGroupService().getGroupSKeyList();
					SynLock lock = createSynLock();
					// The group-user list is passed as null, so only team-user and group keys are
					// checked for deletion.
					SynFunc.doSynDel(lock, tuKeyList, groupKeyList, null);
					UIMgr.getInstance().doNoticeUI(INotice.NOTICE_TYPE_SYSTEM, null);
					// The version check runs only when nNetWorkType is 1.
					if (NetWorkStatic.nNetWorkType == 1) {
						doCheckVersion();
					}
					// Each request gets its own lock; the lock used for delete-sync is not reused.
					lock = createSynLock();
					UserFunc.doUpLoadAddressBook(lock, MXPathMgr.userKey);
					
					// Stores the name, pwd and timeKey of the user that logged in.
					LoginInfo loginInfo = new LoginInfo();
					loginInfo.userName = tempUser.name;
					loginInfo.userPwd = tempUser.pwd;
					loginInfo.timeKey = tempUser.timeKey;
					LoginInfoMgr.getInstance().doSave(loginInfo); 
				}
			});
			Log.i("onLoadData", "=============onLoadData=========18");
		}
	}

	@Override
	protected void onNoReady() {
		UIMgr.getInstance().doNoticeNetWorkState(getCurrentState());
	}

	@Override
	protected void onReady() {
		UIMgr.getInstance().doNoticeNetWorkState(getCurrentState());
	}

	@Override
	public boolean close() {
		return super.close();
	}
	
	/**
	 * The dialog is kept between checks and reused while the current activity stays the same.
	 */
	private YesOrNoDialog updateVersionDialog;
	private String dialogContent;
	/**
	 * Takes one of two paths. If the server returns no version, it looks at the stored version
	 * record: when its package file exists and that version is newer than the installed one, it
	 * offers to install. When the file is missing, the record is deleted. If the server does
	 * return a version that is newer than the installed one, has an address and an activity is
	 * showing, it offers a download. Any exception is printed and ignored.
	 */
	private void doCheckVersion() {
		try {
			MXVersion newVersion = UserFunc.getMXVersion(createSynLock());
			Log.i("Test", "==============="+newVersion);
			if (newVersion == null) {
				final MXVersion tmpVersion = MXAppMgr.getInstance().getVersionService().getMXVersion();
				if (tmpVersion != null) {
					File savePath = MXPathMgr.getInstance_2().getVersionPath(tmpVersion);
					final File destFile = new File(savePath,"mixun.apk");
					if (destFile.exists()) {
						final MXVersion tmpVersion2 = VersionUtil.getVersionInfo();
						if (tmpVersion2 != null) {
							boolean isNeedInstall = tmpVersion.isGreaterThan(tmpVersion2);
							if (isNeedInstall) {
								MUIManager.invokeLater(new Runnable() {
									
									@Override
									public void run() {
										// The dialog is rebuilt when the foreground activity has
										// changed, since it holds the activity it was built with.
										if (updateVersionDialog == null || updateVersionDialog.context != UIMgr.getInstance().getCurrentActivity()) {
											updateVersionDialog = new YesOrNoDialog(UIMgr.getInstance().getCurrentActivity());
										}
										updateVersionDialog.setTitleContent("新版本已下载，是否体验新版本");
										updateVersionDialog.addListener(new AnimDialog.DialogListener() {
											
											@Override
											public void yes() {
												Intent intent = new Intent(Intent.ACTION_VIEW);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												intent.setDataAndType(Uri.fromFile(destFile), "application/vnd.android.package-archive");
												ContextUtils.context.startActivity(intent);
											}
										});
										updateVersionDialog.show();
									}
								});
							}
						}
					} else {
						// Dropping the record here means a later check does not point at a package
						// that is gone.
						MXAppMgr.getInstance().getVersionService().doDelMXVersion();
					}
				}
				
			} else {
				MXVersion oldVer = VersionUtil.getVersionInfo();
				Log.i("Test", "================"+oldVer);
				if (oldVer != null) {
					final String newVerAddr = newVersion.updateAddr;
					boolean isNeedUpdate = newVersion.isGreaterThan(oldVer);
					if (isNeedUpdate && newVerAddr != null) {
						if (UIMgr.getInstance().getCurrentActivity() != null) {
							dialogContent = newVersion.UpdLog;
							// A null or empty update log is replaced by a fixed default text.
							if (dialogContent == null || dialogContent.isEmpty()) {
								dialogContent = "修复已知BUG,优化界面";
							}
							MUIManager.invokeLater(new Runnable() {
								
								@Override
								public void run() {
									if (updateVersionDialog == null || updateVersionDialog.context != UIMgr.getInstance().getCurrentActivity()) {
										updateVersionDialog = new YesOrNoDialog(UIMgr.getInstance().getCurrentActivity());
									}
									updateVersionDialog.setTitleContent("版本更新").setContent(dialogContent);
									updateVersionDialog.addListener(new AnimDialog.DialogListener() {
										@Override
										public void yes() {
											// downLoadVersion waits for the download to finish, so
											// it runs on a pool thread instead of in the UI
											// callback.
											PubThreadPool.getInstance().executeToMultiThreadPool(new Runnable() {
												
												@Override
												public void run() {
													downLoadVersion(newVersion,newVerAddr);
												}
											});
										}
									});
									updateVersionDialog.show();
								}
							});
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A package already present at this version's path is installed directly. Otherwise it is
	 * downloaded, waited for and closed. On success the version record is saved and the installer
	 * is started.
	 */
	private void downLoadVersion(MXVersion newVersion,String newVerAddr) {
		File savePath = MXPathMgr.getInstance_2().getVersionPath(newVersion);
		final File destFile = new File(savePath,"mixun.apk");
		if (destFile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(destFile), "application/vnd.android.package-archive");
			ContextUtils.context.startActivity(intent);
		} else {
			IFileDownLoad loader = PubInterface.getStoreService().createFileDownLoad(newVerAddr, destFile);
			loader.tryStart();
			loader.waitFinish();
			loader.doClose();
			if (loader.isSuccess()) {
				if (newVersion != null) {
					// Saving the record only after a successful download lets a later
					// doCheckVersion find both the record and its file and offer to install.
					MXAppMgr.getInstance().getVersionService().doSaveVData(newVersion, MXVersion.class);
				}
				// The file is checked again before launching, because a download reported as
				// successful is not taken as proof the file was written.
				if (destFile.exists()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(destFile), "application/vnd.android.package-archive");
					ContextUtils.context.startActivity(intent);
				}
			}
		}
	}
	
}
