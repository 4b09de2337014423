package com.lordator.utils.pagination;

import com.lordator.common.db.VData;
import com.lordator.common.net.checknet.NetWorkStatic;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.net.IOUtils;
import com.lordator.vos.PageSort;

import java.util.List;

/**
 * 获取分页后的信息
 * 
 */
public class PageSortUtils {
	
	
	/**
	 * 获取SPageSort信息列表内容(模块内公用方法)
	 * 
	 * @param keys
	 *            标识集合
	 * @param outList
	 *            输出列表
	 * @param mainType
	 *            大类型
	 * @param clazz
	 *            类型对象
	 * @param intfIO
	 *            接口回调
	 * @param timeout
	 *            超时时间(毫秒)
	 * @return 0：成功,  -1:失败, -2:没有,
	 * 
	 */
	public static <T extends VData> int getDataList(List<Long> keys, List<T> outList, int mainType, Class<?> clazz, IDataIO intfIO, long timeout) {
		// Any missing argument, empty key list or disabled network returns -2 (nothing) before any
		// packet is built, so outList is left untouched.
		if (outList == null || keys == null || keys.isEmpty() || clazz == null || !NetWorkStatic.bCanNetWork)
			return -2;
		MPack sendPack = new MPack();
		sendPack.setPackID(2015032503);
		sendPack.putInt(2015032501, mainType);
		sendPack.putLongList(2015032506, keys);
		// A failed write or a read that gets no reply within timeout also counts as -2. Only a
		// reply that arrives but reports failure gives -1.
		if (!intfIO.writeData(sendPack))
			return -2;
		MPack backPack = new MPack();
		if (!intfIO.readData(backPack, timeout))
			return -2;
		if (!backPack.getSuccess())
			return -1;
		// The reply list is appended to outList rather than replacing it, so results from several
		// calls can build up in one list.
		List<T> temp = backPack.getObjectList(2015032505, clazz);
		if (temp == null || temp.isEmpty())
			return -1;
		outList.addAll(temp);
		return 0;
	}
	
	/**
	 * 获取SPageSort信息列表内容(模块内公用方法)
	 * 
	 * @param keys
	 *            标识集合
	 * @param outList
	 *            输出列表
	 * @param mainType
	 *            大类型
	 * @param clazz
	 *            类型对象
	 * @param intfIO
	 *            接口回调
	 * @param lock
	 *            同步锁
	 * @return 0：成功, -1:失败, -2:没有,
	 * 
	 */
	public static <T extends VData> int getDataList(List<Long> keys, List<T> outList, int mainType, Class<?> clazz, IOKeeper intfIO, SynLock lock) {
		// This overload also checks that the kept connection is open. The lock is not checked, so
		// a null lock fails at waitLock and ends up as -2 through the catch.
		if (outList == null || keys == null || keys.isEmpty() || clazz == null || intfIO == null || intfIO.isClosed() || !NetWorkStatic.bCanNetWork)
			return -2;
		try {
			MPack sendPack = new MPack();
			sendPack.setPackID(2015032503);
			sendPack.putInt(2015032501, mainType);
			sendPack.putLongList(2015032506, keys);
			// The lock goes with the packet so the reply can be handed back through it. It has to
			// be attached before writeData, or the reply would have nowhere to go.
			sendPack.setSynLock(lock);
			// The return value of writeData is ignored here. A write that fails only shows up
			// later, when waitLock returns false.
			intfIO.writeData(sendPack);

			if (!lock.waitLock()) {
				return -2;
			}

			// The reply comes from the lock, not from a read call. A null value would throw and be
			// reported as -2.
			MPack backPack = (MPack) lock.getValue();
			if (!backPack.getSuccess())
				return -1;
			List<T> temp = backPack.getObjectList(2015032505, clazz);
			if (temp == null || temp.isEmpty())
				return -1;
			outList.addAll(temp);
			return 0;
		} catch (Throwable e1) {
			e1.printStackTrace();
			return -2;
		}
	}

	/**
	 * 获取SPageSort信息列表内容(模块内公用方法)
	 * 
	 * @param keys
	 *            标识集合
	 * @param outList
	 *            输出列表
	 * @param mainType
	 *            大类型
	 * @param clazz
	 *            类型对象
	 * @param address
	 *            服务器地址信息
	 * @param timeout
	 *            超时时间(毫秒)
	 * @return 0：成功, -1:失败, -2:没有,
	 * 
	 */
	public static <T extends VData> int getDataList(List<Long> keys, List<T> outList, int mainType, Class<?> clazz, String address, long timeout) {
		// Unlike the other checks, address is not tested for null first. A null address throws
		// here, before the try block.
		if (outList == null || keys == null || keys.isEmpty() || clazz == null || address.trim().isEmpty() || !NetWorkStatic.bCanNetWork)
			return -2;
		IDataIO intfIO = null;
		try {
			intfIO = IOUtils.getDataIO(address);
			if (intfIO == null || intfIO.isClosed())
				return -2;
			// The connection is opened per call and always closed in finally, including when the
			// delegated call returns normally.
			return getDataList(keys, outList, mainType, clazz, intfIO, timeout);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (intfIO != null)
				intfIO.close();
		}
		return -2;
	}
	

	/**
	 * 获取SPageSort信息列表内容(模块内公用方法)
	 * 
	 * @param outList
	 *            输出列表
	 * @param mainType
	 *            大类型
	 * @param start
	 *            开始位置
	 * @param count
	 *            获取数量
	 * @param io
	 *            接口回调
	 * @param timeout
	 *            超时时间(毫秒)
	 * @param sPack
	 *            发送包
	 * @return 0：成功, -1:失败, -2:没有,
	 * 
	 */
	public static <T extends PageSort> int getPageSortList(List<T> outList, int mainType, int start, int count, IDataIO io, long timeout, MPack sPack) {
		// Start and count are not checked. They are sent to the server exactly as given.
		if (outList == null || io == null || io.isClosed() || !NetWorkStatic.bCanNetWork)
			return -2;
		// A caller-supplied pack is reused and changed in place: its packet id and three int
		// fields are overwritten, so it should not be reused for another request.
		MPack sendPack = sPack;
		if (sendPack == null)
			sendPack = new MPack();
		sendPack.setPackID(2015032501);
		sendPack.putInt(2015032501, mainType);
		sendPack.putInt(2015032502, start);
		sendPack.putInt(2015032503, count);
		if (!io.writeData(sendPack))
			return -2;
		MPack backPack = new MPack();
		if (!io.readData(backPack, timeout))
			return -2;
		if (!backPack.getSuccess())
			return -1;
		List<T> temp = backPack.getObjectList(2015032504, PageSort.class);
		if (temp == null || temp.isEmpty())
			return -1;
		// 按顺序从 start + 1 开始编号
		long index = 0;
		for (PageSort sort : temp) {
			if (sort == null)
				continue;
			sort.timeKey = start + 1 + index;
			index++;
		}
		outList.addAll(temp);
		return 0;
	}
	
	/**
	 * 获取SPageSort信息列表内容(模块内公用方法)
	 * 
	 * @param outList
	 *            输出列表
	 * @param mainType
	 *            大类型
	 * @param start
	 *            开始位置
	 * @param count
	 *            获取数量
	 * @param intfIO
	 *            接口回调
	 * @param lock
	 *            同步锁
	 * @param sPack
	 *            发送包
	 * @return 0：成功, -1:失败, -2:没有,
	 * 
	 */
	public static <T extends PageSort> int getPageSortList(List<T> outList, int mainType, int start, int count, IOKeeper intfIO, SynLock lock, MPack sPack) {
		// The lock is not null-checked. A null lock throws inside the try block and the method
		// returns -2.
		if (outList == null || intfIO == null || intfIO.isClosed() || !NetWorkStatic.bCanNetWork)
			return -2;
		try {
			MPack sendPack = sPack;
			if (sendPack == null)
				sendPack = new MPack();
			sendPack.setPackID(2015032501);
			sendPack.putInt(2015032501, mainType);
			sendPack.putInt(2015032502, start);
			sendPack.putInt(2015032503, count);
			sendPack.setSynLock(lock);
			// As with getDataList, a failed write is only noticed when waitLock returns false.
			intfIO.writeData(sendPack);

			if (!lock.waitLock()) {
				return -2;
			}

			MPack backPack = (MPack) lock.getValue();
			if (!backPack.getSuccess())
				return -1;
			List<T> temp = backPack.getObjectList(2015032504, PageSort.class);
			if (temp == null || temp.isEmpty())
				return -1;
			// 按顺序从 start + 1 开始编号
			long index = 0;
			for (PageSort sort : temp) {
				if (sort == null)
					continue;
				sort.timeKey = start + 1 + index;
				index++;
			}
			outList.addAll(temp);
			return 0;
		} catch (Throwable e1) {
			e1.printStackTrace();
			return -2;
		}
	}
	
	/**
	 * 获取SPageSort信息列表内容(模块内公用方法)
	 * 
	 * @param outList
	 *            输出列表
	 * @param mainType
	 *            大类型
	 * @param start
	 *            开始位置
	 * @param count
	 *            获取数量
	 * @param address
	 *            接口地址
	 * @param timeout
	 *            超时时间(毫秒)
	 * @param sendPack
	 *            发送包
	 * @return 0：成功, -1:失败, -2:没有,
	 * 
	 */
	public static <T extends PageSort> int getPageSortList(List<T> outList, int mainType, int start, int count, String address, long timeout, MPack sendPack) {
		if (outList == null || address == null || address.trim().isEmpty() || !NetWorkStatic.bCanNetWork)
			return -2;
		IDataIO intfIO = null;
		try {
			// 获取连接地址
			intfIO = IOUtils.getDataIO(address);
			if (intfIO == null || intfIO.isClosed())
				return -2;
			// The connection is closed in finally after the delegate returns, so the delegate must
			// not keep io for later use.
			return getPageSortList(outList, mainType, start, count, intfIO, timeout, sendPack);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (intfIO != null)
				intfIO.close();
		}
		return -2;
	}


	
}
