/*
 * Supplies the Drawable for each image source in HTML text, trying three places in order. First it
 * checks the loader's memory cache for a bitmap. Next it checks the disk cache for a file, which
 * becomes a GifDrawable for GIFs and a synchronously decoded bitmap otherwise. Failing both, it
 * starts an asynchronous load that reports to imageLoadingListener and returns the placeholder
 * drawable, or null. Every returned drawable is sized by setBounds to fit the screen width less
 * the global horizontal padding.
 */
package com.lordator.msd.ui.widget.multtextview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lordator.msd.R;
import com.lordator.msd.util.FileType;
import com.lordator.msd.util.FileUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class DefaultImageGetter implements Html.ImageGetter {

    private Context context;
    private ImageLoadingListener imageLoadingListener;
    /**
     * Stays null with the two-argument constructor, so getDrawable returns null for images still
     * loading.
     */
    private Drawable defaultDrawable; // 图片尚未加载完成时显示的图片

    /**
     * Shared by the disk decode and the async load; memory and disk caching let a later
     * getDrawable call for the same source find the image that the async load fetched.
     */
    private static final DisplayImageOptions defImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true) // 启用内存缓存
            .cacheOnDisk(true) // 启动磁盘缓存
            .resetViewBeforeLoading(true)
            .considerExifParams(true).build();

    private static final int MAX_IAMGE_SIZE = 500;

    /**
     * 默认 图片尚未加载完成时不显示任何图片
     *
     * @param context            android 上下文
     * @param imageLoadingListener 加载图片Listener
     */
    public DefaultImageGetter(Context context,
                              ImageLoadingListener imageLoadingListener) {
        this.context = context;
        this.imageLoadingListener = imageLoadingListener;
    }

    /**
     * 设置图片尚未加载完成时默认显示的图片
     * @param defaultDrawable 默认显示的图片
     * @param imageLoadingListener 加载图片Listener
     */
    public DefaultImageGetter(Context context, Drawable defaultDrawable, ImageLoadingListener imageLoadingListener) {
        this.context = context;
        this.defaultDrawable = defaultDrawable;
        this.imageLoadingListener = imageLoadingListener;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        // maxWidth is in pixels: the screen width minus the globle_hori_padding dimension.
        float density = context.getResources().getDisplayMetrics().density;
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        maxWidth -= context.getResources().getDimensionPixelSize(
                R.dimen.globle_hori_padding);

        // The memory cache is queried with the raw source string as key; a recycled bitmap is
        // treated as a miss.
        Bitmap dstBitmap = ImageLoader.getInstance().getMemoryCache().get(source);
        if (dstBitmap != null && !dstBitmap.isRecycled()) {
            drawable = new BitmapDrawable(context.getResources(), dstBitmap);
            setBounds(drawable, maxWidth, density);
        } else {
            // The target size is maxWidth divided by density, e.g. 1040 px at density 3 gives a
            // 347 by 347 request.
            ImageSize imageSize = new ImageSize(Math.round(maxWidth / density), Math.round(maxWidth / density));
            File file = ImageLoader.getInstance().getDiskCache().get(source);
            if (file != null && file.exists()) {
                try {
                    // If reading the file type throws IOException, the code falls through to the
                    // ordinary bitmap decode below.
                    FileType type = FileUtils.getType(file.getAbsolutePath());
                    if (type == FileType.GIF) {
                        drawable = new GifDrawable(file);
                        setBounds(drawable, maxWidth, density);
                        return drawable;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dstBitmap = ImageLoader.getInstance().loadImageSync("file://" + file.getAbsolutePath(), imageSize, defImageOptions);
                if (dstBitmap != null) {
                    drawable = new BitmapDrawable(context.getResources(), dstBitmap);
                    setBounds(drawable, maxWidth, density);
                    return drawable;
                }
            }
            // This returns at once; the loaded bitmap reaches imageLoadingListener, not this
            // call's return value.
            ImageLoader.getInstance().loadImage(source, imageSize, defImageOptions, imageLoadingListener);
            if (defaultDrawable != null) {
                setBounds(defaultDrawable, maxWidth, density);
                drawable = defaultDrawable;
            }
        }

        return drawable;
    }

    /**
     * 设置图片的显示区域，宽度超过maxWidth时按比例缩小
     */
    public static void setBounds(Drawable drawable, int maxWidth, float density) {
        // The intrinsic size is multiplied by density and then capped at maxWidth with the aspect
        // ratio kept. For example, 200x100 at density 3 gives 600x300; with maxWidth 500 the scale
        // is 1.2, so the result is 500x250. Narrower images are never enlarged beyond intrinsic
        // times density.
        float width = (float) drawable.getIntrinsicWidth() * density;
        float height = (float) drawable.getIntrinsicHeight() * density;

        if (width > (float) maxWidth) {
            float scale = width / (float) maxWidth;
            width = (float) maxWidth;
            height /= scale;
        }

        drawable.setBounds(0, 0, Math.round(width), Math.round(height));
    }
}
