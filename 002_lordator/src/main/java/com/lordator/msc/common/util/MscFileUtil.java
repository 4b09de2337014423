/*
 * Saves and loads MSC format files. On write, bytes are compressed at the best level and then
 * RC4-encoded with MSCKey.mscKey; on read, they are RC4-decoded and then decompressed, so the two
 * paths must keep this mirrored order. byte2File prepares parent folders through checkFile and
 * writes through ByteWriteAFile, while file2bytes reads the whole file into memory before
 * decoding. Failures are printed and reported as false or null rather than thrown.
 */
package com.lordator.msc.common.util;

import com.lordator.common.validation.MSCKey;
import com.lordator.p2pcommon.file.ByteReadAFile;
import com.lordator.p2pcommon.file.ByteWrite;
import com.lordator.p2pcommon.file.ByteWriteAFile;
import com.lordator.p2pcommon.net.Encrypt.Encrypt;
import com.lordator.utils.common.ZipUtils;
import com.lordator.utils.system.T;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.Deflater;

public final class MscFileUtil {
	public static boolean byte2File(ByteWrite write, File f , boolean appendFlag){
		return byte2File(write.toBytes(), f , appendFlag);
	}
	/**
	 * Returns true only when encoding produced bytes and the write finished without a throwable;
	 * once the writer is opened it is closed in every case.
	 */
	public static boolean byte2File(byte[] msgs, File outf , boolean appendFlag){
		boolean rel = false;
		// The result is ignored here; the call only makes sure missing parent folders exist before
		// the writer opens the file.
		checkFile(outf);
		//开始読写
		ByteWriteAFile brwf = ByteWriteAFile.getInstance(outf, appendFlag);
		if(brwf != null){
			try {
				T sw = new T();
				sw.start();
				byte[] outmsgs = zipEncodeBytes(msgs);
				if(outmsgs != null){
					//写入
					brwf.writeFileBytes(outmsgs);
					sw.printAndRestart("***** Save MSC Format File " + outf + " Finish.... ");;
					rel = true;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			finally{
				if(brwf!=null){brwf.close();}
			}
		}
		return rel;
	}
	/**
	 * 检查文件是否存在, 不存在时创建其父文件夹
	 * @param f
	 * @return
	 */
	public static boolean checkFile(File f){
		// Returns true only if the file already exists. For a missing file it creates the parent
		// folders and still returns false, and null also gives false.
		boolean rel = false;
		if(f!=null){
			if(!f.exists()){
				//检查文件夹
				File parent = f.getParentFile();
				if(parent!=null && !parent.exists()){parent.mkdirs();}
			}else{rel = true;}
		}
		return rel;
	}
	/**
	 * 解码+解压
	 * @return
	 */
	public static byte[] decodeUnZipBytes(byte[] msgs){
		// The input is copied because RC4Decode works in place, which leaves the caller's array
		// unchanged.
		byte[] rel = new byte[msgs.length];
		System.arraycopy(msgs, 0, rel, 0, msgs.length);
		//解码
		Encrypt enc = new Encrypt();
		enc.setKey(MSCKey.mscKey);
		enc.RC4Decode(rel);
		//解壓
		rel = ZipUtils.ZUnCompress(rel);
		return rel;
	}
	
	public static byte[] file2bytes(ByteReadAFile brf){
		byte[] rel = null;
		if(brf!=null){
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] msgs = new byte[1024];
				int len = 0;
				// Reads 1024-byte chunks until readFileBytes returns a negative length; a
				// zero-length read adds nothing and the loop goes on.
				while ( len >= 0 ) {
					len = brf.readFileBytes(msgs);
					if(len < 0){break;}
					if(len > 0){
						baos.write(msgs, 0, len);
					}
					msgs = new byte[1024];
				}
				byte[] outmsgs = baos.toByteArray();
				T swb = new T();
				swb.start();
				outmsgs = decodeUnZipBytes(outmsgs);
				swb.printAndRestart("***** Load MSC Format File " + brf.getFile() + " Finish.... ");
				baos.close();
				rel = outmsgs;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return rel;
	}
	/**
	 * 读取文件并解码+解压
	 * @param inf
	 * @param appendFlag
	 */
	public static byte[] file2bytes(File inf , boolean appendFlag){
		byte[] rel = null;
		// A missing file gives null here, since checkFile returns true only for a file that
		// already exists.
		if(checkFile(inf)){
			//开始読写
			ByteReadAFile brf = ByteReadAFile.getInstance(inf, appendFlag);
			if(brf!=null){
				rel = file2bytes(brf);
				brf.close();
			}
		}
		return rel;
	}
	/**
	 * 压缩 + 加密
	 * @param msgs
	 * @return
	 */
	public static byte[] zipEncodeBytes(byte[] msgs){
		byte[] rel = null;
		// Copied so the caller's array is not touched; RC4Encode then changes the compressed array
		// in place.
		rel = new byte[msgs.length];
		System.arraycopy(msgs, 0, rel, 0, msgs.length);
		//進行压縮
		rel = ZipUtils.ZCompress(rel, Deflater.BEST_COMPRESSION);
		//進行加密
		Encrypt enc = new Encrypt();
		enc.setKey(MSCKey.mscKey);
		enc.RC4Encode(rel);
		return rel;
	}
}
