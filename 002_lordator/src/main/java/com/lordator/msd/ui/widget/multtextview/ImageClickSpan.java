/*
 * Clickable span that stores one image's drawable, size and URL from the constructor and passes
 * them to an OnImageClickListener when the span is clicked.
 */
package com.lordator.msd.ui.widget.multtextview;

import android.graphics.drawable.Drawable;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * This class represents a span that responds to clicks on an image in text.
 *
 */
public class ImageClickSpan extends ClickableSpan {

    private Drawable drawable;
    private int width;
    private int height;
    private String url;
    private OnImageClickListener onImageClickListener;

    public ImageClickSpan(Drawable drawable, int width, int height, String url, OnImageClickListener onImageClickListener) {
        super();
        this.drawable = drawable;
        this.width = width;
        this.height = height;
        this.url = url;
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener the click is silently ignored.
        if (onImageClickListener != null) {
            onImageClickListener.onImageClick(drawable, width, height, url);
        }
    }
}
