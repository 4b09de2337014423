/*
 * Writes a tagged binary format into a file through one RandomAccessFile: each value is preceded
 * by a one-byte type tag from IByteType, and arrays, strings and collections also get a four-byte
 * big-endian count. A caller gets an instance from the static getInstance, which can take an
 * exclusive file lock, moves the pointer with setSeek if needed, then calls write or the typed
 * write methods, and finally calls close. write picks a typed method from the runtime class, and
 * writeList, writeObjectArray and writeObject call back into write or writeObject for their
 * elements. The instance methods are synchronized on the writer, and the shared file pointer
 * decides where each write lands.
 */
package com.lordator.p2pcommon.file;

import com.lordator.utils.common.ObjectUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * UTF-8编码!
 * 
 * -1：byte
 * -2：char
 * -3：boolean
 * -4：short
 * -5：int
 * -6：long
 * -7：float
 * -8：double
 * -9：String
 * -10：object
 * -11:byte[]
 * -12:boolean[]
 * -13:short[]
 * -14:int[]
 * -15:long[]
 * -16:float[]
 * -17:double[]
 * -18:String[]
 * -19:obj[]
 * -20:list
 * -21:Date
 * 
 * @see ByteWriteAFile#writeObject(Object)
 * @see ByteWriteAFile#write(Object)
 */
public final
class ByteWriteAFile
implements IByteType
{
	/**
	 * Opened in "rw" mode; its file pointer is where every typed write goes, and close sets it to
	 * null.
	 */
	protected RandomAccessFile randomFile = null;
	protected File             file       = null;
	protected FileChannel      channel    = null;
	/**
	 * Null unless the instance was created with lock set to true.
	 */
	protected FileLock         lock       = null;
	
	
	/**
	 * Leaves every handle null, so any write on such an instance fails until randomFile is set.
	 */
	protected ByteWriteAFile()
	{
		
	}
	
	private
	ByteWriteAFile(File file, boolean lock)
	throws Throwable
	{
		// Missing parent folders are created first because "rw" mode creates the file but not its
		// folders; the mkdirs result is not checked, so a failure shows up as an exception from
		// the RandomAccessFile constructor.
		File p = file.getParentFile();
		
		if(p!=null && !p.exists())
		{
			p.mkdirs();
		}
		
		this.file       = file;
		// "rw" creates the file when it is absent and keeps any existing content; the pointer
		// starts at 0, so writes overwrite from the start unless setSeek moves it.
		this.randomFile = new RandomAccessFile(file, "rw");
		this.channel    = this.randomFile.getChannel();
		
		if(lock)
		{
			// FileChannel.lock() blocks until an exclusive lock on the whole file is granted and
			// throws if it cannot be obtained, which getInstance turns into a null result.
			this.lock   = this.channel.lock();
		}
	}
	
	
	/**
	 * Opens the file for writing, creating missing parent folders.
	 * 
	 * @param file
	 * @param lock - whether to lock the file
	 * 
	 * @return ByteWriteAFile, or null on failure
	 */
	public static
	synchronized 
	ByteWriteAFile getInstance(File file, boolean lock)
	{
		// Any Throwable from the constructor, such as a file that cannot be opened or a lock that
		// fails, is printed and null is returned, so callers must check for null; being static
		// synchronized, these calls run one at a time across the class.
		ByteWriteAFile res = null;
		try
		{
			res = new ByteWriteAFile(file, lock);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		
		return res;
	}
	
	
	/**
	 * close this.
	 */
	public
	synchronized
	void close()
	{
		//-- 清理
		if(null!=this.lock && this.lock.isValid())
		{
			// The lock is released before the channel is closed, since a lock is only valid while
			// its channel is open.
			try
			{
				this.lock.release();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// Each field is nulled after it is closed, so a second close does nothing, and any write
		// after close throws a NullPointerException on randomFile.
		this.lock = null;
		
		if(null!=this.channel && this.channel.isOpen())
		{
			try
			{
				this.channel.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		this.channel = null;
		
		if(null!=this.randomFile)
		{
			try
			{
				this.randomFile.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		this.randomFile = null;
	}
	
	/**
	 * @return File 
	 */
	public
	synchronized
	File getFile()
	{
		return this.file;
	}
	
	/**
	 * @return a new ByteReadAFile sharing this file's handles
	 */
	public
	synchronized
	ByteReadAFile getInstance()
	{
		// The reader gets the same RandomAccessFile, channel and lock objects, not copies, so it
		// works from this writer's current position, and closing this writer closes the handles
		// the reader holds.
		ByteReadAFile res = new ByteReadAFile();
		res.file          = this.file;
		res.raf           = this.randomFile;
		res.channel       = this.channel;
		res.lock          = this.lock;
		
		return res;
	}
	
	/**
	 * 设置文件描述符位置！
	 * 
	 * @param position
	 * 
	 * @return boolean
	 */
	public
	synchronized
	boolean setSeek(long position)
	{
		boolean res = true;
		try
		{
			// Seeking past the end is allowed and the file grows only when the next write lands
			// there; a negative position throws, which yields false.
			this.randomFile.seek(position);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			res = false;
		}
		return res;
	}
	
	/**
	 * write data
	 * 
	 * @param object
	 * @throws Throwable
	 */
	public
	synchronized
	void write(Object object)
	throws Throwable
	{
		this.write(object, false);
	}
	
	/**
	 * write data
	 * @param object - data
	 * @param deep     - 是否是递归
	 * @throws Throwable
	 */
	public
	synchronized
	void write(Object object, boolean deep)
	throws Throwable
	{
		try
		{
			//-- object of null?
			if(null==object)
			{
				this.randomFile.writeByte(TYPE_NULL);
			}
			else
			{
				// Most branches match the exact class; Date and Collection use instanceof, so
				// types with no branch, such as Character, char[] or Object[], fall through to the
				// final cases.
				Class klass = object.getClass();
				//-- byte
				if(byte.class==klass || Byte.class==klass)
				{
					this.writeByte((Byte)object); 
				}
				//-- boolean
				else if(Boolean.class==klass || boolean.class==klass)
				{
					this.writeBoolean((Boolean)object); 
				}
				//-- short
				else if(Short.class==klass || short.class==klass)
				{
					this.writeShort((Short)object); 
				}
				//-- int
				else if(Integer.class==klass || int.class==klass)
				{
					this.writeInt((Integer)object); 
				}
				//-- long
				else if(Long.class==klass || long.class==klass)
				{
					this.writeLong((Long)object);
				}
				//-- float
				else if(Float.class==klass || float.class==klass)
				{
					this.writeFloat((Float)object);
				}
				//-- double
				else if(Double.class==klass || double.class==klass)
				{
					this.writeDouble((Double)object);
				}
				//-- String
				else if(String.class==klass)
				{
					this.writeString((String)object);
				}
				//-- byte []
				else if(byte[].class==klass || Byte[].class==klass)
				{
					// Boxed arrays such as Byte[] also match here and are unboxed first.
					this.writeByte((byte[])toPrimitiveArray(object, byte.class)); 
				}
				//-- boolean []
				else if(boolean[].class==klass || Boolean[].class==klass)
				{
					this.writeBoolean((boolean[])toPrimitiveArray(object, boolean.class)); 
				}
				//-- short []
				else if(short[].class==klass || Short[].class==klass)
				{
					this.writeShort((short[])toPrimitiveArray(object, short.class)); 
				}
				//-- int []
				else if(int[].class==klass || Integer[].class==klass)
				{
					this.writeInt((int[])toPrimitiveArray(object, int.class)); 
				}
				//-- long []
				else if(long[].class==klass || Long[].class==klass)
				{
					this.writeLong((long[])toPrimitiveArray(object, long.class));
				}
				//-- float []
				else if(float[].class==klass || Float[].class==klass)
				{
					this.writeFloat((float[])toPrimitiveArray(object, float.class));
				}
				//-- double []
				else if(double[].class==klass || Double[].class==klass)
				{
					this.writeDouble((double[])toPrimitiveArray(object, double.class));
				}
				//-- String []
				else if(String[].class==klass)
				{
					// The array is passed as is, so writeString replaces its null elements with ""
					// inside the caller's array.
					this.writeString((String[])object);
				}
				//-- date
				else if(Timestamp.class==klass)
				{
					// Timestamp is checked before the general Date case, but both end in
					// writeDate, which stores only getTime() milliseconds, so nanoseconds below a
					// millisecond are lost.
					this.writeDate((Timestamp)object);
				}
				//-- date
				else if(object instanceof java.util.Date)
				{
					this.writeDate((java.util.Date)object);
				}
				//-- list
				else if(object instanceof Collection)
				{
					// Any Collection, a Set included, gets the list tag; its elements go through
					// write without deep, so custom objects inside it become the fallback byte.
					this.writeList((Collection)object); 
				}
				else if(deep==true)
				{
					// Other objects are written field by field only when deep is true;
					// write(Object) passes false.
					this.writeObject(object); 
				}
				//-- 防止意外
				else
				{
					// The byte 0 equals TYPE_NULL, so an unsupported object reads back as null,
					// with no data after it.
					this.randomFile.writeByte(0);
				}
			}
		}
		catch (Throwable e)
		{
			throw e;
		}
	}
	
	/**
	 * The varargs length decides the shape: one element is written as a single tagged value, and
	 * two or more as tag, count and elements, so a one-element array gives the same bytes as a
	 * scalar; for example writeBoolean(true, false) writes tag 12, count 2, then bytes 1 and 0,
	 * seven bytes in all.
	 */
	public
	synchronized 
	void writeBoolean(boolean... b)
	throws Throwable
	{
		try
		{
			if(null==b)
			{
				// A null array is written as a boolean tag followed by false.
				this.randomFile.writeByte(TYPE_BOOL);
				this.randomFile.writeBoolean(false);
			}
			else if(b.length<=0)
			{
				// An empty array keeps the array tag with count 0, unlike the one-element case.
				this.randomFile.writeByte(TYPE_LIST_BOOL);
				this.randomFile.writeInt(0);
			}
			else if(b.length==1)
			{
				this.randomFile.writeByte(TYPE_BOOL);
				this.randomFile.writeBoolean(b[0]);
			}
			else
			{
				this.randomFile.writeByte(TYPE_LIST_BOOL);
				this.randomFile.writeInt(b.length);
				for (int i = 0; i < b.length; i++)
				{
					this.randomFile.writeBoolean(b[i]);
				}
			}
		}
		catch (Throwable e)
		{
			throw e;
		}
	}
	
	public
	synchronized 
	void writeByte(byte... b)
	throws Throwable
	{
		try
		{
			if(null==b)
			{
				// A null array writes the byte tag followed by -1, stored as 0xFF.
				this.randomFile.writeByte(TYPE_BYTE);
				this.randomFile.writeByte(-1);
			}
			else if(b.length<=0)
			{
				this.randomFile.writeByte(TYPE_ARR_BYTE);
				this.randomFile.writeInt(0);
			}
			else if(b.length==1)
			{
				this.randomFile.writeByte(TYPE_BYTE);
				this.randomFile.writeByte(b[0]);
			}
			else
			{
				this.randomFile.writeByte(TYPE_ARR_BYTE);
				this.randomFile.writeInt(b.length);
				// Example: writeByte(new byte[]{7, 8}) writes tag 11, count 00 00 00 02, then 07
				// 08, eight bytes in all.
				this.randomFile.write(b);
			}
		}
		catch (Throwable e)
		{
			throw e;
		}
	}
	
	public
	synchronized 
	void writeChar(char... c)
	throws Throwable
	{
		try
		{
			if(null==c)
			{
				this.randomFile.writeByte(TYPE_CHAR);
				// A null array writes the char tag followed by the two-byte value 0.
				this.randomFile.writeChar(0);
			}
			else if(c.length<=0)
			{
				// An empty char array is written as a string tag with an int length 0, like
				// longer arrays, which add their UTF-8 bytes after the int length.
				this.randomFile.writeByte(TYPE_STRING);
				this.randomFile.writeInt(0);
			}
			else if(c.length==1)
			{
				this.randomFile.writeByte(TYPE_CHAR);
				this.randomFile.writeChar(c[0]);
			}
			else
			{
				// Two or more chars become one UTF-8 string, not a char array, so the count is the
				// byte length and not the char count; 'a' and 'é' give count 3.
				this.randomFile.writeByte(TYPE_STRING);
				String v = new String(c);
				byte[] vs = v.getBytes("UTF-8");
				this.randomFile.writeInt(vs.length);
				this.randomFile.write(vs);
			}
		}
		catch (Throwable e)
		{
			throw e;
		}
	}
	
	public
	synchronized
	void writeDate(java.util.Date date)
	throws Throwable
	{
		// A null date is replaced by the current time, so this method never writes a null tag.
		if(null==date)
		{
			date = new java.util.Date();
		}
		
		try
		{
			this.randomFile.writeByte(TYPE_DATE);
			// Stored as eight bytes of milliseconds since the epoch after the tag.
			this.randomFile.writeLong(date.getTime());
		}
		catch(Throwable e)
		{
			throw e;
		}
	}
	
	public
	synchronized
	void writeDouble(double... d)
	throws Throwable
	{
		try
		{
			if(null==d)
			{
				this.randomFile.writeByte(TYPE_DOUBLE);
				// A null array writes the double tag followed by -1.0; a single value such as 1.5
				// also takes nine bytes, tag plus eight.
				this.randomFile.writeDouble(-1);
			}
			else if(d.length<=0)
			{
				this.randomFile.writeByte(TYPE_LIST_DOUBLE);
				this.randomFile.writeInt(0);
			}
			else if(d.length==1)
			{
				this.randomFile.writeByte(TYPE_DOUBLE);
				this.randomFile.writeDouble(d[0]);
			}
			else
			{
				this.randomFile.writeByte(TYPE_LIST_DOUBLE);
				this.randomFile.writeInt(d.length);
				for (int i = 0; i < d.length; i++)
				{
					this.randomFile.writeDouble(d[i]);
				}
			}
		}
		catch (Throwable e)
		{
			throw e;
		}
	}
	
	public
	synchronized 
	void writeFileBytes(byte[] bytes)
	throws Throwable
	{
		// Raw bytes go out at the pointer with no type tag or count, so a reader must learn the
		// length from elsewhere; null or empty input writes nothing.
		if(null==bytes || bytes.length<=0)
		{
			return ;
		}
		this.writeFileBytes(bytes, 0, bytes.length);
	}
	
	public
	synchronized 
	void writeFileBytes(byte[] bytes, int start, int size)
	throws Throwable
	{
		if(null==bytes || bytes.length<=0)
		{
			return ;
		}
		
		try
		{
			// Only the array's length is checked; start and size go straight to
			// RandomAccessFile.write, which throws IndexOutOfBoundsException when they fall
			// outside the array.
			this.randomFile.write(bytes, start, size);
		}
		catch (Throwable e)
		{
			throw e;
		}
	}
	
	
	public
	synchronized 
	void writeFloat(float... f)
	throws Throwable
	{
		try
		{
			if(null==f)
			{
				this.randomFile.writeByte(TYPE_FLOAT);
				// A null array writes the float tag followed by -1.0f.
				this.randomFile.writeFloat(-1);
			}
			else if(f.length<=0)
			{
				this.randomFile.writeByte(TYPE_LIST_FLOAT);
				this.randomFile.writeInt(0);
			}
			else if(f.length==1)
			{
				this.randomFile.writeByte(TYPE_FLOAT);
				this.randomFile.writeFloat(f[0]);
			}
			else
			{
				this.randomFile.writeByte(TYPE_LIST_FLOAT);
				this.randomFile.writeInt(f.length);
				for (int i = 0; i < f.length; i++)
				{
					this.randomFile.writeFloat(f[i]);
				}
			}
		}
		catch (Throwable e)
		{
			throw e;
		}
	}
	
	/**
	 * Example: writeInt(7) writes tag 5 and 00 00 00 07, five bytes, while writeInt(1, 2) writes
	 * tag 14, count 2, then ints 1 and 2, thirteen bytes.
	 */
	public
	synchronized 
	void writeInt(int... i)
	throws Throwable
	{
		try
		{
			if(null==i)
			{
				this.randomFile.writeByte(TYPE_INT);
				// A null array writes the same bytes as writeInt(-1).
				this.randomFile.writeInt(-1);
			}
			else if(i.length<=0)
			{
				this.randomFile.writeByte(TYPE_LIST_INT);
				this.randomFile.writeInt(0);
			}
			else if(i.length==1)
			{
				this.randomFile.writeByte(TYPE_INT);
				this.randomFile.writeInt(i[0]);
			}
			else
			{
				this.randomFile.writeByte(TYPE_LIST_INT);
				
				this.randomFile.writeInt(i.length);
				for (int j = 0; j < i.length; j++)
				{
					this.randomFile.writeInt(i[j]);
				}
			}
		}
		catch (Throwable e)
		{
			throw e;
		}
	}
	
	public
	synchronized 
	<T> void writeList(Collection<T> list)
	throws Throwable
	{
		// The snapshot fixes the count and the element order once, so the count written matches
		// the elements that follow.
		List<Object> values = new ArrayList<Object>();
		try
		{
			if(null==list || list.isEmpty())
			{
				// A null collection and an empty one give the same bytes: tag 20 and count 0.
				this.randomFile.writeByte(TYPE_LIST);
				this.randomFile.writeInt(0);
			}
			else
			{
				values.addAll(list);
				this.randomFile.writeByte(TYPE_LIST);
				this.randomFile.writeInt(values.size());
				
				for (Object v : values)
				{
					// Null elements are written as a null tag, so the count matches.
					if(v != null)
					{
						// write(v) runs without deep, so a custom object element is written as the
						// single byte 0.
						this.write(v);
					}
					else
					{
						this.writeNull();
					}
				}
			}
		}
		catch (Throwable e)
		{
			throw e;
		}
	}
	
	public
	synchronized 
	void writeLong(long... l)
	throws Throwable
	{
		try
		{
			if(null==l)
			{
				this.randomFile.writeByte(TYPE_LONG);
				this.randomFile.writeLong(-1);
			}
			else if(l.length<=0)
			{
				this.randomFile.writeByte(TYPE_LIST_LONG);
				this.randomFile.writeInt(0);
			}
			else if(l.length==1)
			{
				this.randomFile.writeByte(TYPE_LONG);
				this.randomFile.writeLong(l[0]);
			}
			else
			{
				this.randomFile.writeByte(TYPE_LIST_LONG);
				this.randomFile.writeInt(l.length);
				for (int i = 0; i < l.length; i++)
				{
					this.randomFile.writeLong(l[i]);
				}
			}
		}
		catch (Throwable e)
		{
			throw e;
		}
	}
	
	public
	synchronized 
	void writeNull()
	throws Throwable
	{
		try
		{
			// Only the tag is written; no payload follows it.
			this.randomFile.writeByte(TYPE_NULL);
		}
		catch (Throwable e)
		{
			throw e;
		}
	}
	
	private static
	Object toPrimitiveArray(Object object, Class<?> type)
	{
		// Primitive arrays are returned unchanged; boxed arrays are copied element by element,
		// with Array.set unboxing each value, and a null element makes Array.set throw
		// IllegalArgumentException.
		if(!(object instanceof Object[]))
		{
			return object;
		}
		Object[] src = (Object[])object;
		Object   res = Array.newInstance(type, src.length);
		for (int i = 0; i < src.length; i++)
		{
			Array.set(res, i, src[i]);
		}
		return res;
	}
	
	/**
	 * 写自定义的数据对象！
	 * @param data
	 * 
	 * @throws Throwable
	 */
	public
	synchronized 
	void writeObject(Object data)
	throws Throwable
	{
		try
		{
			if(null==data)
			{
				this.randomFile.writeByte(TYPE_NULL);
			}
			else
			{
				// Layout: tag 10, the class name as a tagged string, an int field count, then for
				// each field its name as a tagged string followed by its value.
				this.randomFile.writeByte(TYPE_OBJECT);
				
				//-- 1. write the class name
				this.writeString(data.getClass().getName());
				
				//-- 2. write the class fields
				List<Field>      fields  = ObjectUtil.getClassSuperFieldS(data.getClass());
				
				if(fields.isEmpty())
				{
					// A class with no fields gets count 0 and no name and value pairs.
					this.randomFile.writeInt(0);
				}
				else
				{
					this.randomFile.writeInt(fields.size());
					
					for(Field field : fields)
					{
						// Null entries in the field list are skipped.
						if(field != null)
						{
							String name = field.getName();
							
							Object v = null;
							try
							{
								// Any failure reading a field, such as IllegalAccessException, is
								// printed, and the field is written as null so the rest of the
								// object is still written.
								v = field.get(data);
							}
							catch (Throwable e)
							{
								e.printStackTrace();
								v = null;
							}
							
							if(v != null)
							{
								this.writeString(name);
								// Field values go through write without deep, so a nested custom
								// object becomes the byte 0, while lists, arrays, strings and
								// dates keep their full encoding.
								this.write(v);
							}
							else
							{
								this.writeString(name);
								this.writeNull();
							}
						}
					}
				}
			}
		}
		catch (Throwable e)
		{
			throw e;
		}
	}
	
	public
	synchronized 
	<T> void writeObjectArray(Collection<T> list)
	throws Throwable
	{
		try
		{
			if(null==list || list.isEmpty())
			{
				// As in writeList, a null collection and an empty one give the same bytes: tag 19
				// and count 0.
				this.randomFile.writeByte(TYPE_LIST_OBJECT);
				this.randomFile.writeInt(0);
			}
			else
			{
				this.randomFile.writeByte(TYPE_LIST_OBJECT);
				this.randomFile.writeInt(list.size());
				//-- write Object
				for (T data : list)
				{
					// Each element repeats the full object header with its own class name; null
					// elements become TYPE_NULL.
					this.writeObject(data);
				}
			}
			
		}
		catch (Throwable e)
		{
			throw e;
		}
	}
	
	public
	synchronized 
	void writeShort(short... s)
	throws Throwable
	{
		try
		{
			if(null==s)
			{
				this.randomFile.writeByte(TYPE_SHORT);
				// A null array writes the short tag followed by -1.
				this.randomFile.writeShort(-1);
			}
			else if(s.length<=0)
			{
				this.randomFile.writeByte(TYPE_LIST_SHORT);
				this.randomFile.writeInt(0);
			}
			else if(s.length==1)
			{
				this.randomFile.writeByte(TYPE_SHORT);
				this.randomFile.writeShort(s[0]);
			}
			else
			{
				this.randomFile.writeByte(TYPE_LIST_SHORT);
				this.randomFile.writeInt(s.length);
				for (int i = 0; i < s.length; i++)
				{
					this.randomFile.writeShort(s[i]);
				}
			}
		}
		catch (Throwable e)
		{
			throw e;
		}
	}
	
	public
	synchronized 
	void writeString(String... s)
	throws Throwable
	{
		try
		{
			if(null==s)
			{
				this.randomFile.writeByte(TYPE_STRING);
				// A null array writes a string tag with length 0, like a null element, which
				// becomes "" with length 0.
				this.randomFile.writeInt(0);
				this.randomFile.write("".getBytes("UTF-8"));
			}
			else if(s.length<=0)
			{
				this.randomFile.writeByte(TYPE_LIST_STRING);
				this.randomFile.writeInt(0);
			}
			else if(s.length==1)
			{
				String v = s[0];
				if(null==v)
				{
					// A null single element is replaced with "" in the caller's array itself, then
					// written as tag 9 and length 0.
					s[0] = v = "";
				}
				
				this.randomFile.writeByte(TYPE_STRING);
				// Example: writeString("ab") writes tag 9, count 00 00 00 02, then bytes 61 62,
				// seven bytes in all.
				byte[] vs = s[0].getBytes("UTF-8");
				this.randomFile.writeInt(vs.length);
				this.randomFile.write(vs);
			}
			else
			{
				// Each element is a length-prefixed UTF-8 run with no tag of its own; only the
				// array carries tag 18 and the element count.
				this.randomFile.writeByte(TYPE_LIST_STRING);
				this.randomFile.writeInt(s.length);
				
				for (int i = 0; i < s.length; i++)
				{
					String v = s[i];
					if(null==v)
					{
						// As in the single case, a null element is overwritten with "" in the
						// caller's array.
						v = s[i] = "";
					}
					
					byte[] vs = v.getBytes("UTF-8");
					
					this.randomFile.writeInt(vs.length);
					this.randomFile.write(vs);
				}
			}
		}
		catch (Throwable e)
		{
			throw e;
		}
	}
}
