package com.lordator.common.gui.old;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;

public class FontUtil {

	/** 依次选用的中文字体 */
	private static final String[] FONT_NAMES = { "微软雅黑", "Microsoft YaHei", "宋体", "SimSun", "Noto Sans CJK SC",
			"WenQuanYi Micro Hei", "AR PL UMing CN" };

	private static String fontName = null;

	/**
	 * @return 系统里第一个可用的中文字体, 都没有时用 Dialog
	 */
	public static synchronized Font getDefaultFont(int size) {
		if (fontName == null) {
			fontName = Font.DIALOG;
			List<String> families = Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
			for (String name : FONT_NAMES) {
				if (families.contains(name)) {
					fontName = name;
					break;
				}
			}
		}
		return new Font(fontName, Font.PLAIN, size);
	}
}
