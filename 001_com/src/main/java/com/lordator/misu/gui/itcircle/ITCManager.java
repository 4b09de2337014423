/*
 * Holds three shared data handlers, for image lists, discussion lists and remind strings. Each is
 * created once when the class loads, so every caller uses the same instance.
 */
package com.lordator.misu.gui.itcircle;

import com.lordator.misu.gui.itcircle.impl.DiscussionDataHandlerImpl;
import com.lordator.misu.gui.itcircle.impl.ImageDataHandlerImpl;
import com.lordator.misu.gui.itcircle.impl.RemindDataHandlerImpl;
import com.lordator.misu.gui.itcircle.interfaces.ITDataHandler;
import com.lordator.misu.vo.ImageInfo;
import com.lordator.msc.common.msc.vos.mx.JsonDiscussion;

import java.util.List;

public class ITCManager {

	public static final ITDataHandler<List<ImageInfo>> imageHandler = new ImageDataHandlerImpl();
	public static final ITDataHandler<List<JsonDiscussion>> discussionHandler = new DiscussionDataHandlerImpl();
	public static final ITDataHandler<String> remindHandler = new RemindDataHandlerImpl();

}
