/*
 * Theme item whose media component is an ImageComponent1; the constructor and all other behaviour
 * come from AbstractThemeItem.
 */
package com.lordator.misu.gui.itcircle.view.themeitem;

import android.content.Context;

import com.lordator.misu.gui.itcircle.view.IThemeView;
import com.lordator.misu.gui.itcircle.view.themeitem.media.IMediaComponent;
import com.lordator.misu.gui.itcircle.view.themeitem.media.ImageComponent1;

public class PicThemeItem1 extends AbstractThemeItem {

	public PicThemeItem1(Context context, IThemeView themeViewHandler) {
		super(context, themeViewHandler);
	}

	@Override
	public IMediaComponent getMediaComponent() {
		// A new component is built on every call, using the item's own context.
		return new ImageComponent1(getContext());
	}

}
