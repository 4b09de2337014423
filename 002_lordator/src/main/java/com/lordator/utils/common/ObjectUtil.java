/*
 * Static helpers for handling objects through reflection: boxing primitive arrays into lists and
 * back, Java serialization to bytes, and copying, comparing, checksumming and resetting objects
 * field by field. They also map objects to and from string maps (the toRedisHash /
 * createFromRedisHash pair) and JSON, scan annotations, and find classes on the class path. Most
 * field work starts from getClassSuperFieldS, which collects the fields accepted by hasSuperFieldS
 * across the superclass chain. Only non-private, non-protected, non-static, non-final,
 * non-transient and non-volatile fields take part. setFieldValueJSON dispatches to the list, array
 * and scalar setters, and errors are mostly printed and turned into null, false or empty results
 * instead of thrown.
 */
package com.lordator.utils.common;

import com.lordator.common.convert.code.basics._string.String2BigDecimal;
import com.lordator.common.convert.code.basics._string.String2Boolean;
import com.lordator.common.convert.code.basics._string.String2Byte;
import com.lordator.common.convert.code.basics._string.String2Double;
import com.lordator.common.convert.code.basics._string.String2Float;
import com.lordator.common.convert.code.basics._string.String2Int;
import com.lordator.common.convert.code.basics._string.String2Long;
import com.lordator.common.convert.code.basics._string.String2Short;
import com.lordator.common.convert.interfaces.IConver;
import com.lordator.common.db.interfaces.IAutowiredField;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lordator.nio.server.interfaces.IAutowiredMethod;
import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.Ioc;
import com.lordator.utils.array.ArrayUtils;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.date.DateTimeUtils;
import com.lordator.utils.matcher.MatcherUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.SBox;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 对象工具类
 * 
 */
public final class ObjectUtil {

	/**
	 * 数组转list boolean
	 * @param arr
	 * @return
	 */
	public static List<Boolean> arr2list_boolean(boolean[] arr) {
		// Boxes each element in order; a null or empty array gives a new empty list, never null.
		// The other arr2list methods below keep the same rule for their element types.
		List<Boolean> dists = new ArrayList<Boolean>();
		if (arr != null && arr.length > 0) {
			for (boolean src : arr) {
				dists.add(src);
			}
		}
		return dists;
	}

	/**
	 * 数组转list double
	 * @param arr
	 * @return
	 */
	public static List<Double> arr2list_double(double[] arr) {
		List<Double> dists = new ArrayList<Double>();
		if (arr != null && arr.length > 0) {
			for (double src : arr) {
				dists.add(src);
			}
		}
		return dists;
	}

	/**
	 * 数组转list float
	 * @param arr
	 * @return
	 */
	public static List<Float> arr2list_float(float[] arr) {
		List<Float> dists = new ArrayList<Float>();
		if (arr != null && arr.length > 0) {
			for (float src : arr) {
				dists.add(src);
			}
		}
		return dists;
	}

	/**
	 * 数组转list int
	 * @param arr
	 * @return
	 */
	public static List<Integer> arr2list_int(int[] arr) {
		List<Integer> dists = new ArrayList<Integer>();
		if (arr != null && arr.length > 0) {
			for (int src : arr) {
				dists.add(src);
			}
		}
		return dists;
	}

	/**
	 * 数组转list long
	 * @param arr
	 * @return
	 */
	public static List<Long> arr2list_long(long[] arr) {
		List<Long> dists = new ArrayList<Long>();
		if (arr != null && arr.length > 0) {
			for (long src : arr) {
				dists.add(src);
			}
		}
		return dists;
	}

	/**
	 * 数组转list short
	 * @param arr
	 * @return
	 */
	public static List<Short> arr2list_short(short[] arr) {
		List<Short> dists = new ArrayList<Short>();
		if (arr != null && arr.length > 0) {
			for (short src : arr) {
				dists.add(src);
			}
		}
		return dists;
	}

	/**
	 * 将byte字节流转换成java对象
	 * 
	 * @param bytes
	 * 
	 * @return
	 * 
	 */
	@SuppressWarnings("unchecked")
	public static <T> T byteToJavaObject(byte[] bytes) {
		// Returns null for null or empty input and for any failure while reading, which is
		// printed, not thrown. T is only an unchecked cast, so a type mismatch surfaces as
		// ClassCastException where the caller assigns the result.
		Object obj = null;

		if (bytes != null && bytes.length > 0) {
			ByteArrayInputStream bi = null;
			ObjectInputStream oi = null;

			try {
				// byte数组转换流
				bi = new ByteArrayInputStream(bytes);
				// 包装对象输入流
				oi = new ObjectInputStream(bi);
				// 返回生成的新对象
				obj = oi.readObject();

				return (T) obj;
			} catch (Throwable ex) {
				ex.printStackTrace();
			} finally {
				// Closing sits in finally so it also runs after the return inside the try.
				if (bi != null) {
					try {
						bi.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}

				if (oi != null) {
					try {
						oi.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}

		return null;
	}

	/**
	 * 复制源对象到目标对象
	 * 
	 * @param source
	 * @param target
	 * @param excludeNames
	 * @return
	 */
	public static <T> T copyObject(T source, T target, String... excludeNames) {
		// Returns the target after copying, or null if copyObjectEx throws; copyObjectEx also
		// returns null for a null source, so a null result does not tell the two cases apart.
		try {
			target = (T) copyObjectEx(source, target, excludeNames);
			return target;
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 复制源对象到目标对象
	 * 
	 * @param source
	 * @param target
	 * @param excludeNames
	 * @return
	 */
	public static Object copyObjectEx(Object source, Object target, String... excludeNames) {

		// Copies only source fields accepted by getClassSuperFieldS, matched by name to a public
		// field of the target found through getField. A missing target field throws
		// NoSuchFieldException, which the empty catch swallows, so that field is skipped. Null
		// source values are not written and the target keeps its own value there. Example: source
		// {name=null, age=3} onto target {name="a", age=0} leaves target {name="a", age=3}.
		if (source != null) {
			if (target != null) {
				// The source lock is held for the whole loop and the target lock once per field,
				// so the locks are always taken in the order source, then target.
				synchronized (source) {

					List<Field> fs = getClassSuperFieldS(source.getClass());
					Object sourceObj;
					for (Field f : fs) {
						if (f != null) {
							try {
								if (!StringUtils.contains(f.getName(), excludeNames)) {
									synchronized (target) {

										Field targetField = target.getClass().getField(f.getName());
										if (targetField != null) {
											sourceObj = f.get(source);
											if (sourceObj != null) {
												targetField.set(target, sourceObj);
											}
										}

										if (target != null) {
											target.notify();
										}
									}
								}
							} catch (Throwable ex) {
							}
						}
					}
					if (source != null) {
						source.notify();
					}
				}
			}
		} else {
			target = null;
		}
		return target;
	}

	/**
	 * Delegates with a null field list, so the fields are derived from clazz on every call.
	 */
	public static <T> T createFromRedisHash(Map<String, String> map, Class<?> clazz) {
		return createFromRedisHash(map, clazz, null);
	}

	/**
	 * 根据redis hash创建对象
	 * 
	 * @param map
	 * @param clazz
	 * @param fields
	 * @return
	 */
	public static <T> T createFromRedisHash(Map<String, String> map, Class<?> clazz, List<Field> fields) {
		// Builds a new instance of clazz through newInstance with no arguments, so clazz needs a
		// public no-argument constructor, then fills each field from the map entry of the same
		// name. Returns null for a null or empty map or when no instance could be made. The field
		// list can be passed in so a batch caller scans the class only once.
		if (map != null && !map.isEmpty()) {
			if (fields == null || fields.isEmpty()) {
				fields = getClassSuperFieldS(clazz);
			}

			Object object = newInstance(clazz);
			if (object != null) {

				for (Field f : fields) {
					if (f != null) {

						// setAccessible lets the write succeed for fields the calling package
						// could not otherwise reach, including any in a caller-supplied list.
						f.setAccessible(true);

						String k = f.getName();
						Class<?> fType = f.getType();
						String v = map.get(k);
						Object _v = v;

						// Missing or empty entries are skipped, so the field keeps whatever value
						// the constructor gave it.
						if (!StringUtils.isEmpty(v)) {

							// Each branch reverses the encoding of toRedisHash: numbers and
							// booleans go through the matching String2 converter via doConver,
							// byte[] through ByteUtils.string2byte, Date is read as milliseconds,
							// and any other type is parsed as JSON by fastjson.
							if (fType == Boolean.class || fType == boolean.class) {
								_v = doConver(_v, new String2Boolean());
							} else if (fType == Byte.class || fType == byte.class) {
								_v = doConver(_v, new String2Byte());
							} else if (fType == byte[].class) {
								_v = ByteUtils.string2byte(v);

							} else if (fType == Short.class || fType == short.class) {
								_v = doConver(_v, new String2Short());
							} else if (fType == Integer.class || fType == int.class) {
								_v = doConver(_v, new String2Int());
							} else if (fType == Long.class || fType == long.class) {
								_v = doConver(_v, new String2Long());
							} else if (fType == Float.class || fType == float.class) {
								_v = doConver(_v, new String2Float());
							} else if (fType == Double.class || fType == double.class) {
								_v = doConver(_v, new String2Double());
							} else if (fType == BigDecimal.class) {
								_v = doConver(_v, new String2BigDecimal());
							} else if (fType == String.class) {
								// 字符串保持原值
							} else if (fType == Date.class) {
								// toRedisHash stores a Date as getTime(), so a stored "1000" comes
								// back as new Date(1000).
								Long time = doConver(_v, new String2Long());
								_v = new Date(time);
							} else {
								_v = JSONObject.parseObject(v, fType);
							}

							// 空值不写入
							if (_v != null) {
								try {
									f.set(object, _v);
								} catch (Throwable th) {
									th.printStackTrace();
								}
							}

						}
					}
				}

				return (T) object;
			}
		}
		return null;
	}

	/**
	 * 创建List引用-根据hash hash=[k,v]{...}
	 * 
	 * @param maps
	 * @param clazz
	 * @return
	 */
	public static <T> List<T> createFromRedisHashList(List<Map<String, String>> maps, Class<?> clazz) {
		// Fields are resolved once here and reused for every row instead of rescanning clazz per
		// map. Null or empty maps and rows that yield null are dropped, so the result can be
		// shorter than maps; null input gives an empty list.
		if (maps != null && !maps.isEmpty()) {

			// 一次性获取字段
			List<Field> fields = getClassSuperFieldS(clazz);

			List<T> dists = new ArrayList<T>();
			for (Map<String, String> map : maps) {
				if (map != null && !map.isEmpty()) {
					Object item = createFromRedisHash(map, clazz, fields);
					if (item != null) {
						dists.add((T) item);
					}
				}
			}
			return dists;
		}
		return new ArrayList<T>();
	}

	/**
	 * 创建JSON数组
	 * 
	 * @param lists
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> JSONArray createJsonArray(List<T> lists) {
		// Only elements for which Ioc.getInstanceFromObject returns a handle are serialized; null
		// elements and elements without a handle are dropped, so the array can be shorter than the
		// list. Any exception discards the partial array and returns an empty one.
		if (lists == null) {
			return new JSONArray();
		}
		try {
			int len = lists.size();
			CHandle hand;

			JSONArray root = new JSONArray();

			for (int i = 0; i < len; i++) {
				T t = lists.get(i);
				if (t != null) {
					hand = Ioc.getInstanceFromObject(t);
					if (hand != null) {
						root.add(createJsonObject(t));
					}
				}
			}
			return root;
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return new JSONArray();
	}

	/**
	 * 创建JSON对象
	 * 
	 * @param obj
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> JSONObject createJsonObject(T obj) {
		// A JSONObject is returned as the same object, not a copy. Otherwise the handle supplies
		// the field names, and only names passing hasSuperField with a non-null value are put, so
		// null fields are absent from the output rather than written as null.
		if (obj == null) {
			return new JSONObject();
		}
		if (obj instanceof JSONObject) {
			return (JSONObject) obj;
		}
		try {

			CHandle hand = Ioc.getInstanceFromObject(obj);
			if (hand == null) {
				return new JSONObject();
			}
			JSONObject root = new JSONObject();
			List<String> lists = hand.getFieldString();
			int len = lists.size();
			String name;
			Object value;
			for (int i = 0; i < len; i++) {
				name = lists.get(i);
				if (hand.hasSuperField(name)) {
					value = hand.getValue(name);
					if (value != null) {
						if (value instanceof Date) {
						}
						root.put(name, value);
					}
				}
			}
			return root;
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return new JSONObject();
	}

	/**
	 * 对象转jsonString
	 * 
	 * @param obj
	 * @return
	 */
	public static <T> String createJsonString(T obj) {
		// Null gives the literal "{}"; everything else goes through createJsonObject, which also
		// yields an empty object on failure.
		if (obj == null) {
			return "{}";
		}
		JSONObject root = createJsonObject(obj);
		return root == null ? "{}" : root.toJSONString();
	}

	/**
	 * 对象列表转jsonString
	 * 
	 * @param lists
	 * @return
	 */
	public static <T> String createJsonString(List<T> lists) {
		// Null or empty lists give "[]" without consulting Ioc. Overloads are chosen by static
		// type, so a list held in a variable typed Object reaches the single-object version
		// instead of this one.
		if (lists == null || lists.isEmpty()) {
			return "[]";
		}
		JSONArray root = createJsonArray(lists);
		return root == null ? "[]" : root.toJSONString();
	}

	/**
	 * 自动变量处理回调
	 * 
	 * @param obj
	 * @param listener
	 */
	public static void doAutowiredFieldAll(Object obj, Class<? extends Annotation> clazz, IAutowiredField listener) {
		// Scans every field carrying the annotation across the class chain, private ones included,
		// and passes to the listener only those still null on obj. Fields already set are left
		// alone, so a second call reaches only the ones the first left empty. An exception from
		// any field stops the rest of the loop.
		if (obj != null && listener != null) {
			try {

				List<Field> l = getClassAnnotationsFieldS(obj.getClass(), clazz);
				if (l != null) {
					int len = l.size();
					Field item;
					Annotation annotation;
					for (int i = 0; i < len; i++) {
						item = l.get(i);
						if (item != null) {
							item.setAccessible(true);
							if (item.get(obj) == null) {
								annotation = item.getAnnotation(clazz);
								if (annotation != null) {
									listener.doAutowiredFieldAll(obj, annotation, item);
								}
							}
						}
					}
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 自动装载变更处理
	 * 
	 * @param obj
	 * @param listener
	 */
	public static void doAutowiredMethodAll(Class<?> dClazz, Object obj, Class<? extends Annotation> clazz, IAutowiredMethod listener) {
		if (obj != null && listener != null) {
			try {
				// Annotated methods are looked up on dClazz, which may differ from the runtime
				// class of obj, while the listener receives obj itself; an empty lookup returns
				// early.
				List<Method> l = getClassAnnotationsMethodS(dClazz, clazz);
				if (l == null || l.isEmpty()) {
					return;
				}
				int len = l.size();
				Method item;
				Annotation annotation;
				for (int i = 0; i < len; i++) {
					item = l.get(i);
					if (item != null) {
						item.setAccessible(true);
						annotation = item.getAnnotation(clazz);
						if (annotation != null) {
							listener.doAutowiredMethodAll(obj, annotation, item);
						}
					}
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 自动装载变更处理
	 * 
	 * @param obj
	 * @param listener
	 */
	public static void doAutowiredMethodAll(Object obj, Class<? extends Annotation> clazz, IAutowiredMethod listener) {
		if (obj != null && listener != null) {
			// Uses the runtime class of obj as the class to scan.
			doAutowiredMethodAll(obj.getClass(), obj, clazz, listener);
		}
	}

	/**
	 * 变更数据
	 * 
	 * @param src
	 * @param iConver
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T doConver(Object src, IConver iConver) {
		// Returns null for a null source or converter and also when the converter throws. The cast
		// to T is unchecked, so a wrong target type fails at the caller's assignment.
		if (src != null && iConver != null) {
			try {
				return (T) iConver.doConver(src);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 变更数据
	 * 
	 * @param src
	 * @param iConverClazz
	 * @return
	 */
	public static <T> T doConver(Object src, Class<? extends IConver> iConverClazz) {
		if (src != null && iConverClazz != null) {
			try {
				// The converter class is resolved through Ioc and a fresh instance is made on
				// every call; if creation fails or the instance is not an IConver, the method
				// returns null.
				CHandle hand = Ioc.getIntanceFromClass(iConverClazz);
				if (!hand.newInstance()) {
					L.info(":========== WARING ConverClass NOT New Instance! ");
					return null;
				}
				Object o = hand.getObject();
				if (!(o instanceof IConver)) {
					L.info(":========== WARING Instance IS NOT IConver! ");
					return null;
				}
				return doConver(src, (IConver) o);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 变更list,规则
	 * 
	 * @param src
	 * @param iConvers
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> doConverList(List src, IConver iConvers) {
		// Null elements and null results are skipped. A throwing element ends the loop, but the
		// items converted before it are still returned. Example: ["1", null, "x", "3"] with a
		// converter that throws on "x" gives only the result for "1".
		if (src != null && !src.isEmpty() && iConvers != null) {
			List<T> lists = new ArrayList<>();
			Object result;
			try {
				for (Object obj : src) {
					if (obj != null) {
						result = iConvers.doConver(obj);
						if (result != null) {
							lists.add((T) result);
						}
					}
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			return lists;
		}
		return new ArrayList<>();
	}

	/**
	 * 变更list,规则
	 * 
	 * @param src
	 * @param iConverClazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> doConverList(List src, Class<? extends IConver> iConverClazz) {
		// Unlike the overload above, a failed instance gives null while a null or empty src still
		// gives an empty list, so callers must handle both outcomes.
		if (src != null && !src.isEmpty() && iConverClazz != null) {
			try {
				CHandle hand = Ioc.getIntanceFromClass(iConverClazz);
				if (!hand.newInstance()) {
					L.info(":========== WARING ConverClass NOT New Instance! ");
					return null;
				}
				Object o = hand.getObject();
				if (!(o instanceof IConver)) {
					L.info(":========== WARING Instance IS NOT IConver! ");
					return null;
				}
				return doConverList(src, (IConver) o);
			} catch (Throwable ex) {
				ex.printStackTrace();
				return null;
			}
		}
		return new ArrayList<>();
	}

	/**
	 * 查找类并添加相应的包路径
	 * 
	 * @param packageName
	 * @param packagePath
	 * @param recursive
	 * @param classes
	 */
	public static void findAndAddClassesInPackageByFile(String packageName, String packagePath, final boolean recursive, Set<Class<?>> classes) {
		// 获取此包的目录 建立一个File
		File dir = new File(packagePath);
		// 如果不存在或者 也不是目录就直接返回
		if (!dir.exists() || !dir.isDirectory()) {
			// A path that is missing or is a plain file adds nothing, so a wrong packagePath is
			// silent.
			return;
		}

		// 如果存在 就获取包下的所有文件 包括目录
		File[] dirfiles = dir.listFiles(new FileFilter() {
			// 自定义过滤规则 如果可以循环(包含子目录) 或则是以.class结尾的文件(编译好的java类文件)
			public boolean accept(File file) {
				// Directories pass only when recursive is true; other entries must end in .class,
				// so resource files are ignored.
				return (recursive && file.isDirectory()) || (file.getName().endsWith(".class"));
			}
		});

		// 循环所有文件
		for (File file : dirfiles) {
			// 如果是目录 则继续扫描
			if (file.isDirectory()) {
				// The directory name is appended to the package name, so package com.a with
				// directory b is scanned as com.a.b.
				findAndAddClassesInPackageByFile(packageName + "." + file.getName(), file.getAbsolutePath(), recursive, classes);
			} else {
				// 如果是java类文件 去掉后面的.class 只留下类名
				String className = file.getName().substring(0, file.getName().length() - 6);
				try {
					// 添加到集合中去
					classes.add(Thread.currentThread().getContextClassLoader().loadClass(packageName + '.' + className));
				} catch (ClassNotFoundException e) {
					// A class that cannot be loaded is printed and skipped, and the scan goes on.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 查找Class
	 * 
	 * @param className
	 * @return
	 */
	public static Class<?> findClass(String className) {
		// Returns null for an empty name or when Class.forName fails for any reason, errors during
		// static initialization included, since Throwable is caught.
		Class<?> clazz = null;
		if (!StringUtils.isEmpty(className)) {
			try {
				clazz = Class.forName(className);
			} catch (Throwable ex) {
				L.info(":================= ObjectUtil.findClass=" + className + " NOT FOUND !!!!");
			}
		}
		return clazz;
	}

	/**
	 * 获取对象检查码-对各字段值的hashcode取CRC32
	 * 
	 * @param obj
	 * @return
	 */
	public static long getChecksum(Object obj, String... excludeNatures) {
		// Writes one 8-byte long per non-null field, in getClassSuperFieldS order, then returns
		// ByteUtils.getCRC32 of those bytes. A Date contributes getTime(), a byte[] its own
		// getCRC32, and anything else hashCode(); null fields write nothing. Example: two non-null
		// fields give a 16-byte buffer. A null obj gives 0.
		if (obj == null) {
			return 0;
		}
		List<Field> fields = getClassSuperFieldS(obj.getClass());
		ByteArrayOutputStream outbt = new ByteArrayOutputStream();
		DataOutputStream outdo = new DataOutputStream(outbt);

		Object value;
		long code;
		Class clazz;
		for (Field f : fields) {
			if (f != null) {
				try {
					// A field that cannot be read is printed and treated as null, so it adds
					// nothing to the buffer.
					value = f.get(obj);
				} catch (Exception e) {
					e.printStackTrace();
					value = null;
				}
				if (value != null) {
					code = 0;
					clazz = value.getClass();
					// The class is compared exactly, so a subclass of Date such as
					// java.sql.Timestamp takes the hashCode branch.
					if (clazz == Date.class) {
						Date date = (Date) value;
						code = date.getTime();
					} else if (clazz == byte[].class) {
						code = ByteUtils.getCRC32((byte[]) value);
					} else {
						code = value.hashCode();
					}
					try {
						outdo.writeLong(code);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		code = ByteUtils.getCRC32(outbt.toByteArray());

		try {
			outdo.close();
			outbt.close();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}

		return code;
	}

	/**
	 * 查找当前类的注释-(返回所属类上面的注释)
	 * 
	 * @param clazz
	 * @param annotation
	 * @return
	 */
	public static <T extends Annotation> T getClassAnnotation(Class<?> clazz, Class<T> annotation) {
		// Walks from clazz up the superclass chain and returns the first match, so an annotation
		// on a subclass wins over one on its parent. Returns null when no class in the chain
		// carries it.
		Annotation ia = null;
		while (clazz != null) {
			ia = clazz.getAnnotation(annotation);
			if (ia != null) {
				break;
			}
			clazz = clazz.getSuperclass();
		}
		return (T) ia;
	}

	/**
	 * 查找当前类的所有注释字段对象
	 * 
	 * @param clazz
	 * @param annotation
	 * @return
	 */
	public static List<Field> getClassAnnotationsFieldS(Class<?> clazz, Class<? extends Annotation> annotation) {
		// Collects declared fields of every class from clazz up to Object, private and static ones
		// included, subclass fields first; a null class gives an empty list.
		if (clazz != null) {
			SBox sBox = new SBox();
			do {
				for (Field f : clazz.getDeclaredFields()) {
					if (f != null && f.getAnnotation(annotation) != null) {
						sBox.addItem(f);
					}
				}
				clazz = clazz.getSuperclass();
			} while (clazz != null);

			return sBox.removeAll();
		}
		return new ArrayList<>();
	}

	/**
	 * 查找当前类的所有注释方法对象
	 * 
	 * @param clazz
	 * @param annotation
	 * @return
	 */
	public static List<Method> getClassAnnotationsMethodS(Class<?> clazz, Class<? extends Annotation> annotation) {
		// getMethods returns only public methods, inherited ones included; a null class gives an
		// empty list.
		if (clazz != null) {
			SBox sBox = new SBox();
			Class<?> dClazz = clazz;
			do {
				for (Method f : clazz.getMethods()) {
					if (f != null && f.getAnnotation(annotation) != null) {
						sBox.addItem(f);
					}
				}
				dClazz = dClazz.getSuperclass();
			} while (dClazz != null);

			return sBox.removeAll();
		}
		return new ArrayList<>();
	}

	/**
	 * 获取类的变量-超级继承！
	 * 
	 * @param clazz
	 * @param fName
	 * @return
	 */
	public static Field getClassSuperField(Class<?> clazz, String fName) {
		// getField finds only public fields, inherited ones included. A missing name throws
		// NoSuchFieldException, which is printed, and the method returns null. A found field is
		// still refused when hasSuperFieldS rejects it, e.g. a public static or public final
		// field.
		Field f = null;
		if (clazz != null && fName != null && fName.trim().length() > 0) {

			try {
				f = clazz.getField(fName);
				return f != null && hasSuperFieldS(f) ? f : null;
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取所有字段
	 * 
	 * @param clazz
	 * @return
	 */
	public static List<Field> getClassSuperFieldS(Class<?> clazz) {
		// Walks from clazz up to Object, collecting declared fields that pass hasSuperFieldS,
		// subclass first. Package-private fields are included because each class's own declared
		// fields are read. A name declared in both child and parent appears twice, child first.
		if (clazz != null) {
			List<Field> lists = new ArrayList<Field>();
			do {
				for (Field f : clazz.getDeclaredFields()) {
					if (f != null && hasSuperFieldS(f)) {
						lists.add(f);
					}
				}
				clazz = clazz.getSuperclass();
			} while (clazz != null);
			return lists;
		}
		return new ArrayList<Field>();
	}

	/**
	 * 获取所有类
	 * 
	 * @param pkName
	 * @return
	 */
	public static List<Class<?>> getClasses(String pkName) {

		// Collects classes of the package and of all its sub-packages from every class-path
		// location that holds it; the LinkedHashSet drops duplicates found in more than one
		// location and keeps discovery order.
		Set<Class<?>> classes = new LinkedHashSet<Class<?>>();

		boolean recursive = true;
		// 获取包的名字 并进行替换
		String packageName = pkName;
		// Resources are looked up by path, so com.a.b becomes com/a/b.
		String packageDirName = packageName.replace('.', '/');
		// 定义一个枚举的集合 并进行循环来处理这个目录下的things
		Enumeration<URL> dirs;
		try {
			dirs = Thread.currentThread().getContextClassLoader().getResources(packageDirName);
			// 循环迭代下去
			while (dirs.hasMoreElements()) {
				// 获取下一个元素
				URL url = dirs.nextElement();
				// 得到协议的名称
				String protocol = url.getProtocol();
				// 如果是以文件的形式保存在服务器上
				if ("file".equals(protocol)) {
					// Directory locations are walked on disk; the URL path is decoded first so
					// escapes such as %20 become the real characters of the file name.
					System.err.println("file类型的扫描");
					// 获取包的物理路径
					String filePath = URLDecoder.decode(url.getFile(), "UTF-8");
					// 以文件的方式扫描整个包下的文件 并添加到集合中
					findAndAddClassesInPackageByFile(packageName, filePath, recursive, classes);
				} else if ("jar".equals(protocol)) {
					// 如果是jar包文件
					// 定义一个JarFile
					System.err.println("jar类型的扫描");
					// A jar has no directory to list, so its entries are read one by one and
					// filtered by name.
					JarFile jar;
					try {
						// 获取jar
						jar = ((JarURLConnection) url.openConnection()).getJarFile();
						// 从此jar包 得到一个枚举类
						Enumeration<JarEntry> entries = jar.entries();
						// 同样的进行循环迭代
						while (entries.hasMoreElements()) {
							// 获取jar里的一个实体 可以是目录 和一些jar包里的其他文件 如META-INF等文件
							JarEntry entry = entries.nextElement();
							String name = entry.getName();
							// 如果是以/开头的
							if (name.charAt(0) == '/') {
								// 获取后面的字符串
								name = name.substring(1);
							}
							// 如果前半部分和定义的包名相同
							if (name.startsWith(packageDirName)) {
								// packageName is reset to the entry's own directory. For example,
								// com/a/b/c/Foo.class gives package com.a.b.c and class name Foo,
								// so classes in sub-packages get their full name.
								int idx = name.lastIndexOf('/');
								// 如果包含"/" 截取所在包
								if (idx != -1) {
									// 获取包名 把"/"替换成"."
									packageName = name.substring(0, idx).replace('/', '.');
								}
								// 如果可以迭代下去 并且是一个包
								if ((idx != -1) || recursive) {
									// 如果是一个.class文件 而且不是目录
									if (name.endsWith(".class") && !entry.isDirectory()) {
										// 去掉后面的".class" 获取真正的类名
										String className = name.substring(packageName.length() + 1, name.length() - 6);
										try {
											// 添加到classes
											classes.add(Class.forName(packageName + '.' + className));
										} catch (ClassNotFoundException e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return new ArrayList<>(classes);
	}

	/**
	 * 返回当前调用类的名称
	 * 
	 * @return 当前调用类名称
	 */
	public static String getCurrentCallerClassName() {
		// getLastStackTrace picks the third frame, which from here is the method that called
		// getCurrentCallerClassName; null only when the VM supplied no stack trace.
		StackTraceElement ste = getLastStackTrace();
		if (ste == null)
			return null;
		return ste.getClassName();
	}

	/**
	 * 返回当前调用类的源文件名称
	 * 
	 * @return 当前调用类的源文件名称
	 */
	public static String getCurrentCallerFileName() {
		// Uses the same frame as getCurrentCallerClassName; the file name can be null when the
		// class carries no source information.
		StackTraceElement ste = getLastStackTrace();
		if (ste == null)
			return null;
		return ste.getFileName();
	}

	/**
	 * 返回当前调用类的已编译源文件的行号
	 * 
	 * @return 当前调用类的已编译源文件的行号
	 */
	public static int getCurrentCallerFleLineNumber() {
		// Gives -1 when no frame is available; getLineNumber itself is negative when line
		// information is missing.
		StackTraceElement ste = getLastStackTrace();
		if (ste == null)
			return -1;
		return ste.getLineNumber();
	}

	/**
	 * 生成当前调用类执行到第几行的唯一键
	 * 
	 * @return
	 */
	public static String getCurrentCallerKey() {
		// Joins the thread id, caller class and caller line, e.g. "[12]_com.a.Foo_57". The same
		// call site yields different keys on different threads, and repeated calls from one line
		// on one thread yield the same key.
		StackTraceElement ste = getLastStackTrace();
		return ste == null ? null : new StringBuffer().append("[").append(Thread.currentThread().getId()).append("]_").append(ste.getClassName()).append("_").append(ste.getLineNumber()).toString();
	}

	/**
	 * 返回方法名称
	 * 
	 * @return 当前调用方法名称
	 */
	public static String getCurrentCallerMethodName() {
		StackTraceElement ste = getLastStackTrace();
		if (ste == null)
			return null;
		return ste.getMethodName();
	}

	/**
	 * 获取Field
	 * 
	 * @param clazz
	 * @param fieldName
	 * @return
	 */
	public static Field getField(Class<?> clazz, String fieldName) {
		// Same lookup and filtering as getClassSuperField, with the parameters in the other order.
		Field f = null;
		if (fieldName != null && fieldName.trim().length() > 0 && clazz != null) {
			try {
				f = clazz.getField(fieldName);
				return f != null && hasSuperFieldS(f) ? f : null;
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取变量数值
	 * 
	 * @param fieldName
	 * @param obj
	 * @return
	 */
	public static Object getFieldValue(String fieldName, Object obj) {
		// obj must not be null, since its class is read first; a field that is not found or is
		// refused by hasSuperFieldS gives null.
		Field f = getField(obj.getClass(), fieldName);
		if (f == null) {
			return null;
		} else {
			return getFieldValue(f, obj);
		}
	}

	/**
	 * 获取变量数值
	 * 
	 * @param f
	 * @param obj
	 * @return
	 */
	public static Object getFieldValue(Field f, Object obj) {
		// With a null default, a null field value and an unreadable field both give null.
		return getFieldValue(f, obj, null);
	}

	/**
	 * 获取数值-如果数值非空则使用数值，否则使用默认值
	 * 
	 * @param f
	 * @param obj
	 * @param defaultValue
	 * @return
	 */
	public static Object getFieldValue(Field f, Object obj, Object defaultValue) {
		if (f == null) {
			return null;
		} else {
			Object result = null;
			try {
				// Read failures are swallowed, so an inaccessible field, an obj of the wrong type
				// or a null obj for an instance field all yield defaultValue.
				result = f.get(obj);
			} catch (Throwable ex) {
			}
			return result != null ? result : defaultValue;
		}
	}

	/**
	 * 获取当前调用方的堆栈信息
	 * 
	 * @return
	 */
	public static StackTraceElement getLastStackTrace() {
		// trace[0] is this method and trace[1] its direct caller, so trace[2] is the caller's
		// caller. Reached through a getCurrentCaller method, that is the code that asked. With two
		// frames or fewer, the last frame is used instead.
		StackTraceElement[] trace = new Throwable().getStackTrace();
		StackTraceElement position = null;
		if (trace != null && trace.length > 0) {
			position = trace.length > 2 ? trace[2] : trace[trace.length - 1];
		}
		return position;
	}

	/**
	 * 获取相异字段-简单地如果此处片段相异的则计入彼此相异
	 * 
	 * @param source
	 * @param target
	 * @param excludeNames
	 * @return
	 */
	public static String[] getNotEqualsFieldName(Object source, Object target, String... excludeNames) {
		// Compares each accepted source field with the public target field of the same name by
		// hashCode alone, null counting as 0. It lists the names that differ in field order; e.g.
		// name "x" against "y" is listed. Fields missing on the target are printed and skipped.
		if (source != null && target != null) {

			List<Field> fs = getClassSuperFieldS(source.getClass());
			Iterator<Field> it = fs.iterator();
			Field f;

			List<String> lists = new LinkedList<>();

			synchronized (source) {
				while (it.hasNext()) {
					f = it.next();
					if (f != null) {
						try {
							if (!StringUtils.contains(f.getName(), excludeNames)) {
								synchronized (target) {
									Field targetField = target.getClass().getField(f.getName());
									if (targetField != null) {
										Object a = f.get(source);
										Object b = targetField.get(target);
										// hashCode is widened to long; values with equal hash
										// codes count as equal here.
										long ca = a != null ? a.hashCode() : 0;
										long cb = b != null ? b.hashCode() : 0;
										if (ca != cb) {
											lists.add(f.getName());
										}
									}
									if (target != null) {
										target.notify();
									}
								}
							}
						} catch (Throwable ex) {
							ex.printStackTrace();
						}
					}
				}

				if (source != null) {
					source.notify();
				}
			}

			return lists.toArray(new String[0]);
		}
		return new String[0];
	}

	/**
	 * 获取数据形成对象
	 * 
	 * @param object
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getObject(Map<String, Object> object, Class<?> clazz) {

		// Makes a new instance through the Ioc handle, then writes each map key that the handle
		// reports as a field, with the map value passed as is. Null values and strings equal to
		// "null" after trimming are skipped, so those fields keep their defaults.
		if (object != null && !object.isEmpty() && clazz != null) {
			try {
				CHandle hand = Ioc.getIntanceFromClass(clazz);
				if (hand != null) {
					hand.newInstance();
					for (String key : object.keySet()) {

						if (!StringUtils.isEmpty(key)) {
							Object val = object.get(key);
							if (val != null) {
								if ((val instanceof String) && ((String) val).trim().equals("null")) {
								} else {
									if (hand.hasField(key)) {
										hand.setValue(key, val);
									}
								}
							}
						}
					}
					return (T) hand.getObject();
				} else {
					return null;
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * 获取数据形成对象
	 * 
	 * @param objects
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getObjectList(List<Map<String, Object>> objects, Class<?> clazz) {

		// Each map becomes its own object through getObject; null or empty maps and rows that give
		// null are left out.
		if (objects != null && !objects.isEmpty() && clazz != null) {
			List<T> dists = new ArrayList<>();
			Object object;
			try {
				for (Map<String, Object> map : objects) {
					if (map != null && !map.isEmpty()) {
						object = getObject(map, clazz);
						if (object != null) {
							dists.add((T) object);
						}
					}
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			return dists;
		}

		return new ArrayList<>();
	}

	/**
	 * 获取时间校验码
	 * 
	 * @param obj
	 * @return
	 */
	public static Long getTimeKey(Object obj) {
		// Returns -1 for a null object, an object Ioc gives no handle for, or one without a
		// timeKey field; otherwise the field value cast to Long, which may itself be null.
		if (obj == null) {
			return -1l;
		} else {
			CHandle hand = Ioc.getInstanceFromObject(obj);
			if (hand == null) {
				return -1l;
			} else if (hand.hasField("timeKey")) {
				return (Long) hand.getValue("timeKey");
			} else {
				return -1l;
			}
		}
	}

	/**
	 * 获取是否拥有赋值
	 * 
	 * @param field
	 * @return
	 */
	public static boolean hasSuperFieldS(Field field) {
		// Accepts a field only if it carries none of the listed modifiers. That leaves public or
		// package-private instance fields that are neither final, transient nor volatile. Example:
		// public int a passes, while private int b and public static int c do not.
		boolean result = false;
		if (field != null) {

			// 字段修饰符
			int modify = field.getModifiers();
			if (Modifier.isAbstract(modify) // abstract修饰符
					|| Modifier.isFinal(modify) // 最终赋值
					|| Modifier.isInterface(modify) // 接口
					|| Modifier.isNative(modify) // native修饰符
					|| Modifier.isPrivate(modify) // Private修饰符
					|| Modifier.isProtected(modify) // protected修饰符
					|| Modifier.isStatic(modify) // static修饰符
					|| Modifier.isStrict(modify) // strictfp修饰符
					|| Modifier.isSynchronized(modify) // sync修饰符
					|| Modifier.isTransient(modify) // transient修饰符
					|| Modifier.isVolatile(modify) // volatile修饰符
			) {
				return result;
			}
		}
		return true;
	}

	/**
	 * 检查对象内容是否相同-注意：同一类无此问题
	 * 
	 * @param source
	 * @param target
	 * @param excludeNature
	 * @return
	 */
	public static boolean isEqualsObject(Object source, Object target, String... excludeNature) {
		// Returns true when every accepted source field matches the same-named public target field
		// by hash code, null counting as -1; the first mismatch returns false at once. Dates are
		// compared through the hash of DateTimeUtils.dateToString, so two dates that format to the
		// same text count as equal. A field missing on the target is printed and skipped; either
		// argument null gives false.
		if (source != null && target != null) {

			List<Field> fs = getClassSuperFieldS(source.getClass());
			Iterator<Field> it = fs.iterator();
			Field f;

			synchronized (source) {
				while (it.hasNext()) {
					f = it.next();
					if (f != null) {
						try {
							if (!StringUtils.contains(f.getName(), excludeNature)) {
								synchronized (target) {
									Field targetField = target.getClass().getField(f.getName());
									if (targetField != null) {
										Object a = f.get(source);
										Object b = targetField.get(target);

										long ca = a != null ? (a instanceof Date ? DateTimeUtils.dateToString((Date) a).hashCode() : a.hashCode()) : -1;
										long cb = b != null ? (b instanceof Date ? DateTimeUtils.dateToString((Date) b).hashCode() : b.hashCode()) : -1;

										if (ca != cb) {
											// Returning from inside both synchronized blocks
											// releases both locks.
											return false;
										}
									}
									if (target != null) {
										target.notify();
									}
								}
							}
						} catch (Throwable ex) {
							ex.printStackTrace();
						}
					}
				}

				if (source != null) {
					source.notify();
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * java对象转换为byte字节流
	 * 
	 * @param obj
	 * 
	 * @return
	 */
	public static byte[] javaObjectToBytes(Serializable obj) {
		// Null input and any serialization failure, such as a non-serializable object inside obj,
		// give an empty array rather than null, so callers can only tell by the length.
		ByteArrayOutputStream bo = null;
		ObjectOutputStream oo = null;

		byte[] bytes = null;

		if (obj != null) {
			try {
				// byte数组输出流
				bo = new ByteArrayOutputStream();
				// 包装对象输出流
				oo = new ObjectOutputStream(bo);
				// 写对象
				oo.writeObject(obj);

				bytes = bo.toByteArray();
			} catch (Throwable ex) {
				ex.printStackTrace();
				bytes = new byte[0];
			} finally {
				if (bo != null) {
					try {
						bo.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}

				if (oo != null) {
					try {
						oo.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		} else {
			bytes = new byte[0];
		}

		return bytes;
	}

	/**
	 * list转数组 boolean
	 * @param objects
	 * @return
	 */
	public static boolean[] list2arr_boolean(List<Boolean> objects) {
		// Elements are unboxed, so a null element throws NullPointerException; a null list gives
		// an empty array. The other list2arr methods below keep the same rules.
		if (objects != null) {
			boolean[] srcs = new boolean[objects.size()];
			for (int zx = 0; zx < srcs.length; zx++) {
				srcs[zx] = objects.get(zx);
			}
			return srcs;
		}
		return new boolean[0];
	}

	/**
	 * list转数组 double
	 * @param objects
	 * @return
	 */
	public static double[] list2arr_double(List<Double> objects) {
		if (objects != null) {
			double[] srcs = new double[objects.size()];
			for (int zx = 0; zx < srcs.length; zx++) {
				srcs[zx] = objects.get(zx);
			}
			return srcs;
		}
		return new double[0];
	}

	/**
	 * list转数组 float
	 * @param objects
	 * @return
	 */
	public static float[] list2arr_float(List<Float> objects) {
		if (objects != null) {
			float[] srcs = new float[objects.size()];
			for (int zx = 0; zx < srcs.length; zx++) {
				srcs[zx] = objects.get(zx);
			}
			return srcs;
		}
		return new float[0];
	}

	/**
	 * list转数组 int
	 * @param objects
	 * @return
	 */
	public static int[] list2arr_int(List<Integer> objects) {
		if (objects != null) {
			int[] srcs = new int[objects.size()];
			for (int zx = 0; zx < srcs.length; zx++) {
				srcs[zx] = objects.get(zx);
			}
			return srcs;
		}
		return new int[0];
	}

	/**
	 * list转数组 long
	 * @param objects
	 * @return
	 */
	public static long[] list2arr_long(List<Long> objects) {
		if (objects != null) {
			long[] srcs = new long[objects.size()];
			for (int zx = 0; zx < srcs.length; zx++) {
				srcs[zx] = objects.get(zx);
			}
			return srcs;
		}
		return new long[0];
	}

	/**
	 * list转数组 short
	 * @param objects
	 * @return
	 */
	public static short[] list2arr_short(List<Short> objects) {
		if (objects != null) {
			short[] srcs = new short[objects.size()];
			for (int zx = 0; zx < srcs.length; zx++) {
				srcs[zx] = objects.get(zx);
			}
			return srcs;
		}
		return new short[0];
	}

	/**
	 * 创建对象-重置，不包含例外
	 * 
	 * @param obj
	 * @param excludeNature
	 * @return
	 */
	public static <T> boolean memset(T obj, Object reset, String... excludeNature) {
		// Writes reset into every accepted field not named in excludeNature. For numeric primitive
		// fields a null reset becomes that type's zero, while boxed numeric fields receive null.
		// Other types are written only when reset is null or its class is exactly the field type.
		// Example: memset(o, null) on int a, Long b, String c gives a=0, b=null, c=null.
		if (obj != null) {
			List<Field> fs = getClassSuperFieldS(obj.getClass());
			Iterator<Field> it = fs.iterator();
			Field f;
			Object resetValue = reset;
			synchronized (obj) {
				while (it.hasNext()) {
					f = it.next();
					// reset is restored from resetValue for each field, so a zero substituted for
					// one primitive field does not carry over into the next field.
					reset = resetValue;
					if (f != null) {
						try {
							if (!StringUtils.contains(f.getName(), excludeNature)) {
								if (f.getType() == Byte.class || f.getType() == byte.class) {
									if (reset == null && f.getType() == byte.class) {
										reset = (byte) 0;
									}
									f.set(obj, reset);
								} else if (f.getType() == Short.class || f.getType() == short.class) {
									if (reset == null && f.getType() == short.class) {
										reset = (short) 0;
									}
									f.set(obj, reset);
								} else if (f.getType() == Integer.class || f.getType() == int.class) {
									if (reset == null && f.getType() == int.class) {
										reset = 0;
									}
									f.set(obj, reset);
								} else if (f.getType() == Long.class || f.getType() == long.class) {
									if (reset == null && f.getType() == long.class) {
										reset = 0l;
									}
									f.set(obj, reset);
								} else if (f.getType() == Float.class || f.getType() == float.class) {
									if (reset == null && f.getType() == float.class) {
										reset = 0.0f;
									}
									f.set(obj, reset);
								} else if (f.getType() == Double.class || f.getType() == double.class) {
									if (reset == null && f.getType() == double.class) {
										reset = 0.0d;
									}
									f.set(obj, reset);
								} else {
									if (reset == null) {
										f.set(obj, null);
									} else {
										if (reset.getClass() == f.getType()) {
											f.set(obj, reset);
										}
									}
								}
							}
						} catch (Throwable ex) {
							ex.printStackTrace();
							// The first failing set returns false at once, leaving the fields
							// handled before it already changed.
							return false;
						}
					}
				}

				if (obj != null) {
					obj.notify();
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 创建对象
	 * 
	 * @param clazz
	 * @param objs
	 * @return
	 */
	@SuppressWarnings({ "unchecked" })
	public static <T> T newInstance(Class<?> clazz, Object... objs) {
		// Tries every public constructor with the same arguments and returns the first that
		// succeeds; each failure is ignored and the next constructor tried. getConstructors has no
		// fixed order, so when several constructors accept the arguments the one used is not
		// fixed. With no arguments only a public no-arg constructor can succeed; null if none
		// does.
		if (clazz != null) {
			try {
				Constructor<?>[] cs = clazz.getConstructors();
				if (cs != null && cs.length > 0) {
					for (Constructor<?> ctr : cs) {
						if (ctr != null) {
							try {
								return (T) ctr.newInstance(objs);
							} catch (Throwable ex) {
							}
						}
					}
				}
			} catch (Throwable ex) {
				L.info(":===================== ObjectUtil.newInstance cls=" + clazz + " ERROR!");
			}
		}
		return null;
	}

	/**
	 * 创建实例
	 * 
	 * @param clsPath
	 * @param objs
	 * @return
	 */
	public static <T> T newInstance(String clsPath, Object... objs) {
		// A class name that cannot be loaded gives null before any constructor is tried.
		Class<?> clazz = findClass(clsPath);
		return clazz == null ? null : newInstance(clazz, objs);
	}

	/**
	 * 直接查找Declare，不继承父类(适用于静态)
	 * 
	 * @param fieldName
	 * @param clazz
	 * @return
	 */
	public static Field seachDeclaredFieldByObject(String fieldName, Class<?> clazz) {
		// Matches names ignoring case and surrounding spaces among fields declared directly on
		// clazz, private and static included, without looking at superclasses; e.g. "USERID" finds
		// userId. Null when nothing matches.
		Field f = null;
		if (clazz != null && fieldName != null && !fieldName.trim().equals("")) {
			for (Field field : clazz.getDeclaredFields()) {
				if (field != null && field.getName().trim().toUpperCase().equals(fieldName.trim().toUpperCase())) {
					return field;
				}
			}
		}
		return f;
	}

	/**
	 * 查找类变量,包含父类变量-不返回私有、静态等变量
	 * 
	 * @param fieldName
	 * @param clazz
	 * @return
	 */
	public static Field seachFieldByObject(String fieldName, Class<?> clazz) {
		// Same case-insensitive match over getClassSuperFieldS, so inherited fields count but
		// private, static and other refused fields never match; a subclass field is found before a
		// same-named parent field.
		if (clazz == null) {
			return null;
		}

		if (fieldName == null || fieldName.trim().equals("")) {
			return null;
		} else {
			List<Field> l = getClassSuperFieldS(clazz);
			// 找到同名变量
			for (Field field : l) {
				if (field != null && field.getName().trim().toUpperCase().equals(fieldName.trim().toUpperCase())) {
					return field;
				}
			}
		}
		return null;
	}

	/**
	 * A null value returns false without writing; obj may be null only for static fields, as
	 * Field.set requires. A failed set also returns false.
	 */
	public static boolean setFieldValue(Field f, Object obj, Object value) {
		boolean result = true;
		if (f != null && value != null) {
			try {
				f.set(obj, value);
			} catch (Throwable ex) {

				L.info(":======= ERROR  f=" + f.getName() + ", value=" + value + ", obj=" + obj + ", type=" + f.getType());

				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 设定变量
	 * 
	 * @param f
	 * @param value
	 * @param obj
	 * @return
	 */
	public static boolean setFieldValueByObject(Field f, Object value, Object obj) {
		// Needs field, value and obj all non-null, so static fields cannot be written here. The
		// argument order differs from setFieldValue, with value before obj.
		boolean result = false;
		if (f == null || value == null || obj == null) {

		} else {
			try {
				f.set(obj, value);
				result = true;
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 变量JSON赋值
	 * 
	 * @param f
	 * @param obj
	 * @param json
	 * @return
	 */
	@SuppressWarnings({ "rawtypes" })
	public static boolean setFieldValueJSON(Field f, Object obj, Object json) {
		// Only fields passing hasSuperFieldS are written. A List is tried as a generic list field
		// first, then as an array if that setter returns false; an Object[] is tried as an array
		// first, then as a list through ListUtils.convert; anything else goes to setObjectValue.
		// Example: a List of "1","2" for an int[] field fails the list step, since int[] has no
		// type argument, and the array step stores {1, 2}.
		boolean result = false;
		if (f != null && json != null && hasSuperFieldS(f)) {
			// 集合类型处理
			if (json instanceof List) {
				result = setObjectListValue(f, obj, (List) json);
				if (!result) {
					result = setObjectArrayValue(f, obj, ((List) json).toArray(new Object[0]));
				}
			}
			// 数组类型处理
			else if (json instanceof Object[]) {

				result = setObjectArrayValue(f, obj, (Object[]) json);
				if (!result) {
					result = setObjectListValue(f, obj, ListUtils.convert((Object[]) json));
				}
			} else {
				result = setObjectValue(f, obj, json);
			}
		}
		return result;
	}

	/**
	 * 设定数组
	 * 
	 * @param f
	 * @param obj
	 * @param arr
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static boolean setObjectArrayValue(Field f, Object obj, Object[] arr) {
		// Parses each element's toString into the field's element type and stores either the
		// primitive array or, through ArrayUtils.convert, the boxed one. It returns false only for
		// a null array or an unhandled field type, which is what lets setFieldValueJSON fall back.
		// Once the type is handled it returns true, even when an element failed to parse and
		// nothing was written.
		boolean result = false;

		if (arr != null) {
			try {
				Class<?> type = f.getType();

				if (Byte[].class == type || byte[].class == type) {
					try {
						byte[] dists = new byte[arr.length];
						for (int zx = 0; zx < dists.length; zx++) {
							// A null element throws NullPointerException from toString; it is
							// caught below, so the whole field is left unchanged.
							dists[zx] = Byte.parseByte(arr[zx].toString());
						}
						if (Byte[].class == type) {
							f.set(obj, ArrayUtils.convert(dists));
						} else {
							f.set(obj, dists);
						}
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Boolean[].class == type || boolean[].class == type) {
					try {
						boolean[] dists = new boolean[arr.length];
						for (int zx = 0; zx < dists.length; zx++) {
							dists[zx] = Boolean.parseBoolean(arr[zx].toString());
						}
						if (Boolean[].class == type) {
							f.set(obj, ArrayUtils.convert(dists));
						} else {
							f.set(obj, dists);
						}
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Short[].class == type || short[].class == type) {
					try {
						short[] dists = new short[arr.length];
						for (int zx = 0; zx < dists.length; zx++) {
							dists[zx] = Short.parseShort(arr[zx].toString());
						}
						if (Short[].class == type) {
							f.set(obj, ArrayUtils.convert(dists));
						} else {
							f.set(obj, dists);
						}
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Integer[].class == type || int[].class == type) {
					try {
						int[] dists = new int[arr.length];
						for (int zx = 0; zx < dists.length; zx++) {
							dists[zx] = Integer.parseInt(arr[zx].toString());
						}
						if (Integer[].class == type) {
							f.set(obj, ArrayUtils.convert(dists));
						} else {
							f.set(obj, dists);
						}
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Float[].class == type || float[].class == type) {
					try {
						float[] dists = new float[arr.length];
						for (int zx = 0; zx < dists.length; zx++) {
							dists[zx] = Float.parseFloat(arr[zx].toString());
						}
						if (Float[].class == type) {
							f.set(obj, ArrayUtils.convert(dists));
						} else {
							f.set(obj, dists);
						}
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Long[].class == type || long[].class == type) {
					try {
						long[] dists = new long[arr.length];
						for (int zx = 0; zx < dists.length; zx++) {
							dists[zx] = Long.parseLong(arr[zx].toString());
						}
						if (Long[].class == type) {
							f.set(obj, ArrayUtils.convert(dists));
						} else {
							f.set(obj, dists);
						}
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Double[].class == type || double[].class == type) {
					try {
						double[] dists = new double[arr.length];
						for (int zx = 0; zx < dists.length; zx++) {
							dists[zx] = Double.parseDouble(arr[zx].toString());
						}
						if (Double[].class == type) {
							f.set(obj, ArrayUtils.convert(dists));
						} else {
							f.set(obj, dists);
						}
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (String[].class == type) {
					try {
						String[] dists = new String[arr.length];
						for (int zx = 0; zx < dists.length; zx++) {
							// String arrays take each element's toString without parsing.
							dists[zx] = arr[zx].toString();
						}
						f.set(obj, dists);
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else {
					return result;
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
				new Throwable(f.getName(), ex).printStackTrace();
			}
			result = true;
		}

		return result;
	}

	/**
	 * 设定变量泛型对象-list集合对象
	 * 
	 * @param f
	 * @param obj
	 * @param listValues
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static boolean setObjectListValue(Field f, Object obj, List<Object> listValues) {
		// Reads the first type argument of the field's declared generic type; for a field declared
		// as List<Integer>, each element's toString is parsed to Integer and a new ArrayList is
		// stored. A non-parameterized field, an argument that is not a plain Class (a wildcard or
		// List<List<X>>), an unhandled element type or an empty list all return false.
		boolean result = false;

		List dists = null;
		if (listValues != null && !listValues.isEmpty()) {

			try {
				Type type = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];

				if (!(type instanceof Class)) {
					return result;
				}

				Class<?> clz = (Class<?>) type;
				if (Byte.class == clz || byte.class == clz) {
					try {
						int len = listValues.size();
						dists = new ArrayList();
						for (int zx = 0; zx < len; zx++) {
							dists.add(Byte.parseByte(listValues.get(zx).toString()));
						}
						f.set(obj, dists);
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Boolean.class == clz || boolean.class == clz) {
					try {
						int len = listValues.size();
						dists = new ArrayList();
						for (int zx = 0; zx < len; zx++) {
							dists.add(Boolean.parseBoolean(listValues.get(zx).toString()));
						}
						f.set(obj, dists);
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Short.class == clz || short.class == clz) {
					try {
						int len = listValues.size();
						dists = new ArrayList();
						for (int zx = 0; zx < len; zx++) {
							dists.add(Short.parseShort(listValues.get(zx).toString()));
						}
						f.set(obj, dists);
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Integer.class == clz || int.class == clz) {
					try {
						int len = listValues.size();
						dists = new ArrayList();
						for (int zx = 0; zx < len; zx++) {
							dists.add(Integer.parseInt(listValues.get(zx).toString()));
						}
						f.set(obj, dists);
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Float.class == clz || float.class == clz) {
					try {
						int len = listValues.size();
						dists = new ArrayList();
						for (int zx = 0; zx < len; zx++) {
							dists.add(Float.parseFloat(listValues.get(zx).toString()));
						}
						f.set(obj, dists);
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Long.class == clz || long.class == clz) {
					try {
						int len = listValues.size();
						dists = new ArrayList();
						for (int zx = 0; zx < len; zx++) {
							dists.add(Long.parseLong(listValues.get(zx).toString()));
						}
						f.set(obj, dists);
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Double.class == clz || double.class == clz) {
					try {
						int len = listValues.size();
						dists = new ArrayList();
						for (int zx = 0; zx < len; zx++) {
							dists.add(Double.parseDouble(listValues.get(zx).toString()));
						}
						f.set(obj, dists);
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (String.class == clz) {
					try {
						// For String element types the given list itself is stored, elements
						// unchanged, so later changes to listValues show through the field.
						f.set(obj, listValues);
					} catch (Throwable ex) {
						ex.printStackTrace();
					}
				} else {
					return result;
				}
			} catch (Throwable ex) {
				new Throwable(f.getName(), ex).printStackTrace();
				return result;
			}
			result = true;
		} else {
			return result;
		}
		return result;
	}

	/**
	 * 设定变量
	 * 
	 * @param f
	 * @param obj
	 * @param value
	 * @return
	 */
	public static boolean setObjectValue(Field f, Object obj, Object value) {
		// Converts value.toString() to the field's boxed or primitive type; String fields take the
		// text, Date fields are built as below, and any other type is set directly. It returns
		// true for every non-null value, even when the conversion or set failed and was printed,
		// so true means the value was offered, not that it was stored.
		boolean result = false;
		if (value != null) {
			try {
				Class<?> type = f.getType();
				if (Byte.class == type || byte.class == type) {
					try {
						f.set(obj, Byte.parseByte(value.toString()));
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Boolean.class == type || boolean.class == type) {
					try {
						f.set(obj, Boolean.parseBoolean(value.toString()));
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Short.class == type || short.class == type) {
					try {
						f.set(obj, Short.parseShort(value.toString()));
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Integer.class == type || int.class == type) {
					try {
						f.set(obj, Integer.parseInt(value.toString()));
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Float.class == type || float.class == type) {
					try {
						f.set(obj, Float.parseFloat(value.toString()));
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Long.class == type || long.class == type) {
					try {
						f.set(obj, Long.parseLong(value.toString()));
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Double.class == type || double.class == type) {
					try {
						f.set(obj, Double.parseDouble(value.toString()));
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (String.class == type) {
					try {
						f.set(obj, value.toString());
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else if (Date.class == type) {
					try {
						Date date = null;
						// A string accepted by MatcherUtils.isNumber is read as milliseconds and
						// one accepted by MatcherUtils.isDate is parsed by
						// DateTimeUtils.get19Time. A Number is also read as milliseconds, e.g.
						// 1000 becomes new Date(1000). Anything else leaves date null, and the
						// field is set to null.
						if (value instanceof String) {
							String target = value.toString();
							if (MatcherUtils.isNumber(target, "0+")) {
								date = new Date(Long.parseLong(target));
							} else if (MatcherUtils.isDate(target)) {
								date = DateTimeUtils.get19Time(target);
							}
						} else if (value instanceof Number) {
							date = new Date(Long.parseLong(value.toString()));
						}
						f.set(obj, date);
					} catch (Throwable ex) {
						new Throwable(f.getName(), ex).printStackTrace();
					}
				} else {
					f.set(obj, value);
				}
			} catch (Throwable ex) {
				new Throwable(f.getName(), ex).printStackTrace();
			}
			result = true;
		}

		return result;
	}

	/**
	 * 转换成java对象
	 * 
	 * @param json
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T toJavaObject(JSONObject json, Class<?> clazz) {
		// Serializes json to text and parses it back into clazz with fastjson, so the result is a
		// new object sharing nothing with json; null on null input or a parse failure.
		Object object = null;
		if (json != null && clazz != null) {
			try {
				object = JSONObject.parseObject(json.toJSONString(), clazz);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		return (T) object;
	}

	/**
	 * 转换成java对象
	 * 
	 * @param json
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T toJavaObject(String json, Class<?> clazz) {
		// Null, empty or blank text gives null without parsing.
		Object object = null;
		if (json != null && json.trim().length() > 0 && clazz != null) {
			try {
				object = JSONObject.parseObject(json, clazz);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		return (T) object;
	}

	/**
	 * 转换成java对象
	 * 
	 * @param json
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> toJavaObjectList(JSONArray json, Class<?> clazz) {
		// One Ioc handle serves every row: newInstance is called before each row's keys are set,
		// and the handle's object is added after them. byte[] fields are read with getBytes,
		// nested arrays become a String[] of element texts, and other values go to setValueJSON.
		// An exception on any row discards all rows and returns an empty list.
		if (json != null && clazz != null) {

			try {

				CHandle hand = Ioc.getIntanceFromClass(clazz);
				if (hand != null) {
					int len = json.size();
					JSONObject object;
					List<T> dists = new ArrayList<T>();
					for (int i = 0; i < len; i++) {
						object = json.getJSONObject(i);
						hand.newInstance();
						for (Object key : object.keySet()) {
							if (hand.getFieldType((String) key) == byte[].class) {
								hand.setValue((String) key, object.getBytes((String) key));
							} else {
								Object value = object.get(key);
								if (value instanceof JSONArray) {
									JSONArray array = (JSONArray) value;
									int size = array.size();
									// Example: [1, "a"] becomes {"1", "a"}, leaving setValueJSON
									// to parse the texts for the field's type.
									String[] arrs = new String[size];
									for (int zx = 0; zx < size; zx++) {
										arrs[zx] = array.get(zx).toString();
									}
									hand.setValueJSON((String) key, arrs);
								}
								// 非数组类型
								else {
									hand.setValueJSON((String) key, value);
								}
							}
						}
						dists.add((T) hand.getObject());
					}
					return dists;
				} else {
					return new ArrayList<T>();
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
				return new ArrayList<T>();
			}
		}
		return new ArrayList<T>();
	}

	/**
	 * 字串转对象
	 * 
	 * @param json
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> toJavaObjectList(String json, Class<?> clazz) {
		// Blank text or text that does not parse as a JSON array gives an empty list, never null.
		if (json != null && json.trim().length() > 0 && clazz != null) {
			try {
				JSONArray list = JSONArray.parseArray(json);
				if (list != null) {
					return toJavaObjectList(list, clazz);
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			return new ArrayList<>();
		} else {
			return new ArrayList<>();
		}
	}

	/**
	 * 创建对象哈希表
	 * 
	 * @param o
	 * @return
	 */
	public static <T> Map<String, String> toRedisHash(T o) {
		// Delegates with no field list, so the fields come from the class of o.
		return toRedisHash(o, null);
	}

	/**
	 * 创建对象哈希表
	 * 
	 * @param o
	 * @param fields
	 * @return
	 */
	public static <T> Map<String, String> toRedisHash(T o, List<Field> fields) {
		// Maps each accepted field with a non-null value from its name to text, so null fields are
		// absent and come back unchanged through createFromRedisHash. Numbers, booleans,
		// BigDecimal and String use toString, byte[] uses ByteUtils.byte2String, Date stores
		// getTime(), and other types become JSON. Example: int age = 30 and Date d = new
		// Date(1000) give {age="30", d="1000"}. A null o gives an empty map.
		if (o != null) {
			Map<String, String> map = new HashMap<String, String>();
			if (fields == null || fields.isEmpty()) {
				fields = getClassSuperFieldS(o.getClass());
			}
			for (Field f : fields) {
				if (f != null) {
					// 字段名
					String name = f.getName();
					// 字段值
					Object value = null;
					try {
						// A field that cannot be read is printed and treated as null, so it is
						// left out of the map.
						value = f.get(o);
					} catch (Throwable ex) {
						ex.printStackTrace();
					}

					// 空值不写入
					if (value != null) {
						Class<?> type = f.getType();
						if (type == Boolean.class || type == boolean.class) {
							value = value.toString();
						} else if (type == Byte.class || type == byte.class) {
							value = value.toString();
						} else if (type == byte[].class) {
							value = ByteUtils.byte2String((byte[]) value);
						} else if (type == Short.class || type == short.class) {
							value = value.toString();
						} else if (type == Integer.class || type == int.class) {
							value = value.toString();
						} else if (type == Long.class || type == long.class) {
							value = value.toString();
						} else if (type == Float.class || type == float.class) {
							value = value.toString();
						} else if (type == Double.class || type == double.class) {
							value = value.toString();
						} else if (type == BigDecimal.class) {
							value = value.toString();
						} else if (type == String.class) {
							value = value.toString();
						} else if (type == Date.class) {
							value = ((Date) value).getTime();
						} else {
							value = JSONObject.toJSONString(value);
						}
						map.put(name, value.toString());
					}
				}
			}
			return map;
		}
		return new HashMap<String, String>();
	}

	/**
	 * 批量生成map
	 * 
	 * @param lists
	 * @return
	 */
	public static <T> List<Map<String, String>> toRedisHashList(List<T> lists) {
		// Fields come from the first element's class and are reused for every element, so the
		// first element must be non-null and all elements should share its class. Null elements
		// after it, and elements that give an empty map, are dropped.
		if (lists != null && !lists.isEmpty()) {
			List<Field> fields = getClassSuperFieldS(lists.get(0).getClass());
			List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
			for (T t : lists) {
				if (t != null) {
					Map<String, String> item = toRedisHash(t, fields);
					if (item != null && !item.isEmpty()) {
						maps.add(item);
					}
				}
			}
			return maps;
		}
		return new ArrayList<Map<String, String>>();
	}

}
