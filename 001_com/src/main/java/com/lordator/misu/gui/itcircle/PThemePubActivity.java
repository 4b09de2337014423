/*
 * Composes and publishes a post of type Theme, either pictures or text (type 1) or a recorded
 * video (type 2), the type coming from the launching intent's ITC_TYPE extra. initView wires the
 * views and picks the mode: picture mode keeps a list of image paths shown in a grid, and video
 * mode plays the recording on a SurfaceView once its surface exists. Picked images, a place and
 * users to remind come back through onActivityResult and are kept in fields. Send builds the Theme
 * from the stored user, a fresh time key, the text and those fields, prepares local files, then
 * hands the Theme to AsyncFunc.doCreateTheme and finishes.
 */
package com.lordator.misu.gui.itcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.activity.LocationMapSelectActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.interfaces.IPageItemListener;
import com.lordator.android.ui.msg.view.chat.ChatFaceScrollView;
import com.lordator.android.ui.page.face.MFaceInfoS;
import com.lordator.android.ui.utils.AppUtils;
import com.lordator.android.ui.utils.BitmapUtils;
import com.lordator.common.db.VData;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.file.file.zip.FileZipWriter;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.mainframe.function.pickimage.ChooseImgPageActivity;
import com.lordator.misu.gui.mainframe.function.pickimage.PickImgActivity;
import com.lordator.misu.handler.function.async.AsyncFunc;
import com.lordator.misu.mgr.FaceMgr;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.mgr.MXTimeKeyMgr;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.misu.utils.ExpressionUtil;
import com.lordator.misu.utils.PubUtils;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.vo.ImageInfo;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.videoplayer.CallBack;
import com.lordator.misu.widget.videoplayer.SurfaceViewVideoPlayer;
import com.lordator.misu.widget.videoplayer.VideoPlayer;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.encrypt.MD5Utils;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.matcher.MatcherUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener, face-grid item listener, surface callback and video player
 * callback, so all these events land in the methods below.
 */
public class PThemePubActivity extends MxBaseActivity implements View.OnClickListener, 
IPageItemListener , SurfaceHolder.Callback ,CallBack<VideoPlayer<SurfaceView>>{

	private Button cancleBt = null;
	private Button sendBt = null;
	private EditText inputEt = null;
	private TextView locationTv = null;
	private RelativeLayout locationRl = null;
	/**
	 * Chosen place text. It stays empty until the location picker returns a non-empty address, and
	 * is copied into the Theme only when non-empty.
	 */
	private String strAddress = "";
	private ImageView emojiIv = null; 
	private LinearLayout emojiLl = null;
	private GridView iconsGv = null;
	private GridView atPeople = null;
	private RelativeLayout remindPersonRl = null;
	private ChatFaceScrollView chatFaceview = null;
	/**
	 * 1 for pictures or text, 2 for video, -1 when the intent lacks ITC_TYPE. With any other
	 * value, send commits nothing and just re-enables the button.
	 */
	private int itc_type;
	private SurfaceView contentSv;
	private InputMethodManager iMMer = null;
	private FrameLayout parentFl = null;
	/**
	 * Paths of picked images, set only in picture mode and null in video mode. The grid adapter
	 * holds a copy, so every change here must be followed by imgAdapter.setData.
	 */
	private List<String> imgPath = null;
	private ImgAdapter imgAdapter = null;
	/**
	 * Keys of users to remind, null until the reminder chooser returns, then replaced wholesale.
	 * Read by RemindAdapter, atSomeBody and the picture upload.
	 */
	private long[] userKeyList = null;

	/**
	 * Last measured height of the content frame; 0 means no layout has been seen yet.
	 */
	private int mLastHeight = 0;
	/**
	 * Keyboard height learned from the first frame resize. Once it is positive, the layout
	 * listener stops measuring.
	 */
	private int inputMethodHeight = 0;

	private RemindAdapter mRemindAdapter;

	private VideoPlayer<SurfaceView> videoPlayer;
	/**
	 * Recorded video and thumbnail paths from the intent; both must name existing files for a
	 * video post to be sent.
	 */
	private String videoLocalPath;
	private String videoThumbPath;

	/**
	 * These stay 0 unless the location picker returns an address, and are sent only when both are
	 * positive.
	 */
	private double latitude;
    private double longitude;

    private DisplayImageOptions imageOptions;

	/**
	 * Restores saved state before inflating. Views are wired before the layout listener is added,
	 * because the listener uses parentFl, chatFaceview and emojiLl, which initView looks up.
	 */
	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);

		recoverParams(savedInstanceState);
		// The mode combines resize with a hidden keyboard, so the first keyboard show shrinks
		// the content frame and the listener below can measure it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.itc_publish_theme);

		initView();
		// the first height change reveals the soft keyboard height, which sizes the emoji panel
		parentFl.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// The keyboard height is learned only once; later layout changes are ignored.
				if(inputMethodHeight > 0) return;
				int nowHeight = bottom - top;
				if(nowHeight != mLastHeight) {
					// The first layout only records the baseline height; a later, different height
					// means the keyboard is up. For example, 1800 then 1000 gives
					// inputMethodHeight 800.
					if(mLastHeight != 0) {
						inputMethodHeight = Math.abs(nowHeight - mLastHeight);
						// After measuring, switch to pan mode so later keyboard shows pan the
						// window instead of shrinking the frame again.
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
								| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
						// The panel is resized to the keyboard height and shown 100 ms later
						// through a Handler, outside the layout pass that is running.
						new Handler().postDelayed(new Runnable() {
                            public void run() {
                                ViewGroup.LayoutParams layoutParams = chatFaceview.getLayoutParams();
                                layoutParams.height = inputMethodHeight;
                                chatFaceview.setLayoutParams(layoutParams);
                                emojiLl.setVisibility(View.VISIBLE);
                            }
                        }, 100);
					}
					mLastHeight = nowHeight;
				}
			}});
		
		// Images in both grids load without memory or disk caching and are drawn with corners
		// rounded by 6.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.displayer(new RoundedBitmapDisplayer(6))
		.build();

	}

	@Override
	public IOKeeper getIOKeeper() {
		// Network I/O for this screen goes through the shared keeper from IOKeeperMgr.
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	@Override
	public void onClick(View view) {
		// One handler serves every clickable view, with the branch chosen by view id.
		switch (view.getId()){
		case R.id.cancle_bt:
			iMMer.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.send_bt:
			iMMer.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Send is disabled first so a second tap cannot submit twice. It is re-enabled only
			// when the commit reports failure, since on success the commit has already called
			// finish().
			sendBt.setClickable(false);
			boolean succ = false;
			if (itc_type == 1){
				 succ = commitPicTheme();
			}else if (itc_type == 2){
				 succ = commitVideoTheme();
			}
			if (!succ) {
				sendBt.setClickable(true);
			}
			break;
		case R.id.itc_publish_input_et:
			if (inputEt.hasFocus()) {
				if (emojiLl.getVisibility() != View.VISIBLE)
					emojiLl.setVisibility(View.VISIBLE);
				// The ImageView's current drawable id is read by reflection. While the panel is
				// made visible, a keyboard icon is reset to the emoji icon.
				if (getResourceId(ImageView.class,"mResource", emojiIv) == R.drawable.keyboard_flag) {
					emojiIv.setImageResource(R.drawable.emoji_flag);
				}
			}
			break;
		case R.id.itc_pulish_choose_addr_rl:
			MIntent intent = new MIntent(this, LocationMapSelectActivity.class);
			// Request 1005; onActivityResult uses the answer only with result code 1006.
			startActivityForResult(intent, 1005);
			break;
		case R.id.itc_publish_at_rl:
			MIntent remindIntent = new MIntent(this, RemindWhoCheckActivity.class);
			remindIntent.putExtra("ITC_TYPE", itc_type);
			// Current choices are passed to the chooser, but only when there is at least one.
			if(userKeyList != null && userKeyList.length > 0) {
				remindIntent.putExtra("userKeyList", userKeyList);
			}
			startActivityForResult(remindIntent, 20001);
			break;
		case R.id.itc_theme_pub_emoji_keyboard_change:
			// With the emoji icon showing, the icon becomes the keyboard one and the keyboard is
			// hidden, leaving the face panel. Otherwise the reverse happens. A failed reflection
			// read returns -1 and so takes the else branch.
			if (getResourceId(ImageView.class,"mResource", emojiIv) == R.drawable.emoji_flag) {
				emojiIv.setImageResource(R.drawable.keyboard_flag);
				iMMer.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				emojiIv.setImageResource(R.drawable.emoji_flag);
				iMMer.showSoftInput(inputEt, InputMethodManager.SHOW_IMPLICIT);
			}
			break;
		}
		Log.i("Test", "========emojiSv.getBottom==========" + emojiLl.getBottom());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes a visible face panel and the keyboard and consumes the key. Only when
		// the panel is not visible does the key reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (emojiLl.getVisibility() == View.VISIBLE) {
				emojiLl.setVisibility(View.INVISIBLE);
				iMMer.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Location result: geo holds latitude at index 0 and longitude at index 1. Nothing is
		// stored when the returned address is empty.
		if (requestCode == 1005 && resultCode == 1006) {
			double[] info = data.getDoubleArrayExtra("geo");
			String address =  data.getStringExtra("strAddress");
			if(address != null && address.length() > 0) {
				locationTv.setText(address);
				strAddress = address;
				latitude = info[0];
		        longitude = info[1];
			}
		} else if(requestCode == 20000 && resultCode == 10000) {
			// Result 10000 appends the returned paths; for example, 2 kept plus 3 returned gives
			// 5. The grid is then rebuilt from the new list.
			List<String> imgPaths = data.getStringArrayListExtra("ImgPaths");
			if(imgPaths != null) {
				imgPath.addAll(imgPaths);
				imgAdapter.setData(imgPath);
			}
		} else if(requestCode == 20000 && resultCode == 10001) {
			// Result 10001 replaces the whole list with the returned one instead of appending.
			List<String> imgPaths = data.getStringArrayListExtra("ImgPaths");
			if(imgPaths != null) {
				imgPath.clear();
				imgPath.addAll(imgPaths);
				imgAdapter.setData(imgPath);
			}
		} else if(requestCode == 20001 && resultCode == 20002) {
			// The returned array replaces the old choices. The adapter reads the field directly,
			// so notifying it is enough.
			userKeyList = data.getLongArrayExtra("userKeyList");
			mRemindAdapter.notifyDataSetChanged();
		}
	}

	public void onClickItem(VData data) {
		// Face grid callback: an item whose timeKey is -1 acts as backspace, and any other item
		// inserts its text at the cursor through ExpressionUtil.
		MFaceInfoS info = (MFaceInfoS)data;
		if(info.timeKey == -1) {
			doDeleteMsgTextChar();
		} else {
			ExpressionUtil.insertFace(inputEt, info.strText, 50, 50);
		}
	}

	@Override
	public void onDidDisappear() {
		super.onDidDisappear();
	}

	private boolean commitPicTheme() {// 发照片动态
		boolean result = false;
		// If no record is stored for the current user key, false is returned with no message, so
		// send is re-enabled.
		MxUserS user = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);
		if (user == null) {
			return result;
		}
		Theme theme = new Theme();
		// A fresh time key becomes the Theme's id. A null or non-positive key shows a toast and
		// fails.
		Long themeTimeKey = MXTimeKeyMgr.getInstance().nextTimeKey();
		if (themeTimeKey != null && themeTimeKey > 0) {
			theme.timeKey = themeTimeKey;
			theme.praiseNum = 0;
			theme.delFlag = 2;
			theme.userKey = user.timeKey;
			theme.userName = user.name;
			theme.commitDate = new Date(System.currentTimeMillis());
			String text = inputEt.getText().toString();
			if (text != null && text.length() > 0) {
				// Topics found in the text are joined, each followed by '|'; for example, [a, b]
				// gives 'a|b|'. Empty entries are skipped, and talkName stays unset for empty
				// text.
				List<String> topicList = MatcherUtils.getTopicList(text, true);
				StringBuffer sb = new StringBuffer();
				if (topicList != null && topicList.size() > 0) {
					for (String top : topicList) {
						if (top != null && top.length() > 0) {
							sb.append(top + "|");
						}
					}
				}
				String topicStr = sb.toString();
				theme.talkName = topicStr;
			}
			// The raw text is formatted by ChatMsgUtils before being stored as content.
			text = ChatMsgUtils.doFormatChatMsgS(text);
			theme.content = text;
			atSomeBody(theme);
			if (strAddress != null && strAddress.length() > 0) {
				theme.location = strAddress;
			}

			if (latitude > 0 && longitude > 0) {
				theme.latitude = latitude;
				theme.longitude = longitude;
			}
			// The result comes from the media step, which also finishes the activity on success.
			result = doBackgroundPic(theme);
		} else {
			MToast.makeText(this, "网络异常！");
		}
		return result;
	}
	
	private boolean doBackgroundPic(Theme theme) {
		boolean result = true;
		List<Long> list = ObjectUtil.arr2list_long(userKeyList);
		// The picture branch runs when at least one image is held; otherwise the post is text
		// only.
		if(imgPath != null && imgPath.size() > 0) {
			theme.mediaType = 1;
			File cacheDir = new File(AppUtils.APP_FILE.getAbsolutePath() + File.separator + "cache");
			if (!cacheDir.exists()) cacheDir.mkdirs();
			int imgNums = imgPath.size();
			// layoutTypes is the image count plus one for 1 to 9 images; for example, 3 images
			// give 4. More than 9 leaves it unset.
			switch (imgNums) {
			case 1:
				theme.layoutTypes = 2;
				break;
			case 2:
				theme.layoutTypes = 3;
				break;
			case 3:
				theme.layoutTypes = 4;
				break;
			case 4:
				theme.layoutTypes = 5;
				break;
			case 5:
				theme.layoutTypes = 6;
				break;
			case 6:
				theme.layoutTypes = 7;
				break;
			case 7:
				theme.layoutTypes = 8;
				break;
			case 8:
				theme.layoutTypes = 9;
				break;
			case 9:
				theme.layoutTypes = 10;
				break;
			default:
				break;
			}
			try {
				List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
				ImageInfo imageInfo = null;
				StringBuffer buffer = new StringBuffer();
				String path, md5Name, name, smallUrl, bigUrl;
				File file, cacheFile;
				Bitmap bitmap = null;
				for(int i = 0; i < imgNums; i++) {
					path = imgPath.get(i).replace("file://", "");
					file = new File(path);
					// A missing file aborts the whole post with a toast before anything is handed
					// on. Copies already made for earlier images stay in the cache.
					if (!file.exists()){
						MToast.makeText(this, "文件不存在");
						return false;
					}
					// Each image is copied into the cache under its content MD5 plus .png, so the
					// same picture picked twice maps to one file name.
					md5Name = MD5Utils.getFileMD5(file);
					cacheFile = new File(cacheDir,md5Name + ".png");
					FileUtils.copyFile(file, cacheFile);
					
					name = md5Name+".png";

					// Cache paths are joined with ';' and no trailing separator, e.g.
					// 'x/a.png;x/b.png'.
					buffer.append(cacheFile.getAbsolutePath());
					if(i != imgNums - 1) {
						buffer.append(";");
					}
					
					smallUrl = WebURLUtils.getITSmallImageURL(name);
					Log.i("123", "======PThemePubActivity===smallUrl====" + smallUrl);
					// A bitmap built by BitmapUtils for 150 by 150 goes into the image loader's
					// disk cache under the small-image URL, and the original file goes under the
					// big-image URL. The bitmap's actual size is recorded in the ImageInfo.
					bitmap = BitmapUtils.getSimpleSizeBitmap(path, 150, 150);
					ImageLoader.getInstance().getDiskCache().save(smallUrl, bitmap);

					bigUrl = WebURLUtils.getITBigImageURL(name);
					ImageLoader.getInstance().getDiskCache().save(bigUrl, new FileInputStream(file), null);

					imageInfo = new ImageInfo();
					imageInfo.name = name;
					imageInfo.path = "";
					imageInfo.smallWidth = bitmap.getWidth();
					imageInfo.smallHeight = bitmap.getHeight();
					imageInfos.add(imageInfo);
				}
				// The Theme and image list go to ITCManager.imageHandler.modifyTheme. Then the
				// Theme, reminder keys and cache paths go to doCreateTheme, and the static
				// flashITC and themeKey are set before finishing.
				ITCManager.imageHandler.modifyTheme(theme, imageInfos);
				AsyncFunc.doCreateTheme(theme, list, buffer.toString());
				MXApplication.flashITC = true;
				MXApplication.themeKey = theme.timeKey;
				finish();
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			}
		} else {
			// Text-only post: layout 1 and media 0. It is refused with a toast when the content is
			// empty or only whitespace.
			theme.layoutTypes = 1;
			theme.mediaType = 0;

			String content = theme.content;
			if(TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
				result = false;
				MToast.makeText(this, "内容不能为空");
			} else {
				AsyncFunc.doCreateTheme(theme, list, null);
				MXApplication.flashITC = true;
				MXApplication.themeKey = theme.timeKey;
				finish();
			}
		}
		return result;
	}

	public void appedMsgText(String strText) {
		// Inserts at the selection start, so any selected text is kept rather than replaced.
		int nPostion = inputEt.getSelectionStart();
		inputEt.getText().insert(nPostion, strText);
	}

	public void doDeleteMsgTextChar() {

		String strMsg = inputEt.getText().toString();
		int nPostion = inputEt.getSelectionStart();
		int nStart = 0;
		int nEnd = 0;
		String substr;
		String regEx;
		Matcher mat;
		// With the cursor at the very start there is nothing to delete.
		if (nPostion > 0) {
			substr = strMsg.substring(0, nPostion);

			// a face tag like [name] right before the cursor is deleted as a whole
			regEx = "\\[(.+?)\\]";
			Pattern pat = Pattern.compile(regEx);
			mat = pat.matcher(substr);
			// The loop leaves the last tag before the cursor in nStart and nEnd. With no tag, nEnd
			// stays 0 and a single character is deleted.
			while (mat.find()) {
				nStart = mat.start();
				nEnd = mat.end();
				continue;
			}

			// For 'hi[smile]' with the cursor at 9, the last tag ends at 9, so 2 to 9 is removed.
			// For 'hi[smile]x' with the cursor at 10, the tag ends at 9, so only the 'x' goes.
			if (nEnd >= substr.length()) {
				inputEt.getText().delete(nStart, nEnd);
				return;
			}

			// Otherwise, the single character just before the cursor is deleted.
			inputEt.getText().delete(substr.length() - 1, substr.length());
		}
	}

	private void initView() {
		// Looks up views, sets listeners and loads the face list, then chooses the mode from
		// ITC_TYPE.
		cancleBt = (Button)findViewById(R.id.cancle_bt);
		sendBt = (Button)findViewById(R.id.send_bt);
		inputEt = (EditText)findViewById(R.id.itc_publish_input_et);
		locationTv = (TextView)findViewById(R.id.itc_publish_location_tv);
		iconsGv = (GridView)findViewById(R.id.itc_pulish_icon_gv);
		Log.i("LeakTest", "=================="+iconsGv.toString());
		chatFaceview = (ChatFaceScrollView) findViewById(R.id.itc_theme_pub_emoji_chatfaceview);
		emojiIv = (ImageView) findViewById(R.id.itc_theme_pub_emoji_keyboard_change);
		parentFl = (FrameLayout) findViewById(R.id.itc_theme_pub_content_fl);
		emojiLl = (LinearLayout) findViewById(R.id.itc_theme_pub_emoji_ll);
		remindPersonRl = (RelativeLayout)findViewById(R.id.itc_publish_at_rl);
		atPeople = (GridView) findViewById(R.id.itc_theme_pub_remind_persons_gv);
		locationRl = (RelativeLayout)findViewById(R.id.itc_pulish_choose_addr_rl);
		contentSv = (SurfaceView) findViewById(R.id.itc_send_video_sv);
		contentSv.setOnClickListener(this);
		// Surface callbacks come to this activity, so the player gets the surface only once it
		// exists.
		contentSv.getHolder().addCallback(this);
		contentSv.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    remindPersonRl.setOnClickListener(this);
		emojiIv.setImageResource(R.drawable.emoji_flag);
		
		cancleBt.setOnClickListener(this);
		sendBt.setOnClickListener(this);
		inputEt.setOnClickListener(this);
		emojiIv.setOnClickListener(this);
		locationRl.setOnClickListener(this);
		chatFaceview.setOnClickPageItemListener(this);
		chatFaceview.setBackgroundResource(R.drawable.back_top_line);
		List<MFaceInfoS> faceInfoSs;
		faceInfoSs = FaceMgr.getInstance().getFaceList();
		
		chatFaceview.setDataList(faceInfoSs);
		chatFaceview.reLoadData();
		iMMer = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		Intent intent = getIntent();
		itc_type = intent.getIntExtra("ITC_TYPE", -1);
		if(itc_type == 1) {//照片墙
			iconsGv.setVisibility(View.VISIBLE);
			contentSv.setVisibility(View.GONE);
			// Paths passed by the launcher seed the list. A missing extra starts it empty, which
			// shows only the add tile.
			imgPath = intent.getStringArrayListExtra("ImgPaths");
			if(imgPath == null) imgPath = new ArrayList<String>();
			imgAdapter = new ImgAdapter();
			iconsGv.setAdapter(imgAdapter);
			imgAdapter.setData(imgPath);
		} else if(itc_type == 2) {//视频
			iconsGv.setVisibility(View.GONE);
			contentSv.setVisibility(View.VISIBLE);
			videoLocalPath = intent.getStringExtra("VIDEO_RECORDER_CACHE");
			// Without a recorded video path no player is created; only the reminder adapter is
			// set up.
			if(videoLocalPath == null) {
				mRemindAdapter = new RemindAdapter();
				atPeople.setAdapter(mRemindAdapter);
				return;
			}
			videoThumbPath = intent.getStringExtra("VIDEO_RECORDER_THUMB");
			// The player is created and given its source here, but is prepared only in
			// surfaceCreated.
			videoPlayer = new SurfaceViewVideoPlayer();
			videoPlayer.setDataSource(videoLocalPath);
			videoPlayer.setCallback(this);
		}

		mRemindAdapter = new RemindAdapter();
		atPeople.setAdapter(mRemindAdapter);
	}

	/**
	 * Reads an int field by reflection from the given object and returns -1 if the field is
	 * missing or unreadable. Used with ImageView's mResource to learn the last drawable id set.
	 */
	private int getResourceId(Class<?> cls, String field, Object obj) {
		int reso = -1;
		try {
			Field field2 = cls.getDeclaredField(field);
			if (field2 != null) {
				field2.setAccessible(true);
				reso = field2.getInt(obj);
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return reso;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch-down below the top of the cancel button and above the open face panel closes the
		// panel and keyboard and is consumed, so the view under it never sees it. Touches on the
		// panel itself pass through.
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			if (emojiLl.getVisibility() == View.VISIBLE) {
				float y = ev.getY();
				int[] emojiScreenLocation = new int[2];
				emojiLl.getLocationInWindow(emojiScreenLocation);
				int[] cancleBtScreenLocation = new int[2];
				cancleBt.getLocationInWindow(cancleBtScreenLocation);
				if (emojiScreenLocation[1] > y
						&& y > cancleBtScreenLocation[1]) {
					emojiLl.setVisibility(View.INVISIBLE);
					iMMer.hideSoftInputFromWindow(getWindow().getDecorView()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Parameters are written into outState before super saves the rest.
		doSaveParams(outState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Grid adapter over a private copy of the paths, plus a 'default' sentinel that renders the
	 * add-photo tile.
	 */
	private class ImgAdapter extends BaseAdapter {

		private List<String> images  = new ArrayList<String>();
		
		public void setData(List<String> data) {
			images.clear();
			images.addAll(data);
			// The add tile appears only while fewer than 9 images are held; for example, 9 images
			// show 9 tiles and no add tile.
			if(images.size() < 9) {
				images.add("default");
			}
			notifyDataSetChanged();
		}
		
		public int getCount() {
			return images.size();
		}

		public Object getItem(int position) {
			return images.get(position);
		}

		public long getItemId( int position) {
			return position;
		}

		@SuppressLint("InflateParams") 
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if(convertView == null) {
				convertView = LayoutInflater.from(PThemePubActivity.this).inflate(R.layout.pub_square_img_item, null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.theme_item_pic_iv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				// A recycled view is cleared first so its old picture does not show while the new
				// one loads.
				viewHolder.imageView.setImageDrawable(getResources().getDrawable(R.color.transparent));
			}

			String path = images.get(position);
			if(path.equals("default")) {
				viewHolder.imageView.setImageResource(R.drawable.icon_itc_add_photo);
				// The tag carries the path or the sentinel, so the click handler knows which kind
				// of tile was tapped.
				viewHolder.imageView.setTag("default");
			} else {
				viewHolder.imageView.setTag(path);
				ImageLoader.getInstance().displayImage(path, viewHolder.imageView, imageOptions);
			}
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {

					if(v.getTag() != null && v.getTag().toString().equals("default")) {
						Intent intent = new Intent(PThemePubActivity.this, PickImgActivity.class);
						// The picker may add up to 9 minus the current count; for example, 4 held
						// allows 5 more.
						intent.putExtra("MAX_PICK_NUM", 9-imgPath.size());
						startActivityForResult(intent, 20000);
					} else {
						// Tapping a picture opens the chooser on all current images at that index.
						// Its result arrives under the same request code 20000.
						String[] images = PubUtils.list2Group(imgPath);
						Intent intent = new Intent(PThemePubActivity.this, ChooseImgPageActivity.class);
						intent.putExtra("images", images);
						intent.putExtra("MAX_PICK_NUM", imgPath.size());
						intent.putStringArrayListExtra("imge_choosed", (ArrayList<String>) imgPath);
						intent.putExtra("image_index", position);
						startActivityForResult(intent, 20000);
					}

				}
			});
			return convertView;
		}
	}
	
	/**
	 * Shows one avatar per reminded user key, reading userKeyList directly so that
	 * notifyDataSetChanged reflects the latest choice.
	 */
	private class RemindAdapter extends BaseAdapter {
		
		public int getCount() {
			return userKeyList != null ? userKeyList.length : 0;
		}

		public Object getItem(int position) {
			return userKeyList != null ? userKeyList[position] : null;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams") 
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are reused without a holder, so the image view is looked up on every bind.
			if(convertView == null) {
				convertView = LayoutInflater.from(PThemePubActivity.this).inflate(R.layout.pub_square_img_item, null);
			}

			ImageView imageView = (ImageView) convertView.findViewById(R.id.theme_item_pic_iv);
			if(userKeyList != null && userKeyList.length > 0) {
				long userKey = userKeyList[position];
				String url = WebURLUtils.getUserImageURL(userKey);
				// The default picture is set before the async load, so a reused cell does not keep
				// showing the previous avatar meanwhile.
				imageView.setImageResource(R.drawable.defaultpic);
				ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
			}
			return convertView;
		}
	}
	
	/**
	 * Holds the image view of a grid cell for ImgAdapter.
	 */
	class ViewHolder {
		public ImageView imageView;
	}
	
	@Override
	public void onPrepared(VideoPlayer<SurfaceView> t) {
		// Playback starts as soon as the player reports it is prepared.
		if(videoPlayer != null) {
			videoPlayer.start();
		}
    }
	
	@Override
	public void onPaused(VideoPlayer<SurfaceView> t) {
        
    }

    @Override
    public void onComplete(VideoPlayer<SurfaceView> t) {
        
    }

    @Override
    public void onError(VideoPlayer<SurfaceView> t, String msg) {
        
    }

    @Override
    public void onBufferedUpdate(VideoPlayer<SurfaceView> t, int pencent) {
        
    }
    
    /**
     * Builds the Theme as commitPicTheme does, but without praiseNum. It then fixes media type 2
     * and layout 11 and hands off to doBackgroundVideo.
     */
    private boolean commitVideoTheme() {
		boolean result = false;
		MxUserS user = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);
		if (user == null) {
			return result;
		}
		Theme theme = new Theme();
		Long themeTimeKey = MXTimeKeyMgr.getInstance().nextTimeKey();
		if (themeTimeKey != null && themeTimeKey > 0) {
			theme.timeKey = themeTimeKey;
			theme.delFlag = 2;
			theme.userKey = user.timeKey;
			theme.userName = user.name;
			theme.commitDate = new Date(System.currentTimeMillis());
			String text = inputEt.getText().toString();
			if (text != null && text.length() > 0) {
				List<String> topicList = MatcherUtils.getTopicList(text, true);
				StringBuffer sb = new StringBuffer();
				if (topicList != null && topicList.size() > 0) {
					for (String top : topicList) {
						if (top != null && top.length() > 0) {
							sb.append(top + "|");
						}
					}
				}
				String topicStr = sb.toString();
				theme.talkName = topicStr;
			}
			text = ChatMsgUtils.doFormatChatMsgS(text);
			theme.content = text;
			atSomeBody(theme);
			if (strAddress != null && strAddress.length() > 0) {
				theme.location = strAddress;
			}

			if (latitude > 0 && longitude > 0) {
				theme.latitude = latitude;
				theme.longitude = longitude;
			}
			theme.mediaType = 2;
			theme.layoutTypes = 11;
			result = doBackgroundVideo(theme);
		} else {
			MToast.makeText(this, "网络异常！");
		}
		return result;
	}
    
	/**
	 * Only positive keys are added, each followed by a comma. The handler is called inside the
	 * loop with the string so far once it is non-empty; for example, keys [5, 0, 7] call it with
	 * '5,', '5,' and '5,7,'.
	 */
	private void atSomeBody(Theme theme) {
		if (userKeyList != null) {
			int keyListLen = userKeyList.length;
			if(keyListLen>0){
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < keyListLen; j++) {
					if (userKeyList[j] > 0) {
						sb.append(userKeyList[j]);
						sb.append(",");
					}
					if (sb.toString().length() > 0) {
						ITCManager.remindHandler.modifyTheme(theme, sb.toString());
					}
				}
			}
		}
	}
    
    private boolean doBackgroundVideo(Theme theme) {
		boolean result = true;
		// Each missing path or file returns false without a message, so send is simply re-enabled.
		if(videoLocalPath == null || videoLocalPath.isEmpty()) {
			return false;
		}
		if(videoThumbPath == null || videoThumbPath.isEmpty()) {
			return false;
		}

		File[] files = new File[2];
		
		File videoLocalFile = new File(videoLocalPath);
		if(!videoLocalFile.exists()){
			return false;
		}
		
		File videoThumbFile = new File(videoThumbPath);
		if(!videoThumbFile.exists()){
			return false;
		}
		
		// Video and thumbnail are copied into the video directory under the video's MD5, as
		// <md5>.mp4 and <md5>.png. Both copies are then zipped into APP_FILE under the current
		// millis.
		String videoMd5Str = MD5Utils.getFileMD5(videoLocalFile);
		files[0] = MXPathMgr.getInstance_2().getVideoFile(videoMd5Str+".mp4");
		FileUtils.copyFile(videoLocalFile, files[0]);
		
		files[1] = MXPathMgr.getInstance_2().getVideoFile(videoMd5Str+".png");
		FileUtils.copyFile(videoThumbFile, files[1]);
		
		Long time = System.currentTimeMillis();
		File zipFile = new File(AppUtils.APP_FILE.getAbsolutePath() + File.separator+time+".zip");

		FileZipWriter zipWriter = FileZipWriter.open(zipFile);
		zipWriter.putFilesToZipFile(files);
		zipWriter.close();
		
		// Reported size is the screen width and the screen height minus the status bar; for
		// example, 1920 high with a 72 bar gives 1848.
		int videoHeight =MXApplication.screenHeight - PubUtils.getStatusBarHeight(this);
		int videoWidth = MXApplication.screenWith;// 窗口的宽度
		
		// mediaContent begins with an empty field, e.g. ',<md5>.mp4,1080,1848'.
		theme.mediaContent = "" + "," + videoMd5Str + ".mp4" + "," + videoWidth + "," +videoHeight;
		// A second time key is drawn here and replaces the one set in commitVideoTheme. No
		// reminder key list is passed, only the zip path.
		Long timeKey = MXTimeKeyMgr.getInstance().nextTimeKey();
		if(timeKey != null && timeKey > 0) {
			theme.timeKey = timeKey;
			theme.delFlag = 2;
			theme.commitDate = new Date(System.currentTimeMillis());
			AsyncFunc.doCreateTheme(theme, null, zipFile.getAbsolutePath());
			MXApplication.flashITC = true;
			MXApplication.themeKey = theme.timeKey;
			finish();
		} else {
			result = false;
			MToast.makeText(this, "网络异常！");
		}

		return result;
		
	} 

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface exists only now, so the display is set and the player prepared here;
		// onPrepared then starts playback. Without a player nothing happens.
		if(videoPlayer != null) {
			videoPlayer.setDisplay(contentSv);
			videoPlayer.prepare();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	@Override
    public void onUnLoadView() {
        super.onUnLoadView();
        // The player, if one was created, is released when the view unloads.
        if(videoPlayer != null){
		videoPlayer.release();
        }
    }
}
