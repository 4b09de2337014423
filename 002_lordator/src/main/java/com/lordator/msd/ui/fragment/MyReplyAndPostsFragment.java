/*
 * Hosts a toolbar with two tab labels that switch between a user's posts and replies, each shown
 * as a child fragment in fragment_container2. onViewCreated sets the toolbar as the action bar,
 * wires back navigation and the two labels, then opens the posts tab. Each show method restyles
 * the labels, then finds its child fragment by tag in the child fragment manager and adds it once
 * under that tag or shows it. It then hides the other child. Both children receive the userKey
 * passed to newInstance.
 */
package com.lordator.msd.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.msd.R;

public class MyReplyAndPostsFragment extends BaseFragment implements View.OnClickListener {
    private TextView my_posts_textview, my_reply_textview;

    private MyReplyFragment myReplyFragment;
    private MyPostFragmnt myPostFragmnt;

    private long userKey;

    public static MyReplyAndPostsFragment newInstance(long userKey) {
        Bundle args = new Bundle();
        args.putLong("userKey", userKey);
        MyReplyAndPostsFragment fragment = new MyReplyAndPostsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userKey is kept so that each child fragment can be created with it on first display.
        userKey = getArguments().getLong("userKey");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_myreply_and_post, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.title_bar);
        // Clears the toolbar title so the action bar shows no default text beside the two tab
        // labels.
        mToolbar.setTitle("");
        activity.setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon behaves like the system back button, popping this screen or
                // whatever sits above it on the back stack.
                activity.onBackPressed();
            }
        });


        my_posts_textview = (TextView) mToolbar.findViewById(R.id.my_post_tv);
        my_posts_textview.setOnClickListener(this);
        my_reply_textview = (TextView) mToolbar.findViewById(R.id.my_reply_tv);
        my_reply_textview.setOnClickListener(this);
        // The posts tab is opened by default each time the view is created.
        showMyPostFragment();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_post_tv:
                showMyPostFragment();
                break;
            case R.id.my_reply_tv:
                showMyReplyFragment();
                break;
            default:
                break;

        }
    }

    private void showMyReplyFragment() {
        my_posts_textview.setBackgroundResource(R.color.transparent);
        my_posts_textview.setTextColor(getResources().getColor(R.color.white));

        my_reply_textview.setBackgroundResource(R.drawable.msd_exchange_select_shape);
        my_reply_textview.setTextColor(getResources().getColor(R.color.color_246BB9));

        // The tag lookup lets an already added child be shown again instead of adding a second
        // copy into fragment_container2.
        myReplyFragment = (MyReplyFragment) getChildFragmentManager().findFragmentByTag("MyReplyFragment");
        if (myReplyFragment == null) {
            myReplyFragment = MyReplyFragment.newInstance(userKey);
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container2, myReplyFragment, "MyReplyFragment").commit();
        } else {
            getChildFragmentManager().beginTransaction().show(myReplyFragment).commit();
        }

        // Hides through the field set by showMyPostFragment, whereas showMyPostFragment looks the
        // reply fragment up by tag.
        if (myPostFragmnt != null) {
            getChildFragmentManager().beginTransaction().hide(myPostFragmnt).commit();
        }


    }

    private void showMyPostFragment() {
        my_posts_textview.setBackgroundResource(R.drawable.msd_exchange_select_shape);
        my_posts_textview.setTextColor(getResources().getColor(R.color.color_246BB9));

        my_reply_textview.setBackgroundResource(R.color.transparent);
        my_reply_textview.setTextColor(getResources().getColor(R.color.white));

        myPostFragmnt = (MyPostFragmnt) getChildFragmentManager().findFragmentByTag("MyPostFragmnt");
        if (myPostFragmnt == null) {
            myPostFragmnt = MyPostFragmnt.newInstance(userKey);
            // The tag given here is the one findFragmentByTag searches for above and in
            // showMyReplyFragment, so the two strings must match.
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container2, myPostFragmnt, "MyPostFragmnt").commit();
        } else {
            getChildFragmentManager().beginTransaction().show(myPostFragmnt).commit();
        }
        myReplyFragment = (MyReplyFragment) getChildFragmentManager().findFragmentByTag("MyReplyFragment");
        // Null until the replies tab has been opened once, so nothing is hidden on the first call
        // from onViewCreated.
        if (myReplyFragment != null) {
            getChildFragmentManager().beginTransaction().hide(myReplyFragment).commit();

        }

    }
}
