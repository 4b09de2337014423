/*
 * Shows an about screen whose rows open in-app web pages, the store listing, or an update check.
 * The check runs on a pool thread. If the server reports no version, it looks for a saved version
 * record; when that record's downloaded package exists, is signed like this app and is newer than
 * the installed version, it offers to install it, and otherwise it deletes the record. If the
 * server version is newer and has an address, a confirm dialog appears, and confirming downloads
 * on another pool thread. A version record is saved only after a download whose signatures match,
 * so a later check can find it.
 */
package com.lordator.misu.gui.mainframe.me;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIManager;
import com.lordator.android.ui.mgr.AppMgr;
import com.lordator.android.ui.mgr.UIMgr;
import com.lordator.android.ui.utils.ContextUtils;
import com.lordator.android.ui.widget.MTextView;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.thread.PubThreadPool;
import com.lordator.file.interfaces.IFileDownLoad;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.mainframe.function.FunctionActivity;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.VersionUtil;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.YesOrNoDialog;
import com.lordator.msc.common.msc.vos.mx.MXVersion;
import com.lordator.publics.manager.PubInterface;

import java.io.File;
import java.util.Arrays;

public class AboutMXActivity extends MxBaseActivity implements View.OnClickListener{
	/**
	 * Replaced on every prompt, so the field holds only the dialog most recently shown.
	 */
	private YesOrNoDialog updateVersionDialog;
	private MTextView name;
	/**
	 * Dot-separated parts of the installed version name, filled in onLoadView and read by the
	 * title and the features page address; both need at least two parts.
	 */
	private String[] versionParts;
	/**
	 * Written on the pool thread before the dialog runnable that reads it is posted to the UI
	 * thread.
	 */
	private String dialogContent;
	
	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.me_setting_about_mx);
		
		// split takes a regex, so the dot is escaped; for example "3.2.1" gives {"3","2","1"}.
		versionParts = AppMgr.getInstance().versionName.split("\\.");
		name = (MTextView) findViewById(R.id.me_setting_about_mx_name);
		// Only major and minor appear, so "3.2.1" is shown as 3.2 after the product label.
		name.setText("米讯"+versionParts[0]+"."+versionParts[1]);
		findViewById(R.id.me_setting_about_mx_toscore).setOnClickListener(this);
		findViewById(R.id.me_setting_about_mx_features).setOnClickListener(this);
		findViewById(R.id.me_setting_about_mx_system).setOnClickListener(this);
		findViewById(R.id.me_setting_about_mx_help).setOnClickListener(this);
		findViewById(R.id.me_setting_about_mx_update).setOnClickListener(this);
		findViewById(R.id.me_setting_about_mx_agreement).setOnClickListener(this);
		findViewById(R.id.head_bar_back_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.head_bar_back_bt:
			finish();
			break;
		case R.id.me_setting_about_mx_toscore://去评分
			
			toScore();
			
			break;
		case R.id.me_setting_about_mx_features://功能介绍
			
			// The page is chosen by major and minor version, so "3.2.1" loads v3.2.html under the
			// static base.
			String url = new StringBuffer("http://static.app.example/mx/").append("v").append(versionParts[0]).append(".").append(versionParts[1]).append(".html").toString();
			openWebView(url,"功能介绍");
			
			break;
		case R.id.me_setting_about_mx_system://系统通知
			
			openWebView("http://static.app.example/mx/notice.html","系统通知");
			
			break;
		case R.id.me_setting_about_mx_help://帮助与反馈
			
			openWebView("http://static.app.example/mx/qa.html","帮助与反馈");
			
			break;
		case R.id.me_setting_about_mx_update://版本更新
			
			// The check does network work, so it runs off the UI thread, and its results come back
			// through MUIManager.invokeLater.
			PubThreadPool.getInstance().executeToMultiThreadPool(new Runnable() {
				@Override
				public void run() {
					doCheckVersion();
				}
			});
			
			break;
		case R.id.me_setting_about_mx_agreement://服务协议
			
			openWebView("http://item.app.example/mobile/ServiceAgreement.html","");
			
			break;
		}
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}
	
	
	private void toScore(){
		// A market-scheme view intent asks an installed store app for this package's listing.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());  
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);  
	}
	
    private void openWebView(String url, String title) {

        Intent intent = new Intent(this, FunctionActivity.class);
        // FunctionActivity receives the fixed command code with the url and title under these
        // exact extra keys.
        intent.putExtra("cmd to do", 4098);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
        
    }

    /**
     * Runs on a pool thread. A null server result leads to the saved-record branch, and a non-null
     * one is compared with the installed version. Any exception is printed and swallowed, so a
     * failed check shows nothing to the user.
     */
    private void doCheckVersion() {
        try {
            final MXVersion newVersion = UserFunc.getMXVersion(doCreateSynLock());
            Log.i("Test", "===============" + newVersion);
            // 没有新版本 判断是否还存在上次已经下载的版本
            if (newVersion == null) {
                // A record is saved only by downLoadVersion after a download whose signatures
                // match.
                final MXVersion tmpVersion = MXAppMgr.getInstance().getVersionService().getMXVersion();
                if (tmpVersion == null) {// 无新版本
                    MUIManager.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AboutMXActivity.this, "当前是最新版本",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    File savePath = MXPathMgr.getInstance_2().getVersionPath(tmpVersion);
                    final File destFile = new File(savePath, "mixun.apk");
                    // The file must exist and pass the signature check. Otherwise the record is
                    // deleted, and later checks stop looking for that package.
                    if (destFile.exists() && isSignedLikeThisApp(destFile)) {
                        MXVersion tmpVersion2 = VersionUtil.getVersionInfo();
                        if (tmpVersion2 != null) {
                            // For example, if the installed app already matches the downloaded
                            // version, this is false and no prompt appears, but the record is
                            // kept.
                            boolean isNeedInstall = tmpVersion
                                    .isGreaterThan(tmpVersion2);
                            if (isNeedInstall) {// 是新版本,提示安装
                                MUIManager.invokeLater(new Runnable() {

                                    @Override
                                    public void run() {

                                        // A fresh dialog is created for every show, so only the
                                        // listener added below runs on confirm.
                                        updateVersionDialog = new YesOrNoDialog(
                                                UIMgr.getInstance()
                                                        .getCurrentActivity());
                                        updateVersionDialog
                                                .setTitleContent("新版本已下载，是否体验新版本");
                                        updateVersionDialog
                                                .addListener(new AnimDialog.DialogListener() {

                                                    @Override
                                                    public void yes() {
                                                        Intent intent = new Intent(
                                                                Intent.ACTION_VIEW);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent.setDataAndType(
                                                                Uri.fromFile(destFile),
                                                                "application/vnd.android.package-archive");
                                                        ContextUtils.context
                                                                .startActivity(intent);
                                                    }
                                                });
                                        updateVersionDialog.show();
                                    }
                                });
                            }
                        }
                    } else {// 没有最新版本 但是最新版本的信息还保留着 需要删除
                        MXAppMgr.getInstance().getVersionService()
                                .doDelMXVersion();
                    }
                }

            } else {
                // When installed version info is unavailable, the check ends without any message.
                final MXVersion oldVer = VersionUtil.getVersionInfo();
                Log.i("Test", "================" + oldVer);
                if (oldVer != null) {
                    final String newVerAddr = newVersion.updateAddr;
                    boolean isNeedUpdate = newVersion.isGreaterThan(oldVer);
                    // An update is offered only when the server version is newer and comes with an
                    // address; any other case reports that the app is current.
                    if (isNeedUpdate && newVerAddr != null) {
                        // The dialog needs a current activity, so without one the check stops
                        // silently.
                        if (UIMgr.getInstance().getCurrentActivity() == null)
                            return;
                        dialogContent = newVersion.UpdLog;
                        // A missing or empty update log from the server falls back to a default
                        // change note.
                        if (dialogContent == null || dialogContent.isEmpty()) {
                            dialogContent = "修复已知BUG,优化界面";
                        }
                        MUIManager.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                updateVersionDialog = new YesOrNoDialog(
                                        UIMgr.getInstance()
                                                .getCurrentActivity());
                                updateVersionDialog.setTitleContent("版本更新")
                                        .setContent(dialogContent);
                                updateVersionDialog
                                        .addListener(new AnimDialog.DialogListener() {
                                            @Override
                                            public void yes() {
                                                // yes() runs on the UI thread, and the download
                                                // blocks until it finishes, so the work is handed to
                                                // the pool.
                                                PubThreadPool
                                                        .getInstance()
                                                        .executeToMultiThreadPool(
                                                                new Runnable() {

                                                                    @Override
                                                                    public void run() {
                                                                        downLoadVersion(
                                                                                newVersion,
                                                                                newVerAddr);
                                                                    }
                                                                });

                                            }
                                        });
                                updateVersionDialog.show();
                            }
                        });
                    } else {
                        MUIManager.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AboutMXActivity.this, "当前是最新版本",
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    


}
	 /**
	  * Reuses an already downloaded package if its signatures match; otherwise it downloads to the
	  * per-version path and blocks the calling thread until the download ends. A download whose
	  * signatures don't match is deleted, and the record is not saved. A good download is recorded
	  * before the installer opens, so a later check can offer it again.
	  */
	 private void downLoadVersion(MXVersion newVersion, String newVerAddr) {
	        File savePath = MXPathMgr.getInstance_2().getVersionPath(newVersion);
	        File destFile = new File(savePath, "mixun.apk");
	        // A leftover file signed differently is removed, so the next step downloads it afresh.
	        if (destFile.exists() && !isSignedLikeThisApp(destFile)) {
	            destFile.delete();
	        }
	        // When a matching file is already present, the download and the record save are both
	        // skipped.
	        if (destFile.exists()) {
	            Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            intent.setDataAndType(Uri.fromFile(destFile),
	                    "application/vnd.android.package-archive");
	            ContextUtils.context.startActivity(intent);
	        } else {
	            IFileDownLoad fileDownLoad = PubInterface.getStoreService()
	                    .createFileDownLoad(newVerAddr, destFile);
	            // Order matters: the download starts, waitFinish blocks until it ends, and it is
	            // closed before the result is read.
	            fileDownLoad.tryStart();
	            fileDownLoad.waitFinish();
	            fileDownLoad.doClose();
	            if (fileDownLoad.isSuccess()) {
	                if (!isSignedLikeThisApp(destFile)) {
	                    destFile.delete();
	                    return;
	                }
	                // Only a successful, signature-matched download is recorded.
	                if (newVersion != null) {
	                    MXAppMgr.getInstance().getVersionService()
	                            .doSaveVData(newVersion, MXVersion.class);
	                }
	                if (destFile.exists()) {
	                    Intent intent = new Intent(Intent.ACTION_VIEW);
	                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    intent.setDataAndType(Uri.fromFile(destFile),
	                            "application/vnd.android.package-archive");
	                    ContextUtils.context.startActivity(intent);
	                }
	            }
	        }

	    }

	/**
	 * Compares the archive's signing certificates with the installed package's. Arrays.equals
	 * needs the same count, with Signature.equals holding in order. An unparsable archive, one
	 * with no signatures, or a lookup that fails on this app's own package all give false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	

}
