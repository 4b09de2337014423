/*
 * Holds a succeeded byte count and a total byte count, which toString prints as succ/all; no code
 * here changes them.
 */
package com.lordator.file.client.tools;

public class Speeder {

	public long succBytes = 0 ; 
	public long allBytes = 0 ;
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer() ;
		sb.append("<DirSendInfo:") ; 
		
		sb.append("succ/all=").append(succBytes).append("/").append(allBytes) ;		
		sb.append(">") ;
		return sb.toString() ;
	}
}
