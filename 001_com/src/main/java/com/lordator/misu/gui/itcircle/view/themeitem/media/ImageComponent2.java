/*
 * Two-image horizontal row built on BaseImageComponent, which supplies loading and tap handling.
 */
package com.lordator.misu.gui.itcircle.view.themeitem.media;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordator.misu.R;

public class ImageComponent2 extends BaseImageComponent {

	public ImageComponent2(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);

	}

	/**
	 * Array order sets the slot index: pic1 is slot 0 and pic2 is slot 1.
	 */
	public ImageView[] getImageViews() {
		ImageView[] imageViews = { (ImageView) findViewById(R.id.theme_item_pic1_iv),
				(ImageView) findViewById(R.id.theme_item_pic2_iv) };
		return imageViews;

	}

	public int getLayoutId() {
		return R.layout.itc_theme_component_image2;
	}

	/**
	 * This runs from the base constructor, so both overlays get the listener before setOrientation
	 * is called.
	 */
	protected void setListener() {
		findViewById(R.id.theme_item_pic1_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic2_above_iv).setOnClickListener(this);
	}
}
