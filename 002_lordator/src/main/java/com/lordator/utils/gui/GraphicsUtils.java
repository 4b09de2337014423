/*
 * Static helpers for AWT and Swing images. They check that images or icons exist and have known,
 * non-negative sizes, copy and crop them, draw one image over another at a corner or the centre,
 * turn them gray, darken, flip, scale, square-crop and rotate them, and encode them to bytes or
 * files. GIFs are decoded into frames and re-encoded after resizing, and a string can be rendered
 * over random noise lines as a JPEG. Files are loaded through the default Toolkit and then a
 * single shared MediaTracker, which hands out image ids that count up under the tracker's lock.
 * Most drawing methods return null on bad input or on a caught error, and their generic T result
 * is an ImageIcon behind an unchecked cast.
 */
package com.lordator.utils.gui;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.lordator.common.gui.old.gif.creade.AnimatedGifEncoder;
import com.lordator.common.gui.old.gif.creade.GifDecoder;
import com.lordator.common.gui.old.gif.creade.GifDecoder.GifFrame;
import com.lordator.common.gui.text.message.icon.GifIcon;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.math.MathUtils;
import com.lordator.utils.system.L;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.im4java.core.ConvertCmd;
import org.im4java.core.IMOperation;

/**
 * 图片工具类
 * 
 */

public final class GraphicsUtils
{
    /**
     * Result codes of getImageType; 0 means the format could not be read or is not one of the four
     * listed below.
     */
    public static final int IMAGE_TYPE_UNKNOW = 0;
    public static final int IMAGE_TYPE_PNG    = 1;
    public static final int IMAGE_TYPE_JPG    = 2;
    public static final int IMAGE_TYPE_GIF    = 3;
    public static final int IMAGE_TYPE_BMP    = 4;

    /**
     * 根据原图与旋转角度，求得新图片的大小<br> 如果求原图片经过旋转之后完全容纳旋转后图像<br> 只需将原点移至center点即可
     * 
     * @param src 原图的size
     * @param angel 旋转的角度
     * @return newImgSize 经过旋转后完全包含元图像的new Size
     */
    public static Rectangle CalcRotatedSize(Rectangle src, int angel)
    {
        // if angel is greater than 90 degree, we need to do some conversion
        if (angel >= 90)
        {
            // An odd number of quarter turns swaps width and height before the remaining angle is
            // handled. For 90 degrees, 90 / 90 = 1, so a 200x100 rectangle becomes 100x200. For
            // 180 degrees the quotient is 2, so there is no swap.
            if (angel / 90 % 2 == 1)
            {
                // This writes into the Rectangle passed in, so the caller's object changes.
                // rotateImage passes a fresh Rectangle, so nothing else sees the change.
                int temp = src.height;
                src.height = src.width;
                src.width = temp;
            }
            // Only the part past the last full quarter turn is left to widen the box. At exactly
            // 90, 180 or 270 it becomes 0, so len becomes 0 and the size after the swap is
            // returned unchanged.
            angel = angel % 90;
        }

        // r is half the diagonal, which is the distance from the centre to a corner. len is the
        // chord that a corner sweeps through the angle.
        double r = Math.sqrt(src.height * src.height + src.width * src.width) / 2;
        double len = 2 * Math.sin(Math.toRadians(angel) / 2) * r;
        double angel_alpha = (Math.PI - Math.toRadians(angel)) / 2;
        double angel_dalta_width = Math.atan((double) src.height / src.width);
        double angel_dalta_height = Math.atan((double) src.width / src.height);

        // Each side grows by twice the chord's projection. For 100x100 at 30 degrees: r = 70.71,
        // len = 2 * sin(15) * 70.71 = 36.6, alpha = 75 degrees, and cos(180 - 75 - 45) = 0.5 gives
        // 18. The result is 100 + 36 = 136 in both directions, close to the exact 136.6.
        int len_dalta_width = (int) (len * Math.cos(Math.PI - angel_alpha - angel_dalta_width));
        int len_dalta_height = (int) (len * Math.cos(Math.PI - angel_alpha - angel_dalta_height));
        int des_width = src.width + len_dalta_width * 2;
        int des_height = src.height + len_dalta_height * 2;
        return new Rectangle(new Dimension(des_width, des_height));
    }

    /**
     * 检查图标信息
     * 
     * @param icons 待检查图标
     * @return 返回值： TRUE  信息正常   FALSE 信息异常
     */
    public static boolean checkIcon(Icon... icons)
    {
        // False is returned for a null or empty array, for any null icon, and for any icon with a
        // negative width or height. True comes only after every element has passed.
        boolean result = false;

        if (icons != null && icons.length > 0)
        {
            for (Icon icon : icons)
            {
                if (icon == null)
                {
                    return result;
                }
                // A negative size is what an icon whose image failed to load, or is not yet
                // measured, reports. Rejecting it keeps later BufferedImage constructors from
                // getting bad dimensions.
                if (icon.getIconWidth() < 0 || icon.getIconHeight() < 0)
                {
                    return result;
                }
            }

            result = true;
        }
        return result;
    }

    /**
     * 检查图片信息
     * 
     * @param images 待检查图像
     * @return 返回值： TRUE  信息正常   FALSE 信息异常
     */
    public static boolean checkImage(Image... images)
    {
        // The same rule as checkIcon. Image.getWidth(null) and getHeight(null) return -1 while the
        // size is still unknown, so a half-loaded image fails the check.
        boolean result = false;
        if (images != null && images.length > 0)
        {

            for (Image image : images)
            {
                if (image == null)
                {
                    return result;
                }
                if (image.getWidth(null) < 0 || image.getHeight(null) < 0)
                {
                    return result;
                }
            }

            result = true;
        }
        return result;
    }

    /**
     * 复制一个图片
     * 
     * @param image 图片
     * @return 复制图片
     */
    public static <T extends Icon> T copyImage(Image image)
    {
        // The source region and the destination size both equal the full image, so drawImage skips
        // its crop and just redraws the pixels into a new TYPE_4BYTE_ABGR buffer wrapped in an
        // ImageIcon.
        return (image == null || !checkImage(image)) ? null
                : drawImage(image,
                        0,
                        0,
                        image.getWidth(null),
                        image.getHeight(null),
                        0,
                        0,
                        image.getWidth(null),
                        image.getHeight(null));
    }

    /**
     * 复制一个图片
     * 
     * @param image 图片
     * @param width 宽度
     * @param height 高度
     * @return 复制图片
     */
    public static <T extends Icon> T copyImage(Image image, int width, int height)
    {
        // Both the source region and the output use width and height from the top-left corner, so
        // a smaller size crops rather than scales. If the size is larger than the image,
        // getSubimage throws inside drawImage, the error is caught there and the result is null.
        return (image == null || !checkImage(image)) ? null : drawImage(image, 0, 0, width, height, 0, 0, width, height);
    }

    /**
     * 复制一个图标
     * 
     * @param rawImage 图标
     * @return 复制图标
     */
    public static <T extends Icon> T copyImage(ImageIcon rawImage)
    {
        // The icon is checked first so that its Image is known to have a usable size before the
        // Image overload reads it again.
        return (rawImage == null || !checkIcon(rawImage)) ? null : copyImage(rawImage.getImage());
    }

    /**
     * 创建一个图片
     * 
     * @param width 宽度
     * @param height 高度
     * @return 创建图片
     */
    public static BufferedImage createImage(int width, int height)
    {
        // The default 4-byte ABGR type keeps an alpha channel, so the new image starts fully
        // transparent.
        return createImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
    }

    /**
     * 创建一个图片（始终为TYPE_4BYTE_ABGR类型，nTrans不参与创建）
     * 
     * @param width 宽度
     * @param height 高度
     * @return 创建图片
     */
    public static BufferedImage createImage(int width, int height, int nTrans)
    {
        return new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
    }

    /**
     * 在指定路径下创建一个图标
     * 
     * @param path 图标路径
     * @return 创建图标
     */
    public static ImageIcon createImageIcon(String path)
    {
        // getImageFromFile returns null for a missing file or one that failed to decode. The extra
        // size test also drops an icon whose loaded image still reports a negative dimension.
        ImageIcon result = getImageFromFile(path);
        return result == null || result.getIconHeight() < 0 || result.getIconWidth() < 0 ? null : result;
    }

    public static void doMakeCheckCodeImageData(OutputStream out, String checkCode, int width, int height)
    {
        // The default text origin is x = 10 and baseline y = 25. These suit the 18-point font used
        // by the overload below.
        doMakeCheckCodeImageData(out, checkCode, width, height, 10, 25);
    }

    public static void doMakeCheckCodeImageData(OutputStream out, String checkCode, int width, int height, int x, int y)
    {
        // The generator is seeded from the clock, so each call gives a different pattern of noise
        // and colours.
        Random random = new Random(System.currentTimeMillis());
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_BGR);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setFont(new Font("Times New Roman", Font.PLAIN, 18));
        g.setColor(Color.BLACK);
        g.setColor(new Color(192, 192, 192));
        // It draws width + height short gray strokes. Each stroke starts at a random pixel and
        // runs 0 to 11 pixels right and down, which scatters noise over the whole image.
        for (int i = 0; i < (width + height); i++)
        {
            int x1 = random.nextInt(width);
            int y1 = random.nextInt(height);
            int width1 = random.nextInt(12);
            int height1 = random.nextInt(12);
            g.drawLine(x1, y1, x1 + width1, y1 + height1);
        }
        int length = checkCode.length();
        for (int i = 0; i < length; i++)
        {
            // Each channel is drawn from 0 to 109, so every character gets a fairly dark colour
            // that stands out from the white background and the light gray noise.
            int r = random.nextInt(110);
            int b = random.nextInt(110);
            int l = random.nextInt(110);
            g.setColor(new Color(r, b, l));
            // Characters sit 13 pixels apart from x on the same baseline. With x = 10 and four
            // characters, they start at 10, 23, 36 and 49, so the width has to fit 13 times the
            // length.
            g.drawString(checkCode.charAt(i) + "", 13 * i + x, y);
        }
        // A null stream still builds the image and then drops it. Write or flush errors are
        // printed and not rethrown, so the caller gets no signal that the write failed.
        if (out != null)
        {
            try
            {
                ImageIO.write(image, "jpeg", out);
                out.flush();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绘制一个图片
     * 
     * @param rawImage 图片
     * @param srcX 源区域X坐标
     * @param srcY 源区域Y坐标
     * @param srcWidth 源区域宽度
     * @param srcHeight 源区域高度
     * @param width 目标X坐标
     * @param height 目标Y坐标
     * @param dstWidth 目标宽度
     * @param dstHeight 目标高度
     * @return 绘制图片
     */
    public static <T extends Icon> T drawImage(Image rawImage,
            int srcX,
            int srcY,
            int srcWidth,
            int srcHeight,
            int width,
            int height,
            int dstWidth,
            int dstHeight)
    {
        // The Image is converted to a TYPE_INT_ARGB BufferedImage first, because getSubimage
        // exists only on BufferedImage.
        if (!checkImage(rawImage))
        {
            return null;
        }

        ImageIcon result = null;
        try
        {
            BufferedImage fromImg = getBufferedImage(rawImage);
            // The crop is skipped when the region is the whole image. Otherwise getSubimage
            // returns a view that shares pixels with fromImg. A region that runs past the edge
            // throws, which the catch below turns into a null result.
            if (srcX != 0 || srcY != 0 || srcWidth != fromImg.getWidth() || srcHeight != fromImg.getHeight())
            {
                // 按要求截取源区域
                fromImg = fromImg.getSubimage(srcX, srcY, srcWidth, srcHeight);
            }
            // The parameters named width and height serve as the destination x and y. The cropped
            // region is stretched to dstWidth by dstHeight at that offset on a transparent canvas
            // of the same size.
            BufferedImage toImg = new BufferedImage(dstWidth, dstHeight, BufferedImage.TYPE_4BYTE_ABGR);

            Graphics2D g = toImg.createGraphics();
            g.drawImage(fromImg, width, height, dstWidth, dstHeight, null);
            g.dispose();

            result = new ImageIcon(toImg);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        // The result is always an ImageIcon, so a caller that binds T to any other Icon subtype
        // fails with a ClassCastException at its own assignment.
        return (T) result;
    }

    /**
     * 绘制一个灰度化格式的图片
     * 
     * @param rawImage 图片
     * @return 绘制图片
     */
    public static <T extends Icon> T drawImageFormatGray(Image rawImage)
    {
        // The grayscale conversion covers the full image size, so the output matches the input's
        // dimensions.
        return (rawImage == null || !checkImage(rawImage)) ? null
                : drawImageFormatGray(rawImage, 0, 0, rawImage.getWidth(null), rawImage.getHeight(null));
    }

    /**
     * 绘制一个灰度化格式的图片
     * 
     * @param rawImage 图片
     * @param x X坐标
     * @param y Y坐标
     * @param width 宽度
     * @param height 高度
     * @return 绘制图片
     */
    public static <T extends Icon> T drawImageFormatGray(Image rawImage, int x, int y, int width, int height)
    {
        if (rawImage == null)
        {
            return null;
        }

        if (!checkImage(rawImage))
        {
            return null;
        }
        ImageIcon result = null;
        try
        {
            // The source is first drawn into an ABGR BufferedImage, because ColorConvertOp.filter
            // accepts only BufferedImage and the input may be a Toolkit image.
            BufferedImage rawBufferedImage = new BufferedImage(rawImage.getWidth(null),
                    rawImage.getHeight(null),
                    BufferedImage.TYPE_4BYTE_ABGR);
            Graphics2D g = rawBufferedImage.createGraphics();
            g.drawImage(rawImage, 0, 0, rawImage.getWidth(null), rawImage.getHeight(null), null);
            g.dispose();

            // The destination size comes from width and height. The gray colour-space conversion
            // writes into this buffer, and because it keeps the ABGR layout, transparency
            // survives.
            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
            ColorConvertOp op = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null);
            op.filter(rawBufferedImage, img);
            result = new ImageIcon(img);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return (T) result;
    }

    /**
     * 绘制一个灰度化格式的图片
     * 
     * @param rawSrcImage 图标
     * @return 绘制图片
     */
    public static <T extends Icon> T drawImageFormatGray(ImageIcon rawSrcImage)
    {
        T result = null;
        if (rawSrcImage != null && checkIcon(rawSrcImage))
        {
            Image rawImage = rawSrcImage.getImage();
            // This uses the icon's Image and its full size, which is the same path as the Image
            // overload.
            result = drawImageFormatGray(rawImage, 0, 0, rawImage.getWidth(null), rawImage.getHeight(null));
        }
        return result;
    }

    /**
     * 绘制一个BG背景统计的图片
     * 
     * @param rawImage 图片
     * @param x X坐标
     * @param y Y坐标
     * @param width 宽度
     * @param height 高度
     * @param bgColor 背景颜色
     * @return 绘制图片
     */
    public static <T extends Icon> T drawImageFromBGColor(Image rawImage,
            int x,
            int y,
            int width,
            int height,
            Color bgColor)
    {

        if (!checkImage(rawImage) && bgColor == null)
        {
            return null;
        }

        ImageIcon result = null;

        try
        {
            // The canvas is width by height, and the image is drawn into it at (x, y) at that same
            // size. Graphics.drawImage with a colour paints bgColor under transparent pixels, so
            // the result has no see-through areas where the source did.
            BufferedImage rawBufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);

            Graphics2D g = rawBufferedImage.createGraphics();
            g.drawImage(rawImage, x, y, width, height, bgColor, null);
            g.dispose();

            result = new ImageIcon(rawBufferedImage);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return (T) result;
    }

    /**
     * 绘制一个BG背景统计的图片
     * 
     * @param rawImage 图片
     * @param bgColor 背景颜色
     * @return 绘制图片
     */
    public static <T extends Icon> T drawImageFromBGColor(Image rawImage, Color bgColor)
    {
        return (!checkImage(rawImage) && bgColor == null) ? null
                : drawImageFromBGColor(rawImage,
                        0,
                        0,
                        rawImage.getWidth(null),
                        rawImage.getHeight(null),
                        bgColor);
    }

    /**
     * 绘制一个BG背景统计的图片
     * 
     * @param rawSrcImage 图标
     * @param bgColor 背景颜色
     * @return 统计图片
     */
    public static <T extends Icon> T drawImageFromBGColor(ImageIcon rawSrcImage, Color bgColor)
    {
        T result = null;
        if (checkIcon(rawSrcImage) || bgColor != null)
        {
            Image rawImage = rawSrcImage.getImage();
            // The icon's full size is used for both the canvas and the drawn image.
            result = drawImageFromBGColor(rawImage, 0, 0, rawImage.getWidth(null), rawImage.getHeight(null), bgColor);
        }
        return result;
    }

    /**
     * 绘制一个图片，从图片中心位置开始
     * 
     * @param rawImage 图片
     * @param offlineImage 图片
     * @return 绘制图片
     */
    public static <T extends Icon> T drawImageFromCenterPos(Image rawImage, Image offlineImage)
    {
        if (rawImage == null || offlineImage == null)
        {
            return null;
        }

        // Both images must have known sizes, because the overlay's offset is worked out from them.
        if (!checkImage(rawImage, offlineImage))
        {
            return null;
        }

        ImageIcon result = null;

        try
        {
            // The canvas is the base image's size. The base image is drawn first and the overlay
            // painted over it, so the overlay wins wherever it is opaque.
            BufferedImage rawImageIcon = new BufferedImage(rawImage.getWidth(null),
                    rawImage.getHeight(null),
                    BufferedImage.TYPE_4BYTE_ABGR);
            Graphics2D g = rawImageIcon.createGraphics();
            g.drawImage(rawImage, 0, 0, rawImage.getWidth(null), rawImage.getHeight(null), null);
            // The overlay is centred using integer halves. With a 100x80 base and a 20x10 overlay
            // it lands at (40, 35). An overlay larger than the base gets a negative offset and is
            // clipped on every side.
            g.drawImage(offlineImage,
                    rawImage.getWidth(null) / 2 - offlineImage.getWidth(null) / 2,
                    rawImage.getHeight(null) / 2 - offlineImage.getHeight(null) / 2,
                    offlineImage.getWidth(null),
                    offlineImage.getHeight(null),
                    null);
            g.dispose();

            result = new ImageIcon(rawImageIcon);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return (T) result;
    }

    /**
     * 绘制一个图片，从图片中心位置开始
     * 
     * @param rawSrcImage 图片
     * @param offlineSrcImage 图片
     * @return 绘制图片
     */
    public static <T extends Icon> T drawImageFromCenterPos(ImageIcon rawSrcImage, ImageIcon offlineSrcImage)
    {

        // The icons are checked here so that the Image overload receives images whose sizes are
        // already known.
        if (rawSrcImage == null || offlineSrcImage == null || !checkIcon(rawSrcImage, offlineSrcImage))
        {
            return null;
        }

        return drawImageFromCenterPos(rawSrcImage.getImage(), offlineSrcImage.getImage());
    }

    /**
     * 绘制一个图片，从图片左下角位置开始
     * 
     * @param rawImage 图片
     * @param offlineImage 图片
     * @return 绘制图片
     */
    public static <T extends Icon> T drawImageFromLeftBottomPos(Image rawImage, Image offlineImage)
    {

        if (rawImage == null || offlineImage == null)
        {
            return null;
        }

        if (!checkImage(rawImage, offlineImage))
        {
            return null;
        }

        ImageIcon result = null;

        try
        {
            BufferedImage rawImageIcon = new BufferedImage(rawImage.getWidth(null),
                    rawImage.getHeight(null),
                    BufferedImage.TYPE_4BYTE_ABGR);
            Graphics2D g = rawImageIcon.createGraphics();
            g.drawImage(rawImage, 0, 0, rawImage.getWidth(null), rawImage.getHeight(null), null);
            // Bottom-left: x stays 0 and y = baseHeight - overlayHeight. A 100x80 base with a
            // 20x10 overlay puts it at (0, 70).
            g.drawImage(offlineImage,
                    0,
                    rawImage.getHeight(null) - offlineImage.getHeight(null),
                    offlineImage.getWidth(null),
                    offlineImage.getHeight(null),
                    null);
            g.dispose();

            result = new ImageIcon(rawImageIcon);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return (T) result;
    }

    /**
     * 绘制一个图片，从图片左下角位置开始
     * 
     * @param rawSrcImage 图片
     * @param offlineSrcImage 图片
     * @return 绘制图片
     */
    public static <T extends Icon> T drawImageFromLeftBottomPos(ImageIcon rawSrcImage, ImageIcon offlineSrcImage)
    {

        if (rawSrcImage == null || offlineSrcImage == null || !checkIcon(rawSrcImage, offlineSrcImage))
        {
            return null;
        }

        return drawImageFromLeftBottomPos(rawSrcImage.getImage(), offlineSrcImage.getImage());
    }

    /**
     * 绘制一个图片，从图片左上角位置开始
     * 
     * @param rawImage 图片
     * @param offlineImage 图片
     * @return 绘制图片
     */
    public static <T extends Icon> T drawImageFromLeftTopPos(Image rawImage, Image offlineImage)
    {

        if (rawImage == null || offlineImage == null)
        {
            return null;
        }

        if (!checkImage(rawImage, offlineImage))
        {
            return null;
        }

        ImageIcon result = null;

        try
        {
            BufferedImage rawImageIcon = new BufferedImage(rawImage.getWidth(null),
                    rawImage.getHeight(null),
                    BufferedImage.TYPE_4BYTE_ABGR);
            Graphics2D g = rawImageIcon.createGraphics();
            g.drawImage(rawImage, 0, 0, rawImage.getWidth(null), rawImage.getHeight(null), null);
            // Top-left: the overlay is drawn at the origin at its own size, so it covers the
            // base's top-left corner.
            g.drawImage(offlineImage, 0, 0, offlineImage.getWidth(null), offlineImage.getHeight(null), null);
            g.dispose();

            result = new ImageIcon(rawImageIcon);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return (T) result;
    }

    /**
     * 绘制一个图片，从图片左上角位置开始
     * 
     * @param rawSrcImage 图标
     * @param offlineSrcImage 图标
     * @return 绘制图片
     */
    public static <T extends Icon> T drawImageFromLeftTopPos(ImageIcon rawSrcImage, ImageIcon offlineSrcImage)
    {

        if (rawSrcImage == null || offlineSrcImage == null || !checkIcon(rawSrcImage, offlineSrcImage))
        {
            return null;
        }

        return drawImageFromLeftTopPos(rawSrcImage.getImage(), offlineSrcImage.getImage());
    }

    /**
     * 绘制一个图片，从图片右下角位置开始
     * 
     * @param rawImage 图片
     * @param offlineImage 图片
     * @return 绘制图片
     */
    public static <T extends Icon> T drawImageFromRightBottomPos(Image rawImage, Image offlineImage)
    {

        if (rawImage == null || offlineImage == null)
        {
            return null;
        }

        if (!checkImage(rawImage, offlineImage))
        {
            return null;
        }

        ImageIcon result = null;

        try
        {
            BufferedImage rawImageIcon = new BufferedImage(rawImage.getWidth(null),
                    rawImage.getHeight(null),
                    BufferedImage.TYPE_4BYTE_ABGR);
            Graphics2D g = rawImageIcon.createGraphics();
            g.drawImage(rawImage, 0, 0, rawImage.getWidth(null), rawImage.getHeight(null), null);
            // Bottom-right: the offsets are base minus overlay in both axes. A 100x80 base with a
            // 20x10 overlay gives (80, 70).
            g.drawImage(offlineImage,
                    rawImage.getWidth(null) - offlineImage.getWidth(null),
                    rawImage.getHeight(null) - offlineImage.getHeight(null),
                    offlineImage.getWidth(null),
                    offlineImage.getHeight(null),
                    null);
            g.dispose();

            result = new ImageIcon(rawImageIcon);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return (T) result;
    }

    /**
     * 绘制一个图片，从图片右下角位置开始
     * 
     * @param rawSrcImage 图标
     * @param offlineSrcImage 图标
     * @return 绘制图片
     */
    public static <T extends Icon> T drawImageFromRightBottomPos(ImageIcon rawSrcImage, ImageIcon offlineSrcImage)
    {

        if (rawSrcImage == null || offlineSrcImage == null || !checkIcon(rawSrcImage, offlineSrcImage))
        {
            return null;
        }

        return drawImageFromRightBottomPos(rawSrcImage.getImage(), offlineSrcImage.getImage());
    }

    /**
     * 绘制一个图片，从图片右上角位置开始
     * 
     * @param rawImage 图片
     * @param offlineImage 图片
     * @return 绘制图片
     */
    public static <T extends Icon> T drawImageFromRightTopPos(Image rawImage, Image offlineImage)
    {

        if (rawImage == null || offlineImage == null)
        {
            return null;
        }

        if (!checkImage(rawImage, offlineImage))
        {
            return null;
        }

        ImageIcon result = null;

        try
        {
            BufferedImage rawImageIcon = new BufferedImage(rawImage.getWidth(null),
                    rawImage.getHeight(null),
                    BufferedImage.TYPE_4BYTE_ABGR);
            Graphics2D g = rawImageIcon.createGraphics();
            g.drawImage(rawImage, 0, 0, rawImage.getWidth(null), rawImage.getHeight(null), null);
            // Top-right: x = baseWidth - overlayWidth and y = 0. A 100x80 base with a 20x10
            // overlay gives (80, 0).
            g.drawImage(offlineImage,
                    rawImage.getWidth(null) - offlineImage.getWidth(null),
                    0,
                    offlineImage.getWidth(null),
                    offlineImage.getHeight(null),
                    null);
            g.dispose();

            result = new ImageIcon(rawImageIcon);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return (T) result;
    }

    /**
     * 绘制一个图片，从图片右上角位置开始
     * 
     * @param rawSrcImage 图标
     * @param offlineSrcImage 图标
     * @return 绘制图片
     */
    public static <T extends Icon> T drawImageFromRightTopPos(ImageIcon rawSrcImage, ImageIcon offlineSrcImage)
    {

        if (rawSrcImage == null || offlineSrcImage == null || !checkIcon(rawSrcImage, offlineSrcImage))
        {
            return null;
        }

        return drawImageFromRightTopPos(rawSrcImage.getImage(), offlineSrcImage.getImage());
    }

    public static BufferedImage flipImage(BufferedImage image)
    {
        int width = image.getWidth();
        int height = image.getHeight();
        // createImage ignores its third argument, so the copy is always ABGR.
        BufferedImage result = createImage(width, height, image.getColorModel().getTransparency());
        Graphics2D g = result.createGraphics();
        // Mirrors left to right. The source x coordinates run from width down to 0 while the
        // destination runs from 0 up to width, and the y range is copied unchanged.
        g.drawImage(image, 0, 0, width, height, width, 0, 0, height, null);
        g.dispose();
        return result;
    }

    public static <T extends Icon> T getAutoImageZoom(int nWidth, int nHeight, ImageIcon rawImageIcon)
    {
        if (rawImageIcon == null || !checkIcon(rawImageIcon))
        {
            return null;
        }
        int width = rawImageIcon.getIconWidth();
        int height = rawImageIcon.getIconHeight();
        // The image only ever shrinks. Each axis factor is the bound over the size when the image
        // is larger, or 1 otherwise, and the smaller factor keeps the aspect ratio. An 800x600
        // icon in 400x400 gets 0.5 and 0.667, takes 0.5, and becomes 400x300.
        float scaleWidth = (width > nWidth) ? nWidth / ((float) width) : 1.0f;
        float scaleHeight = (height > nHeight) ? nHeight / ((float) height) : 1.0f;
        float scale = Math.min(scaleWidth, scaleHeight);
        int imageH = (int) (height * scale);
        int imageW = (int) (width * scale);
        L.info(":====== nWidth  = " + nWidth);
        L.info(":====== nHeight = " + nHeight);
        L.info(":====== imageH  = " + imageH + ", imageW = " + imageW);
        // getScalImage returns the original icon when the target is not smaller in either
        // direction. So an icon that already fits comes back as the same object.
        return getScalImage(rawImageIcon, imageW, imageH);
    }

    /**
     * 获得通过自动缩放之后的图片<br> 根据组件的的长宽自动判断
     * 
     * @param com 组建
     * @param rawImageIcon 图片
     * @return 一个图标
     */
    public static <T extends Icon> T getAutoImageZoom(Component com, ImageIcon rawImageIcon)
    {
        if (com == null || rawImageIcon == null || !checkIcon(rawImageIcon))
        {
            return null;
        }
        // The component's current size is used, and it is 0x0 before layout. That makes the width
        // factor 0, and getScaledInstance then receives a zero size.
        return getAutoImageZoom(com.getSize().width, com.getSize().height, rawImageIcon);
    }

    /**
     * 从Image获得BufferedImage。
     * 
     * @param image Image
     * @return 获得的图片
     */
    public static BufferedImage getBufferedImage(Image image)
    {
        // TYPE_INT_ARGB is the default so that transparency in the source is kept.
        return getBufferedImage(image, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * 从Image获得BufferedImage。
     * 
     * @param image Image
     * @param imageType
     * @return 获得的图片
     */
    public static BufferedImage getBufferedImage(Image image, int imageType)
    {
        if (image == null || !checkImage(image))
        {
            return null;
        }
        // This passes the image's own size so that an existing BufferedImage can be returned as is
        // by the overload below.
        return getBufferedImage(image, 0, 0, image.getWidth(null), image.getHeight(null), imageType);
    }

    /**
     * 从Image获得BufferedImage。
     * 
     * @param image Image
     * @param width 新图片的宽
     * @param height 新图片的高
     * @return 获得的图片
     */
    public static BufferedImage getBufferedImage(Image image, int x, int y, int width, int height)
    {
        return getBufferedImage(image, x, y, width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * 从Image获得BufferedImage。
     * 
     * @param image Image
     * @param width 新图片的宽
     * @param height 新图片的高
     * @return 获得的图片
     */
    public static BufferedImage getBufferedImage(Image image, int x, int y, int width, int height, int nColorType)
    {

        if (image == null)
        {
            return null;
        }

        if (!checkImage(image))
        {
            return null;
        }

        BufferedImage result = null;

        try
        {
            // A BufferedImage whose size equals width and height is returned as the same object.
            // x, y and nColorType are then ignored, so callers must not assume they got a copy
            // they can change freely.
            if (image instanceof BufferedImage && image.getWidth(null) == width && image.getHeight(null) == height)
            {
                return (BufferedImage) image;
            }
            // The canvas is always the source's size, while the source is drawn scaled into the
            // rectangle (x, y, width, height). Areas outside that rectangle stay transparent, or
            // black for types without alpha.
            result = new BufferedImage(image.getWidth(null), image.getHeight(null), nColorType);
            Graphics2D g = result.createGraphics();
            g.drawImage(image, x, y, width, height, null);
            g.dispose();

        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从ImageIcon获得BufferedImage。
     * 
     * @param image ImageIcon
     * @return 获得的图片
     */
    public static BufferedImage getBufferedImage(ImageIcon image)
    {
        return getBufferedImage(image, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * 从ImageIcon获得BufferedImage。
     * 
     * @param image ImageIcon
     * @param imageType 新图片的颜色类型
     * @return 获得的图片
     */
    public static BufferedImage getBufferedImage(ImageIcon image, int imageType)
    {
        if (image == null)
        {
            return null;
        }
        if (!checkIcon(image))
        {
            return null;
        }
        Image iconImage = image.getImage();
        // The ImageIcon's own Image and its full size are used.
        return getBufferedImage(iconImage,
                0,
                0,
                iconImage.getWidth(null),
                iconImage.getHeight(null),
                imageType);
    }

    /**
     * 从ImageIcon获得BufferedImage。
     * 
     * @param image ImageIcon
     * @param width 新图片的宽
     * @param height 新图片的高
     * @param nColorType 新图片的颜色类型，see:{@link BufferedImage}
     * @return 获得的图片
     */
    public static BufferedImage getBufferedImage(
            ImageIcon image,
            int x,
            int y,
            int width,
            int height,
            int nColorType)
    {
        if (image == null || !checkIcon(image))
        {
            return null;
        }
        return getBufferedImage(image.getImage(), x, y, width, height, nColorType);
    }

    /**
     * <p>getComponentImage.</p>
     * 
     * @param source a {@link java.awt.Component} object.
     * @return a {@link java.awt.image.BufferedImage} object.
     */
    public static BufferedImage getComponentImage(Component source)
    {
        if (source == null)
        {
            return null;
        }
        Dimension dimension = source.getSize();
        return getComponentImage(source, dimension.width, dimension.height);
    }

    /**
     * <p>getComponentImage.</p>
     * 
     * @param source a {@link java.awt.Component} object.
     * @param width a int.
     * @param height a int.
     * @return a {@link java.awt.image.BufferedImage} object.
     */
    public static BufferedImage getComponentImage(Component source, int width, int height)
    {
        BufferedImage image = null;
        if (source == null)
        {
            return image;
        }
        // The snapshot is taken at the given size, not the component's size. Anything painted
        // beyond it is clipped, and any extra space stays transparent.
        image = createImage(width, height);
        if (image == null)
        {
            return image;
        }
        Graphics2D graphics = image.createGraphics();
        if (graphics == null)
        {
            return image;
        }
        // paintAll paints the component and all of its children into the image, so the component
        // does not have to be showing on screen.
        source.paintAll(graphics);
        graphics.dispose();
        return image;
    }

    /**
     * 获取GIF的帧数
     * 
     * @param gifPath GIF文件路径
     * @return 帧数，读取失败时返回-1
     */
    public static int getGifFrameCount(String gifPath)
    {
        GifDecoder gdd = new GifDecoder();
        try
        {
            // The decoder's read returns 0 on success. Any other status, and any exception while
            // opening or decoding, falls through to -1.
            if (gdd.read(new FileInputStream(gifPath)) == 0)
            {
                System.out.println(gdd.getFrameSize());
                return gdd.getFrameCount();
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * A null or missing file gives an empty list. An error while opening also gives an empty list,
     * while a stream that fails to decode gives null from the stream overload.
     */
    public static List<GifFrame> getGifImageList(File gifFile)
    {
        if (gifFile == null || !gifFile.exists())
        {
            return new ArrayList<GifFrame>();
        }
        List<GifFrame> gifImageList = null;
        try
        {
            gifImageList = getGifImageList(new FileInputStream(gifFile));
        }
        catch (Throwable e)
        {
            gifImageList = new ArrayList<GifFrame>();
            e.printStackTrace();
        }
        return gifImageList;
    }

    public static List<GifFrame> getGifImageList(InputStream inputStream)
    {
        if (inputStream == null)
        {
            return new ArrayList<GifFrame>();
        }
        GifDecoder decoder = new GifDecoder();
        // A non-zero status means decoding failed, and this overload signals that with null,
        // unlike the empty list it returns for a null stream.
        if (decoder.read(inputStream) != 0)
        {
            return null;
        }
        // The frame list comes from the decoder itself. Changing its frames, as getScalGifImage
        // does, changes the decoder's frames.
        return decoder.getGifFramList();
    }

    public static List<GifFrame> getGifImageList(byte[] gifImageData)
    {

        // Null or empty data gives an empty list without touching the decoder.
        if (gifImageData == null || gifImageData.length <= 0)
        {
            return new ArrayList<GifFrame>();
        }
        List<GifFrame> gifImageList = null;
        try
        {
            gifImageList = getGifImageList(new ByteArrayInputStream(gifImageData, 0, gifImageData.length));
        }
        catch (Throwable e)
        {
            gifImageList = new ArrayList<GifFrame>();
            e.printStackTrace();
        }
        return gifImageList;
    }

    public static ImageIcon getGitImageByFrame(File gifFile, int frame)
    {
        GifDecoder gdd = new GifDecoder();
        try
        {
            if (gdd.read(new FileInputStream(gifFile)) == 0)
            {
                // The frame is picked by index from the decoded GIF. Failure to read or decode
                // yields null.
                return new ImageIcon(gdd.getFrame(frame));
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] getImageData(Image img)
    {
        // The image is drawn into an ARGB buffer so that PNG encoding keeps alpha. The size read
        // must be known here, because the constructor rejects -1.
        BufferedImage bimg = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        bimg.getGraphics().drawImage(img, 0, 0, img.getWidth(null), img.getHeight(null), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            // PNG is always used. If writing fails, the bytes already written, possibly none, are
            // returned rather than null.
            ImageIO.write(bimg, "png", out);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    public static byte[] getImageData(ImageIcon icon)
    {
        return getImageData(icon.getImage());
    }

    /**
     * <p>getImageFromFile.</p>
     * 
     * @param imageFile a {@link java.io.File} object.
     * @return a T object.
     */
    public static <T extends Icon> T getImageFromFile(File imageFile)
    {
        T icon = null;
        if (imageFile == null || !imageFile.exists())
        {
            return icon;
        }
        try
        {
            // The file is loaded through the Toolkit and MediaTracker path and then copied into an
            // ARGB BufferedImage. Any error ends in null.
            icon = getImageFromURL(imageFile.toURL(), BufferedImage.TYPE_INT_ARGB);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * <p>getImageFromFile.</p>
     * 
     * @param imageFilePath a {@link java.lang.String} object.
     * @return a T object.
     */
    public static <T extends Icon> T getImageFromFile(String imageFilePath)
    {
        // Null or empty paths give null before any File is built.
        return imageFilePath == null || imageFilePath.isEmpty() ? null : getImageFromFile(new File(imageFilePath));
    }

    /**
     * <p>getImageFromURL.</p>
     * 
     * @param url a {@link java.net.URL} object.
     * @param nColorType a int.
     * @return a T object.
     */
    public static <T extends Icon> T getImageFromURL(URL url, int nColorType)
    {
        T image = null;
        if (url == null)
        {
            return image;
        }
        try
        {
            // Toolkit.getImage only starts an asynchronous load. loadImage blocks on the shared
            // MediaTracker until the image is complete or has failed.
            Image rawImage = Toolkit.getDefaultToolkit().getImage(url);
            if (!loadImage(rawImage))
            {
                return image;
            }
            if (!checkImage(rawImage))
            {
                // Once the pixels are copied into the BufferedImage, or the image is rejected,
                // flush releases the Toolkit image's cached data. The returned icon then depends
                // only on the copy.
                rawImage.flush();
                return image;
            }
            BufferedImage bufferedImage = getBufferedImage(rawImage, nColorType);
            rawImage.flush();
            image = (T) new ImageIcon(bufferedImage);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * <p>getImageType.</p>
     * 
     * @param imageFile a {@link java.io.File} object.
     * @return a int.
     */
    public static int getImageType(File imageFile)
    {
        // IMAGE_TYPE_UNKNOW is returned when the file is missing or on any error.
        int imageType = IMAGE_TYPE_UNKNOW;
        // IMAGE_TYPE_UNKNOW is returned when the file is missing or on any error.
        if (imageFile == null || !imageFile.exists())
        {
            return imageType;
        }
        try
        {
            // The stream overload closes the FileInputStream in its finally block, so nothing is
            // left open here.
            imageType = getImageType(new FileInputStream(imageFile));
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return imageType;
    }

    /**
     * <p>getImageType.</p>
     * 
     * @param iStream a {@link java.io.InputStream} object.
     * @return a int.
     */
    public static int getImageType(InputStream iStream)
    {

        ImageInputStream iis = null;

        try
        {
            iis = ImageIO.createImageInputStream(iStream);
            // ImageIO picks readers by sniffing the stream's content rather than any file name, so
            // the result reflects the actual bytes.
            Iterator<ImageReader> itImageReaders = ImageIO.getImageReaders(iis);
            if (!itImageReaders.hasNext())
                return IMAGE_TYPE_UNKNOW;
            // 取得第一个图片读取器
            ImageReader imageReader = itImageReaders.next();
            if (imageReader == null)
            {
                return IMAGE_TYPE_UNKNOW;
            }
            String sTypeName = imageReader.getFormatName();
            if ((sTypeName == null) || (sTypeName.length() <= 0))
            {
                return IMAGE_TYPE_UNKNOW;
            }
            // Reader format names differ in case, and JPEG files may report either "jpeg" or
            // "jpg". Upper-casing lets one comparison cover both spellings.
            sTypeName = sTypeName.toUpperCase();
            // 判断所属大类别
            if (sTypeName.equals("PNG"))
            {
                return IMAGE_TYPE_PNG;
            }
            if (sTypeName.equals("JPEG") || sTypeName.equals("JPG"))
            {
                return IMAGE_TYPE_JPG;
            }
            if (sTypeName.equals("GIF"))
            {
                return IMAGE_TYPE_GIF;
            }
            if (sTypeName.equals("BMP"))
            {
                return IMAGE_TYPE_BMP;
            }
            return IMAGE_TYPE_UNKNOW;
        }
        catch (Throwable e1)
        {
            e1.printStackTrace();
            return IMAGE_TYPE_UNKNOW;
        }
        finally
        {

            // This closes the caller's stream as well as the ImageInputStream built on it. A
            // stream passed in here cannot be read again afterwards.
            if (iStream != null)
            {
                try
                {
                    iStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (iis != null)
            {
                try
                {
                    iis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * <p>getImageType.</p>
     * 
     * @param imageData an array of {@link byte} objects.
     * @return a int.
     */
    public static int getImageType(byte[] imageData)
    {
        int imageType = IMAGE_TYPE_UNKNOW;
        if (imageData == null || imageData.length <= 0)
        {
            return imageType;
        }
        try
        {
            // A byte array stream needs no real I/O, so the closing in the stream overload is
            // harmless here.
            imageType = getImageType(new ByteArrayInputStream(imageData));
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return imageType;
    }

    /**
     * <p>getJPGFromFile.</p>
     * 
     * @param jpgFile a {@link java.io.File} object.
     * @return a T object.
     */
    public static <T extends Icon> T getJPGFromFile(File jpgFile)
    {
        T icon = null;
        if (jpgFile == null || !jpgFile.exists())
        {
            return icon;
        }
        try
        {
            // TYPE_INT_BGR has no alpha channel, so the copy of a JPEG carries only colour.
            // Transparent pixels in a non-JPEG file would come out opaque.
            icon = getImageFromURL(jpgFile.toURL(), BufferedImage.TYPE_INT_BGR);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * <p>getJPGFromFile.</p>
     * 
     * @param jpgFilePath a {@link java.lang.String} object.
     * @return a T object.
     */
    public static <T extends Icon> T getJPGFromFile(String jpgFilePath)
    {
        return jpgFilePath == null || jpgFilePath.isEmpty() ? null : getJPGFromFile(new File(jpgFilePath));
    }

    /** Constant <code>SMALL_ICON_SIZE=16</code> */
    private static final int SMALL_ICON_SIZE  = 16;

    /** 常量 */
    private static final int MEDIUM_ICON_SIZE = 24;

    /** Constant <code>TINY_ICON_SIZE=8</code> */
    private static final int TINY_ICON_SIZE   = 8;

    /**
     * 最近一次分配给MediaTracker的图片ID
     */

    private static int       lastImageId;

    /**
     * The orientation tag is taken from the first EXIF IFD0 directory that has one. A missing tag,
     * a file that is not a JPEG, or any read error gives 0, which rotateImageByOrientation leaves
     * unrotated.
     */
    public static int getJPGOrientation(File jpgFile)
    {
        try
        {
            Metadata metadata = JpegMetadataReader.readMetadata(jpgFile);
            Iterator directories = metadata.getDirectoriesOfType(ExifIFD0Directory.class)
                    .iterator();
            while (directories.hasNext())
            {
                ExifIFD0Directory exifIFD0Directory = (ExifIFD0Directory) directories.next();
                if (exifIFD0Directory.containsTag(ExifIFD0Directory.TAG_ORIENTATION))
                {
                    return exifIFD0Directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
                }
            }
        }
        catch (Throwable e)
        {
        }
        return 0;
    }

    /**
     * 直接取得指定尺寸的ImageIcon，然后进行以后的相应操作
     * 
     * @param width 图片宽度
     * @param height 图片高度
     * @return 一个图标
     */
    public static ImageIcon getNullImageIcon(int width, int height)
    {
        return getNullImageIcon(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * 直接取得指定尺寸的ImageIcon，然后进行以后的相应操作
     * 
     * @param width 图片宽度
     * @param height 图片高度
     * @param nColorType 图片的颜色类型，see:{@link BufferedImage}
     * @return 一个空图标
     */
    public static ImageIcon getNullImageIcon(int width, int height, int nColorType)
    {
        // A new BufferedImage starts with every pixel at zero, so with the default ARGB type the
        // icon is fully transparent.
        return new ImageIcon(new BufferedImage(width, height, nColorType));
    }

    /**
     * 直接取得指定尺寸的ImageIcon，然后进行以后的相应操作
     * 
     * @param image ImageIcon
     * @return 一个空图标
     */
    public static ImageIcon getNullImageIcon(ImageIcon image)
    {
        if (image == null || !checkIcon(image))
        {
            return null;
        }
        // The blank icon copies only the source's size, not its pixels.
        return getNullImageIcon(image.getIconWidth(), image.getIconHeight());
    }

    /**
     * 获得通过自动缩放之后的GIF图片<br>
     * 
     * @param imageFile File
     * @return 一个图标工具类
     */
    public static ImageIconInfo getScalGifImage(File imageFile, Dimension containsSize)
    {
        if (imageFile == null || !imageFile.exists())
        {
            return null;
        }
        try
        {
            // The whole file is read into memory first, and the byte overload then decodes it from
            // a ByteArrayInputStream.
            return getScalGifImage(FileUtils.file2Bytes(imageFile), containsSize);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得通过自动缩放之后的GIF图片<br>
     * 
     * @param iStream 输入流
     * @param containsSize 容纳尺寸
     * @return 一个图标工具类
     */
    public static ImageIconInfo getScalGifImage(InputStream iStream, Dimension containsSize)
    {
        if (iStream == null)
        {
            return null;
        }
        GifDecoder decoder = new GifDecoder();
        // A decode failure returns null rather than an empty result.
        if (decoder.read(iStream) != 0)
        {
            return null;
        }
        // 取得新的图標
        ImageIconInfo result = new ImageIconInfo();
        List<GifFrame> gifFrames = decoder.getGifFramList();
        if (gifFrames == null || gifFrames.isEmpty())
        {
            return null;
        }

        // The first frame stands for the whole GIF, both for the size test and as the still icon.
        BufferedImage frame = gifFrames.get(0).image;

        {
            // 第一步 图片大小检查
            // 长宽尺寸没有指定
            // 当前大小合适
            if (containsSize == null || (frame.getWidth() <= containsSize.width && frame.getHeight() <= containsSize.height))
            {
                // 图片仅仅有一侦
                if (gifFrames.size() == 1)
                {
                    // With one frame, both fields hold plain ImageIcons of it, each a separate
                    // icon over the same BufferedImage.
                    result.gifIcon = new ImageIcon(frame);
                    result.imgIcon = new ImageIcon(frame);
                }
                else {
                    // GIF图片 有多帧
                    result.gifIcon = new GifIcon(gifFrames);
                    // With several frames, gifIcon animates all of them unscaled while imgIcon
                    // shows the first frame.
                    result.imgIcon = new ImageIcon(frame);
                }

                return result;
            }
        }

        {
            // 第二步 图片有缩放和截取操作
            // 当前大小不合适
            // 缩放首帧作为静态图标
            result.imgIcon = getScalImage(frame, containsSize.width, containsSize.height);
            // 多帧时对每一侦图片都进行缩放
            if (gifFrames.size() != 1)
            {
                // 对每一侦都进行缩放操作
                BufferedImage scalImage = null;
                // Each frame is square-cropped from its centre and then stretched to containsSize.
                // The new image replaces the old one inside the decoder's own GifFrame objects. A
                // frame whose result fails checkImage keeps its original image.
                for (GifFrame gifffc : gifFrames)
                {
                    if (gifffc == null)
                    {
                        continue;
                    }
                    if (gifffc.image == null)
                    {
                        continue;
                    }

                    if (containsSize == null)
                    {
                        // 不缩放 不截取
                        scalImage = gifffc.image;
                    }
                    else {
                        // 缩放 截取 进行相应的操作
                        scalImage = (BufferedImage) getScaledImage(gifffc.image, containsSize.width, containsSize.height);
                    }

                    if (!checkImage(scalImage))
                    {
                        continue;
                    }

                    // 缩放之后 大小适合 则进行赋值操作
                    gifffc.image = scalImage;

                }
                // GifIcon is built from the same list the decoder returned, now holding the scaled
                // frames.
                result.gifIcon = new GifIcon(gifFrames);
            }
            else {
                // 只有一帧 直接做为单显的GIF
                result.gifIcon = result.imgIcon;
            }
        }

        return result;
    }

    /**
     * 获得通过自动缩放之后的GIF图片<br>
     * 
     * @param imageFileData byte[]
     * @return 一个图标工具类
     */
    public static ImageIconInfo getScalGifImage(byte[] imageFileData, Dimension containsSize)
    {
        return imageFileData == null || imageFileData.length <= 0 ? null
                : getScalGifImage(new ByteArrayInputStream(imageFileData), containsSize);
    }

    /**
     * <p>getScalImage.</p>
     * 
     * @param rawImage a {@link java.awt.Image} object.
     * @param nWidth a int.
     * @param nHeight a int.
     * @return a T object.
     */
    public static <T extends Icon> T getScalImage(Image rawImage, int nWidth, int nHeight)
    {
        ImageIcon result = null;
        if (rawImage != null && checkImage(rawImage))
        {
            try
            {
                // getScaledInstance stretches to exactly nWidth by nHeight without keeping the
                // aspect ratio. SCALE_SMOOTH favours quality over speed.
                Image cacheImage = rawImage.getScaledInstance(nWidth, nHeight, Image.SCALE_SMOOTH);
                result = new ImageIcon(cacheImage);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
        return (T) result;
    }

    /**
     * 获得通过自动缩放之后的图片<br>
     * 
     * @param nWidth 宽度
     * @param nHeight 高度
     * @param rawImageIcon ImageIcon
     * @return 一个图标
     */
    public static <T extends Icon> T getScalImage(ImageIcon rawImageIcon, int nWidth, int nHeight)
    {

        // The icon itself is the default result. It is replaced by a scaled copy only when it is
        // larger than the target in either direction, so equal or smaller icons are never
        // enlarged.
        T result = (T) rawImageIcon;
        if (rawImageIcon == null)
        {
            result = null;
            rawImageIcon = null;
        }
        else if (!checkIcon(rawImageIcon))
        {
            result = null;
            rawImageIcon = null;
        }
        else if (rawImageIcon.getIconWidth() > nWidth || rawImageIcon.getIconHeight() > nHeight)
        {
            result = getScalImage(rawImageIcon.getImage(), nWidth, nHeight);
        }
        return result;
    }

    /**
     * 获得通过自动缩放之后的图片<br>
     * 
     * @param image Image
     * @param width 宽度
     * @param height 高度
     * @return 一个图标
     */
    public static Image getScaledImage(Image image, int width, int height)
    {
        return getScaledImage(image, width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * 获得通过自动缩放之后的图片<br>
     * 
     * @param image Image
     * @param width 宽度
     * @param height 高度
     * @param nColorType 颜色类型
     * @return 一个图标
     */
    public static Image getScaledImage(Image image, int width, int height, int nColorType)
    {

        // The source is first cut to the centred square on its shorter side, and that square is
        // stretched to width by height. For a 300x200 image and a 64x64 target, the middle 200x200
        // is scaled down by bilinear interpolation.
        Image scaledImage = cropToSquare(image);
        BufferedImage resizedImage = new BufferedImage(width, height, nColorType).getSubimage(0, 0, width, height);
        Graphics2D g2d = resizedImage.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2d.setBackground(Color.WHITE); // 设置背景色为白色
        g2d.drawImage(scaledImage, 0, 0, width, height, null);
        g2d.dispose();
        return resizedImage;
    }

    /**
     * 获得通过自动缩放之后的图片<br>
     * 
     * @param path 路径
     * @param nWidth 宽度
     * @param nHeight 高度
     * @return 一个图标
     */
    public static ImageIcon getScaledImage(String path, int nWidth, int nHeight)
    {

        ImageIcon pic = null;
        GifDecoder gdd = new GifDecoder();
        // The decoder reports an error for anything that is not a readable GIF. The else branch
        // then handles the path as an ordinary image.
        gdd.read(path);

        if (!gdd.err())
        {

            int pcount = gdd.getFrameCount();
            AnimatedGifEncoder age = new AnimatedGifEncoder();
            // The encoder starts with the source's GIF version string, so the output keeps the
            // same header.
            age.start(gdd.gifVersion);
            // The background colour becomes the transparent colour when the disposal code is 2,
            // which means restore to background, or when the source is a GIF89a file.
            if (gdd.dispose == 2)
            {
                age.setTransparent(new Color(gdd.bgColor));
            }
            else if (gdd.gifVersion.equals("GIF89a"))
            {
                age.setTransparent(new Color(gdd.bgColor));
            }

            // The loop count and each frame's delay are copied, so the animation plays at the same
            // speed and repeats the same number of times.
            age.setRepeat(gdd.getLoopCount());

            for (int i = 0; i < pcount; i++)
            {
                BufferedImage bimt = gdd.getFrame(i);
                // Each frame is stretched to nWidth by nHeight without cropping, using the frame's
                // own image type.
                BufferedImage bimtt = new BufferedImage(nWidth, nHeight, bimt.getType());
                bimtt.getGraphics().drawImage(bimt, 0, 0, nWidth, nHeight, null);
                age.setDelay(gdd.getDelay(i));
                age.addFrame(bimtt);
            }
            pic = age.finish();

            // A single frame goes through the square-crop scaler like any other still image; an
            // animation keeps the frames it was encoded with.
            if (pcount <= 1)
            {
                Image src = pic.getImage();
                src = getScaledImage(src, nWidth, nHeight);
                pic = new ImageIcon(src);
            }

        }
        else
        {
            // The fallback loads the path through createImageIcon and then square-crops and scales
            // it. If the load fails, pic stays null.
            ImageIcon rawImageIcon = createImageIcon(path);
            if (rawImageIcon != null)
            {
                Image rawImage = rawImageIcon.getImage();
                rawImage = getScaledImage(rawImage, nWidth, nHeight);
                pic = new ImageIcon(rawImage);
            }
        }
        return pic;
    }

    /**
     * <p>getWindowIconList.</p>
     * 
     * @param rawImage a {@link java.awt.Image} object.
     * @return Return a List object.
     */
    public static List<Image> getWindowIconList(Image rawImage)
    {
        if (!checkImage(rawImage))
        {
            return new ArrayList<Image>();
        }
        // The image is turned into a BufferedImage once, so the five scalings do not each convert
        // the Toolkit image again.
        rawImage = getBufferedImage(rawImage);
        // These sizes match common window and taskbar icon sizes. Each is a centre square crop of
        // the source, so a non-square image loses its edges.
        return ListUtils.makeList(getScaledImage(rawImage, 16, 16),
                getScaledImage(rawImage, 32, 32),
                getScaledImage(rawImage, 48, 48),
                getScaledImage(rawImage, 64, 64),
                getScaledImage(rawImage, 256, 256));
    }

    /**
     * <p>getWindowIconList.</p>
     * 
     * @param rawIcon a {@link javax.swing.Icon} object.
     * @return Return a List object.
     */
    public static List<Image> getWindowIconList(Icon rawIcon)
    {
        if (!checkIcon(rawIcon))
        {
            return new ArrayList<Image>();
        }
        // The cast means that checkIcon passing is not enough. An Icon that is not an ImageIcon
        // throws a ClassCastException here.
        ImageIcon rawImageIcon = (ImageIcon) rawIcon;
        return getWindowIconList(rawImageIcon.getImage());
    }

    /**
     * <p>imageToBytes.</p>
     * 
     * @param img a {@link java.awt.Image} object.
     * @param imageType a {@link java.lang.String} object.
     * @return an array of {@link byte} objects.
     */
    public static byte[] imageToBytes(Image img, String imageType)
    {
        // The Image is converted to an ARGB BufferedImage before encoding.
        return img == null || !checkImage(img) ? new byte[0] : imageToBytes(getBufferedImage(img), imageType);
    }

    /**
     * <p>imageToBytes.</p>
     * 
     * @param bufferedImage a {@link java.awt.image.BufferedImage} object.
     * @param imageType a {@link java.lang.String} object.
     * @return an array of {@link byte} objects.
     */
    public static byte[] imageToBytes(BufferedImage bufferedImage, String imageType)
    {
        if (bufferedImage == null || !checkImage(bufferedImage))
        {
            return new byte[0];
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        try
        {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // ImageIO.write returns false when no writer exists for the format name. That case
            // returns an empty array, as invalid input and caught errors do, so callers never get
            // null.
            if (!ImageIO.write(bufferedImage, imageType, byteArrayOutputStream))
            {
                return new byte[0];
            }
            return byteArrayOutputStream.toByteArray();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (byteArrayOutputStream != null)
            {
                try
                {
                    byteArrayOutputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return new byte[0];
    }

    /**
     * <p>imageToBytes.</p>
     * 
     * @param img a {@link javax.swing.ImageIcon} object.
     * @param imageType a {@link java.lang.String} object.
     * @return an array of {@link byte} objects.
     */
    public static byte[] imageToBytes(ImageIcon img, String imageType)
    {
        return img == null || !checkIcon(img) ? new byte[0] : imageToBytes(img.getImage(), imageType);
    }

    /**
     * 载入图片文件
     * 
     * @param img Image
     * @return a boolean.
     */
    public static boolean loadImage(final Image img)
    {
        // A wait time of 0 lets MediaTracker.waitForID block until the image finishes loading or
        // fails, with no time limit.
        return loadImage(img, 0);
    }

    /**
     * 载入图片文件，通过标志定义的不同，采用的方式也不一样
     * 
     * @param img Image
     * @param waitTime 读取超时时间
     * @return a boolean.
     */
    public static boolean loadImage(final Image img, int waitTime)
    {
        boolean bStatus = false;
        if (img == null)
        {
            return bStatus;
        }
        // create tracker if necessary
        MediaTracker tracker = getMediaTracker();
        // Adding the image, waiting and removing it all happen under the tracker's lock. This
        // keeps concurrent loads from interleaving their ids on the shared tracker.
        synchronized (tracker)
        {
            int id = nextImageId();
            tracker.addImage(img, id);
            long imageLoadTimeout = waitTime;
            try
            {
                // waitForID returns true only when the image loaded completely. An error, an abort
                // or a timeout gives false, which callers such as getImageFromURL treat as a
                // failed load.
                bStatus = tracker.waitForID(id, imageLoadTimeout);
            }
            catch (InterruptedException e)
            {
                System.out.println("INTERRUPTED while loading Image");
            }
            // The status is read without starting a new load, and the image is then removed. This
            // keeps the tracker from holding on to every image that has ever been loaded.
            tracker.statusID(id, false);
            tracker.removeImage(img, id);
        }
        return bStatus;
    }

    /**
     * <p>main.</p>
     * 
     * @param args an array of {@link java.lang.String} objects.
     * @throws java.lang.Throwable if any.
     */
    public static void main(String[] args) throws Throwable
    {
        GM_PATH = "C:\\Program Files\\GraphicsMagick-1.3.21-Q16";
        File file = new File("C:/4.jpg");
        GraphicsUtils.getJPGOrientation(file);
        ImageIcon imgIcon = GraphicsUtils.getJPGFromFile(file);
        File newFile = new File("C:/new.png");
        GraphicsUtils.saveJPGImage(imgIcon.getImage(), 300, 200, newFile, 6);

    }

    /**
     * GIF loop count value.
     * 0 - loop forever, 1 one time, etc...
     * 
     * @param imgsIcon a {@link javax.swing.ImageIcon} object.
     * @param repeat a int.
     * @param delay a int.
     * @return a {@link javax.swing.ImageIcon} object.
     */
    public static ImageIcon makeGifImageIcon(final int repeat, final int delay, final ImageIcon... imgsIcon)
    {
        if (imgsIcon == null || imgsIcon.length == 0)
        {
            return null;
        }
        // A negative repeat is clamped to 0. For the encoder 0 means loop forever, so a negative
        // value also loops forever.
        final int loop = Math.max(repeat, 0);
        final AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start();
        encoder.setRepeat(loop); // 0:loop forever 1:loop once etc ...
        // Black is the transparent colour, so black pixels in any frame become see-through in the
        // output.
        encoder.setTransparent(Color.black);
        for (ImageIcon imgIcon : imgsIcon)
        {
            // Icons that are null or of unknown size are skipped. The others become frames in
            // argument order, each with the same delay.
            if (!checkIcon(imgIcon))
            {
                continue;
            }
            encoder.setDelay(delay);
            encoder.addFrame(getBufferedImage(imgIcon));
        }
        return encoder.finish();
    }

    /** Constant <code>MEDIA_TRACKER_KEY</code> */

    private static final Object MEDIA_TRACKER_KEY = new StringBuilder("GRAPHICS_TRACKER_KEY");

    /** Stands where sun.awt.AppContext was: that class is not exported to this code on Java 9+. */
    private static final Map<Object, Object> APP_CONTEXT = new java.util.HashMap<Object, Object>();

    /**
     * Get shared MediaTracker instance
     */
    private static MediaTracker getMediaTracker()
    {
        // There is one tracker, stored under a private key object so no other code can collide
        // with it. The anonymous Component exists only because MediaTracker requires one.
        final Map<Object, Object> appContext = APP_CONTEXT;
        MediaTracker mediaTracker = null;
        // The lock order is the map, then tracker, matching the tracker lock taken in
        // nextImageId and loadImage.
        synchronized (appContext)
        {
            // The tracker is created on first use and stored, so every later call returns the same
            // instance.
            mediaTracker = (MediaTracker) appContext.get(MEDIA_TRACKER_KEY);
            if (mediaTracker == null)
            {
                Component component = new Component() // tmp component for
                                                      // MediaTracker
                {
                    private static final long serialVersionUID = 6681044791176116170L;
                };
                mediaTracker = new MediaTracker(component);
                appContext.put(MEDIA_TRACKER_KEY, mediaTracker);
            }
        }
        return mediaTracker;
    }

    /**
     * 返回下一个图片ID
     */
    private static int nextImageId()
    {
        final MediaTracker mediaTracker = getMediaTracker();
        synchronized (mediaTracker) // can not sync on global lock here
                                    // because media tracker can be global object
        {
            // Ids count up by one from 1, and each load uses a fresh one, so two loads never share
            // an id.
            return ++lastImageId;
        }
    }

    /**
     * 获取完整图片的中心部分
     * 
     * @param image 要处理的图片
     * @return 中心位置图片
     */
    private static Image cropToSquare(Image image)
    {
        // ImageIcon is used here to learn the size. For a Toolkit image it waits for the load
        // before the dimensions are read.
        ImageIcon iconTmp = new ImageIcon(image);
        int picW = iconTmp.getIconWidth();
        int picH = iconTmp.getIconHeight();
        int[] pixels = null;
        PixelGrabber pg = null;
        // The longer side is trimmed equally from both ends. A 200x300 image drops 100 rows and
        // keeps rows 50 to 249. A 300x200 image keeps columns 50 to 249, giving a 200x200 square.
        if (picH > picW)
        {
            int diff = picH - picW;
            int y0 = diff / 2;
            pixels = new int[picW * (picH - diff)];
            pg = new PixelGrabber(image, 0, y0, picW, picH - diff, pixels, 0, picW);
            picH = picH - diff;
        }
        else if (picW > picH)
        {
            int diff = picW - picH;
            int x0 = diff / 2;
            pixels = new int[picH * (picW - diff)];
            pg = new PixelGrabber(image, x0, 0, picW - diff, picH, pixels, 0, picW - diff);
            picW = picW - diff;
        }
        else
        {
            pixels = new int[picW * picH];
            pg = new PixelGrabber(image, 0, 0, picW, picH, pixels, 0, picW);
        }
        try
        {
            // grabPixels blocks until the region is copied into pixels in the default ARGB layout.
            // If interrupted, the array may be only partly filled.
            pg.grabPixels();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        // The square pixels are wrapped in a MemoryImageSource with scan width picW, so the result
        // is a new Toolkit image, not a BufferedImage.
        MemoryImageSource mis = new MemoryImageSource(picW, picH, pixels, 0, picW);
        mis.setAnimated(true);
        return Toolkit.getDefaultToolkit().createImage(mis);
    }

    /**
     * 操作图像的透明度以达到图像变暗的效果
     * 
     * @param imgIcon 图像
     * @param ratio 变暗的比例 0 - 1.0f
     * @return 一个图标
     */
    public static Image operateImage(final ImageIcon imgIcon, float ratio)
    {
        if (imgIcon == null)
        {
            return null;
        }
        // 变色系数只能在0 - 1.0 之间
        if ((ratio > 1.0f) || (ratio < 0.0f))
        {
            // Ratios outside 0 to 1 return null instead of being clamped.
            return null;
        }
        // 获取原始图像的宽度和高度
        int picW = imgIcon.getIconWidth();
        int picH = imgIcon.getIconHeight();
        // 创建一个用于转换的像素数组
        int[] pixels = new int[picW * picH];
        // 重新绘制图像
        PixelGrabber pg = new PixelGrabber(imgIcon.getImage(), 0, 0, picW, picH, pixels, 0, picW);
        try
        {
            pg.grabPixels();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        // 对图像的每一个像素点的色值进行转换
        for (int i = 0; i < pixels.length; i++)
        {
            // Each pixel is in the default ARGB int layout. Only the red, green and blue bytes are
            // scaled, so transparency is kept. With ratio 0.5, 0xFF804020 becomes 0xFF402010.
            int a = (pixels[i] >> 24) & 0xff;
            int r = (pixels[i] >> 16) & 0xff;
            int g = (pixels[i] >> 8) & 0xff;
            int b = pixels[i] & 0xff;
            r = (int) (r * ratio);
            g = (int) (g * ratio);
            b = (int) (b * ratio);
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        // 产生新的图像
        MemoryImageSource mis = new MemoryImageSource(picW, picH, pixels, 0, picW);
        mis.setAnimated(true);
        return Toolkit.getDefaultToolkit().createImage(mis);
    }

    /**
     * 指定图片的宽度和高度
     * 
     * @param img 源图片
     * @param newW 新图片的宽度
     * @param newH 新图片的高度
     * @return 新图片
     */
    public static BufferedImage resizeImage(BufferedImage img, int newW, int newH)
    {
        int w = img.getWidth();
        int h = img.getHeight();
        // The result is always ABGR, whatever the source type. The whole source is stretched to
        // newW by newH without keeping the aspect ratio.
        BufferedImage result = createImage(newW, newH, img.getColorModel().getTransparency());
        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, 0, 0, newW, newH, 0, 0, w, h, null);
        g.dispose();
        return result;
    }

    /**
     * 旋转图片为指定的角度
     * 
     * @param src BufferedImage 源图片
     * @param angel 旋转角度
     * @return the BufferedImage
     */
    public static BufferedImage rotateImage(final BufferedImage src, final int angel)
    {
        int src_width = src.getWidth(null);
        int src_height = src.getHeight(null);
        // 计算旋转后图片的尺寸
        Rectangle rect_des = CalcRotatedSize(new Rectangle(new Dimension(src_width, src_height)), angel);

        // The canvas is TYPE_INT_RGB, so the corners outside the rotated picture are black rather
        // than transparent.
        BufferedImage res = new BufferedImage(rect_des.width, rect_des.height, BufferedImage.TYPE_INT_RGB);

        Graphics2D g2 = res.createGraphics();
        // transform
        g2.translate((rect_des.width - src_width) / 2, (rect_des.height - src_height) / 2);
        // The canvas is first shifted so the source sits centred in it, then rotated about the
        // source's centre. For a 200x100 image at 90 degrees the canvas is 100x200, the shift is
        // (-50, 50), and the corners land at (100, 0) and (0, 200), filling it exactly.
        g2.rotate(Math.toRadians(angel), src_width / 2, src_height / 2);

        g2.drawImage(src, null, null);
        g2.dispose();
        return res;
    }

    /**
     * <p>rotateImageByOrientation.</p>
     * 
     * @param src a {@link java.awt.image.BufferedImage} object.
     * @param orientation a int.
     * @return a {@link java.awt.image.BufferedImage} object.
     */
    public static BufferedImage rotateImageByOrientation(BufferedImage src, final int orientation)
    {
        // EXIF orientation 3 turns the image 180 degrees, 6 turns it 90 degrees clockwise and 8
        // turns it 270. Values other than 3 to 8, including 0 from getJPGOrientation, return the
        // same src object.
        switch (orientation)
        {
            case 1:
                break;
            case 2:
                break;
            case 3:
                src = GraphicsUtils.rotateImage(src, 180);
                break;
            case 4:
                src = GraphicsUtils.rotateImage(src, 180);
                break;
            case 5:
                src = GraphicsUtils.rotateImage(src, 270);
                break;
            case 6:
                src = GraphicsUtils.rotateImage(src, 90);
                break;
            case 7:
                src = GraphicsUtils.rotateImage(src, 90);
                break;
            case 8:
                src = GraphicsUtils.rotateImage(src, 270);
                break;
        }
        return src;
    }

    /**
     * 保存图片。
     * 
     * @param strFilePath 文件本地路径
     * @param strName 文件名称
     * @param width 压缩宽度
     * @param height 压缩高度
     * @param img 保存的图片
     * @return Return a Image object.
     */
    public static Image savaImage(
            final String strFilePath,
            final String strName,
            final int width,
            final int height,
            final Image img)
    {
        Image compressionImage = img;
        try
        {
            ImageIcon originalImageIcon = new ImageIcon(img);
            // The image is rescaled only when its size differs. getScaledImage centre-crops to a
            // square before stretching, so a target with another aspect ratio is distorted rather
            // than letterboxed.
            if (originalImageIcon.getIconWidth() != width || originalImageIcon.getIconHeight() != height)
            {
                compressionImage = getScaledImage(img, width, height);
            }
            File localfileDir = FileUtils.getReadAndWriterFile(strFilePath);
            // The directory is created before the file is written. mkdirs returns false when it
            // already exists, and that is ignored.
            localfileDir.mkdirs();
            File localfile = FileUtils.getReadAndWriterFile(strFilePath + File.separator + strName);
            ImageIcon output = new ImageIcon(compressionImage);
            // The bytes are always PNG from getImageData, whatever extension strName has.
            FileUtils.bytes2File(getImageData(output), localfile);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On a failure the caller gets null. A file may already have been created or partly
            // written.
            compressionImage = null;
        }
        return compressionImage;
    }

    /**
     * 保存图片。
     * 
     * @param strFilePath 文件本地路径
     * @param strName 文件名称
     * @param ic 图片对象
     */
    public static void savaImage(final String strFilePath, final String strName, final ImageIcon ic)
    {
        // The icon's own width and height are passed, so no scaling happens and the image is only
        // written out as PNG.
        savaImage(strFilePath, strName, ic.getIconWidth(), ic.getIconHeight(), ic.getImage());
    }

    /**
     * <p>saveImage.</p>
     * 
     * @param image a {@link java.awt.image.BufferedImage} object.
     * @param formatName a {@link java.lang.String} object.
     * @param outputFile a {@link java.io.File} object.
     * @return Return a boolean object.
     */
    public static boolean saveImage(BufferedImage image, String formatName, File outputFile)
    {
        boolean saveStatus = false;
        try
        {
            // ImageIO.write returns false when no writer matches formatName. Exceptions are caught
            // too, so the result is false without an exception reaching the caller.
            saveStatus = ImageIO.write(image, formatName, outputFile);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return saveStatus;
    }

    /**
     * <p>saveImage.</p>
     * 
     * @param image a {@link java.awt.image.BufferedImage} object.
     * @param formatName a {@link java.lang.String} object.
     * @param outputFile a {@link java.lang.String} object.
     * @return Return a boolean object.
     */
    public static boolean saveImage(BufferedImage image, String formatName, String outputFile)
    {
        return saveImage(image, formatName, new File(outputFile));
    }

    /**
     * <p>saveImage.</p>
     * 
     * @param image a {@link javax.swing.ImageIcon} object.
     * @param formatName a {@link java.lang.String} object.
     * @param outputFile a {@link java.io.File} object.
     * @return Return a boolean object.
     */
    public static boolean saveImage(ImageIcon image, String formatName, File outputFile)
    {
        // getBufferedImage returns null for a bad icon. ImageIO.write then throws, and that is
        // caught, so the result is false.
        return saveImage(getBufferedImage(image), formatName, outputFile);
    }

    /**
     * <p>saveImage.</p>
     * 
     * @param image a {@link javax.swing.ImageIcon} object.
     * @param formatName a {@link java.lang.String} object.
     * @param outputFile a {@link java.lang.String} object.
     * @return Return a boolean object.
     */
    public static boolean saveImage(ImageIcon image, String formatName, String outputFile)
    {
        return saveImage(image, formatName, new File(outputFile));
    }

    /** Constant <code>GM_PATH</code> */
    public static String GM_PATH = null;

    /**
     * The cast means only a BufferedImage works here. Any other Image throws a ClassCastException,
     * which is caught, and null is returned.
     */
    public static Image saveJPGImage(final Image image, int wPx, int hPx, final File newPicFile, int orientation)
    {
        BufferedImage newImage = null;
        try
        {
            // 旋转图片
            newImage = rotateImageByOrientation((BufferedImage) image, orientation);
            // 缩放图片
            MathUtils.Size sourceSize = new MathUtils.Size(newImage.getWidth(), newImage.getHeight());
            MathUtils.Size desSize = new MathUtils.Size(wPx, hPx);
            float mix = 0.5f;
            // The target size is computed by MathUtils from the rotated size, the requested size
            // and the 0.5 factor.
            MathUtils.Size newSize = MathUtils.getScaledSize(sourceSize, desSize, mix);
            IMOperation op = new IMOperation();
            op.addImage();

            // The first addImage is the input placeholder and the second the output. The "^"
            // geometry flag resizes so that the image fills the given size, with neither side
            // smaller than it.
            op.resize(newSize.width, newSize.height, "^");
            op.addImage();
            // In im4java the true argument selects GraphicsMagick rather than ImageMagick.
            // GM_PATH, when set, tells the command where to find the executable.
            ConvertCmd convert = new ConvertCmd(true);
            if (!StringUtils.isEmpty(GM_PATH))
            {
                convert.setSearchPath(GM_PATH);
            }
            // 执行转换命令
            convert.run(op, newImage, newPicFile.getAbsolutePath());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            newImage = null;
        }
        // The returned image is the rotated one, not the resized output. The resized result exists
        // only in newPicFile.
        return newImage;
    }

    /**
     * 把源文件按照指定大小保存到目标中
     * 
     * @param strSrcFileFullName 源文件完整路径
     * @param strSrcFilePath 目标文件目录（直接与目标文件名拼接）
     * @param strDstFileFullName 目标文件名称
     * @param width 压缩宽度
     * @param height 压缩高度
     */
    public static void saveScaledImage(
            final String strSrcFileFullName,
            final String strSrcFilePath,
            final String strDstFileFullName,
            final int width,
            final int height)
    {
        GifDecoder gdd = new GifDecoder();
        gdd.read(strSrcFileFullName);
        // The directory and file name are joined directly, with no separator added, so
        // strSrcFilePath must end with one.
        File pathFile = new File(strSrcFilePath + strDstFileFullName);
        // 删除历史文件
        pathFile.delete();
        // 判断文件是否是动画
        if (!gdd.err())
        {
            // 是动画保存到目标文件
            int pcount = gdd.getFrameCount();
            AnimatedGifEncoder age = new AnimatedGifEncoder();
            // Frames are written straight to the target file, keeping the source's version,
            // transparent colour, loop count and per-frame delays as getScaledImage(String, int,
            // int) does.
            age.startFile(strSrcFilePath + strDstFileFullName, gdd.gifVersion);
            if (gdd.dispose == 2)
            {
                age.setTransparent(new Color(gdd.bgColor));
            }
            else if (gdd.gifVersion.equals("GIF89a"))
            {
                age.setTransparent(new Color(gdd.bgColor));
            }
            age.setRepeat(gdd.getLoopCount());
            for (int i = 0; i < pcount; i++)
            {
                BufferedImage bimt = gdd.getFrame(i);
                // Each frame is stretched to exactly width by height without cropping, unlike the
                // non-GIF branch.
                BufferedImage bimtt = new BufferedImage(width, height, bimt.getType());
                bimtt.getGraphics().drawImage(bimt, 0, 0, width, height, null);
                age.setDelay(gdd.getDelay(i));
                age.addFrame(bimtt);
            }
            age.finish();
        }
        else
        {
            // not a gif image
            Image originalImage = new ImageIcon(FileUtils.file2Bytes(new File(strSrcFileFullName))).getImage();
            // savaImage centre-crops and scales the image to width by height and writes it as PNG
            // under the same directory and name.
            savaImage(strSrcFilePath, strDstFileFullName, width, height, originalImage);

        }
    }

    /**
     * <p>ImageIconInfo class.</p>
     * 返回信息
     */
    public static class ImageIconInfo
    {
        /**
         * imgIcon holds a still image of the first frame. gifIcon holds either the animated
         * GifIcon or, for single-frame input, a plain icon of that frame.
         */
        public Icon imgIcon = null;
        public Icon gifIcon = null;
    }

}
