/*
 * Fetches the platform's file-type icons through ShellFolder, small or large, and falls back to a
 * tip image when none is available. The tip image is scaled once to 16×16 and 32×32. getIconByName
 * has no real file to ask about, so it creates an empty temporary file with the same extension,
 * takes that file's icon and deletes it.
 */
package com.lordator.utils.gui;

import com.lordator.resource.image.CIcon;

import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;

import sun.awt.shell.ShellFolder;

public class IconLoader {
	final static private Image smallTipImage = GraphicsUtils
			.getScaledImage(CIcon.getImageIcon("mainframe/tip.png").getImage(), 16, 16);
	final static private Image largeTipImage = GraphicsUtils
			.getScaledImage(CIcon.getImageIcon("mainframe/tip.png").getImage(), 32, 32);

	public static ImageIcon getIconByName(String fileName, boolean bLarge) {
		ImageIcon retIcon = null;
		if (fileName != null && !fileName.equals("")) {
			File tempFile = null;
			String ext = "";
			if (fileName.contains(".")) {
				// The extension keeps its dot and only the last one counts: report.tar.gz yields
				// .gz.
				ext = fileName.substring(fileName.lastIndexOf('.'));
			} else {
				ext = "";
			}

			try {
				// If the temporary file cannot be created, tempFile stays null and getIconFromFile
				// returns an empty ImageIcon.
				tempFile = File.createTempFile("tempfile", ext);
			} catch (IOException e) {
				e.printStackTrace();
			}

			retIcon = getIconFromFile(tempFile, bLarge);
			if (tempFile != null) {
				tempFile.delete();
			}
		} else {
			retIcon = new ImageIcon();
		}
		return retIcon;
	}

	/**
	 * 获得真实文件的图标
	 * 
	 * @param file
	 *            文件
	 * @param bLarge
	 *            大或小
	 */
	public static ImageIcon getIconFromFile(File file, boolean bLarge) {
		ImageIcon retIcon = null;
		if (file == null) {
			retIcon = new ImageIcon();
		} else {

			ShellFolder shellFolder;
			try {
				shellFolder = ShellFolder.getShellFolder(file);
			} catch (Exception e) {
				// 用默认的图标表示文件类型
				if (bLarge) {
					return new ImageIcon(largeTipImage);
				} else {
					return new ImageIcon(smallTipImage);
				}
			}
			Image icon = shellFolder.getIcon(bLarge);
			if (icon == null) {
				// 用默认的图标表示文件类型
				if (bLarge) {
					return new ImageIcon(largeTipImage);
				} else {
					return new ImageIcon(smallTipImage);
				}
			} else {
				retIcon = new ImageIcon(icon);
			}

		}
		return retIcon;
	}
}
