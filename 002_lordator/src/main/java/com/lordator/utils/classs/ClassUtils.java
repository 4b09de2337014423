/*
 * Collects the classes of a package by asking the context class loader for every resource matching
 * the package path, then scanning each hit either as a directory tree or as a jar. Both scanners
 * turn what they find into fully qualified names and pass them to addClassIfMatch, which loads
 * each one and appends it to the caller's list, optionally only when it carries a given
 * annotation. The forParent flag decides whether subpackages are included. All results go into the
 * single list passed down without any duplicate check, so a class reached through two resources
 * can be appended twice.
 */
package com.lordator.utils.classs;

import com.lordator.utils.system.L;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ClassUtils {

	/**
	 * Scans a directory tree: each .class file becomes pkg plus its base name, and each
	 * subdirectory is entered with its name appended to both the package and the path, but only
	 * when forParent is true. A null list, or a location that listFiles cannot list, adds nothing.
	 */
	public static void findClassName(List<Class<?>> classNames, String pkg,
			String classLocation, boolean forParent,
			Class<? extends Annotation> containAnnoCls) {
		if (classNames == null)
			return;

		File[] files = listClassFiles(classLocation);

		if (files != null) {
			for (File f : files) {
				String fileName = f.getName();
				if (f.isFile()) {
					String clsName = resolveClassPackage(pkg, fileName);
					addClassIfMatch(classNames, clsName, containAnnoCls);
				} else {
					if (forParent) {
						String subPkg = pkg + "." + fileName;
						String subClsLoc = classLocation + "/" + fileName;
						findClassName(classNames, subPkg, subClsLoc, true,
								containAnnoCls);
					}
				}
			}
		}

	}

	/**
	 * Walks every entry of the jar behind url, not just those under pkg, and keeps .class entries
	 * whose derived package equals pkg, or with forParent starts with pkg.
	 */
	public static void findClassName(List<Class<?>> classNames, String pkg,
			URL url, boolean forParent, Class<? extends Annotation> containAnnoCls)
			throws IOException {
		JarURLConnection jarConn = (JarURLConnection) url
				.openConnection();
		JarFile jf = jarConn.getJarFile();
		Enumeration<JarEntry> es = jf.entries();
		while (es.hasMoreElements()) {
			JarEntry jarEntry = es.nextElement();
			String name = jarEntry.getName();
			String pathName = name.replace("/", ".");
			String _pkg = null;
			{
				// The dotted name is cut twice at its last dot, first dropping the extension and
				// then the simple name: com/a/b/Foo.class becomes com.a.b.Foo.class with package
				// com.a.b, while an entry with fewer than two dots gets no package and is skipped.
				int _pkgLoc = pathName.lastIndexOf(".");
				if (_pkgLoc > 0) {
					_pkg = pathName.substring(0, _pkgLoc);
					int _pkgLocFirst = _pkg.lastIndexOf(".");
					if (_pkgLocFirst > 0)
						_pkg = _pkg.substring(0, _pkgLocFirst);
					else
						_pkg = null;
				}
			}

			if (_pkg != null && name.endsWith(".class")) {
				if (_pkg.equals(pkg))
					addClassIfMatch(classNames, pathName, containAnnoCls);
				else {
					if (forParent)
						if (_pkg.startsWith(pkg))
							addClassIfMatch(classNames, pathName, containAnnoCls);
				}
			}
		}
	}

	/**
	 * Turns dots into slashes to get the resource path and dispatches each URL by protocol; URLs
	 * with other protocols are ignored. An IOException is printed and the classes found so far are
	 * returned, so the result is never null.
	 */
	public static List<Class<?>> getClassList(String pkg, boolean forParent,
			Class<? extends Annotation> containAnnoCls) {
		List<Class<?>> classNames = new ArrayList<Class<?>>();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		try {
			Enumeration<URL> urls = loader.getResources(pkg.replaceAll("\\.", "/"));
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if (url != null) {
					String protocol = url.getProtocol();
					String pkgPath = url.getPath();
					if ("file".equals(protocol)) {
						findClassName(classNames, pkg, pkgPath, forParent,
								containAnnoCls);
					} else if ("jar".equals(protocol)) {
						findClassName(classNames, pkg, url, forParent,
								containAnnoCls);
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return classNames;
	}

	/**
	 * True when the elements have exactly cls as their runtime class, judged from the first
	 * element for size one and from the first two otherwise; subclasses do not count. An empty
	 * collection gives true, and a null class or collection gives false.
	 */
	public static boolean isGenceClass(Class<?> cls, Collection collection) {
		boolean isGence = true;
		if (cls == null || collection == null) {
			isGence = false;
		} else if (!collection.isEmpty()) {
			int size = collection.size();
			Iterator iterator = collection.iterator();
			if (size == 1) {
				Object object = iterator.next();
				if (object.getClass() != cls)
					isGence = false;
			} else {
				Object object = iterator.next();
				Object object2 = iterator.next();
				if (object.getClass() != cls || object2.getClass() != cls) {
					isGence = false;
				}
			}
		}
		return isGence;
	}

	/**
	 * Prints each class found under com.lordator.common.db and its subpackages, numbered from 0.
	 */
	public static void main(String[] args) {
		List<Class<?>> list = getClassList("com.lordator.common.db", true, null);
		for (int i = 0; i < list.size(); i++)
			System.out.println(i + ":" + list.get(i));
	}

	/**
	 * Cuts the file name at its last dot, so Foo.class under com.a gives com.a.Foo; a name with no
	 * dot gives null, which addClassIfMatch ignores.
	 */
	private static String resolveClassPackage(String prefixPkg, String className) {
		String className_pkg = null;
		int clsIndex = className.lastIndexOf(".");
		if (clsIndex >= 0) {
			className_pkg = className.substring(0, clsIndex);
		}
		String clsName = null;
		if (className_pkg != null)
			clsName = prefixPkg + "." + className_pkg;
		return clsName;
	}

	private static void addClassIfMatch(List<Class<?>> classNames,
			String clsName, Class<? extends Annotation> containAnnoCls) {
		if (classNames == null || clsName == null)
			return;
		Class<?> cls = null;
		try {
			// strip the ".class" suffix of jar entries
			if (clsName.endsWith(".class"))
				clsName = clsName.substring(0, clsName.length() - ".class".length());
			// Class.forName loads and initializes the class with this class's loader; a name that
			// cannot be found is logged and skipped.
			cls = Class.forName(clsName);
		} catch (ClassNotFoundException e) {
			L.trace(":===================Not Found Class="+clsName);
		}

		if (cls != null) {
			// A null annotation type means every loaded class is kept.
			if (containAnnoCls == null) {
				classNames.add(cls);
			} else {
				Annotation clsAnno = cls.getAnnotation(containAnnoCls);
				if (clsAnno != null)
					classNames.add(cls);
			}
		}
	}

	// 如果file是文件夹的话，获取文件夹里面的所有class文件，有的话封装到一个File数组中返回
	private static File[] listClassFiles(String classLocation) {
		if (classLocation == null)
			return null;
		File dir = new File(classLocation);
		// Directories pass the filter so the caller can recurse into them; listFiles returns null
		// when the location is not a directory.
		return dir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return (file.isFile() && file.getName().endsWith(".class")
						|| file.isDirectory());

			}
		});
	}
}
