/*
 * Contract for Theme records that adds a list from getAllErrorAndProcessTheme and a praise update
 * taking a persons string and a time.
 */
package com.lordator.misu.interfaces;

import com.lordator.msc.common.msc.vos.mx.Theme;

import java.util.List;

public interface ThemeService extends VDataService<Theme> {

	List<Theme> getAllErrorAndProcessTheme();

	boolean doUpdatePraise(Theme theme, String praisePersons, long timeDate);

}
