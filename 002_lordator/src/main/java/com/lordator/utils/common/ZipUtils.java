/*
 * Compresses and decompresses byte arrays in memory in two formats. ZCompress prefixes the
 * compressed data with the original length as a 4-byte int, and ZUnCompress reads that prefix to
 * know how many bytes to inflate, so the two work only as a pair. Both use the native compress and
 * uncompress inherited from Compressor when its loaded flag is set, and java.util.zip Deflater or
 * Inflater otherwise. gzip and ungzip produce and read plain GZIP streams with no length prefix.
 */
package com.lordator.utils.common;

import com.lordator.p2pcommon.net.io.Compressor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

public class ZipUtils extends Compressor {

    /**
     * 内存中的压缩字节数组
     *
     * @param in
     * @param compress_level (Deflater.BEST_COMPRESSION 9 Deflater.BEST_SPEED 1)
     */
    public static byte[] ZCompress(final byte[] in, int compress_level) {
        byte[] rets = null;
        if (in == null) {
            return null;
        }

        // 本地库
        if (loaded) {
            // 调用本地库进行压缩
            final byte[] data = compress(in, compress_level);
            // flip sets the limit to what was written, the 4-byte length plus the data, so spare
            // capacity is not copied into the result.
            ByteBuffer byteBuffer = ByteBuffer.allocate(10 + data.length);
            byteBuffer.putInt(in.length);
            byteBuffer.put(data);
            byteBuffer.flip();
            rets = new byte[byteBuffer.limit()];
            System.arraycopy(byteBuffer.array(), 0, rets, 0, rets.length);
        } else {// 使用Deflater.
            Deflater compresser = new Deflater(compress_level);
            compresser.setInput(in);
            compresser.finish();
            // The buffer is the input size plus roughly 1/4096 and 1/16384 of it plus 11, filled
            // by one deflate call; e.g. 4096 input bytes give 4096+1+0+11 = 4108.
            byte[] data = new byte[in.length + (in.length >> 12) + (in.length >> 14) + 11];
            int size = compresser.deflate(data);
            compresser.end();
            // If deflate wrote nothing, the method returns null.
            if (size > 0) {
                // 压缩成功
                final ByteBuffer byteBuffer = ByteBuffer.allocate(10 + size);
                byteBuffer.putInt(in.length);
                byteBuffer.put(data, 0, size);
                byteBuffer.flip();
                rets = new byte[byteBuffer.limit()];
                System.arraycopy(byteBuffer.array(), 0, rets, 0, rets.length);
            }
        }

        return rets;
    }

    /**
     * 内存中解压
     *
     * @param in
     */
    public static byte[] ZUnCompress(byte[] in) {
        byte[] ret = null;
        if (in == null || in.length < 4) {
            return null;
        }
        // 分开
        final ByteBuffer buffer = ByteBuffer.wrap(in);
        // Reads the big-endian length written by ZCompress; a negative value yields null.
        final int len = buffer.getInt();
        if (len < 0) {
            return null;
        }
        final byte[] data = new byte[buffer.limit() - 4];
        buffer.get(data);
        buffer.clear();
        // 本地库
        if (loaded) {
            ret = uncompress(data, len);
        } else {
            try {
                Inflater decompresser = new Inflater();
                decompresser.setInput(data);
                ByteArrayOutputStream destData = new ByteArrayOutputStream();
                byte[] chunk = new byte[1024];
                int size = 0;
                try {
                    // Inflates at most len bytes in 1024-byte chunks, stopping early when inflate
                    // returns 0 because the stream ended or needs more input.
                    while (size < len) {
                        int n = decompresser.inflate(chunk, 0, Math.min(chunk.length, len - size));
                        if (n <= 0) {
                            break;
                        }
                        destData.write(chunk, 0, n);
                        size += n;
                    }
                } finally {
                    decompresser.end();
                }
                // No output yields null, as does corrupt data through the DataFormatException
                // handler.
                if (size > 0) {
                    ret = destData.toByteArray();
                }
            } catch (DataFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;

    }

    /**
     * 复制数组
     *
     * @param src 源数据
     */
    public static byte[] copy(byte[] src) {
        byte[] content = null;
        if (src != null) {
            content = new byte[src.length];
            System.arraycopy(src, 0, content, 0, content.length);
        }
        return content;
    }

    public static byte[] gzip(byte[] primStr) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(primStr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(gzip);
        }
        // The finally block has already closed the GZIP stream, which writes its trailer, so the
        // returned bytes are a complete stream.
        return out.toByteArray();
    }

    public static void main(String[] args) {
        // Compresses a sample string once and discards the result.
        ZCompress("sampletext".getBytes(), Deflater.BEST_COMPRESSION);
    }

    // 将字节数组解压
    public static byte[] ungzip(byte[] zipStr) {
        GZIPInputStream gzip = null;
        ByteArrayOutputStream out = null;
        try {
            gzip = new GZIPInputStream(new ByteArrayInputStream(zipStr));
            out = new ByteArrayOutputStream();
            while (true) {
                byte[] buffer = new byte[1024];
                int offset = gzip.read(buffer);
                if (offset <= 0) {
                    break;
                }
                out.write(buffer, 0, offset);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(gzip);
            closeQuietly(out);
        }
        // On failure ungzip returns an empty array, not null as ZUnCompress does.
        return new byte[0];
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            // A null argument throws NullPointerException here, which is swallowed like any other
            // error.
            closeable.close();
        } catch (Exception e) {
        }
    }

}
