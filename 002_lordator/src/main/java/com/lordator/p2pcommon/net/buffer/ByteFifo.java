/*
 * Holds received network bytes in one array that grows on each append and shrinks as bytes are
 * taken off the front by read or cut out by extractBetween. A null array and an empty one both
 * count as empty. extractBetween uses indexOf to find marker sequences and pull out a framed
 * payload. Every public method is synchronized on the instance.
 */
package com.lordator.p2pcommon.net.buffer;

import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.system.L;

/**
 * 用于接收网络数据的缓存的类
 */
public final class ByteFifo {
    //缓冲区数据
    private byte[] data = null;

    /**
     * 自测方法
     */
    public static void selfTest(String[] args) {
        // Reading the empty buffer returns 0. After 7 bytes are appended, reading into the 10-byte
        // array takes the short branch of read and logs 7.
        byte[] bs = new byte[10];
        ByteFifo bf = new ByteFifo();
        bf.read(bs, 0, bs.length);
        bf.append(new byte[]{1,2,3,4,5,6,7});
        L.info(bf.read(bs, 0, bs.length));
    }
    
    /**
     * 获得当前缓冲区的长度
     * @return 当前缓冲区的长度
     */
    public synchronized int getSize(){
        return data == null ? 0 : data.length;
    }
    /**
     * 添加数据
     * @param value 要添加的数据,类型为字节数组
     * @return 始终返回false
     */
    public synchronized boolean append(byte[] value){
        if (value != null && value.length > 0){
            if(data == null){//缓冲区为空
                // The first chunk is copied into a fresh array, so later changes to the caller's
                // array do not reach the buffer.
                data = new byte[value.length];
                System.arraycopy(value, 0, data, 0, value.length);
            }else{
                data = ByteUtils.unitBytes(data, data.length, value);
            }
        }
        return false;
    }
    
    /**
     * 读入数据
     * @param b 读到的数据装到这个字节数组里，读到的数据的长度为字节数组的长度
     * @return 返回读到的数据的长度 
     */
    public synchronized int read(byte[] b){
        if(b == null || b.length == 0 || data == null || data.length == 0){
            return 0;
        }
        return read(b, 0, b.length);
    }
    /**
     * 读入数据
     * @param b 读到的数据装到这个字节数组里
     * @param off 数组开始的偏移
     * @param len 读到的数据的长度
     * @return 返回读到的数据的长度 
     */
    public synchronized int read(byte[] b, int off, int len){
        if(b == null){
            len = 0;
        }else if(b.length == 0){
            len = 0;
        }else if(data == null){
            len = 0;
        }else if(data.length == 0){
            len = 0;
        }else if(data.length >= len){
            System.arraycopy(data, 0, b, off, len);
            data = ByteUtils.removeBytes(data, 0, len);
        }else{
            // When fewer bytes are held than asked for, everything is handed out, len drops to
            // that count and the buffer becomes empty. For example, with 7 held and len 10, the
            // call returns 7.
            System.arraycopy(data, 0, b, off, data.length);
            len = data.length;
            data = null;
        }
        return len;
    }
    /**
     * 查找出指定的字节组数的位置
     * @param value 指定的字节组数
     * @param off 数据的开始位置
     * @param contain 是否包含value的长度
     * @return -1表示没找到,否则为字节数组的首位置
     */
    public synchronized int indexOf(byte[] value, int off, boolean contain){
        int result = -1;
        if(data != null && data.length > 0 && data.length >= value.length){
            boolean bFound = false;
            int i, count, l = 0;
            while(off < data.length){
                count = 0;
                
                // Off advances over each matching byte and stops at a mismatch, so off - count + 1
                // restarts one byte after the last attempt's start. For example, with data
                // {1,2,1,2,3} and value {2,3}, attempts start at 0, 1, 2 and 3, and the last one
                // leaves off at 5.
                for(i = 0;i < value.length && off < data.length;i++, off++){
                    if(data[off] == value[i]){
                        count++;
                    }else{
                        break;
                    }
                }
                
                if(count == value.length){
                    bFound = true;
                    l = count;
                    break;
                }
                off = off - count + 1;
            }

            // After a match, off points just past the sequence. With contain it returns that end
            // index (5 above); otherwise l is subtracted to give the start (3).
            if(bFound){
                if(contain){
                    result = off;
                }else{
                    result = off - l;
                }
            }
        }
        
        return result;
    }
    /**
     * 清空FIFO中的数据
     */
    public synchronized void clear(){
        data = null;
    }
    /**
     * 取出起始字节数组和结束字节数组中间的字节数据
     * @param start 起始字节数组
     * @param stop 结束字节数组
     * @return 返回两个数组中间的数据
     */
    public synchronized byte[] extractBetween(byte[] start, byte[] stop){
        byte[] result = null;
        
        if(start != null && start.length > 0 && stop != null && stop.length > 0){
            int iStart = indexOf(start, 0, false);
            if(iStart >= 0){
                int iStop = indexOf(stop, iStart + start.length, true);
                if(iStop >= 0){
                    // The span from iStart to iStop covers both markers, which are trimmed from
                    // the copy. Any bytes before the start marker stay in the buffer.
                    result = ByteUtils.getBytes(data, iStart, iStop - iStart);
                    result = ByteUtils.removeBytes(result, 0, start.length);
                    result = ByteUtils.removeBytes(result, result.length - stop.length, stop.length);
                                        
                    data = ByteUtils.removeBytes(data, iStart, iStop - iStart);//从FiFo中清除数据
                }
            }
        }
        
        return result;
    }
    /**
     * 检查FIFO缓冲区是否为空
     * @return true: 缓冲区为空 false:缓冲区不为空
     */
    public synchronized boolean isEmpty(){
        return data == null || data.length == 0;
    }
    /**
     * 重置内部参数
     */
    public synchronized void reset(){
        data = null;
    }
}
