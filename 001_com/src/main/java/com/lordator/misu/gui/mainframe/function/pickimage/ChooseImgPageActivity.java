package com.lordator.misu.gui.mainframe.function.pickimage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.misu.R;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.imagepager.BaseImagePagerActivity;

import java.util.ArrayList;

/**
 * 大图浏览选图：extras "images"、"image_index"、"MAX_PICK_NUM"、"imge_choosed"（已选的）；
 * 顶栏勾选当前图，返回或点完成时以 10001 返回 "ImgPaths"（选中的图）。
 */
public class ChooseImgPageActivity extends BaseImagePagerActivity implements View.OnClickListener {

	private ArrayList<String> choosed;
	private int maxPickNum;
	private TextView titleTv;
	private ImageView checkIv;
	private TextView doneTv;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		Intent intent = getIntent();
		maxPickNum = intent.getIntExtra("MAX_PICK_NUM", -1);
		choosed = intent.getStringArrayListExtra("imge_choosed");
		if (choosed == null) {
			choosed = new ArrayList<String>();
		}
		setIndicatorVisibility(View.GONE);
		View top = getTitleBar();
		titleTv = (TextView) top.findViewById(R.id.img_page_title_tv);
		checkIv = (ImageView) top.findViewById(R.id.img_page_check_iv);
		top.findViewById(R.id.img_page_back_tv).setOnClickListener(this);
		checkIv.setOnClickListener(this);
		doneTv = (TextView) getBottomBar().findViewById(R.id.img_page_done_tv);
		doneTv.setOnClickListener(this);
		updateState();
	}

	@Override
	public int getTitleBarId() {
		return R.layout.img_page_top;
	}

	@Override
	public int getBottomBarId() {
		return R.layout.img_page_bottom;
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		updateState();
	}

	/** 单击不关闭，只切换顶栏底栏的显示 */
	@Override
	protected void onItemSingleTap(int index) {
		int v = getTitleBar().getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
		getTitleBar().setVisibility(v);
		getBottomBar().setVisibility(v);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_page_check_iv) {
			String url = getCurrUrl();
			if (url == null) {
				return;
			}
			if (choosed.contains(url)) {
				choosed.remove(url);
			} else if (maxPickNum != -1 && choosed.size() >= maxPickNum) {
				MToast.makeText(this, "最多选择" + maxPickNum + "张图片");
			} else {
				choosed.add(url);
			}
			updateState();
		} else if (id == R.id.img_page_back_tv || id == R.id.img_page_done_tv) {
			doReturn();
		}
	}

	@Override
	public void onBackPressed() {
		doReturn();
	}

	private void doReturn() {
		Intent data = new Intent();
		data.putStringArrayListExtra("ImgPaths", choosed);
		setResult(10001, data);
		finish();
	}

	private void updateState() {
		titleTv.setText((getCurrPosition() + 1) + "/" + getDataLength());
		String url = getCurrUrl();
		checkIv.setImageResource(url != null && choosed.contains(url) ? R.drawable.icon_img_checked : R.drawable.icon_img_unchecked);
		doneTv.setText(maxPickNum != -1 ? "完成(" + choosed.size() + "/" + maxPickNum + ")" : "完成(" + choosed.size() + ")");
	}
}
