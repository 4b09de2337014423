package com.lordator.common.gui.old.gif.creade;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Node;

/**
 * GIF解码: 读出每一帧合成后的完整画面(TYPE_INT_ARGB)和延时, 由 javax.imageio 解析数据
 */
public class GifDecoder {

	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	public static final int STATUS_OPEN_ERROR = 2;

	/** "GIF87a" 或 "GIF89a" */
	public String gifVersion = null;
	/** 最后一帧的处置方式: 0,1 保留; 2 恢复背景; 3 恢复前一画面 */
	public int dispose = 0;
	/** 背景色 RGB */
	public int bgColor = 0;

	private int status = STATUS_OK;
	private int width = 0;
	private int height = 0;
	/** 0 为无限循环; 没有循环扩展时为1 */
	private int loopCount = 1;
	private List<GifFrame> frames = new ArrayList<GifFrame>();

	public static class GifFrame {
		public BufferedImage image;
		/** 毫秒 */
		public int delay;

		public GifFrame(BufferedImage image, int delay) {
			this.image = image;
			this.delay = delay;
		}
	}

	/**
	 * 读取文件路径或URL(含"://")
	 */
	public int read(String name) {
		try {
			return read(name.contains("://") ? new URL(name).openStream() : new FileInputStream(name.trim()));
		} catch (IOException e) {
			return status = STATUS_OPEN_ERROR;
		}
	}

	/**
	 * 读完后关闭流
	 * 
	 * @return STATUS_OK 为成功
	 */
	public int read(InputStream is) {
		status = STATUS_OK;
		frames = new ArrayList<GifFrame>();
		loopCount = 1;
		if (is == null) {
			return status = STATUS_OPEN_ERROR;
		}
		ImageReader reader = null;
		try (InputStream in = is; ImageInputStream iis = ImageIO.createImageInputStream(in)) {
			Iterator<ImageReader> readers = iis == null ? null : ImageIO.getImageReaders(iis);
			if (readers == null || !readers.hasNext()) {
				return status = STATUS_FORMAT_ERROR;
			}
			reader = readers.next();
			if (!"gif".equalsIgnoreCase(reader.getFormatName())) {
				return status = STATUS_FORMAT_ERROR;
			}
			reader.setInput(iis, false);
			readStream((IIOMetadataNode) reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"));
			BufferedImage canvas = null;
			BufferedImage restore = null;
			int lastDispose = 0;
			int[] lastRect = null;
			int count = reader.getNumImages(true);
			for (int i = 0; i < count; i++) {
				BufferedImage image = reader.read(i);
				IIOMetadataNode meta = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
				IIOMetadataNode desc = child(meta, "ImageDescriptor");
				int[] rect = { intAttr(desc, "imageLeftPosition"), intAttr(desc, "imageTopPosition"), image.getWidth(), image.getHeight() };
				if (canvas == null) {
					width = Math.max(width, image.getWidth() + rect[0]);
					height = Math.max(height, image.getHeight() + rect[1]);
					canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				}
				Graphics2D g = canvas.createGraphics();
				// apply the previous frame's disposal before drawing this one
				if (lastDispose == 2) {
					g.setComposite(AlphaComposite.Clear);
					g.fillRect(lastRect[0], lastRect[1], lastRect[2], lastRect[3]);
					g.setComposite(AlphaComposite.SrcOver);
				} else if (lastDispose == 3 && restore != null) {
					g.setComposite(AlphaComposite.Src);
					g.drawImage(restore, 0, 0, null);
					g.setComposite(AlphaComposite.SrcOver);
				}
				IIOMetadataNode gce = child(meta, "GraphicControlExtension");
				dispose = gce == null ? 0 : disposeCode(gce.getAttribute("disposalMethod"));
				if (dispose == 3) {
					restore = copy(canvas);
				}
				g.drawImage(image, rect[0], rect[1], null);
				g.dispose();
				readLoop(child(meta, "ApplicationExtensions"));
				frames.add(new GifFrame(copy(canvas), gce == null ? 0 : intAttr(gce, "delayTime") * 10));
				lastDispose = dispose;
				lastRect = rect;
			}
			if (frames.isEmpty()) {
				status = STATUS_FORMAT_ERROR;
			}
		} catch (Exception e) {
			status = STATUS_FORMAT_ERROR;
		} finally {
			if (reader != null) {
				reader.dispose();
			}
		}
		return status;
	}

	private void readStream(IIOMetadataNode stream) {
		gifVersion = "GIF" + child(stream, "Version").getAttribute("value");
		IIOMetadataNode screen = child(stream, "LogicalScreenDescriptor");
		width = intAttr(screen, "logicalScreenWidth");
		height = intAttr(screen, "logicalScreenHeight");
		IIOMetadataNode table = child(stream, "GlobalColorTable");
		if (table != null) {
			String bgIndex = table.getAttribute("backgroundColorIndex");
			for (Node n = table.getFirstChild(); n != null; n = n.getNextSibling()) {
				IIOMetadataNode entry = (IIOMetadataNode) n;
				if (entry.getAttribute("index").equals(bgIndex)) {
					bgColor = (intAttr(entry, "red") << 16) | (intAttr(entry, "green") << 8) | intAttr(entry, "blue");
				}
			}
		}
	}

	/** NETSCAPE2.0 扩展: 子块 {1, 次数低字节, 次数高字节} */
	private void readLoop(IIOMetadataNode extensions) {
		if (extensions == null) {
			return;
		}
		for (Node n = extensions.getFirstChild(); n != null; n = n.getNextSibling()) {
			IIOMetadataNode ext = (IIOMetadataNode) n;
			Object data = ext.getUserObject();
			if ("NETSCAPE".equals(ext.getAttribute("applicationID")) && data instanceof byte[] && ((byte[]) data).length >= 3) {
				byte[] b = (byte[]) data;
				loopCount = (b[1] & 0xff) | ((b[2] & 0xff) << 8);
			}
		}
	}

	private static int disposeCode(String method) {
		switch (method) {
		case "doNotDispose":
			return 1;
		case "restoreToBackgroundColor":
			return 2;
		case "restoreToPrevious":
			return 3;
		default:
			return 0;
		}
	}

	private static IIOMetadataNode child(IIOMetadataNode node, String name) {
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (name.equals(n.getNodeName())) {
				return (IIOMetadataNode) n;
			}
		}
		return null;
	}

	private static int intAttr(IIOMetadataNode node, String name) {
		return Integer.parseInt(node.getAttribute(name));
	}

	private static BufferedImage copy(BufferedImage src) {
		BufferedImage dst = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
		dst.setData(src.getRaster());
		return dst;
	}

	public boolean err() {
		return status != STATUS_OK;
	}

	public int getFrameCount() {
		return frames.size();
	}

	public Dimension getFrameSize() {
		return new Dimension(width, height);
	}

	/**
	 * @throws IndexOutOfBoundsException 帧号越界
	 */
	public BufferedImage getFrame(int index) {
		return frames.get(index).image;
	}

	/**
	 * @return 第 index 帧的延时(毫秒), 越界时为-1
	 */
	public int getDelay(int index) {
		return index >= 0 && index < frames.size() ? frames.get(index).delay : -1;
	}

	public int getLoopCount() {
		return loopCount;
	}

	/**
	 * @return 帧列表本身(不是副本)
	 */
	public List<GifFrame> getGifFramList() {
		return frames;
	}
}
