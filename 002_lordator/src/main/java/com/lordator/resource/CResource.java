/*
 * Builds classpath resource paths from three mutable base directories for images, sounds and
 * strings, and opens them through the context class loader of the thread that first loads this
 * class. setResourceBaseName rewrites all three bases in place so they sit under one named
 * subdirectory.
 */
package com.lordator.resource;

import java.io.InputStream;
import java.net.URL;

public class CResource {
	/**
	 * StringBuffers rather than Strings so setResourceBaseName can change them while the
	 * references stay final; readers must call toString at lookup time to see the current value.
	 */
	public static final StringBuffer imageBasePath = new StringBuffer("com/lordator/resource/image/");
	public static final StringBuffer waveBasePath = new StringBuffer("com/lordator/resource/sound/");
	public static final StringBuffer strBasePath = new StringBuffer("com/lordator/resource/string/");
	
	private static final ClassLoader classLoader = Thread.currentThread()
			.getContextClassLoader();
	 
	public static InputStream getResourceInputStream(
			String basePath,
			String name){
		StringBuffer buffer = new StringBuffer(basePath);
		// A null or blank name looks up basePath itself; otherwise exactly one slash joins them,
		// e.g. "a/b" and "x.png" give "a/b/x.png".
		if(name != null && name.trim().length() > 0){
			if(!basePath.endsWith("/")){
				buffer.append("/");
			}
			buffer.append(name);
		}
		return classLoader.getResourceAsStream(buffer.toString());
	}
	
	public static URL getResourceURL(
			String basePath, 
			String name){
		StringBuffer buffer = new StringBuffer(basePath);
		if(name != null && name.trim().length() > 0){
			if(!basePath.endsWith("/")){
				buffer.append("/");
			}
			buffer.append(name);
		}
		return classLoader.getResource(buffer.toString());
	}
	
	public static void setResourceBaseName(String name){
		// Null or blank names leave all three bases unchanged.
		if(name != null && name.trim().length() > 0){
			// Slashes are stripped so the name stays one path segment. For example, "pro/x"
			// becomes "com/lordator/resource/prox/image/".
			name = name.replace("/", "").replace("\\", "");
			imageBasePath.delete(0, imageBasePath.length());
			waveBasePath.delete(0, waveBasePath.length());
			strBasePath.delete(0, strBasePath.length());
			
			imageBasePath.append("com/lordator/resource/");
			imageBasePath.append(name);
			imageBasePath.append("/image/");
			
			waveBasePath.append("com/lordator/resource/");
			waveBasePath.append(name);
			waveBasePath.append("/sound/");
			
			strBasePath.append("com/lordator/resource/");
			strBasePath.append(name);
			strBasePath.append("/string/");
		}
	}
}
