/*
 * Turns a theme's remindPerson string of comma-separated user keys into comma-separated display
 * names looked up through the user service; modifyTheme writes a given string back unchanged.
 */
package com.lordator.misu.gui.itcircle.impl;

import com.lordator.misu.gui.itcircle.interfaces.ITDataHandler;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.Theme;

public class RemindDataHandlerImpl implements ITDataHandler<String> {

	@Override
	public String getDataListFromTheme(Theme theme) {
		String namesAtn = null;
		if (theme != null) {
			try {
				String remindAt = theme.remindPerson;
				if (remindAt != null && remindAt.length() > 0) {
					StringBuffer names = new StringBuffer();
					// Example: "12,34" where both users are found as A and B gives "A,B". If user
					// 12 is unknown, it gives ",B", because the separator is appended whether or
					// not a name was found.
					String[] mediaIds = remindAt.split(",");
					for (int i = 0; i < mediaIds.length; i++) {
						long key = Long.valueOf(mediaIds[i]);
						MxUserS mxUserS = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(key, MxUserS.class);
						if (mxUserS!=null) {
							names.append(mxUserS.name);
						}
						if(i!=mediaIds.length-1){
							names.append(",");
						}
					}
					namesAtn = names.toString();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return namesAtn;
	}

	@Override
	public void modifyTheme(Theme theme, String str) {
		if (str != null && str.length() > 0 && theme != null) {
			// The string is stored as given; an empty string never overwrites the field.
			theme.remindPerson = str;
		}
	}
}
