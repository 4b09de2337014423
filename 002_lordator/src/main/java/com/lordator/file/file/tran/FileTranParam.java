/*
 * Carries the settings of one file transfer: the local file or directory, its name and length, the
 * start offset and the block sizing, on top of the port and session held by NetTranParam. Most
 * factories call setTranFile, which fills the name and length from the local file, and then set
 * the port, session, length or seek as their case needs. A factory whose preconditions fail
 * returns null instead of a parameter.
 */
package com.lordator.file.file.tran;

import com.lordator.file.file.DirFReader;
import com.lordator.p2pcommon.net.net.NetPort;
import com.lordator.p2pcommon.net.net.NetTranParam;

import java.io.File;

//文件传输的 参数
public class FileTranParam extends NetTranParam {
	//普通传输
	public static final int EVENT_TYPE_P2P_TRAN			=1;//P2P传输
	public static final int EVENT_TYPE_LEAVEL_TRAN		=2;//离开房间消息
	public static final int EVENT_TYPE_TEMPGROUP_TRAN	=3;//自定义组消息
	public static final int EVENT_TYPE_UNKNOW_TRAN		=0;//未知的特殊传输类型
	
	/**
	 * Holds one of the EVENT_TYPE_ constants; every factory leaves it at EVENT_TYPE_UNKNOW_TRAN.
	 */
	public int EventType = EVENT_TYPE_UNKNOW_TRAN;
	
	private File file		 	= null;
	private String fileName	 	= null;
	private boolean tranDir 	= false;
	/**
	 * Total bytes of the file or directory; -1 marks a download whose local file doesn't exist
	 * yet, and a disposed parameter.
	 */
	private long fileLength 	= 0;
	private boolean needTranContinue = false; //是否需要文件续传
	private int fileBlockCount		 = 50; //连续的块的数目
	private int fileDataSize		 = 1024; //每块文件的大小
	
	/**
	 * Byte offset where sending or receiving starts; 0 means from the beginning.
	 */
	private long seek = 0;//传输的开始偏移 
	
	/**
	 * Repeats the field defaults, so every factory starts from 50 blocks of 1024 bytes.
	 */
	private FileTranParam(){
		super();
		file = null;//要传送的 文件
		tranDir = false;//是否需要传送目录
		fileLength = 0;
		
		needTranContinue = false;
		
		fileBlockCount = 50;
		fileDataSize   = 1024;
	}
	
	public static FileTranParam createDefaultTranParam(){
		return new FileTranParam();
	}

	public static FileTranParam createDefaultTranParam(File file, String fileName,
			Long fileLength,Long sessionID) {
		FileTranParam param = new FileTranParam();
		
		param.setTranFile(file);
		param.setFileName(fileName);
		// Overrides the length taken from the local file; fileLength is unboxed here, so it must
		// not be null.
		param.setLength(fileLength);
		param.setSessionID(sessionID);
		
		return param;
	} 
	
	/***
	 * 创建上传参数
	 * @param file：文件或者目录
	 * @return 上传参数
	 */
	public static FileTranParam createUploadTranParam(File file){
		FileTranParam param = null;
		
		if( file == null || !file.exists() ){
			// Null when the file is null or absent, so callers must check the result.
			return param;
		}
		
		param = new FileTranParam();
		param.setTranFile(file);
		
		return param;
	}
	
	/***
	 * 创建下载参数
	 * @param file：保存下载文件的信息
	 * @param sessionID：服务器端的信息
	 * @return 下载参数
	 */
	public static FileTranParam createDownloadTranParam(File file,long sessionID){
		FileTranParam param = null;
		
		if( file == null  ){
			return param;
		}
		
		param = new FileTranParam();
		// Set before setTranFile, so -1 survives only when the local file doesn't exist; an
		// existing partial file overwrites it with its current length.
		param.setLength(-1);
		param.setTranFile(file);
		param.setSessionID(sessionID);
		
		return param; 
	}
	
	/***
	 * 创建接收参数
	 * @param recvfile：接收文件的名字
	 * @param fileNetPort：文件接收端口
	 * @param fileLength：要接收文件的长度
	 * @param seek : 接收偏移
	 * @return 接收参数
	 */
	public static FileTranParam createRecvFileTranParam(File recvfile,NetPort fileNetPort,long fileLength,long  seek){
		FileTranParam param = null;
		if( recvfile == null || fileNetPort == null || fileNetPort.isClosed() ){
			return param;
		}
		
		param = new FileTranParam();
		param.setTranFile(recvfile);
		// Same name setTranFile already took from recvfile.
		param.setFileName(recvfile.getName());
		param.setNetPort(fileNetPort);
		// Replaces the local file's length with the expected length, so a partly received file
		// still reports the full size.
		param.setLength(fileLength);
		param.setSeek(seek);
		
		return param;
	}
	
	/***
	 * 创建发送参数
	 * @param file：文件或者目录
	 * @param fileNetPort：文件接收端口
	 * @param seek : 发送偏移
	 * @return 发送参数
	 */
	public static FileTranParam createSendFileTranParam(File file,NetPort fileNetPort,long  seek){
		FileTranParam param = null;
		
		if( file == null || !file.exists() ||fileNetPort == null || fileNetPort.isClosed() ){
			return param;
		}
		
		param = new FileTranParam();
		param.setTranFile(file);
		param.setNetPort(fileNetPort);
		param.setSeek(seek);
		
		return param;
	}
	
	@Override
	public void dispose(){
		super.dispose();
		// seek and EventType are kept; only the fields below are reset.
		this.fileLength = -1;
		this.fileName = null;
		tranDir = false;
		needTranContinue = false;
		
		fileBlockCount = 0;
		fileDataSize   = 0;
		
		file = null;
	}
	public File getFile() {
		return file;
	}
	public int getFileBlockCount() {
		return fileBlockCount;
	}
	public int getFileDataSize() {
		return fileDataSize;
	}
	public String getFileName() {
		return fileName;
	}
	public long getSeek(){
		return seek;
	}
	public boolean isNeedTranContinue() {
		return needTranContinue;
	}
	public boolean isTranDir() {
		return tranDir;
	}
	public long length() {
		return this.fileLength;
	}
	public void setFileBlockCount(int fileBlockCount) {
		this.fileBlockCount = fileBlockCount;
	}
	public void setFileDataSize(int fileDataSize) {
		this.fileDataSize = fileDataSize;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public void setLength(long fileLength) {
		this.fileLength = fileLength;
	}
	
	public void setSeek(long seek){
		this.seek = seek;
	}

	public void setTranContinue(boolean needTranContinue) {
		this.needTranContinue = needTranContinue;
	}
	
	public void setTranDir(File tranDir){
		this.file = tranDir;
		this.tranDir = true;
		
		// The length becomes the DirFReader total for the directory; the name stays as set before,
		// and a missing directory leaves the length unchanged.
		if( this.file != null && this.file.exists() ){
			DirFReader reader = DirFReader.open(this.file);
			if( reader != null ){
				this.fileLength = reader.length();
				reader.close();
			}
		}
	}
	
	public void setTranFile(File tranFile){
		this.file = tranFile;
		// getName is called before the null check, so tranFile must not be null.
		this.fileName = this.file.getName();
		
		// For a missing file the length and the tranDir flag keep their previous values.
		if( this.file != null && this.file.exists() ){
			this.fileLength  = this.file.length();
			this.tranDir = false;;
		}
	}
}
