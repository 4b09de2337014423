/*
 * Four-image vertical LinearLayout on BaseImageComponent, which loads each theme image into a slot
 * and opens the viewer on tap.
 */
package com.lordator.misu.gui.itcircle.view.themeitem.media;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordator.misu.R;

public class ImageComponent4 extends BaseImageComponent {
	public ImageComponent4(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);

	}

	/**
	 * Array order sets the slot index: pic1 to pic4 map to slots 0 to 3. The array length of four
	 * also sizes the base name and path arrays.
	 */
	public ImageView[] getImageViews() {
		ImageView[] imageViews = { (ImageView) findViewById(R.id.theme_item_pic1_iv),
				(ImageView) findViewById(R.id.theme_item_pic2_iv),
				(ImageView) findViewById(R.id.theme_item_pic3_iv),
				(ImageView) findViewById(R.id.theme_item_pic4_iv) };
		return imageViews;

	}

	public int getLayoutId() {
		return R.layout.itc_theme_component_image4;
	}

	/**
	 * Runs inside the base constructor.
	 */
	protected void setListener() {
		findViewById(R.id.theme_item_pic1_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic2_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic3_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic4_above_iv).setOnClickListener(this);
	}

}
