/*
 * Carries one company's sync batch: company info, added or changed departments, department-user
 * links and users, the keys of deleted ones, login and online statistics, and a timestamp. getData
 * writes a header string and a version, then every part in a fixed order, passes the bytes to
 * RC4Encode and compresses them. setData reverses this: it decompresses, decodes, checks the
 * header and reads the parts back in the same order. Both methods must keep the same field order,
 * because the stream holds no field names.
 */
package com.lordator.msc.common.msc.vos.emscmain.server;

import com.lordator.msc.common.msc.vos.CorpInfoS;
import com.lordator.msc.common.msc.vos.DayLoginS;
import com.lordator.msc.common.msc.vos.DeptS;
import com.lordator.msc.common.msc.vos.MinuteOnlineS;
import com.lordator.msc.common.msc.vos.RDeptUserS;
import com.lordator.msc.common.msc.vos.UserS;
import com.lordator.p2pcommon.file.ByteRead;
import com.lordator.p2pcommon.file.ByteWrite;
import com.lordator.utils.common.ZipUtils;
import com.lordator.utils.encrypt.EncryptUtils;
import com.lordator.utils.system.LogBuff;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用于企业客户同步的数据
 * 
 * 
 */
public class SynData {

	/** 用于标记同步流的头标记 */
	public final static String SYN_HEAD = "msc_syn_format file .....";

	/** 初始版本号 */
	public final static int VER_1 = -2147483647;

	/** 当前同步数据的版本 */
	private int synVersion = 0;

	/** 企业基本信息 */
	public CorpInfoS corpInfos = null;

	/** 同步的新增或修改部门 */
	public List<DeptS> synAddUpdDeptList = null;

	/** 同步的正在删除的部门主键 */
	public List<Long> synDelDeptList = null;

	/** 修改或添加的部门员工关系数据 */
	public List<RDeptUserS> synAddUpdRDeptUserList = null;

	/** 部门员工关系数据 标记删除的关系 */
	public List<Long> synDelRDeptUserList = null;

	/** 修改或者添加的部门员工基础数据 */
	public List<UserS> synAddUpdUserList = null;

	/** 删除的部门人员基础数据的主键列表 */
	public List<Long> synDelUserList = null;

	/** 此公司中的连续登陆数据 */
	public List<DayLoginS> synDayLoginList = null;

	/** 此公司中的在线在岗数据 */
	public List<MinuteOnlineS> synMinuteOnlineList = null;

	/**
	 * 当前的同步时间
	 */
	public Date synDateTime = null;

	/**
	 * 构造方法
	 */
	public SynData() {
		// Every list starts empty rather than null, so getData and showDebugInfo can run on a
		// fresh object.
		corpInfos = new CorpInfoS();
		synAddUpdDeptList = new ArrayList<DeptS>();
		synDelDeptList = new ArrayList<Long>();
		synAddUpdRDeptUserList = new ArrayList<RDeptUserS>();
		synDelRDeptUserList = new ArrayList<Long>();
		synAddUpdUserList = new ArrayList<UserS>();
		synDelUserList = new ArrayList<Long>();
		synDayLoginList = new ArrayList<DayLoginS>();
		synMinuteOnlineList = new ArrayList<MinuteOnlineS>();
		synDateTime = new Date();
	}

	/**
	 * 获取到所有的同步流的数据
	 * 
	 * @return synData 更新的数据的数据包, 失败时为 null
	 */
	public byte[] getData() {
		// Stays null unless every step succeeds; a null return is how callers see failure.
		byte[] synData = null;
		ByteWrite dw = null;
		try {
			dw = new ByteWrite();
			dw.writeString(SYN_HEAD);
			// Always writes VER_1 as the version, whatever synVersion holds.
			dw.writeInt(VER_1);

			// 写入当前的公司信息
			dw.writeObject(corpInfos);

			// 部门相关数据
			dw.writeObjectArray(synAddUpdDeptList);
			dw.writeList(synDelDeptList);

			// 部门员工关系相关的数据
			dw.writeObjectArray(synAddUpdRDeptUserList);
			dw.writeList(synDelRDeptUserList);

			// 员工主表相关的数据
			dw.writeObjectArray(synAddUpdUserList);
			dw.writeList(synDelUserList);

			// 系统统计相关的数据
			dw.writeObjectArray(synDayLoginList);
			dw.writeObjectArray(synMinuteOnlineList);
			// Compression at level 9 runs only if RC4Encode reports success, and it works on the
			// same rawData array passed to that call. A false result therefore leaves synData
			// null.
			dw.writeDate(synDateTime);

			// 获取到原始的同步数据
			byte[] rawData = dw.toBytes();

			// 将同步数据加密
			if (EncryptUtils.RC4Encode(rawData)) {
				// 以最高压缩级别压缩数据
				synData = ZipUtils.ZCompress(rawData, 9);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}finally{
			// close runs even when a write throws; the exception itself is only printed.
			if (dw!=null) {
				dw.close();
			}
		}
		return synData;
	}

	/**
	 * 将服务端请求的同步数据设置在SynData对象中
	 * 
	 * @param data
	 *            同步的数据包
	 * @return 是否正常解析
	 */
	public boolean setData(byte[] data) {
		// Null or empty input is rejected before any decompression is tried.
		if (data == null || data.length <= 0)
			return false;
		byte[] dataOK = ZipUtils.ZUnCompress(data);
		if (dataOK == null) {
			return false;
		}
		// Decoding runs on the decompressed array, the reverse of getData's encode-then-compress
		// order.
		if (EncryptUtils.RC4Decode(dataOK)) {
			ByteRead br = null;
			try {
				br = new ByteRead(dataOK);
				String head = br.readString();
				// A stream with any other header is rejected before any field is changed.
				if (!head.equals(SYN_HEAD)) {
					return false;
				}

				// 读取同步数据解析版本
				synVersion = br.readInt();
				// A version below VER_1 skips every read, yet the method still returns true and
				// the previous field values stay in place.
				if (synVersion >= VER_1) {
					
					// 读取公司CORPKEY 和 相关基本信息
					corpInfos = (CorpInfoS) br.readObject();

					// These reads must mirror getData's write order one for one. If a read throws
					// partway, the fields already read keep their new values and the method
					// returns false.
					synAddUpdDeptList = br.readObjectList();
					synDelDeptList = br.readList();
					synAddUpdRDeptUserList = br.readObjectList();
					synDelRDeptUserList = br.readList();
					synAddUpdUserList = br.readObjectList();
					synDelUserList = br.readList();
					synDayLoginList = br.readObjectList();
					synMinuteOnlineList = br.readObjectList();
					synDateTime = br.readDate();

				}
			} catch (Throwable t) {
				t.printStackTrace();
				return false;
			}finally{
				if (br!=null) {
					br.close();
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 输出调试信息
	 */
	public void showDebugInfo() {
		// Calls size on every list and reads corpInfos fields, so all of them must be non-null;
		// the constructor sets them all.
		LogBuff lb = new LogBuff();
		lb.addBuffer(":============ synData CorpName      is "
				+ corpInfos.corpName);
		lb.addBuffer(":============ synData SynData       is "
				+ corpInfos.synDateTime);
		lb.addBuffer(":============ synData addDept       is "
				+ synAddUpdDeptList.size());
		lb.addBuffer(":============ synData delDept       is "
				+ synDelDeptList.size());
		lb.addBuffer(":============ synData addD2U        is "
				+ synAddUpdRDeptUserList.size());
		lb.addBuffer(":============ synData delD2U        is "
				+ synDelRDeptUserList.size());

		lb.addBuffer(":============ synData addUser       is "
				+ synAddUpdUserList.size());
		lb.addBuffer(":============ synData delUser       is "
				+ synDelUserList.size());
		lb.addBuffer(":============ synData dayLogin      is "
				+ synDayLoginList.size());
		lb.addBuffer(":============ synData MinuteOnline  is "
				+ synMinuteOnlineList.size());
		lb.printLogAndReplease();
	}
}
