/*
 * A vertical comment-entry bar that inflates input_view with a text field, an emoji toggle, a send
 * button and a face panel filled from FaceMgr's face list. The emoji toggle swaps the soft
 * keyboard for the face panel, setting this view's height to the field height plus the keyboard
 * height stored by setInputMethodHeight, or back to the field height alone. A tapped face is
 * inserted as text, and the panel's delete item removes a whole bracketed token or one character
 * before the cursor. Send asks the bound IThemeView to hide the bar and passes the text, destKey
 * and destName to the bound IThemeItem.
 */
package com.lordator.misu.gui.itcircle.view.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.interfaces.IPageItemListener;
import com.lordator.android.ui.msg.view.chat.ChatFaceScrollView;
import com.lordator.android.ui.page.face.MFaceInfoS;
import com.lordator.common.db.VData;
import com.lordator.misu.R;
import com.lordator.misu.gui.itcircle.view.IThemeView;
import com.lordator.misu.gui.itcircle.view.themeitem.IThemeItem;
import com.lordator.misu.mgr.FaceMgr;
import com.lordator.misu.utils.ExpressionUtil;
import com.lordator.misu.utils.ViewUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputView extends LinearLayout implements View.OnClickListener, IPageItemListener {
	
	/**
	 * 45dp in pixels. getContext() already works here because field initializers run after the
	 * super constructor returns, and before initView uses this value.
	 */
	private int INPUT_FIELD_HEIGHT = (int) ViewUtil.dip2px(getContext(), 45);
	
	private EditText inputEt = null;
	
	private ImageView emojiIv = null;
	
	private TextView commitTv = null;
	
	private RelativeLayout inputRl=null;
	
	private ChatFaceScrollView faceScrollView = null;
	
	private InputMethodManager iMMer = null;
	
	/**
	 * Keyboard height in pixels; it stays 0 until setInputMethodHeight is called, and then an
	 * opened face panel adds nothing to the field height.
	 */
	private int inputMethodHeight = 0;
	
	private IThemeView themeView = null;
	
	private IThemeItem iThemeItem = null;
	
	/**
	 * Key and name of the user being replied to; both are passed unchanged to doInsertComment on
	 * send.
	 */
	private long destKey = 0;
	
	private String destName = null;
	
	/**
	 * 20dp rounded to pixels, used as both width and height of each inserted face image.
	 */
	private int emojiWidth = 0;
	
	public InputView(Context context) {
		this(context, null);
	}

	public InputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must run before the face setup below, since faceScrollView is only assigned inside
		// initView.
		initView(context);
		
		iMMer = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		final List<MFaceInfoS> faceInfoSs = FaceMgr.getInstance().getFaceList();
		faceScrollView.setDataList(faceInfoSs);
		faceScrollView.reLoadData();
		faceScrollView.setOnClickPageItemListener(this);
		
		emojiWidth = Math.round(ViewUtil.dip2px(context, 20));
	}
	
	@Override
	public void onClick(View v) {
		
		int viewID = v.getId();
		switch (viewID) {
		case R.id.input_send_tv:
			
			if (themeView != null) {
				themeView.doHideInputView();
			}
			
			sendComment();
			break;
		case R.id.input_emoji_iv:
			
			// Opening the panel hides the keyboard first, then shows the panel and grows the view
			// 100 ms later. With a 600 px keyboard and a 90 px field (45dp at density 2), the
			// height becomes 690.
			if (faceScrollView.getVisibility() == View.GONE) {
				emojiIv.setImageResource(R.drawable.icon_emoji_normal3);
				iMMer.hideSoftInputFromWindow(getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// The Handler binds to the calling thread's looper, which is the UI thread because
				// click callbacks run there.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						faceScrollView.setVisibility(View.VISIBLE);
						InputView.this.setInputLayoutHeight(inputMethodHeight
									+ INPUT_FIELD_HEIGHT);
					}
				}, 100);
			}else {
				// Closing the panel shrinks the view to the field height and asks for the keyboard
				// again.
				emojiIv.setImageResource(R.drawable.icon_emoji_normal2);
				faceScrollView.setVisibility(GONE);
				setInputLayoutHeight(INPUT_FIELD_HEIGHT);
				iMMer.showSoftInput(inputEt, InputMethodManager.SHOW_IMPLICIT);
			}
			
			break;

		default:
			break;
		}
	
	}
	
	/**
	 * Reads the raw, untrimmed text, unlike getInputContent, and clears the field before dispatch.
	 * If no IThemeItem is bound, the text is cleared and not sent anywhere.
	 */
	private void sendComment() {
		String commentContent = inputEt.getText().toString();
		inputEt.setText("");
		if (iThemeItem != null) {
			iThemeItem.doInsertComment(destKey, destName, commentContent);
		}
	}
	
	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.input_view, this, true);
		
		inputRl=(RelativeLayout)findViewById(R.id.input_main_view_rl);
		inputEt = (EditText)findViewById(R.id.input_et);
		emojiIv = (ImageView)findViewById(R.id.input_emoji_iv);
		faceScrollView = (ChatFaceScrollView)findViewById(R.id.input_faces_view);
		commitTv = (TextView)findViewById(R.id.input_send_tv);
		
		emojiIv.setOnClickListener(this);
		commitTv.setOnClickListener(this);
		
		// Sizes only the inner input row; the whole view's height is set separately through
		// setInputLayoutHeight.
		setInputFiledHeight(INPUT_FIELD_HEIGHT);
		faceScrollView.setBackgroundResource(R.drawable.back_top_line);
		inputEt.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On finger-up the face panel closes and the view shrinks to the field height.
				// Returning false lets the EditText still handle the touch for focus, cursor and
				// keyboard.
				if(event.getAction() == MotionEvent.ACTION_UP){
					emojiIv.setImageResource(R.drawable.icon_emoji_normal2);
					faceScrollView.setVisibility(GONE);
					setInputLayoutHeight(INPUT_FIELD_HEIGHT);
				}
				return false;
			}
		});
	}
	
	public void setHint(String hint){
		inputEt.setHint(hint);
	}
	
	/**
	 * Before this view is attached to a parent its layout params are null, and the call does
	 * nothing.
	 */
	public void setInputLayoutHeight(int height) {
		if (getLayoutParams() != null) {
			getLayoutParams().height = height;
		}
	}
	
	public String getInputContent() {
		return inputEt.getText().toString().trim();
	}
	
	public void setInputFiledHeight(int height) {
		inputRl.getLayoutParams().height = height;
	}
	
	public int getInputLayoutHeight() {
		return getLayoutParams() == null ? 0 : getLayoutParams().height;
	}
	
	public int getInputFiledHeight() {
		return inputRl.getLayoutParams().height;
	}
	
	public void requestInputFocus() {
		inputEt.requestFocus();
	}
	
	public void setDestKey(long destKey) {
		this.destKey = destKey;
	}
	
	public void setDestName(String destName) {
		this.destName = destName;
	}
	
	
	/**
	 * Replaces the face panel's layout params so it is exactly as tall as the keyboard, and
	 * records the height for the next panel opening.
	 */
	public void setInputMethodHeight(int height) {
		faceScrollView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, height));
		this.inputMethodHeight = height;
	}

	public void setThemeViewHandler(IThemeView themeView) {
		this.themeView = themeView;
	}
	
	public void bindThemeItem(IThemeItem item) {
		this.iThemeItem = item;
	}
	
	@Override
	public void onClickItem(VData item) {	
		// A time key of -1 marks the delete button of the face panel
		if (item.timeKey == -1) {
			doDeleteMsgTextChar();
			return;
		}
		// Every other item is treated as a face, and its strText code is inserted at the cursor.
		MFaceInfoS faceInfoS = (MFaceInfoS) item;
		ExpressionUtil.insertFace(inputEt, faceInfoS.strText,emojiWidth,emojiWidth);
	}
	
	public void initViewState() {
		
		emojiIv.setImageResource(R.drawable.icon_emoji_normal2);
	}

	/**
	 * Looks only at the text before the cursor. If the last [..] token there ends right at the
	 * cursor, the whole token goes. For example, "hi[smile]" with the cursor at 9 deletes 2 to 9,
	 * while the cursor at 3 ("hi[") has no match and deletes the one character at 2 to 3. At
	 * position 0 nothing is deleted.
	 */
	public void doDeleteMsgTextChar() {
		
		String strMsg = inputEt.getText().toString();
		int nPostion = inputEt.getSelectionStart();

		if (nPostion > 0) {
			String substr = strMsg.substring(0, nPostion);
			String regEx = "\\[(.+?)\\]";
			Pattern pat = Pattern.compile(regEx);
			Matcher mat = pat.matcher(substr);
			
			int nStart = 0;
			int nEnd = 0;
			// Keeps only the last match, the token nearest the cursor. "[]" never matches because
			// .+? needs at least one character.
			while (mat.find()) {
				nStart = mat.start(); // 起点
				nEnd = mat.end(); // 终点
			}

			if (nEnd >= substr.length()) {
				inputEt.getText().delete(nStart, nEnd);
			} else {
				inputEt.getText().delete(substr.length() - 1, substr.length());
			}
		}
	}
}
