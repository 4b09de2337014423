/*
 * Key-value message pack built on KVSet, where integer keys name the standard fields: pack ID,
 * sequence, lock ID, receive time, result, session, NAT address and payload bytes. Every
 * constructor chain reaches the long constructor, which stamps a sequence and the current receive
 * time. RPC arguments are stored by position: setValueFromType writes each one under
 * RPC_PARAM_INDEX_n with a numeric type tag. getRPCMethodValue reads them back using the target
 * method's generic parameter types. The inherited JSON form is used both by toBytes and by
 * cloneData.
 */
package com.lordator.common.net.pack;

import com.lordator.common.db.IData;
import com.lordator.p2pcommon.file.ByteRead;
import com.lordator.p2pcommon.file.ByteWrite;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.common.ZipUtils;
import com.lordator.utils.math.RandomUtil;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.ErrorUtils;
import com.lordator.utils.system.L;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.Deflater;

public class AbstractDataPack extends KVSet {

	public final static int HEAD = 91330000;

	/**
	 * 基础通信数据包ID
	 */
	public final static int PRM_PACK_ID = 91330001;

	/**
	 * 同步锁ID
	 */
	public final static int PRM_MSC_PACK_SYNLOCK_ID = 91330006;

	/**
	 * 逻辑成功
	 */
	public final static int PRM_SUCCESS = 91330010;

	/**
	 * 逻辑返回码定义
	 */
	public final static int PRM_RESULT_CODE = 91330014;
	/**
	 * 逻辑说明定义
	 */
	public final static int PRM_RESULT_MSG = 91330015;

	/**
	 * 附带发送数据
	 */
	public final static int PRM_BYTE_DATA = 91330012;
	/**
	 * 逻辑批次参数
	 */
	public final static int PRM_INDEX = 91330008;
	/**
	 * 通信逻辑Session
	 */
	public final static int PRM_SESSION_ID = 91330009;

	/**
	 * Key for the receive time in epoch milliseconds; the long constructor sets it, and so does
	 * every other constructor through it.
	 */
	public final static int PRM_PACK_RECV_TIME = 91330007;

	/**
	 * Key for the NAT address string; setNatAddress skips blank values, and getNatAddress turns a
	 * missing value into an empty string.
	 */
	public final static int PRM_NAT_ADDRESS = 91330013;

	/**
	 * 逻辑结果参数
	 */
	public final static int PRM_RESULT = 91330011;
	public final static int PRM_BYTES_SUB_PACK_DATA = 91330005;
	public final static int PRM_LONG_SUB_PACK_BYTEALL = 91330004;
	public final static int CMD_PACK_SUB_PACK = 91330003;

	/**
	 * 通信报文序列号
	 */
	private final static int PACK_SEQUENCE_KEY = 91330002;

	// 最大处理的TCP包 大小 处理的流量 30K
	public static int MAX_TCP_PACK_SIZE = 1024 * 30;
	// 最大处理的UDP包 大小 处理的流量 1300
	public static int MAX_UDP_PACK_SIZE = 1300;

	/**
	 * Plain field set by setDispatched; nothing in this class resets it to false.
	 */
	private boolean dispatched = false;

	/**
	 * Default sequence is System.nanoTime(), which orders packs created in one JVM but is not a
	 * wall-clock time.
	 */
	public AbstractDataPack() {
		this(System.nanoTime());
	}

	/**
	 * Receive time starts as the creation time in millis; setRecvTime or removeRecvTime can change
	 * it later.
	 */
	public AbstractDataPack(long packSequence) {
		this.setPackSequence(packSequence);
		this.putLong(PRM_PACK_RECV_TIME, System.currentTimeMillis());
	}

	/**
	 * Copy constructor keeps only the lock ID and pack ID of the source; the copy gets its own
	 * fresh sequence and receive time and no other fields.
	 */
	public AbstractDataPack(AbstractDataPack pack) {
		this(System.nanoTime());
		this.setSynLockID(pack.getSynLockID());
		this.setPackID(pack.getPackID());
	}

	/**
	 * Size check: writes 8000 random longs once through ByteWrite into an MPack and once raw into
	 * a ByteBuffer, then logs each length before and after best-level compression and after
	 * decompression.
	 */
	public static void main(String[] args) throws Throwable {
		ByteBuffer buf = ByteBuffer.allocate(65535);

		ByteWrite bw = new ByteWrite();
		List<Long> list = new ArrayList<Long>();
		for (long i = 1; i <= 8000; i++) {
			Long l = RandomUtil.getRandomLong();
			list.add(l);
			buf.putLong(l);
		}
		bw.writeLong(list);
		((Buffer) buf).flip();

		// 使用get(byte[]) 获取数据
		byte[] b = new byte[buf.remaining()];
		// After flip, remaining() equals the bytes written, 8000 × 8 = 64000, which fits the 65535
		// capacity, so b holds exactly the raw longs.
		buf.get(b);

		MPack p = new MPack();
		p.putByteWriter(1, bw);
		byte[] data = p.toBytes();

		L.info(":================ data.length1=" + data.length);
		byte[] zdata = ZipUtils.ZCompress(data, Deflater.BEST_COMPRESSION);
		L.info(":================ data.length2=" + zdata.length);
		L.info(":================ data.length3="
				+ ZipUtils.ZUnCompress(zdata).length);

		L.info(":================ b.length    =" + b.length);
		byte[] zb = ZipUtils.ZCompress(b, Deflater.BEST_COMPRESSION);
		L.info(":================ b.length1   =" + zb.length);
		L.info(":================ b.length2   ="
				+ ZipUtils.ZUnCompress(zb).length);

	}

	/***
	 * 克隆数据包
	 * 
	 * @param newPack
	 */
	public synchronized int cloneData(final AbstractDataPack newPack) {
		// Copies by serializing this pack to JSON and loading it into newPack with setJSON,
		// returning -1 for a null target and 1 otherwise; it is synchronized on the source pack.
		if (newPack == null) {
			return -1;
		} else {
			newPack.setJSON(this.toJSONString());
		}
		return 1;
	}

	/**
	 * Builds callType through its no-arg constructor and fills it via cloneData; any exception,
	 * such as a missing accessible no-arg constructor, is printed and gives null.
	 */
	public <T extends AbstractDataPack> T convertType(Class<T> callType) {
		T newPack = null;
		try {
			newPack = callType.newInstance();
			this.cloneData(newPack);
		} catch (Exception e) {
			e.printStackTrace();
			newPack = null;
		}
		return newPack;
	}
	
	

	/**
	 * 创建RPC方法参数-类名key
	 * 
	 * @param paramIndex
	 * @return
	 */
	public String createRPCParamClassName(int paramIndex) {
		// For index 2 this gives RPC_PARAM_CLASSNAME_2, while the sibling methods give
		// RPC_PARAM_INDEX_2 and RPC_PARAM_TYPE_2; writer and reader must use the same index.
		return "RPC_PARAM_CLASSNAME_" + paramIndex;
	}

	/***
	 * 创建RPC方法参数-Key
	 * 
	 * @param paramIndex
	 * @return
	 */
	public String createRPCParamKey(int paramIndex) {
		return "RPC_PARAM_INDEX_" + paramIndex;
	}

	/**
	 * 创建RPC方法参数-类型key
	 * 
	 * @param paramIndex
	 * @return
	 */
	public String createRPCParamType(int paramIndex) {
		return "RPC_PARAM_TYPE_" + paramIndex;
	}

	public void display() {
	}

	public ByteRead getByteReader(int key) {
		return this.getByteReader(String.valueOf(key));
	}

	public ByteRead getByteReader(String key) {
		byte[] b = this.getByteArray(key);
		// No stored bytes under the key gives null instead of an empty reader.
		if (b == null) {
			return null;
		} else {
			return new ByteRead(b);
		}
	}

	/**
	 * 获取主体数据
	 * 
	 * @return
	 */
	public byte[] getData() {
		return this.getByteArray(PRM_BYTE_DATA);
	}

	/**
	 * Thin wrappers that decode the value at key as objects of the given class.
	 */
	public <T extends IData> T getIData(int key, Class<?> type) {
		return this.getObject(key, type);
	}

	public <T extends IData> List<T> getIDatas(int key, Class<?> type) {
		return this.getObjectList(key, type);
	}

	public int getIndex() {
		return this.getInt(PRM_INDEX);
	}

	public final String getNatAddress() {
		String val = this.getString(PRM_NAT_ADDRESS);
		// Missing or blank addresses read back as an empty string, never null.
		if (val == null || val.trim().length() <= 0) {
			return "";
		} else {
			return this.getString(PRM_NAT_ADDRESS);
		}
	}

	public int getPackID() {
		return this.getInt(PRM_PACK_ID);
	}

	public long getPackSequence() {
		return this.getLong(PACK_SEQUENCE_KEY);
	}

	public Object[] getRPCMethodValue(Method m) {
		Object[] params = null;
		// Gives null for a null method or one with no parameters. Otherwise there is one slot per
		// parameter, filled from RPC_PARAM_INDEX_i, so argument order must match the order used by
		// setRPCMethodValue.
		if (m == null) {
			return params;
		}
		Type[] types = m.getGenericParameterTypes();
		if (types == null || types.length <= 0) {
			return params;
		}
		params = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			String key = this.createRPCParamKey(i);
			Type type = types[i];
			if (type != null)
				params[i] = this.getValueFromType(type, key);
		}
		return params;
	}

	/**
	 * 获取通信报文的接收时间
	 * 
	 * @return
	 */
	public Long getRecvTime() {
		return this.getLong(PRM_PACK_RECV_TIME);
	}

	public int getResult() {
		return this.getInt(PRM_RESULT);
	}

	public int getResultCode() {
		return this.getInt(PRM_RESULT_CODE);
	}

	public String getResultMsg() {
		return this.getString(PRM_RESULT_MSG);
	}

	public long getSessionId() {
		return this.getLong(PRM_SESSION_ID);
	}

	public boolean getSuccess() {
		return this.getBoolean(PRM_SUCCESS);
	}

	public long getSynLockID() {
		return this.getLong(PRM_MSC_PACK_SYNLOCK_ID);
	}

	public Object getValueFromType(Type type, int key) {
		return this.getValueFromType(type, String.valueOf(key));
	}

	public Object getValueFromType(Type type, String key) {
		Object v = null;
		if (type == null || StringUtils.isEmpty(key)) {
			return v;
		}
		// Among generic types only List is handled; any other parameterized type, for example
		// Map<String, Integer>, leaves v null.
		if (type instanceof ParameterizedType) {
			ParameterizedType pt = (ParameterizedType) type;
			if (pt.getRawType() == List.class) {
				// The element type picks the typed list reader, and anything other than a boxed
				// primitive or String is read as a list of objects of that class.
				Type t = pt.getActualTypeArguments()[0];
				if (t == boolean.class || t == Boolean.class) {
					v = this.getBooleanList(key);
				} else if (t == short.class || t == Short.class) {
					v = this.getShortList(key);
				} else if (t == int.class || t == Integer.class) {
					v = this.getIntList(key);
				} else if (t == float.class || t == Float.class) {
					v = this.getFloatList(key);
				} else if (t == double.class || t == Double.class) {
					v = this.getDoubleList(key);
				} else if (t == long.class || t == Long.class) {
					v = this.getLongList(key);
				} else if (t == String.class) {
					v = this.getStringList(key);
				} else {
					v = this.getObjectList(key, (Class<?>) t);
				}
			}
		} else {
			// Plain types map to the matching scalar or array getter, and a boxed-array type such
			// as Integer[] uses the same getter as int[].
			if (type == byte.class || type == Byte.class) {
				v = this.getByte(key);
			} else if (type == byte[].class) {
				v = this.getByteArray(key);
			} else if (type == boolean.class || type == Boolean.class) {
				v = this.getBoolean(key);
			} else if (type == boolean[].class || type == Boolean[].class) {
				v = this.getBooleanArray(key);
			} else if (type == short.class || type == Short.class) {
				v = this.getShort(key);
			} else if (type == short[].class || type == Short[].class) {
				v = this.getShortArray(key);
			} else if (type == int.class || type == Integer.class) {
				v = this.getInt(key);
			} else if (type == int[].class || type == Integer[].class) {
				v = this.getIntArray(key);
			} else if (type == float.class || type == Float.class) {
				v = this.getFloat(key);
			} else if (type == float[].class || type == Float[].class) {
				v = this.getFloatArray(key);
			} else if (type == double.class || type == Double.class) {
				v = this.getDouble(key);
			} else if (type == double[].class || type == Double[].class) {
				v = this.getDoubleArray(key);
			} else if (type == long.class || type == Long.class) {
				v = this.getLong(key);
			} else if (type == long[].class || type == Long[].class) {
				v = this.getLongArray(key);
			} else if (type == String.class) {
				v = this.getString(key);
			} else if (type == String[].class) {
				v = this.getStringArray(key);
			} else if (type == SynLock.class) {
				// A SynLock parameter is not read from the key; it is rebuilt from the pack-wide
				// lock ID and stays null when that ID is not positive.
				Long id = this.getSynLockID();
				if (id != null && id > 0) {
					SynLock synLock = new SynLock();
					synLock.lockID = id;
					v = synLock;
				}
			} else {
				// Any other class is decoded from the key as an object of that class.
				v = this.getObject(key, (Class<?>) type);
			}
		}
		return v;
	}

	public boolean isDispatched() {
		return dispatched;
	}

	/**
	 * 设置是否需要压缩
	 * 
	 * @return
	 */
	protected boolean needZip() {
		// Always true here; subclasses can override it.
		return true;
	}

	public void putByteWriter(int key, ByteWrite writer) {
		if (writer != null) {
			this.putByteWriter(String.valueOf(key), writer);
		}
	}

	public void putByteWriter(String key, ByteWrite writer) {
		// Blank keys or a null writer store nothing instead of an empty entry.
		if (key == null || key.trim().isEmpty() || writer == null) {
			return;
		}
		this.putByteArray(key, writer.toBytes());
	}

	public void putIData(int key, IData data) {
		if (data != null) {
			this.putObject(key, data);
		}
	}

	public void putIDatas(int key, List<? extends IData> data) {
		// Unlike putIData, null is not filtered here; it goes straight to putObjectList.
		this.putObjectList(key, data);
	}
	/**
	 * 删除通信报文ID
	 */
	public void removePackID() {
		this.removeValue(PRM_PACK_ID);
	}

	public void removePackSequence() {
		this.removeValue(PACK_SEQUENCE_KEY);
	}

	public void removeRecvTime() {
		this.removeValue(PRM_PACK_RECV_TIME);
	}

	// 去除锁ID
	public void removeSynLockID() {
		this.removeValue(PRM_MSC_PACK_SYNLOCK_ID);
	}

	/**
	 * 设置主体数据
	 * 
	 * @param data
	 */
	public void setData(byte[] data) {
		this.putByteArray(PRM_BYTE_DATA, data);
	}

	public void setDispatched() {
		this.dispatched = true;
	}

	public void setIndex(int index) {
		this.putInt(PRM_INDEX, index);
	}

	public final void setNatAddress(String natAddress) {
		if (natAddress != null && natAddress.trim().length() > 0) {
			this.putString(PRM_NAT_ADDRESS, natAddress);
		}
	}

	public void setPackID(int packID) {
		this.putInt(PRM_PACK_ID, packID);
	}

	public void setPackSequence(long packSequence) {
		this.putLong(PACK_SEQUENCE_KEY, packSequence);
	}

	public void setRPCMethodValue(Object[] params) {
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				Object v = params[i];
				// Null arguments are skipped and leave no entry at their index, so the reading
				// side sees that slot as absent.
				if (v != null) {
					this.setValueFromType(v, i);
				}
			}
		}
	}

	/**
	 * 设置通信报文的接收时间
	 * 
	 * @param recvTime
	 */
	public void setRecvTime(Long recvTime) {
		this.putLong(PRM_PACK_RECV_TIME, recvTime);
	}

	public void setResult(int result) {
		this.putInt(PRM_RESULT, result);
	}

	public void setResultCode(int resultcode) {
		this.putInt(PRM_RESULT_CODE, resultcode);
	}

	public void setResultMsg(String resultMsg) {
		this.putString(PRM_RESULT_MSG, resultMsg);
	}

	public void setResultMsg(Throwable e) {
		this.putString(PRM_RESULT_MSG, ErrorUtils.getThrowMsg(e));
	}

	public void setSessionId(long sessionid) {
		this.putLong(PRM_SESSION_ID, sessionid);
	}

	public void setSuccess(boolean success) {
		this.putBoolean(PRM_SUCCESS, success);
		// Setting success also resets the result code to 0, so call setResultCode after setSuccess
		// when a non-zero code is needed.
		this.setResultCode(0);
	}

	/**
	 * 设置同步锁
	 * 
	 * @param lock
	 */
	public void setSynLock(SynLock lock) {
		// Lock IDs of zero or below are ignored, leaving any stored ID unchanged.
		if (lock != null && lock.lockID > 0) {
			this.putLong(PRM_MSC_PACK_SYNLOCK_ID, lock.lockID);
		}
	}

	/**
	 * 设置通信锁ID
	 * 
	 * @param lockID
	 */
	public void setSynLockID(long lockID) {
		// Unlike setSynLock, this stores any value, including 0 or a negative ID.
		this.putLong(PRM_MSC_PACK_SYNLOCK_ID, lockID);
	}

	public void setValueFromType(Object v, int paramIndex) {
		if (v != null) {
			String key = this.createRPCParamKey(paramIndex);
			String type = this.createRPCParamType(paramIndex);
			String className = this.createRPCParamClassName(paramIndex);

			Class<?> t = v.getClass();
			// List tags run from 1003 to 1010 and scalar tags from 1 to 10, each stored under
			// RPC_PARAM_TYPE_n next to the value.
			if (v instanceof List) {
				List<?> temp = (List<?>) v;
				// An empty list stores nothing, not even a type tag, because no element type can
				// be found.
				if (!temp.isEmpty()) {
					// The first element's class sets the tag for the whole list, so [1, 2] of
					// Integer gets tag 1005; that first element must be non-null.
					Class<?> valueType = temp.get(0).getClass();
					if (valueType == boolean.class || valueType == Boolean.class) {
						this.putBooleanList(key, (List<Boolean>) temp);
						this.putInt(type, 1003);
					} else if (valueType == short.class || valueType == Short.class) {
						this.putShortList(key, (List<Short>) temp);
						this.putInt(type, 1004);
					} else if (valueType == int.class || valueType == Integer.class) {
						this.putIntList(key, (List<Integer>) temp);
						this.putInt(type, 1005);
					} else if (valueType == float.class || valueType == Float.class) {
						this.putFloatList(key, (List<Float>) temp);
						this.putInt(type, 1006);
					} else if (valueType == double.class || valueType == Double.class) {
						this.putDoubleList(key, (List<Double>) temp);
						this.putInt(type, 1007);
					} else if (valueType == long.class || valueType == Long.class) {
						this.putLongList(key, (List<Long>) temp);
						this.putInt(type, 1008);
					} else if (valueType == String.class) {
						this.putStringList(key, (List<String>) temp);
						this.putInt(type, 1009);
					} else {
						this.putObjectList(key, temp);
						this.putInt(type, 1010);
						// Only the simple class name is stored, without its package.
						this.putString(className, valueType.getSimpleName());
					}
				}
			} else {
				if (t == byte.class || t == Byte.class) {
					this.putByte(key, (Byte) v);
					this.putInt(type, 1);
				} else if (t == byte[].class) {
					this.putByteArray(key, (byte[]) v);
					this.putInt(type, 2);
				} else if (t == boolean.class || t == Boolean.class) {
					this.putBoolean(key, (Boolean) v);
					this.putInt(type, 3);
				} else if (t == short.class || t == Short.class) {
					this.putShort(key, (Short) v);
					this.putInt(type, 4);
				} else if (t == int.class || t == Integer.class) {
					this.putInt(key, (Integer) v);
					this.putInt(type, 5);
				} else if (t == float.class || t == Float.class) {
					this.putFloat(key, (Float) v);
					this.putInt(type, 6);
				} else if (t == double.class || t == Double.class) {
					this.putDouble(key, (Double) v);
					this.putInt(type, 7);
				} else if (t == long.class || t == Long.class) {
					this.putLong(key, (Long) v);
					this.putInt(type, 8);
				} else if (t == String.class) {
					this.putString(key, (String) v);
					this.putInt(type, 9);
				} else if (t == SynLock.class) {
					// A SynLock goes to the pack-wide lock ID rather than an indexed key and gets
					// no type tag; getValueFromType rebuilds it the same way.
					this.setSynLock((SynLock) v);
				} else {
					// Any other class is stored as an object with tag 10 and its simple class
					// name.
					this.putObject(key, v);
					this.putInt(type, 10);
					this.putString(className, t.getSimpleName());
				}
			}
		}
	}

	public synchronized byte[] toBytes() {
		byte[] b = null;
		try {
			// In test mode the receive time is removed from this pack itself, not only from the
			// output. On failure the data is logged and null is returned.
			if (IOUtils.isTest) {
				this.removeRecvTime();
			}
			b = this.toJSONString().getBytes("UTF-8");
		} catch (Throwable e) {
			e.printStackTrace();
			L.info(data);
		}
		return b;
	}

	@Override
	public String toString() {
		// Short summary with only the pack ID and the number of stored entries.
		StringBuffer sbLine = new StringBuffer();
		sbLine.append("<AP:ID=").append(this.getPackID()).append(">");
		sbLine.append("<AP:Size=").append(data.size()).append(">");
		return sbLine.toString();
	}
	
	/**
	 * Holds one sample value of each kind the RPC type mapping covers, plus a Date; byteList is
	 * built from bytesValue, which is declared above it, so both hold 1 and 2.
	 */
	public static class SampleValues {
		public int intValue = 0;
		public byte byteValue = 1;
		public byte[] bytesValue = new byte[] { 1, 2 };
		public List<Byte> byteList = ListUtils.convert(this.bytesValue);
		public boolean boolValue = true;
		public boolean[] boolArray = new boolean[] { true, false };
		public short shortValue = 2;
		public short[] shortArray = new short[] { 2, 3 };
		public int intValue2 = 3;
		public int[] intArray = new int[] { 3, 4 };
		public float floatValue = 4f;
		public float[] floatArray = new float[] { 4f, 5f };
		public double doubleValue = 5d;
		public double[] doubleArray = new double[] { 5d, 6d };
		public long longValue = 6L;
		public long[] longArray = new long[] { 6L, 7L };
		public String stringValue = "7";
		public String[] stringArray = new String[] { "7", "8" };
		public Date dateValue = new Date();
	}


}
