/*
 * Reduces an ImageView's scale type to one of two cases.
 */
package com.lordator.android.ui.imageloader.core.assist;

import android.widget.ImageView;

public enum ViewScaleType
{
	FIT_INSIDE, CROP;

	/**
	 * CENTER_INSIDE and the FIT_ types map to FIT_INSIDE; every other scale type, such as
	 * CENTER_CROP, maps to CROP. A null view throws.
	 */
	public static ViewScaleType fromImageView(ImageView imageView) {
		switch (imageView.getScaleType()) {
		case CENTER_INSIDE:
		case FIT_CENTER:
		case FIT_END:
		case FIT_START:
		case FIT_XY:
			return FIT_INSIDE;
		}
		return CROP;
	}
}
