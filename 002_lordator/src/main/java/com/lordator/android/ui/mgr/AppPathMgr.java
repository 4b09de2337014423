/*
 * Builds the app's file tree, rooted per user. init must run first: it chooses the app root,
 * publishes it in AppUtils.APP_FILE, sets userFile to root/userName/userkey, and points
 * java.io.tmpdir at userFile/tmp. Every getter builds its path under userFile, which is null
 * before init.
 */
package com.lordator.android.ui.mgr;

import android.content.Context;
import android.os.Environment;

import com.lordator.android.ui.utils.AppUtils;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.system.L;

import java.io.File;

public class AppPathMgr {

	private static AppPathMgr mgr = null;
	private File appFile = null;
	private File userFile = null;

	public static synchronized AppPathMgr getInstance() {
		if (mgr == null) {
			mgr = new AppPathMgr();
		}
		return mgr;
	}

	private void initAppPath(Context context) {

		L.info(":================ initAppPath ");
		// External storage is used only when it is mounted; the root is then a folder named after
		// the package.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			appFile = Environment.getExternalStorageDirectory();
			L.info(":=============== Environment.getExternalStorageDirectory = " + appFile);
			if (appFile != null) {
				String appName = getAppName(context);
				appFile = FileUtils.appedFile(appFile, appName);
			}
		}

		// Also covers the unmounted case, where appFile was never assigned, and falls back to the
		// app's internal files directory.
		if (appFile == null) {
			L.info(":=============== Environment.getExternalStorageDirectory = " + appFile);
			appFile = context.getFilesDir();
		}

		L.info(":===========initAppPath " + appFile);

		// Published for other classes; LocationMgr, for example, places its location cache under
		// APP_FILE.
		AppUtils.APP_FILE = appFile;
	}

	private String getAppName(Context context) {
		String name = context.getPackageName();
		// Dots become underscores, so a package "a.b.c" gives the folder "a_b_c".
		return name.replace(".", "_");
	}

	public void init(Context context, Long userkey, String userName) {
		initAppPath(context);
		// userkey must not be null; a key of 42 gives root/<userName>/42.
		userFile = FileUtils.appedFile(AppUtils.APP_FILE, userName, userkey.toString());

		File tmpFile = FileUtils.appedFile(userFile, "tmp");
		// This sets a JVM-wide property, so later temporary files anywhere in the process go to
		// this user's tmp folder.
		System.setProperty("java.io.tmpdir", tmpFile.getAbsolutePath());
		L.info(":===========userFile " + userFile);
		L.info(":===========tmpFile  " + tmpFile);
	}

	public File getFileDir(String path) {
		return FileUtils.appedFile(userFile, path);
	}

	public File getFile(String subPath, String fileName) {
		return FileUtils.appedFile(userFile, subPath, fileName);
	}

	/**
	 * Database files end up at userFile/db/fileName; the image, voice and video getters follow the
	 * same pattern with their own folder names.
	 */
	public File getDBFile(String fileName) {
		File dbFile = getFileDir("db");
		return FileUtils.appedFile(dbFile, fileName);
	}

	public File getImageFile(String fileName) {
		File imageFile = getFileDir("image");
		return FileUtils.appedFile(imageFile, fileName);
	}

	public File getVoiceFile(String fileName) {
		File voiceFile = getFileDir("voice");
		return FileUtils.appedFile(voiceFile, fileName);
	}

	public File getImageCacheDir() {
		return getFileDir("imageCache");
	}

	public File getVideoFile(String fileName) {
		File videoFile = getFileDir("video");
		return FileUtils.appedFile(videoFile, fileName);
	}

	public File getAppPath() {
		return appFile;
	}
	
	public File getUserDir(){
		return userFile;
	}
}
