/*
 * Callback that ImageClickSpan invokes with the clicked image's drawable, its size and its URL.
 */
package com.lordator.msd.ui.widget.multtextview;

import android.graphics.drawable.Drawable;

public interface OnImageClickListener {

    /**
     * 对 HTML 中的图片进行点击操作
     */
    void onImageClick(Drawable drawable, int width, int height, String url);

}
