/*
 * Shows a title-less, transparent dialog anchored to the bottom of the screen, with two post-type
 * choices and a cancel option. Choosing a type reports 1 or 2, plus the dialog itself, to an
 * optional listener. The dialog does not close itself on a choice, so the listener is expected to
 * dismiss it. Cancel removes the dialog through a fragment transaction.
 */
package com.lordator.msd.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lordator.msd.R;

public class ChoosePostTypeDialog extends DialogFragment implements View.OnClickListener {


    /**
     * Optional callback set by the chainable setter. If it is null, tapping a type does nothing.
     */
    private OnPostTypeChooseListener onPostTypeChooseListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        // The title bar has to be dropped here, in onCreateView, before the dialog's content is
        // attached; requesting a window feature after content is added throws.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Makes the window background transparent so that only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.color_00000000);

        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        // Sets the slide-in style on the window attributes before the dialog is shown.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_slide_from_bottom;

        return inflater.inflate(R.layout.dialog_choose_post_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView ittopic_textview = (TextView) view.findViewById(R.id.ittopic_tv);
        TextView hslj_textview = (TextView) view.findViewById(R.id.hslj_tv);
        TextView cancle_textview = (TextView) view.findViewById(R.id.cancle_tv);
        ittopic_textview.setOnClickListener(this);
        hslj_textview.setOnClickListener(this);
        cancle_textview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two type views map to the values 1 and 2. Cancel bypasses the listener entirely.
        switch (v.getId()) {
            case R.id.ittopic_tv:
                if (onPostTypeChooseListener != null) {
                    onPostTypeChooseListener.onPostTypeChosoed(1, ChoosePostTypeDialog.this);
                }
                break;
            case R.id.hslj_tv:
                if (onPostTypeChooseListener != null) {
                    onPostTypeChooseListener.onPostTypeChosoed(2, ChoosePostTypeDialog.this);
                }
                break;
            case R.id.cancle_tv:
                // Removes this fragment directly instead of calling dismiss. The transaction is
                // committed asynchronously, so the dialog disappears on a later frame.
                getFragmentManager().beginTransaction().remove(ChoosePostTypeDialog.this).commit();
                break;
            default:
                break;
        }
    }

    /**
     * Returns this so the setter can be chained right after construction, before the dialog is
     * shown.
     */
    public ChoosePostTypeDialog setOnPostTypeChooseListener(OnPostTypeChooseListener onPostTypeChooseListener) {
        this.onPostTypeChooseListener = onPostTypeChooseListener;
        return this;
    }

    public interface OnPostTypeChooseListener{
        void onPostTypeChosoed(int postType ,ChoosePostTypeDialog choosePostTypeDialog);
    }
}
