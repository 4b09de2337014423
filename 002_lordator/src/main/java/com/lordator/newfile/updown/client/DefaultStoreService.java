/*
 * Builds client-side download and upload tasks. A download path is parsed as a URI and routed by
 * scheme. TCP or UDT addresses go through a request/response handshake on an IDataIO connection,
 * after which a TcpFileDownload takes over that connection. HTTP addresses get an HttpFileDownload
 * with no handshake, and any other scheme yields null. Both download routes look up or create a
 * resume record through DownFileTools, keyed by the file name in the URI. An upload sends the
 * file's size, MD5-based name and target path, then wraps the open connection in a
 * FileUploadThread once the server accepts.
 */
package com.lordator.newfile.updown.client;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.file.interfaces.IFileDownLoad;
import com.lordator.file.interfaces.IFileUpLoad;
import com.lordator.file.interfaces.IStoreService;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.UpDownFileS;

import java.io.File;
import java.net.URI;

/**
 * 文件上传 和下载   客户端实现
 */
public class DefaultStoreService implements IStoreService{

	@Override
	public IFileDownLoad createFileDownLoad(String path, File saveFile) {

		IFileDownLoad  down	= null;

		// URI.create throws IllegalArgumentException for a malformed path, and nothing here
		// catches it, so it reaches the caller.
		URI uri = URI.create(path);


		// Only these two scheme checks lead anywhere; for any other scheme down stays null and the
		// caller gets null.
		if (AddressUtils.isTCP(uri) || AddressUtils.isUDT(uri)) {
			String address = AddressUtils.getURIPath(uri);
			// The file name part of the URI is the md5file key for both the resume record and the
			// server request.
			down = this.createTcpFileDownLoad(uri,AddressUtils.getURIFileName(uri), saveFile, address);
		} else if (AddressUtils.isHttp(uri)) {
			down = this.createHttpFileDownLoad(uri, saveFile);
		}
		return down;
	}

	/**
	 * 创建TCP
	 */
	private IFileDownLoad createTcpFileDownLoad(URI uri , String md5file, File saveFile, String address) {
		IFileDownLoad  down	= null;
		if ((uri == null) || (md5file == null) || (saveFile == null)) {
			L.info(":====================FileDownLoad.createFileDownLoad ERROR2 ");
		} else {
			if (!saveFile.getParentFile().exists()) {
				saveFile.getParentFile().mkdirs();
			}
			UpDownFileS downfile = new UpDownFileS(); //下載任務
			downfile.md5file = md5file;
			downfile.path = address;
			DownFileTools.DownFileConfig downConfig = DownFileTools.getDownFileConfig(md5file);
			if (downConfig == null)  //说明不存在上次的下载记录
			{
				downConfig = DownFileTools.createDownFileConfig(md5file, saveFile);
			}
			// The stored offset is reused only when the record points at the same save file. A
			// fresh record has seek 0, and a record for a different target leaves downfile.seek
			// unchanged.
			if ((downConfig != null) && (saveFile.equals(downConfig.saveFile)))
			{
				downfile.seek = downConfig.seek;  //在本地获取上次的下载位置
			}

			IDataIO dataIO = null;
			try {

				// From here on, every failure closes the connection opened here and returns null;
				// the numbered ERROR log lines tell which step failed.
				dataIO = IOUtils.getDataIO(uri.toString());
				if (dataIO != null && !dataIO.isClosed()) {
					MPack request = new MPack();
					request.setPackID(2012080407);
					// The request carries md5file, path and seek, so the server learns which
					// offset to resume from.
					request.putObject(2012080413, downfile);
					if (dataIO.writeData(request)) {
						MPack drs = new MPack();
						if (dataIO.readData(drs)) {
							boolean success = drs.getSuccess();
							if (success)
							{

								// On success the server's copy replaces the local task, so fields
								// such as allbytes come from the reply. The open connection is
								// handed to TcpFileDownload, which closes it itself from then on.
								downfile = (UpDownFileS) drs.getObject(2012080413, UpDownFileS.class);
								down = new TcpFileDownload(dataIO, saveFile, downfile);
							}
							else
							{
								dataIO.close();
								L.info(":====================FileDownLoad.createFileDownLoad ERROR6 ");
							}
						}
						else
						{
							dataIO.close();
							L.info(":====================FileDownLoad.createFileDownLoad ERROR5 ");
						}
					}
					else
					{
						dataIO.close();
						L.info(":====================FileDownLoad.createFileDownLoad ERROR4 ");
					}
				}
				else
				{
					L.info(":====================FileDownLoad.createFileDownLoad ERROR3 ");
				}
			} catch (Throwable e) {
				e.printStackTrace();
				if (dataIO != null) {
					dataIO.close();
				}
				L.info(":====================FileDownLoad.createFileDownLoad ERROR7 ");
			}
		}

		return down;
	}

	/**
	 * 创建Http
	 */
	private IFileDownLoad createHttpFileDownLoad(URI uri , File saveFile)
	{
		IFileDownLoad down = null;
		if ((uri == null) || (saveFile == null)) {
			L.info(":====================FileDownLoad.createHttpFileDownLoad ERROR2 ");
		}
		else
		{
			if (!saveFile.getParentFile().exists()) {
				saveFile.getParentFile().mkdirs();
			}
			UpDownFileS downfile = new UpDownFileS(); //下載任務
			downfile.md5file= AddressUtils.getURIFileName(uri);
			downfile.path= AddressUtils.getURIPath(uri);
			// The record is looked up or created even though its offset is not used below. This
			// gives the download a record to save on interruption and delete on success.
			DownFileTools.DownFileConfig downConfig = DownFileTools.getDownFileConfig(downfile.md5file);
			if (downConfig == null)  //说明不存在上次的下载记录
			{
				downConfig = DownFileTools.createDownFileConfig(downfile.md5file, saveFile);
			}
			if ((downConfig != null) && (saveFile.equals(downConfig.saveFile)))
			{
				downfile.seek = 0L;  //HTTP 从头下载
			}

			// HTTP sends no range request, so the body starts at byte zero and the writer
			// is positioned at zero as well.
			down = new HttpFileDownload(uri.toString(), saveFile, downfile);
		}

		return down;
	}


	@Override
	public IFileUpLoad createFileUpLoad(String address, File uploadfile , String uploadPath) {
		IFileUpLoad up = null;
		// All four conditions are preconditions; if any fails, nothing is connected and null is
		// returned after logging ERROR1.
		if ((uploadfile != null) && uploadfile.exists() && (address != null) && (address.length() > 0)) {
			//创建上传的初始化对象
			UpDownFileS upfile = new UpDownFileS();
			upfile.allbytes = uploadfile.length();
			// The MD5-based name is the key sent to the server to identify the upload.
			upfile.md5file = FileUtils.getMD5FileName(uploadfile);
			upfile.path = uploadPath;

			IDataIO dataIO= null;
			try {
				dataIO = IOUtils.getDataIO(address);
				if ((dataIO != null) && !dataIO.isClosed()) //开始上传的连接已经建立了
				{
					MPack upf = new MPack();
					upf.setPackID(2012080401);
					upf.putObject(2012080413, upfile);
					//开始下传上传的文件信息
					if (dataIO.writeData(upf)) {
						MPack drs = new MPack();
						if (dataIO.readData(drs)) {
							boolean success = drs.getSuccess();
							if (success) {
								UpDownFileS downfile = (UpDownFileS) drs.getObject(2012080413,
										UpDownFileS.class);
								// Besides the task info, an accepted reply carries a string under
								// key 2012080426, which is passed to FileUploadThread as the file
								// URL.
								String fileurl = drs.getString(2012080426);
								up = new FileUploadThread(dataIO, uploadfile, downfile, fileurl);
							}
							else
							{
								dataIO.close();
								L.info(":====================FileUpLoad.createFileUpLoad ERROR5 ");
							}
						}
						else
						{
							dataIO.close();
							L.info(":====================FileUpLoad.createFileUpLoad ERROR4 ");
						}
					}
					else
					{
						dataIO.close();
						L.info(":====================FileUpLoad.createFileUpLoad ERROR3 ");
					}
				}
				else
				{
					L.info(":====================FileUpLoad.createFileUpLoad ERROR2 ");
				}
			} catch (Throwable e) {
				e.printStackTrace();
				if (dataIO != null) {
					dataIO.close();
				}
				L.info(":====================FileUpLoad.createFileUpLoad ERROR6 ");
			}
		}
		else
		{
			L.info(":====================FileUpLoad.createFileUpLoad ERROR1 ");
		}
		return up;
	}
}
