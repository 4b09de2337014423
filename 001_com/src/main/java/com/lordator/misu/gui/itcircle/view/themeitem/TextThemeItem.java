/*
 * Theme item variant whose getMediaComponent returns null instead of a component, so everything
 * else it has is inherited from AbstractThemeItem.
 */
package com.lordator.misu.gui.itcircle.view.themeitem;

import android.content.Context;

import com.lordator.misu.gui.itcircle.view.IThemeView;
import com.lordator.misu.gui.itcircle.view.themeitem.media.IMediaComponent;

public class TextThemeItem extends AbstractThemeItem {

	public TextThemeItem(Context context, IThemeView themeViewHandler) {
		super(context, themeViewHandler);
	}

	@Override
	public IMediaComponent getMediaComponent() {
		return null;
	}

}
