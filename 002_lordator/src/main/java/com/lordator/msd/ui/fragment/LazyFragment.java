package com.lordator.msd.ui.fragment;

/**
 * 懒加载Fragment：ViewPager 中只有当前可见页才去请求数据。
 * isVisiable follows the pager's user-visible hint, and lazyLoad runs each time the page becomes
 * visible; subclasses guard it with their own prepared/loaded flags.
 */
public abstract class LazyFragment extends BaseFragment {

	protected boolean isVisiable;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisiable = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	public void lazyLoad() {
	}
}
