/*
 * Reads a file in fixed-size blocks by index through one read-only RandomAccessFile. open must run
 * before readBlock or close, because it stores the block size and creates the handle. open returns
 * the block count or a negative code. readBlock seeks to index times block size and returns at
 * most one block, which is shorter at the end of the file.
 */
package com.lordator.file.client.tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public class BlockFileReader {
	public  RandomAccessFile raf =  null ;
	private int blockSize  ;
	// negative values are error codes
	private int blockCount = -99557 ; 
	
	public int open(File file,int blockSize) {
		this.blockSize = blockSize ;
		if ( file.exists() == false ) {
			return -99558 ; 
		}
		
		try {
			raf = new RandomAccessFile(file,"r") ;
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			blockCount = -99559 ;
			return blockCount ;
		}
		
		// This is a ceiling division: a 10-byte file with block size 4 gives (10-1+4)/4 = 3
		// blocks, and an empty file gives (0-1+4)/4 = 0.
		blockCount = (int) ((file.length() - 1 + blockSize) / blockSize) ; 
		return blockCount ;		
	}
	public boolean close() {
		try {
			raf.close() ;
		} catch (Exception e) {
			return false ; 
		}
		return true  ;
	}
	
	public byte[] readBlock(int index )	{
		
		
		// A long product, so offsets past 2 GB do not overflow.
		long start = (long) blockSize * index ;
		byte[] buffer =null;
		try {
			raf.seek(start ) ;
			
			buffer = new byte[blockSize] ;
			int readSize = raf.read(buffer) ;
			// read returns -1 at or past the end of the file, so an index beyond the last block
			// yields an empty array.
			if ( readSize < 0 ) {
				return new byte[0] ;
			}
			// The last, partial block is trimmed to the bytes read; e.g. block 2 of the 10-byte
			// file above holds 2 bytes.
			if ( readSize < buffer.length ) {
				byte[] temp = new byte[readSize] ; 
				System.arraycopy(buffer, 0, temp, 0, temp.length) ;
				buffer = temp ;
			}
		}catch(Exception e) {
			e.printStackTrace(System.out);
			return new byte[0] ; 
		}
		
		
		return buffer ;
	}
	
	public int getBlockCount() {
		return blockCount ;
	}
}
