package com.lordator.file.file.zip;

import java.io.File;

/**
 * Callbacks shared by zipping and unzipping. The same methods are called in both directions.
 */
public interface IZipHandle
{
	/**
	 * reports the progress of the current file, in percent.
	 * 
	 * @param fRatio
	 */
	public void onFileProcess( float fRatio );
	
	/**
	 * when all zip tasks are finished,this method will be called.
	 */	
	public void onFinishAll();
	
	/**
	 * when a file is finished,this method will be called.
	 * 
	 * @param file
	 */
	public void onFinishFile( File file );
	
	/**
	 * when a file transmit interrupt,this method will be called.
	 * 
	 * @param err
	 */
	public void onInterruptFile( File file , Throwable err );
	
	
	/**
	 * zip包中的文件，在被解压前调用该方法，允许你自定义解压的路径.
	 * 文件全路径，若有返回值，则在改地址上执行解压；否则不解压当前文件
	 * 
	 * @param p_oFile
	 * @return
	 */
	public File onStartZip( File p_oFile );
	
	/**
	 * when wo want to work on zip action ,befor the action start,this method will be called.
	 */		
	public void onStartZip();	
}
