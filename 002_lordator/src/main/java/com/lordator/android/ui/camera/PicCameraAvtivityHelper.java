/*
 * Launches the system gallery, camera, video picker or crop screen for a hosting Activity, and
 * when the result comes back it writes the chosen or captured media into a target file. Each
 * doStart* call stores the target file and the crop flag in fields, then fires an intent tagged
 * with one of four private request codes. The host must pass that same request code to
 * onActivityResult, whose switch routes it. With cropping on, an album pick or a camera shot is
 * chained into a second crop intent, and the bitmap that intent returns is compressed into the
 * target file. The IActivity callbacks other than the doStart* methods do nothing or return false
 * or null.
 */
package com.lordator.android.ui.camera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lordator.android.ui.interfaces.IActivity;
import com.lordator.android.ui.utils.BitmapUtils;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.system.L;

import java.io.File;

/**
 * 相册 拍照辅助类
 */
public class PicCameraAvtivityHelper implements IActivity {
    /**
     * These request codes go to startActivityForResult, and onActivityResult switches on them, so
     * the host must forward the code it receives without changing it.
     */
    private static final int RESULT_TYPE_ALBUM = 1;
    private static final int RESULT_TYPE_PHOTOGRAPH = 2;
    private static final int RESULT_CUTPIC = 3;
    private static final int RESULT_VIDEO = 4;
    /**
     * Set by every doStart* call. On return, it decides whether an album pick or a camera shot
     * goes through the crop step before being saved.
     */
    private boolean bCroped = false;
    /**
     * Target of the final output. For camera capture it is also where the camera writes the full
     * photo, which the camera branch of onActivityResult reads back.
     */
    private File saveFile;
    private Activity activity;

    public PicCameraAvtivityHelper(Activity activity) {
        this.activity = activity;
    }

    private void doAlbum() {
        // The picked image's content Uri comes back in data.getData() under RESULT_TYPE_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, RESULT_TYPE_ALBUM);
    }

    protected void doVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        activity.startActivityForResult(intent, RESULT_VIDEO);
    }

    private void doPhotograph() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write to saveFile's Uri, so saveFile must be set before
        // this call, which doStartPhotograph does.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, PicCameraActivity.getFileUri(activity, saveFile));
        activity.startActivityForResult(intent, RESULT_TYPE_PHOTOGRAPH);
    }

    private void doPhoneCutZoom(Uri uri) {
        // The -1 values select a 1:1 aspect ratio and a 150 by 150 output in the overload below.
        doPhoneCutZoom(uri, -1f, -1, -1);
    }

    private void doPhoneCutZoom(Uri uri, float zoomScale, int xOut, int yOut) {
        // zoomScale X,Y的百分比 -1 表示1:1
        // xOut,yOut输出像素
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");

        // The aspect ratio is built from tenths, and the cast truncates. For example, zoomScale
        // 1.5 gives 15:10, and 1.25 gives 12:10.
        if (zoomScale > 0) {
            intent.putExtra("aspectX", (int) (zoomScale * 10));// 宽高的比例
            intent.putExtra("aspectY", 10);
        } else {
            intent.putExtra("aspectX", 1);// 宽高的比例
            intent.putExtra("aspectY", 1);
        }

        // Both sizes must be positive; otherwise the output falls back to 150 by 150.
        if (xOut > 0 && yOut > 0) {
            intent.putExtra("outputX", xOut);// 输出图片大小
            intent.putExtra("outputY", yOut);
        } else {
            intent.putExtra("outputX", 150);// 输出图片大小
            intent.putExtra("outputY", 150);
        }
        // The cropped bitmap comes back inside the result intent's extras under "data", where
        // setPicToView reads it.
        intent.putExtra("return-data", true); // 这个是return-data的默认值是false，若return时返回为空，原因在此
        activity.startActivityForResult(intent, RESULT_CUTPIC);
    }

    /**
     * The album and video branches write to the saveFile argument, while the camera and crop
     * branches use the field set by the last doStart* call. Both refer to the same file only when
     * the caller passes that file back.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, File saveFile) {
        L.info(":========piccamera===== onActivityResult = " + requestCode + ", " + resultCode + ", data="
                + data);
        // The result code is copied to the host activity's own result before anything else, so the
        // host's caller sees the same OK or cancelled outcome.
        activity.setResult(resultCode);
        if (resultCode == Activity.RESULT_OK) {
            L.info(":============ onActivityResult = " + requestCode);
            switch (requestCode) {
            case RESULT_TYPE_ALBUM:// 调用相册后返回
                Uri uri = data.getData();
                ContentResolver cr = activity.getContentResolver();
                Bitmap bitmap = null;
                try {
                    // If decoding throws, only the stack trace is printed and bitmap stays null.
                    // The crop path below does not use the bitmap.
                    bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (bCroped) {
                    // The crop result arrives later as RESULT_CUTPIC and is written by
                    // setPicToView.
                    doPhoneCutZoom(uri);
                } else {
                    BitmapUtils.doBitmapCompress(saveFile.getAbsolutePath(), bitmap, 70);
                }
                break;
            case RESULT_TYPE_PHOTOGRAPH:// 调用照相机后返回
                if (bCroped) {
                    // The crop source is the file the camera just wrote.
                    Uri uri2 = PicCameraActivity.getFileUri(activity, this.saveFile);
                    doPhoneCutZoom(uri2);
                } else {
                    // A positive degree rotates the decoded bitmap before it overwrites the same
                    // file. Zero leaves the bitmap as decoded.
                    int nBitmapDegree = BitmapUtils.readPictureDegree(this.saveFile.getAbsolutePath());
                    L.info(":================ readPictureDegree size = " + nBitmapDegree);
                    // The photo is decoded against an 800 by 800 bound before rotating and
                    // recompressing, instead of being loaded at full camera resolution.
                    Bitmap cameraBitmap = BitmapUtils.getSimpleSizeBitmap(this.saveFile.getAbsolutePath(), 800.0f,
                            800.0f);
                    if (nBitmapDegree > 0) {
                        cameraBitmap = BitmapUtils.rotaingImageView(nBitmapDegree, cameraBitmap);
                    }
                    // The result is written back to the captured file at quality 90, replacing the
                    // camera's original.
                    BitmapUtils.doBitmapCompress(this.saveFile.getAbsolutePath(), cameraBitmap, 90);
                    System.gc();
                }

                break;
            case RESULT_CUTPIC:
                // When data is null, nothing is written to saveFile.
                if (data != null) {
                    setPicToView(data);
                }
                break;
            case RESULT_VIDEO:
                // The picked video's content Uri is resolved to a file path through the DATA
                // column, and the file at that path is then copied into saveFile.
                Uri u = data.getData();
                // 通过Media获得视频查询cursor
                String[] proj = { MediaStore.Images.Media.DATA };
                // 此方法managedQuery需要导入android.app.Activity包，而不能用android.content.ContentResolver
                Cursor cursor = activity.managedQuery(u, proj, null, null, null);
                // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent
                // from the cursor.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String v_path = cursor.getString(column_index);
                cursor.close();
                File v_File = new File(v_path);
                FileUtils.copyFile(v_File, saveFile);
                break;
            }
        } else {
            activity.finish();
        }
    }

    /**
     * 解释camera 剪切过后bitmap
     * 
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // This reads the bitmap requested by return-data and compresses it at quality 60 into
            // the saveFile field.
            Bitmap bmp = extras.getParcelable("data");
            BitmapUtils.doBitmapCompress(saveFile.getAbsolutePath(), bmp, 60);
        }
    }

    @Override
    public boolean onNoticeUI(int nNoticeType, Object data) {
        return false;
    }

    @Override
    public void onNoticeNetWorkState(int nState) {

    }

    @Override
    public IOKeeper getIOKeeper() {
        return null;
    }

    @Override
    public SynLock doCreateSynLock() {
        return null;
    }

    @Override
    public void showWithSuccess(String content, String imageName) {

    }

    @Override
    public void showWithError(String content, String imageName) {

    }

    @Override
    public void showLoading(String content, boolean maskType) {

    }

    @Override
    public void dismissWithError(String content, int milisecond) {

    }

    @Override
    public void dismissWdthSuccess(String content, int milisecond) {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public void onLoadView(Bundle bundle) {
    }

    @Override
    public void onWillAppear() {
    }

    @Override
    public void onDidAppear() {

    }

    @Override
    public void onWillDisappear() {

    }

    @Override
    public void onDidDisappear() {

    }

    @Override
    public void onUnLoadView() {

    }

    @Override
    public void doStartAlbum(File saveFile, int nRequestCode) {
        // This overload turns cropping off.
        doStartAlbum(saveFile, nRequestCode, false);
    }

    @Override
    public void doStartAlbum(File saveFile, int nRequestCode, boolean bCroped) {
        // Both fields are stored before the intent starts because onActivityResult reads them when
        // the picker returns.
        this.saveFile = saveFile;
        this.bCroped = bCroped;
        doAlbum();
    }

    @Override
    public void doStartPhotograph(File saveFile, int nRequestCode) {
        // This overload turns cropping off.
        doStartPhotograph(saveFile, nRequestCode, false);
    }

    @Override
    public void doStartPhotograph(File saveFile, int nRequestCode, boolean bCroped) {
        this.bCroped = bCroped;
        this.saveFile = saveFile;
        doPhotograph();
    }

    @Override
    public void doStartPhoneCutZoom(File saveFile, int nRequestCode) {
        // This overload passes crop off and a zoom of -1, which gives a 1:1 crop.
        doStartPhoneCutZoom(saveFile, nRequestCode, false);
    }

    @Override
    public void doStartPhoneCutZoom(File saveFile, int nRequestCode, boolean bCroped) {
        doStartPhoneCutZoom(saveFile, nRequestCode, bCroped, -1f);
    }

    @Override
    public void doStartPhoneCutZoom(File saveFile, int nRequestCode, boolean bCroped, float zoomX__zoomY) {
        doStartPhoneCutZoom(saveFile, nRequestCode, bCroped, zoomX__zoomY, -1, -1);
    }

    @Override
    public void doStartPhoneCutZoom(File saveFile, int nRequestCode, boolean bCroped, float zoomX__zoomY, int outX,
            int outY) {
        this.bCroped = bCroped;
        this.saveFile = saveFile;
        // The image being cropped is saveFile itself. Its cropped version comes back through
        // return-data and is then compressed over the same file.
        Uri uri = PicCameraActivity.getFileUri(activity, saveFile);
        // When no Uri can be built, the host finishes with RESULT_CANCELED and no crop screen
        // opens.
        if (uri == null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {
            // A zoom of 0.75 with a 300 by 400 output gives a 7:10 crop at 300 by 400. The same
            // zoom with outX 0 gives 150 by 150. A zoom of zero or below ignores outX and outY
            // entirely and crops 1:1 at 150 by 150.
            if (zoomX__zoomY > 0) {
                if (outX > 0 && outY > 0) {
                    doPhoneCutZoom(uri, zoomX__zoomY, outX, outY);
                } else {
                    doPhoneCutZoom(uri, zoomX__zoomY, -1, -1);
                }
            } else {
                doPhoneCutZoom(uri);
            }
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onURLSchemeHandle(String urlscheme, String params) {
    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {

    }

}
