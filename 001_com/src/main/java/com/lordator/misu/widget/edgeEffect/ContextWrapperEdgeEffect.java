package com.lordator.misu.widget.edgeEffect;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.lordator.misu.R;

/**
 * 给列表用的Context：主题里叠加 chat_list_edge_effect，滚动到头时的边缘光晕用应用主色。
 */
public class ContextWrapperEdgeEffect extends ContextWrapper {

	private Resources.Theme theme;

	public ContextWrapperEdgeEffect(Context base) {
		super(base);
	}

	@Override
	public Resources.Theme getTheme() {
		if (theme == null) {
			theme = getResources().newTheme();
			theme.setTo(getBaseContext().getTheme());
			theme.applyStyle(R.style.chat_list_edge_effect, true);
		}
		return theme;
	}
}
