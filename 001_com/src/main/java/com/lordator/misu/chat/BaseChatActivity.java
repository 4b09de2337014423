/*
 * Abstract base for a chat screen that turns user actions into outgoing chat messages: typed text,
 * voice recordings, pictures, videos, map locations and contact cards. Each send path asks the
 * parent's createMsgS for a message object and fills in a numeric type (0 text, 1 picture, 2
 * video, 3 voice, 5 location, 6 card), the sender and recipient keys, the state and the timestamp.
 * It then stores the message with doSaveMsg, shows it with msgView.onSendMsg, and hands it to
 * AsyncFunc's private or group sender depending on whether it is a PChatMsgS or a GChatMsgS.
 * Pickers are started with startActivityForResult, and onActivityResult routes their results by
 * request and result code. Async send outcomes come back through onNoticeUI, which marks matching
 * messages by timeKey. destKey and userKey are never assigned here, but every send reads them.
 */
package com.lordator.misu.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordator.android.ui.activity.LocationMapSelectActivity;
import com.lordator.android.ui.asyn.MUIManager;
import com.lordator.android.ui.camera.PicCameraActivity;
import com.lordator.android.ui.video.VideoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.page.button.MButtonInfoS;
import com.lordator.android.ui.page.face.MFaceInfoS;
import com.lordator.android.ui.utils.AppUtils;
import com.lordator.android.ui.utils.BitmapUtils;
import com.lordator.common.db.VData;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.file.file.zip.FileZipWriter;
import com.lordator.misu.R;
import com.lordator.misu.chat.card.CardContactsActivity;
import com.lordator.misu.chat.item.MXBaseChatView;
import com.lordator.misu.gui.itcircle.VideoRecorderAvtivity;
import com.lordator.misu.gui.mainframe.contacts.DetaileInfoActivity;
import com.lordator.misu.gui.mainframe.function.pickimage.PickImgActivity;
import com.lordator.misu.handler.function.async.AsyncFunc;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.misu.mgr.FaceMgr;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.misu.utils.ExpressionUtil;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.ChooseHeadSourceDialog;
import com.lordator.misu.widget.dialog.ListDialog;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.encrypt.MD5Utils;
import com.lordator.utils.file.FileUtils;
import com.lordator.vos.async.ASync;
import com.lordator.vos.msg.ChatElementS;
import com.lordator.vos.msg.ChatMsgS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public abstract class BaseChatActivity extends ChatMsgActivity {
	/** 聊天对象（私聊为对方，群聊为群）和自己的 key */
	protected Long destKey;
	/**
	 * Used as srcKey for text, voice, picture and video messages; location and card messages take
	 * the sender from MXPathMgr.userKey instead.
	 */
	protected Long userKey;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		// The dialog has a single entry, so position 0 in onMsgLongClick's listener always means
		// "copy".
		listDialog = new ListDialog(this);
		listDialog.setCanceledOnTouchOutside(true);
		listDialog.setItemTextS(new String[] { "复制" });
	}

	@Override
	public void onUnLoadView() {
		super.onUnLoadView();
	}

	@Override
	public void onClickDetaile(View v) {

	}

	@Override
	public void onClickBack(View v) {
		// isActive() with no argument reports whether any view is using the input method; the
		// keyboard is hidden through msgView's window token before the activity closes.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(msgView.getWindowToken(), 0);
		}

		finish();
	}

	@Override
	public boolean onNoticeUI(int nNoticeType, Object object) {
		// Two passes: first the message model list gets its new delFlag, then the rows currently
		// on screen are told to redraw. Rows that are not on screen only have their model entry
		// changed. The notice is always passed on to super, whatever its type.
		if (nNoticeType == INotice.NOTICE_TYPE_ASYNC_STATE) {
			final ASync aSync = (ASync) object;
			List<ChatMsgS> chatMsgSs = msgView.getItemList();
			for (ChatMsgS temp : chatMsgSs) {
				if (temp.timeKey.equals(aSync.timeKey)) {
					// A result of 1 maps to delFlag 0; any other value maps to 3. For example,
					// result 2 gives delFlag 3.
					temp.delFlag = aSync.result.intValue() == 1 ? 0 : 3;
				}
			}

			final ListView contentListView = msgView.getRefreshableView();
			final int childCount = contentListView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = contentListView.getChildAt(i);
				if (child instanceof MXBaseChatView) {
					ChatMsgS chatMsgS_ = ((MXBaseChatView) child)
							.getChatMsg();
					if (chatMsgS_.timeKey.equals(aSync.timeKey)) {
						final View childView = child;
						final ChatMsgS msgS = chatMsgS_;
						// The view update is deferred through MUIManager, and it captures the row
						// and its message in final locals so the Runnable can reach them.
						MUIManager.invokeLater(new Runnable() {
							@Override
							public void run() {
								((MXBaseChatView) childView)
										.onStateChange(msgS.delFlag);
							}
						});
					}
				}
			}
		}
		return super.onNoticeUI(nNoticeType, object);
	}

	@Override
	public void onClickItem(VData data) {
		// Tool buttons are told apart by comparing their label with string resources, so a renamed
		// label stops its action from firing. A face entry whose timeKey is -1 acts as backspace;
		// any other face is inserted as a 28dp square image.
		if (data != null) {
			if (data instanceof MButtonInfoS) {
				MButtonInfoS info = (MButtonInfoS) data;
				String infoStr = info.strText;
				if (infoStr != null) {
					if (infoStr.equals(getString(R.string.mx_face))) {
						toolsView.setChatToolsType(4);
					} else if (infoStr.equals(getString(R.string.mx_picture))) {
						clickPicFunc();
					} else if (infoStr.equals(getString(R.string.mx_position))) {
						// Request 1005 is answered in onActivityResult only when the result code
						// is 1006.
						MIntent intent = new MIntent(this,
								LocationMapSelectActivity.class);
						startActivityForResult(intent, 1005);
					} else if (infoStr.equals(getString(R.string.mx_video))) {
						clickPlayerFunc();
					} else if (infoStr.equals(getString(R.string.mh_mingpian))) {
						MIntent intent = new MIntent(this,
								CardContactsActivity.class);
						// The current chat's destKey is passed to the contact picker; the answer
						// comes back as result 1004 to request 1003.
						intent.putExtra("timeKey", destKey);
						startActivityForResult(intent, 1003);
					}
				}
			} else if (data instanceof MFaceInfoS) {
				MFaceInfoS info = (MFaceInfoS) data;
				if (info.timeKey == -1) {
					toolsView.doDeleteMsgTextChar();
				} else {
					ExpressionUtil.insertFace(toolsView.txtMsg, info.strText,
							(int) ViewUtil.dip2px(this, 28),
							(int) ViewUtil.dip2px(this, 28));
				}
			}
		}
	}

	private void clickPicFunc() {
		// The picture-source dialog is built once and reused on later clicks.
		if (choosePictureDialog == null) {
			choosePictureDialog = new ChooseHeadSourceDialog(this);
			choosePictureDialog.setCanceledOnTouchOutside(true);
			choosePictureDialog.setChooseHeadListener(new ChooseHeadSourceDialog.OnChooseHeadListener<ChooseHeadSourceDialog>() {
				@Override
				public void doTakePhoto(ChooseHeadSourceDialog dialog) {
					// The nanoTime suffix gives each shot a distinct cache file name.
					File saveFile = MXPathMgr
							.getInstance()
							.getImageFile(
									new StringBuffer()
											.append("IMG_CACHE_")
											.append(System.nanoTime())
											.append(".png").toString());
					PicCameraActivity.doStartPhotograph(
							BaseChatActivity.this, saveFile, 1001, false);

					dialog.dismiss();
				}

				@Override
				public void doOpenAlbum(ChooseHeadSourceDialog dialog) {
					Intent intent = new Intent(BaseChatActivity.this,
							PickImgActivity.class);
					// Only one image may be picked, and onActivityResult accepts the album result
					// only when exactly one path comes back.
					intent.putExtra("MAX_PICK_NUM", 1);
					startActivityForResult(intent, 1001);
					dialog.dismiss();
				}

				@Override
				public void cancle(ChooseHeadSourceDialog dialog) {
					dialog.dismiss();
				}
			});
			choosePictureDialog.setTopText("拍照");
			choosePictureDialog.setBottomText("从相册中选择");
		}
		choosePictureDialog.show();
	}

	/**
	 * 录像功能
	 */
	private void clickPlayerFunc() {
		MIntent intent = new MIntent(this, VideoRecorderAvtivity.class);
		startActivityForResult(intent, 1002);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("123", "=======data=============");
		// Request 1001 serves both picture sources. The camera answers with RESULT_OK and a single
		// RESULT_FILE path, while the album answers with code 10000 and an ImgPaths list. So two
		// separate checks are needed, and the second starts the else-if chain for the remaining
		// codes.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			String filename = data.getStringExtra("RESULT_FILE");
			try {
				onImageChoose(filename);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		if (requestCode == 1001 && resultCode == 10000) {
			List<String> imagePaths = data.getStringArrayListExtra("ImgPaths");
			if (imagePaths != null && imagePaths.size() == 1) {
				String imagePath = imagePaths.get(0).replace("file://", "");
				try {
					onImageChoose(imagePath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else if (resultCode == VideoActivity.VIDEO_RESULT_CODE
				&& requestCode == 1002) {
			String videoPath = data.getStringExtra("VIDEO_FILE_PATH");
			File file = new File(videoPath);
			String thumbdPath = data.getStringExtra("VIDEO_THUMB_FILE_PATH");
			
			// length() is 0 for a missing or empty file, so a recording with no content is not
			// sent.
			if (file != null && file.length() > 0) {
				onVideoFinish(videoPath,thumbdPath);
			}
		} else if (resultCode == RESULT_OK && requestCode == 1010) {
			// Request 1010 with RESULT_OK goes to the single-argument onVideoFinish, which saves
			// and displays the video but does not upload it.
			String filename = data.getStringExtra("RESULT_FILE");
			onVideoFinish(filename);
		} else if (requestCode == 1003 && resultCode == 1004) {
			// The timeKey falls back to -1 when the extra is absent.
			Long timeKey = data.getLongExtra("timeKey", -1);
			onCardSend(timeKey);
		} else if (requestCode == 1005 && resultCode == 1006) {
			double[] info = data.getDoubleArrayExtra("geo");
			String address = data.getStringExtra("strAddress");
			String mapThumb = data.getStringExtra("mapThumb");
			try {
				onLocaSend(info, address, mapThumb);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void onLocaSend(double[] coordinates, String address,
			String mapThumb) throws IOException {
		// Without coordinates or an address nothing is sent, and the map thumbnail file is deleted
		// so it does not linger.
		if (coordinates == null || address == null) {
			if (mapThumb != null) {
				FileUtils.deleteFile(new File(mapThumb));
			}
			return;
		}
		ChatMsgS msg = createMsgS();
		if (msg != null) {

			// The snapshot is decoded at most about 300x300, then the original file is deleted and
			// the reduced bitmap is rewritten into the image cache. Its MD5 plus ".png" becomes
			// the shared media name.
			Bitmap smallBitmap = BitmapUtils.getSimpleSizeBitmap(mapThumb,
					300.0F, 300.0F);

			FileUtils.deleteFile(new File(mapThumb));
			File saveDir = MXPathMgr.getInstance().getImageCacheDir();
			String savePath = BitmapUtils.bitmap2file(smallBitmap, saveDir, 100);
			String md5Name = MD5Utils.getFileMD5(new File(savePath))
					+ ".png";
            String url = WebURLUtils.getChatBigMediaURL(md5Name);
            // Storing the bitmap under its big-media URL lets the sender's own view load the image
            // from disk cache instead of the network.
            ImageLoader.getInstance().getDiskCache().save(url, smallBitmap);
            
			ChatElementS element = new ChatElementS();
			// Index 0 of the geo array goes to douDef1 and index 1 to douDef2.
			element.douDef1 = coordinates[0];
			element.douDef2 = coordinates[1];
			element.strAddress = address;
			element.strValue1 = md5Name;
			element.strPath2 = "";

			msg.nType = 5;
			msg.srcKey = MXPathMgr.userKey;
			msg.destKey = destKey;
			msg.nMsgState = 0;
			msg.isOwner = true;
			msg.dateTime = System.currentTimeMillis();

			msg.body = element.getBody();
			// The display size falls back to 180x125 when the bitmap failed to decode or has a
			// zero dimension. For example, a null bitmap gives fWidth 180 and fHeight 125.
			msg.fWidth = (float) (smallBitmap != null ? smallBitmap.getWidth() > 0 ? smallBitmap
					.getWidth() : 180 : 180);
			msg.fHeight = (float) (smallBitmap != null ? smallBitmap.getHeight() > 0 ? smallBitmap
					.getHeight() : 125 : 125);

			ChatMsgUtils.doFormatChatMsgS(msg);
			doSaveMsg(msg);

			msgView.onSendMsg(msg);

			if (msg instanceof PChatMsgS) {
				// The re-encoded cache file is the upload attachment.
				AsyncFunc.doSendPChatmsg((PChatMsgS) msg, savePath);
			} else if (msg instanceof GChatMsgS) {
				AsyncFunc.doSendGChatMsg((GChatMsgS) msg, savePath);
			}

		}
	}

	private void onCardSend(Long timeKey) {
		// If no user matches the returned timeKey (including the -1 default), nothing is sent.
		MxUserS mxUserS = MXAppMgr.getInstance().getUserService()
				.getVDataByTimeKey(timeKey, MxUserS.class);
		if (mxUserS != null) {
			ChatElementS element = new ChatElementS();
			element.strPath1 = mxUserS.name;
			element.strPath2 = mxUserS.mxcode;
			// The card carries the contact's name, code, avatar URL and key inside the body; there
			// is no file attachment, so null is passed as the upload path.
			element.strAddress = WebURLUtils.getUserImageURL(mxUserS.timeKey);
			element.sessionID = mxUserS.timeKey;
			ChatMsgS msg = createMsgS();
			if (msg != null) {
				msg.nType = 6;
				msg.srcKey = MXPathMgr.userKey;
				msg.destKey = destKey;
				msg.nMsgState = 0;
				msg.isOwner = true;
				msg.dateTime = System.currentTimeMillis();

				msg.body = element.getBody();

				ChatMsgUtils.doFormatChatMsgS(msg);
				doSaveMsg(msg);

				msgView.onSendMsg(msg);

				if (msg instanceof PChatMsgS) {
					AsyncFunc.doSendPChatmsg((PChatMsgS) msg, null);
				} else if (msg instanceof GChatMsgS) {
					AsyncFunc.doSendGChatMsg((GChatMsgS) msg, null);
				}
			}
		}
	}

	@Override
	public void onReSendMsg(ChatMsgS msg, View itemView) {
		super.onReSendMsg(msg, itemView);
	}

	@Override
	protected void onClickSendMsg(View v) {
		String strMsg = getTextMsg();
		if (strMsg == null) {
			return;
		}
		// Whitespace-only input is ignored and left in the box. The input is cleared only once
		// there is real text to send.
		if ((strMsg = strMsg.trim()) != null && strMsg.length() > 0) {
			doClearTxtMsg();
			ChatMsgS msg = createMsgS();
			if (msg != null) {
				msg.nType = 0;
				msg.srcKey = userKey;
				msg.destKey = destKey;
				// A text message keeps the trimmed string itself as its body rather than an
				// element body.
				msg.body = strMsg;
				msg.nMsgState = 0;
				msg.isOwner = true;
				msg.dateTime = System.currentTimeMillis();

				ChatMsgUtils.doFormatChatMsgS(msg);
				doSaveMsg(msg);

				msgView.onSendMsg(msg);

				if (msg instanceof PChatMsgS) {
					AsyncFunc.doSendPChatmsg((PChatMsgS) msg, null);
				} else if (msg instanceof GChatMsgS) {
					AsyncFunc.doSendGChatMsg((GChatMsgS) msg, null);
				}
			}
		}
	}

	@Override
	protected void onVoiceRecord(String voicePath, long recordTime) {
		if (voicePath == null) {
			return;
		}
		ChatMsgS msg = createMsgS();
		if (msg != null) {
			ChatElementS element = new ChatElementS();
			element.strPath1 = voicePath;
			// The whole recording is read into memory, packed under key 1, serialized to JSON and
			// Base64-encoded into strPath2. The audio therefore travels inside the message body,
			// and no upload path is passed.
			byte[] data = FileUtils.file2Bytes(new File(element.strPath1));
			MPack pack = new MPack();
			pack.putByteArray(1, data);
			element.strPath2 = StringUtils.base64Encoder(pack.toJSONString());

			msg.nType = 3;
			msg.srcKey = userKey;
			msg.destKey = destKey;
			msg.body = element.getBody();
			msg.nMsgState = 0;
			msg.isOwner = true;
			msg.dateTime = System.currentTimeMillis();

			msg.fWidth = 40.0F;
			msg.fHeight = 40.0F;

			// The recording duration is kept as a decimal string.
			msg.strDef1 = recordTime + "";

			// Voice and picture messages are saved without the doFormatChatMsgS step that text,
			// location and card messages go through.
			doSaveMsg(msg);

			msgView.onSendMsg(msg);

			if (msg instanceof PChatMsgS) {
				AsyncFunc.doSendPChatmsg((PChatMsgS) msg, null);
			} else if (msg instanceof GChatMsgS) {
				AsyncFunc.doSendGChatMsg((GChatMsgS) msg, null);
			}
		}
	}

	protected void onImageChoose(String imgPath) throws FileNotFoundException,
			IOException {
		if (imgPath == null) {
			return;
		}
		ChatMsgS msg = createMsgS();
		if (msg != null) {

			msg.nType = 1;
			msg.srcKey = userKey;
			msg.destKey = destKey;
			msg.nMsgState = 0;
			msg.isOwner = true;
			msg.dateTime = System.currentTimeMillis();

			File scrFile = new File(imgPath);
			// The source file's MD5 names the cached copy, e.g. <md5>.png under imageCache in the
			// app path, so the same picture maps to the same cache entry.
			String md5 = MD5Utils.getFileMD5(scrFile);

			final File cacheFile = FileUtils.appedFile(MXPathMgr.getInstance()
					.getAppPath(), "imageCache", md5
					+ ".png");

			// The copy is made before decoding, so it stays on disk even when decoding fails and
			// the method returns without saving a message.
			FileUtils.copyFile(scrFile, cacheFile);

			Bitmap smallBitmap = BitmapUtils.getSimpleSizeBitmap(imgPath,
					250.0F, 250.0F);
			if (smallBitmap == null) {
				return;
			}

			msg.fWidth = (float) smallBitmap.getWidth();
			msg.fHeight = (float) smallBitmap.getHeight();

			ChatElementS element = new ChatElementS();
			element.strAddress = "";
			element.strValue1 = md5 + ".png";
			String smallUrl = WebURLUtils.getChatSmallMediaURL(element.strValue1);
			// A thumbnail (at most about 250x250) goes under the small-media URL and the untouched
			// original under the big-media URL. Both are pre-seeded in the disk cache for the
			// sender's own view.
			ImageLoader.getInstance().getDiskCache().save(smallUrl, smallBitmap);
			String bigUrl = WebURLUtils.getChatBigMediaURL(element.strValue1);
			ImageLoader.getInstance().getDiskCache().save(bigUrl, new FileInputStream(scrFile), null);

			msg.body = element.getBody();

			doSaveMsg(msg);

			msgView.onSendMsg(msg);

			if (msg instanceof PChatMsgS) {
				AsyncFunc.doSendPChatmsg((PChatMsgS) msg,
						cacheFile.getAbsolutePath());
			} else if (msg instanceof GChatMsgS) {
				AsyncFunc.doSendGChatMsg((GChatMsgS) msg,
						cacheFile.getAbsolutePath());
			}
		}
	}

	protected void onVideoFinish(String path,String videoThumbPath) {
		if (path == null) {
			return;
		}

		ChatMsgS msg = createMsgS();
		
		if (msg != null) {

			ChatElementS element = new ChatElementS();
			
			File srcFile = new File(path);
			// The video's MD5 names both stored copies, <md5>.mp4 and <md5>.png, in the video
			// directory.
			String videoMd5 = MD5Utils.getFileMD5(srcFile);
			
			File thumbFile = videoThumbPath != null ? new File(videoThumbPath) : null;
			
			// The thumbnail decoded here only sets the bubble size, with the same 180x125 fallback
			// used for locations.
			Bitmap smallBitmap  = BitmapUtils.getSimpleSizeBitmap(videoThumbPath,
					300.0F, 300.0F);

			element.strPath1 = path;
			element.strPath2 = videoThumbPath;
			element.strAddress = "";
			element.strValue1 = videoMd5+".mp4";

			msg.body = element.getBody();

			msg.nType = 2;
			msg.srcKey = userKey;
			msg.destKey = destKey;
			msg.nMsgState = 0;
			msg.isOwner = true;
			msg.dateTime = System.currentTimeMillis();
			
			msg.fWidth = (float) (smallBitmap != null ? smallBitmap.getWidth() > 0 ? smallBitmap
					.getWidth() : 180 : 180);
			msg.fHeight = (float) (smallBitmap != null ? smallBitmap.getHeight() > 0 ? smallBitmap
					.getHeight() : 125 : 125);
			
			File[] fls = new File[2];
			fls[0] = MXPathMgr.getInstance().getVideoFile(videoMd5+".mp4");
			FileUtils.copyFile(srcFile, fls[0]);
			fls[1] = MXPathMgr.getInstance().getVideoFile(videoMd5+".png");
			FileUtils.copyFile(thumbFile, fls[1]);

			Long time = System.currentTimeMillis();
			// The archive is named by the current millisecond time under APP_FILE. The video and
			// thumbnail copies are zipped together, and the zip is what gets uploaded.
			File zipFile = new File(new StringBuffer().append(AppUtils.APP_FILE.getAbsolutePath())
					.append(File.separator).append(time).append(".zip").toString());

			FileZipWriter fw = FileZipWriter.open(zipFile);
			fw.putFilesToZipFile(fls);
			fw.close();
			
			doSaveMsg(msg);

			msgView.onSendMsg(msg);

			if (msg instanceof PChatMsgS) {
				AsyncFunc.doSendPChatmsg((PChatMsgS) msg, zipFile.toString());
			} else if (msg instanceof GChatMsgS) {
				AsyncFunc.doSendGChatMsg((GChatMsgS) msg, zipFile.toString());
			}
		}
	}

	/**
	 * Saves and displays a video message holding only the local path, at a fixed 60x40 size, and
	 * never hands it to AsyncFunc.
	 */
	protected void onVideoFinish(String path) {
		ChatElementS element = new ChatElementS();
		element.strPath1 = path;

		ChatMsgS msg = createMsgS();
		if (msg != null) {
			msg.nType = 2;
			msg.srcKey = userKey;
			msg.destKey = destKey;
			msg.body = element.getBody();
			msg.nMsgState = 0;
			msg.isOwner = true;
			msg.dateTime = System.currentTimeMillis();
			msg.fWidth = 60.0F;
			msg.fHeight = 40.0F;

			doSaveMsg(msg);

			msgView.onSendMsg(msg);
		}
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	public MFaceInfoS doFindFace(String strText) {
		// Null or empty text returns null without consulting FaceMgr.
		if (strText != null && strText.length() > 0) {
			return FaceMgr.getInstance().doFindFace(strText);
		}
		return null;
	}

	@Override
	public void onHeadPicClick(Long timeKey) {
		MIntent intent = new MIntent(this, DetaileInfoActivity.class);
		intent.putExtra("timeKey", timeKey);
		startActivity(intent);
	}

	@Override
	public void onMsgLongClick(final ChatMsgS msg, View itemView) {
		// Only text messages (type 0) open the copy dialog. The listener is replaced on every long
		// click so it captures the message that was pressed.
		if (msg.nType == 0) {
			listDialog
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (position == 0) {
								// The clipboard service is fetched lazily on the first copy and
								// then kept.
								if (clipboardManager == null) {
									clipboardManager = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
								}
								clipboardManager.setPrimaryClip(ClipData
										.newPlainText(null, msg.body));
								MToast.makeText(BaseChatActivity.this, "已复制");
							}
							listDialog.dismiss();
						}
					});
			listDialog.show();
		}
	}

	/**
	 * Lazily obtained clipboard service, reused across copies.
	 */
	private ClipboardManager clipboardManager;
	/**
	 * Copy-menu dialog created in onLoadView and shared by every long click.
	 */
	private ListDialog listDialog;
	/**
	 * Picture-source dialog, created on first use by clickPicFunc.
	 */
	private ChooseHeadSourceDialog choosePictureDialog;
}
