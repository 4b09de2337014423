/*
 * Nine-image vertical LinearLayout on BaseImageComponent, the largest layout, which uses every
 * overlay id the base onClick switch maps. Images load by list position, and a tap opens the
 * viewer at that slot.
 */
package com.lordator.misu.gui.itcircle.view.themeitem.media;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordator.misu.R;

public class ImageComponent9 extends BaseImageComponent {
	public ImageComponent9(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);

	}

	/**
	 * Array order sets the slot index: pic1 to pic9 map to slots 0 to 8. The length of nine sizes
	 * the base arrays and caps the images shown, so a tenth theme image is skipped.
	 */
	public ImageView[] getImageViews() {
		ImageView[] imageViews = { (ImageView) findViewById(R.id.theme_item_pic1_iv),
				(ImageView) findViewById(R.id.theme_item_pic2_iv),
				(ImageView) findViewById(R.id.theme_item_pic3_iv),
				(ImageView) findViewById(R.id.theme_item_pic4_iv),
				(ImageView) findViewById(R.id.theme_item_pic5_iv),
				(ImageView) findViewById(R.id.theme_item_pic6_iv),
				(ImageView) findViewById(R.id.theme_item_pic7_iv),
				(ImageView) findViewById(R.id.theme_item_pic8_iv),
				(ImageView) findViewById(R.id.theme_item_pic9_iv) };
		return imageViews;

	}

	public int getLayoutId() {
		return R.layout.itc_theme_component_image9;
	}

	/**
	 * Runs inside the base constructor, before setOrientation. The pic9 overlay maps to index 8,
	 * the last slot the base switch knows.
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
		findViewById(R.id.theme_item_pic9_above_iv).setOnClickListener(this);
	}

}
