/*
 * Switches between two child lists, the user's questions and the user's answers, shown in one
 * container and picked with two tab-like text views. The user key comes from the application's
 * login key and is passed to whichever child is created. Each show method restyles both tabs and
 * hides the other child. It then adds its own child under a fixed tag the first time, or shows the
 * existing one, so each child is built once and keeps its state while hidden. The questions child
 * is shown first.
 */
package com.lordator.msd.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.msd.R;
import com.lordator.msd.application.MSDApplication;

//我的码神解答主页面
public class MyJDFragment extends BaseFragment implements View.OnClickListener {
    private TextView myQuestionTv;
    private TextView myAnswerTv;

    /**
     * Cached references that each show method refreshes by tag before using its own.
     */
    private MyQuestionFragment myQuestionFragment;
    private MyAnswerFragment myAnswerFragment;

    private long userKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read when the view is created, so a different login takes effect only when this screen
        // is built again.
        userKey = MSDApplication.getInstance().getLoginKey();
        return inflater.inflate(R.layout.fragment_myjd, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.cancle_btn).setOnClickListener(this);

        myQuestionTv = (TextView) view.findViewById(R.id.Textview_my_question);
        myAnswerTv = (TextView) view.findViewById(R.id.Textview_my_answer);

        myQuestionTv.setOnClickListener(this);
        myAnswerTv.setOnClickListener(this);

        // Runs first and sets myQuestionFragment. showMyAnswerFragment hides that child through
        // this field instead of looking it up by tag.
        showMyQuestionFragment();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.cancle_btn:
                //退出
                activity.onBackPressed();
                break;
            case R.id.Textview_my_question:
                //我的提问
                showMyQuestionFragment();
                break;
            case R.id.Textview_my_answer:
                //我的回答
                showMyAnswerFragment();
                break;
        }
    }

    //显示我的提问
    private void showMyQuestionFragment() {
        myQuestionTv.setTextColor(getResources().getColor(R.color.color_246BB9));
        myQuestionTv.setBackgroundResource(R.drawable.msd_exchange_select_shape);
        myAnswerTv.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        myAnswerTv.setBackgroundResource(R.drawable.msd_exchange_unselect_shape);

        // Looked up by tag because the answers child may not exist yet; null means there is
        // nothing to hide.
        myAnswerFragment = (MyAnswerFragment) getChildFragmentManager().findFragmentByTag("MyAnswerFragment");
        if (myAnswerFragment != null) {
            getChildFragmentManager().beginTransaction().hide(myAnswerFragment).commit();
        }

        myQuestionFragment = (MyQuestionFragment) getChildFragmentManager().findFragmentByTag("MyQuestionFragment");
        if (myQuestionFragment == null) {
            myQuestionFragment = MyQuestionFragment.newInstance(userKey);
            // Later lookups find the child by this tag, so it must match the string used in
            // findFragmentByTag above.
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container2, myQuestionFragment, "MyQuestionFragment").commit();
        } else {
            getChildFragmentManager().beginTransaction().show(myQuestionFragment).commit();
        }
    }

    //显示我的回答
    private void showMyAnswerFragment() {
        myAnswerTv.setTextColor(getResources().getColor(R.color.color_246BB9));
        myAnswerTv.setBackgroundResource(R.drawable.msd_exchange_select_shape);
        myQuestionTv.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        myQuestionTv.setBackgroundResource(R.drawable.msd_exchange_unselect_shape);

        if (myQuestionFragment != null) {
            getChildFragmentManager().beginTransaction().hide(myQuestionFragment).commit();
        }

        myAnswerFragment = (MyAnswerFragment) getChildFragmentManager().findFragmentByTag("MyAnswerFragment");
        // The first switch to answers creates the child, and later switches only show it again,
        // keeping its loaded list.
        if (myAnswerFragment == null) {
            myAnswerFragment = MyAnswerFragment.newInstance(userKey);
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container2, myAnswerFragment, "MyAnswerFragment").commit();
        } else {
            getChildFragmentManager().beginTransaction().show(myAnswerFragment).commit();
        }
    }

}
