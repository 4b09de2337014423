package com.lordator.utils.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordator.common.gui.old.gif.creade.AnimatedGifEncoder;
import com.lordator.common.gui.old.gif.creade.GifDecoder.GifFrame;
import com.lordator.common.gui.text.message.icon.GifIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** GraphicsUtils scales images, reads EXIF orientation, splits and scales GIF frames, and saves through GraphicsMagick (im4java). */
public class GraphicsJobTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static BufferedImage halves(int w, int h, Color left, Color right) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(left);
		g.fillRect(0, 0, w / 2, h);
		g.setColor(right);
		g.fillRect(w / 2, 0, w - w / 2, h);
		g.dispose();
		return img;
	}

	/** A JPEG whose APP1 segment holds an EXIF IFD0 with the given orientation. */
	private static byte[] jpegWithOrientation(BufferedImage img, int orientation) throws Exception {
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", jpg);
		byte[] j = jpg.toByteArray();
		byte[] exif = { 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0,
				(byte) orientation, 0, 0, 0, 0, 0, 0 };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(j, 0, 2);
		out.write(new byte[] { (byte) 0xFF, (byte) 0xE1, 0, (byte) (exif.length + 2) });
		out.write(exif);
		out.write(j, 2, j.length - 2);
		return out.toByteArray();
	}

	private static boolean reddish(int rgb) {
		return ((rgb >> 16) & 255) > 180 && (rgb & 255) < 80;
	}

	private static boolean bluish(int rgb) {
		return (rgb & 255) > 180 && ((rgb >> 16) & 255) < 80;
	}

	/** Frames that the image delivers, counting up to max (an animation goes on looping); a still image gives 1. */
	private static int frames(Image img, int max) throws Exception {
		ImageProducer src = img.getSource();
		AtomicInteger n = new AtomicInteger();
		CountDownLatch done = new CountDownLatch(1);
		src.startProduction(new ImageConsumer() {
			public void imageComplete(int status) {
				if (status == SINGLEFRAMEDONE && n.incrementAndGet() < max) return;
				src.removeConsumer(this);
				done.countDown();
			}
			public void setDimensions(int w, int h) {}
			public void setProperties(Hashtable<?, ?> p) {}
			public void setColorModel(ColorModel m) {}
			public void setHints(int f) {}
			public void setPixels(int x, int y, int w, int h, ColorModel m, byte[] px, int off, int scan) {}
			public void setPixels(int x, int y, int w, int h, ColorModel m, int[] px, int off, int scan) {}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return n.get();
	}

	@Test
	public void photoTurnedByExifAndSavedScaledByGraphicsMagick() throws Exception {
		File photo = tmp.newFile("photo.jpg");
		Files.write(photo.toPath(), jpegWithOrientation(halves(400, 200, Color.RED, Color.BLUE), 6));
		int orientation = GraphicsUtils.getJPGOrientation(photo);
		assertEquals(6, orientation);
		ImageIcon icon = GraphicsUtils.getJPGFromFile(photo);
		assertEquals(400, icon.getIconWidth());

		File out = new File(tmp.getRoot(), "small.png");
		Image turned = GraphicsUtils.saveJPGImage(icon.getImage(), 100, 100, out, orientation);
		assertEquals(200, turned.getWidth(null));
		assertEquals(400, turned.getHeight(null));
		// 200x400 between fitting and filling 100x100: 75x150
		BufferedImage saved = ImageIO.read(out);
		assertEquals(75, saved.getWidth());
		assertEquals(150, saved.getHeight());
		// turned a quarter clockwise: the left (red) half is on top
		assertTrue(reddish(saved.getRGB(37, 20)));
		assertTrue(bluish(saved.getRGB(37, 130)));

		assertEquals(0, GraphicsUtils.getJPGOrientation(tmp.newFile("none.jpg")));
	}

	@Test
	public void scaleOnlyWhatIsTooBig() {
		ImageIcon icon = new ImageIcon(halves(80, 40, Color.RED, Color.BLUE));
		assertTrue(icon == GraphicsUtils.getScalImage(icon, 100, 100));
		ImageIcon small = GraphicsUtils.getScalImage(icon, 40, 20);
		assertEquals(40, small.getIconWidth());
		assertEquals(20, small.getIconHeight());
		assertNull(GraphicsUtils.getScalImage(new ImageIcon(), 40, 20));
		// the square scaler takes the centre square: both colours, side by side
		BufferedImage sq = (BufferedImage) GraphicsUtils.getScaledImage(icon.getImage(), 20, 20);
		assertTrue(reddish(sq.getRGB(2, 10)) && bluish(sq.getRGB(17, 10)));
	}

	@Test
	public void gifFramesReadAndScaled() throws Exception {
		File gif = new File(tmp.getRoot(), "anim.gif");
		AnimatedGifEncoder enc = new AnimatedGifEncoder();
		enc.startFile(gif.getPath(), "GIF89a");
		enc.setRepeat(0);
		enc.setDelay(100);
		for (Color c : new Color[] { Color.RED, Color.GREEN, Color.BLUE })
			enc.addFrame(halves(60, 40, c, c));
		enc.finish();

		assertEquals(3, GraphicsUtils.getGifFrameCount(gif.getPath()));
		List<GifFrame> frames = GraphicsUtils.getGifImageList(Files.readAllBytes(gif.toPath()));
		assertEquals(3, frames.size());
		assertTrue(bluish(frames.get(2).image.getRGB(30, 20)));
		assertEquals(60, GraphicsUtils.getGitImageByFrame(gif, 1).getIconWidth());

		GraphicsUtils.ImageIconInfo fits = GraphicsUtils.getScalGifImage(gif, new Dimension(100, 100));
		assertTrue(fits.gifIcon instanceof GifIcon);
		assertEquals(60, fits.gifIcon.getIconWidth());
		GraphicsUtils.ImageIconInfo scaled = GraphicsUtils.getScalGifImage(gif, new Dimension(30, 20));
		assertEquals(30, scaled.gifIcon.getIconWidth());
		assertEquals(20, scaled.imgIcon.getIconHeight());

		GraphicsUtils.saveScaledImage(gif.getPath(), tmp.getRoot().getPath() + File.separator, "s.gif", 30, 20);
		File s = new File(tmp.getRoot(), "s.gif");
		assertEquals(3, GraphicsUtils.getGifFrameCount(s.getPath()));
		assertEquals(30, GraphicsUtils.getGitImageByFrame(s, 0).getIconWidth());
		assertNull(GraphicsUtils.getGifImageList(new byte[] { 1, 2, 3 }));
	}

	@Test
	public void animatedGifScaledFromPathStaysAnimated() throws Exception {
		File gif = new File(tmp.getRoot(), "two.gif");
		AnimatedGifEncoder enc = new AnimatedGifEncoder();
		enc.startFile(gif.getPath(), "GIF89a");
		enc.setRepeat(0);
		enc.setDelay(100);
		enc.addFrame(halves(60, 40, Color.RED, Color.RED));
		enc.addFrame(halves(60, 40, Color.BLUE, Color.BLUE));
		enc.finish();

		ImageIcon icon = GraphicsUtils.getScaledImage(gif.getPath(), 30, 20);
		assertEquals(30, icon.getIconWidth());
		assertEquals(20, icon.getIconHeight());
		assertEquals(2, frames(icon.getImage(), 2));
	}
}
