/*
 * Turns text into a string of letters and back through the DES object built from m_Key, working in
 * 8-byte blocks; both directions need the same key and the same default charset.
 */
package com.lordator.msc.common.util;

/**
 * 加密算法
 */
public class Encode
{
    public long m_Key;
    public String decode (String s) {
        DES	des = new DES(this.getKey());
        byte[]		by = s.getBytes();

        s = "";

        for (int i = 0; i < (by.length / 16); i++) {
            byte	a[] = new byte[8];

            for (int j = 0; j <= 7; j++)
                a[j] = (byte) (((byte) (by[i * 16 + j * 2] - 'a') * 16) +
                               (byte) (by[i * 16 + j * 2 + 1] - 'a'));

            long    lp  = des.bytes2long(a);
            byte[]	r   = new byte[8];

            des.long2bytes(des.decrypt(lp), r);
            s = s + new String(r);
        }

        // Trim drops the space padding, and also any end spaces the original text had.
        return s.trim();
    }
    public String encode (String s) {
        DES	des	   = new DES(this.getKey());
        byte[]		by	   = s.getBytes();
        int			nBs	   = by.length;
        // Pads to a multiple of 8 with spaces: 13 bytes become 16, 16 stay 16, and an empty string
        // yields an empty result.
        int			nByLen = nBs + ((8 - (nBs % 8)) % 8);
        byte	buf[]  = new byte[nByLen];

        for (int i = 0; i < nByLen; i++) {
            if (i <= (nBs - 1))
                buf[i] = by[i];
            else
                buf[i] = ' ';
        }

        s = "";

        for (int i = 0; i < (nByLen / 8); i++) {
            byte	a[] = new byte[8];

            for (int j = 0; j <= 7; j++)
                a[j] = buf[i * 8 + j];

            long	lp  = des.bytes2long(a);
            byte[]	b   = new byte[8];

            des.long2bytes(des.encrypt(lp), b);

            byte[] c = new byte[16];

            for (int j = 0; j < 8; j++) {
                // Each cipher byte becomes two letters from 'a' to 'p', high nibble first; 0x3C
                // gives "dm", so every block yields 16 letters.
                c[2 * j]	   = (byte) (((((char) b[j]) & 0xf0) >> 4) + 'a');
                c[(2 * j) + 1] = (byte) ((((char) b[j]) & 0x0f) + 'a');
            }

            s = s + new String(c);
        }

        return s;
    }
    public long getKey () {
        return m_Key;
    }
    public void setKey (long v) {
        m_Key = v;
    }
}
