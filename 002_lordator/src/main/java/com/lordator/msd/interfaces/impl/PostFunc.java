/*
 * Forum post operations: creating a post, replying to a floor post, adding a floor post to a post,
 * and fetching replies or a post. The sending methods first upload each attached image through
 * getUploadFile and an IFileUpLoad from the store service. They build an HTML fragment of img tags
 * separated by br and append it to the text after getSendContnet converts newlines. They then read
 * the sender's name from the local MxUserS record, take new time keys from MXTimeKeyMgr, and send
 * an MPack whose reply arrives through the caller's SynLock. Results use the integer codes listed
 * on the class.
 */
package com.lordator.msd.interfaces.impl;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.lordator.android.ui.utils.BitmapUtils;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.file.interfaces.IFileUpLoad;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msd.application.MSDApplication;
import com.lordator.msd.interfaces.IPostsFunc;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.mgr.MXDBMgr;
import com.lordator.msd.mgr.MXPathMgr;
import com.lordator.msd.mgr.MXTimeKeyMgr;
import com.lordator.msd.util.FileType;
import com.lordator.msd.util.FileUtils;
import com.lordator.msd.util.WebURLUtils;
import com.lordator.msd.vo.FloorPost;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.msd.vo.Posts;
import com.lordator.msd.vo.ReplyPosts;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.publics.manager.PubInterface;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.encrypt.MD5Utils;

import java.io.File;
import java.util.List;

/**
 * 返回值：1 成功，0 服务端返回失败，2 被禁言，3 参数或本地数据无效，4 网络异常
 */
public class PostFunc implements IPostsFunc {

	/**
	 * Creates a post and its first floor in one request. The Posts carries title, label and type,
	 * and the FloorPost carries the converted text plus the image markup. It returns 3 before any
	 * upload when title or content is empty. It stops at the first image that is missing or fails,
	 * so earlier images in the list have already been uploaded by then.
	 */
	@Override
	public int sendPost(SynLock synLock, Long userTimeKey, String title, String lable, String content, List<String> imageContentPaths, int type) {

		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getIOKeeper();

		/*
		 * 检查IOKeeper/同步锁，失败直接返回网络问题
		 */
		if (ioKeeper == null || ioKeeper.isClosed() || synLock == null) {
			return 4;
		}

		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
			/* 有为空的字段，必须返回失败 */
			return 3;
		}

		// >>#察看是否有图片
		StringBuffer imgContentBuf = new StringBuffer();
		if (imageContentPaths != null && imageContentPaths.size() > 0) {
			// The fragment opens with a br so the images follow the text on a new line. For
			// example, two images give <br><img src="u1"><br><img src="u2">.
			imgContentBuf.append("<br>");
			for (int i = 0; i < imageContentPaths.size(); i++) {
				String imageContentPath = imageContentPaths.get(i);
				if ( imageContentPath.startsWith("file://") ) {
					imageContentPath = imageContentPath.replace("file://", "");
				}
				File srcFile = new File(imageContentPath);
				if (!srcFile.exists()) {
					return 3;
				}

				// 本地文件不删除.没上传的文件删除
				File cacheFile = getUploadFile(imageContentPath);
				if (cacheFile == null || !cacheFile.exists()) {
					return 3;
				}

				String fileServerAddr = MSDApplication.getInstance().getAddrConfigS().p2pFileTranAddr;
				if (fileServerAddr == null) {
					return 3;
				}

				// The URL is computed from the cache file's path before the upload, and this same
				// URL is embedded in the post text.
				String url = WebURLUtils.getPostImageUrl(cacheFile.getAbsolutePath());
				if (url == null) {
					return 3;
				}

				IFileUpLoad fileUpLoad = PubInterface.getStoreService().createFileUpLoad(fileServerAddr, cacheFile, "");
				if (fileUpLoad == null) {
					return 4;
				}
				try {
					if (!fileUpLoad.tryStart()) {
						return 4;
					}
					if (!fileUpLoad.waitFinish()) {
						return 4;
					}
				} finally {
					fileUpLoad.doClose();
					if (!cacheFile.getAbsolutePath().equals(imageContentPath)) {
						cacheFile.delete();
					}
				}
				if (!fileUpLoad.isSuccess()) {
					return 4;
				}

				imgContentBuf.append("<img src=\"");
				imgContentBuf.append(url);
				imgContentBuf.append("\">");

				// No br follows the last image.
				if (i != imageContentPaths.size() - 1) {
					imgContentBuf.append("<br>");
				}
			}
		}

		// 读取我的基本信息
		MxUserS mxUserS = MXDBMgr.doSelectVDataByTimeKey(userTimeKey, MxUserS.class);
		if (mxUserS == null) {
			return 3;
		}

		// Both keys come from the same MXTimeKeyMgr, and the post's key is taken before the
		// floor's.
		MXTimeKeyMgr timeKeyMgr = new MXTimeKeyMgr(ioKeeper);
		Posts posts = new Posts();
		posts.timeKey = timeKeyMgr.nextTimeKey();
		posts.label = lable;
		posts.userName = mxUserS.name;
		posts.title = title;
		posts.userKey = userTimeKey;
		posts.type = type;

		FloorPost floorPost = new FloorPost();
		floorPost.timeKey = timeKeyMgr.nextTimeKey();
		// content is known to be non-empty here, so the converted text is never null.
		String text = getSendContnet(content);
		if (imgContentBuf.length() > 0) {
			String sText = new StringBuffer(text).append(imgContentBuf).toString();
			floorPost.content = sText;
		} else {
			floorPost.content = text;
		}
		floorPost.userName = mxUserS.name;
		floorPost.type = type;

		MPack mpack = new MPack();
		mpack.setPackID(2012104005);
		mpack.setFromId(userTimeKey);
		mpack.putObject(2012103348, posts);
		mpack.putObject(2012103351, floorPost);
		mpack.setSynLock(synLock);
		if (!ioKeeper.writeData(mpack)) {
			return 4;
		}
		if (!synLock.waitLock()) {
			return 4;
		}
		MPack resPack = synLock.getValue();
		if (resPack == null || !resPack.getSuccess()) {
			return 0;
		}
		//禁言中.
		String errorStr = resPack.getString(2012103208);
		if("该用户被禁言".equals(errorStr)){
			return 2;
		}
		// 加入任务完成积分更新.
		MsdUserExtend newExtendUser = resPack.getObject(2012103344, MsdUserExtend.class);
		// The reply's MsdUserExtend is written to the local database before 1 is returned.
		MXDBMgr.doSaveVdata(newExtendUser, MsdUserExtend.class);
		
		return 1;
	}

	/**
	 * Sends a ReplyPosts addressed to the floor post postTimeKey, and non-positive keys return 3.
	 * Content is sent as given, without newline conversion. On success the reply's text under the
	 * message key is appended to replyTestStrBuff.
	 */
	@Override
	public int replyFloorPost(SynLock synLock, Long userTimeKey, Long postTimeKey, String content, StringBuffer replyTestStrBuff) {
		// 获取IOKeeper
		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getIOKeeper();

		if (ioKeeper == null || ioKeeper.isClosed() || synLock == null) {
			return 4;
		}

		if (TextUtils.isEmpty(content) || userTimeKey == null || userTimeKey <= 0 || postTimeKey == null || postTimeKey <= 0) {
			/* 有为空的字段，必须返回失败 */
			return 3;
		}
		// 读取我的基本信息
		MxUserS mxUserS = MXDBMgr.doSelectVDataByTimeKey(userTimeKey, MxUserS.class);
		if (mxUserS == null) {
			return 3;
		}
		MXTimeKeyMgr timeKeyMgr = new MXTimeKeyMgr(ioKeeper);

		ReplyPosts replyPosts = new ReplyPosts();
		replyPosts.timeKey = timeKeyMgr.nextTimeKey();
		replyPosts.content = content;
		replyPosts.replyPostKey = postTimeKey;
		replyPosts.userKey = userTimeKey;
		replyPosts.userName = mxUserS.name;

		MPack mPack = new MPack();
		mPack.setPackID(2012104011);
		mPack.putObject(2012103352, replyPosts);
		mPack.setSynLock(synLock);
		if (!ioKeeper.writeData(mPack)) {
			return 4;
		}

		if (!synLock.waitLock()) {
			return 4;
		}
		MPack respPack = synLock.getValue();
		if (!respPack.getSuccess()) {
			return 0;
		}
		replyTestStrBuff.append(respPack.getString(2012103208));

		return 1;
	}
	/**
	 * Adds a FloorPost to an existing post. postTargerKey becomes the pack target and
	 * posterUserKey becomes the floor's postKey. Image handling matches sendPost, except that the
	 * source file's existence is checked only inside getUploadFile, where a missing file also
	 * yields 3.
	 */
	@Override
	public int pubishFloorPost(SynLock synLock, Long postTargerKey, Long userTimeKey, Long posterUserKey, int posterType, String title ,
			String content, List<String> imageContentPaths) {

		// 获取IOKeeper
		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getIOKeeper();
		if (ioKeeper == null || ioKeeper.isClosed() || synLock == null) {
			return 4;
		}
		if (TextUtils.isEmpty(content) || postTargerKey == null || postTargerKey <= 0
				|| userTimeKey == null || userTimeKey <= 0
				|| posterUserKey == null || posterUserKey <= 0 || TextUtils.isEmpty(title)) {
			
			/* 有为空的字段，必须返回失败 */
			return 3;
		}
		
		
		// >>#察看是否有图片
		StringBuffer imgContentBuf = new StringBuffer();
		if (imageContentPaths != null && imageContentPaths.size() > 0) {
			imgContentBuf.append("<br>");
			for (int i = 0; i < imageContentPaths.size(); i++) {
				String imageContentPath = imageContentPaths.get(i);
				if ( imageContentPath.startsWith("file://") ) {
					imageContentPath = imageContentPath.replace("file://", "");
				}
				
				// 本地文件不删除.没上传的文件删除
				File cacheFile = getUploadFile(imageContentPath);
				if (cacheFile == null || !cacheFile.exists()) {
					return 3;
				}

				String fileServerAddr = MSDApplication.getInstance().getAddrConfigS().p2pFileTranAddr;
				if (fileServerAddr == null) {
					return 3;
				}

				String url = WebURLUtils.getPostImageUrl(cacheFile.getAbsolutePath());
				if (url == null) {
					return 3;
				}

				IFileUpLoad fileUpLoad = PubInterface.getStoreService().createFileUpLoad(fileServerAddr, cacheFile, "");
				if (fileUpLoad == null) {
					return 4;
				}
				try {
					if (!fileUpLoad.tryStart()) {
						return 4;
					}
					if (!fileUpLoad.waitFinish()) {
						return 4;
					}
				} finally {
					fileUpLoad.doClose();
					if (!cacheFile.getAbsolutePath().equals(imageContentPath)) {
						cacheFile.delete();
					}
				}
				if (!fileUpLoad.isSuccess()) {
					return 4;
				}

				imgContentBuf.append("<img src=\"");
				imgContentBuf.append(url);
				imgContentBuf.append("\">");

				if (i != imageContentPaths.size() - 1) {
					imgContentBuf.append("<br>");
				}
			}
		}
		
		// 读取我的基本信息
		MxUserS mxUserS = MXDBMgr.doSelectVDataByTimeKey(userTimeKey, MxUserS.class);
		if (mxUserS == null) {
			return 3;
		}
		
		MXTimeKeyMgr timeKeyMgr = new MXTimeKeyMgr(ioKeeper);
		FloorPost floorPost = new FloorPost();
		floorPost.timeKey = timeKeyMgr.nextTimeKey();
		floorPost.userKey = userTimeKey;
		floorPost.userName = mxUserS.name;
		floorPost.postKey = posterUserKey;
		floorPost.title = title;
		floorPost.type = posterType;
		String text = getSendContnet(content);
		if (imgContentBuf.length() > 0) {
			String sText = new StringBuffer(text).append(imgContentBuf).toString();
			floorPost.content = sText;
		} else {
			floorPost.content = text;
		}
		
		MPack mPack = new MPack();
		mPack.setPackID(2012104013);
		mPack.setFromId(userTimeKey);
		mPack.setTarget(postTargerKey);	
		mPack.putObject(2012103351, floorPost);
		mPack.setSynLock(synLock);
		if (!ioKeeper.writeData(mPack)) {
			return 4;
		}

		if (!synLock.waitLock()) {
			return 4;
		}
		MPack respPack = synLock.getValue();
		if (!respPack.getSuccess()) {
			return 0;
		}
		
		return 1;
		
	}
	

	/**
	 * A closed connection returns 3 here rather than 4 because it is checked together with the
	 * arguments. Replies are appended to lsit, and an empty or absent reply list still yields 1.
	 */
	@Override
	public int getAllReplyOfFloorPost(SynLock synLock, Long postTimeKey, List<ReplyPosts> lsit) {
		// 获取IOKeeper
		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getIOKeeper();

		if (ioKeeper == null || ioKeeper.isClosed() || postTimeKey == null || postTimeKey <= 0 || lsit == null || synLock == null) {
			return 3;
		}

		MPack mPack = new MPack();
		mPack.setPackID(2012104028);
		mPack.putLong(2012103361, postTimeKey);
		mPack.setSynLock(synLock);
		if (!ioKeeper.writeData(mPack)) {
			return 4;
		}

		if (!synLock.waitLock()) {
			return 4;
		}
		MPack respPack = synLock.getValue();
		if (respPack == null || !respPack.getSuccess()) {
			return 0;
		}
		List<ReplyPosts> respList = respPack.getObjectList(2012103362, ReplyPosts.class);
		if (respList != null && !respList.isEmpty()) {
			lsit.addAll(respList);
		}

		return 1;
	}

	/**
	 * 得到上传的文件：JPEG/PNG 压缩到 200k 以内，文件以 MD5 值命名存入图片缓存目录
	 */
	private static File getUploadFile(String cachePath) {

		File file = null;
		try {
			file = new File(cachePath);
			if (!file.exists()) {
				return null;
			} else {
				// The size is in KB, so the compression target is 200 * 1024 = 204800 bytes.
				final int MAX_SIZE = 200;
				FileType fileType = FileUtils.getType(file.getAbsolutePath());
				Log.i("Test", "============处理前前的文件格式===========" + fileType);
				// 其他格式不压缩，直接使用原文件
				File saveFile = file;
				File saveDir = MXPathMgr.getInstance().getImageCacheDir();
				if (fileType == FileType.JPEG) {
					// Decodes with the 500 by 500 arguments, compresses toward the size target,
					// and writes into the cache directory at quality 100.
					Bitmap bitmap = BitmapUtils.getSimpleSizeBitmap(cachePath, 500, 500);
					bitmap = BitmapUtils.compressBitmap(bitmap, MAX_SIZE * 1024);
					saveFile = BitmapUtils.bitmapToFile(bitmap, saveDir, 100);
				} else if (fileType == FileType.PNG) {
					Bitmap bitmap = BitmapUtils.getSimpleSizeBitmap(cachePath, 500, 500);
					bitmap = BitmapUtils.compressBitmap(bitmap, MAX_SIZE * 1024, Bitmap.CompressFormat.PNG);
					saveFile = BitmapUtils.bitmapToFile(bitmap, saveDir, 100, Bitmap.CompressFormat.PNG);
				}
				// A null saveFile means compression failed, and the method then falls through to
				// return null.
				if (saveFile != null) {
					String md5 = MD5Utils.getFileMD5(saveFile);
					String fileNameNot = com.lordator.utils.file.FileUtils.getFileNameNotExtension(saveFile.getAbsolutePath());
					if (fileNameNot != null && fileNameNot.equals(md5)) {// 文件名等于MD5值
						Log.i("Test", "============处理后的文件格式===========" + FileUtils.getType(saveFile.getAbsolutePath()));
						return saveFile;
					} else {// 文件名与MD5值不相等将文件MD5值命名
						Log.i("Test", "=======文件改名==========");
						// The extension is taken from the original path including the dot, so
						// /sdcard/a.jpg gives .jpg and the result is <cacheDir>/<md5>.jpg. A path
						// without a dot makes substring throw, and the catch turns that into null.
						String fileFomat = cachePath.substring(cachePath.lastIndexOf("."), cachePath.length());
						StringBuffer buffer = new StringBuffer();
						buffer.append(md5);
						buffer.append(fileFomat);
						File rename = new File(saveDir, buffer.toString());// 要扩展名以识别文件格式
						com.lordator.utils.file.FileUtils.copyFile(saveFile, rename);
						// The intermediate file is removed only when it is not the caller's own
						// path, so an uncompressed original is kept.
						if (!cachePath.equals(saveFile.getAbsolutePath())) {
							// 删除压缩过的源图
							saveFile.delete();
						}
						Log.i("Test", "============处理后的文件格式===========" + FileUtils.getType(rename.getAbsolutePath()));
						return rename;
					}

				} else {
					Log.i("Test", "====saveFile========null======");
				}
			}

		} catch (Exception e) {
			// Any failure yields null, which the callers map to 3.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only \n is replaced, so "a\nb" becomes "a<br>b", and a \r before the \n stays.
	 */
	private static String getSendContnet(String content) {

		/** 需要处理换行<换行改为<br> */
		return content == null ? null : content.replaceAll("\n", "<br>");
	}

	/**
	 * Connection problems return 4 and bad arguments return 3, checked in that order. The returned
	 * Posts is copied into the caller's posts object through ObjectUtil.copyObject.
	 */
	@Override
	public int getPostFromRemote(SynLock synLock, Long timeKey, Posts posts) {
		// 获取IOKeeper
		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getIOKeeper();

		if (ioKeeper == null || ioKeeper.isClosed()) {
			return 4;
		}
		if (synLock == null || timeKey == null || timeKey <= 0 || posts == null) {
			return 3;
		}

		MPack mPack = new MPack();
		mPack.setPackID(2012104058);
		mPack.putLong(2012103355, timeKey);
		mPack.setSynLock(synLock);

		if (!ioKeeper.writeData(mPack)) {
			return 4;
		}

		if (!synLock.waitLock()) {
			return 4;
		}
		MPack resPack = synLock.getValue();
		if (!resPack.getSuccess()) {
			return 0;
		}

		Posts remotePost = resPack.getObject(2012103348, Posts.class);
		ObjectUtil.copyObject(remotePost, posts);

		return 1;
	}
}
