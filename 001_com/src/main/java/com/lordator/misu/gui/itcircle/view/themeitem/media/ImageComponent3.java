/*
 * Three-image horizontal row on BaseImageComponent; the base class loads the images and maps
 * overlay taps to slots.
 */
package com.lordator.misu.gui.itcircle.view.themeitem.media;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordator.misu.R;

public class ImageComponent3 extends BaseImageComponent {

	public ImageComponent3(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);

	}

	/**
	 * Array order sets the slot index, with pic1 to pic3 as slots 0 to 2, so a fourth theme image
	 * is dropped.
	 */
	public ImageView[] getImageViews() {
		ImageView[] imageViews = { (ImageView) findViewById(R.id.theme_item_pic1_iv),
				(ImageView) findViewById(R.id.theme_item_pic2_iv),
				(ImageView) findViewById(R.id.theme_item_pic3_iv) };
		return imageViews;

	}

	public int getLayoutId() {
		return R.layout.itc_theme_component_image3;
	}

	/**
	 * Called from the base constructor, before this class sets its orientation.
	 */
	protected void setListener() {
		findViewById(R.id.theme_item_pic1_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic2_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic3_above_iv).setOnClickListener(this);
	}

}
