/*
 * Reads a tagged binary stream from a file: every value is a one-byte type tag followed by its
 * payload, and each typed reader peeks the tag, consumes the value only when the tag matches, and
 * otherwise rewinds the file pointer so the caller can try another reader. read() dispatches on
 * the peeked tag to the typed readers, and the list and object readers call read() again for their
 * elements, so nested values decode recursively. All methods share one RandomAccessFile pointer
 * and synchronize on the instance, so each read starts where the previous call or setSeek left it.
 * The constructor opens the file read-write and may take a channel lock; close() releases lock,
 * channel and file in that order, and getInstance() hands those same handles to a ByteWriteAFile.
 */
package com.lordator.p2pcommon.file;

import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.Ioc;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.common.ObjectUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

/**
 * <PRE>
 * 功能描述：该类是通用读取文件的类，主要是读取二进制文件类型数据
 * </PRE>
 */
public final class ByteReadAFile implements IByteType {

    /**
     * Its file pointer is the cursor for every read; close() sets it to null, so any read after
     * close fails with a NullPointerException.
     */
    protected RandomAccessFile raf = null;

    protected File file = null;

    /**
     * Channel of raf, used here only to take the lock and to close.
     */
    protected FileChannel channel = null;

    /**
     * Set only when the instance was built with needInterLeaving true; null otherwise, and close()
     * skips release in that case.
     */
    protected FileLock lock = null;

    protected ByteReadAFile() {
    }

    /**
     * Precondition: the file must already exist; "rw" mode opens it writable so the same handles
     * can later be passed to a writer.
     */
    private ByteReadAFile(File file, boolean needInterLeaving) throws Throwable {
        // The null test runs first so a null file reaches the FileNotFoundException instead of a
        // NullPointerException from exists().
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(file + ",  not Found.... ");
        }
        this.file = file;
        raf = new RandomAccessFile(this.file, "rw");
        channel = raf.getChannel();
        // FileChannel.lock() takes an exclusive lock on the whole file and blocks until no other
        // process holds an overlapping lock.
        if (needInterLeaving) {
            lock = channel.lock();
        }
    }

    /**
     * Never throws: any failure, including a missing file or a failed lock, is printed and null is
     * returned, so callers must check for null before reading.
     */
    public static synchronized ByteReadAFile getInstance(File file, boolean needInterLeaving) {
        ByteReadAFile ins = null;
        try {
            ins = new ByteReadAFile(file, needInterLeaving);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ins;
    }

    /**
     * The lock is released before the channel closes because a FileLock belongs to its channel;
     * each IOException is printed and does not stop the later steps. A second call does nothing
     * harmful because every field is null-checked and then cleared, and file is kept so getFile()
     * still works.
     */
    public synchronized void close() {
        if (lock != null && lock.isValid()) {
            try {
                lock.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        lock = null;

        if (channel != null && channel.isOpen()) {
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        channel = null;

        if (raf != null) {
            try {
                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        raf = null;
    }

    public synchronized File getFile() {
        return file;
    }

    /**
     * The writer receives the same RandomAccessFile, channel and lock rather than new ones, so its
     * writes and this reader's reads move one shared file pointer, and close() here closes the
     * handle the writer holds.
     */
    public synchronized ByteWriteAFile getInstance() {
        ByteWriteAFile instance = new ByteWriteAFile();
        instance.file = file;
        instance.randomFile = raf;
        instance.channel = channel;
        instance.lock = lock;
        return instance;
    }

    /**
     * Peeks the next tag and restores the pointer; at end of file readByte throws EOFException,
     * which is printed and gives false.
     */
    public synchronized boolean hasNextType(byte type) {
        boolean isOk = false;
        try {
            long now = raf.getFilePointer();
            byte t = raf.readByte();
            isOk = (type == t);
            raf.seek(now);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * Objects and object lists are still consumed to keep the pointer aligned, but come back as
     * null.
     */
    public synchronized Object read() throws Throwable {
        return read(false);
    }

    /**
     * Example: bytes 05 00 00 00 2A peek as tag 5, readInt reads the tag again plus four bytes and
     * returns 42, leaving the pointer five bytes further on. An unknown tag hits default, returns
     * null and leaves the pointer where it was, so a loop calling read() on such data makes no
     * progress.
     */
    public synchronized Object read(boolean includeObjects) throws Throwable {
        Object value = null;
        try {
            // peek at the type tag without consuming it
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            // Rewinding is required because every typed reader reads and checks the tag itself.
            raf.seek(now);
            switch (type) {
                case 0:
                    // Null is stored as a bare tag with no payload, so skipping the tag byte is
                    // all that is needed.
                    raf.readByte();
                    value = null;
                    break;
                case 1:
                    value = readByte();
                    break;
                case 2:
                    value = readChar();
                    break;
                case 3:
                    value = readBoolean();
                    break;
                case 4:
                    value = readShort();
                    break;
                case 5:
                    value = readInt();
                    break;
                case 6:
                    value = readLong();
                    break;
                case 7:
                    value = readFloat();
                    break;
                case 8:
                    value = readDouble();
                    break;
                case 9:
                    value = readString();
                    break;
                case 10:
                    // The object is always decoded so the pointer passes over it, even when
                    // includeObjects is false and the value is discarded.
                    Object obj = readObject();
                    if (includeObjects) {
                        value = obj;
                    }
                    break;
                case 11:
                    value = readByteArray();
                    break;
                case 12:
                    value = readBooleanList();
                    break;
                case 13:
                    value = readShortList();
                    break;
                case 14:
                    value = readIntList();
                    break;
                case 15:
                    value = readLongList();
                    break;
                case 16:
                    value = readFloatList();
                    break;
                case 17:
                    value = readDoubleList();
                    break;
                case 18:
                    value = readStringList();
                    break;
                case 19:
                    Object objList = readObjectList();
                    if (includeObjects) {
                        value = objList;
                    }
                    break;
                case 20:
                    value = readList();
                    break;
                case 21:
                    // There is no typed reader for this tag, so the tag is skipped here and the
                    // following long is passed to the java.util.Date(long) constructor as
                    // milliseconds.
                    raf.readByte();
                    value = new java.util.Date(raf.readLong());
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * The payload is one byte and only the value 1 means true; a tag mismatch rewinds and returns
     * false, which looks the same as a stored false, so hasNextType is the way to tell them apart.
     */
    public synchronized boolean readBoolean() throws Throwable {
        boolean value = false;
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 3) {
                value = raf.readByte() == (byte) 1 ? true : false;
            } else {
                raf.seek(now);
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * Accepts a tag-12 list (an int count, then one byte per element) or a single tag-3 boolean
     * wrapped as a one-element list; any other tag returns an empty list with the pointer unmoved,
     * which looks the same as a stored count of 0.
     */
    public synchronized List<Boolean> readBooleanList() throws Throwable {
        List<Boolean> value = null;
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 12) {
                int total = raf.readInt();
                value = new ArrayList<Boolean>();
                for (int i = 0; i < total; i++) {
                    value.add(raf.readByte() == (byte) 1 ? true : false);
                }
            } else if (type == 3) {
                Boolean b = raf.readByte() == (byte) 1 ? true : false;
                value = ListUtils.makeList(new Boolean[]{b});
            } else {
                raf.seek(now);
                value = new ArrayList<Boolean>();
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * A tag mismatch returns -1 and rewinds, so -1 cannot be told apart from a stored -1.
     */
    public synchronized byte readByte() throws Throwable {
        byte value = -1;
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 1) {
                value = raf.readByte();
            } else {
                raf.seek(now);
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * Tag 11 is an int length followed by that many raw bytes; a lone tag-1 byte becomes a
     * one-element array; anything else gives a zero-length array and rewinds. A negative stored
     * length throws NegativeArraySizeException.
     */
    public synchronized byte[] readByteArray() throws Throwable {
        byte[] value;
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 11) {
                int length = raf.readInt();
                value = new byte[length];
                raf.read(value);
            } else if (type == 1) {
                value = new byte[1];
                value[0] = raf.readByte();
            } else {
                raf.seek(now);
                value = new byte[0];
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * The payload is two bytes read by RandomAccessFile.readChar; a tag mismatch rewinds and
     * returns a space.
     */
    public synchronized char readChar() throws Throwable {
        char value = ' ';
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 2) {
                value = raf.readChar();
            } else {
                raf.seek(now);
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * A tag mismatch rewinds and returns -1, the same as a stored -1.0.
     */
    public synchronized double readDouble() throws Throwable {
        double value = -1;
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 8) {
                value = raf.readDouble();
            } else {
                raf.seek(now);
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * Same layout as the other numeric lists: tag 17 with an int count and raw doubles, a lone
     * tag-8 double as a one-element list, otherwise an empty list and no movement.
     */
    public synchronized List<Double> readDoubleList() throws Throwable {
        List<Double> value = null;
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 17) {
                int total = raf.readInt();
                value = new ArrayList<Double>();
                for (int i = 0; i < total; i++) {
                    value.add(raf.readDouble());
                }
            } else if (type == 8) {
                value = ListUtils.makeList(new Double[]{raf.readDouble()});
            } else {
                raf.seek(now);
                value = new ArrayList<Double>();
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * 尝试读取文件码流
     */
    public synchronized int readFileBytes(byte[] bufferBytes) throws Throwable {
        // Raw read with no tag handling; returns the count read or -1 at end of file. Tagged reads
        // can follow only if this leaves the pointer on a tag boundary.
        return raf.read(bufferBytes);
    }

    /**
     * 尝试读取文件码流
     */
    public synchronized int readFileBytes(byte[] bufferBytes, int offset, int length) throws Throwable {
        // Same as above but fills bufferBytes starting at offset, at most length bytes.
        return raf.read(bufferBytes, offset, length);
    }

    /**
     * A tag mismatch rewinds and returns -1.
     */
    public synchronized float readFloat() throws Throwable {
        float value = -1;
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 7) {
                value = raf.readFloat();
            } else {
                raf.seek(now);
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * Tag 16 with an int count and raw floats, a lone tag-7 float as a one-element list, otherwise
     * an empty list with the pointer unmoved.
     */
    public synchronized List<Float> readFloatList() throws Throwable {
        List<Float> value = null;
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 16) {
                int total = raf.readInt();
                value = new ArrayList<Float>();
                for (int i = 0; i < total; i++) {
                    value.add(raf.readFloat());
                }
            } else if (type == 7) {
                value = ListUtils.makeList(new Float[]{raf.readFloat()});
            } else {
                raf.seek(now);
                value = new ArrayList<Float>();
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * The payload is four big-endian bytes; a tag mismatch rewinds and returns -1.
     */
    public synchronized int readInt() throws Throwable {
        int value = -1;
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 5) {
                value = raf.readInt();
            } else {
                raf.seek(now);
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * Tag 14 with an int count and raw ints, a lone tag-5 int as a one-element list, otherwise an
     * empty list with the pointer unmoved.
     */
    public synchronized List<Integer> readIntList() throws Throwable {
        List<Integer> value = null;
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 14) {
                int total = raf.readInt();
                value = new ArrayList<Integer>();
                for (int i = 0; i < total; i++) {
                    value.add(raf.readInt());
                }
            } else if (type == 5) {
                value = ListUtils.makeList(new Integer[]{raf.readInt()});
            } else {
                raf.seek(now);
                value = new ArrayList<Integer>();
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * Tag 20 holds an int count followed by that many fully tagged values of any type, each
     * decoded by read(false). Null entries and objects come back as null and are dropped, so the
     * list can be shorter than the count: a count of 3 holding an int, a null and a string yields
     * two elements.
     */
    public synchronized <T> List<T> readList() throws Throwable {
        List<T> value = new ArrayList<T>();
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 20) {
                int total = raf.readInt();
                for (int i = 0; i < total; i++) {
                    Object temp = read();
                    if (null != temp) {
                        // The cast is unchecked because of erasure, so an element of the wrong
                        // type surfaces only when the caller uses it.
                        value.add((T) temp);
                    }
                }
            } else {
                raf.seek(now);
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * The payload is eight bytes; a tag mismatch rewinds and returns -1.
     */
    public synchronized long readLong() throws Throwable {
        long value = -1;
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 6) {
                value = raf.readLong();
            } else {
                raf.seek(now);
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * Tag 15 with an int count and raw longs, a lone tag-6 long as a one-element list, otherwise
     * an empty list with the pointer unmoved.
     */
    public synchronized List<Long> readLongList() throws Throwable {
        List<Long> value = null;
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 15) {
                int total = raf.readInt();
                value = new ArrayList<Long>();
                for (int i = 0; i < total; i++) {
                    value.add(raf.readLong());
                }
            } else if (type == 6) {
                value = ListUtils.makeList(new Long[]{raf.readLong()});
            } else {
                raf.seek(now);
                value = new ArrayList<Long>();
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * Passing null makes readObject use the class name stored in the stream.
     */
    public synchronized <T> T readObject() throws Throwable {
        return readObject(null);
    }

    /**
     * Tag 10 layout: a tagged class-name string, an int field count, then count pairs of a tagged
     * field-name string and a tagged value. A non-null cls takes the place of the stored name.
     * Every pair is read so the pointer stays aligned, but a value is set only when it and the
     * instance are non-null and the CHandle reports the field; nested objects come back null from
     * read() and so are never set.
     */
    public synchronized <T> T readObject(Class<?> cls) throws Throwable {
        T value = null;
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 10) {
                String className = readString();
                int total = raf.readInt();
                Class<T> clazz = cls == null ? (Class<T>) ObjectUtil.findClass(className) : (Class<T>) cls;
                value = (T) ObjectUtil.newInstance(clazz);
                for (int i = 0; i < total; i++) {
                    String key = readString();
                    Object temp = read();
                    if (temp != null && value != null) {
                        CHandle hd = Ioc.getInstanceFromObject(value);
                        if (hd != null && hd.hasField(key)) {
                            hd.setValue(key, temp);
                        }
                    }
                }
            } else {
                raf.seek(now);
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    public synchronized <T> List<T> readObjectList() throws Throwable {
        return readObjectList(null);
    }

    /**
     * Tag 19 is an int count followed by that many tag-10 objects, all decoded with the same cls;
     * null results are skipped.
     */
    public synchronized <T> List<T> readObjectList(Class<?> cls) throws Throwable {
        List<T> value = new ArrayList<T>();
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 19) {
                int total = raf.readInt();
                for (int i = 0; i < total; i++) {
                    Object temp = readObject(cls);
                    if (null != temp) {
                        try {
                            value.add((T) temp);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                raf.seek(now);
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * The payload is two bytes; a tag mismatch rewinds and returns -1.
     */
    public synchronized short readShort() throws Throwable {
        short value = -1;
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 4) {
                value = raf.readShort();
            } else {
                raf.seek(now);
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * Tag 13 with an int count and raw shorts, a lone tag-4 short as a one-element list, otherwise
     * an empty list with the pointer unmoved.
     */
    public synchronized List<Short> readShortList() throws Throwable {
        List<Short> value = null;
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 13) {
                int total = raf.readInt();
                value = new ArrayList<Short>();
                for (int i = 0; i < total; i++) {
                    value.add(raf.readShort());
                }
            } else if (type == 4) {
                Short temp = raf.readShort();
                value = ListUtils.makeList(new Short[]{temp});
            } else {
                raf.seek(now);
                value = new ArrayList<Short>();
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * Tag 9 is an int byte count followed by UTF-8 bytes; the count is in bytes, not characters,
     * so "é" is stored with length 2. A tag mismatch rewinds and returns a zero-length string.
     */
    public synchronized String readString() throws Throwable {
        String value = "";
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 9) {
                int length = raf.readInt();
                byte[] cache = new byte[length];
                raf.read(cache);
                value = new String(cache, "UTF-8");
            } else {
                raf.seek(now);
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * Inside a tag-18 list each element is only an int length and UTF-8 bytes, with no per-element
     * tag, unlike a standalone tag-9 string.
     */
    public synchronized List<String> readStringList() throws Throwable {
        List<String> value = null;
        try {
            long now = raf.getFilePointer();
            byte type = raf.readByte();
            if (type == 18) {
                int total = raf.readInt();
                value = new ArrayList<String>();
                for (int i = 0; i < total; i++) {
                    int length = raf.readInt();
                    byte[] cache = new byte[length];
                    raf.read(cache);
                    value.add(new String(cache, "UTF-8"));
                }
            } else if (type == 9) {
                int length = raf.readInt();
                byte[] cache = new byte[length];
                raf.read(cache);
                value = ListUtils.makeList(new String[]{new String(cache, "UTF-8")});
            } else {
                raf.seek(now);
                value = new ArrayList<String>();
            }
        } catch (Throwable e) {
            throw e;
        }
        return value;
    }

    /**
     * Moves the shared pointer for the next read; a failure, such as a negative position or a call
     * after close(), is printed and reported as false.
     */
    public synchronized boolean setSeek(long pos) {
        boolean isOk = false;
        try {
            raf.seek(pos);
            isOk = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isOk;
    }

}
