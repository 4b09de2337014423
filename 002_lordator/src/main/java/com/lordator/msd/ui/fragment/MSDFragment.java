package com.lordator.msd.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.msd.R;
import com.lordator.msd.ui.adapter.MSDViewPagerAdapte;
import com.lordator.msd.ui.dialog.ChoosePostTypeDialog;

//码神岛论坛：四个版块，搜索，发帖
public class MSDFragment extends BaseFragment implements View.OnClickListener,
        ChoosePostTypeDialog.OnPostTypeChooseListener {

    private static final String TAG_CHOOSE_TYPE = "ChoosePostTypeDialog";

    private long userKey;

    public static MSDFragment newInstance(long userKey) {
        Bundle args = new Bundle();
        args.putLong("userKey", userKey);
        MSDFragment fragment = new MSDFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userKey = getArguments().getLong("userKey");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msd, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.title_bar);
        mToolbar.setTitle("");
        ((TextView) mToolbar.findViewById(R.id.title_bar_title_tv)).setText("码神岛");
        mToolbar.findViewById(R.id.title_bar_iv).setOnClickListener(this);
        activity.setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPager.setAdapter(new MSDViewPagerAdapte(getChildFragmentManager()));
        mViewPager.setOffscreenPageLimit(3);
        TabLayout mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mTabLayout.setupWithViewPager(mViewPager);

        view.findViewById(R.id.TextView_send).setOnClickListener(this);

        // A dialog restored with the activity has lost its listener; give it back.
        ChoosePostTypeDialog dialog = (ChoosePostTypeDialog) getFragmentManager().findFragmentByTag(TAG_CHOOSE_TYPE);
        if (dialog != null) {
            dialog.setOnPostTypeChooseListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_iv:
                //搜索
                getFragmentManager().beginTransaction().hide(MSDFragment.this)
                        .add(R.id.fragment_container, SearchFragment.newInstance(null, null), "SearchFragment")
                        .addToBackStack(null).commit();
                break;
            case R.id.TextView_send:
                //发帖：先选择帖子类型
                new ChoosePostTypeDialog().setOnPostTypeChooseListener(this)
                        .show(getFragmentManager(), TAG_CHOOSE_TYPE);
                break;
        }
    }

    @Override
    public void onPostTypeChosoed(int postType, ChoosePostTypeDialog choosePostTypeDialog) {
        choosePostTypeDialog.dismiss();
        getFragmentManager().beginTransaction().hide(MSDFragment.this)
                .add(R.id.fragment_container, SendPostFragment.newInstance(userKey, postType))
                .addToBackStack(null).commit();
    }
}
