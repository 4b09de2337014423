/*
 * Writes incoming segments into many files under one cache directory. It keeps one open
 * RandomFileWriter per relative path in handles, so later segments for the same path reuse it.
 * write refuses any path whose canonical form falls outside the cache directory, then writes the
 * data at the segment's block offset. closeAll closes every handle and empties the map. Both
 * public methods are synchronized, so a write and a close never run at the same time.
 */
package com.lordator.file.client.tools;

import com.lordator.file.segment.ChunkIndex;
import com.lordator.file.segment.RandomFileWriter;
import com.lordator.file.segment.SegmentInfo;
import com.lordator.utils.system.L;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class MultiFileWriter extends ChunkIndex{
	
	class FileEntryMap extends HashMap<String,RandomFileWriter> {		
		private static final long serialVersionUID = 1L;
	}
	
	public String cacheDir = "" ;
	public FileEntryMap handles = new FileEntryMap() ; 

	public MultiFileWriter(String cacheDir) {
		this.cacheDir = cacheDir ;
	}
	
	private RandomFileWriter openFile(String filename) {
		RandomFileWriter raf = handles.get(filename) ;
		if ( raf == null ) {
			StringBuffer sb = new StringBuffer() ;
			sb.append(cacheDir).append(File.separator).append(filename) ;
			File file = new File(sb.toString()) ;
			// A rejected path such as ../other.txt is never cached, so each call for it repeats
			// the check and fails again.
			if ( !isInsideCacheDir(file) ) {
				return null ;
			}
			raf = new RandomFileWriter() ;			
			// The handle is stored before open runs, so it stays in the map and is reused even if
			// open fails.
			handles.put(filename, raf) ;
			raf.open(file) ;
			L.info("====："+"打开文件="+file.getAbsolutePath());
		}
		return raf ;		
	}
	
	private boolean isInsideCacheDir(File file) {
		try {
			// getCanonicalPath resolves .. segments, so a path that climbs out of the cache
			// directory no longer starts with the base.
			String base = new File(cacheDir + File.separator).getCanonicalPath() ;
			// The trailing separator makes /cache match /cache/x but not /cache2/x.
			if ( !base.endsWith(File.separator) ) {
				base = base + File.separator ;
			}
			return file.getCanonicalPath().startsWith(base) ;
		} catch (IOException e) {
			return false ;
		}
	}
	
	public synchronized boolean write(SegmentInfo segment) {
		int blockIndex = segment.off;
		int blockSize = segment.size;
		RandomFileWriter raf = openFile(segment.path) ;
		if ( raf == null ) {
			return false ;
		}
		L.info("====："+"写入文件="+segment.path);
		// The offset is off times size, computed as a long; e.g. off 3 with size 65536 writes at
		// byte 196608.
		return raf.writeAt((long) blockIndex * blockSize , segment.data)  ;
		
	}
	
	public synchronized void closeAll() {
		for(RandomFileWriter raf : handles.values()) {
			raf.close() ;			
		}
		handles.clear() ;
	}
	
}
