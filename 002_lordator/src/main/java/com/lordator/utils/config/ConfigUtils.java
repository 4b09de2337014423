/*
 * Fills the fields of a class marked with Config from a properties source and writes them back to
 * a file. doLoad collects the fields marked LocalItem and RemoteItem and gets Properties through
 * the doLoadProperties overloads, which send a URI to a local file reader or to a tcp/udt store
 * client. It then parses each value as JSON, or into an MPack, and sets the field. RemoteItem
 * fields missing from the properties are asked for one by one from the server in
 * CONFIG_SERVER_ADDRESS, over a single shared connection. saveConfig writes the same fields in a
 * format doLoad can read back, and LoadFinish or SaveFinish methods run after a successful load or
 * save.
 */
package com.lordator.utils.config;

import com.lordator.annotations.config.Config;
import com.lordator.annotations.config.LoadFinish;
import com.lordator.annotations.config.LocalItem;
import com.lordator.annotations.config.RemoteItem;
import com.lordator.annotations.config.SaveFinish;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.file.store.client.StoreClient;
import com.lordator.protocol.config.IConfigProtocol;
import com.alibaba.fastjson.JSON;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.io.CloseUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ConfigUtils {
	/**
	 * Used for both reading and writing, so a file saved here loads back with the same characters.
	 */
	private static final String charsetName = "UTF-8";

	/** 中心配置服务器地址 **/
	public static String CONFIG_SERVER_ADDRESS = null;

	/**
	 * 执行加载配置文件
	 * 
	 * @param configClass
	 *            配置类
	 * @return
	 */
	public static boolean doLoad(Class<?> configClass) {
		if (configClass == null) {
			return false;
		}

		// With a null address, doLoadProperties returns empty Properties, so only RemoteItem
		// fields answered by the config server can be filled.
		return doLoad(null, configClass);
	}

	/**
	 * 执行加载配置文件
	 * 
	 * @param configFileOrAddress
	 *            配置文件或远程配置路径：包含://的按URI处理（tcp、udt为远程，file为本地文件），其他都是本地路径
	 * @param configClass
	 *            配置类
	 * @return
	 */
	public static boolean doLoad(String configFileOrAddress, Class<?> configClass) {
		if (configClass == null) {
			return false;
		}

		Config config = configClass.getAnnotation(Config.class);
		if (config == null) {
			return false;
		}

		// Local fields are processed before remote ones; a field with both annotations appears in
		// both lists and is handled as LocalItem each time.
		List<Field> itemFields = new ArrayList<Field>();

		List<Field> localItemFields = ObjectUtil.getClassAnnotationsFieldS(configClass, LocalItem.class);
		if (localItemFields != null && !localItemFields.isEmpty()) {
			itemFields.addAll(localItemFields);
		}

		List<Field> remoteItemFields = ObjectUtil.getClassAnnotationsFieldS(configClass, RemoteItem.class);
		if (remoteItemFields != null && !remoteItemFields.isEmpty()) {
			itemFields.addAll(remoteItemFields);
		}

		// itemFields is never null here; an empty list means there is nothing to load and the call
		// reports failure.
		if (itemFields == null || itemFields.isEmpty()) {
			return false;
		}

		Properties properties = doLoadProperties(configFileOrAddress);
		if (properties == null) {
			return false;
		}

		IDataIO dataIO = null;
		try {
			// One connection is opened for all remote lookups and closed in the finally block;
			// when no server address is set, dataIO stays null and getItemValue returns null for
			// every item.
			if (!StringUtils.isEmpty(CONFIG_SERVER_ADDRESS)) {
				dataIO = IOUtils.getDataIO(CONFIG_SERVER_ADDRESS);
			}

			for (Field field : itemFields) {
				if (field != null) {
					field.setAccessible(true);
					Annotation itemAnnotation = getItemAnnotation(field);

					// Falls back to the field name when the annotation's property is empty, e.g. a
					// field port with an empty property is read from key "port".
					String propertyName = getItemProperty(itemAnnotation, field.getName());
					Class<?> type = field.getType();
					String itemValue = properties.getProperty(propertyName);

					String configName = config.name();
					// The server is asked only when the properties source gave no value, so a
					// value present in the file overrides the server.
					if (itemAnnotation instanceof RemoteItem) {
						if (StringUtils.isEmpty(itemValue)) {
							// A non-empty configName on the item replaces config.name() for this
							// request only, since configName is reset on each pass.
							String tmpConfigName = ((RemoteItem) itemAnnotation).configName();
							if (!StringUtils.isEmpty(tmpConfigName)) {
								configName = tmpConfigName;
							}

							// Re-derives the key the same way as above, so the server is queried
							// under the key that was looked up in the properties.
							propertyName = ((RemoteItem) itemAnnotation).property();
							if (StringUtils.isEmpty(propertyName)) {
								propertyName = getItemProperty(itemAnnotation, field.getName());
							}

							itemValue = getItemValue(dataIO, configName, propertyName);
						}
					}

					// An empty or missing value leaves the field with the value it already holds.
					if (!StringUtils.isEmpty(itemValue)) {
						Object value = null;
						// MPack fields are filled through setJSON instead of fastjson conversion,
						// matching how saveConfig writes them with toJSONString.
						if (type == MPack.class) {
							value = new MPack();
							((MPack) value).setJSON(itemValue);
						} else {
							// Values are parsed as JSON, which is the form saveConfig writes, e.g.
							// "8080" becomes 8080 for an int field and a string value is expected
							// in quotes.
							try {
								value = JSON.parseObject(itemValue, type);
							} catch (Throwable e) {
								L.info(":================ doLoad Error value=" + value + ", type=" + type + ", fieldName=" + propertyName);
							}
						}

						if (value != null) {
							// Passes null as the target object, so the item fields are set without
							// any instance.
							ObjectUtil.setFieldValue(field, null, value);
						}
					}
				}
			}

			// LoadFinish methods run only after every field has been processed without an
			// exception escaping.
			invokeLoadFinish(configClass);

			return true;
		} catch (Throwable e) {
			// Any failure, including connection errors, makes doLoad return false; the finally
			// block still closes the connection.
			e.printStackTrace();
		} finally {
			if (dataIO != null) {
				dataIO.close();
			}
		}

		return false;
	}

	/**
	 * 
	 * 执行加载文件
	 * 
	 * @param file
	 * @return
	 */
	public static Properties doLoadProperties(File file) {
		// A missing file gives empty Properties rather than null, so callers never need a null
		// check.
		if (file == null || !file.exists()) {
			return new Properties();
		}

		URI uri = file.toURI();

		return doLoadProperties(uri);
	}

	/**
	 * 执行加载文件
	 * 
	 * @param fileOrAddress
	 *            文件或远程配置路径：包含://的按URI处理（tcp、udt为远程，file为本地文件），其他都是本地路径
	 * @return
	 */
	public static Properties doLoadProperties(String fileOrAddress) {
		if (StringUtils.isEmpty(fileOrAddress)) {
			return new Properties();
		}

		URI uri = null;
		if (!fileOrAddress.contains("://")) {
			uri = new File(fileOrAddress).toURI();
		} else {
			uri = URI.create(fileOrAddress);
		}

		return doLoadProperties(uri);
	}

	/**
	 * 
	 * 执行加载文件
	 * 
	 * @param uri
	 *            配置uri：file为本地文件，tcp或udt为远程配置，其他返回空配置
	 * @return
	 */
	public static Properties doLoadProperties(URI uri) {
		// Schemes other than file, tcp and udt give empty Properties.
		if (AddressUtils.isFile(uri)) {
			return loadPropertiesFromFile(uri);
		} else if (AddressUtils.isUDT(uri) || AddressUtils.isTCP(uri)) {
			return loadPropertiesFromRemote(uri);
		} else {
			return new Properties();
		}
	}

	/**
	 * 
	 * 从本地加载属性配置
	 * 
	 * @param uri
	 * 
	 * @return
	 */
	private static Properties loadPropertiesFromFile(URI uri) {
		if (!AddressUtils.isFile(uri)) {
			return new Properties();
		}

		File file = new File(uri);
		if (file == null || !file.exists()) {
			return new Properties();
		}

		Properties properties = null;

		InputStream is = null;
		InputStreamReader closeable = null;
		try {
			is = new FileInputStream(file);

			// Reading through a UTF-8 Reader rather than Properties.load(InputStream), which
			// assumes ISO-8859-1.
			closeable = new InputStreamReader(is, charsetName);

			properties = new Properties();
			properties.load(closeable);
			return properties;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// Closing the reader also closes the stream, so the second close acts on an already
			// closed stream.
			if (closeable != null) {
				CloseUtils.close(closeable);
			}

			if (is != null) {
				CloseUtils.close(is);
			}
		}

		return new Properties();
	}

	/**
	 * 
	 * 从远程加载属性配置
	 * 
	 * @param uri
	 * 
	 * @return
	 */
	private static Properties loadPropertiesFromRemote(URI uri) {
		InputStream is = null;
		InputStreamReader closeable = null;
		String address = AddressUtils.getAddress(uri.getHost(), uri.getPort());
		String path = uri.getPath();
		File file = new File(path);

		byte[] data = StoreClient.getConfig(address, file);
		L.info(":===================doLoadTcpOrUDTFromRemote.addr=" + address + ", path=" + path + ", data=" + data);
		// A null or empty reply gives empty Properties.
		if (data != null && data.length > 0) {
			try {
				is = new ByteArrayInputStream(data);

				closeable = new InputStreamReader(is, charsetName);

				Properties properties = new Properties();
				properties.load(closeable);
				return properties;
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if (closeable != null) {
					CloseUtils.close(closeable);
				}

				if (is != null) {
					CloseUtils.close(is);
				}
			}
		}

		return new Properties();
	}

	/**
	 * 保存所有配置
	 * 
	 * @param file
	 *            配置文件
	 * @param configClass
	 * @return
	 */
	public static boolean doSaveAll(File file, Class<?> configClass) {
		// Writes both LocalItem and RemoteItem fields.
		return saveConfig(file, configClass, true, true);
	}

	/**
	 * 保存本地配置
	 * 
	 * @param file
	 *            配置文件
	 * @param configClass
	 * @return
	 */
	public static boolean doSaveLocal(File file, Class<?> configClass) {
		// Writes only LocalItem fields.
		return saveConfig(file, configClass, true, false);
	}

	/**
	 * 保存远程配置
	 * 
	 * @param file
	 *            配置文件
	 * @param configClass
	 * @return
	 */
	public static boolean doSaveRemote(File file, Class<?> configClass) {
		// Writes only RemoteItem fields.
		return saveConfig(file, configClass, false, true);
	}

	/**
	 * 保存配置
	 * 
	 * @param file
	 *            配置文件
	 * @param configClass
	 * @param saveLocal
	 * @param saveRemote
	 * @return
	 */
	private static boolean saveConfig(File file, Class<?> configClass, boolean saveLocal, boolean saveRemote) {
		if (file == null || configClass == null) {
			return false;
		}

		Config config = configClass.getAnnotation(Config.class);
		if (config == null) {
			return false;
		}

		String configName = config.name();

		List<Field> itemFields = new ArrayList<Field>();

		if (saveLocal) {
			List<Field> localItemFields = ObjectUtil.getClassAnnotationsFieldS(configClass, LocalItem.class);
			if (localItemFields != null && !localItemFields.isEmpty()) {
				itemFields.addAll(localItemFields);
			}
		}

		if (saveRemote) {
			List<Field> remoteItemFields = ObjectUtil.getClassAnnotationsFieldS(configClass, RemoteItem.class);
			if (remoteItemFields != null && !remoteItemFields.isEmpty()) {
				Iterator<Field> its = remoteItemFields.iterator();
				while (its.hasNext()) {
					Field field = its.next();
					if (field != null) {
						RemoteItem remoteItem = field.getAnnotation(RemoteItem.class);
						String remoteConfigName = remoteItem.configName();
						if (!StringUtils.isEmpty(remoteConfigName)) {
							// Remote items that name a different config are dropped, e.g. an item
							// with configName "db" inside config "game"; items with an empty or
							// equal configName are kept.
							if (!configName.equals(remoteConfigName)) {
								its.remove();

								continue;
							}
						}
					}
				}

				itemFields.addAll(remoteItemFields);
			}
		}

		// Nothing to write, so the file is not opened or truncated.
		if (itemFields == null || itemFields.isEmpty()) {
			return false;
		}

		FileOutputStream os = null;
		OutputStreamWriter closeable = null;
		BufferedWriter bw = null;
		try {
			// FileOutputStream truncates the file, so the whole file is rewritten with only the
			// selected items.
			os = new FileOutputStream(file);

			closeable = new OutputStreamWriter(os, charsetName);

			bw = new BufferedWriter(closeable);

			for (Field field : itemFields) {
				if (field != null) {
					Annotation itemAnnotation = getItemAnnotation(field);

					String key = field.getName();
					Object value = ObjectUtil.getFieldValue(field, null, "");

					StringBuffer buffer = new StringBuffer();

					// The explain text goes on its own "# " line, which Properties.load skips as a
					// comment.
					String explain = getItemExplain(itemAnnotation, null);
					if (!StringUtils.isEmpty(explain)) {
						bw.write("# " + explain);
						bw.newLine();
					}

					// Uses the same key rule as doLoad, so the entry is found again on load; the
					// spaces around "=" are trimmed by Properties.load.
					buffer.append(getItemProperty(itemAnnotation, key));
					buffer.append("  ");
					buffer.append("=");
					buffer.append("  ");
					// A null value writes an empty right-hand side, which doLoad treats as absent
					// and skips.
					if (value != null) {
						String json = (field.getType() == MPack.class) ? ((MPack) value).toJSONString() : JSON.toJSONString(value);
						// Backslashes are doubled because Properties.load uses them as escapes,
						// e.g. C:\dir becomes JSON "C:\\dir", is written as "C:\\\\dir", and loads
						// back as "C:\\dir".
						buffer.append(json.replace("\\", "\\\\"));
					}

					bw.write(buffer.toString());

					bw.newLine();
					// A blank line separates entries.
					bw.newLine();
				}
			}

			bw.flush();

			// SaveFinish methods run only after the buffered text has been flushed.
			invokeSaveFinish(configClass);

			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// The file stream is closed before the writers, so the flush above is what gets the
			// data to the file.
			if (os != null) {
				CloseUtils.close(os);
			}

			if (closeable != null) {
				CloseUtils.close(closeable);
			}

			if (bw != null) {
				CloseUtils.close(bw);
			}
		}

		return false;
	}

	/**
	 * 显示配置文件中的配置属性
	 * 
	 * @param configClass
	 */
	public static void doShowConfig(Class<?> configClass) {
		// Logs the current field values regardless of where they came from, keyed by field name,
		// not by property name.
		if (configClass == null) {
			return;
		}

		Config config = configClass.getAnnotation(Config.class);
		if (config == null) {
			return;
		}

		List<Field> itemFields = new ArrayList<Field>();

		List<Field> localItemFields = ObjectUtil.getClassAnnotationsFieldS(configClass, LocalItem.class);
		if (localItemFields != null && !localItemFields.isEmpty()) {
			itemFields.addAll(localItemFields);
		}

		List<Field> remoteItemFields = ObjectUtil.getClassAnnotationsFieldS(configClass, RemoteItem.class);
		if (remoteItemFields != null && !remoteItemFields.isEmpty()) {
			itemFields.addAll(remoteItemFields);
		}

		if (itemFields == null || itemFields.isEmpty()) {
			return;
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("\r\n");
		buffer.append("\r\n");
		buffer.append(":=============== ").append(config.name()).append(":=============== \r\n");
		buffer.append(":============ explain = ").append(config.explain()).append("\r\n");
		for (Field field : itemFields) {
			if (field != null) {
				String key = field.getName();
				Object value = ObjectUtil.getFieldValue(field, null, "");

				buffer.append(":============ ").append(key).append(" = ").append(value).append("\r\n");
			}
		}
		buffer.append(":=============== ").append(config.name()).append(":=============== \r\n");
		buffer.append("\r\n");

		L.info(buffer);
	}

	/**
	 * 
	 * 获取config值
	 * 
	 * @param dataIO
	 * @param configName
	 * @param propertyName
	 * @return
	 */
	public static String getItemValue(IDataIO dataIO, String configName, String propertyName) {
		String value = null;

		// A closed or missing connection, or a blank name or key, returns null without sending
		// anything.
		if (dataIO == null || dataIO.isClosed() || StringUtils.isEmpty(configName) || StringUtils.isEmpty(propertyName)) {
			return value;
		}

		// A server address must be set even when a live connection is passed in.
		if (StringUtils.isEmpty(CONFIG_SERVER_ADDRESS)) {
			return value;
		}

		try {
			MPack pack = new MPack();
			pack.setPackID(IConfigProtocol.CMD_GET_ITEM_VALUE);
			pack.putString(IConfigProtocol.PRM_STR_CONFIG_NAME, configName);
			pack.putString(IConfigProtocol.PRM_STR_ITEM_KEY, propertyName);

			// One request is written and one reply is read on the same connection; the value is
			// taken only when the reply reports success, and is null otherwise.
			if (dataIO.writeData(pack)) {
				MPack outPack = new MPack();
				if (dataIO.readData(outPack)) {
					if (outPack.getSuccess()) {
						value = outPack.getString(IConfigProtocol.PRM_STR_ITEM_VALUE);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 
	 * 获取config值
	 * 
	 * @param configName
	 * @param propertyName
	 * @return
	 */
	public static String getItemValue(String configName, String propertyName) {
		// Opens and closes a fresh connection on every call; for many items, the overload taking
		// an IDataIO reuses one connection.
		String value = null;

		if (StringUtils.isEmpty(configName) || StringUtils.isEmpty(propertyName)) {
			return value;
		}

		if (StringUtils.isEmpty(CONFIG_SERVER_ADDRESS)) {
			return value;
		}

		IDataIO dataIO = null;

		try {
			dataIO = IOUtils.getDataIO(CONFIG_SERVER_ADDRESS);

			if (dataIO != null && !dataIO.isClosed()) {
				value = getItemValue(dataIO, configName, propertyName);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (dataIO != null) {
				dataIO.close();
			}
		}

		return value;
	}

	/** 获取LocalItem或RemoteItem注解实例 **/
	private static Annotation getItemAnnotation(Field field) {
		// LocalItem takes precedence when a field carries both annotations.
		Annotation itemAnnotation = null;
		LocalItem localItem = field.getAnnotation(LocalItem.class);
		if (localItem != null) {
			itemAnnotation = localItem;
		} else {
			RemoteItem remoteItem = field.getAnnotation(RemoteItem.class);
			if (remoteItem != null) {
				itemAnnotation = remoteItem;
			}
		}
		return itemAnnotation;
	}

	/**
	 * 获取LocalItem或RemoteItem注解实例的explain属性值，属性不存在或使用默认值则返回defaultValue
	 * 
	 * @param annotation
	 *            LocalItem或RemoteItem注解实例
	 * @param defaultValue
	 *            缺省返回值
	 * @return
	 */
	private static String getItemExplain(Annotation annotation, String defaultValue) {
		// Returns null when there is no annotation, whatever defaultValue is; saveConfig passes
		// null so an empty explain writes no comment line.
		if (annotation == null) {
			return null;
		}

		String explain = null;
		if (annotation instanceof LocalItem) {
			explain = ((LocalItem) annotation).explain();
		} else if (annotation instanceof RemoteItem) {
			explain = ((RemoteItem) annotation).explain();
		}

		return StringUtils.isEmpty(explain) ? defaultValue : explain;
	}

	/**
	 * 获取LocalItem或RemoteItem注解实例的property属性值，属性不存在或使用默认值则返回defaultValue
	 * 
	 * @param annotation
	 *            LocalItem或RemoteItem注解实例
	 * @param defaultValue
	 *            缺省返回值
	 * @return
	 */
	private static String getItemProperty(Annotation annotation, String defaultValue) {
		// Fields reaching here come from the annotation lists, so the annotation is present in
		// doLoad and saveConfig.
		if (annotation == null) {
			return null;
		}

		String property = null;
		if (annotation instanceof LocalItem) {
			property = ((LocalItem) annotation).property();
		} else if (annotation instanceof RemoteItem) {
			property = ((RemoteItem) annotation).property();
		}

		return StringUtils.isEmpty(property) ? defaultValue : property;
	}

	/** 执行加载完方法 **/
	private static void invokeLoadFinish(Class<?> configClass) {
		if (configClass == null) {
			return;
		}

		// Hooks are called with a null receiver; an exception in one is printed and the rest still
		// run, in the order the list gives.
		List<Method> methods = ObjectUtil.getClassAnnotationsMethodS(configClass, LoadFinish.class);
		if (methods == null || methods.isEmpty()) {
			return;
		}

		Iterator<Method> its = methods.iterator();
		Method method = null;
		while (its.hasNext()) {
			method = its.next();
			if (method != null) {
				try {
					method.invoke(null);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 执行保存完方法 **/
	private static void invokeSaveFinish(Class<?> configClass) {
		if (configClass == null) {
			return;
		}

		// Runs the SaveFinish hooks the same way LoadFinish hooks are run after loading.
		List<Method> methods = ObjectUtil.getClassAnnotationsMethodS(configClass, SaveFinish.class);
		if (methods == null || methods.isEmpty()) {
			return;
		}

		Iterator<Method> its = methods.iterator();
		Method method = null;
		while (its.hasNext()) {
			method = its.next();
			if (method != null) {
				try {
					method.invoke(null);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
}
