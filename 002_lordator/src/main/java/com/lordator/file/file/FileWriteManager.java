/*
 * Routes chunks of received file data to FileWriter instances under one base file or directory,
 * creating a writer per path on first use and closing it once it reports the file complete.
 * writeFileData resolves and confines the target path, reuses or creates the writer in the shared
 * map, writes at the given offset and drops finished writers. closeAll closes every open writer
 * and discards the map, which ends the manager's use.
 */
package com.lordator.file.file;

import com.lordator.utils.system.L;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

// 按文件路径缓存 FileWriter

public final class FileWriteManager {
	/**
	 * Keys are absolute paths as given, so two paths differing only in letter case get separate
	 * writers; the base-file entry is keyed by the empty string.
	 */
	private Map<String, FileWriter> writers = null;
	private File baseFile = null;
	
	protected FileWriteManager(File baseFile,boolean isAppend,long baseFileLength) {
		super();
		this.writers = new LinkedHashMap<String, FileWriter>();
		this.baseFile = baseFile;
		
		// A base writer is preloaded only for a positive length; openForAppend passes -1, so none
		// is created there.
		if(baseFileLength > 0){
			FileWriter  fileWriter = FileWriter.createFileWriter(baseFile);
			fileWriter.setFileLength(baseFileLength);
			this.writers.put("", fileWriter);
		}
	}
	
	public static FileWriteManager openForAppend(File baseDir){
		FileWriteManager rt = null;
		
		try{
			rt = new FileWriteManager(baseDir, true ,-1);
		}
		catch(Exception ex){
			// Construction failures are printed and returned to the caller as null.
			ex.printStackTrace();
		}
		
		return rt;
	}
	
	public static FileWriteManager openWithLength(File baseDir,long baseDirFileLength){
		FileWriteManager rt = null;
		
		try{
			rt = new FileWriteManager(baseDir, false ,baseDirFileLength);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		return rt;
	}
	
	
	/**
	 * 关闭所有的writer，释放资源
	 */
	public  synchronized void closeAll(){
		// Each writer is closed before its entry is removed; the map is then nulled, so no other
		// method may be called afterwards.
		Iterator<FileWriter> it = writers.values().iterator();
		
		while( it.hasNext() ){
			FileWriter f = it.next();
			
			if( f  != null ){
				f.close();
			}
			
			it.remove();
		}
		writers.clear();
		writers = null;

	}
	
	/**
	 * 写文件数据
	 * @param isInsideDirFile :表示是目录文件。如果是false,直接把文件写到当前的目录baseFile下面，如果是true,需要把文件写到 目录baseFile下，有一个名字为baseDir的目录的文件里面
	 * @param baseDir : 基础目录名字
	 * @param file　：　当前文件名字
	 * @param data：　当前要写的数据
	 * @param fileLength:当前文件的总长度
	 * @param offset:当前的写入偏移
	 * @return 写成功返回true,失败返回false;
	 */
	public boolean writeFileData(String baseDir, String file,
			byte[] data, long  fileLength, boolean isInsideDirFile,long offset) {
		boolean rt = false;

		// Null or empty data and a null or blank name give false; the name is required even though
		// the base-file branch ignores it.
		if( data == null ){
			return false;
		}
		else if( data.length <= 0 ){
			return false;
		}
		else if( file == null || file.trim().equals("") ){
			return false;
		}
		else{
			File targetFile 		= null;
			String filename 		= null;
			FileWriter fileWriter 	= null;
			
			if( isInsideDirFile ){
				// With base /data/in, baseDir a and file b.txt the target is /data/in/a/b.txt;
				// both the directory and the file are checked, so a .. segment can't reach outside
				// the base, and directories are made only after both checks pass.
				String dirFileName = baseFile.getAbsolutePath()+File.separatorChar+baseDir;
				File relativeDir = new File(dirFileName);
				if( !isWithinBaseFile(relativeDir) ){
					return false;
				}
				filename = dirFileName+File.separatorChar+file;
				targetFile = new File(filename);
				if( !isWithinBaseFile(targetFile) ){
					return false;
				}
				if( !relativeDir.exists() ){
					relativeDir.mkdirs();
				}
			}
			else{
				targetFile = baseFile;
				filename = targetFile.getAbsolutePath();
			}

			// Lookup must use the same key as put and remove, or a second writer would be
			// opened for the same file.
			fileWriter = this.writers.get(filename);
			
			if( fileWriter == null ){
				fileWriter = FileWriter.createFileWriter(targetFile);
				if( fileWriter == null ){
					return false;
				}
				// Only the length given with a path's first chunk reaches the writer; lengths sent
				// with later chunks for that path are ignored.
				fileWriter.setFileLength(fileLength);
				
				L.info("new file = "+filename+", length = "+fileLength);
				
				this.writers.put(filename, fileWriter);
			}
			
			int realwriteLen = 0;
			realwriteLen =fileWriter.write(offset, data);
			
			// A finished writer leaves the map, so a later chunk for the same path opens a fresh
			// writer.
			if( fileWriter.isWriteFinish() ){
				fileWriter.close();
				writers.remove(filename);
				
				L.info("finish file = "+filename);

			}

			rt = realwriteLen > 0 ;
		}
		
		return rt;
	}
	
	private boolean isWithinBaseFile(File target) {
		try {
			String base = baseFile.getCanonicalPath();
			String path = target.getCanonicalPath();
			if( path.equals(base) ){
				return true;
			}
			// The trailing separator keeps /data/in2 from counting as inside /data/in; the base
			// path itself counts as inside, and a path that can't be resolved counts as outside.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.startsWith(prefix);
		}
		catch(IOException ex){
			return false;
		}
	}
}
