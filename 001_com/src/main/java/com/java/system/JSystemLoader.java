package com.java.system;

/**
 * 按类名取类: 先用当前线程的上下文类加载器(动态装入的 jar 所在), 再用本类的类加载器。找不到返回 null。
 */
public final class JSystemLoader {

	public static Class<?> getClass(String className) {
		if (className == null || className.trim().length() <= 0)
			return null;
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		if (context != null) {
			try {
				return Class.forName(className.trim(), true, context);
			} catch (ClassNotFoundException e) {
			}
		}
		try {
			return Class.forName(className.trim(), true, JSystemLoader.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
