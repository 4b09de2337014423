package com.java.run.main;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

/**
 * 运行时装入 jar: 所有 jar 共用一个类加载器, 它被设为当前线程的上下文类加载器,
 * 这样 JSystemLoader.getClass 能找到 jar 里的类
 */
public class JarLoader extends URLClassLoader {

	private static JarLoader instance = null;
	private static final Map<String, URL> jars = new HashMap<String, URL>();

	private JarLoader(ClassLoader parent) {
		super(new URL[0], parent);
	}

	public static synchronized boolean addJarFile(String name, File jarFile) {
		if (name == null || jarFile == null || !jarFile.isFile())
			return false;
		URL url;
		try {
			url = jarFile.getCanonicalFile().toURI().toURL();
		} catch (Exception e) {
			return false;
		}
		if (instance == null) {
			ClassLoader parent = Thread.currentThread().getContextClassLoader();
			instance = new JarLoader(parent != null ? parent : JarLoader.class.getClassLoader());
		}
		URL old = jars.get(name);
		if (old == null || !old.equals(url)) {
			instance.addURL(url);
			jars.put(name, url);
		}
		Thread.currentThread().setContextClassLoader(instance);
		return true;
	}
}
