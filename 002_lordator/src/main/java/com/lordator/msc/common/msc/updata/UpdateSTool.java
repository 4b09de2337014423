/*
 * Client update helpers built on request/reply packs over TCP and on the store service's file
 * transfers. tryGetNewMscVersion asks a server whether a newer version exists and returns it with
 * its status. doUpdataVersion downloads that version's package from its updateAddr and unzips it.
 * doHelpServerUpdataVersion downloads a package and re-uploads it to another address,
 * doHelpServerUpdataResponse reports such a result, and doCommitMscVer submits a version. Every
 * network method opens its own connection and closes it, except the IDataIO overload of
 * tryGetNewMscVersion, which leaves the channel to its caller.
 */
package com.lordator.msc.common.msc.updata;

import com.lordator.msc.common.util.prot.IUpdataVerProtocol;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.system.LibSystem;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.file.file.zip.FileZipReader;
import com.lordator.file.file.zip.IZipHandle;
import com.lordator.file.interfaces.IFileDownLoad;
import com.lordator.file.interfaces.IFileUpLoad;
import com.lordator.msc.common.msc.vos.MscVersionS;
import com.lordator.publics.manager.PubInterface;
import com.lordator.utils.date.DateTimeUtils;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.VersionS;

import java.io.File;

// 升级服务 工具
public final class UpdateSTool {
	/**
	 * 提交客户端产品版本 到指定服务器上
	 * 
	 * @param connectAddr
	 *          连接地址
	 */
	public static boolean doCommitMscVer(MscVersionS mscVersionS,
			String connectAddr, int connectPort) {
		// Success requires the reply's success flag as well as a completed write and read.
		if (mscVersionS == null || connectAddr == null
				|| connectAddr.length() <= 0) {
			return false;
		}
		IDataIO dataIO = IOUtils.getTcpInstance(connectAddr, connectPort);
		if (null == dataIO || dataIO.isClosed()) {
			return false;
		}
		try {
			MPack mPack = new MPack();
			mPack.setPackID(IUpdataVerProtocol.CMD_COMMIT_MSC_VERSION);
			mPack.putIData(IUpdataVerProtocol.PRM_IDATA_MSC_VERSION, mscVersionS);
			if (false == dataIO.writeData(mPack)) {
				return false;
			}
			MPack recMPack = new MPack();
			if (false == dataIO.readData(recMPack)) {
				return false;
			}
			if (false == recMPack.getSuccess()) {
				return false;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		} finally {
			if (null != dataIO) {
				dataIO.close();
			}
		}
		return true;
	}

	/**
	 * 向服务器回复二次打包的结果 成功时附带版本信息 失败时附带错误码
	 */
	public static boolean doHelpServerUpdataResponse(VersionS versionS,
			boolean isSuccess, int errorCode, String connectAddr,
			int connectPort) {
		// Unlike doCommitMscVer, this method does not check versionS for null.
		if (connectAddr == null || connectAddr.length() <= 0) {
			return false;
		}
		IDataIO dataIO = IOUtils.getTcpInstance(connectAddr, connectPort);
		if (null == dataIO || dataIO.isClosed()) {
			return false;
		}
		try {
			MPack mPack = new MPack();
			mPack.setPackID(IUpdataVerProtocol.RESP_HELP_UPDATA_SERV_CLIENT_VER);
			mPack.setSuccess(isSuccess);
			// Exactly one payload goes with the pack: the version when isSuccess is true, or the
			// error code otherwise. So versionS is only read on the success path.
			if (isSuccess) {
				mPack.putIData(IUpdataVerProtocol.PRM_IDATA_MSC_VERSION, versionS);
			} else {
				mPack.putInt(IUpdataVerProtocol.PRM_INT_RESULT, errorCode);
			}
			if (false == dataIO.writeData(mPack)) {
				return false;
			}
			// The reply content is ignored, and only whether the read succeeds matters. This read
			// passes an explicit 120000L as its second argument.
			if (false == dataIO.readData(new MPack(), 120000L)) {
				return false;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		} finally {
			if (null != dataIO) {
				dataIO.close();
			}
		}
		return true;
	}

	/**
	 * 测试 网络
	 */
	public static void main(String[] args) {
		// main runs the client flow by hand: it asks for a newer version, then downloads that
		// version's package and re-uploads it.
		LibSystem.initLibSystem();
		long buildTime = DateTimeUtils.get19Time("2012-01-01 00:00:00")
				.getTime();
		MscVersionS selfversion = (MscVersionS) VersionS.getVersion(
				MscVersionS.class, "1.0.1", buildTime);
		if (selfversion != null) {
			// 服务器地址和升级包地址得自己换个
			String updateAddr = "127.0.0.1/20001";
			MscVersionS newsVersionS = tryGetNewMscVersion(selfversion,
					updateAddr, 1000 * 60);
			if (newsVersionS != null) {
				doHelpServerUpdataVersion(newsVersionS, "127.0.0.1/9236",
						new File("C:\\emsc\\updata.zip"));
			}
		}
	}

	/**
	 * 服务二次打包版本
	 * 
	 * @param newsVersionS
	 *          待二次打包的 新版本
	 * @param updateAddr
	 *          升级地址
	 * @param zipFile
	 *          二次打包本地路径文件
	 */
	public static boolean doHelpServerUpdataVersion(MscVersionS newsVersionS,
			String updateAddr, File zipFile) {
		// 判断参数
		if (newsVersionS == null || updateAddr == null
				|| updateAddr.length() <= 0 || zipFile == null) {
			return false;
		}

		// 服务器二次打包压缩文件
		// 第一步： 下载版本 序号的文件包
		if (false == downloadVersionFile(newsVersionS, zipFile)) {
			return false;
		}

		// 上传到升级地址
		if (false == uploadVersionFile(newsVersionS, updateAddr, zipFile)) {
			return false;
		}
		return true;
	}

	/**
	 * 下载 版本号文件
	 */
	private static boolean downloadVersionFile(MscVersionS versionS, File zipFile) {
		if (versionS == null || zipFile == null) {
			return false;
		}
		// 确认本地目录存在
		if (false == zipFile.getParentFile().exists()) {
			zipFile.getParentFile().mkdirs();
		}

		boolean isSuccess = false;
		IFileDownLoad fileDownLoad = null;
		try {
			// 创建
			fileDownLoad = PubInterface.getStoreService().createFileDownLoad(
					versionS.updateAddr, zipFile);
			if (fileDownLoad == null) {
				return false;
			}

			// 下载
			fileDownLoad.tryStart();
			fileDownLoad.waitFinish();
			// 判断结果
			isSuccess = fileDownLoad.isSuccess();
			if (false == isSuccess) {
				return false;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fileDownLoad != null) {
				fileDownLoad.doClose();
			}
		}
		return true;
	}

	/**
	 * 上传 更新包文件
	 */
	private static boolean uploadVersionFile(MscVersionS versionS,
			String updateAddr, File zipFile) {
		if (zipFile == null) {
			return false;
		}
		// 确认本地目录存在
		if (false == zipFile.getParentFile().exists()) {
			zipFile.getParentFile().mkdirs();
		}

		boolean isSuccess = false;
		IFileUpLoad fileUpLoad = null;
		try {
			// 创建
			fileUpLoad = PubInterface.getStoreService().createFileUpLoad(
					updateAddr, zipFile, "");
			if (fileUpLoad == null) {
				return false;
			}
			// The caller's version object is rewritten before the upload starts: timeKey is set to
			// 0 and updateAddr to the new address. These values stay even if the upload returns
			// false.
			versionS.timeKey = 0L;
			versionS.updateAddr = updateAddr;

			// 上传
			fileUpLoad.tryStart();
			fileUpLoad.waitFinish();
			// 判断结果
			isSuccess = fileUpLoad.isSuccess();
			if (false == isSuccess) {
				return false;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fileUpLoad != null) {
				fileUpLoad.doClose();
			}
		}
		return true;
	}

	/**
	 * 尝试升级 并且下载升级包 到指定目录
	 * 
	 * @param selfVersionS
	 *          版本信息
	 * @param downLoadDir
	 *          下载目录
	 * @param unzipDir
	 *          解压目录
	 */
	public static boolean doUpdataVersion(MscVersionS selfVersionS,
			File downLoadDir, File unzipDir) {
		// Same as the five-argument form, with no download handler and no unzip handler.
		return doUpdataVersion(selfVersionS, downLoadDir, unzipDir, null, null);
	}

	/**
	 * 尝试升级 并且下载升级包 到指定目录
	 * 
	 * @param selfVersionS
	 *          版本信息
	 * @param downLoadDir
	 *          下载目录
	 * @param unzipDir
	 *          解压目录
	 */
	public static boolean doUpdataVersion(MscVersionS selfVersionS,
			File downLoadDir, File unzipDir, IFileTranHandler downLoadHandle,
			IZipHandle unZipHandle) {
		// 判断参数
		if (selfVersionS == null || downLoadDir == null || unzipDir == null) {
			return false;
		}

		// Both directories are created before the download if they are absent, because the package
		// is written into downLoadDir under the version's file name.
		if (!downLoadDir.exists()) {
			downLoadDir.mkdirs();
		}
		if (!unzipDir.exists()) {
			unzipDir.mkdirs();
		}
		IFileDownLoad fileDownLoad = null;
		FileZipReader fileZipReader = null;
		File verTempFile = null;
		try {
			// 第一步： 下载最新版本包文件
			verTempFile = FileUtils.appedFile(downLoadDir,
					selfVersionS.getVerFileName());
			// 下载新文件文件
			fileDownLoad = PubInterface.getStoreService().createFileDownLoad(
					selfVersionS.updateAddr, verTempFile);
			if (fileDownLoad == null) {
				return false;
			}
			if (downLoadHandle != null) {
				fileDownLoad.setFileTranHandle(downLoadHandle);
			}
			// 开始下载
			fileDownLoad.tryStart();
			fileDownLoad.waitFinish();

			// 判断结果
			if (false == fileDownLoad.isSuccess()) {
				return false;
			}

			// 第二步： 解压
			fileZipReader = FileZipReader.open(verTempFile);
			if (unZipHandle != null) {
				fileZipReader.setHandler(unZipHandle);
			}
			fileZipReader.unZip(unzipDir);
			// 关闭资源
			fileZipReader.close();

			// The package file is removed once it is unpacked. If the delete fails, deleteOnExit
			// schedules removal for when the JVM exits.
			if (false == verTempFile.delete()) {
				verTempFile.deleteOnExit();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fileDownLoad != null) {
				fileDownLoad.doClose();
			}
			if (fileZipReader != null) {
				fileZipReader.close();
			}

		}
		return true;
	}

	/**
	 * 向连接服务器发送升级请求 返回是否有新版本存在
	 */
	public static MscVersionS tryGetNewMscVersion(MscVersionS mscVersionS,
			IDataIO ioData) {
		// This overload neither opens nor closes the channel, because the caller owns it. A closed
		// channel returns null at once.
		if (mscVersionS == null || ioData == null || ioData.isClosed()) {
			return null;
		}
		try {
			MPack mPack = new MPack();
			mPack.setPackID(IUpdataVerProtocol.CMD_GET_NEW_MSC_VERSION);
			mPack.putIData(IUpdataVerProtocol.PRM_IDATA_MSC_VERSION, mscVersionS);
			if (false == ioData.writeData(mPack)) {
				L.info("============= 发送不成功");
				return null;
			}
			MPack recMPack = new MPack();
			if (false == ioData.readData(recMPack)) {
				L.info("============= 读取不成功");
				return null;
			}
			// 0 为不需要升级
			int status = recMPack.getInt(IUpdataVerProtocol.PRM_INT_VERSION_STATUS);
			if (status == 0) {
				L.info("============= 不需要更新");
				return null;
			}
			MscVersionS newmscVersionS = (MscVersionS) recMPack.getIData(
					IUpdataVerProtocol.PRM_IDATA_MSC_VERSION, MscVersionS.class);
			if (newmscVersionS == null) {
				L.info("============= 新版本为空");
				return null;
			}
			// 记录升级状态
			newmscVersionS.nStatus = status;
			return newmscVersionS;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 向连接服务器发送升级请求 返回是否有新版本存在
	 * 
	 * @param mscVersionS
	 *          客户端版本信息
	 */
	public static MscVersionS tryGetNewMscVersion(MscVersionS mscVersionS,
			String connectAddr, int connectPort) {
		if (mscVersionS == null || connectAddr == null
				|| connectAddr.length() <= 0) {
			return null;
		}
		// The address is resolved first, so an unresolvable host returns null without any
		// connection attempt.
		if (AddressUtils.getInetAddress(connectAddr) == null) {
			L.info("============= 地址为空");
			return null;
		}
		L.info("连接服务端地址 = " + connectAddr);
		IDataIO dataIO = IOUtils.getTcpInstance(connectAddr, connectPort);
		if (null == dataIO || dataIO.isClosed()) {
			L.info("============= 通道为空");
			return null;
		}
		try {
			// The delegate's result is returned, and finally still closes the connection
			// afterwards.
			return tryGetNewMscVersion(mscVersionS, dataIO);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (null != dataIO) {
				dataIO.close();
			}
		}
		return null;
	}

}
