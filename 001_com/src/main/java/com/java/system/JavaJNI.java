/*
 * Tracks which classes have had their native library loaded, either by library name through
 * System.loadLibrary or by absolute path through System.load. A class is recorded only when
 * loading returns normally, and isDllOK answers from that record, as JVideoPanel does before
 * capturing images.
 */
package com.java.system;

import com.lordator.utils.file.FileUtils;
import com.lordator.utils.system.L;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public abstract class JavaJNI {
	
	/**
	 * Classes whose library load succeeded; a class already present is never loaded again, and a
	 * failed load removes it.
	 */
	private static Set<Class<?>> loadedClasses = new HashSet<Class<?>>();
	
	public static boolean init(Class<?> clzz,String suffix){
		
		final String name = clzz.getSimpleName();
		
		// Library name is the simple class name, or name.suffix: Javacw with suffix "x64" gives
		// "Javacw.x64", which System.loadLibrary maps to the platform file name.
		return loadByName(clzz,suffix==null||suffix.length()<=0?name:name+"."+suffix);
	}
	
	public static boolean initFromFile(Class<?> clzz,File file){
		
		// A missing file returns false without touching loadedClasses.
		if(file == null || !file.exists()){
			return false;
		}
		return loadFromFile(clzz, file);
	}
	
	public static boolean initFromFile(Class<?> clzz,File file,String suffix){
		
		if(file == null || !file.exists()){
			return false;
		}
		
		String name = clzz.getSimpleName();
		String osName = ".so";
		
		if(OS.isWindows()){
			osName = ".dll";
		}else{
			name = "lib" + name;
		}
		
		// On Windows this gives "Javacw.dll" or "Javacw.x64.dll", elsewhere "libJavacw.so" or
		// "libJavacw.x64.so"; only the directory was checked for existence above.
		return loadFromFile(clzz,
				suffix==null||suffix.length()<=0 ? FileUtils.appedFile(file, name+osName) : 
					FileUtils.appedFile(file, name+"."+suffix+osName));
	}
	
	public static boolean isDllOK(Class<?> clzz){
		return clzz != null && loadedClasses.contains(clzz);
	}
	
	private static boolean loadByName(Class<?> clzz,final String name){
		
		boolean isOk = false;
		
		// A null class yields false; an already loaded class yields true with no second load.
		if(clzz == null){
		}else if(isDllOK(clzz)){
			isOk = true;
		}else{
			try {
				System.loadLibrary(name);
				loadedClasses.add(clzz);
				isOk = true;
			} catch (Throwable e) {
				e.printStackTrace();
				loadedClasses.remove(clzz);
			}
		}
		
		return isOk;
	}
	
	private static boolean loadFromFile(Class<?> clzz,File file){
		
		// Starts true, so a class that is already loaded reports success without touching the
		// file.
		boolean isOk = true;
		
		if(!isDllOK(clzz)){
			try {
				L.info("new DllFile  =  " + file.getAbsolutePath());
				System.load(file.getAbsolutePath());
				loadedClasses.add(clzz);
			} catch (Throwable e) {
				e.printStackTrace();
				loadedClasses.remove(clzz);
				isOk = false;
			}
		}
		
		return isOk;
	}
	
}
