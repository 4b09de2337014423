/*
 * Holds one shared choice of typeface, created lazily by getInstance. init needs a Context to load
 * the FZLTXH face from the app's assets before getFont can return it.
 */
package com.lordator.android.ui.widget.mgr;

import android.content.Context;
import android.graphics.Typeface;

public class FontsMgr {
	
	public static final int FONT_DEFAULT = 12288;
	public static final int FONT_DONGQING = 12289;

	public static final int FONT_FZLTXH = 12290;

	private static FontsMgr fontsMgr = null;

	private int currFont = FONT_DEFAULT;

	private Typeface fontDongQing = null;

	private Typeface fontFZLTXH = null;
	
	public static FontsMgr getInstance() {
		if (fontsMgr == null)
			fontsMgr = new FontsMgr();
		return fontsMgr;
	}
	
	private FontsMgr() {
		super();
	}
	
	public void init(Context context){
		fontFZLTXH = Typeface.createFromAsset(context.getAssets(), "fonts/fzltxh.ttf");
	}
	
	public void setFont(final int useFont) {
		this.currFont = useFont;
	}

	/**
	 * Gives null for FONT_DEFAULT or any code other than the two named faces.
	 */
	public Typeface getFont() {
		Typeface font = null;
		switch (currFont) {
		case FONT_DONGQING:
			font = fontDongQing;
			break;
		case FONT_FZLTXH:
			font = fontFZLTXH;
			break;
		}
		return font;
	}
	
	/**
	 * Only FONT_DONGQING maps here; every other code, including FONT_FZLTXH, yields null.
	 */
	public Typeface getFont(int font) {
		Typeface typeface = null;
		switch(font) {
		case FONT_DONGQING:
			typeface = fontDongQing;
			break;
		}
		return typeface;
	}

}
