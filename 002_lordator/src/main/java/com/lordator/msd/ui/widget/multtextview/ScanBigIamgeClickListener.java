/*
 * Opens a picture viewer when an image in HTML content is clicked. It re-extracts all image URLs
 * from the stored content on each click and finds the position of the clicked URL. It then starts
 * an activity in another package by explicit class name, passing the URL array as "images" and the
 * position as "image_index".
 */
package com.lordator.msd.ui.widget.multtextview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.lordator.msd.util.MSDUtil;

import java.util.List;

/**
 * 图片的点击事件处理
 */
public class ScanBigIamgeClickListener implements OnImageClickListener {

    private Context context;
    private String content;

    public ScanBigIamgeClickListener(Context context, String content) {
        this.content = content;
        this.context = context;
    }

    @Override
    public void onImageClick(Drawable drawable, int width, int height, String url) {
        // The content is parsed again on every click, so the list always matches the current
        // content string.
        List<String> imageURls = MSDUtil.getImageURlsFromHTML(content);

        String[] iamges = new String[imageURls.size()];
        int index = 0;
        boolean finded = false;
        for (int i = 0; i < imageURls.size(); i++) {
            // Only the first equal URL counts; if url is null or not in the list, index stays 0
            // and the viewer opens at the first image.
            if (url != null && url.equals(imageURls.get(i)) && !finded) {
                index = i;
                finded = true;
            }
            iamges[i] = imageURls.get(i);
        }


        Intent intent = new Intent();
        intent.setClassName("com.lordator.misu", "com.lordator.misu.gui.itcircle.PicsDisplayActivity");
        intent.putExtra("images", iamges);
        intent.putExtra("image_index", index);
        // If the target activity is not installed, the exception is only printed and the click has
        // no visible effect.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
