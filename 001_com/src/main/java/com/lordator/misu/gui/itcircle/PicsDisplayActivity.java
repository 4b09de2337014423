package com.lordator.misu.gui.itcircle;

import android.os.Bundle;
import android.view.View;

import com.lordator.misu.widget.imagepager.BaseImagePagerActivity;

/**
 * 看大图：extras "images"（大图URL）、"small_images"（预览图URL）、"image_index"（起始页）；
 * 没有标题栏和底部栏，单击关闭，只有一张图时不显示页码圆点。
 */
public class PicsDisplayActivity extends BaseImagePagerActivity {

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		if (getData() == null || getDataLength() <= 1) {
			setIndicatorVisibility(View.GONE);
		}
	}

	@Override
	public int getTitleBarId() {
		return 0;
	}

	@Override
	public int getBottomBarId() {
		return 0;
	}
}
