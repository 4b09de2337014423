/*
 * Runs a media pick, camera capture or crop for another activity and writes the outcome to a file
 * that activity names. A static doStart method packs the action type, the file path, the caller's
 * class name and the crop settings into an intent. onCreate unpacks them into fields and launches
 * the matching system activity. onActivityResult then handles the reply: album and camera images
 * are compressed into saveFile or sent to the crop screen, a picked video is copied there, and a
 * crop's bitmap is compressed there. The file path then goes back under RESULT_FILE.
 */
package com.lordator.android.ui.camera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.lordator.android.ui.utils.BitmapUtils;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.system.L;

import java.io.File;

/**
 * 拍照、相册、视频选择及图片裁剪功能
 */
public class PicCameraActivity extends Activity {

	/** 动作类型 */
	public static final String ACTION_TYPE = "ACTION_TYPE";
	/** 结果类名字符串 */
	public static final String ACTION_RESULT_CLASS = "ACTION_RESULT_CLASS";
	/** 是否需要裁剪 */
	public static final String ACTION_BOOL_CROP = "ACTION_BOOL_CROP";

	/** 截图大小参数 */
	public static final String PARAM_CUT_SCALE = "scale of width and height";
	public static final String PARAM_CUT_OUTWIDTH = "outwidth cut";
	public static final String PARAM_CUT_OUTHEIGHT = "outheight cut";

	/** 返回文件 */
	public static final String RESULT_FILE = "RESULT_FILE";

	/**
	 * Each action number doubles as the request code of the system activity it launches. onCreate
	 * switches on ACTION_TYPE and onActivityResult on the matching RESULT_ constant, so 2 opens
	 * the camera and 2 routes its reply.
	 */
	private static final int ACTION_TYPE_ALBUM = 1;
	private static final int RESULT_TYPE_ALBUM = 1;

	private static final int ACTION_TYPE_PHOTOGRAPH = 2;
	private static final int RESULT_TYPE_PHOTOGRAPH = 2;

	private static final int ACTION_TYPE_CUTPIC = 3;
	private static final int RESULT_CUTPIC = 3;

	private static final int ACTION_TYPE_VIDEO = 4;
	private static final int RESULT_VIDEO = 4;

	/**
	 * Filled in onCreate from the starting intent and read when replies arrive. They are set on
	 * every creation, before the savedInstanceState check, so a recreated instance still has them.
	 */
	private File saveFile = null;
	private Class<?> activityClass = null;
	private boolean bCroped = false;

	/**
	 * 启动一个图片选择器
	 * 
	 * @param activity
	 *            启动图片选择器的Activity
	 * @param saveFile
	 *            存储返回结果文件
	 * @param nRequestCode
	 *            requestCode
	 * @param bCroped
	 *            是否需要裁剪图片
	 */
	public static void doStartAlbum(Activity activity, File saveFile, int nRequestCode, boolean bCroped) {
		// A null activity or file makes this a silent no-op, and no result arrives.
		if (activity != null && saveFile != null) {
			Intent intent = new Intent(activity, PicCameraActivity.class);
			intent.putExtra(ACTION_TYPE, ACTION_TYPE_ALBUM);
			intent.putExtra(RESULT_FILE, saveFile.getAbsolutePath());
			// The caller's class name travels as text; ObjectUtil.findClass turns it back into the
			// component of the returned intent.
			intent.putExtra(ACTION_RESULT_CLASS, activity.getClass().getName());
			intent.putExtra(ACTION_BOOL_CROP, bCroped);
			activity.startActivityForResult(intent, nRequestCode);
		}
	}

	/**
	 * 启动一个视频选择器
	 * 
	 * @param activity
	 * @param saveFile
	 * @param nRequestCode
	 */
	public static void doStartVideo(Activity activity, File saveFile, int nRequestCode) {
		if (activity != null && saveFile != null) {
			Intent intent = new Intent(activity, PicCameraActivity.class);
			intent.putExtra(ACTION_TYPE, ACTION_TYPE_VIDEO);
			intent.putExtra(RESULT_FILE, saveFile.getAbsolutePath());
			intent.putExtra(ACTION_RESULT_CLASS, activity.getClass().getName());
			// Video results are never cropped.
			intent.putExtra(ACTION_BOOL_CROP, false);

			activity.startActivityForResult(intent, nRequestCode);
		}
	}

	/**
	 * 启动拍照
	 * 
	 * @param activity
	 *            启动图片选择器的Activity
	 * @param saveFile
	 *            存储返回结果文件
	 * @param nRequestCode
	 *            requestCode
	 * @param bCroped
	 *            是否需要裁剪图片
	 */
	public static void doStartPhotograph(Activity activity, File saveFile, int nRequestCode, boolean bCroped) {
		if (activity != null && saveFile != null) {
			Intent intent = new Intent(activity, PicCameraActivity.class);
			intent.putExtra(ACTION_TYPE, ACTION_TYPE_PHOTOGRAPH);
			intent.putExtra(RESULT_FILE, saveFile.getAbsolutePath());
			intent.putExtra(ACTION_RESULT_CLASS, activity.getClass().getName());
			intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
			intent.putExtra(ACTION_BOOL_CROP, bCroped);
			activity.startActivityForResult(intent, nRequestCode);
		}
	}

	/**
	 * 启动一个图片裁剪
	 * 
	 * @param activity
	 *            启动图片选择器的Activity
	 * @param saveFile
	 *            存储返回结果文件
	 * @param nRequestCode
	 *            requestCode
	 * @param bCroped
	 *            是否需要裁剪图片
	 */
	public static void doStartPhoneCutZoom(Activity activity, File saveFile, int nRequestCode, boolean bCroped, float scale, int outWidth, int outHeight) {
		// scale is width over height. onCreate reads outWidth and outHeight back with -1 as the
		// default and uses them only when both are positive.
		if (activity != null && saveFile != null) {
			Intent intent = new Intent(activity, PicCameraActivity.class);
			intent.putExtra(ACTION_TYPE, ACTION_TYPE_CUTPIC);
			intent.putExtra(RESULT_FILE, saveFile.getAbsolutePath());
			intent.putExtra(ACTION_RESULT_CLASS, activity.getClass().getName());
			intent.putExtra(ACTION_BOOL_CROP, bCroped);
			intent.putExtra(PARAM_CUT_SCALE, scale);
			intent.putExtra(PARAM_CUT_OUTWIDTH, outWidth);
			intent.putExtra(PARAM_CUT_OUTHEIGHT, outHeight);
			activity.startActivityForResult(intent, nRequestCode);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Without an intent there is nothing to do, so the caller gets RESULT_CANCELED.
		if (intent == null) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			// A missing ACTION_TYPE becomes -1 and falls to the default branch, which cancels.
			int nActionType = intent.getIntExtra(ACTION_TYPE, -1);
			String saveFilePath = intent.getStringExtra(RESULT_FILE);
			String className = intent.getStringExtra(ACTION_RESULT_CLASS);
			boolean bCroped = intent.getBooleanExtra(ACTION_BOOL_CROP, false);

			//裁剪部分需要用到的参数
			float scale = intent.getFloatExtra(PARAM_CUT_SCALE, -1);
			int outWidht = intent.getIntExtra(PARAM_CUT_OUTWIDTH, -1);
			int outHeight = intent.getIntExtra(PARAM_CUT_OUTHEIGHT, -1);
			Log.i("Test", "=======scale========" + scale + "======outWidht======" + outWidht + "=====outHeight====" + outHeight);
			saveFile = new File(saveFilePath);
			activityClass = ObjectUtil.findClass(className);
			this.bCroped = bCroped;

			// 如果savedInstanceState不为空，表示该Activity在释放的时候会再进入，所以不初始化逻辑
			if (savedInstanceState == null) {
				switch (nActionType) {
					case ACTION_TYPE_ALBUM:
						doAlbum();
						break;
					case ACTION_TYPE_VIDEO:
						doVideo();
						break;
					case ACTION_TYPE_PHOTOGRAPH:
						doPhotograph();
						break;
					case ACTION_TYPE_CUTPIC:
						// Cut mode crops the image already stored in saveFile, shared through
						// getFileUri, and the crop is written back over that same file.
						Uri uri = getFileUri(this, saveFile);
						if (uri == null) {
							setResult(RESULT_CANCELED);
							finish();
						} else {
							//有比例参数，按比例裁剪
							if (scale > 0 ) {
								//有矩形的宽和高就按宽高输出
								if (outWidht > 0 && outHeight > 0) {
									// Both sides must be positive to be used. Scale 1.5 with width
									// 300 and height 0 takes the next call instead, giving a 15:10
									// crop at 150 by 150.
									doPhoneCutZoom(uri, scale, outWidht, outHeight);
								} else {
									//只有比例，使用默认输出大小
									doPhoneCutZoom(uri, scale, -1, -1);
								}
							} else {
								// Without a positive scale the crop is square at 150 by 150.
								doPhoneCutZoom(uri);
							}
						}
						break;
					default:
						setResult(RESULT_CANCELED);
						finish();
						break;
				}
			}
		}
	}

	/** 交给其他应用的文件 Uri: 7.0 起不能用 file://, 经本应用的 FileProvider（清单里的 包名.fileprovider）给出 */
	static Uri getFileUri(Context context, File file) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
	}

	private void doAlbum() {
		Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
		innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The reply returns as RESULT_TYPE_ALBUM, with the picked image's uri in the result data.
		startActivityForResult(innerIntent, RESULT_TYPE_ALBUM);
	}

	private void doVideo() {
		Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
		// The query uri is for the video collection and the type asks for video.
		innerIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
		startActivityForResult(innerIntent, RESULT_VIDEO);
	}

	private void doPhotograph() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full picture straight into saveFile, so the photograph branch of
		// onActivityResult reads that file rather than the reply data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(this, saveFile));
		startActivityForResult(intent, RESULT_TYPE_PHOTOGRAPH);
	}

	/**
	 * 裁剪有默认的比例和大小
	 * 
	 * @param uri 裁剪的数据uri
	 */
	private void doPhoneCutZoom(Uri uri) {
		doPhoneCutZoom(uri, -1, -1, -1);
	}

	/**
	 * 裁剪图片的大小 比例无效时取1:1，宽高无效时取默认大小
	 * 
	 * @param uri
	 * @param scale 比例系数
	 * @param outWidth 裁剪边框的宽
	 * @param outHeight 裁剪边框的高
	 */
	private void doPhoneCutZoom(Uri uri, float scale, int outWidth, int outHeight) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
		// Lets the crop activity read a FileProvider content uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");// 可裁剪
		if (scale > 0) {
			// The ratio is carried in tenths and truncated: scale 1.5 gives 15:10, and scale 0.75
			// gives 7.5, cut to 7, so 7:10.
			intent.putExtra("aspectX", (int) (scale * 10));
			intent.putExtra("aspectY", 10);
		} else {
			// aspectX，aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		if (outWidth > 0 && outHeight > 0) {
			// outputX，outputY 是剪裁图片的宽高
			intent.putExtra("outputX", outWidth);
			intent.putExtra("outputY", outHeight);
		} else {
			// When either side is missing or not positive, the output is 150 by 150.
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
		}
		// Asks for the cropped bitmap in the reply extras under data, which setPicToView reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_CUTPIC);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		L.info(":========piccamera===== " + "onActivityResult = " + requestCode + ", " + resultCode + ", data=" + data);
		// The system activity's own code is set first, so the early finish for a non-OK reply
		// passes it on unchanged.
		setResult(resultCode);
		if (resultCode != RESULT_OK) {
			finish();
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		L.info(":============ " + "onActivityResult = " + requestCode);
		switch (requestCode) {
			case RESULT_TYPE_ALBUM: {
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				Bitmap bm = null;
				try {
					// A failed load leaves bm null; without cropping the result is then cancelled.
					bm = MediaStore.Images.Media.getBitmap(cr, uri);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// Cropping starts from the picked uri whether or not the decode succeeded, and
				// returns early, keeping this activity open for the crop reply.
				if (bCroped) {
					doPhoneCutZoom(uri);
					return;
				}
				if (bm == null) {
					setResult(RESULT_CANCELED);
					finish();
					break;
				}
				// Writes the decoded image into saveFile at quality 70; the caller reads it from
				// the returned path.
				BitmapUtils.doBitmapCompress(saveFile.getAbsolutePath(), bm, 70);
				Intent retrunIntent = new Intent(this,activityClass);
				retrunIntent.putExtra(RESULT_FILE, saveFile.getAbsolutePath());
				setResult(RESULT_OK,retrunIntent);
				finish();
				break;
			}
			case RESULT_VIDEO: {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };

				// Resolves the picked video's uri to a file path through the DATA column of its
				// first row, then copies that file to saveFile.
				Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String video_path = actualimagecursor
						.getString(actual_image_column_index);

				actualimagecursor.close();
				
				FileUtils.copyFile(new File(video_path), saveFile);
				
				Intent retrunIntent = new Intent(this, activityClass);
				retrunIntent.putExtra(RESULT_FILE, saveFile.getAbsolutePath());
				setResult(RESULT_OK, retrunIntent);
				finish();
				break;
			}
			case RESULT_TYPE_PHOTOGRAPH: {
				if (bCroped) {
					// With cropping, the camera's file is cropped in place and the result comes
					// back as RESULT_CUTPIC.
					doPhoneCutZoom(getFileUri(this, saveFile));
					return;
				}

				int degree = BitmapUtils.readPictureDegree(saveFile.getAbsolutePath());
				L.info(":================ " + "readPictureDegree size = " + degree);

				// 缩放图片大小
				Bitmap bitmap = BitmapUtils.getSimpleSizeBitmap(saveFile.getAbsolutePath(), 800, 800);
				// Re-encodes the scaled bitmap over the camera's own file at quality 90, so
				// saveFile ends up holding the smaller image.
				BitmapUtils.doBitmapCompress(saveFile.getAbsolutePath(), bitmap, 90);
				System.gc();

				Intent returnIntent = new Intent(this, activityClass);
				returnIntent.putExtra(RESULT_FILE, saveFile.getAbsolutePath());
				setResult(RESULT_OK, returnIntent);
				finish();
				break;
			}
			case RESULT_CUTPIC: {
				// The crop reply carries the bitmap itself; setPicToView compresses it into
				// saveFile at quality 60 and finishes with the path.
				if (data != null) {
					setPicToView(data);
				}
				break;
			}
		}
		// Branches that launch a crop return before this call; the rest reach it after finishing.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// The bitmap is present because the crop intent set return-data to true.
			Bitmap photo = (Bitmap) extras.getParcelable("data");
			BitmapUtils.doBitmapCompress(saveFile.getAbsolutePath(), photo, 60);
			Intent returnIntent = new Intent(this, activityClass);
			returnIntent.putExtra(RESULT_FILE, saveFile.getAbsolutePath());
			setResult(RESULT_OK, returnIntent);
			finish();
		}
	}
}
