/*
 * Typed view over an AbstractDataPack for a file transfer message. Private hex keys hold command,
 * session, index, segment count and size, file name, length, offset and data. Each accessor reads
 * or writes exactly one of these keys. Because the keys are private, a reader must use this class
 * to find fields a writer stored. The int constructor sets the command key at creation.
 */
package com.lordator.file.common;

import com.lordator.common.net.pack.AbstractDataPack;

/**
 * 文件包
 */
public class FileTransferPack extends AbstractDataPack {

    /**
     * 分隔的大小
     */
    private static final int SEG_SIZE = 0x6531138F;

    private static final int INDEX = 0x6531138C;
    private static final int RESERVED = 0x65310000;
    private static final int FILE_NAME = 0x65311393;
    private static final int SEG_COUNT = 0x6531138D;
    private static final int SESSION = 0x6531138A;
    private static final int FILE_DATA = 0x65311391;
    private static final int COMMAND = 0x65311389;
    /**
     * 文件大小(long型)
     */
    private static final int FILE_LEN = 0x65311394;
    /**
     * The offset is stored as an int while the length is a long, so offsets reach only
     * Integer.MAX_VALUE.
     */
    private static final int FILE_OFFSET = 0x65311392;

    public FileTransferPack() {

    }

    public FileTransferPack(int command) {

        setCommand(command);
    }

    public int getCommand() {

        return getInt(COMMAND);

    }

    public byte[] getFileData() {
        return getByteArray(FILE_DATA);
    }

    public long getFileLen() {
        return getLong(FILE_LEN);
    }

    public String getFileName() {
        return getString(FILE_NAME);
    }

    public int getFileOffset() {
        return getInt(FILE_OFFSET);
    }

    @Override
    public int getIndex() {

        return getInt(INDEX);

    }

    public int getSegCount() {

        return getInt(SEG_COUNT);

    }

    public int getSegSize() {

        return getInt(SEG_SIZE);

    }

    public Long getSession() {

        return getLong(SESSION);

    }

    public void setCommand(int command) {

        putInt(COMMAND, command);

    }

    public void setFileData(byte[] data) {

        putByteArray(FILE_DATA, data);

    }

    public void setFileLen(long fileLen) {
        putLong(FILE_LEN, fileLen);
    }

    public void setFileName(String fileName) {
        putString(FILE_NAME, fileName);
    }

    public void setFileOffset(int fileOffset) {
        putInt(FILE_OFFSET, fileOffset);
    }

    @Override
    public void setIndex(int index) {

        putInt(INDEX, index);

    }

    public void setSegCount(int segCount) {

        putInt(SEG_COUNT, segCount);

    }

    public void setSegSize(int i) {

        putInt(SEG_SIZE, i);

    }

    public void setSession(Long session) {

        putLong(SESSION, session);

    }

    @Override
    public String toString() {

        StringBuffer buf = new StringBuffer();

        // After d= the data length is printed, and it is 0 both when data is absent and when it is
        // empty. For example: <FD:c=1,s=7,i=2,a=5,d=1024.
        buf.append("<FD:c=" + getCommand());
        buf.append(",s=" + getSession());
        buf.append(",i=" + getIndex());
        buf.append(",a=" + getSegCount());
        buf.append(",d=");

        byte[] bytes = getFileData();

        buf.append(bytes != null ? bytes.length : 0);

        return buf.toString();
    }

}
