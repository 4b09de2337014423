/*
 * Footer row holder that finds the load-more text and progress bar in the item view and exposes
 * them as public fields for the adapter to update.
 */
package com.lordator.msd.ui.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordator.msd.R;

/**
 * 脚部View的 ViewHolder。 加载更多的时候显示在屏幕底部
 */
public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    public TextView describe_textview;
    public ProgressBar progressBar;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null if the inflated layout lacks these ids.
        describe_textview = (TextView) itemView.findViewById(R.id.load_more_tv);
        progressBar = (ProgressBar) itemView.findViewById(R.id.load_more_pb);
    }
}
