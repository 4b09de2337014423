/*
 * Builds a chat row from one inflated layout with a left side and a right side, each holding an
 * image, a text and an empty body container, plus a shared date/time text and a progress bar on
 * the right side only. initView inflates the layout and stores its child views in protected fields
 * for subclasses. It then hands the two body containers to abstract hooks, so each subclass
 * supplies the message content for each side.
 */
package com.lordator.android.ui.msg.abstracts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.utils.MR;

public abstract class BaseChatView extends BaseView
{
    protected RelativeLayout leftLayout;
    protected ImageView leftImageView;
    protected TextView leftTextView;
    protected RelativeLayout rightLayout;
    protected ImageView rightImageView;
    protected TextView rightTextView;
    protected TextView dateTimeView;
    protected ProgressBar rightPB;

    /**
     * Containers passed to createLeftBodyView and createRightBodyView; whatever a subclass adds
     * there becomes the body of that side.
     */
    protected RelativeLayout leftBodyViewLayout;
    protected RelativeLayout rightBodyViewLayout;

    public BaseChatView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public BaseChatView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BaseChatView(Context context)
    {
        super(context);
    }

    @Override
    protected void initView(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated views to this view and returns this, so
        // the lookups below search this view's own children.
        View layoutview = inflater.inflate(MR.getLayoutID("basechatview_layout"), this);

        leftLayout = (RelativeLayout)layoutview.findViewById(MR.getID("basechatview_leftlayout"));
        rightLayout = (RelativeLayout)layoutview.findViewById(MR.getID("basechatview_rightlayout"));
        leftImageView = (ImageView)layoutview.findViewById(MR.getID("basechatview_leftimageview"));
        leftTextView = (TextView)layoutview.findViewById(MR.getID("basechatview_lefttextview"));
        rightImageView = (ImageView)layoutview.findViewById(MR.getID("basechatview_rightimageview"));
        rightTextView = (TextView)layoutview.findViewById(MR.getID("basechatview_righttextview"));
        rightPB = (ProgressBar)layoutview.findViewById(MR.getID("basechatview_rightpb"));
        dateTimeView = (TextView)layoutview.findViewById(MR.getID("basechatview_datetimeview"));

        leftBodyViewLayout = (RelativeLayout)layoutview.findViewById(MR.getID("basechatview_leftbodyviewlayout"));
        rightBodyViewLayout = (RelativeLayout)layoutview.findViewById(MR.getID("basechatview_rightbodyviewlayout"));

        // The hooks run last, after every field above is assigned, so subclass code in them can
        // already use the side, text and progress views.
        createLeftBodyView(context, leftBodyViewLayout);
        createRightBodyView(context, rightBodyViewLayout);
    }

    protected abstract void createLeftBodyView(Context context, ViewGroup parent);

    protected abstract void createRightBodyView(Context context, ViewGroup parent);


}
