/*
 * Five-image vertical LinearLayout on BaseImageComponent, which loads theme images by position and
 * opens the viewer at the tapped slot.
 */
package com.lordator.misu.gui.itcircle.view.themeitem.media;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordator.misu.R;

public class ImageComponent5 extends BaseImageComponent
 {

	public ImageComponent5(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);

	}

	/**
	 * Array order sets the slot index: pic1 to pic5 map to slots 0 to 4. A sixth theme image fails
	 * the base bound check and is not shown.
	 */
	public ImageView[] getImageViews() {
		ImageView[] imageViews = { (ImageView) findViewById(R.id.theme_item_pic1_iv),
				(ImageView) findViewById(R.id.theme_item_pic2_iv),
				(ImageView) findViewById(R.id.theme_item_pic3_iv),
				(ImageView) findViewById(R.id.theme_item_pic4_iv),
				(ImageView) findViewById(R.id.theme_item_pic5_iv) };
		return imageViews;

	}

	public int getLayoutId() {
		return R.layout.itc_theme_component_image5;
	}

	/**
	 * Runs inside the base constructor; an overlay left out here would get no tap handling.
	 */
	protected void setListener() {
		findViewById(R.id.theme_item_pic1_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic2_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic3_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic4_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic5_above_iv).setOnClickListener(this);
	}

}
