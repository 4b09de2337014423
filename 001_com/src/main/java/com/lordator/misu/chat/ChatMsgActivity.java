/*
 * Base screen for one chat conversation: it builds the chat layout, connects the bottom tool panel
 * (text box, send button, hold-to-talk button, button and face pages) to hooks that subclasses
 * fill in, and adds shared behaviour such as voice recording, resend confirmation and a nickname
 * cache. onLoadView runs setup in a fixed order: restore saved params, build views, attach
 * listeners, then create the nickname cache. Hold-to-talk keeps at most one VoiceRecord in a
 * field. A press starts it, a release reports the file path and elapsed milliseconds to
 * onVoiceRecord, and a cancel stops it without reporting. Subclasses supply message lists, pages,
 * paths, nicknames and persistence through abstract methods.
 */
package com.lordator.misu.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIManager;
import com.lordator.android.ui.interfaces.IChatViewNotice;
import com.lordator.android.ui.interfaces.IPageItemListener;
import com.lordator.android.ui.interfaces.IVoiceRecordNotice;
import com.lordator.android.ui.mgr.AppPathMgr;
import com.lordator.android.ui.msg.view.chat.ChatToolsView;
import com.lordator.android.ui.page.button.MButtonInfoS;
import com.lordator.android.ui.page.face.MFaceInfoS;
import com.lordator.android.ui.utils.MR;
import com.lordator.android.ui.voice.VoiceRecord;
import com.lordator.android.ui.voice.VoiceRecordStateView;
import com.lordator.common.db.VData;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.mgr.MXAsyncMgr;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.YesOrNoDialog;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;
import com.lordator.vos.msg.ChatMsgS;

import java.io.File;
import java.util.List;

/**
 * The activity is its own listener for page item clicks, voice amplitude notices, chat view
 * notices and text edits in the message box.
 */
public abstract class ChatMsgActivity extends MxBaseActivity implements IPageItemListener,
		IVoiceRecordNotice, IChatViewNotice, TextWatcher {
	// 是否显示昵称,true标识显示。
	protected boolean bShowNickname = false;

	/**
	 * Bottom input panel; its btnSendMsg, btnHoldTalk, txtMsg, buttonView and faceView fields are
	 * used directly by this class.
	 */
	protected ChatToolsView toolsView;
	private ImageButton btnDetail;
	protected ChatMsgView msgView;
	protected TextView tvName;
	/** 查聊天记录进来时要定位的消息 key（ChatMsgView 读取），没有为 null 或 -1 */
	protected Long selectedKey;

	private RelativeLayout mainLayout;
	/**
	 * Holder of mainLayout; voiceStateView is added here so it sits on top of the chat UI.
	 */
	private FrameLayout parentLayout;
	// 录音状态
	private VoiceRecordStateView voiceStateView;
	/**
	 * Non-null only while a hold-to-talk recording runs; it is used to block a second recording
	 * and to ignore stray release or cancel events.
	 */
	private VoiceRecord voiceRecord;
	/**
	 * Wall-clock milliseconds taken when the recording starts, subtracted at release to get the
	 * duration.
	 */
	private Long talkStartTime;
	/**
	 * 软键盘管理
	 */
	protected InputMethodManager manager;

	/**
	 * Created only at the end of onLoadView, so getUserNickName fails with a NullPointerException
	 * if it is called before setup finishes.
	 */
	private JBox<Long, String> nicknameMap = null;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		// Saved state is restored before any view or listener is built.
		recoverParams(savedInstanceState);
		initView();
		initListener();

		// 初始化昵称缓存区
		this.nicknameMap = new JBox<Long, String>();
	}

	private void initView() {
		this.setContentView(R.layout.chat_view);
		
		this.msgView = (ChatMsgView) this.findViewById(R.id.chat_msgs_view);
		
		this.manager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		this.mainLayout = (RelativeLayout) findViewById(R.id.chat_ui_view);

		 // Registers this activity as the notice receiver for the message list.
		 msgView.setNotice(this);
		 ViewParent viewParent = mainLayout.getParent();
		 // The cast requires the parent of chat_ui_view to be a FrameLayout; any other parent
		 // throws ClassCastException.
		 parentLayout = (FrameLayout) viewParent;
		 voiceStateView = new VoiceRecordStateView(this);
		 voiceStateView.setLayoutParams(new ViewGroup.LayoutParams(
		 ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		 voiceStateView.setGravity(Gravity.CENTER);
		 // Kept hidden until a hold-to-talk press starts a recording.
		 voiceStateView.setVisibility(View.GONE);
		 parentLayout.addView(voiceStateView);

		 toolsView = (ChatToolsView) findViewById(R.id.chat_tools_view);

		
		toolsView.setButtonAndFaceViewBgColor(this.getResources().getColor(R.color.chat_bottom_view_gray));

		findViewById(MR.getID("chat_ui_cancle_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickBack(v);
			}
		});

		this.btnDetail = (ImageButton) findViewById(R.id.chat_ui_detaile_im);// 聊天详情按钮
		this.tvName = (TextView) findViewById(R.id.chat_ui_name_tv);// 聊天对象名称
		List<MButtonInfoS> listBtn = getButtonList();
		// A null or empty list from the subclass leaves the button page without data and without
		// the item listener.
		if (listBtn != null && !listBtn.isEmpty()) {
			toolsView.setOnClickPageItemListener(this);
			toolsView.setButtonDataList(listBtn);
		}

		List<MFaceInfoS> listFace = getFaceList();
		if (listFace != null && !listFace.isEmpty()) {
			// The same listener is set again here, so faces still report clicks when there are no
			// buttons.
			toolsView.setOnClickPageItemListener(this);
			toolsView.setFaceDataList(listFace);
		}
	}

	private void initListener() {
		toolsView.btnSendMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickSendMsg(v);
			}
		});

		toolsView.btnHoldTalk.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only presses, releases and cancels on btnHoldTalk are handled; other actions
				// fall through and are consumed.
				if (v == toolsView.btnHoldTalk
						&& event.getAction() == MotionEvent.ACTION_DOWN) {
					L.info(":===================btnHoldTalk.setOnTouchListener  ACTION_DOWN ");
					if (voiceRecord != null) {
						// A second press while recording is not consumed and starts nothing.
						return false;// 暂不允许录制多段声音
					}
					// The file is named from System.nanoTime(), so each recording gets its own
					// name in the directory chosen by the subclass's AppPathMgr.
					File voiceFile = getPathMgr().getVoiceFile(
							System.nanoTime() + ".aac");
					voiceStateView.setVisibility(View.VISIBLE);
					voiceRecord = new VoiceRecord();
					voiceRecord.setVoiceRecordNotice(ChatMsgActivity.this);
					voiceRecord.voicePath = voiceFile.getAbsolutePath();
					voiceRecord.doStart();
					// The start time is taken after doStart, so recorder start-up is not counted
					// in the duration.
					talkStartTime = System.currentTimeMillis();
				} else if (v == toolsView.btnHoldTalk
						&& event.getAction() == MotionEvent.ACTION_UP) {
					L.info(":===================btnHoldTalk.setOnTouchListener  ACTION_UP ");
					if (voiceRecord == null) {
						return false;
					}
					voiceStateView.setVisibility(View.GONE);
					voiceRecord.doStop();
					long over = System.currentTimeMillis();
					// Duration in milliseconds; for example, pressing at 1000 and releasing at
					// 4500 gives 3500.
					long time = over - talkStartTime;
					onVoiceRecord(voiceRecord.voicePath, time);
					// Clearing the field lets the next press start a new recording.
					voiceRecord = null;
				} else if (v == toolsView.btnHoldTalk
						&& event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (voiceRecord == null) {
						return false;
					}
					// A cancelled gesture stops the recorder but never calls onVoiceRecord, so no
					// message is produced.
					voiceStateView.setVisibility(View.GONE);
					voiceRecord.doStop();
					voiceRecord = null;
				}
				return true;
			}

		});

		btnDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickDetaile(v);
			}
		});
		toolsView.txtMsg.addTextChangedListener(this);

	}

	/**
	 * Hook for a finished recording; the base version ignores it.
	 */
	protected void onVoiceRecord(String voicePath, long times) {
	}

	/**
	 * 聊天详情按钮被点击时
	 * 
	 * @param v
	 */
	public void onClickDetaile(View v) {

	}

	/**
	 * 左上角返回按钮被点击时
	 * 
	 * @param v
	 */
	public void onClickBack(View v) {
		finish();
	}
	
	public void setChatTitle(String title){
		tvName.setText(title);
	}

	@Override
	public boolean onNoticeUI(final int nNoticeType, final Object object) {

		return false;
	}

	@Override
	public void onClickItem(VData viewItem) {

	}

	@Override
	public void onSoundSizeNotice(final double amp) {
		// The update is posted through MUIManager.invokeLater, and the amplitude is scaled by
		// 1/100, so an amp of 50 is shown as 0.5.
		if (voiceStateView != null) {
			L.info(":====================== onSoundSizeNotice " + amp);
			MUIManager.invokeLater(new Runnable() {
				@Override
				public void run() {
					voiceStateView.doUpdateSoundSize(amp / 100.0);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onReSendMsg(final ChatMsgS msg, View itemRootView) {
		YesOrNoDialog resendDlg = new YesOrNoDialog(this);
		resendDlg.setContent("确定重新发送此消息？");
		resendDlg.setTitleContent("提示");
		resendDlg.addListener(new AnimDialog.DialogListener() {
			@Override
			public void yes() {
				// The flag is set before the list refresh so the row is redrawn in its new state,
				// and then the resend is queued by the message's timeKey.
				msg.delFlag = 2;
				msgView.notifyDataSetChanged();
				// 执行异步任务
				MXAsyncMgr.getInstance().reSendAysnc(msg.timeKey);
			}
		});
		resendDlg.show();

	}

	/**
	 * 点击发送消息
	 * 
	 * @param v
	 */
	protected void onClickSendMsg(View v) {
	}

	/**
	 * 将最新的消息保存到数据库
	 * 
	 * @param msg
	 */
	protected abstract void doSaveMsg(ChatMsgS msg);

	protected abstract <T extends ChatMsgS> List<T> getMsgList();

	public String getTextMsg() {
		return toolsView.txtMsg.getText().toString();
	}

	public void doClearTxtMsg() {
		toolsView.txtMsg.setText("");
	}

	protected abstract List<MButtonInfoS> getButtonList();

	protected abstract List<MFaceInfoS> getFaceList();

	protected abstract ChatMsgS createMsgS();

	protected abstract AppPathMgr getPathMgr();

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// 在消息列表区域按下时收起软键盘和工具面板
		if ((msgView.getBottom() > ev.getY()) && (msgView.getTop() < ev.getY()) && ev.getAction() == MotionEvent.ACTION_DOWN ) {
			if (this.getCurrentFocus() != null
					&& this.getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				toolsView.buttonView.setVisibility(View.GONE);
				toolsView.faceView.setVisibility(View.GONE);
			}
		}

		// The event is always passed on, so taps on the list still reach its items.
		return super.dispatchTouchEvent(ev);

	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.i("Test", s.toString()+"=================");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always reported as handled; other keys return whatever the superclass decides.
		boolean isBreak = true;

		// The first back press closes an open face panel and a later one finishes the screen; the
		// button panel is not checked.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回按钮
			// 如果表情面板显示，那么按返回按钮先隐藏表情面板，否则结束。
			if (toolsView.faceView.getVisibility() == View.VISIBLE) {
				toolsView.faceView.setVisibility(View.GONE);
				
			} else {
				finish();
			}

		} else {

			isBreak = super.onKeyDown(keyCode, event);
		}
		return isBreak;
	}

	/**
	 * 获取某个用户的昵称
	 * @param timekey
	 * @return
	 */
	public String getUserNickName(Long timekey) {
		String strNickname = null;
		
		// 加载用户昵称
		strNickname = this.nicknameMap.getItem(timekey);
		// An empty cached or loaded name counts as missing, and only non-empty names are cached,
		// so a user with no name is queried on every call.
		if(strNickname==null||strNickname.length()<=0) {
			strNickname = this.getNickName(timekey);
			if(strNickname!=null&&strNickname.length()>0) {
				this.nicknameMap.putItem(timekey, strNickname);
			}
		}
		
		return strNickname;
	}
	
	/**
	 * 获取用户昵称
	 * @param timekey
	 * @return
	 */
	protected abstract String getNickName(Long timekey);
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// This screen's params go into the same bundle that is later passed back to onLoadView.
		this.doSaveParams(outState);
		super.onSaveInstanceState(outState);
	}
}
