/*
 * Gathers files recursively and reports file sizes in units of 1024. collectFiles walks
 * directories depth-first and returns only entries that are not directories. A path that is not a
 * directory comes back as a one-element list, even if it does not exist. The size methods divide
 * File.length by powers of 1024 and return 0 on any exception.
 */
package com.lordator.file.segment;

import java.io.File;
import java.util.ArrayList;

public class FileUtils2 {
	public static ArrayList<File> collectFiles(File dir) {
		ArrayList<File> fs = new ArrayList<File>();
		if (!dir.isDirectory()) {
			fs.add(dir);
		} else {
			// Files inside a subdirectory are added at the place the subdirectory is met, so the
			// listFiles order is kept at every level.
			for (File f : dir.listFiles()) {//对该文件进行递归
				if (f.isDirectory()) {
					// 是文件夹，递归拿到所以的文件
					fs.addAll(collectFiles(f));
				} else {
					// 不是文件夹就add进集合
					fs.add(f);
				}
			}
		}
		return fs;
	}
		
	public static ArrayList<File> collectFiles(String path) {
		File dir = new File(path);
		return collectFiles(dir);
	}
	
	public static double sizeKb(String filename) {
		File f = new File(filename);
		return sizeKb(f);
	}
	
	public static double sizeKb(File f) {
		double sizeKb = 0;
		try {
			// For example, 2048 bytes gives 2.0; a missing file gives 0 because File.length
			// returns 0 for it.
			sizeKb = rawLength(f) / 1024.0;
		} catch (Exception ex) {
		}
		return sizeKb;
	}
	public static double sizeMb(String filename) {
		File f = new File(filename);
		return sizeMb(f);
	}
	public static double sizeMb(File f) {
		double sizeMb = 0;
		try {
			sizeMb = rawLength(f) / 1024.0 / 1024.0;
		} catch (Exception ex) {
		}
		return sizeMb;
	}
	public static double sizeGb(String filename) {
		double sizeGb = 0;
		try {
			File f = new File(filename);
			sizeGb = rawLength(f) / 1024.0 / 1024.0 / 1024.0;
		} catch (Exception ex) {
		}
		return sizeGb;
	}
	public static double sizeGb(File f) {
		double sizeGb = 0;
		try {
			sizeGb = rawLength(f) / 1024.0 / 1024.0 / 1024.0;
		} catch (Exception ex) {
		}
		return sizeGb;
	}
	private static double rawLength(File f) throws Exception {
		return f.length();
	}
	/**
	 * Gives the same files as collectFiles, in the same order, as an array.
	 */
	public static File[] listAllFiles(String filename) {
		ArrayList<File> list = collectFiles(filename);
		return list.toArray(new File[0]);
	}
	public static File[] listAllFiles(File f) {
		ArrayList<File> list = collectFiles(f);
		return list.toArray(new File[0]);
	}
}
