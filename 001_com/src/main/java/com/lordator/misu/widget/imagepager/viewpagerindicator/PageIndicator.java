package com.lordator.misu.widget.imagepager.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * ViewPager 的页码指示器：绑定 ViewPager 后跟随翻页，翻页事件再转给外部监听。
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void setVisiblity(int visibility);
}
