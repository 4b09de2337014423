/*
 * Creates a database file by copying the bundled default.db, found beside this class in its
 * package, to the given file's absolute path.
 */
package com.lordator.resource.file;

import com.lordator.utils.file.FileUtils;

import java.io.File;
import java.io.InputStream;

public final class DBLoad {
	
	public static boolean createDBFile(File file){
		boolean ret = false;
		// Success requires a non-null file and a copyFile result of 0.
		if((file != null) && FileUtils.copyFile(getDefaultDBStream(), file.getAbsolutePath(), true) == 0){
			ret = true;
		}
		return ret;
	}
	
	private static InputStream getDefaultDBStream(){
		return DBLoad.class.getResourceAsStream("default.db");
	}
}
