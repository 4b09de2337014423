/*
 * Eight-image vertical LinearLayout on BaseImageComponent, which loads theme images by position
 * and opens the viewer at the tapped slot with every slot's URLs.
 */
package com.lordator.misu.gui.itcircle.view.themeitem.media;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordator.misu.R;

public class ImageComponent8 extends BaseImageComponent {
	public ImageComponent8(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);

	}

	/**
	 * Array order sets the slot index: pic1 to pic8 map to slots 0 to 7. The length of eight sizes
	 * the base arrays and caps the images shown. For example, tapping the pic8 overlay gives index
	 * 7, which is within the bound.
	 */
	public ImageView[] getImageViews() {
		ImageView[] imageViews = { (ImageView) findViewById(R.id.theme_item_pic1_iv),
				(ImageView) findViewById(R.id.theme_item_pic2_iv),
				(ImageView) findViewById(R.id.theme_item_pic3_iv),
				(ImageView) findViewById(R.id.theme_item_pic4_iv),
				(ImageView) findViewById(R.id.theme_item_pic5_iv),
				(ImageView) findViewById(R.id.theme_item_pic6_iv),
				(ImageView) findViewById(R.id.theme_item_pic7_iv),
				(ImageView) findViewById(R.id.theme_item_pic8_iv) };
		return imageViews;

	}

	public int getLayoutId() {
		return R.layout.itc_theme_component_image8;
	}

	/**
	 * Runs inside the base constructor, before setOrientation; each overlay id here matches a case
	 * in the base onClick switch.
	 */
	protected void setListener() {
		findViewById(R.id.theme_item_pic1_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic2_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic3_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic4_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic5_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic6_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic7_above_iv).setOnClickListener(this);
		findViewById(R.id.theme_item_pic8_above_iv).setOnClickListener(this);
	}

}
