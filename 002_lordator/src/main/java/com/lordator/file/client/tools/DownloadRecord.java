/*
 * Keeps, for one download task, a table of block ranges and stores it in a binary file under the
 * record folder. The file holds a long task id, an int block size, an int name length, the name
 * bytes, an int range count, then start and end ints for each range. load and writeRecord use this
 * layout in the same order, so a change to one must be matched in the other. FileHeader uses the
 * same per-task path but stores a file type at the offset where this class stores the block size.
 */
package com.lordator.file.client.tools;

import com.lordator.file.segment.IntRangeSet;
import com.lordator.utils.system.L;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DownloadRecord {
	public String fileName = "" ; 
	
	public long taskId = 0 ;
	private File file = null ;
	public IntRangeSet blockTable = null ;
	
	public int blockSize = 0 ;
	
	private DownloadRecord() {
		
	}

	public DownloadRecord(long taskId , IntRangeSet blockTable) {
		this.taskId = taskId ;
		this.blockTable = blockTable ;
	}
	
	public static DownloadRecord load(File file) {
		// A missing file yields null. A file that fails partway still yields an instance holding
		// the fields read before the failure.
		if ( file == null || file.exists() == false ) { return null ; }
		
		DownloadRecord instance = new DownloadRecord() ;
		instance.file = file ;
		
		// The table is created before any reading, so a failed parse leaves an empty table rather
		// than null.
		instance.blockTable = new IntRangeSet() ;		
		RandomAccessFile raf = null ;
		
		try {
			
			raf = new RandomAccessFile(file,"r") ;
			raf.seek(0) ;
			
			instance.taskId = raf.readLong() ;
			long offset = 0 + 8 ; 			
			raf.seek(offset) ;
			instance.blockSize = raf.readInt() ;
			
			offset += 4 ; 			
			raf.seek(offset) ;
			int nameSize = raf.readInt() ;
			
			offset += 4 ; 			
			raf.seek(offset) ;
			byte[] nameBytes = new byte[nameSize] ;
			raf.read(nameBytes) ;
			// The name is decoded with the platform default charset, matching getBytes in
			// writeRecord only when both run under the same default.
			instance.fileName = new String(nameBytes) ;
			
			int size = raf.readInt() ;
			offset += nameSize ;
			offset += 4 ;
			
			// row 0 holds range starts, row 1 range ends
			Integer[][] startEnds = new Integer[2][size] ;
			for(int i=0;i < size ;i++) {
				startEnds[0][i] = raf.readInt() ;
				offset += 4 ;
				startEnds[1][i] = raf.readInt() ;
				offset += 4 ;
			}
			instance.blockTable.addRanges(startEnds) ;
			
			// The second close in finally has no effect once the file is closed here.
			raf.close() ;
			
			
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
		
		return instance ;
	}
	
	/**
	 * The path is <config.path or .>/record/<taskId>.msc_down made absolute, and the record folder
	 * is created if absent; e.g. task 42 with no property gives ./record/42.msc_down.
	 */
	public static File recordFile(long taskId) {		
		String projDir = System.getProperty("config.path") ;
		
		L.info("   文件校验  projDir：："+projDir);
		if ( projDir == null ) { projDir= "." ; }
		projDir = new File(projDir).getAbsolutePath() ;
		String recordDir = projDir +File.separator + "record" ;
		L.info("   文件校验  recordDir：："+recordDir);
		File recDirFile = new File(recordDir) ;
		
		if ( recDirFile.exists() == false ) {
			recDirFile.mkdirs() ;
		}
		
		String filename = recordDir + File.separator + taskId + ".msc_down" ;
		L.info("   文件校验  filename：："+filename);
		File file = new File(filename) ;
		return file ;
	}
	
	public boolean saveRecord() {
		return writeRecord(this,recordFile(this.taskId)) ;
	}
	
	public static boolean writeRecord(DownloadRecord rec,File file) {
		if ( file == null || rec == null ) { return false ; }
		// Deleting first means a shorter new record leaves no stale bytes from an older, longer
		// one.
		if ( file.exists() ) { file.delete() ; }
		
		Integer[][] startEnds = rec.blockTable.toArrays() ;
		byte[] nameBytes = rec.fileName.getBytes() ;
		L.info("  保存当前文件已接受的文件名   "+ rec.fileName);
		boolean returnVal = true ;
		RandomAccessFile raf = null ;
		try {
			raf = new RandomAccessFile(file,"rw") ;
			
			raf.seek(0) ;
			raf.writeLong(rec.taskId) ;
			
			long offset = 0 + 8 ; 			
			raf.seek(offset) ;
			raf.writeInt(rec.blockSize);
			
			offset += 4 ; 			
			raf.seek(offset) ;
			raf.writeInt(nameBytes.length) ;
			
			offset += 4 ; 			
			raf.seek(offset) ;
			raf.write(nameBytes) ;
			
			offset += nameBytes.length ; 
			
			// The range count comes before the pairs; load reads it back as size.
			raf.writeInt(rec.blockTable.toArrays()[0].length) ;
			offset += nameBytes.length ;
			
			// Each range is written start first, then end, the order load reads them in.
			for(int i=0;i < startEnds[0].length ;i++) {
				raf.writeInt(startEnds[0][i]) ;				
				offset += 4 ;
				
				raf.writeInt(startEnds[1][i]) ;
				offset += 4 ;
			}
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
	
	/**
	 * The on-disk record is removed from file when set (load sets it), otherwise from
	 * recordFile(taskId).
	 */
	public void delete() {
		// The in-memory table is emptied as well as the file removed.
		blockTable.clear() ;
		File target = file != null ? file : recordFile(taskId) ;
		target.delete() ;
	}
}
