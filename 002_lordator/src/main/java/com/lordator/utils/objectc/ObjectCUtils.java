/*
 * Generates client-side source files for VData-style Java classes. For each class in a list it
 * writes C++ value-object headers and bodies, Objective-C headers translated line by line from the
 * class's .java source, @synthesize bodies, C++ DAO classes and Objective-C manager singletons.
 * Five public entry points check their arguments, pick an output subfolder of the given directory
 * and call a pair of private writers per class. Each writer names the generated type as prefix
 * plus simple class name, opens its target with FileOutputStream and catches its own failures. Two
 * writers parse the .java source, two use reflection, and the DAO and manager writers emit fixed
 * templates.
 */
package com.lordator.utils.objectc;

import com.lordator.common.db.VData;
import com.lordator.utils.date.DateTimeUtils;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.system.L;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.List;

/**
 * 
 * @description : 通过VData产生ObjectC基础对象的实例 <br>
 *          注意：定义的成员变量请放在一起，不要夹杂着方法。
 */
public final class ObjectCUtils {

	/**
	 * src下面的包名应该小写
	 * 
	 * @param vdataList
	 * @return boolean
	 */
	public static boolean vdata2ObjectCVO(String srcPath, String prefix,
			final File dir, final List<Class<?>> vdataList) {
		// Returns false without writing anything when the list is null or empty or no output
		// directory is given; null entries inside the list are skipped one at a time.
		if (vdataList == null || vdataList.isEmpty() || dir == null) {
			return false;
		}

		// Only null is replaced here; each writer separately falls back to src when the value is
		// blank or whitespace as well.
		if (srcPath == null) {
			srcPath = "src";
		}

		// A null prefix becomes empty, so class User produces vo/User.h and vo/User.cpp, while
		// prefix HZ produces vo/HZUser.h and vo/HZUser.cpp.
		if (prefix == null) {
			prefix = "";
		}
		try {
			// For each class the header is written before the .cpp body; both files share the
			// prefixed name, and the body includes the header by that name.
			for (Class<?> vdata : vdataList) {
				if (vdata == null) {
					continue;
				}

				// 创建vo包
				File voPackage = FileUtils.appedFile(dir, "vo");

				// 创建h文件
				writeVoHeader(srcPath, FileUtils.appedFile(voPackage, prefix
						+ vdata.getSimpleName() + ".h"), prefix, vdata);

				// 创建cpp文件
				writeCppFile(srcPath, FileUtils.appedFile(voPackage, prefix
						+ vdata.getSimpleName() + ".cpp"), prefix, vdata);
			}

			// Each writer catches and prints its own errors, so a file that fails does not stop
			// the loop or change this result; true means the loop ran to the end of the list.
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * src下面的包名应该小写
	 * 
	 * @param vdataList
	 * @return boolean
	 */
	public static boolean vdata2ObjectCDAO(String srcPath, String prefix,
			final File dir, final List<Class<?>> vdataList) {
		// Same checks and defaults as vdata2ObjectCVO; output goes to a dao folder, with names
		// ending in DAO.h and DAO.mm.
		if (vdataList == null || vdataList.isEmpty() || dir == null) {
			return false;
		}

		if (srcPath == null) {
			srcPath = "src";
		}
		if (prefix == null) {
			prefix = "";
		}

		try {
			// For class User with prefix HZ this writes dao/HZUserDAO.h and dao/HZUserDAO.mm. The
			// DAO header includes HZUser.h, which in this class only the vo writers produce.
			for (Class<?> vdata : vdataList) {
				if (vdata == null) {
					continue;
				}

				// 创建dao包
				File voPackage = FileUtils.appedFile(dir, "dao");

				// 创建h文件
				writeDaoHeader(srcPath, FileUtils.appedFile(voPackage, prefix
						+ vdata.getSimpleName() + "DAO.h"), prefix, vdata);

				// 创建mm文件
				writeDaoImpl(srcPath, FileUtils.appedFile(voPackage, prefix
						+ vdata.getSimpleName() + "DAO.mm"), prefix, vdata);
			}
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * src下面的包名应该小写
	 * 
	 * @param vdataList
	 * @return boolean
	 */
	public static boolean vdata2ObjectCDAOMgr(String srcPath,
			String prefix, final File dir,
			final List<Class<?>> vdataList) {
		// Same validation and defaults as the other entry points; output goes to a daoMgr folder.
		if (vdataList == null || vdataList.isEmpty() || dir == null) {
			return false;
		}
		if (srcPath == null) {
			srcPath = "src";
		}
		if (prefix == null) {
			prefix = "";
		}

		try {
			// The manager body imports the DAO and VO headers by name, and those headers are
			// produced by vdata2ObjectCDAO and vdata2ObjectCVO.
			for (Class<?> vdata : vdataList) {
				if (vdata == null) {
					continue;
				}

				// 创建daoMgr包
				File voPackage = FileUtils.appedFile(dir, "daoMgr");

				// 创建h文件
				writeMgrHeader(srcPath, FileUtils.appedFile(voPackage, prefix
						+ vdata.getSimpleName() + "Mgr.h"), prefix, vdata);

				// 创建mm文件
				writeMgrImpl(srcPath, FileUtils.appedFile(voPackage, prefix
						+ vdata.getSimpleName() + "Mgr.mm"), prefix, vdata);
			}
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * src下面的包名应该小写
	 * 
	 * @param vdataList
	 * @return boolean
	 */
	public static boolean vdata2ObjectCAll(String srcPath, String prefix,
			final File dir, final List<Class<?>> vdataList) {
		// Runs the steps of the three other entry points for each class in turn: vo, then dao,
		// then daoMgr. All six files of one class are written before the next class starts.
		if (vdataList == null || vdataList.isEmpty() || dir == null) {
			return false;
		}

		if (srcPath == null) {
			srcPath = "src";
		}
		if (prefix == null) {
			prefix = "";
		}

		try {
			for (Class<?> vdata : vdataList) {
				if (vdata == null) {
					continue;
				}
				// 1.创建vo包
				File voPackage = FileUtils.appedFile(dir, "vo");

				// 创建h文件
				writeVoHeader(srcPath, FileUtils.appedFile(voPackage, prefix
						+ vdata.getSimpleName() + ".h"), prefix, vdata);

				// 创建cpp文件
				writeCppFile(srcPath, FileUtils.appedFile(voPackage, prefix
						+ vdata.getSimpleName() + ".cpp"), prefix, vdata);

				// 2.创建DAO
				voPackage = FileUtils.appedFile(dir, "dao");

				// 创建h文件
				writeDaoHeader(srcPath, FileUtils.appedFile(voPackage, prefix
						+ vdata.getSimpleName() + "DAO.h"), prefix, vdata);

				// 创建mm文件
				writeDaoImpl(srcPath, FileUtils.appedFile(voPackage, prefix
						+ vdata.getSimpleName() + "DAO.mm"), prefix, vdata);

				// 3.创建DAOMgr
				voPackage = FileUtils.appedFile(dir, "daoMgr");

				// 创建h文件
				writeMgrHeader(srcPath, FileUtils.appedFile(voPackage, prefix
						+ vdata.getSimpleName() + "Mgr.h"), prefix, vdata);

				// 创建mm文件
				writeMgrImpl(srcPath, FileUtils.appedFile(voPackage, prefix
						+ vdata.getSimpleName() + "Mgr.mm"), prefix, vdata);
			}
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * src下面的包名应该小写
	 * 
	 * @param vdataList
	 * @return boolean
	 */
	public static boolean vdata2MVData(String srcPath, String prefix,
			final File dir, final List<Class<?>> vdataList) {
		// Builds the Objective-C variant into a newVO folder: a header converted from the class's
		// .java source, plus a .mm holding @synthesize lines. Only the header step needs the
		// source file to exist.
		if (vdataList == null || vdataList.isEmpty() || dir == null) {
			return false;
		}

		if (srcPath == null) {
			srcPath = "src";
		}
		if (prefix == null) {
			prefix = "";
		}

		try {
			// For User with prefix HZ this writes newVO/HZUser.h and newVO/HZUser.mm; the .mm
			// imports HZUser.h by that name.
			for (Class<?> vdata : vdataList) {
				if (vdata == null) {
					continue;
				}

				// 创建newVO包
				File voPackage = FileUtils.appedFile(dir, "newVO");

				// 创建h文件
				writeVoHeaderFromSource(srcPath, FileUtils.appedFile(
						voPackage, prefix + vdata.getSimpleName() + ".h"),
						prefix, vdata);

				// 创建mm文件
				writeMmFile(srcPath, FileUtils.appedFile(voPackage, prefix
						+ vdata.getSimpleName() + ".mm"), prefix, vdata);
			}
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 由于Objective-C使用了 @property的方法, 只需要把源*.java转换成*.h文件即可.
	 * 
	 * @param srcPath
	 * @param fileDir
	 * @param classVData
	 * @return boolean
	 */
	private static boolean writeVoHeaderFromSource(final String srcPath,
			final File fileDir, final String prefix, Class<?> classVData) {
		// Repeats the caller's default, so a blank or whitespace-only source folder also resolves
		// to src, not only null.
		String path = srcPath;
		if (path == null || path.trim().length() <= 0) {
			path = "src";
		}
		// The prefix goes only into the generated type name; the .java file is still looked up by
		// the unprefixed simple name.
		String className = prefix + classVData.getSimpleName();
		InputStream fis = null;
		BufferedReader br = null;
		OutputStream fos = null;
		BufferedWriter bw = null;
		try {
			// 1. 取得src目录下
			File appDir = FileUtils.getApplicationPath();
			// Dots become underscores and the name is then split on underscores, so an underscore
			// already inside a package segment also starts a new directory. For example,
			// com.lordator.my_vo resolves to src/com/lordator/my/vo rather than src/com/lordator/my_vo.
			String packname = classVData.getPackage().getName()
					.replace(".", "_");
			String[] paths = packname.split("_");
			// The source path is the application path, then the source folder, then one directory
			// per package segment. For com.lordator.vo and class User this ends in
			// src/com/lordator/vo/User.java.
			File tmpDir = FileUtils.appedFile(appDir, path);
			for (String tmp : paths) {
				tmpDir = FileUtils.appedFile(tmpDir, tmp);
			}
			// 2. 在srcFile中查找文件
			File srcFile = FileUtils.appedFile(tmpDir,
					classVData.getSimpleName() + ".java");
			// When the source file is missing, nothing is written and no output file is created,
			// because the output stream is opened only after this check.
			if (!srcFile.exists()) {
				L.info(srcFile);
				L.info(":===== srcFile " + classVData.getName()
						+ ".java Not Found...");
				return false;
			}

			// 3. 在srcFile中每读一行, 需一行行的进行转换.需要针对修饰符, 和数据类型进行转换
			// 3.1. 数据类型需要转换成Objective-C的类型, 并置空
			// 3.2. 剩余的参数, 直接写入到VO对象中
			fis = new FileInputStream(srcFile);
			// The reader and the writer both use the platform default charset, so non-ASCII text
			// carries over only when the source is in that encoding.
			br = new BufferedReader(new InputStreamReader(fis));

			// fileDir is the output file itself. FileOutputStream truncates an existing file and
			// throws if the parent folder is missing; the catch below prints that error.
			fos = new FileOutputStream(fileDir);
			bw = new BufferedWriter(new OutputStreamWriter(fos));

			bw.write("//\r\n");
			bw.write("//  " + className + ".h\r\n");
			bw.write("//  Created by codegen on "
					+ DateTimeUtils.get19Time(new Date(System
							.currentTimeMillis())) + ".\r\n");
			bw.write("//  Copyright (c) 2014 codegen. All rights reserved.\r\n");
			bw.write("//  \r\n\r\n");
			bw.write("\r\n#import <mohe_system/hz_config.h>\r\n");
			// The Objective-C base type is M plus the Java superclass's simple name, so a class
			// extending VData imports MVData.h and declares itself as a subclass of MVData.
			bw.write("#import <mohe_system/M"
					+ classVData.getSuperclass().getSimpleName() + ".h>\r\n\r\n");
			bw.write("@interface " + className + " : M"
					+ classVData.getSuperclass().getSimpleName());
			bw.write("\r\n");

			String tmp;
			// Each source line is handled on its own and no state carries between lines, so a
			// declaration split over several lines is converted piece by piece.
			while ((tmp = br.readLine()) != null) {
				// Every occurrence of public is deleted and final becomes const before any test.
				// So public String name = "x"; is seen as String name = "x";, while private String
				// name; keeps its private prefix and matches none of the type checks below.
				tmp = tmp.trim().replace("public", "").replace("final", "const")
						.trim();

				// A line is dropped when it starts with package, import, class, Class, return, a
				// closing brace, an annotation sign or const class, or when it contains
				// serialVersionUID. A blank line passes and is written as an empty line.
				if (!tmp.startsWith("package") && !tmp.startsWith("import")
						&& !tmp.contains("serialVersionUID")
						&& !tmp.startsWith("class") && !tmp.startsWith("}")
						&& !tmp.startsWith("@") && !tmp.startsWith("const class")
						&& !tmp.startsWith("Class") && !tmp.startsWith("return")) {
					// 静态成员不转换类型, 只处理成员变量
					if (!tmp.contains("static")) {
						// The type checks run in sequence on the current text. Once a line is
						// rewritten it starts with @property, so no later check fires on it. For
						// example, String name = "x"; becomes @property (nonatomic, strong)
						// NSString*  name = "x"; and then, further down, @property (nonatomic,
						// strong) NSString*  name;.
						if (tmp.startsWith("String")) {
							// String转换成NSString*
							tmp = "@property (nonatomic, strong) NSString* "
									+ tmp.substring("String".length());
						}

						// Only a line starting with Integer is rewritten. It drops as many
						// leading characters as "Integer" has.
						if (tmp.trim().startsWith("Integer")) {
							tmp = "@property (nonatomic, assign) int "
									+ tmp.substring("Integer".length());
						} else if (tmp.trim().startsWith("int")) {
							tmp = "@property (nonatomic, assign) int "
									+ tmp.substring("int".length());
						}

						// Date lines become Long64 properties, the same type used for Long and
						// long below.
						if (tmp.trim().startsWith("Date")) {
							tmp = "@property (nonatomic, assign) Long64 "
									+ tmp.substring("Date".length());
						}

						// Lower-case long is as long as Long, so cutting Long.length() characters
						// removes either spelling. The same holds for float and Float, and for
						// double and Double.
						if (tmp.trim().startsWith("Long")
								|| tmp.trim().startsWith("long")) {
							tmp = "@property (nonatomic, assign) Long64 "
									+ tmp.substring("Long".length());
						}
						if (tmp.trim().startsWith("Float")
								|| tmp.trim().startsWith("float")) {
							tmp = "@property (nonatomic, assign) float "
									+ tmp.substring("Float".length());
						}
						if (tmp.trim().startsWith("Double")
								|| tmp.trim().startsWith("double")) {
							tmp = "@property (nonatomic, assign) double "
									+ tmp.substring("Double".length());
						}
						// Only primitive boolean is matched; a line starting with Boolean passes
						// through with its Java type unchanged.
						if (tmp.trim().startsWith("boolean")) {
							tmp = "@property (nonatomic, assign) bool "
									+ tmp.substring("boolean".length());
						}
						// byte[] becomes an NSData* property with strong, the same attribute used
						// for NSString*.
						if (tmp.trim().startsWith("byte[]")) {
							tmp = "@property (nonatomic, strong) NSData* "
									+ tmp.substring("byte[]".length());
						}
					}

					// Double quotes are removed from every kept line, static lines included,
					// before the initializer is cut off.
					tmp = tmp.replace("\"", "");

					// 去掉等号后面的数据
					if (!tmp.contains("static") && tmp.contains("=")) {
						// Keeps only the text before the first equals sign and closes it with a
						// semicolon; static lines keep their initializer. For example, @property
						// (nonatomic, assign) int  age = 0; becomes @property (nonatomic, assign)
						// int  age;.
						String tmp11 = tmp.substring(0, tmp.indexOf("="));
						tmp11 = tmp11.trim();
						tmp = tmp11 + ";";
					}

					// NULL is deleted after the cut, so it also disappears from static
					// initializers.
					tmp = tmp.replace("NULL", "");
					tmp = tmp.trim();

					// newLine writes the system line separator, while the fixed banner text uses
					// CRLF.
					bw.write(tmp);
					bw.newLine();
				}
			}

			// The closing @end is written only after the whole source has been read; if reading
			// fails partway, the file is closed without it.
			bw.write("\r\n\r\n@end\r\n\r\n");
			// The entry points do not read the value returned here.
			return false;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// Closing the BufferedReader closes the FileInputStream it wraps. Closing the
			// BufferedWriter flushes the buffered text into the file. The later closes of the raw
			// streams act on streams that are already closed.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return false;
	}

	/**
	 * 生成*.mm文件, 只输出成员变量的@synthesize.
	 * 
	 * @param srcPath
	 * @param fileDir
	 * @param classVData
	 * @return boolean
	 */
	private static boolean writeMmFile(String srcPath, final File fileDir,
			final String prefix, Class<?> classVData) {
		String path = srcPath;
		if (path == null || path.trim().length() <= 0) {
			path = "src";
		}
		String className = prefix + classVData.getSimpleName();
		BufferedWriter bw = null;
		OutputStream fos = null;
		try {

			// 1. 取得src目录下
			File appDir = FileUtils.getApplicationPath();
			String packname = classVData.getPackage().getName()
					.replace(".", "_");
			String[] paths = packname.split("_");
			File tmpDir = FileUtils.appedFile(appDir, path);
			for (String tmp : paths) {
				tmpDir = FileUtils.appedFile(tmpDir, tmp);
			}

			// 2. 输出头部
			fos = new FileOutputStream(fileDir);
			bw = new BufferedWriter(new OutputStreamWriter(fos));

			bw.write("//\r\n");
			bw.write("//  " + className + ".mm\r\n");
			bw.write("//  Created by codegen on "
					+ DateTimeUtils.get19Time(new Date(System
							.currentTimeMillis())) + ".\r\n");
			bw.write("//  Copyright (c) 2014 codegen. All rights reserved.\r\n");
			bw.write("//  \r\n\r\n");

			// Imports the header that writeVoHeaderFromSource writes into the same newVO folder
			// for this class.
			bw.write("#import \"" + className + ".h\"\r\n");

			// 3. 获取类中的所有成员变量
			StringBuffer strBuffer = new StringBuffer();

			// 3.1 输出synthesize
			strBuffer.append("\r\n@implementation ");
			strBuffer.append(className);
			strBuffer.append("\r\n");
			strBuffer.append("\r\n@synthesize ");
			// getDeclaredFields returns only this class's own fields, in no guaranteed order, so
			// inherited fields are left out and the @synthesize order can vary.
			Field[] fields = classVData.getDeclaredFields();
			for (Field field : fields) {

				if (field == null) {
					continue;
				}
				// 如果是static, 就跳过
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				// 设置权限, 否则取不到值
				field.setAccessible(true);
				// Each non-static field name is appended with a trailing comma; fields name and
				// age leave the buffer ending in @synthesize name,age, before the last character
				// is removed.
				strBuffer.append(field.getName());
				strBuffer.append(",");
			}
			// Removes the last character. That is the trailing comma when at least one instance
			// field exists; with none, it removes the space after @synthesize instead, giving
			// @synthesize;.
			strBuffer.deleteCharAt(strBuffer.length() - 1);
			strBuffer.append(";\r\n\r\n");
			strBuffer.append("@end");

			// 3.2 输出数据
			bw.write(strBuffer.toString());

			return false;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// Closing the writer is what flushes the buffered text to disk; the raw stream is
			// closed afterwards.
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 写VO的头文件
	 * 
	 * @param srcPath
	 * @param fileDir
	 * @param classVData
	 * @return boolean
	 */
	private static boolean writeVoHeader(String srcPath, final File fileDir,
			final String prefix, Class<?> classVData) {
		String path = srcPath;
		if (path == null || path.trim().length() <= 0) {
			path = "src";
		}
		String className = prefix + classVData.getSimpleName();
		InputStream fis = null;
		BufferedReader br = null;
		OutputStream fos = null;
		BufferedWriter bw = null;
		try {
			// 1. 取得src目录下
			File appDir = FileUtils.getApplicationPath();
			String packname = classVData.getPackage().getName()
					.replace(".", "_");
			String[] paths = packname.split("_");
			File tmpDir = FileUtils.appedFile(appDir, path);
			for (String tmp : paths) {
				tmpDir = FileUtils.appedFile(tmpDir, tmp);
			}
			// 2. 在srcFile中查找文件
			File srcFile = FileUtils.appedFile(tmpDir,
					classVData.getSimpleName() + ".java");
			// As in writeVoHeaderFromSource, a missing .java file stops the method before the
			// output file is opened.
			if (!srcFile.exists()) {
				L.info(srcFile);
				L.info(":===== srcFile " + classVData.getName()
						+ ".java Not Found...");
				return false;
			}

			// 3. 在srcFile中每读一行, 需一行行的进行转换.需要针对修饰符, 和数据类型进行转换
			// 3.1. 数据类型需要转换成C++的类型, 并置空
			// 3.2. 剩余的参数, 直接写入到VO对象中
			fis = new FileInputStream(srcFile);
			br = new BufferedReader(new InputStreamReader(fis));

			fos = new FileOutputStream(fileDir);
			bw = new BufferedWriter(new OutputStreamWriter(fos));

			bw.write("//\r\n");
			bw.write("//  " + className + ".h\r\n");
			bw.write("//  Created by codegen on "
					+ DateTimeUtils.get19Time(new Date(System
							.currentTimeMillis())) + ".\r\n");
			bw.write("//  Copyright (c) 2014 codegen. All rights reserved.\r\n");
			bw.write("//  \r\n\r\n");

			// The guard macro holds the prefix twice, once on its own and once inside the class
			// name: prefix HZ and class User give __HZ__HZUser__.
			bw.write("#ifndef __" + prefix + "__" + className + "__\r\n");
			bw.write("#define __" + prefix + "__" + className + "__\r\n");
			bw.newLine();

			bw.write("\r\n#include <mohe_system/sysconfig.h>\r\n");
			// Unlike the Objective-C variant, the C++ base type keeps the Java superclass's simple
			// name unchanged, so a class extending VData includes VData.h and derives from VData.
			bw.write("#include <mohe_system/"
					+ classVData.getSuperclass().getSimpleName()
					+ ".h>\r\n\r\n");
			bw.write("class " + className + " : public "
					+ classVData.getSuperclass().getSimpleName() + "{");
			// Converted member lines follow this public label. Words such as private or protected
			// in the source are not removed and stay on the converted lines.
			bw.write("\r\npublic:\r\n");

			String tmp;
			while ((tmp = br.readLine()) != null) {
				// The replacements run in this order anywhere on the line: Integer becomes int,
				// and both Date and Long become __int64. The quote test reads tmp, which still
				// holds the unconverted source line because the assignment happens only after the
				// whole chain.
				tmp = tmp.replace("public", "")
						// final转换成const
						.replace("final", "const")
						// 针对String进行转换
						.replace("String", "string")
						// 处理Integer数据类型
						.replace("Integer", "int")
						// 针对Date数据类型的转换
						.replace("Date", "__int64")
						// 针对Long数据类型的转换
						.replace("Long", "__int64")
						// 处理boolean和二进制数组
						.replace("boolean", "bool").replace("byte[]", "char*")
						// 去掉引号, 静态常量保留初值的引号
						.replace("\"", tmp.contains("static") ? "\"" : "");

				// 去掉等号后面的数据
				if (!tmp.contains("static") && tmp.contains("=")) {
					// Non-static lines lose their initializer. public String name = "x"; becomes
					// string name = x; after the chain, then string name; here.
					String tmp11 = tmp.substring(0, tmp.indexOf("="));
					tmp11 = tmp11.trim();
					tmp = tmp11 + ";";
				}

				// Trimming here means the prefix tests below see the line without its indentation.
				tmp = tmp.replace("NULL", "");
				tmp = tmp.trim();

				// 包声明和导入, 去掉
				if (tmp.startsWith("package") || tmp.startsWith("import")) {
					continue;
				}

				// 去掉序列号
				if (tmp.contains("serialVersionUID")) {
					continue;
				}

				// 如果是类声明, 也不要
				if (tmp.startsWith("class")) {
					// Filtering runs after conversion, so the class declaration, whose public
					// modifier is already gone, now starts with class and is dropped here.
					continue;
				}

				// 如果是右括号, 也不要
				if (tmp.startsWith("}")) {
					// Every closing brace line is dropped. Other lines inside method bodies are
					// not filtered and are copied in converted form.
					continue;
				}

				// Kept lines, blank ones included, are written indented by one tab.
				bw.write("\t");
				bw.write(tmp);
				// A byte[] field, now char*, gets a companion int member named after it plus Len:
				// public byte[] data; yields char* data; followed by int   dataLen;. writeCppFile
				// uses that member in the destructor, setJsonValue and getJsonValue.
				if (tmp.contains("char*")) {
					bw.newLine();
					String tmpa = tmp.replace("char*", "").replace(";", "")
							.trim();
					tmpa = tmpa + "Len";
					bw.write("\t");
					bw.write("int   "+tmpa);
					bw.write(";");
				}
				bw.newLine();
			}
			// The second public section declares the four members whose bodies writeCppFile
			// generates: constructor, destructor, setJsonValue and getJsonValue.
			bw.write("\r\npublic:\r\n");
			
			// 声明四个方法
			bw.write("\r\n");
			bw.write("\t// 构造器\r\n");
			bw.write("\t" + className + "();\r\n");
			bw.write("\r\n");
			bw.write("\t// 析构函数\r\n");
			bw.write("\t~" + className + "();\r\n");
			bw.write("\r\n");
			bw.write("\t// 设置值\r\n");
			bw.write("\tvoid setJsonValue(Json::Value v);\r\n");
			bw.write("\r\n");
			bw.write("\t// 获取值\r\n");
			bw.write("\tJson::Value getJsonValue();\r\n");
			bw.write("\r\n");

			bw.write("};\r\n\r\n");

			bw.write("#endif /* defined(__" + prefix + "__" + fileDir.getName()
					+ "__) */\r\n");

			return false;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return false;
	}

	/**
	 * 写cpp文件到指定的文件
	 * 
	 * @param srcPath 在项目中的源码位置
	 * @param fileDir 输出路径及文件名称
	 * @param prefix 类名前缀
	 * @param classVData 需要生成的类
	 * @return boolean
	 */
	private static boolean writeCppFile(String srcPath, final File fileDir,
			final String prefix, Class<?> classVData) {
		String path = srcPath;
		if (path == null || path.trim().length() <= 0) {
			path = "src";
		}
		String className = prefix + classVData.getSimpleName();
		OutputStream fos = null;
		BufferedWriter bw = null;
		try {
			// 1. 取得src目录下
			File appDir = FileUtils.getApplicationPath();
			String packname = classVData.getPackage().getName()
					.replace(".", "_");
			String[] paths = packname.split("_");
			File tmpDir = FileUtils.appedFile(appDir, path);
			for (String tmp : paths) {
				tmpDir = FileUtils.appedFile(tmpDir, tmp);
			}

			// 2. 输出头部
			fos = new FileOutputStream(fileDir);
			bw = new BufferedWriter(new OutputStreamWriter(fos));

			bw.write("//\r\n");
			bw.write("//  " + className + ".cpp\r\n");
			bw.write("//  Created by codegen on "
					+ DateTimeUtils.get19Time(new Date(System
							.currentTimeMillis())) + ".\r\n");
			bw.write("//  Copyright (c) 2014 codegen. All rights reserved.\r\n");
			bw.write("//  \r\n\r\n");

			// Includes the header that writeVoHeader produces under the same prefixed name.
			bw.write("#include \"" + className + ".h\"\r\n");

			// 3. 查找到数据,并解析数据内容.并针对不同的数据类型
			StringBuffer headerStr = new StringBuffer();
			// The four buffers collect the constructor, destructor, setJsonValue and getJsonValue
			// bodies in one pass over the fields. They are written out in that order at the end.
			StringBuffer deleteStr = new StringBuffer();// 当有二进制数组等类型数值的时候,需要释放内存
			StringBuffer setterStr = new StringBuffer();// 给当前对象赋值
			StringBuffer getterStr = new StringBuffer();// 获取到对象中的值

			headerStr.append("\r\n// 构造器\r\n");
			headerStr.append(className + "::" + className + "(){\r\n");

			deleteStr.append("\r\n// 构造器\r\n");
			deleteStr.append(className + "::~" + className + "(){\r\n");

			setterStr.append("\r\n// 设置值\r\n");
			setterStr
					.append("void " + className + "::setJsonValue(Json::Value v){\r\n");
			// setJsonValue first passes the whole JSON value to the superclass's setJsonValue,
			// then assigns each field from a typed getter keyed by the field's name.
			setterStr.append("\t" + classVData.getSuperclass().getSimpleName()
					+ "::setJsonValue(v);\r\n\r\n");

			getterStr.append("\r\n// 获取值\r\n");
			getterStr.append("Json::Value " + className + "::getJsonValue(){\r\n");
			// A throwaway instance supplies the Java initial values used in the C++ constructor.
			// This needs an accessible no-argument constructor; otherwise the exception is printed
			// and the file keeps only the banner and include written so far.
			Object obj = classVData.newInstance();

			// Only fields declared by this class are visited, so inherited fields get no lines in
			// any of the four bodies.
			Field[] fields = classVData.getDeclaredFields();
			Object tmp = null;
			for (Field field : fields) {
				if (field == null) {
					continue;
				}

				// 如果是static, 就跳过
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				// 设置权限, 否则取不到值
				field.setAccessible(true);
				// Reads the field's value on the fresh instance: a field declared int count = 5
				// gives 5, so the constructor line becomes this->count = 5;.
				tmp = field.get(obj);

				Class<?> fieldType = field.getType();
				// The constructor and setter assignments are started here for each instance field
				// and completed by the type branch below. The constructor's semicolon is added
				// after the branches.
				headerStr.append("\t");
				headerStr.append("this->");
				headerStr.append(field.getName());
				headerStr.append(" = ");

				setterStr.append("\tthis->");
				setterStr.append(field.getName());
				setterStr.append(" = ");

				// Boxed and primitive forms share a branch. A null value, which only a boxed type
				// can hold, falls back to 0, or to false for Boolean.
				if (Byte.class == fieldType || byte.class == fieldType) {
					if (tmp == null) {
						headerStr.append("0");
					} else {
						headerStr.append(tmp.toString());
					}
					setterStr
							.append(" this->getByte(\"" + field.getName() + "\");\r\n");
					getterStr.append("\tthis->putByte(\"" + field.getName()
							+ "\", this->" + field.getName() + ");\r\n");

				} else if (Boolean.class == fieldType
						|| boolean.class == fieldType) {
					if (tmp == null) {
						headerStr.append("false");
					} else {
						// Boolean.toString yields true or false, which are also C++ literals.
						headerStr.append(tmp.toString());
					}
					setterStr
							.append(" this->getBoolean(\"" + field.getName() + "\");\r\n");
					getterStr.append("\tthis->putBoolean(\"" + field.getName()
							+ "\", this->" + field.getName() + ");\r\n");

				} else if (Short.class == fieldType || short.class == fieldType) {
					if (tmp == null) {
						headerStr.append("0");
					} else {
						headerStr.append(tmp.toString());
					}
					setterStr
							.append(" this->getShort(\"" + field.getName() + "\");\r\n");
					getterStr.append("\tthis->putShort(\"" + field.getName()
							+ "\", this->" + field.getName() + ");\r\n");
				} else if (Integer.class == fieldType
						|| int.class == fieldType) {
					if (tmp == null) {
						headerStr.append("0");
					} else {
						headerStr.append(tmp.toString());
					}
					setterStr
							.append(" this->getInt(\"" + field.getName() + "\");\r\n");
					getterStr.append("\tthis->putInt(\"" + field.getName()
							+ "\", this->" + field.getName() + ");\r\n");
				} else if (Float.class == fieldType
						|| float.class == fieldType) {
					if (tmp == null) {
						headerStr.append("0");
					} else {
						headerStr.append(tmp.toString());
					}
					setterStr
							.append(" this->getFloat(\"" + field.getName() + "\");\r\n");
					getterStr.append("\tthis->putFloat(\"" + field.getName()
							+ "\", this->" + field.getName() + ");\r\n");
				} else if (Long.class == fieldType || long.class == fieldType) {
					if (tmp == null) {
						headerStr.append("0");
					} else {
						headerStr.append(tmp.toString());
					}
					setterStr
							.append(" this->getLong(\"" + field.getName() + "\");\r\n");
					getterStr.append("\tthis->putLong(\"" + field.getName()
							+ "\", this->" + field.getName() + ");\r\n");

				} else if (Double.class == fieldType
						|| double.class == fieldType) {
					if (tmp == null) {
						headerStr.append("0");
					} else {
						headerStr.append(tmp.toString());
					}
					setterStr
							.append(" this->getDouble(\"" + field.getName() + "\");\r\n");
					getterStr.append("\tthis->putDouble(\"" + field.getName()
							+ "\", this->" + field.getName() + ");\r\n");
				} else if (String.class == fieldType) {
					// Strings are wrapped in double quotes as they are: a field initialised to abc
					// gives this->name = "abc";, and a null one gives an empty literal.
					if (tmp == null) {
						headerStr.append("\"\"");
					} else {
						headerStr.append("\"");
						headerStr.append(tmp.toString());
						headerStr.append("\"");
					}
					setterStr.append(" this->getString(\"" + field.getName()
							+ "\");\r\n");
					getterStr.append("\tthis->putString(\"" + field.getName()
							+ "\", this->" + field.getName() + ");\r\n");

				} else if (Date.class == fieldType) {
					// A Date field starts at 0 whatever its Java value and is read and written as
					// a long, matching the __int64 type that writeVoHeader gives it.
					headerStr.append("0");
					setterStr
							.append(" this->getLong(\"" + field.getName() + "\");\r\n");
					getterStr.append("\tthis->putLong(\"" + field.getName()
							+ "\", this->" + field.getName() + ");\r\n");
				} else if (byte[].class == fieldType) {
					// A byte[] field starts as NULL; its length lives in the companion Len member
					// that writeVoHeader declares.
					headerStr.append("NULL");

					// 二进制数组需要在析构函数中释放
					deleteStr.append("\r\n\t// 释放内存\r\n");
					deleteStr.append("\t");
					deleteStr.append("if ( this->");
					deleteStr.append(field.getName());
					deleteStr.append(" != NULL ){ \r\n");
					deleteStr.append("\t  delete[] ");
					deleteStr.append(field.getName());
					deleteStr.append(";\r\n");
					deleteStr.append("\t}\r\n");
					deleteStr.append("\tthis->");
					deleteStr.append(field.getName());
					deleteStr.append("=NULL;\r\n");
					deleteStr.append("\tthis->");
					deleteStr.append(field.getName()+"Len");
					deleteStr.append("=0;\r\n");

					// getByteArray receives the length member as its second argument, after the
					// key.
					setterStr.append(" this->getByteArray(\"" + field.getName()
							+ "\", this->"+field.getName()+"Len" + ");\r\n");

					//判断是否为空
					getterStr.append("\tif( this->" + field.getName() + " != NULL and this->"+field.getName()+"Len"+" > 0 ){\r\n");
					getterStr.append("\t this->putByteArray(\"" + field.getName() + "\", this->"
							+ field.getName() + " , this->"+field.getName()+"Len"+");\r\n");
					getterStr.append("\t}\r\n");
					getterStr.append("\telse{\r\n");
					getterStr.append("\t this->putByteArray(\"" + field.getName() + "\", \" \",1);\r\n");
					getterStr.append("\t}\r\n");

				}

				// Closes the constructor assignment begun before the type branches.
				headerStr.append(";\r\n");
			}
			// Closes each function body. Only the getter gets a return, which passes back the
			// superclass's getJsonValue result after all the put calls.
			deleteStr.append("}\r\n");
			headerStr.append("}\r\n");
			setterStr.append("}\r\n");
			getterStr.append("\r\n");
			getterStr.append("\treturn " + classVData.getSuperclass()
					.getSimpleName() + "::getJsonValue();\r\n");
			getterStr.append("}\r\n");

			// 3.2 输出数据
			bw.write(headerStr.toString());
			bw.write(deleteStr.toString());
			bw.write(setterStr.toString());
			bw.write(getterStr.toString());

			return false;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 写DAO的头文件
	 * 
	 * @param srcPath 在项目中的源码位置
	 * @param fileDir 输出路径及文件名称
	 * @param prefix 类名前缀
	 * @param classVData 需要生成的类
	 * @return boolean
	 */
	private static boolean writeDaoHeader(String srcPath, final File fileDir,
			final String prefix, Class<?> classVData) {
		String path = srcPath;
		if (path == null || path.trim().length() <= 0) {
			path = "src";
		}
		String className = prefix + classVData.getSimpleName();
		OutputStream fos = null;
		BufferedWriter bw = null;
		try {

			// 1. 取得src目录下
			File appDir = FileUtils.getApplicationPath();
			String packname = classVData.getPackage().getName()
					.replace(".", "_");
			String[] paths = packname.split("_");
			File tmpDir = FileUtils.appedFile(appDir, path);
			for (String tmp : paths) {
				tmpDir = FileUtils.appedFile(tmpDir, tmp);
			}

			// 2. 输出头部
			fos = new FileOutputStream(fileDir);
			bw = new BufferedWriter(new OutputStreamWriter(fos));

			bw.write("//\r\n");
			bw.write("//  " + className + "DAO.h\r\n");
			bw.write("//  Created by codegen on "
					+ DateTimeUtils.get19Time(new Date(System
							.currentTimeMillis())) + ".\r\n");
			bw.write("//  Copyright (c) 2014 codegen. All rights reserved.\r\n");
			bw.write("//  \r\n\r\n");

			// Prefix HZ and class User give the macro __HZ__HZUserDAO__; the same name appears in
			// the closing #endif comment.
			bw.write("#ifndef __" + prefix + "__" + className + "DAO__\r\n");
			bw.write("#define __" + prefix + "__" + className + "DAO__\r\n");

			bw.write("\r\n#include <mohe_system/hz_config.h>\r\n");
			// Includes the VO header by its generated name with no folder part, while
			// writeVoHeader writes it into a sibling vo folder.
			bw.write("#include \"" + className + ".h\"\r\n");

			// Declares a class deriving from DAO, with a public constructor and destructor and
			// three protected members. writeDaoImpl defines all of them with the same signatures.
			bw.write("\r\nclass " + className + "DAO : public DAO{\r\n");
			bw.write("\r\npublic:\r\n");
			bw.write("\r\n\t// 构造器\r\n");
			bw.write("\t" + className + "DAO();\r\n");
			bw.write("\r\n\t// 析构函数\r\n");
			bw.write("\t~" + className + "DAO();\r\n");
			bw.write("\r\nprotected:\r\n");
			bw.write("\r\n\t// 获取表名称\r\n");
			bw.write("\tstring getTableName();\r\n");
			bw.write("\r\n\t// 创建一个VData对象指针\r\n");
			bw.write("\tVData* createVData();\r\n");
			bw.write("\r\n\t// 获取DB文件的文件名\r\n");
			bw.write("\tstring getDBFileName();\r\n");
			bw.write("\r\n};");
			bw.write("\r\n#endif /* defined(__" + prefix + "__" + className
					+ "DAO__) */");

			return false;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 写DAO的实现文件
	 * 
	 * @param srcPath 在项目中的源码位置
	 * @param fileDir 输出路径及文件名称
	 * @param prefix 类名前缀
	 * @param classVData 需要生成的类
	 * @return boolean
	 */
	private static boolean writeDaoImpl(String srcPath, final File fileDir,
			final String prefix, Class<?> classVData) {
		String path = srcPath;
		if (path == null || path.trim().length() <= 0) {
			path = "src";
		}
		String className = prefix + classVData.getSimpleName();
		OutputStream fos = null;
		BufferedWriter bw = null;
		try {
			// 1. 取得src目录下
			File appDir = FileUtils.getApplicationPath();
			String packname = classVData.getPackage().getName()
					.replace(".", "_");
			String[] paths = packname.split("_");
			File tmpDir = FileUtils.appedFile(appDir, path);
			for (String tmp : paths) {
				tmpDir = FileUtils.appedFile(tmpDir, tmp);
			}

			// 2. 输出头部
			fos = new FileOutputStream(fileDir);
			bw = new BufferedWriter(new OutputStreamWriter(fos));

			bw.write("//\r\n");
			bw.write("//  " + className + "DAO.mm\r\n");
			bw.write("//  Created by codegen on "
					+ DateTimeUtils.get19Time(new Date(System
							.currentTimeMillis())) + ".\r\n");
			bw.write("//  Copyright (c) 2014 codegen. All rights reserved.\r\n");
			bw.write("//  \r\n\r\n");

			// The file has an .mm name, but its content is C++ definitions matching the
			// declarations from writeDaoHeader.
			bw.write("\r\n#include \"" + className + "DAO.h\"\r\n");

			bw.write("\r\n// 构造器");
			bw.write("\r\n" + className + "DAO::" + className + "DAO(){\r\n");
			bw.write("\r\n}\r\n");

			bw.write("\r\n// 析构函数");
			bw.write("\r\n" + className + "DAO::~" + className + "DAO(){\r\n");
			bw.write("\r\n}\r\n");

			bw.write("\r\n// 获取表名称");
			bw.write("\r\nstring " + className + "DAO::getTableName(){\r\n");
			// The table name is the simple class name lower-cased, without the prefix: class User
			// with prefix HZ returns user.
			bw.write("\treturn \"" + classVData.getSimpleName().toLowerCase()
					+ "\";\r\n");
			bw.write("}\r\n");

			bw.write("\r\n// 创建一个VData指针");
			bw.write("\r\nVData* " + className + "DAO::createVData(){\r\n");
			// createVData allocates a new instance of the prefixed VO class, HZUser in the
			// example, and returns it as a VData pointer.
			bw.write("\treturn new " + className + ";\r\n");
			bw.write("}\r\n");

			bw.write("\r\n// 获取DB文件的文件名");
			bw.write("\r\nstring " + className + "DAO::getDBFileName(){\r\n");
			// The database file name is the same lower-cased name plus .db, for example user.db,
			// so each VO class gets its own file.
			bw.write("\treturn \"" + classVData.getSimpleName().toLowerCase()
					+ ".db\";\r\n");
			bw.write("}\r\n");

			return false;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Writes the Objective-C interface of a manager for the VO. It imports a base manager header
	 * and the VO header, and declares the class methods getInstance and clearInstance that
	 * writeMgrImpl defines.
	 */
	private static boolean writeMgrHeader(String srcPath, final File fileDir,
			final String prefix, Class<?> classVData) {
		String path = srcPath;
		if (path == null || path.trim().length() <= 0) {
			path = "src";
		}
		String className = prefix + classVData.getSimpleName();
		OutputStream fos = null;
		BufferedWriter bw = null;
		try {

			// 1. 取得src目录下
			File appDir = FileUtils.getApplicationPath();
			String packname = classVData.getPackage().getName()
					.replace(".", "_");
			String[] paths = packname.split("_");
			File tmpDir = FileUtils.appedFile(appDir, path);
			for (String tmp : paths) {
				tmpDir = FileUtils.appedFile(tmpDir, tmp);
			}

			// 2. 输出头部
			fos = new FileOutputStream(fileDir);
			bw = new BufferedWriter(new OutputStreamWriter(fos));

			bw.write("//\r\n");
			bw.write("//  " + className + "Mgr.h\r\n");
			bw.write("//  Created by codegen on "
					+ DateTimeUtils.get19Time(new Date(System
							.currentTimeMillis())) + ".\r\n");
			bw.write("//  Copyright (c) 2014 codegen. All rights reserved.\r\n");
			bw.write("//  \r\n\r\n");

			// Compares only the direct superclass. A class extending VData picks VDBMgr; one
			// extending a subclass of VData, or anything else, picks RDBMgr. The same test below
			// picks the base class, so the import and the superclass agree.
			if (classVData.getSuperclass() == VData.class) {
				// 父类是VData, 就导入VDBMgr的头文件
				bw.write("#import <mohe_system/VDBMgr.h>\r\n");
			} else {
				// 父类不是VData, 就导入RDBMgr的头文件
				bw.write("#import <mohe_system/RDBMgr.h>\r\n");
			}

			bw.write("#import \"" + className + ".h\"\r\n");

			bw.write("\r\n@interface " + className + "Mgr : ");

			if (classVData.getSuperclass() == VData.class) {
				// 父类是VData, 就继承VDBMgr
				bw.write("VDBMgr\r\n");
			} else {
				// 父类不是VData, 就继承RDBMgr
				bw.write("RDBMgr\r\n");
			}

			bw.write("\r\n// 获取单例对象\r\n");
			bw.write("+(" + className + "Mgr *)getInstance;\r\n");
			bw.write("\r\n// 清空实例\r\n");
			bw.write("+(void)clearInstance;\r\n");

			bw.write("\r\n@end");

			return false;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	private static boolean writeMgrImpl(String srcPath, final File fileDir,
			final String prefix, Class<?> classVData) {
		String path = srcPath;
		if (path == null || path.trim().length() <= 0) {
			path = "src";
		}
		String className = prefix + classVData.getSimpleName();
		OutputStream fos = null;
		BufferedWriter bw = null;
		try {
			// 1. 取得src目录下
			File appDir = FileUtils.getApplicationPath();
			String packname = classVData.getPackage().getName()
					.replace(".", "_");
			String[] paths = packname.split("_");
			File tmpDir = FileUtils.appedFile(appDir, path);
			for (String tmp : paths) {
				tmpDir = FileUtils.appedFile(tmpDir, tmp);
			}

			// 2. 输出头部
			fos = new FileOutputStream(fileDir);
			bw = new BufferedWriter(new OutputStreamWriter(fos));

			bw.write("//\r\n");
			bw.write("//  " + className + "Mgr.mm\r\n");
			bw.write("//  Created by codegen on "
					+ DateTimeUtils.get19Time(new Date(System
							.currentTimeMillis())) + ".\r\n");
			bw.write("//  Copyright (c) 2014 codegen. All rights reserved.\r\n");
			bw.write("//  \r\n\r\n");
			// Imports the manager, DAO and VO headers by bare name, so all three generated sets
			// have to be on the compiler's search path.
			bw.write("#import \"" + className + "Mgr.h\"\r\n");
			bw.write("#import \"" + className + "DAO.h\"\r\n");
			bw.write("#import \"" + className + ".h\"\r\n");

			bw.write("\r\n@implementation " + className + "Mgr\r\n");

			bw.write("\r\n// 单例对象\r\n");
			// The static's name is the whole prefixed class name lower-cased plus MgrInst: HZUser
			// gives hzuserMgrInst.
			bw.write("static " + className + "Mgr *" + className.toLowerCase()
					+ "MgrInst = nil;\r\n");

			bw.write("\r\n// 获取单例对象\r\n");
			bw.write("+(" + className + "Mgr *)getInstance\r\n");
			bw.write("{\r\n");
			// The nil check sits inside @synchronized(self), so concurrent first calls create only
			// one DAO and one manager.
			bw.write("\t@synchronized(self){\r\n");
			bw.write("\t if( " + className.toLowerCase() + "MgrInst == nil ){\r\n");
			bw.write("\t\t" + className + "DAO *dao  =  new " + className
					+ "DAO;\r\n");
			bw.write("\t\t" + className.toLowerCase() + "MgrInst = [["
					+ className + "Mgr alloc] init: dao];\r\n");
			bw.write("\t }\r\n");
			bw.write("\t}\r\n");
			bw.write("\treturn " + className.toLowerCase() + "MgrInst;\r\n");
			bw.write("}\r\n");

			bw.write("\r\n// 清空实例\r\n");
			bw.write("+(void)clearInstance{\r\n");
			// clearInstance only sets the static to nil; the next getInstance call builds a fresh
			// DAO and manager.
			bw.write("\t" + className.toLowerCase() + "MgrInst = nil;\r\n");
			bw.write("}\r\n");

			bw.write("\r\n@end\r\n");

			return false;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

}
