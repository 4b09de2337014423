/*
 * Converts documents and images between TIFF, JPEG and text through native methods, and also
 * renders text files to page images in plain Java. ConversTxt2Png splits a text file into 40-line
 * pages and paints each page through an off-screen text area into a 1024x768 JPEG in tempDir. It
 * then hands those files to formatImages, which pads each one onto an 820-pixel-wide white canvas
 * and writes the result to the system temp directory. The page JPEGs are deleted afterwards, so
 * callers keep only the formatImages output. Errors are printed and turned into null results
 * rather than thrown.
 */
package com.java.system;

import com.lordator.common.gui.MUIManager;
import com.lordator.common.system.LibSystem;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.system.L;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public final class ImageConversion {
	static {
		// Runs once when the class is first used, before any native method here executes.
		LibSystem.initImageConversion();
	}

	/**
	 * 调用一个文件解析程序， 转出一个图像文件
	 * 
	 * @param inFile
	 * @param tempDir
	 * @return 返回转换后的文件
	 */
	public native static File ConversFile2Tif(File inFile, File tempDir);

	/**
	 * 把两个 Tif 文件合成一个Tif 文件
	 * 
	 * @param inFile1
	 * @param inFile2
	 * @param outFile
	 */
	public native static File ConversTifUniteTif(File inFile1, File inFile2, File outFile);

	/**
	 * @param tifFile
	 * @param jpgDir
	 */
	public native static File[] ConversTif2Jpg(File tifFile, File jpgDir);

	/**
	 * 图片转化为Tif
	 * 
	 * @param inFiles
	 * @param outFile
	 */
	public native static File ConversImage2Tif(File[] inFiles, File outFile);

	/**
	 * 调用C++库 把Txt 文件转成Tif 文件 其实调用的是 ConversFile2Tif
	 * 
	 * @param txtFile
	 * @param tempDir
	 * @return 出错时返回 null
	 */
	public static File ConversTxt2Tif(File txtFile, File tempDir) {
		// Any exception from the native call is printed and swallowed, so a null return covers
		// both a native null and a failure.
		File inFiles = null;
		try {
			inFiles = ConversFile2Tif(txtFile, tempDir);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return inFiles;
	}

	/**
	 * 把文本文件按每页 40 行绘制到隐藏的文本框中，逐页生成图片，再经 formatImages 转成最终图片
	 * 
	 * @param srcFile
	 * @param tempDir
	 * @return 出错时返回 null
	 */
	public static File[] ConversTxt2Png(File srcFile, final File tempDir) {
		File[] pngs = null;
		try {
			final List<File> imgs = new LinkedList<File>();
			final List<String> otxts = new LinkedList<String>();
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			Point origin = new Point();
			// Placing the dialog at minus the screen size keeps it off the visible desktop while
			// Swing still lays out and paints the text area; on a 1920x1080 screen it sits at
			// (-1920,-1080).
			origin.x = 0 - d.width;
			origin.y = 0 - d.height;
			final JDialog dialog = new JDialog();
			dialog.setLocation(origin);
			dialog.setSize(1024, 768);
			final JPanel cp = new JPanel();
			cp.setLayout(new BorderLayout());
			dialog.setContentPane(cp);
			final JTextArea jta = new JTextArea();
			jta.setPreferredSize(new Dimension(1024, 768));
			jta.setSize(new Dimension(1024, 768));
			cp.add(jta, BorderLayout.CENTER);
			cp.updateUI();
			dialog.setVisible(true);
			FileInputStream fis = new FileInputStream(srcFile);
			BufferedReader read = new BufferedReader(new InputStreamReader(fis));

			int mcount = 40; // 每页行数
			int lcount = 0; // 当前页已有行数
			String line;
			StringBuffer sb = new StringBuffer();
			while (true) {
				line = read.readLine();
				if (line != null) {
					// Every line gets three leading spaces; a line that is blank after trimming is
					// stored as a bare CRLF but still counts toward the 40-line page.
					line = "   " + line; // 缩进
					if (line.trim().equals("")) {
						sb.append("\r\n");
					} else {
						sb.append(line);
						sb.append("\r\n");
					}
					lcount++;

					// Once 40 lines are collected, the buffer becomes one page and is reset; for
					// example, 95 lines give pages of 40, 40 and 15 lines.
					if (lcount >= mcount) {
						otxts.add(sb.toString());
						sb.delete(0, sb.length());
						lcount = 0;
					}
				} else {
					break;
				}
			}
			read.close();
			// The remainder is always added as a final page, so an empty file yields one blank
			// page and exactly 80 lines yield a third, empty page.
			otxts.add(sb.toString());
			MUIManager.invokeAndWait(new Runnable() {

				@Override
				public void run() {
					for (int i = 0; i < otxts.size(); i++) {
						String s = otxts.get(i);
						// setText must come before painting so the text area shows this page's
						// text when the content pane's children are drawn onto the white
						// background.
						jta.setText(s);
						BufferedImage image = new BufferedImage(1024, 768, BufferedImage.TYPE_3BYTE_BGR);
						Graphics g = image.createGraphics();
						g.setColor(Color.WHITE);
						g.fillRect(0, 0, 1024, 768);
						cp.paintComponents(g);
						g.dispose();
						// Intermediate names are just the page index, so pages left by an earlier
						// call in the same tempDir are overwritten.
						File imgFile = new File(tempDir.getAbsolutePath() + File.separatorChar + i + ".jpg");
						try {
							// A write failure is only printed; the file is still added to imgs,
							// and formatImages later skips it if it does not exist.
							ImageIO.write(image, "jpg", imgFile);
						} catch (IOException e) {
							e.printStackTrace();
						}
						imgs.add(imgFile);
					}
				}
			});
			dialog.dispose();
			File[] jpgs = imgs.toArray(new File[0]);
			pngs = formatImages(jpgs);
			imgs.clear();
			// formatImages writes new files elsewhere, so the page JPEGs can be deleted once it
			// returns.
			for (int i = 0; i < jpgs.length; i++) {
				jpgs[i].delete();
				jpgs[i] = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			pngs = null;
		}
		return pngs;
	}

	public native static File SaveTifFiles(File[] files, File OutFaxFile);

	public native static String GetSystemPath();

	public native static String GetTempPath();

	public native static String GetCurrentPath();

	public native static int GetTifPage(File file);

	/**
	 * 把Tif 文件的各帧转成单独的文件 主要用于用户再显示时候只需要打开JPG 而不需要打开 Tif
	 * 
	 * @param in
	 * @param to
	 * @return 返回转出的文件列表
	 */
	public native static File[] GetTifFrames2Files(File in, File to);

	public static File[] formatImages(File[] images) {
		File[] nImages = new File[images.length];
		try {
			// The temp path is joined to the file name without a separator, so the result lands
			// inside the temp directory only if java.io.tmpdir ends with one.
			String sysTmpDir = System.getProperty("java.io.tmpdir");
			for (int i = 0; i < images.length; i++) {
				// Null or missing inputs leave their slot in the result null, which keeps indexes
				// aligned with the input array.
				if(images[i]==null)continue;
				if (!images[i].exists()) {
					continue;
				}
				File file = images[i];
				Image srcImg = ImageIO.read(file);
				int width = srcImg.getWidth(null);
				int height = srcImg.getHeight(null);
				if (width < 0 || height < 0) {
					L.info("image file " + file.getAbsolutePath() + " is"
							+ "not" + "supper! ");
					continue;
				}
				int maxHeight = 1024;

				// Height is capped at 1024, and both branches below then give a 1124-pixel canvas:
				// a 768-high page gives 100+1024, and a 1500-high image gives 100+1024 as well.
				maxHeight = Math.min(maxHeight, height);
				int newImgMinHeight = 1024; // 最小图片高度
				int alignWidth = 820; // 宽度
				int otherPage = 100; // 额外留白高度
				int newImgHeight = newImgMinHeight;
				if (maxHeight < newImgMinHeight) {
					newImgHeight = (otherPage + newImgMinHeight);
				} else {
					newImgHeight = (otherPage + maxHeight);
				}
				BufferedImage tag = new BufferedImage(alignWidth, newImgHeight, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = tag.createGraphics();
				g.setColor(Color.white);
				g.fillRect(0, 0, alignWidth, newImgHeight);
				// The source is first scaled to 820 wide; an image no wider than 820 is then drawn
				// back at its own width, a wider one at 820, always from the top-left corner.
				Image img = srcImg.getScaledInstance(alignWidth, maxHeight, Image.SCALE_SMOOTH);
				if (width <= alignWidth) {
					g.drawImage(img, 0, 0, width, maxHeight, null);
				} else {
					g.drawImage(img, 0, 0, alignWidth, maxHeight, null);
				}
				g.dispose();
				String fileName = file.getName();
				String ext = FileUtils.getExtension(fileName);
				// System.nanoTime keeps names distinct across calls; the original extension is
				// kept, but the content is always written as JPEG.
				String newFileName = ext.isEmpty() ? System.nanoTime() + "" : System.nanoTime() + "." + ext;
				nImages[i] = new File(sysTmpDir + newFileName);
				ImageIO.write(tag, "jpg", nImages[i]);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return nImages;
	}

	public static void main(String[] ar) {
		LibSystem.initLibSystem();
		File txtFile = new File("C:\\1.txt");
		File file = ImageConversion.ConversFile2Tif(ConversTxt2Tif(txtFile, new File("C:\\Fax\\")), new File("C:\\fax\\"));
		System.err.println(file);
	}
}
