package com.lordator.common.gui.old.gif.creade;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;

/**
 * GIF动画编码: start, 多次 addFrame, finish; 颜色量化和LZW压缩由 javax.imageio 的GIF写入器完成
 */
public class AnimatedGifEncoder {

	private static final String IMAGE_FORMAT = "javax_imageio_gif_image_1.0";

	private ImageWriter writer = null;
	private ImageOutputStream ios = null;
	private ByteArrayOutputStream bytes = null;
	private String fileName = null;
	/** 1/100秒 */
	private int delay = 0;
	/** -1 不循环, 0 无限循环, 其它为次数 */
	private int repeat = -1;
	private Color transparent = null;
	private boolean firstFrame = true;

	/**
	 * 开始编码到内存, finish 时返回图标
	 */
	public boolean start() {
		return start((String) null);
	}

	/**
	 * @param version 原图的版本; 写入器按所用的扩展自己决定版本(GIF89a)
	 */
	public boolean start(String version) {
		try {
			bytes = new ByteArrayOutputStream();
			ios = ImageIO.createImageOutputStream(bytes);
			writer = ImageIO.getImageWritersByFormatName("gif").next();
			writer.setOutput(ios);
			writer.prepareWriteSequence(null);
			firstFrame = true;
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			writer = null;
			return false;
		}
	}

	/**
	 * 编码完成后同时写入文件
	 */
	public boolean startFile(String file, String version) {
		fileName = file;
		return start(version);
	}

	public void setDelay(int ms) {
		delay = Math.round(ms / 10.0f);
	}

	public void setRepeat(int iter) {
		if (iter >= 0) {
			repeat = iter;
		}
	}

	/**
	 * 与此颜色相同的像素写成透明
	 */
	public void setTransparent(Color color) {
		transparent = color;
	}

	public boolean addFrame(BufferedImage image) {
		if (writer == null || image == null) {
			return false;
		}
		try {
			BufferedImage frame = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
			frame.getGraphics().drawImage(image, 0, 0, null);
			if (transparent != null) {
				int rgb = transparent.getRGB() & 0xffffff;
				for (int y = 0; y < frame.getHeight(); y++) {
					for (int x = 0; x < frame.getWidth(); x++) {
						if ((frame.getRGB(x, y) & 0xffffff) == rgb) {
							frame.setRGB(x, y, 0);
						}
					}
				}
			}
			IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(frame), null);
			IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(IMAGE_FORMAT);
			// the default node already holds the transparency found in the frame
			IIOMetadataNode gce = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
			gce.setAttribute("disposalMethod", transparent == null ? "none" : "restoreToBackgroundColor");
			gce.setAttribute("delayTime", String.valueOf(delay));
			if (firstFrame && repeat >= 0) {
				IIOMetadataNode apps = new IIOMetadataNode("ApplicationExtensions");
				IIOMetadataNode app = new IIOMetadataNode("ApplicationExtension");
				app.setAttribute("applicationID", "NETSCAPE");
				app.setAttribute("authenticationCode", "2.0");
				app.setUserObject(new byte[] { 1, (byte) (repeat & 0xff), (byte) ((repeat >> 8) & 0xff) });
				apps.appendChild(app);
				root.appendChild(apps);
			}
			meta.mergeTree(IMAGE_FORMAT, root);
			writer.writeToSequence(new IIOImage(frame, null, meta), null);
			firstFrame = false;
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * @return 编码好的GIF图标, 失败时为null
	 */
	public ImageIcon finish() {
		if (writer == null) {
			return null;
		}
		try {
			writer.endWriteSequence();
			ios.close();
			byte[] data = bytes.toByteArray();
			if (fileName != null) {
				try (OutputStream out = new FileOutputStream(fileName)) {
					out.write(data);
				}
			}
			return new ImageIcon(data);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			writer.dispose();
			writer = null;
		}
	}
}
