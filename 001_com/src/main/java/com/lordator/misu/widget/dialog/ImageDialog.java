/*
 * Full-screen dialog that shows the large image of a chat message in a zoomable PhotoView. A tap
 * anywhere on it closes the dialog. show(ChatMsgS) loads the image from its local path when that
 * file exists, otherwise from the big-media URL with a progress bar. It also installs a long-press
 * handler that opens a one-item ListDialog. That item copies the image into a "pic" folder under
 * the app path and asks the media scanner to index the copy.
 */
package com.lordator.misu.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.lordator.android.ui.imageloader.core.display.FakeBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.widget.MToast;
import com.lordator.utils.file.FileUtils;
import com.lordator.vos.msg.ChatElementS;
import com.lordator.vos.msg.ChatMsgS;

import java.io.File;
import java.io.IOException;

public class ImageDialog extends AbstarctDialog implements View.OnClickListener {

	private ListDialog listDialog = null;
	private File fDir;
	private PhotoView mPhotoView;
	private ProgressBar mProgressBar;
	private DisplayImageOptions mOptions;

	public ImageDialog(Context context) {
		super(context, R.style.dialog_full_screen_no_back_color);
		mPhotoView = (PhotoView) findViewById(R.id.dialog_iamge_photoview);
		mProgressBar = (ProgressBar) findViewById(R.id.dialog_progressbar);
		// Network images skip the memory cache but are cached on disc, and the save action reads
		// that disc cache when no local file exists.
		mOptions = new DisplayImageOptions.Builder()
				.displayer(new FakeBitmapDisplayer()).cacheInMemory(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

		// Fills the whole screen instead of the base two-thirds width.
		this.setSize(MXApplication.screenWith, MXApplication.screenHeight);
		mPhotoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

			@Override
			public void onViewTap(View view, float x, float y) {
				ImageDialog.this.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	@SuppressLint("InflateParams")
	public View setContentView() {
		return LayoutInflater.from(context).inflate(R.layout.dialog_show_image,
				null);
	}

	public void show(ChatMsgS chatMsgS) {
		// The dialog is shown before loading starts, so the progress bar callbacks update a
		// visible window.
		super.show();
		ChatElementS chatElementS = ChatElementS.createElement(chatMsgS);
		// chatElementS.strPath2,在此为大图
		if (chatElementS != null) {
			String strPath2 = chatElementS.strPath2;
			final File file = new File(strPath2);
			final String url = WebURLUtils
					.getChatBigMediaURL(chatElementS.strValue1);
			if (file.exists()) {
				// The local branch passes no options and no listener, so the progress bar is never
				// shown for it.
				ImageLoader.getInstance().displayImage("file://" + strPath2,
						mPhotoView);
			} else {
				Log.i("123", "==========ImageDialog=====url======="+url);
				ImageLoader.getInstance().displayImage(url, mPhotoView,
						mOptions, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								ImageDialog.this.mProgressBar
										.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								ImageDialog.this.mProgressBar
										.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								ImageDialog.this.mProgressBar
										.setVisibility(View.GONE);
								// The loaded bitmap is set directly on the PhotoView, and only
								// when both the view and the bitmap are present.
								if (view != null && loadedImage != null) {
									mPhotoView.setImageBitmap(loadedImage);
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								ImageDialog.this.mProgressBar
										.setVisibility(View.GONE);
							}
						});
			}
			final File bigFile = file;
			// A new handler is set on every show, so a long press always refers to the most
			// recently shown message.
			mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// fDir is refreshed on each long press only when the app path exists;
					// otherwise it keeps its previous value, or null.
					File file = MXPathMgr.getInstance_2().getAppPath();
					if (file.exists()) {
						StringBuffer buffer = new StringBuffer();
						buffer.append(file.getAbsolutePath())
								.append(File.separator).append("pic");
						fDir = new File(buffer.toString());
						if (!fDir.exists()) {
							fDir.mkdirs();
						}
					}
					// The list dialog is created once and kept; its click handler is set again on
					// each long press, with the url of the current message.
					if (listDialog == null) {
						listDialog = new ListDialog(getContext());
						listDialog.setCanceledOnTouchOutside(true);
					}
						listDialog
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Only position 0 exists, since the list holds the single
										// save entry.
										if (position == 0) {
											if (fDir != null && fDir.exists()) {
												// Saving uses the local large image when it exists,
												// otherwise the disc cache entry for the URL.
												File imageFile = bigFile.exists() ? bigFile : ImageLoader
														.getInstance()
														.getDiscCache()
														.get(url);
												if (imageFile.exists()) {
													// The saved name is the source file name plus
													// ".png", so saving the same source twice shows the
													// already-exists toast.
													File saveF = new File(fDir,
															imageFile.getName()
																	+ ".png");
													if (saveF.exists()) {
														MToast.makeText(
																getContext(),
																"图片已存在！");
													} else {
														try {
															saveF.createNewFile();
															FileUtils
																	.copyFile(
																			imageFile,
																			saveF);
															// 通知系统相册更新
															context.sendBroadcast(new Intent(
																	Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
																	Uri.fromFile(saveF)));
														} catch (IOException e) {
															e.printStackTrace();
														}
														MToast.makeText(
																getContext(),
																"保存成功！");
													}
												} else {
													MToast.makeText(
															getContext(),
															"保存失败！");
												}
											} else {
												MToast.makeText(getContext(),
														"保存失败！");
											}
										}
										// The list dialog closes after any item click, whether the
										// save succeeded or not.
										listDialog.dismiss();
									}
								});
					// Resetting the items each time builds a new adapter over the one-entry array.
					listDialog.setItemTextS(new String[] { "保存到手机" });
					listDialog.show();
					return true;
				}
			});
		}
	}
}
