/*
 * Hosts the quiz screen: a toolbar with a back arrow and a right-side icon, a tab strip linked to
 * a ViewPager of pages from MSJDViewPagerAdapter, and a button for posting a question. Both
 * clickable views go to onClick. It hides this fragment and adds another one in the same container
 * on the back stack, so Back brings this screen back.
 */
package com.lordator.msd.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.msd.R;
import com.lordator.msd.ui.adapter.MSJDViewPagerAdapter;

//码神竞答
public class MSJDFragment extends BaseFragment implements View.OnClickListener {
    private TextView title_textview;
    private ImageView right_imageview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msjd, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.title_bar);
        mToolbar.setTitle("");
        title_textview = (TextView) mToolbar.findViewById(R.id.title_bar_title_tv);
        title_textview.setText("码神竞答");

        right_imageview = (ImageView) mToolbar.findViewById(R.id.title_bar_iv);
        right_imageview.setOnClickListener(this);
        activity.setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the lottery screen, back here goes through the activity's back handling,
                // which can pop fragments added below.
                activity.onBackPressed();
            }
        });

        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Uses the child fragment manager, so this fragment, not the activity, owns the tab pages.
        mViewPager.setAdapter(new MSJDViewPagerAdapter(getChildFragmentManager()));
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        TabLayout mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mTabLayout.setupWithViewPager(mViewPager);

        view.findViewById(R.id.TextView_send_question).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.title_bar_iv:
                // MyAnswerFragment looks up the MyJDFragment tag used here to hide this screen
                // before it opens a question's details.
                getFragmentManager().beginTransaction().hide(MSJDFragment.this)
                        .add(R.id.fragment_container, new MyJDFragment(), "MyJDFragment").addToBackStack(null).commit();
                break;
            case R.id.TextView_send_question:
                //发布问题
                getFragmentManager().beginTransaction().hide(MSJDFragment.this)
                        .add(R.id.fragment_container, new SendQuestionFragment()).addToBackStack(null).commit();
                break;
        }
    }
}
