/*
 * Builds update archives from folders named by version: getVersionList scans a root folder for
 * subfolders whose names parse as versions above a given one, and getNewVersionS takes the first
 * of them after sorting. doZipVersionList merges the contents of the listed version folders into
 * one zip, and getVersionPath resolves an app's update folder for one OS. The verPath and pathName
 * fields set in getVersionList are what doZipVersionList reads to find each folder, so its input
 * list should come from there.
 */
package com.lordator.utils.version;

import com.lordator.file.file.zip.ZFileS;
import com.lordator.file.file.zip.writer.FileZipWriter;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.file.IFileIteration;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;
import com.lordator.vos.VersionS;
import com.lordator.vos.version.FVersionS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VersionUtils {
	
	/**
	 * @return 创建的新版本信息
	 */
	public static VersionS doZipVersionList(List<FVersionS> verList, File outZip) {
		VersionS version = null;
		if (verList != null && !verList.isEmpty() && outZip != null) {
			final JBox<String, ZFileS> map = new JBox<String, ZFileS>();
			FileZipWriter writer = null;
			try {
				for (FVersionS v : verList) {
					if (v != null) {
						// Each version's folder is verPath joined with pathName, both filled in by
						// getVersionList.
						final File verDir = FileUtils.appedFile(new File(v.verPath), v.pathName);
						FileUtils.fillFileListAll(verDir, new IFileIteration() {
							
							@Override
							public void onFile(File file) {
								// Entries are named relative to their own version folder, so the
								// same relative file in two versions gets the same key.
								String path = FileUtils.getRelativePath(verDir, file);
								ZFileS zfs = new ZFileS();
								zfs.file = file;
								zfs.elementName = path;
								map.putItem(path, zfs);
								L.info(":========== path = " + path + ", file = " + file);
							}
							@Override
							public void onDirectory(File path) {
								String subPath = FileUtils.getRelativePath(verDir, path);
								ZFileS zfs = new ZFileS();
								zfs.file = path;
								// The trailing slash marks a directory entry in the zip, while the
								// map key stays without it.
								zfs.elementName = subPath + "/";
								map.putItem(subPath, zfs);
								L.info(":========== path = " + subPath + ", file = " + path);
							}
						});
					}
				}
				// If no files or folders were found, no archive is opened and null is returned.
				if (!map.isEmpty()) {
					writer = FileZipWriter.open(outZip);
					if (writer == null) {
						return version;
					}
					boolean result = writer.zip(map.removeAll());
					if (result) {
						// Success reports the first entry of the input list; any exception is
						// printed and the method returns null.
						version = verList.get(0);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if (writer != null) {
					writer.close();
				}
			}
			
		}
		return version;
	}
	
	
	public static FVersionS getNewVersionS(File rootPath, VersionS verS) {
		List<FVersionS> verList = getVersionList(rootPath, verS);
		// Null when the root is missing or no version qualifies.
		return verList == null || verList.isEmpty() ? null : verList.get(0);
	}
	
	
	
	/**
	 * Collects the versions under rootPath that are greater than verS, sorted.
	 * Returns null if rootPath does not exist.
	 */
	public static List<FVersionS> getVersionList(File rootPath, VersionS verS) {
		List<FVersionS> verList = null;
		if (rootPath != null && rootPath.exists()) {
			String [] list = rootPath.list();
			// An existing root that is empty or cannot be listed gives an empty list rather than
			// null.
			if (list != null && list.length > 0) {
				verList = new ArrayList<FVersionS>();
				List<String> strList = ListUtils.makeStringList(list);
				FVersionS item = null;
				for (String verName : strList) {
					if (!StringUtils.isEmpty(verName)) {
						// Folder names that do not parse as versions give null and are skipped.
						item = VersionS.getVersion(FVersionS.class, verName);
						if (item != null) {
							if (item.isGreaterThan(verS)) {
								item.verPath = rootPath.getAbsolutePath();
								item.pathName = verName;
								verList.add(item);
							}
						}
					}
				}
				VersionS.doSortList(verList);
			} else {
				verList = new ArrayList<FVersionS>();
			}
		}
		return verList;
	}
	
	
	public static File getVersionPath(File updPath, String appKey, VersionS newVS) {
		File item = null;
		if (updPath != null && newVS != null && !StringUtils.isEmpty(appKey)) {
			File appPath = FileUtils.appedFile(updPath, appKey);
			// osName is a bit mask value: 1 win, 2 linux, 8 mac, 64 other
			switch (newVS.osName) {
			case 1: {
				item = FileUtils.appedFile(appPath, "win");
			} break;
			case 2: {
				item = FileUtils.appedFile(appPath, "linux");
			} break;
			case 8: {
				item = FileUtils.appedFile(appPath, "mac");
			} break;
			case 64: {
				item = FileUtils.appedFile(appPath, "other");
			} break;
			}
		}
		return item;
	}
	
	
}
