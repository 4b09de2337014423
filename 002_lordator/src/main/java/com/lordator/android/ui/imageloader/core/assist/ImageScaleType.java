/*
 * Lists six image scale type constants; no behaviour is attached here.
 */
package com.lordator.android.ui.imageloader.core.assist;

public enum ImageScaleType
{
	NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED;

}
