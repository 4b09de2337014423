/*
 * Converts a theme's discussContent JSON text to and from a list of JsonDiscussion objects through
 * ObjectUtil.
 */
package com.lordator.misu.gui.itcircle.impl;

import com.lordator.misu.gui.itcircle.interfaces.ITDataHandler;
import com.lordator.msc.common.msc.vos.mx.JsonDiscussion;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.utils.common.ObjectUtil;

import java.util.List;

public class DiscussionDataHandlerImpl implements ITDataHandler<List<JsonDiscussion>>{

	@Override
	public List<JsonDiscussion> getDataListFromTheme(Theme theme) {
		
		// Stays null when the theme is null, its content is empty, or parsing throws.
		List<JsonDiscussion> discussions = null;
		
        if (theme != null) {
            String disContent = theme.discussContent;
            if (disContent != null && disContent.length() > 0) {
                try {
                	discussions = ObjectUtil.toJavaObjectList(disContent, JsonDiscussion.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
		
		return discussions;
	}

	@Override
	public void modifyTheme(Theme theme,List<JsonDiscussion> discussions) {
		// A null or empty list leaves discussContent as it was.
		if(discussions != null && discussions.size() > 0){
			String disContent = null;
			try {
					disContent = ObjectUtil.createJsonString(discussions);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
				// If serialization threw, disContent is still null here and is written anyway,
				// which clears the field.
				theme.discussContent = disContent;
		}
	}
}
