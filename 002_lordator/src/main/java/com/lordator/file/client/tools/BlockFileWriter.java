/*
 * Writes byte arrays into a file at block-aligned offsets through a read-write RandomAccessFile.
 * open stores the file and block size and creates the handle. writeBlock and reopen return false
 * while the handle is null, which is the state before open and after close. reopen closes and
 * reopens the same file in the same mode.
 */
package com.lordator.file.client.tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public class BlockFileWriter {
	public RandomAccessFile raf = null ; 
	private File file =null ;
	private int blockSize ;
	
	public boolean close() {
		boolean success = false ;
		if ( raf != null ) {
			try {
				raf.close() ;
				success = true  ;
			} catch (Exception e) {				
				e.printStackTrace();
				success = false ;
			}
			// The handle is cleared even when close throws, so later writeBlock and reopen calls
			// return false.
			raf = null ; 
		}	
		return success ;
	}
	
	public boolean writeBlock(int index,byte[] data ) {
		boolean success = false ;
		if ( raf == null ) {return success ; }
		try {
			// The offset is computed as a long so it stays correct beyond 2 GB.
			long start = (long) blockSize * index ;
			raf.seek(start ) ;
			// The whole array is written, so data longer than blockSize runs into the next block's
			// bytes.
			raf.write(data) ;
		}catch(Exception e) {
			e.printStackTrace();
			return success ;
		}
		// This is reached only when the write above completed.
		success = true  ;
		return success ;
	}
	
	public boolean open(File file,int blockSize) {
		this.file = file ;
		this.blockSize = blockSize ;
		boolean success = true  ;
		try {
			// Mode "rw" creates a missing file and keeps existing content, so blocks that are
			// never written keep their old bytes.
			raf = new RandomAccessFile(file,"rw") ;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			success = false ;
		}
		return success ;
	}
	
	public boolean reopen() {
		if ( raf == null ) { return false ; }
		boolean success = true ; 
		try {
			raf.close() ;
			raf = new RandomAccessFile(file,"rw") ;
		}catch(Exception e ) {
			e.printStackTrace();
			success = false ; 
		}
		return success ;   
	}
}
