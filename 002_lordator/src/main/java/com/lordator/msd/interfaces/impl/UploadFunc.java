/*
 * Uploads files through the store service and prepares images before upload. uploadFile maps each
 * outcome to a status code: 0 uploaded, 1 not successful, 3 empty URL or missing file, 4 no
 * uploader created, 5 unexpected error. The two-argument form passes no progress handler.
 * handleUploadImageFile shrinks and recompresses JPEG and PNG files into the image cache directory
 * and passes other types through unchanged. It then names the result after its MD5, so identical
 * content gets the same file name.
 */
package com.lordator.msd.interfaces.impl;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.lordator.android.ui.utils.BitmapUtils;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.file.interfaces.IFileUpLoad;
import com.lordator.msd.interfaces.IUploadFunc;
import com.lordator.msd.mgr.MXPathMgr;
import com.lordator.msd.util.FileType;
import com.lordator.msd.util.FileUtils;
import com.lordator.publics.manager.PubInterface;
import com.lordator.utils.encrypt.MD5Utils;

import java.io.File;
import java.io.IOException;

/**
 * 
 * @类 名： UploadFunc
 * @描 述： 上传文件接口
 *
 */
public class UploadFunc implements IUploadFunc
{
	@Override
	public int uploadFile(String url, File file, IFileTranHandler tranHandle){
		if(TextUtils.isEmpty(url) || file == null || !file.exists())
			return 3; // 发送文件或路径不正确
		
		IFileUpLoad fileUpLoad =PubInterface.getStoreService().createFileUpLoad(url, file, "");
		
		if(fileUpLoad == null)
			return 4; // 连接不上服务器
		boolean success;
		try
		{
			if(tranHandle != null)
			fileUpLoad.setFileTranHandle(tranHandle);
			
			fileUpLoad.tryStart();
			fileUpLoad.waitFinish();
			success = fileUpLoad.isSuccess();
			
			if(success)
				return 0; // 上传成功
			else
				return 1; // 上传失败
		}catch (Exception e)
		{
			e.printStackTrace();
			return 5; // 发生无法预知的错误
		}finally{
			// This runs on every path after the uploader exists, including the success, failure
			// and exception returns, so the uploader is closed once per call.
			fileUpLoad.doClose();
		}
	}

	@Override
	public int uploadFile(String url, File file){
		return uploadFile(url, file, null);
	}

	@Override
	public File handleUploadImageFile(File file, int bitmapMaxHeight, int bitmapMaxWidth, long maxLength) {
		
		File saveFile ;
		if(!file.exists()) {
			return null;
		}
		String filePath = file.getAbsolutePath();
		try {
			FileType type = FileUtils.getType(file.getAbsolutePath());
			Log.i("Test", "============处理前前的文件格式==========="+type);
			File fileDir = MXPathMgr.getInstance_2().getImageCacheDir();
			if(type == FileType.JPEG) {
				// Both image branches first decode at reduced size within the given height and
				// width, then compress toward maxLength, then write into the cache directory; the
				// JPEG branch uses the default format and the PNG branch asks for PNG explicitly.
				Bitmap simpleBmp = BitmapUtils.getSimpleSizeBitmap(filePath, bitmapMaxHeight, bitmapMaxWidth);
				Bitmap compressBitmap = BitmapUtils.compressBitmap(simpleBmp, maxLength);
				saveFile = BitmapUtils.bitmapToFile(compressBitmap, fileDir, 100);
			}else if(type == FileType.PNG) {
				Bitmap simpleBmp = BitmapUtils.getSimpleSizeBitmap(filePath, bitmapMaxHeight, bitmapMaxWidth);
				Bitmap compressBitmap = BitmapUtils.compressBitmap(simpleBmp, maxLength, Bitmap.CompressFormat.PNG);
				saveFile = BitmapUtils.bitmapToFile(compressBitmap, fileDir, 100, Bitmap.CompressFormat.PNG);
			}else {
				saveFile = file;
			}
			if(saveFile == null) {
				Log.i("Test", "====saveFile========null======");
				return null;
			}
			
			//文件改名
			String md5 = MD5Utils.getFileMD5(saveFile);
			String name = com.lordator.utils.file.FileUtils.getFileNameNotExtension(saveFile.getAbsolutePath());
			if(name==null || !name.equals(md5) ) {
				Log.i("Test", "=======文件改名==========");
				// The extension comes from the source path; a source path with no dot gives no
				// extension.
				int dotIndex = filePath.lastIndexOf(".");
				String format = dotIndex >= 0 ? filePath.substring(dotIndex, filePath.length()) : "";
				// For example, a source /x/photo.jpg whose processed file has MD5 <md5> is copied
				// to <image cache dir>/<md5>.jpg.
				File destFile = new File(fileDir, new StringBuffer(md5).append(format).toString());
				com.lordator.utils.file.FileUtils.copyFile(saveFile, destFile );
				// The intermediate file is deleted only when its path differs from the source
				// path, so a passed-through source file is kept and only the processed copy is
				// removed.
				if(!filePath.equals(saveFile.getAbsolutePath())) {
					saveFile.delete();
				}
				saveFile = destFile;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return saveFile;
	}
}
