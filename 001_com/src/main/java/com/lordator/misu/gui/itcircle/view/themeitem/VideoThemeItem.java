/*
 * Theme item that picks its video media component by the running Android version.
 */
package com.lordator.misu.gui.itcircle.view.themeitem;

import android.content.Context;
import android.os.Build;

import com.lordator.misu.gui.itcircle.view.IThemeView;
import com.lordator.misu.gui.itcircle.view.themeitem.media.IMediaComponent;
import com.lordator.misu.gui.itcircle.view.themeitem.media.VideoComponent;
import com.lordator.misu.gui.itcircle.view.themeitem.media.VideoComponentLowVersion;

public class VideoThemeItem extends AbstractThemeItem {

	public VideoThemeItem(Context context, IThemeView themeView) {
		super(context, themeView);
	}

	@Override
	public IMediaComponent getMediaComponent() {
		// API level 14 (ICE_CREAM_SANDWICH) is the cut-off: at 14 or above a new VideoComponent is
		// built, and on API 10, for example, VideoComponentLowVersion is built instead.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? new VideoComponent(getContext())
				: new VideoComponentLowVersion(getContext());
	}
}
