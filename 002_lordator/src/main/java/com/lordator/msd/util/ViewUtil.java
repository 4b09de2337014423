package com.lordator.msd.util;

import android.content.Context;

public class ViewUtil {

	/**
	 * dp 转 px，按屏幕密度换算。例如密度 3 时 12dp 为 36px
	 */
	public static float dip2px(Context context, float dpValue) {
		return dpValue * context.getResources().getDisplayMetrics().density;
	}
}
