/*
 * Assembles an HTTP request incrementally from byte chunks and can also serialize one for sending.
 * feedBytes is the entry point: until the blank line ending the header arrives, chunks go to
 * parseIncoming, which cuts CRLF-terminated lines into headerBuilder. parseHeaderBlock then fills
 * Method, url, HttpVersion and the inherited header map, and the remaining bytes go to appendBody
 * until bodyLength is reached. All parse state lives in instance fields, so one instance serves
 * one request until clear is called.
 */
package com.lordator.common.net.http.server;

import com.lordator.utils.common.ByteUtils;

import java.util.Arrays;

public class HttpRequest extends RequestHeaders {
	
	public HttpRequest(){
	
	}
	
	public String HttpVersion=HTTP_VERSION;
	public String Method=METHOD_GET;
	public String url="";
	
	/**
	 * Bytes received but not yet consumed as complete header lines; a partial line waits here for
	 * the next chunk.
	 */
	private byte[] rawBuffer=null;
	private boolean headerComplete=false;
	private boolean bodyComplete=false;
	/**
	 * Expected body size, taken from Content-Length or, when that is absent or zero, from the
	 * bytes left after the header.
	 */
	private long bodyLength=0l;
	private byte[] body=null;
	/**
	 * Header lines exactly as received, each still ending in CRLF, so parseHeaderBlock can split
	 * them again.
	 */
	private StringBuffer headerBuilder=new StringBuffer();

	private boolean isBodyComplete() {
		return this.bodyComplete;
	}

	private synchronized void parseIncoming(byte[] data){
		if(data==null||data.length<=0)return;
		if(headerComplete)return;
		//读取成功 判定是否含有行头
		if(rawBuffer==null){
			rawBuffer=new byte[data.length];
			System.arraycopy(data, 0, rawBuffer, 0, data.length);
		}else{
			rawBuffer=ByteUtils.unitBytes(rawBuffer, data);
		}
		// Fewer than two bytes cannot hold a CRLF, so no line can be cut yet.
		if(rawBuffer.length<2)return;
		while ((rawBuffer!=null)&&(rawBuffer.length>=2)&&(!headerComplete)) {
			byte[]fetchRentLine=null;
			for(int i=0;i<rawBuffer.length;i++){
				if((rawBuffer.length-i)>=2){
					if((rawBuffer[i]==13)&&(rawBuffer[i+1]==10)){
						fetchRentLine=ByteUtils.getBytes(rawBuffer, 0, i+2);
						rawBuffer=ByteUtils.removeBytes(rawBuffer, 0,i+2);
						// The buffer has shrunk from the front, so the scan restarts at index 0
						// after the loop increment.
						i=-1;
						String lineChars=new String(fetchRentLine);
						if(!lineChars.isEmpty()){
							//检查是否是换行
							if(lineChars.equals(CRLF)){
								headerComplete=true;
								//开始解析header
								parseHeaderBlock();
								// A non-numeric value makes parseLong throw, and a negative one
								// throws explicitly; either exception leaves feedBytes.
								if(hasItem(HEADER_CONTENT_LENGTH)){
									bodyLength=Long.parseLong(getItem(HEADER_CONTENT_LENGTH));
									if(bodyLength<0){
										throw new NumberFormatException("Negative Content-Length: "+bodyLength);
									}
								}
								// Example: no Content-Length and 5 bytes after the blank line
								// gives bodyLength 5, so appendBody takes all 5 and marks the body
								// complete.
								if(bodyLength==0){
									bodyComplete=true;
									//没有Content-Length时，剩余数据整体作为body
								if(rawBuffer!=null&&rawBuffer.length>0){
									bodyLength=rawBuffer.length;
									bodyComplete=false;
									appendBody(rawBuffer);
									rawBuffer=null;
								 }
								return;
								}else{
									//开始处理body
									appendBody(rawBuffer);
									rawBuffer=null;
									return;
								}
							}else{
								headerBuilder.append(lineChars);
							}
						}
						if(rawBuffer==null){
							break;
						}
					}
				}
			}
			// One pass of the for loop has already consumed every complete line, so the while loop
			// never repeats.
			break;
		}
	}

	/**
	 * Caps what is kept at bodyLength and drops any excess. Example: bodyLength 10, body holding
	 * 6, chunk of 8 gives remaining 4, so 4 bytes are copied and the body is complete at 10.
	 */
	private void appendBody(byte[] bodyBytes){
		if(bodyBytes==null||bodyBytes.length==0)return;
		if(bodyComplete)return;
		if(this.bodyLength>0){
			long remaining=this.bodyLength-(body==null?0:body.length);
			if(remaining<=0){
				bodyComplete=true;
				return;
			}
			if(bodyBytes.length>remaining){
				bodyBytes=Arrays.copyOf(bodyBytes, (int)remaining);
			}
		}
		if(body==null){
			body=new byte[bodyBytes.length];
			System.arraycopy(bodyBytes, 0, body, 0,body.length);
		}else{
			body=ByteUtils.unitBytes(body, bodyBytes);
		}
		if(body.length==this.bodyLength){
			bodyComplete=true;
		}
	}
	
	/**
	 * The first line is split on single spaces into method, target and version; a missing part
	 * keeps its previous value. Other lines are split at the first colon with both sides trimmed,
	 * and lines without a colon are ignored.
	 */
	private void parseHeaderBlock(){
		String[] header=headerBuilder.toString().split(CRLF);
		//首行
		String[] rent = header[0].trim().split(" ");
		if(rent.length>0&&rent[0].length()>0){
			Method=rent[0];
		}
		if(rent.length>1){
			url=rent[1];
		}
		if(rent.length>2){
			HttpVersion=rent[2];
		}
		for(int i=1;i<header.length;i++){
			String lineContent=header[i];
			if(lineContent.length()>0){
				int commaIndex=lineContent.indexOf(":");
				if(commaIndex>=0){
					String key=lineContent.substring(0, commaIndex).trim();
					String val=lineContent.substring(commaIndex+1).trim();
					this.putItem(key, val);
				}
			}
		}
		
	}
	private boolean isHeaderComplete() {		
		return this.headerComplete;
	}

	/**
	 * Returns true only once the full request has arrived. When the header completes but the body
	 * does not, it returns false, and later calls go straight to appendBody.
	 */
	public synchronized boolean feedBytes(byte[] data){
		if(data==null||data.length<=0)return false;
		
		//读取头部
		if(!isHeaderComplete()){
			parseIncoming(data);
			if(!isHeaderComplete()||!isBodyComplete()){
				return false;
			}
		}
		//正在读取body处理
		if(!isBodyComplete()){
			appendBody(data);
			if(isBodyComplete())return true;
		}
		return isBodyComplete();
	}
	@Override
	public void clear() {
		super.clear();
		this.bodyComplete =false;
		this.headerComplete=false;
		this.body=null;
		this.rawBuffer=null;
		this.bodyLength =0;
		this.headerBuilder=new StringBuffer();
		this.url="";
	}


	/**
	 * Keeps the given array itself and switches the request to a form-encoded POST with a matching
	 * Content-Length; a null or empty array changes nothing.
	 */
	public void setBody(byte[] data){
		if(data==null||data.length<=0)return ;
		this.body=data;
		this.setContentLength(data.length);
		this.setContentType(CONTENT_TYPE_FORM_URLENCODED);
		this.Method= METHOD_POST;
	}

	@Override
	public byte[] toBytes(){
		this.setDefaultAccept();
		this.setDefaultLanguage();
		this.setDefaultAcceptEncoding();
		this.setDefaultCookie();
		this.setDefaultUserAgent();
		this.setKeepAlive(true);
		StringBuffer txtbuffer=new StringBuffer();
		txtbuffer.append(Method);
		txtbuffer.append(" ").append(url).append(" ");
		txtbuffer.append(HttpVersion).append(CRLF);
		txtbuffer.append(super.toString());
		return ByteUtils.unitBytes(txtbuffer.toString().getBytes(), this.body);
	}
		
	@Override
	public String toString() {
		return this.headerBuilder.toString();
	}

	/**
	 * Returns a copy, or an empty array when there is no body.
	 */
	public byte[] getBody(){
		byte[] backBody;
		if(body!=null&&body.length>0){
			backBody=new byte[body.length];
			System.arraycopy(body, 0, backBody, 0, body.length);
		}else{
			backBody=new byte[0];
		}
		return backBody;
	}
}
