/*
 * Supplies a four-page pager of post-list fragments with fixed tab titles. Each page position
 * decides two things: the two numbers handed to PostsFragment.newInstance and the title. Every
 * page creation is logged before the base adapter builds or reuses the fragment.
 */
package com.lordator.msd.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.lordator.msd.ui.fragment.PostsFragment;

public class MSDViewPagerAdapte extends FragmentPagerAdapter {


    public MSDViewPagerAdapte(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Each page passes its own position and a second value equal to position plus 9. For
        // example, position 2 gives newInstance(2, 11). Positions outside 0 to 3 return null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = PostsFragment.newInstance(0,9);
                break;
            case 1:
                fragment = PostsFragment.newInstance(1,10);
                break;
            case 2:
                fragment = PostsFragment.newInstance(2,11);
                break;
            case 3:
                fragment = PostsFragment.newInstance(3,12);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Four pages, matching the four cases in getItem and getPageTitle. Adding a page means
        // adding a case to both.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence pageTitle = null;

        switch (position){
            case 0:
                pageTitle = "热门话题";
                break;
            case 1:
                pageTitle = "IT话题";
                break;
            case 2:
                pageTitle = "华山论剑";
                break;
            case 3:
                pageTitle = "米鼠新闻";
                break;
            default:
                pageTitle = super.getPageTitle(position);
                break;
        }
        return pageTitle;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Logs under the tag "Test" every time the pager asks for a page, including pages the base
        // adapter reuses, and then defers entirely to the base behaviour.
        Log.i("Test","========="+"instantiateItem"+"============="+position);
        return super.instantiateItem(container, position);
    }
}
