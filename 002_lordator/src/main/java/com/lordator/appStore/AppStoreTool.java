/*
 * Keeps app store records in step with a server and with the local disk: it fetches, adds and
 * updates records over TCP, downloads and installs their jars, and launches them. Each server call
 * opens a new IDataIO from IOUtils.getTcpInstance, writes one MPack request, reads one MPack
 * reply, checks getSuccess, and closes the connection in finally. Install, uninstall, the
 * installed check and launch all find the record's file through getAppStoreFile, which picks the
 * folder by runType. The static downloads box links installAppStore with cancelInstallAppStore
 * through the record's timeKey.
 */
package com.lordator.appStore;

import com.java.run.main.JarLoader;
import com.java.system.JSystemLoader;
import com.lordator.common.gui.MUIManager;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.CmdParam;
import com.lordator.common.net.pack.MPack;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.file.interfaces.IFileDownLoad;
import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.Ioc;
import com.lordator.publics.manager.PubInterface;
import com.lordator.resource.string.LanguageType;
import com.lordator.rm.server.RMServer;
import com.lordator.rm.server.service.RMHandle;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;
import com.lordator.utils.system.ProcessUtils;
import com.lordator.vos.JBox;
import com.lordator.vos.appStore.MscAppStoreS;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppStoreTool {
	/**
	 * Result codes returned by doRunAppStore; only RUN_SUCCESS means the store was started.
	 */
	public static final int RUN_SUCCESS = 0;
	public static final int RUN_ERROR_EXITS_PROCESS = 1;// 已有进程存在
	public static final int RUN_ERROR_NOT_FOUND_EXE_FILE = 2;// 未找到EXE的文件
	public static final int RUN_ERROR_NOT_APP_NOTCHECK = 3;// 该APPSTORE记录未配置
	public static final int RUN_ERROR_UNKNOW_RUN_TYPE = 4;// 未知的运行类型
	public static final int RUN_ERROR_NOT_FOUND_CLASS = 5;// 未找到CLASS
	public static final int RUN_ERRROR_NOT_FOUND_MAIN = 6;// 未找到MAIN方法
	public static final int RUN_ERROR_NOT_CREATE_PROCESS = 7;// 未创建进程运行失败
	public static final int RUN_ERROR_NOT_INSTALL_STORE = 8;// 未安装该期望安装的AppStore
	public static final String MAIN_AGRS_SYSTEM_V_LANG = "${LANG}";// 语言占位符参数名称
	public static final String MAIN_AGRS_SYSTEM_V_SKIN = "${SKIN}";// 皮肤颜色参数名称
	/**
	 * These folder settings are public and mutable and are read on every getAppStoreFile call, so
	 * changing them moves where jars are looked up and installed.
	 */
	public static File BASE_PATH = FileUtils.getApplicationPath();
	public static String APPSTORE_APP_LIB_PATH = "lib";
	public static String APPSTORE_PLUG_LIB_PATH = "plugins-lib";

	/**
	 * 正在进行的下载,按timeKey保存,用于取消下载
	 */
	private static JBox<Long, IFileDownLoad> downloads = new JBox<Long, IFileDownLoad>();

	/**
	 * 将此新增的AppStore添加到服务器<br>
	 * 若添加成功,服务器返回的MscAppStoreS会复制到传入的对象中<br/>
	 */
	public static boolean addAppStoreToServer(String pAutoIP, MscAppStoreS pMscAppStore) {
		if (pAutoIP == null || pAutoIP.trim().length() <= 0 || pMscAppStore == null) {
			return false;
		}
		IDataIO ioInstance = null;
		try {
			ioInstance = IOUtils.getTcpInstance(pAutoIP);
			if (ioInstance == null || ioInstance.isClosed()) {
				return false;
			}
			MPack iPack = new MPack();
			iPack.setPackID(2012092005);
			iPack.putIData(2012092010, pMscAppStore);
			if (!ioInstance.writeData(iPack)) {
				return false;
			}
			iPack = new MPack();
			if (!ioInstance.readData(iPack)) {
				return false;
			}
			if (!iPack.getSuccess()) {
				return false;
			}
			MscAppStoreS copyMscStore = (MscAppStoreS) iPack.getIData(2012092010, MscAppStoreS.class);
			if (copyMscStore == null) {
				return false;
			}
			// The reply carries the stored record under the same key used in the request; its
			// fields are copied into the caller's object so the caller sees values the server
			// filled in.
			ObjectUtil.copyObject(copyMscStore, pMscAppStore);
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (ioInstance != null) {
				ioInstance.close();
			}
		}
		return false;
	}

	/**
	 * 取消下载安装<br/>
	 */
	public static boolean cancelInstallAppStore(MscAppStoreS pMscAppStore) {
		// Removing the entry first means a repeated cancel, or a cancel after installAppStore has
		// cleared its entry, returns false.
		IFileDownLoad tmpDldFile = downloads.removeItem(pMscAppStore.timeKey);
		if (tmpDldFile == null) {
			return false;
		}
		tmpDldFile.doClose();
		return true;
	}

	/**
	 * 直接运行AppStore<br/>
	 * zh:这里使用了同步锁防止：同一时间并发运行<br/>
	 */
	public synchronized static int doRunAppStore(MscAppStoreS pMscAppStore) {
		if (pMscAppStore != null && hasInstalled(pMscAppStore)) {
			L.info(":=========== appStore PID = " + pMscAppStore.pID);
			try {
				// runType 0 starts the jar as a separate process; runType 1 calls main inside this
				// JVM; any other value falls through to RUN_ERROR_UNKNOW_RUN_TYPE.
				if (pMscAppStore.runType.equals(0)) {
					if (pMscAppStore.timeKey == null || pMscAppStore.timeKey <= 0) {
						L.info(":============== Not Store Check");
						return RUN_ERROR_NOT_APP_NOTCHECK;
					}
					// A positive pID still registered with RMHandle means the process is running,
					// so a second launch is refused.
					if (pMscAppStore.pID != null && pMscAppStore.pID > 0 && RMHandle.hasRMID(pMscAppStore.pID)) {
						L.info(":============== Exits Process ");
						return RUN_ERROR_EXITS_PROCESS;
					}
					// Example: pID null and timeKey 42 start the process with ID 42; pID 7 that is
					// not registered is reused as 7.
					Long newProcessSID = pMscAppStore.pID;
					if (pMscAppStore.pID == null || pMscAppStore.pID <= 0) {
						newProcessSID = pMscAppStore.timeKey;
					}
					CmdParam iCmdParam = pMscAppStore.getCmdParam();
					// Current language and skin go into the command parameters just before launch,
					// so the new process starts with the settings in force now.
					if (iCmdParam != null) {
						iCmdParam.setLanguageType(LanguageType.getLanguageType());
						iCmdParam.setSkinColor(MUIManager.getSystemColorValue());
					}
					pMscAppStore.mainClassAgrs = iCmdParam.toCmdParamString();
					if (ProcessUtils.doRunPluginExe(pMscAppStore.runType.intValue(), pMscAppStore.fileName, pMscAppStore.mainClassName, RMServer.RM_ID, newProcessSID, pMscAppStore.mainClassAgrs)) {
						return RUN_SUCCESS;
					}
					return RUN_ERROR_NOT_CREATE_PROCESS;
				} else if (pMscAppStore.runType.equals(1)) {
					Class<?> targetClazz = JSystemLoader.getClass(pMscAppStore.mainClassName);
					if (targetClazz == null) {
						L.info(":============== Not Found Class =" + pMscAppStore.mainClassName);
						return RUN_ERROR_NOT_FOUND_CLASS;
					}
					CHandle targetClassWarp = Ioc.getIntanceFromClass(targetClazz);
					if (targetClassWarp == null) {
						L.info(":============== Not Found Class =" + pMscAppStore.mainClassName);
						return RUN_ERROR_NOT_FOUND_CLASS;
					}
					if (!targetClassWarp.hasMethod("main")) {
						L.info(":============== Not Found Main Method ");
						return RUN_ERRROR_NOT_FOUND_MAIN;
					}
					// Arguments are split on single spaces, so an argument that contains a space
					// arrives as several entries; for this run type mainClassAgrs is used as
					// stored and is not rebuilt from the command parameters.
					targetClassWarp.doInvoke("main", new Object[] { pMscAppStore.mainClassAgrs.split(" ") });
					return RUN_SUCCESS;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Reached for an unknown runType and also after any exception in either branch, so a
			// failed launch reports this code too.
			L.info(":============== Run AppStore Unknow RunType ");
			return RUN_ERROR_UNKNOW_RUN_TYPE;
		}
		L.info(":============== Not Install Store");
		return RUN_ERROR_NOT_INSTALL_STORE;
	}

	/**
	 * 从服务器获取一个AppStore记录<br/>
	 */
	public static MscAppStoreS getMscAppStore(String pAutoIP, Long pTimeKey) {
		// Null is returned for a blank address, a missing or non-positive timeKey, an absent or
		// closed connection, a failed write or read, or an unsuccessful reply.
		if (pAutoIP != null && pAutoIP.trim().length() > 0) {
			if (pTimeKey != null && pTimeKey > 0) {
				IDataIO ioInstance = null;
				try {
					ioInstance = IOUtils.getTcpInstance(pAutoIP);
					if (ioInstance != null) {
						if (ioInstance.isClosed()) {
							return null;
						}
						MPack iPack = new MPack();
						iPack.setPackID(2012092014);
						iPack.putLong(2012092018, pTimeKey.longValue());
						if (!ioInstance.writeData(iPack)) {
							return null;
						}
						iPack = new MPack();
						if (!ioInstance.readData(iPack)) {
							return null;
						}
						if (!iPack.getSuccess()) {
							return null;
						}
						return (MscAppStoreS) iPack.getIData(2012092010, MscAppStoreS.class);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					if (ioInstance != null) {
						ioInstance.close();
					}
				}
			}
		}
		return null;
	}

	/**
	 * 取得APPSTORE信息列表从服务器中拉取<br/>
	 */
	public static List<MscAppStoreS> getNewStoreListFromServer(String pAutoIP, Long pStoreVID) {
		if (pAutoIP == null || pAutoIP.trim().length() <= 0) {
			return new ArrayList<MscAppStoreS>();
		}
		// A missing or non-positive version is sent as 0.
		if (pStoreVID == null || pStoreVID <= 0) {
			pStoreVID = 0L;
		}
		IDataIO ioInstance = null;
		List<MscAppStoreS> storeList = null;
		try {
			ioInstance = IOUtils.getTcpInstance(pAutoIP);
			if (ioInstance == null || ioInstance.isClosed()) {
				return new ArrayList<MscAppStoreS>();
			}
			MPack iPack = new MPack();
			iPack.setPackID(2012092003);
			iPack.putLong(2012092009, pStoreVID.longValue());
			if (!ioInstance.writeData(iPack)) {
				return new ArrayList<MscAppStoreS>();
			}
			iPack = new MPack();
			if (!ioInstance.readData(iPack)) {
				return new ArrayList<MscAppStoreS>();
			}
			if (!iPack.getSuccess()) {
				return new ArrayList<MscAppStoreS>();
			}
			storeList = iPack.getIDatas(2012092011, MscAppStoreS.class);
			return storeList;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (ioInstance != null) {
				ioInstance.close();
			}
		}
		// Only an exception reaches here, so callers get null in that case but an empty list for
		// every checked failure.
		return null;
	}

	/**
	 * 是否已经安装<br/>
	 */
	public static boolean hasInstalled(MscAppStoreS pMscAppStore) {
		if (pMscAppStore == null) {
			return false;
		}
		// A record with no file name, a blank one, or the name mohe_ext_lib.jar counts as
		// installed without a disk check.
		if (pMscAppStore.fileName == null || pMscAppStore.fileName.equals("mohe_ext_lib.jar") || pMscAppStore.fileName.trim().length() <= 0) {
			return true;
		}
		File targetFile = getAppStoreFile(pMscAppStore);
		// A path rejected by getAppStoreFile, or one naming a directory, counts as not installed.
		if (targetFile != null && targetFile.isFile()) {
			return targetFile.exists();
		}
		return false;
	}

	/**
	 * 安装一个<br/>
	 */
	public static boolean installAppStore(MscAppStoreS pMscAppStore, IFileTranHandler pFileTranHandler) {
		// A timeKey already in downloads means an install of that record is running, so a second
		// call returns false at once.
		if (pMscAppStore == null || downloads.hasItem(pMscAppStore.timeKey)) {
			return false;
		}
		IFileDownLoad newDldFile = null;
		File tempFileAddress = getAppStoreFile(pMscAppStore);
		if (tempFileAddress == null) {
			return false;
		}
		// The download goes to a temporary file named from fileSid and is copied into the library
		// folder only after it succeeds, so a failed or cancelled download never writes the target
		// jar.
		File tmpDesFile = FileUtils.appedFile(FileUtils.getTempPath(), pMscAppStore.fileSid + ".tmp");
		try {
			newDldFile = PubInterface.getStoreService().createFileDownLoad(pMscAppStore.fileAddress, tmpDesFile);
			if (newDldFile == null) {
				return false;
			}
			if (pFileTranHandler != null) {
				newDldFile.setFileTranHandle(pFileTranHandler);
			}
			// Registered before tryStart so that cancelInstallAppStore can find and close it while
			// this thread blocks in waitFinish.
			downloads.putItem(pMscAppStore.timeKey, newDldFile);
			newDldFile.tryStart();
			newDldFile.waitFinish();
			if (!newDldFile.isSuccess()) {
				return false;
			}
			FileUtils.copyFile(tmpDesFile, tempFileAddress);
			if (!tmpDesFile.delete()) {
				tmpDesFile.deleteOnExit();
			}
			// The copied jar is registered with JarLoader under its file name, and that call's
			// result is the install result.
			return JarLoader.addJarFile(tempFileAddress.getName(), tempFileAddress);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (newDldFile != null) {
				newDldFile.doClose();
			}
			// The entry is removed on every exit path, including failure, so the same record can
			// be installed again later.
			downloads.removeItem(pMscAppStore.timeKey);
		}
		return false;
	}

	/**
	 * 取得AppStore文件<br/>
	 */
	private static File getAppStoreFile(MscAppStoreS pMscAppStore) {
		if (pMscAppStore == null) {
			return null;
		}
		File fileAddress = null;
		File folderAddress = null;
		// runType 0 jars live in plugins-lib; every other run type uses lib.
		if (pMscAppStore.runType.intValue() == 0) {// 插件库
			folderAddress = FileUtils.appedFile(BASE_PATH, APPSTORE_PLUG_LIB_PATH);
			fileAddress = FileUtils.appedFile(BASE_PATH, APPSTORE_PLUG_LIB_PATH, pMscAppStore.fileName);
		} else {// APP库
			folderAddress = FileUtils.appedFile(BASE_PATH, APPSTORE_APP_LIB_PATH);
			fileAddress = FileUtils.appedFile(BASE_PATH, APPSTORE_APP_LIB_PATH, pMscAppStore.fileName);
		}
		// Null is returned when the resolved file is not strictly inside its folder.
		if (fileAddress == null || folderAddress == null || !isInsideFolder(folderAddress, fileAddress)) {
			return null;
		}
		return fileAddress;
	}

	private static boolean isInsideFolder(File pFolder, File pFile) {
		try {
			String folderPath = pFolder.getCanonicalPath();
			String filePath = pFile.getCanonicalPath();
			// Both paths are canonical, so .. segments are resolved before comparing, and the
			// appended separator stops the folder itself or a sibling such as lib2 from matching
			// lib. Example: fileName ../x.jar resolves to BASE_PATH/x.jar, which lacks the lib
			// prefix, so the result is false.
			return filePath.startsWith(folderPath + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside the folder.
			return false;
		}
	}

	/**
	 * 卸载<br/>
	 */
	public static boolean unInstallAppStore(MscAppStoreS pMscAppStore) {
		if (pMscAppStore == null) {
			return false;
		}
		File filePath = getAppStoreFile(pMscAppStore);
		// True is returned even when no file exists or the delete is put off until the JVM exits.
		if (filePath != null && filePath.exists()) {
			if (!filePath.delete()) {
				filePath.deleteOnExit();
			}
		}
		return true;
	}

	/**
	 * 更新AppStore信息,只作信息保存，不作安装<br/>
	 */
	public static boolean updateMscAppStore(String pAutoIP, MscAppStoreS pMscAppStore) {
		// Unlike addAppStoreToServer, this requires a positive timeKey on the record.
		if (pAutoIP == null || pAutoIP.trim().length() <= 0 || pMscAppStore == null || pMscAppStore.timeKey == null || pMscAppStore.timeKey <= 0) {
			return false;
		}
		IDataIO ioInstance = null;
		try {
			ioInstance = IOUtils.getTcpInstance(pAutoIP);
			if (ioInstance == null || ioInstance.isClosed()) {
				return false;
			}
			MPack iPack = new MPack();
			iPack.setPackID(2012092016);
			iPack.putIData(2012092010, pMscAppStore);
			if (!ioInstance.writeData(iPack)) {
				return false;
			}
			iPack = new MPack();
			if (!ioInstance.readData(iPack)) {
				return false;
			}
			// The reply's record is not copied back; only its success flag is returned.
			return iPack.getSuccess();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (ioInstance != null) {
				ioInstance.close();
			}
		}
		return false;
	}
}
