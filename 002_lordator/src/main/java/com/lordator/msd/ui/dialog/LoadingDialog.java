/*
 * Shows a title-less dialog whose whole content is a ProgressBar on a transparent background.
 */
package com.lordator.msd.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.lordator.msd.R;

/**
 * loading dialog
 */
public class LoadingDialog extends DialogFragment {


    /**
     * Shows a progress indicator while a request is running.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must run before any content is attached to the dialog, which is why it sits in
        // onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawableResource(R.color.color_00000000);

        // The spinner is built in code from the inflater's context, so no layout resource is
        // needed.
        return new ProgressBar(inflater.getContext());
    }

}
