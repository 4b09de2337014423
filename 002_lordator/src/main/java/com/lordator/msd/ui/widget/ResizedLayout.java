/*
 * A FrameLayout that reports each real change of its own size to one optional listener, passing
 * the new and old width and height from onSizeChanged.
 */
package com.lordator.msd.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 当布局大小发生变化时，进行通知
 */
@SuppressLint("NewApi")
public class ResizedLayout extends FrameLayout {

    private OnLayoutResizedListener onLayoutResizedListener;


    /**
     * This uses the four-argument FrameLayout constructor, which exists from API 21; the
     * class-level lint suppression covers this call.
     */
    public ResizedLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public ResizedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ResizedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizedLayout(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Calls with an unchanged size are dropped and a null listener is allowed. The first
        // layout reports an old size of 0x0.
        if ((w != oldw || h != oldh) && onLayoutResizedListener != null) {
            onLayoutResizedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * 设置大小发生变化时的监听器
     */
    public void setOnLayoutResizedListener(OnLayoutResizedListener onLayoutResizedListener) {
        this.onLayoutResizedListener = onLayoutResizedListener;
    }

    public interface OnLayoutResizedListener {

        public void onSizeChanged(int w, int h, int oldw, int oldh);

    }
}
