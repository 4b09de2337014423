/*
 * Holds one list row's data: a day label and the themes committed that day, newest first as built
 * by UserThemeListView.
 */
package com.lordator.misu.gui.itcircle.view.personalpage;

import com.lordator.common.db.VData;
import com.lordator.msc.common.msc.vos.mx.Theme;

import java.util.List;

/**
 * 按照日期进行排序
 *
 */
public class SortTheme extends VData {
	private static final long serialVersionUID = -3731157290834407792L;

	public String dateStr;

	public List<Theme> themes;
}
