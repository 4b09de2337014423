/*
 * Saves and loads a task's file type and file name in the per-task record file: a long task id, an
 * int file type, an int name length and the name bytes. load returns a header only when the file
 * reads fully and the stored id matches the one asked for, so a record holding another id is
 * rejected. write replaces any existing file at that path before writing.
 */
package com.lordator.file.client.tools;

import com.lordator.utils.system.L;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileHeader {
	
	public long taskId = 0 ;
	public int fileType = -1 ;
	
	public String fileName = ""  ;
	
	public static FileHeader load(long taskId) {
		File file = fileFor(taskId) ;
		if ( file == null ) { return null ; }
		FileHeader fh = new FileHeader() ;
		boolean val = read(fh,file) ;
		// A read failure and an id mismatch both give null; e.g. asking for task 7 when the file
		// starts with id 8 returns null.
		if ( val && fh.taskId == taskId ) {
			
		}else {
			fh = null ;
		}
		return fh ;
	}
	public static File fileFor(long taskId) {
		String projDir = System.getProperty("config.path") ;
		// Without the property the working directory is used; the record folder is created even
		// when the caller only reads.
		if ( projDir == null ) { projDir= "." ; }
		projDir = new File(projDir).getAbsolutePath() ;
		String recordDir = projDir +File.separator + "record" ;		
		File recDirFile = new File(recordDir) ;
		
		if ( recDirFile.exists() == false ) 
			recDirFile.mkdirs() ;
		
		String filename = recordDir + File.separator + taskId + ".msc_down" ;
		File file = new File(filename) ;
		return file ;
	}
	
	public static boolean read(FileHeader fh ,File file ) {
		// Fields are filled in place, so after a failure some of them may already be overwritten.
		if ( file == null || file.exists() == false ) { return false  ; }
		boolean returnVal = false ;
		RandomAccessFile raf = null ;
		try {			
			raf = new RandomAccessFile(file,"r") ;
			raf.seek(0) ;			
			fh.taskId = raf.readLong() ;
			long offset = 0 + 8 ; 			
			raf.seek(offset) ;
			fh.fileType = raf.readInt() ;
			
			offset += 4 ; 			
			raf.seek(offset) ;
			int nameSize = raf.readInt() ;
			
			offset += 4 ; 			
			raf.seek(offset) ;
			byte[] nameBytes = new byte[nameSize] ;
			raf.read(nameBytes) ;
			// The name is decoded with the platform default charset, matching getBytes in write
			// only under the same default.
			fh.fileName = new String(nameBytes) ;
			offset += nameSize ;
			returnVal = true ; 
		}catch(Exception e) {
			e.printStackTrace() ;
		}finally {
			if ( raf != null ) {
				try {
					raf.close() ;
				} catch (IOException e) {
				}
			}
		}
		
		return returnVal ; 
	}
	
	public static boolean write(FileHeader fh,File file) {
		if ( file == null || fh == null ) { return false ; }
		// The path is the one DownloadRecord.recordFile builds, so writing a header removes any
		// download record stored for the same task id.
		if ( file.exists() ) { file.delete() ; }
		
		byte[] nameBytes = fh.fileName.getBytes() ;
		L.info("  保存当前文件已接受的文件名   "+ fh.fileName);
		boolean returnVal = true ;
		RandomAccessFile raf = null ;
		try {
			raf = new RandomAccessFile(file,"rw") ;
			
			raf.seek(0) ;
			raf.writeLong(fh.taskId) ;
			
			long offset = 0 + 8 ; 			
			raf.seek(offset) ;
			raf.writeInt(fh.fileType);
			
			offset += 4 ; 			
			raf.seek(offset) ;
			raf.writeInt(nameBytes.length) ;
			
			offset += 4 ; 			
			raf.seek(offset) ;
			raf.write(nameBytes) ;		
			offset += nameBytes.length ;
			
			raf.close() ;			
		}catch(Exception e) {
			e.printStackTrace() ;
			returnVal = false ; 
		}finally {
			if ( raf != null ) {
				try {
					raf.close() ;
				} catch (IOException e) {
					
				}
			}
		}
		return returnVal ; 
	}
	
	public boolean persist() {
		return FileHeader.write(this, FileHeader.fileFor(this.taskId)) ;
	}
}
