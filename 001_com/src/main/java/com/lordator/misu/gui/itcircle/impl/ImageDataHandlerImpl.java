/*
 * Converts a theme's mediaContent JSON text to and from a list of ImageInfo objects through
 * ObjectUtil.
 */
package com.lordator.misu.gui.itcircle.impl;

import com.lordator.misu.gui.itcircle.interfaces.ITDataHandler;
import com.lordator.misu.vo.ImageInfo;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.utils.common.ObjectUtil;

import java.util.List;

public class ImageDataHandlerImpl implements ITDataHandler<List<ImageInfo>> {

    @Override
    public List<ImageInfo> getDataListFromTheme(Theme theme) {
        // Returned as null for a null theme, empty content or a parse failure.
        List<ImageInfo> list = null;
        if (theme != null) {
            String mContent = theme.mediaContent;
            if (mContent != null && mContent.length() > 0) {
                try {
                    list = ObjectUtil.toJavaObjectList(mContent, ImageInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    @Override
    public void modifyTheme(Theme theme,List<ImageInfo> list) {
    	// Nothing changes for a null theme or a null or empty list.
    	if(list != null && list.size() > 0 && theme != null){
			String disContent = null;
			try {
				disContent = ObjectUtil.createJsonString(list);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
				// A serialization failure leaves disContent null, and that null replaces
				// mediaContent.
				theme.mediaContent = disContent;
    	}
    }

}
