/*
 * Converts Serializable objects to and from byte arrays with Java object streams. objectToBytes
 * calls objectToBytesB, which does one serialization pass, and calls L.pauseTime after each
 * attempt. bytesToObject reads one object back and casts it to the type parameter. Failures are
 * printed to standard out and become null when reading or an empty array when writing, so no
 * exception reaches the caller.
 */
package com.lordator.common.net.pack;

import com.lordator.utils.system.L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * JavaBean 序列化和反序列化操作
 */
public class ObjectSerializer<E extends Serializable> {

    /**
     * Null or empty input returns null without opening a stream. The cast to E is unchecked, so a
     * wrong type fails only where the caller uses the result.
     */
    public E bytesToObject(byte[] bytes) {
        Serializable serializable = null;
        if (bytes != null && bytes.length != 0) {
            try {
                ByteArrayInputStream byteInputStream = new ByteArrayInputStream(bytes);
                ObjectInputStream objectInputStream = new ObjectInputStream(byteInputStream);
                serializable = (Serializable) objectInputStream.readObject();
                objectInputStream.close();
                byteInputStream.close();
            } catch (Exception e) {
                e.printStackTrace(System.out);
                serializable = null;
            }
        }

        return (E) serializable;
    }

    /**
     * Never returns null: a null obj, or no result from the attempts, gives an empty array.
     */
    public byte[] objectToBytes(E obj) {
        byte[] bytes = null;
        if (obj != null) {
            for (int i = 0; i < 100; i++) {
                bytes = ObjectSerializer.this.objectToBytesB(obj);
                L.pauseTime(10L);
                if (bytes != null) {
                    return bytes;
                }
            }
            bytes = new byte[0];
        } else {
            bytes = new byte[0];
        }
        return bytes;
    }

    /**
     * The stream is flushed before toByteArray so buffered data is in the result. Any exception,
     * such as a NotSerializableException from a field, gives an empty array.
     */
    public byte[] objectToBytesB(E obj) {
        byte[] bytes = new byte[0];
        if (obj != null) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream outputStream = new ObjectOutputStream(byteArrayOutputStream);
                outputStream.writeObject(obj);
                outputStream.flush();
                bytes = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace(System.out);
                bytes = new byte[0];
            }
        }

        return bytes;
    }
}
