/*
 * Builds a snapshot of a file or directory tree: its files, each file's path relative to the root,
 * their total size and a check value. open is the only way to make an instance. For a directory it
 * takes the list from FileUtils2.listAllFiles; for a plain file it uses that file alone.
 * pathTails[i] always describes files[i].
 */
package com.lordator.file.client.tools;

import com.lordator.file.segment.FileUtils2;
import com.lordator.utils.system.L;

import java.io.File;

public class DirReadInfo {

	public String pathHead = "" ; 
	/**
	 * This holds the sum of all file lengths plus the hash of the root's name, so two trees with
	 * equal total size and the same root name get the same value.
	 */
	public long checkCode = 0  ;  
	public String[] pathTails = new String[0] ; 
	public File[] files = new File[0] ;  
	public long sumBytes = 0 ;
	
	private DirReadInfo() {}
	
	public static DirReadInfo open(File rootDir) {
		L.info("====:"+ "DirReader.init");
		// A null root yields null, not an empty instance.
		if ( rootDir == null ) {
			return null; 
		}
		L.info("    :"+ "file = "+rootDir);
		
		DirReadInfo reader = new DirReadInfo() ;
		
		File[] files = null ; 
		// A plain file is its own root, so its tail is the empty string.
		if ( rootDir.isFile() ) {
			files = new File[1] ;
			files[0] = rootDir ; 			
		}else {
			files = FileUtils2.listAllFiles(rootDir) ;
		}
		
		String[] tails = new String[files.length] ;
		long checkCode = 0 ; 
		long sumBytes = 0 ; 
		for(int i=0;i < files.length ;i++) {
			// This strips the absolute root path prefix from each absolute path.
			String absPath = files[i].getAbsolutePath() ;
			String rootAbs = rootDir.getAbsolutePath() ;
			// For root /data/in and file /data/in/a/b.txt the tail is /a/b.txt, leading separator
			// kept; a path outside the root is kept whole.
			tails[i] = absPath.startsWith(rootAbs) ? absPath.substring(rootAbs.length()) : absPath ;
			checkCode += files[i].length() ; 
			sumBytes += files[i].length() ;
		}
		
		reader.pathTails = tails ; 
		reader.pathHead = rootDir.getAbsolutePath() ; 
		reader.checkCode = checkCode + rootDir.getName().hashCode()  ;
		reader.sumBytes =  sumBytes;
		L.info("    :"+ "sumBytes "+sumBytes);
		reader.files = files ;
		return reader ;
	}
	
	@Override
	public String toString() {
		
		StringBuffer sb = new StringBuffer() ;
		sb.append("<DirReadInfo:") ;
		sb.append("chkCode=").append(this.checkCode).append(",") ;
		sb.append("sumBytes=").append(this.sumBytes).append(",") ;
		sb.append("fcount=").append(files==null?-1 : files.length).append(",") ;
		sb.append("path=").append(this.pathHead).append(">") ;
		
		return sb.toString() ;
	}
	
	
}
