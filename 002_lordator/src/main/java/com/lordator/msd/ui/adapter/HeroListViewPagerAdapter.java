/*
 * Supplies a three-page pager of hero-ranking fragments that all share one type value given at
 * construction. Each page position picks both the fragment's first argument and its tab title.
 */
package com.lordator.msd.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lordator.msd.ui.fragment.HeroListFragment;

/**
 * 英雄榜ViewPager适配器
 */
public class HeroListViewPagerAdapter extends FragmentPagerAdapter {


    /**
     * The type value passed unchanged as the second argument to every page fragment, so all three
     * pages differ only by position.
     */
    private int type;

    public HeroListViewPagerAdapter(FragmentManager fm, int type) {
        super(fm);
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {

        // Position 0, 1 or 2 becomes the fragment's first argument. Any other position returns
        // null, which stays out of reach only while getCount returns 3.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = HeroListFragment.newInstance(0, type);
                break;
            case 1:
                fragment = HeroListFragment.newInstance(1, type);
                break;
            case 2:
                fragment = HeroListFragment.newInstance(2, type);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem and getPageTitle, which each cover positions
        // 0 to 2.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence pageTitle = null;

        switch (position){
            case 0:
                pageTitle = "威望值";
                break;
            case 1:
                pageTitle = "经验值";
                break;
            case 2:
                pageTitle = "精力值";
                break;
            default:
                // Only reached for positions outside 0 to 2, where the base adapter supplies the
                // title.
                pageTitle = super.getPageTitle(position);
                break;
        }
        return pageTitle;
    }
}
