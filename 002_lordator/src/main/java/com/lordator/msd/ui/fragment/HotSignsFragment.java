/*
 * Inflates a layout holding a FlowLayout and forwards an item-click listener from callers to it.
 */
package com.lordator.msd.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordator.msd.R;
import com.lordator.msd.ui.widget.FlowLayout;

public class HotSignsFragment extends BaseFragment {

    private FlowLayout flowLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_signs,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.flowLayout = (FlowLayout) view.findViewById(R.id.flowlayout_sign);
    }

    /**
     * flowLayout is set only in onViewCreated, so calling this before the view exists throws a
     * NullPointerException; the listener goes straight to the FlowLayout.
     */
    public void setOnItemClickListener(FlowLayout.OnItemClickListener onItemClickListener){
        this.flowLayout.setOnItemClickListener(onItemClickListener);
    }
}
