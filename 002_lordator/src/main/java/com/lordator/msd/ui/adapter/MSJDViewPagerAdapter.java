/*
 * Supplies a four-page pager of question-list fragments, with one fixed tab title per page. The
 * number each page passes to QuestionFragment.newInstance is not always its position.
 */
package com.lordator.msd.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lordator.msd.ui.fragment.QuestionFragment;

public class MSJDViewPagerAdapter extends FragmentPagerAdapter {

    public MSJDViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Positions 0 and 1 are crossed: position 0 passes 1 and position 1 passes 0. Positions 2
        // and 3 pass their own number. Changing the tab order means keeping this mapping and the
        // titles below aligned.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = QuestionFragment.newInstance(1);
                break;
            case 1:
                fragment = QuestionFragment.newInstance(0);
                break;
            case 2:
                fragment = QuestionFragment.newInstance(2);
                break;
            case 3:
                fragment = QuestionFragment.newInstance(3);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Four pages, matching the four cases in getItem and getPageTitle.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence pageTitle = null;

        switch (position){
            case 0:
                pageTitle = "最新";
                break;
            case 1:
                pageTitle = "热门";
                break;
            case 2:
                pageTitle = "未解决";
                break;
            case 3:
                pageTitle = "已解决";
                break;
            default:
                // Only used for positions outside 0 to 3.
                pageTitle = super.getPageTitle(position);
                break;
        }
        return pageTitle;
    }
}
