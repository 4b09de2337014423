package com.lordator.utils.math;

import java.text.DecimalFormat;

public final class MathUtils {

	public static class Size {
		public int width;
		public int height;

		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	/** 按 DecimalFormat 格式输出, 例如 getFormat("0000", 12) 得到 "0012" */
	public static String getFormat(String pattern, Number value) {
		return new DecimalFormat(pattern).format(value);
	}

	/**
	 * 保持宽高比缩放 source 到 dest: mix 为 0 时完全放进 dest (取小比例), 为 1 时铺满 dest
	 * (取大比例), 中间按比例混合
	 */
	public static Size getScaledSize(Size source, Size dest, float mix) {
		double sw = (double) dest.width / source.width, sh = (double) dest.height / source.height;
		double fit = Math.min(sw, sh), fill = Math.max(sw, sh);
		double scale = fit + (fill - fit) * Math.max(0f, Math.min(1f, mix));
		return new Size((int) Math.round(source.width * scale), (int) Math.round(source.height * scale));
	}
}
