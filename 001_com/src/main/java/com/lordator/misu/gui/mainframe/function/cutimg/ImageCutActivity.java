package com.lordator.misu.gui.mainframe.function.cutimg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lordator.android.ui.utils.BitmapUtils;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.widget.MToast;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * 剪切图片：extra "cut image path" 为原图，"cut handle" 为剪切框形状（2 个人主页背景，宽 : 200dp，
 * 其他为正方形）。拖动缩放图片让要的部分落在框里，确定后以 RESULT_OK 返回 "cropImagePath"。
 */
public class ImageCutActivity extends MxBaseActivity implements View.OnClickListener {

	private PhotoView photoView;
	private View frameView;
	private Bitmap bitmap;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.image_cut);
		photoView = (PhotoView) findViewById(R.id.image_cut_pv);
		frameView = findViewById(R.id.image_cut_frame);
		findViewById(R.id.image_cut_cancel_bt).setOnClickListener(this);
		findViewById(R.id.image_cut_ok_bt).setOnClickListener(this);

		String path = getIntent().getStringExtra("cut image path");
		int screenW = MXApplication.screenWith > 0 ? MXApplication.screenWith : getResources().getDisplayMetrics().widthPixels;
		int screenH = MXApplication.screenHeight > 0 ? MXApplication.screenHeight : getResources().getDisplayMetrics().heightPixels;
		if (path != null && new File(path).exists()) {
			bitmap = BitmapUtils.getSimpleSizeBitmap(path, screenW, screenH);
			int degree = BitmapUtils.readPictureDegree(path);
			if (bitmap != null && degree != 0) {
				bitmap = BitmapUtils.rotaingImageView(degree, bitmap);
			}
		}
		if (bitmap == null) {
			MToast.makeText(this, "图片读取失败");
			finish();
			return;
		}
		photoView.setImageBitmap(bitmap);

		int margin = (int) ViewUtil.dip2px(this, 20);
		int w = screenW - 2 * margin;
		int h = getIntent().getIntExtra("cut handle", 1) == 2 ? (int) (w * ViewUtil.dip2px(this, 200) / screenW) : w;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frameView.getLayoutParams();
		lp.width = w;
		lp.height = h;
		frameView.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.image_cut_cancel_bt) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (v.getId() == R.id.image_cut_ok_bt) {
			String path = doCut();
			if (path == null) {
				MToast.makeText(this, "剪切失败");
				return;
			}
			Intent data = new Intent();
			data.putExtra("cropImagePath", path);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/** 把框内的部分从原图剪下存成文件，返回路径 */
	private String doCut() {
		RectF shown = photoView.getDisplayRect();
		if (shown == null || shown.width() <= 0) {
			return null;
		}
		// 框在 PhotoView 中的位置（两者同在一个 FrameLayout 里）
		float scale = bitmap.getWidth() / shown.width();
		int left = clamp((frameView.getLeft() - photoView.getLeft() - shown.left) * scale, bitmap.getWidth());
		int top = clamp((frameView.getTop() - photoView.getTop() - shown.top) * scale, bitmap.getHeight());
		int right = clamp((frameView.getRight() - photoView.getLeft() - shown.left) * scale, bitmap.getWidth());
		int bottom = clamp((frameView.getBottom() - photoView.getTop() - shown.top) * scale, bitmap.getHeight());
		if (right - left <= 0 || bottom - top <= 0) {
			return null;
		}
		Bitmap cut = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
		return BitmapUtils.bitmap2file(cut, MXPathMgr.getInstance().getImageCacheDir(), 90);
	}

	private static int clamp(float v, int max) {
		return (int) Math.max(0, Math.min(max, v));
	}

	@Override
	public IOKeeper getIOKeeper() {
		return null;
	}
}
