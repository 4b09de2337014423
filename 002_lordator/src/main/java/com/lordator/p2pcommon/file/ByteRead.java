/*
 * Decodes a tagged binary stream held in a ByteBuffer. Every value is one type byte (1 byte
 * through 21 date, 0 for an empty slot) followed by its payload, with counts and lengths as 4-byte
 * ints in ByteBuffer's default big-endian order. Each typed reader peeks the tag and consumes the
 * value only when the tag matches; otherwise it rewinds and returns a default, so callers can
 * probe readers in turn. read() dispatches on the tag, and readObject rebuilds beans field by
 * field through it. All methods share one buffer position and are synchronized on this instance,
 * which also makes the nested calls reentrant.
 */
package com.lordator.p2pcommon.file;

import com.lordator.common.system.LibSystem;
import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.Ioc;
import com.lordator.utils.common.ObjectUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ByteRead implements IByteType{
	private ByteBuffer buffer = null;

	public ByteRead(byte[] bytes){
		this.buffer = ByteBuffer.wrap(bytes);
	}
	
	/**
	 * Round-trips a DataBundle through ByteWrite.writeObject and readObject after LibSystem
	 * initialisation; the decoded bean is not compared or printed.
	 */
	public static void main(String[] args) throws Throwable {
		LibSystem.initLibSystem();
		DataBundle data = new DataBundle();
		for(long i=0;i<100;i++){
			data.values.add(i+1);
		}
		data.ints = new int[]{11,22,33,44,55,66,77,88,99};
		data.text = "name";
		data.updated = new Date();
		ByteWrite bw = new ByteWrite();
		bw.writeObject(data);
		byte[] datas = bw.toBytes();
		ByteRead br = new ByteRead(datas);
		DataBundle bean = br.readObject();
		System.out.println("___________ bean");
	}
	
	/**
	 * After close the buffer is null, so later reads throw NullPointerException; hasNextType
	 * catches that and returns false.
	 */
	public synchronized void close(){
		if(null != buffer){
			buffer.clear();
		}
		buffer = null;
	}

	/**
	 * Peeks without consuming: the position is restored even on a match. At the end of the buffer
	 * get() throws, which is printed and reported as false.
	 */
	public synchronized boolean hasNextType(byte type){
		boolean hasBool = false;
		try{
			int index = buffer.position();
			hasBool = type == buffer.get();
			buffer.position(index);
		}catch(Throwable t){
			t.printStackTrace();
		}
		
		return hasBool;
	}
	
	public synchronized Object read() throws Throwable {
		return read(false);
	}

	public synchronized  Object read(boolean canReadBean) throws Throwable{
		Object ret = null;
		try{
			// The tag is peeked and rewound so that the chosen typed reader sees the tag and
			// checks it itself.
			int index = buffer.position();
			byte type = buffer.get();
			buffer.position(index);
			switch(type){
				// Tag 0 marks an empty slot: only its single byte is consumed and null is
				// returned.
				case 0:
					buffer.get();
					break;
				case 1:
					ret = readByte();
					break;
				case 2:
					ret = readChar();
					break;
				case 3:
					ret = readBoolean();
					break;
				case 4:
					ret = readShort();
					break;
				case 5:
					ret = readInt();
					break;
				case 6:
					ret = readLong();
					break;
				case 7:
					ret = readFloat();
					break;
				case 8:
					ret = readDouble();
					break;
				case 9:
					ret = readString();
					break;
				case 10:
					// The bean is always consumed to keep the stream aligned but returned only
					// when canReadBean is true; read() passes false, so beans inside a generic
					// list come back as null.
					Object bean = readObject();
					if(canReadBean){
						ret = bean;
					}
					break;
				case 11:
					ret = readByteArray();
					break;
				case 12:
					ret = readBooleanList();
					break;
				case 13:
					ret = readShortList();
					break;
				case 14:
					ret = readIntList();
					break;
				case 15:
					ret = readLongList();
					break;
				case 16:
					ret = readFloatList();
					break;
				case 17:
					ret = readDoubleList();
					break;
				case 18:
					ret = readStringList();
					break;
				case 19:
					ret = readObjectList();
					break;
				case 20:
					ret = readList();
					break;
				case 21:
					ret = readDate();
					break;
			}
		}catch (Throwable e) {
			throw e;
		}
		
		return ret;
	}

	public synchronized boolean readBoolean() throws Throwable{
		boolean ret = true;
		try {
			int index = buffer.position();
			byte type = buffer.get();
			// Only a stored byte 1 gives true. A mismatched tag also gives false, so it can't be
			// told apart from a stored false.
			if(3==type){
				int value = buffer.get();
				ret = value == 1;
			}else{
				buffer.position(index);
				ret = false;
			}
		}catch (Throwable e) {
			throw e;
		}
		return ret;
	}

	public synchronized List<Boolean> readBooleanList() throws Throwable {
		List<Boolean> list = null;
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(12 == type){
				// Each element is one raw byte with no tag of its own; the count is used as read.
				int lenth = buffer.getInt();
				list = new ArrayList<Boolean>();
				for(int i=0; i<lenth; i++){
					list.add(buffer.get()==1);
				}
			}else if(0 == type){
				list = new ArrayList<Boolean>();
			}else{
				buffer.position(index);
				list = new ArrayList<Boolean>();
			}
		}catch (Throwable e) {
			throw e;
		}
		return list;
	}

	public synchronized byte readByte() throws Throwable {
		byte ret = -1;
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(1==type){
				ret = buffer.get();
			}else{
				buffer.position(index);
				ret = -1;
			}
		}catch (Throwable e) {
			throw e;
		}
		return ret;
	}

	public synchronized byte[] readByteArray() throws Throwable {
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(11 == type){
				// Layout: tag 11, a 4-byte length, then the raw bytes. If the length exceeds what
				// remains, get throws BufferUnderflowException and the position stays just after
				// the length.
				int size = buffer.getInt();
				byte[] byte_array = new byte[size];
				buffer.get(byte_array);
				return byte_array;
			}else if(0 == type){
				return new byte[0];
			}else{
				buffer.position(index);
				return new byte[0];
			}
		}catch (Throwable e) {
			throw e;
		}
	}

	public synchronized char readChar()throws Throwable {
		char ret = ' ';
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(2==type){
				// getChar takes two bytes, so a char uses three bytes including its tag.
				ret = buffer.getChar();
			}else{
				buffer.position(index);
				ret = ' ';
			}
		}catch (Throwable e) {
			throw e;
		}
		return ret;
	}

	public synchronized Date readDate() throws Throwable{
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(21==type){
				// Dates are stored as epoch milliseconds in a long.
				long value = buffer.getLong();
				return new Date(value);
			}else{
				buffer.position(index);
			}
		}catch (Throwable e) {
			throw e;
		}
		// On a tag mismatch the current time comes back instead of null, so a missing date looks
		// like a fresh one.
		return new Date();
	}

	public synchronized  double readDouble() throws Throwable{
		double ret = -1;
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(8==type){
				ret = buffer.getDouble();
			}else{
				buffer.position(index);
				ret = -1;
			}
		}catch (Throwable e) {
			throw e;
		}
		return  ret;
	}

	public synchronized  List<Double> readDoubleList() throws Throwable{
		List<Double> list = null;
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(17 == type){
				int lenth = buffer.getInt();
				list = new ArrayList<Double>();
				for(int i=0; i<lenth; i++){
					list.add(buffer.getDouble());
				}
			}else if(0 == type){
				list = new ArrayList<Double>();
			}else{
				buffer.position(index);
				list = new ArrayList<Double>();
			}
		}catch (Throwable e) {
			throw e;
		}
		return list;
	}

	public synchronized float readFloat() throws Throwable {
		float ret = -1;
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(7==type){
				ret = buffer.getFloat();
			}else{
				buffer.position(index);
				ret = -1f;
			}
		}catch (Throwable e) {
			throw e;
		}
		return ret;
	}

	public synchronized List<Float> readFloatList() throws Throwable{
		List<Float> list = null;
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(16 == type){
				int lenth = buffer.getInt();
				list = new ArrayList<Float>();
				for(int i=0; i<lenth; i++){
					list.add(buffer.getFloat());
				}
			}else if(0 == type){
				list = new ArrayList<Float>();
			}else{
				buffer.position(index);
				list = new ArrayList<Float>();
			}
		}catch (Throwable e) {
			throw e;
		}
		return list;
	}

	public synchronized int readInt() throws Throwable {
		// A stored -1 and a missing int both return -1; AbstractFile.load reads the file version
		// through this method.
		int ret = -1;
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(5==type){
				ret = buffer.getInt();
			}else{
				buffer.position(index);
				ret = -1;
			}
		}catch (Throwable e) {
			throw e;
		}
		return ret;
	}

	public synchronized List<Integer> readIntList() throws Throwable{
		List<Integer> list = null;
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(14 == type){
				int lenth = buffer.getInt();
				list = new ArrayList<Integer>();
				for(int i=0; i<lenth; i++){
					list.add(buffer.getInt());
				}
			}else if(0 == type){
				list = new ArrayList<Integer>();
			}else{
				buffer.position(index);
				list = new ArrayList<Integer>();
			}
		}catch (Throwable e) {
			throw e;
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> readList() throws Throwable {
		// Layout: tag 20, a count, then that many fully tagged values decoded by read(). Null
		// results, such as tag-0 slots and nested beans, are dropped, so the list can be shorter
		// than the count. Tag 0 is not consumed here, unlike the typed list readers.
		List<T> list = new ArrayList<T>();
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(20 == type){
				int lenth = buffer.getInt();
				for(int i=0; i<lenth; i++){
					Object obj = read();
					if(null!=obj){
						// Because of erasure this cast never fails here; a wrong element type only
						// shows when the caller uses the element.
						list.add((T)obj);
					}
				}
			}else{
				buffer.position(index);
			}
		}catch (Throwable e) {
			throw e;
		}
		return list;
	}

	public synchronized long readLong() throws Throwable {
		long ret = -1;
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(6==type){
				ret = buffer.getLong();
			}else{
				buffer.position(index);
				ret = -1;
			}
		}catch (Throwable e) {
			throw e;
		}
		return ret;
	}

	public synchronized List<Long> readLongList() throws Throwable{
		List<Long> list = null;
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(15 == type){
				int lenth = buffer.getInt();
				list = new ArrayList<Long>();
				for(int i=0; i<lenth; i++){
					list.add(buffer.getLong());
				}
			}else if(0 == type){
				list = new ArrayList<Long>();
			}else{
				buffer.position(index);
				list = new ArrayList<Long>();
			}
		}catch (Throwable e) {
			throw e;
		}
		return list;
	}
	
	@SuppressWarnings("unchecked")
	public synchronized <T> T readObject() throws Throwable{
		return (T)readObject(null);
	}

	@SuppressWarnings("unchecked")
	public synchronized  <T> T readObject(Class<?> clazz) throws Throwable{
		Object entity = null;
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(10==type){
				// Layout: tag 10, the class name as a tagged string, a 4-byte field count, then
				// for each field a tagged name and a tagged value.
				String className = readString();
				int lenth = buffer.getInt();
				// A non-null clazz overrides the stored class name, which is still read so that
				// the stream stays aligned.
				if(null==clazz){
					clazz = ObjectUtil.findClass(className);
				}
				entity = ObjectUtil.newInstance(clazz);
				for(int i=0; i<lenth; i++){
					String fieldName = readString();
					// read(true) lets nested beans come back as values, so object graphs decode
					// recursively.
					Object value = read(true);
					if(null!=value && null!=entity){
						CHandle handle = Ioc.getInstanceFromObject(entity);
						// Null values and fields the target class lacks are consumed but skipped,
						// so a stream with extra fields still decodes.
						if(null != handle && handle.hasField(fieldName)){
							handle.setValue(fieldName, value);
						}
					}
				}
			}else{
				buffer.position(index);
			}
		}catch (Throwable e) {
			throw e;
		}
		return (T)entity;
	}
	
	public synchronized  <T> List<T> readObjectList() throws Throwable{
		return readObjectList(null);
	}

	@SuppressWarnings("unchecked")
	public synchronized  <T> List<T> readObjectList(Class<?> clazz) throws Throwable{
		List<T> list = new ArrayList<T>();
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(19 == type){
				int lenth = buffer.getInt();
				for(int i=0; i<lenth; i++){
					// Each element is a full tagged object; a null result is skipped and the loop
					// goes on to the next index.
					Object value = (T)readObject(clazz);
					if(null!=value){
						try{
							list.add((T)value);
						}catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}else{
				buffer.position(index);
			}
		}catch (Throwable e) {
			throw e;
		}
		return list;
	}

	public synchronized short readShort() throws Throwable{
		short ret = -1;
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(4==type){
				ret = buffer.getShort();
			}else{
				buffer.position(index);
				ret = -1;
			}
		}catch (Throwable e) {
			throw e;
		}
		return ret;
	}

	public synchronized List<Short> readShortList() throws Throwable{
		List<Short> list = null;
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(13 == type){
				int lenth = buffer.getInt();
				list = new ArrayList<Short>();
				for(int i=0; i<lenth; i++){
					list.add(buffer.getShort());
				}
			}else if(0 == type){
				list = new ArrayList<Short>();
			}else{
				buffer.position(index);
				list = new ArrayList<Short>();
			}
		}catch (Throwable e) {
			throw e;
		}
		return list;
	}

	public synchronized  String readString() throws Throwable{
		String ret = "";
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(9==type){
				int size = buffer.getInt();
				byte[] array = new byte[size];
				buffer.get(array);
				// The length counts UTF-8 bytes, not characters: "héllo" has 5 characters and 6
				// bytes, so it is stored as tag 9, int 6, then the 6 bytes.
				ret = new String(array, "UTF-8");
			}else{
				buffer.position(index);
				ret = "";
			}
		}catch (Throwable e) {
			throw e;
		}
		return ret;
	}

	public synchronized  List<String> readStringList() throws Throwable{
		List<String> list = null;
		try {
			int index = buffer.position();
			byte type = buffer.get();
			if(18 == type){
				int lenth = buffer.getInt();
				list = new ArrayList<String>();
				for(int i=0; i<lenth; i++){
					// Elements inside a string list carry only their own 4-byte length, with no
					// tag 9 as readString expects.
					int size = buffer.getInt();
					byte[] array = new byte[size];
					buffer.get(array);
					list.add(new String(array, "UTF-8"));
				}
			}else if(0 == type){
				list = new ArrayList<String>();
			}else{
				buffer.position(index);
				list = new ArrayList<String>();
			}
		}catch (Throwable e) {
			throw e;
		}
		return list;
	}

	public synchronized byte[] toBytes(){
		// Returns the unread tail and consumes it; the result is null when nothing remains, never
		// an empty array.
		int remain = buffer.remaining();
		byte[] bytes = null;
		if(remain <= 0){
			bytes = null;
		}else{
			bytes = new byte[remain];
			buffer.get(bytes);
		}
		return bytes;
	}
}
