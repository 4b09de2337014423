/*
 * Resolves Android resource identifiers by name at run time, using reflection on the app's
 * generated R class. Each public getter passes a resource type such as "layout" or "styleable" to
 * one of two private helpers. A helper reads the package name from the context held in
 * ContextUtils, loads the class "<package>.R", picks the nested class for that type and reads the
 * named static field. The int helper returns 0, and the array helper returns null, when the
 * context is unset or the class or field is missing or not readable.
 */
package com.lordator.android.ui.utils;

import android.content.Context;

public class MR {
	public static int getLayoutID(String layoutName) {
		return getIdByName("layout", layoutName);
	}

	public static int getDrawableID(String drawableName) {
		return getIdByName("drawable", drawableName);
	}

	public static int getID(String Name) {
		return getIdByName("id", Name);
	}

	public static int getStringID(String stringName) {
		return getIdByName("string", stringName);
	}

	public static int getStyleID(String styleName) {
		return getIdByName("style", styleName);
	}

	public static int getDimenID(String dimenName) {
		return getIdByName("dimen", dimenName);
	}

	public static int getStyleableID(String styleableName) {
		return getIdByName("styleable", styleableName);
	}

	public static int[] getStyleableIDArray(String styleableName) {
		return getIdsByName("styleable", styleableName);
	}

	public static int getAttrID(String styleableName) {
		return getIdByName("attr", styleableName);
	}

	public static int getAnimID(String animName) {
		return getIdByName("anim", animName);
	}

	public static int[] getAttrIDArray(String attrName) {
		return getIdsByName("attr", attrName);
	}

	public static int getColorID(String colorName) {
		return getIdByName("color", colorName);
	}
	public static int getRawID(String rawName) {
		return getIdByName("raw", rawName);
	}

	
	/**
	 * Example: getLayoutID("video") loads "<package>.R", finds the nested class whose name ends in
	 * "$layout" and returns the int in its field "video". An unknown type leaves desireClass null,
	 * so the result stays 0.
	 */
	private static int getIdByName(String className, String name) {
		int id = 0;
		Context context = ContextUtils.context;
		if (context == null) {
			return id;
		}
		String pngName = context.getPackageName();
		try {
			Class<?>[] classes = Class.forName(pngName + ".R").getClasses();
			Class<?> desireClass = null;

			for (int i = 0; i < classes.length; ++i) {
				// Nested class names have the form "<package>.R$<type>", so the part after the
				// dollar sign is the resource type being matched.
				if (classes[i].getName().split("\\$")[1].equals(className)) {
					desireClass = classes[i];

					break;
				}
			}

			if (desireClass != null)
				id = desireClass.getField(name).getInt(desireClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return id;
	}

	private static int[] getIdsByName(String className, String name) {
		int[] ids = null;
		Context context = ContextUtils.context;
		if (context == null) {
			return ids;
		}
		String pngName = context.getPackageName();

		try {
			@SuppressWarnings("rawtypes")
			Class[] classes = Class.forName(pngName + ".R").getClasses();
			@SuppressWarnings("rawtypes")
			Class desireClass = null;

			for (int i = 0; i < classes.length; ++i) {
				if (classes[i].getName().split("\\$")[1].equals(className)) {
					desireClass = classes[i];

					break;
				}
			}

			if (desireClass != null) {
				// A styleable entry can be an int array or a single int. An array is returned as
				// the very object held in R, and an Integer is wrapped in a one-element array.
				Object obj = desireClass.getField(name).get(desireClass);
				if (obj != null && obj.getClass().isArray()) {
					ids = (int[]) obj;
				} else if (obj != null) {
					ids = new int[] { (Integer) obj };
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return ids;
	}

}
