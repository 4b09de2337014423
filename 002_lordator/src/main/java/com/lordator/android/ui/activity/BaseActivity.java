/*
 * Base activity that maps the Android lifecycle onto overridable hooks and shares one progress
 * dialog and a list of IO locks with its subclasses. onCreate passes any URL scheme in the launch
 * intent to onURLSchemeHandle, initializes network state and the address book, registers with
 * UIMgr and then calls onLoadView. onStart, onResume, onPause and onStop are final and call
 * onWillAppear, onDidAppear, onWillDisappear and onDidDisappear. Dialog changes are posted through
 * MUIManager.invokeLater, and timed dismissals pause inside an MUIWork before closing. Locks made
 * by doCreateSynLock are interrupted and forgotten when the activity stops.
 */
package com.lordator.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.lordator.android.ui.asyn.MUIManager;
import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.broadcast.SystemBroadcast;
import com.lordator.android.ui.camera.PicCameraActivity;
import com.lordator.android.ui.dialog.MProgressDialog;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.interfaces.IActivity;
import com.lordator.android.ui.mgr.UIMgr;
import com.lordator.android.ui.utils.AddressBookUtils;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.system.L;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements IActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast holds because getIntent below wraps every non-null intent in an MIntent.
        MIntent intent = (MIntent) getIntent();
        if (intent != null) {
            String schemename = intent.getScheme();
            String data = intent.getDataString();
            L.info(":================ onCreate schemename=" + schemename + ", data=" + data);
            if (schemename != null && data != null) {
                int nOff = data.indexOf(schemename);
                if (nOff >= 0) {
                    data = data.substring(nOff);
                }
                onURLSchemeHandle(schemename, data);
            }
        }
        // These steps run before onLoadView, so a subclass's view setup comes after network state,
        // the address book and UIMgr registration are initialized.
        SystemBroadcast.doInitNetWorkState(this);
        AddressBookUtils.init();
        UIMgr.getInstance().addNoticeUI(this);
        onLoadView(savedInstanceState);
        L.info(":==================== onCreate " + getClass().getSimpleName());
    }

    @Override
    public Intent getIntent() {
        // Each call builds a new MIntent around the platform intent, so two calls return different
        // objects; a null intent stays null.
        Intent intent = super.getIntent();
        if (intent != null) {
            intent = new MIntent(intent);
        }
        return intent;
    }

    @Override
    public void onLoadView(Bundle savedInstanceState) {
    }

    /**
     * Final so that subclasses hook in through onWillAppear, which runs after the platform's
     * onStart.
     */
    @Override
    protected final void onStart() {
        super.onStart();
        onWillAppear();
        // addNoticeUI is called again on every start and resume as well as in onCreate. Removal
        // happens only in finish or onDestroy, and only while UIMgr reports this activity as
        // current.
        UIMgr.getInstance().addNoticeUI(this);
        L.info(":==================== onStart " + getClass().getSimpleName());
    }

    @Override
    public void onWillAppear() {
    }

    @Override
    protected final void onResume() {
        super.onResume();
        onDidAppear();
        UIMgr.getInstance().addNoticeUI(this);
        L.info(":==================== onResume " + getClass().getSimpleName());
    }

    @Override
    public void onDidAppear() {
    }

    @Override
    protected final void onPause() {
        super.onPause();
        onWillDisappear();
        L.info(":==================== onPause " + getClass().getSimpleName());
    }

    @Override
    public void onWillDisappear() {
    }

    @Override
    protected final void onStop() {
        super.onStop();
        onDidDisappear();
        // Every lock handed out by doCreateSynLock is interrupted with code -1 and then forgotten,
        // so after a restart the activity needs new locks from doCreateSynLock.
        for (SynLock lock : locklist) {
            if (lock != null) {
                lock.interrupted(-1);
            }
        }
        locklist.clear();
        L.info(":==================== onStop " + getClass().getSimpleName());
    }

    @Override
    public void onDidDisappear() {
    }

    @Override
    protected final void onDestroy() {
        // Set before the hooks run, so isFinished already reports true inside onUnLoadView.
        bFinished = true;
        BaseActivity currActivity = UIMgr.getInstance().getCurrentActivity();
        // Removal is skipped when UIMgr reports some other activity as current.
        if (currActivity == this) {
            UIMgr.getInstance().removeNoticeUI(this);
        }
        onUnLoadView();
        super.onDestroy();
        Log.i("Test", ":==================== onDestroy " + getClass().getSimpleName());

    }

    @Override
    public void onUnLoadView() {
    }

    @Override
    protected final void onRestart() {
        super.onRestart();
        L.info(":==================== onRestart " + getClass().getSimpleName());
    }

    @Override
    public void showWithSuccess(final String title, final String status) {

        // Does nothing unless a dialog exists, that is, after showLoading and before dismiss. The
        // dialog switches to the ok image on the UI thread, then an MUIWork pauses 1000 in its
        // background step and calls dismiss, which also clears the field.
        if (dialog != null) {
            MUIManager.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.setCancelable(false);
                        dialog.setTitle(title);
                        dialog.setContent(status);
                        dialog.setImage("ok");
                    }
                }
            });

            MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

                @Override
                protected Boolean doBackgroundThread() {
                    L.pauseTime(1000);
                    return true;
                }

                @Override
                protected void doMUIThreadFinish() {
                    dismiss();
                }

            };
            work.execute();
        }

    }

    @Override
    public void showWithError(final String title, final String status) {

        if (dialog != null) {

            // Follows the same sequence as showWithSuccess but shows the error image.
            MUIManager.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.setCancelable(false);
                        dialog.setTitle(title);
                        dialog.setContent(status);
                        dialog.setImage("error");
                    }
                }
            });

            MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

                @Override
                protected Boolean doBackgroundThread() {
                    L.pauseTime(1000);
                    return true;
                }

                @Override
                protected void doMUIThreadFinish() {
                    dismiss();
                }
            };
            work.execute();
        }

    }

    /**
     * One dialog per activity, created lazily by showLoading and set to null by dismiss. The other
     * show and dismiss methods do nothing while it is null.
     */
    private MProgressDialog dialog = null;

    /**
     * Built in the constructor, filled by doCreateSynLock, and interrupted and cleared in onStop.
     */
    private List<SynLock> locklist = null;// 中断加载

    @Override
    public void showLoading(final String msg, final boolean lock) {

        MUIManager.invokeLater(new Runnable() {
            @Override
            public void run() {
                // An existing dialog is reused, so repeated showLoading calls update one dialog
                // instead of creating another.
                if (dialog == null) {
                    dialog = new MProgressDialog(BaseActivity.this);
                }

                // Passing true for lock gives setCancelable(false). A null msg leaves any earlier
                // content in place.
                dialog.setCancelable(!lock);
                dialog.setTitle("状态");
                if (msg != null) {
                    dialog.setContent(msg);
                }
                dialog.show();
            }
        });

    }

    @Override
    public void dismissWithError(final String msg, final int delay) {

        if (dialog != null) {
            // Unlike showWithError, only the text is changed, through setTvContent, and the pause
            // is delay times 1000, so delay 2 gives 2000.
            MUIManager.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.setCancelable(false);
                        dialog.setTvContent(msg);
                        dialog.setImage("error");
                    }
                }
            });

            MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

                @Override
                protected Boolean doBackgroundThread() {
                    L.pauseTime(delay * 1000);
                    return true;
                }

                @Override
                protected void doMUIThreadFinish() {
                    // This step calls dialog.dismiss directly and leaves the field set, so a later
                    // showLoading reuses this dialog. dismissWdthSuccess goes through dismiss()
                    // and clears it instead.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            };
            work.execute();
        }
    }

    @Override
    public void dismissWdthSuccess(final String msg, final int delay) {
        if (dialog != null) {
            // Uses the same timing rule as dismissWithError, so delay 3 pauses 3000, but it closes
            // through dismiss(), which nulls the field.
            MUIManager.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.setCancelable(false);
                        dialog.setTvContent(msg);
                        dialog.setImage("ok");
                    }
                }
            });

            MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

                @Override
                protected Boolean doBackgroundThread() {
                    L.pauseTime(delay * 1000);
                    return true;
                }

                @Override
                protected void doMUIThreadFinish() {
                    dismiss();
                }
            };
            work.execute();
        }
    }

    @Override
    public void dismiss() {
        // Runs on the UI thread through invokeLater. Nulling the field means the next showLoading
        // builds a fresh dialog.
        MUIManager.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    /**
     * Set by finish and onDestroy and never reset.
     */
    private boolean bFinished = false;

    public boolean isFinished() {
        return bFinished;
    }

    @Override
    public void finish() {
        super.finish();
        dismiss();
        bFinished = true;
        BaseActivity currActivity = UIMgr.getInstance().getCurrentActivity();
        if (currActivity == this) {
            UIMgr.getInstance().removeNoticeUI(this);
        }
        Log.i("Test", ":==================== finish " + getClass().getSimpleName());
    }

    @Override
    public boolean onNoticeUI(int nNoticeType, Object data) {
        // By default notices are ignored and false is returned.
        return false;
    }

    @Override
    public void onNoticeNetWorkState(final int nState) {

    }

    @Override
    public void updateUI() {

    }

    /**
     * 创建一个锁对象
     */
    @Override
    public SynLock doCreateSynLock() {
        // Returns null when the subclass has no IOKeeper, when its IOKeeper is closed, or when it
        // gives no lock. Only a non-null lock is recorded, so onStop can interrupt it.
        IOKeeper iokeeper = getIOKeeper();
        if (iokeeper == null || iokeeper.isClosed()) {
            return null;
        }
        SynLock lock = iokeeper.createSynLock();
        if (lock == null) {
            return null;
        }
        locklist.add(lock);
        return lock;
    }

    public BaseActivity() {
        // The list must exist before onStop or doCreateSynLock use it, so it is created at
        // construction.
        locklist = new ArrayList<SynLock>();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        L.info(":==================== onRestoreInstanceState " + getClass().getSimpleName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        L.info(":==================== onSaveInstanceState " + getClass().getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.info(":=========== requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = "
                + data);

    }

    @Override
    public void doStartAlbum(File saveFile, int nRequestCode) {
        // The shorter forms default to cropping enabled.
        doStartAlbum(saveFile, nRequestCode, true);
    }

    @Override
    public void doStartAlbum(final File saveFile, final int nRequestCode, final boolean bCroped) {
        PicCameraActivity.doStartAlbum(this, saveFile, nRequestCode, bCroped);
    }

    @Override
    public void doStartPhotograph(File saveFile, int nRequestCode) {
        doStartPhotograph(saveFile, nRequestCode, true);
    }

    @Override
    public void doStartPhotograph(final File saveFile, final int nRequestCode, final boolean bCroped) {
        PicCameraActivity.doStartPhotograph(this, saveFile, nRequestCode, bCroped);
    }

    @Override
    public void doStartPhoneCutZoom(File saveFile, int nRequestCode) {
        doStartPhoneCutZoom(saveFile, nRequestCode, true);
    }

    @Override
    public void doStartPhoneCutZoom(final File saveFile, final int nRequestCode, final boolean bCroped) {
        // Without a scale, -1 is passed; without an output size, width and height are -1. All of
        // these go straight to PicCameraActivity.
        doStartPhoneCutZoom(saveFile, nRequestCode, bCroped, -1);
    }

    @Override
    public void doStartPhoneCutZoom(final File saveFile, final int nRequestCode, final boolean bCroped, float scale) {
        doStartPhoneCutZoom(saveFile, nRequestCode, bCroped, scale, -1, -1);
    }

    @Override
    public void doStartPhoneCutZoom(final File saveFile, final int nRequestCode, final boolean bCroped, float scale,
            int outWidth, int outHeight) {
        PicCameraActivity.doStartPhoneCutZoom(this, saveFile, nRequestCode, bCroped, scale, outWidth, outHeight);
    }

    /**
     * 处理URL Scheme的回调，只在onCreate中触发
     * 
     * @param schemename
     *            协议名称
     * @param data
     *            文本数据
     */
    @Override
    public void onURLSchemeHandle(String schemename, String data) {
        // The default handler only logs. Because it is called from onCreate, it runs before
        // onLoadView.
        L.info(":================onURLSchemeHandle schemename=" + schemename + ", data=" + data);
    }

    /**
     * 接收一条Intent广播
     * 
     * @param context
     * @param intent
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        L.info(":================onReceiveBroadcast context=" + context + ", intent=" + intent);
    }
}
