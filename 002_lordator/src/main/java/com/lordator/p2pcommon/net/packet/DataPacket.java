/*
 * Encodes and decodes a keyed message as one big-endian byte frame: a 28-byte header (length, tag,
 * checksum, flags, entry count), then entries made of a key byte, a type code and the value's own
 * bytes. toBytes walks the inherited entries, writes each value's encoding, then computes an
 * Adler-32 checksum and patches it into the header. read takes the frame without its 4-byte length
 * prefix, restores tag, checksum and flags, and rebuilds each entry by letting a value object
 * chosen by the type code consume its bytes from the shared buffer. Failure is reported by a false
 * return from read and a null return from toBytes for an empty packet.
 */
package com.lordator.p2pcommon.net.packet;

import com.lordator.p2pcommon.net.packet.value.DoubleValue;
import com.lordator.p2pcommon.net.packet.value.BooleanValue;
import com.lordator.p2pcommon.net.packet.value.IntValue;
import com.lordator.p2pcommon.net.packet.value.LongArrayValue;
import com.lordator.p2pcommon.net.packet.value.ListValue;
import com.lordator.p2pcommon.net.packet.value.StringArrayValue;
import com.lordator.p2pcommon.net.packet.value.IntArrayValue;
import com.lordator.p2pcommon.net.packet.value.ByteValue;
import com.lordator.p2pcommon.net.packet.value.LongValue;
import com.lordator.p2pcommon.net.packet.value.ShortArrayValue;
import com.lordator.p2pcommon.net.packet.value.BooleanArrayValue;
import com.lordator.p2pcommon.net.packet.value.DoubleArrayValue;
import com.lordator.p2pcommon.net.packet.value.StringValue;
import com.lordator.p2pcommon.net.packet.value.ObjectValue;
import com.lordator.p2pcommon.net.packet.value.CharArrayValue;
import com.lordator.p2pcommon.net.packet.value.ShortValue;
import com.lordator.p2pcommon.net.packet.value.ByteArrayValue;
import com.lordator.p2pcommon.net.packet.value.FloatValue;
import com.lordator.p2pcommon.net.packet.value.FloatArrayValue;
import com.lordator.p2pcommon.net.packet.value.ShortCodec;
import com.lordator.utils.common.ByteUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The header fields live here, while the keyed entries and the put, keys, getValue, size and
 * valueBytes operations are inherited from BaseMessage.
 */
public final class DataPacket extends BaseMessage implements Serializable {
    private static final long serialVersionUID = 4387688671689365119L;
    /**
     * Written as the first long after the length prefix and replaced by read; its default equals
     * serialVersionUID.
     */
    private long tag = 4387688671689365119L;
    /**
     * Stays -1 until toBytes computes an Adler-32 value or read loads the one stored in a frame.
     */
    private long checksum = -1;
    /**
     * Carried through encoding and decoding unchanged; no code here interprets its bits.
     */
    private int flags = -1;

    /**
     * Guards each fixed-size read so a short frame ends in a false return rather than a
     * BufferUnderflowException.
     */
    private boolean canRead(ByteBuffer buffer, int need) {
        return buffer.hasRemaining() && buffer.remaining() >= need;
    }

    public void setFlags(int i) {
        this.flags = i;
    }

    /*
     * 读取消息体：tag、checksum、flags 和键值对，不含长度前缀
     */
    public boolean read(byte[] dataBody) {
        // Null or empty input fails before any buffer is created.
        if (dataBody == null || dataBody.length <= 0) {
            return false;
        }
        // wrap defaults to big-endian like allocate in toBytes and starts at index 0, so the input
        // must begin at the tag; a 24-byte array whose count field is 0 is the smallest body that
        // succeeds.
        ByteBuffer b = ByteBuffer.wrap(dataBody);
        try {
            if (!canRead(b, 8)) {
                return false;
            }
            this.tag = b.getLong();
            if (!canRead(b, 8)) {
                return false;
            }
            this.checksum = b.getLong();
            if (!canRead(b, 4)) {
                return false;
            }
            this.flags = b.getInt();
            if (!canRead(b, 4)) {
                return false;
            }
            // Nothing bounds this count beyond the checks inside the loop, so a count larger than
            // the entries present fails once the bytes run out.
            int size = b.getInt();

            for (int i = 0; i < size; i++) {
                if (!canRead(b, 1)) {
                    return false;
                }
                byte keyByte = b.get();
                if (!canRead(b, 1)) {
                    return false;
                }
                // The type code picks which value class parses the following bytes; each value's
                // read advances the shared buffer past its own encoding, so the next key byte
                // starts right after it.
                int typeCode = b.get();
                switch (typeCode) {
                case 9:
                    StringValue sv = new StringValue();
                    if (!sv.read(b)) {
                        return false;
                    }
                    this.put(keyByte, sv);
                    break;

                case 1:
                    ByteValue bv = new ByteValue();
                    if (!bv.read(b)) {
                        return false;
                    }
                    this.put(keyByte, bv);
                    break;

                case 2:
                    ByteArrayValue bav = new ByteArrayValue();
                    if (!bav.read(b)) {
                        return false;
                    }
                    this.put(keyByte, bav);
                    break;

                case 3:
                    IntValue iv = new IntValue();
                    if (!iv.read(b)) {
                        return false;
                    }
                    this.put(keyByte, iv);
                    break;

                case 29:
                    IntArrayValue iav = new IntArrayValue();
                    if (!iav.read(b)) {
                        return false;
                    }
                    this.put(keyByte, iav);
                    break;

                case 5:
                    ShortValue shortV = new ShortValue();
                    if (!shortV.read(b)) {
                        return false;
                    }
                    this.put(keyByte, shortV);
                    break;

                case 6:
                    ShortArrayValue shortAV = new ShortArrayValue();
                    if (!shortAV.read(b)) {
                        return false;
                    }
                    this.put(keyByte, shortAV);
                    break;

                case 7:
                    LongValue longV = new LongValue();
                    if (!longV.read(b)) {
                        return false;
                    }
                    this.put(keyByte, longV);
                    break;

                case 8:
                    LongArrayValue longAV = new LongArrayValue();
                    if (!longAV.read(b)) {
                        return false;
                    }
                    this.put(keyByte, longAV);
                    break;

                case 10:
                    FloatValue floatV = new FloatValue();
                    if (!floatV.read(b)) {
                        return false;
                    }
                    this.put(keyByte, floatV);
                    break;

                case 4:
                    FloatArrayValue floatAV = new FloatArrayValue();
                    if (!floatAV.read(b)) {
                        return false;
                    }
                    this.put(keyByte, floatAV);
                    break;

                case 22:
                    DoubleValue doubleV = new DoubleValue();
                    if (!doubleV.read(b)) {
                        return false;
                    }
                    this.put(keyByte, doubleV);
                    break;

                case 24:
                    DoubleArrayValue doubleAV = new DoubleArrayValue();
                    if (!doubleAV.read(b)) {
                        return false;
                    }
                    this.put(keyByte, doubleAV);
                    break;

                case 26:
                    ListValue listV = new ListValue();
                    if (!listV.read(b)) {
                        return false;
                    }
                    this.put(keyByte, listV);
                    break;

                case 30:
                    StringArrayValue stringAV = new StringArrayValue();
                    if (!stringAV.read(b)) {
                        return false;
                    }
                    this.put(keyByte, stringAV);
                    break;
                case 21:
                    ObjectValue objectV = new ObjectValue();
                    if (!objectV.read(b)) {
                        return false;
                    }
                    this.put(keyByte, objectV);
                    break;

                case 23:
                    CharArrayValue charAV = new CharArrayValue();
                    if (!charAV.read(b)) {
                        return false;
                    }
                    this.put(keyByte, charAV);
                    break;
                case 25:
                    ShortCodec shortCodec = new ShortCodec();
                    if (!shortCodec.read(b)) {
                        return false;
                    }
                    this.put(keyByte, shortCodec);
                    break;
                case 27:
                    BooleanValue booleanV = new BooleanValue();
                    if (!booleanV.read(b)) {
                        return false;
                    }
                    this.put(keyByte, booleanV);
                    break;
                case 28:
                    BooleanArrayValue booleanAV = new BooleanArrayValue();
                    if (!booleanAV.read(b)) {
                        return false;
                    }
                    this.put(keyByte, booleanAV);
                    break;
                }
            }
            // Reached only after all counted entries were parsed; any bytes left after the last
            // entry are not examined.
            return true;
        } catch (Throwable e) {
            // Any exception or error thrown by a value's read, runtime ones included, is printed
            // here and turned into the false return below.
            e.printStackTrace();
        } finally {
            // clear only resets the wrapper's position and limit; the caller's array keeps its
            // contents.
            b.clear();
        }
        return false;
    }

    /**
     * Round-trip demo: fills keys 1 to 18 with scalars, arrays, a bean and a bean list, encodes
     * them, then decodes the result into a second packet and prints two of the decoded entries.
     */
    public static void main(String[] args) throws Throwable {
        DataPacket dp = new DataPacket();
        // 基础数据类型
        dp.put((byte) 1, Byte.MAX_VALUE);
        // Holds 255 bytes valued 0 through 254, since i & 0xff never exceeds 254 here.
        byte[] byteD = new byte[255];
        for (int i = 0; i < byteD.length; i++) {
            byteD[i] = (byte) (i & 0xff);
        }
        dp.put((byte) 2, byteD);

        dp.put((byte) 3, 10000);
        int[] intD = new int[10000];
        for (int i = 0; i < intD.length; i++) {
            intD[i] = i;
        }
        dp.put((byte) 4, intD);

        dp.put((byte) 5, (short) 10000);
        short[] shortD = new short[10000];
        for (int i = 0; i < shortD.length; i++) {
            shortD[i] = (short) i;
        }
        dp.put((byte) 6, shortD);

        dp.put((byte) 7, 1000000l);
        long[] longD = new long[10000];
        for (int i = 0; i < longD.length; i++) {
            longD[i] = i;
        }
        dp.put((byte) 8, longD);

        dp.put((byte) 9, 100.0f);
        float[] floatD = new float[10000];
        for (int i = 0; i < floatD.length; i++) {
            floatD[i] = i;
        }
        dp.put((byte) 10, floatD);

        dp.put((byte) 11, 100000.0d);
        double[] doubleD = new double[100000];
        for (int i = 0; i < doubleD.length; i++) {
            doubleD[i] = i;
        }
        dp.put((byte) 12, doubleD);

        dp.put((byte) 13, "13");
        String[] stringD = new String[10000];
        for (int i = 0; i < stringD.length; i++) {
            stringD[i] = "" + i;
        }
        dp.put((byte) 14, stringD);

        // bean
        SampleBean sb = new SampleBean();
        sb.text = "这是bean里面的字符串";
        sb.number = 100000;
        dp.put((byte) 15, sb);

        List<SampleBean> sbList = new ArrayList<SampleBean>();
        // 100000 beans make this list the largest entry in the demo frame.
        for (int i = 0; i < 100000; i++) {
            SampleBean listSB = new SampleBean();
            listSB.text = "这是列表的bean字符串";
            listSB.number = i;
            sbList.add(listSB);
        }
        dp.put((byte) 16, sbList);

        dp.put((byte) 17, true);

        boolean[] booleanD = new boolean[10000];
        for (int i = 0; i < booleanD.length; i++) {
            booleanD[i] = true;
        }
        dp.put((byte) 18, booleanD);

        // The printed length is the whole frame, length prefix included.
        byte[] bodyBytes = dp.toBytes();
        System.out.println("_________ data " + bodyBytes.length);

        // Drops the 4-byte length prefix because read expects the body to start at the tag.
        byte[] dataBytes = new byte[bodyBytes.length - 4];// head
        System.arraycopy(bodyBytes, 4, dataBytes, 0, dataBytes.length);

        DataPacket dp2 = new DataPacket();
        if (dp2.read(dataBytes)) {
            System.out.println("_________OK");
        } else {
            System.out.println("_________ERR");
        }
        // Key 17 was put as true, so a successful round trip prints true.
        boolean bv = dp2.getBoolean((byte) 17);
        System.out.println("___________ " + bv);

        dp2.print((byte) 18);
        System.out.println("");

    }

    /*
     * 编码消息 <int dataLen><long tag><long checksum><int flags><int keysCount> loop keysCount:
     * <byte key><ValueObject value> end loop
     */
    public byte[] toBytes() {
        // An empty packet yields null instead of a header-only frame, so callers must check the
        // result.
        if (this.isEmpty()) {
            return null;
        }
        // Header is 28 bytes (4 length, 8 tag, 8 checksum, 4 flags, 4 count), plus the value
        // bytes, plus a key byte and a type code per entry; one entry whose valueBytes() is 4
        // gives 28 + 4 + 2 = 34.
        int len = 4 + 8 + 8 + 4 + 4 + this.valueBytes() + this.size() * 2;
        ByteBuffer b = ByteBuffer.allocate(len);
        // The length prefix counts itself, so it equals the full frame size.
        b.putInt(len);
        b.putLong(this.tag);
        b.putLong(this.checksum);
        b.putInt(this.flags);
        b.putInt(this.size());
        Iterator<Byte> keys = this.keys();
        while (keys.hasNext()) {
            byte key = keys.next();
            ValueObject value = this.getValue(key);
            // A key whose value is null gets no bytes in the frame.
            if (value == null) {
                continue;
            }
            b.put(key);
            b.put(value.typeCode);
            b.put(value.encodedBytes());
        }
        // flip sets the limit to the bytes actually written and moves the position back to 0 for
        // the copy below.
        b.flip();
        byte[] body = new byte[b.limit()];
        b.get(body);
        // The checksum is taken over the whole frame, including the length prefix and the checksum
        // field as it held this.checksum at that moment (-1 on a first call), then stored in the
        // field.
        this.checksum = ByteUtils.getAdler32Checksum(body);

        // Offset 12 follows the 4-byte length and the 8-byte tag, where the checksum long sits, so
        // the value is patched in place without rebuilding the frame.
        b.position(12);
        b.putLong(this.checksum);
        // Rewinds so the second copy takes the patched frame from its start.
        b.position(0);

        byte[] data = new byte[b.limit()];
        b.get(data);
        b.clear();
        return data;
    }

    public long getTag() {
        return tag;
    }

    /**
     * Reflects the last toBytes or read call, or -1 if neither has run.
     */
    public long getChecksum() {
        return checksum;
    }

    public int getFlags() {
        return flags;
    }
}
