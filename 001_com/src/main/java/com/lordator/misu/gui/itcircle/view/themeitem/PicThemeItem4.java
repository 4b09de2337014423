/*
 * Theme item whose media component is an ImageComponent4; the constructor and all other behaviour
 * come from AbstractThemeItem.
 */
package com.lordator.misu.gui.itcircle.view.themeitem;

import android.content.Context;

import com.lordator.misu.gui.itcircle.view.IThemeView;
import com.lordator.misu.gui.itcircle.view.themeitem.media.IMediaComponent;
import com.lordator.misu.gui.itcircle.view.themeitem.media.ImageComponent4;

public class PicThemeItem4 extends AbstractThemeItem {

	public PicThemeItem4(Context context, IThemeView themeViewHandler) {
		super(context, themeViewHandler);
	}

	@Override
	public IMediaComponent getMediaComponent() {

		// A new component is built on every call, using the item's own context.
		return new ImageComponent4(getContext());
	}

}
