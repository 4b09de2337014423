/*
 * Exchanges sync data with a remote server, using one TCP connection per call. Each method writes
 * a single request pack, reads one reply and requires the reply's success flag. Any failure or
 * exception becomes false or null, and the connection is closed in finally. doSynData pushes
 * serialized data, getRemoteSynData pulls it and rebuilds it, and notifyWebSynData sends only an
 * id.
 */
package com.lordator.msc.common.msc.syn;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.system.LibSystem;
import com.lordator.msc.common.msc.vos.CorpInfoS;
import com.lordator.msc.common.msc.vos.emscmain.server.SynData;
import com.lordator.utils.net.IOUtils;

public class SynTool {
	/**
	 * 更新 同步数据
	 */
	public static boolean doSynData(SynData synData, String ip, int port) {
		if (synData == null || ip == null || ip.length() <= 0) {
			return false;
		}
		IDataIO dataIO = IOUtils.getTcpInstance(ip, port);
		if (dataIO == null || dataIO.isClosed()) {
			return false;
		}
		try {
			byte[] bytes = synData.getData();
			// An empty payload is rejected after the connection is opened, and the finally block
			// still closes it.
			if (bytes == null || bytes.length <= 0) {
				return false;
			}
			MPack mPack = new MPack();
			mPack.setPackID(2012032803);
			mPack.putByteArray(2012032817, bytes);

			if (false == dataIO.writeData(mPack)) {
				return false;
			}
			MPack recMPack = new MPack();
			// Unlike the other reads here, this one passes Long.MAX_VALUE as the second readData
			// argument.
			if (false == dataIO.readData(recMPack, Long.MAX_VALUE)) {
				return false;
			}
			if (false == recMPack.getSuccess()) {
				return false;
			}
			// 客户代码回写
			CorpInfoS corpInfoS = (CorpInfoS) recMPack.getObject(
					2012032809, CorpInfoS.class);
			// Only the corp code from the reply is copied back into the caller's synData. A reply
			// without that object leaves synData unchanged and still returns true.
			if (corpInfoS != null) {
				synData.corpInfos.corpCode = corpInfoS.corpCode;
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
	 * 获取外部服务器数据同步的数据
	 */
	public static SynData getRemoteSynData(String ip, int port) {
		if (ip == null || ip.length() <= 0) {
			return null;
		}
		IDataIO dataIO = IOUtils.getTcpInstance(ip, port);
		if (dataIO == null || dataIO.isClosed()) {
			return null;
		}
		try {
			MPack mPack = new MPack();
			mPack.setPackID(2012032818);
			if (false == dataIO.writeData(mPack)) {
				return null;
			}
			MPack recMPack = new MPack();
			if (false == dataIO.readData(recMPack)) {
				return null;
			}
			if (false == recMPack.getSuccess()) {
				return null;
			}
			byte[] bytes = recMPack.getByteArray(2012032817);
			if (bytes == null || bytes.length <= 0) {
				return null;
			}
			SynData synData = new SynData();
			// setData decides whether the received bytes can be loaded. A false result discards
			// the new object and returns null.
			if (false == synData.setData(bytes)) {
				return null;
			}
			return synData;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (null != dataIO) {
				dataIO.close();
			}
		}
		return null;
	}

	public static void main(String[] args) {
		LibSystem.initLibSystem();
	}

	/**
	 * 通知外部网站 进行数据同步操作
	 * 
	 * @param synDataID
	 *          同步数据id
	 */
	public static boolean notifyWebSynData(Long synDataID, String ip, int port) {
		if (ip == null || ip.length() <= 0) {
			return false;
		}
		IDataIO dataIO = IOUtils.getTcpInstance(ip, port);
		if (dataIO == null || dataIO.isClosed()) {
			return false;
		}
		try {
			MPack mPack = new MPack();
			mPack.setPackID(2012032823);
			// The request carries only the id, and the reply's success flag is the whole answer.
			mPack.putLong(2012032825, synDataID);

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
}
