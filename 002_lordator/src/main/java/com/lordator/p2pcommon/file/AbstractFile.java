/*
 * Reads and writes versioned binary files through subclass hooks. load decodes the file with
 * FileUtils, checks a leading header string and a version int, then passes the rest of the
 * ByteRead stream to the subclass's load(ByteRead). save writes the header and supportedVer, runs
 * the subclass's save(ByteWrite), then encodes the bytes to disk. setFile must be called first, or
 * both methods return the missing-file code. Every outcome is an int, with 0 for success and
 * negative constants for failures.
 */
package com.lordator.p2pcommon.file;

import com.java.system.SystemBootstrap;
import com.lordator.utils.file.FileUtils;

import java.io.File;

public abstract class AbstractFile implements IFile {
	public static final String FHEAD = "Lyh Format File .... ";
	// 校验方式
	public static final String OLD_FHEAD = "MSC Format File .... ";
	public int curVer = 0;
	private int supportedVer = 0;
	protected String decodeKey = FileUtils.DEFAULT_DECODE_KEY;
	private File file = null;

	/**
	 * curVer is still 0 when this runs, so a new object starts at the version it supports; load
	 * later replaces it with the file's own version.
	 */
	protected AbstractFile(int supportedVer){
		this.supportedVer = supportedVer;
		if(this.curVer == 0){
			this.curVer = supportedVer;
		}
	}

	@Override
	public void clear(){
		curVer = 0;
		supportedVer = 0;
	}

	@Override
	public boolean delete(){
		FileUtils.deleteFile(file);
		return true;
	}

	public File getFile(){
		return file;
	}

	@Override
	public final int load(){
		SystemBootstrap.ensureReady();
		int reasult;
		if(null == file || !file.exists()){
			// file missing
			reasult = -2147483647;
		}else{
			byte[] bytes = FileUtils.file2bytes(file, decodeKey, true);
			if(null == bytes || bytes.length <= 0){
				// nothing could be read
				reasult = -2147483646;
			}else{
				ByteRead byteRead = new ByteRead(bytes);
				try{
					String fhead = byteRead.readString();
					if(null == fhead){
						// unknown file header
						return -2147483645;
					}
					// Either header is accepted, but save always writes FHEAD, so a file with the
					// old header gets FHEAD on its next save.
					if(fhead.equals(OLD_FHEAD) || fhead.equals(FHEAD)){
						curVer = byteRead.readInt();
						if(supportedVer < curVer){
							// file written by a newer version
							return -2147483644;
						}
						reasult = load(byteRead);
						if(0 == reasult){
							// Example: a version 1 file loaded by a class supporting 2 is read,
							// passed to updataVer(1, 2), then rewritten at version 2, but only
							// after the subclass load returned 0.
							if(curVer != supportedVer){
								updataVer(curVer, supportedVer);
								save();
							}
						}
					}else{
						reasult = -2147483645;
					}
				}catch(Throwable e){
					reasult = -2147483646;
					e.printStackTrace();
				}finally{
					if(null != byteRead){
						byteRead.close();
					}
				}
			}
		}
		return reasult;
	}

	protected abstract int load(ByteRead byteRead) throws Throwable;

	@Override
	public final int save(){
		SystemBootstrap.ensureReady();
		int reasult;
		if(null == file){
			reasult = -2147483647;
		}else if(supportedVer < curVer){
			return -2147483644;
		}else{
			ByteWrite byteWrite = new ByteWrite();
			try{
				byteWrite.writeString(FHEAD);
				byteWrite.writeInt(supportedVer);
				reasult = save(byteWrite);
				if(reasult == 0){
					// a failed write reports an error
					boolean writeSuccess = FileUtils.byte2File(byteWrite.toBytes(), file, decodeKey, true);
					if(writeSuccess){
						reasult = 0;
					}else{
						reasult = -2147483646;
					}
				}
			}catch(Throwable e){
				reasult = -2147483646;
				e.printStackTrace();
			}finally{
				if(null != byteWrite){
					byteWrite.close();
					byteWrite = null;
				}
			}
		}
		return reasult;
	}

	protected abstract int save(ByteWrite byteWrite) throws Throwable;

	public void setFile(File file){
		this.file = file;
	}

	public void setFile(String filePath){
		this.file = new File(filePath);
	}

	protected abstract void updataVer(int oldVer, int newVer) throws Throwable;
}
