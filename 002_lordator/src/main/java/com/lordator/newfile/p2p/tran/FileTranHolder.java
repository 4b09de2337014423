/*
 * Builds the endpoint for a transfer over an IDataIO: a directory or single-file sender or
 * receiver. Each factory returns null when the channel is null or closed or the local path is
 * null, and the senders also when the path does not exist. Directory transfers use the
 * fileexchange classes, single files the transfer package's FileReceiver and FileSender.
 */
package com.lordator.newfile.p2p.tran;

import com.lordator.common.net.io.IDataIO;
import com.lordator.newfile.p2p.tran.interfaces.IFileTran;
import com.lordator.newfile.p2p.tran.transfer.FileReceiver;
import com.lordator.newfile.p2p.tran.transfer.FileSender;

import java.io.File;

public final class FileTranHolder {
	public static IFileTran createDirRecver(IDataIO io, File localFolder){
		IFileTran recver = null;
		if( io != null && !io.isClosed() ){
			if( localFolder != null ){
				recver = new com.lordator.newfile.p2p.tran.fileexchange.FileReceiver(io,localFolder);
			}
		}
		return recver;
	}
	
	public static IFileTran createDirSender(IDataIO io,File localFolder){
		IFileTran sender = null;
		if( io != null && !io.isClosed() ){
			if( localFolder != null && localFolder.exists()){
				sender = new com.lordator.newfile.p2p.tran.fileexchange.FileSender(io,localFolder);
			}
		}
		return sender;
	}
	
	public static IFileTran createFileRecver(IDataIO io,File localFile ){
		IFileTran recver = null;
		if( io != null && !io.isClosed() ){
			if( localFile != null ){
				recver = new FileReceiver(io,localFile);
			}
		}
		return recver;
	}
	public static IFileTran createFileSender(IDataIO io,File localFile){
		IFileTran sender = null;
		if( io != null && !io.isClosed() ){
			if( localFile != null && localFile.exists()){
				sender = new FileSender(io,localFile);
			}
		}
		return sender;
	}
}
