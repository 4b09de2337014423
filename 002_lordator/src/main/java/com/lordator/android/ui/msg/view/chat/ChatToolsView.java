/*
 * Drives a chat input bar that switches between a text message mode, a voice mode with a
 * hold-to-talk button, a paged panel of extra buttons and a paged panel of faces. setChatToolsType
 * keeps the current mode in nToolType, hides the soft keyboard and toggles the message bar, the
 * voice bar and both panels; the click handlers on the mode buttons all route through it. Text
 * edits restyle the send button, and the Delete key removes a whole bracketed face token before
 * the cursor instead of one character. Callers fill the panels through setButtonDataList and
 * setFaceDataList and receive item clicks through one shared listener.
 */
package com.lordator.android.ui.msg.view.chat;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lordator.android.ui.interfaces.IPageItemListener;
import com.lordator.android.ui.page.button.MButtonInfoS;
import com.lordator.android.ui.page.face.MFaceInfoS;
import com.lordator.android.ui.utils.MR;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 私信工具条
 */
public class ChatToolsView extends RelativeLayout  {
	/**
	 * Mode in force before the last change; the BUTTONS case reads it to tell whether it is
	 * leaving voice mode.
	 */
	private int opr_before;
	private ImageButton btnMsg = null;
	public ImageButton btnAdd = null;
	public EditText txtMsg = null;
	public Button btnSendMsg = null;
	private View viewMsg = null;

	private ImageButton btnVoice = null;
	private ImageButton btnAdd1 = null;
	public Button btnHoldTalk = null;
	private View viewVoice = null;

	public ChatButtonScrollView buttonView = null;
	public ChatFaceScrollView faceView = null;

	/**
	 * Current mode. It starts as DEFAULT, which no branch of setChatToolsType lays out, so the
	 * layout's own visibility settings stand until the first change.
	 */
	private int nToolType = CHAT_TOOLS_TYPE_DEFAULT;
	public static final int CHAT_TOOLS_TYPE_DEFAULT = 0;
	public static final int CHAT_TOOLS_TYPE_INPUTMESSAGE = 1;
	public static final int CHAT_TOOLS_TYPE_INPUTVOICE = 2;
	public static final int CHAT_TOOLS_TYPE_BUTTONS = 3;
	public static final int CHAT_TOOLS_TYPE_FACES = 4;

	/**
	 * 构造函数
	 */
	public ChatToolsView(Context context) {
		super(context);
		init(context);
	}

	public ChatToolsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChatToolsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(MR.getLayoutID("chat_tools_view"), this);

		buttonView = (ChatButtonScrollView) findViewById(MR.getID("view_chat_buttons"));

		btnMsg = (ImageButton) findViewById(MR.getID("btn_chat_msg"));
		btnMsg.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClickMsg();
			}
		});

		btnHoldTalk = (Button) findViewById(MR.getID("btn_chat_holdeTalk"));

		btnAdd = (ImageButton) findViewById(MR.getID("btn_chat_add"));
		btnAdd.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClickAdd();
			}
		});

		txtMsg = (EditText) findViewById(MR.getID("txt_chat_msg"));
		txtMsg.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Empty text makes the send button unclickable and gives it the inactive colour
                // and shape; any text restores it. btnSendMsg is looked up further down, but this
                // callback only runs on later edits, when the field is already set.
                if (TextUtils.isEmpty(s)) {
                    btnSendMsg.setClickable(false);
                    btnSendMsg.setTextColor(getResources().getColor(MR.getColorID("chat_msg_send_btn_text_color")));
                    btnSendMsg.setBackgroundResource(MR.getDrawableID("chat_send_msg_btn_shape"));
                } else {
                    btnSendMsg.setClickable(true);
                    btnSendMsg.setTextColor(getResources().getColor(MR.getColorID("color_white")));
                    btnSendMsg.setBackgroundResource(MR.getDrawableID("chat_can_send_msg_btn_shape"));
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });
		txtMsg.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Touching the text field closes both panels; returning false lets the field still
				// take the touch for focus and cursor placement.
				buttonView.setVisibility(View.GONE);
				faceView.setVisibility(View.GONE);
				return false;
			}
		});
		txtMsg.setOnKeyListener(new OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
                Log.d("ChatToolsView", "onTextChanged");
                boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					switch (keyCode)
					{
						case KeyEvent.KEYCODE_DEL:
							doDeleteMsgTextChar();
							result = true;
							break;
						case KeyEvent.KEYCODE_ENTER:
						default:
							break;
					}
				}
				return result;
			}
		});
		btnSendMsg = (Button) findViewById(MR.getID("btn_chat_sendMsg"));

		viewMsg = findViewById(MR.getID("layout_chat_msg"));

		btnVoice = (ImageButton) findViewById(MR.getID("btn_chat_voice"));
		btnVoice.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClickVoice();
			}
		});
		btnAdd1 = (ImageButton) findViewById(MR.getID("btn_chat_add2"));
		btnAdd1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClickAdd();
			}
		});
		viewVoice = findViewById(MR.getID("layout_chat_voice"));

		faceView = (ChatFaceScrollView) findViewById(MR.getID("view_chat_faces"));
		txtMsg = (EditText) findViewById(MR.getID("txt_chat_msg"));
		// Caps the field at 2000 characters; the cap also applies to face text inserted by
		// appedMsgText.
		txtMsg.setFilters(new InputFilter[]
		{ new InputFilter.LengthFilter(2000) });
		txtMsg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				buttonView.setVisibility(View.GONE);
			}
		});
		txtMsg.setOnKeyListener(new OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					switch (keyCode)
					{
						// On key down, doDeleteMsgTextChar does the deletion and the event is
						// consumed, so the field's own one-character delete does not also run;
						// other keys and key-up events pass through.
						case KeyEvent.KEYCODE_DEL:
							doDeleteMsgTextChar();
							result = true;
							break;
						case KeyEvent.KEYCODE_ENTER:
						default:
							break;
					}
				}
				return result;
			}
		});
	}
	/**
	 * 
	 * @Description:设置输入框的类型
	 * @param nType 此类型需为CHAT_TOOLS_TYPE_INPUTMESSAGE，CHAT_TOOLS_TYPE_INPUTVOICE，
	 * CHAT_TOOLS_TYPE_BUTTONS，CHAT_TOOLS_TYPE_FACES其中的一个。
	 */
	public void setChatToolsType(int nType){
        // Re-selecting the current mode returns at once, except BUTTONS while its panel is hidden
        // (for example after a touch on the text field hid it), which falls through so the panel
        // opens again.
        if(nToolType == nType){
        	if(nToolType == CHAT_TOOLS_TYPE_BUTTONS && buttonView.getVisibility() != VISIBLE){
	        	if(nToolType == CHAT_TOOLS_TYPE_FACES)
	        		faceView.setVisibility(VISIBLE);
	        }else{
	        	return;
	        }
        }
        opr_before = nToolType;
        nToolType = nType;
        InputMethodManager  imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ChatToolsView.this.getWindowToken(), 0);
        // A type outside the four handled cases only updates nToolType and opr_before and hides
        // the keyboard.
        switch(nType){
        	case CHAT_TOOLS_TYPE_BUTTONS:
        	{
        		// Coming from voice mode, the voice bar is swapped back for the message bar before
        		// the button panel opens; from any other mode the bars are left as they are.
        		if(opr_before == CHAT_TOOLS_TYPE_INPUTVOICE){
        			viewVoice.setVisibility(GONE);
        			buttonView.setVisibility(GONE);
        			faceView.setVisibility(GONE);
        			viewMsg.setVisibility(VISIBLE);
        		}
        		buttonView.setVisibility(VISIBLE);
        		faceView.setVisibility(GONE);
        		buttonView.reLoadData();
        	}
        		break;
        	case CHAT_TOOLS_TYPE_FACES:
        	{
        		buttonView.setVisibility(GONE);
        		faceView.setVisibility(VISIBLE);
        		faceView.reLoadData();
        	}
        		break;
        	case CHAT_TOOLS_TYPE_INPUTMESSAGE:
        	{
        		viewVoice.setVisibility(GONE);
        		buttonView.setVisibility(GONE);
        		faceView.setVisibility(GONE);
        		viewMsg.setVisibility(VISIBLE);
        	}
        		break;
        	case CHAT_TOOLS_TYPE_INPUTVOICE:
        	{
        		viewVoice.setVisibility(VISIBLE);
        		buttonView.setVisibility(GONE);
        		faceView.setVisibility(GONE);
        		viewMsg.setVisibility(GONE);
        	}
        		break;
        }
	}
	public void onClickVoice()
	{
		setChatToolsType(CHAT_TOOLS_TYPE_INPUTVOICE);
	}

	public void onClickMsg()
	{
		setChatToolsType(CHAT_TOOLS_TYPE_INPUTMESSAGE);
	}

	public void onClickAdd()
	{
        System.out.println("onclickadd way!");
		setChatToolsType(CHAT_TOOLS_TYPE_BUTTONS);
	}
	/**
	 * 
	 * @Description:添加按钮列表
	 * @param list
	 */
	public void setButtonDataList(List<MButtonInfoS> list){
		// Null or empty lists leave the panel unchanged; otherwise the entries are set and the
		// panel is reloaded at once.
		if (list == null || list.isEmpty()) {
			
		}else{
			buttonView.setDataList(list);
			buttonView.reLoadData();
		}
	}
	/**
	 * 
	 * @Description:添加按钮、表情点击事件监听
	 * @param listener
	 */
	public void setOnClickPageItemListener(IPageItemListener listener){
		// One listener serves both panels, so it receives both button and face clicks, including
		// the delete entry on each face page.
		buttonView.setOnClickPageItemListener(listener);
		faceView.setOnClickPageItemListener(listener);
	}
	/**
	 * 
	 * @Description:添加表情列表
	 * @param list
	 */
	public void setFaceDataList(List<MFaceInfoS> list){
		if (list == null || list.isEmpty()) {
			
		}else{
			faceView.setDataList(list);
			faceView.reLoadData();
		}
	}
	public void appedMsgText(String strText){
		// Inserts at the selection start, which is the cursor position when nothing is selected;
		// with a selection, the selected text stays and the new text goes in front of it.
		int location = txtMsg.getSelectionStart();
	    Editable str = txtMsg.getText();
	    str.insert(location, strText);
	}
	/**
	 * 
	 * @Description:删除聊天框内容。也会删除表情文字和[]及其内容
	 */
	public void doDeleteMsgTextChar(){
		String strMsg = txtMsg.getText().toString();
		int nPostion = txtMsg.getSelectionStart();
		// Only text before the cursor is considered, so nothing happens at position 0.
		if(nPostion > 0){
			String substr = strMsg.substring(0, nPostion);
			// Matches the shortest run of at least one character inside brackets, so an empty []
			// is not a token.
			String regEx = "\\[(.+?)\\]";
			Pattern pat = Pattern.compile(regEx);
			Matcher mat =pat.matcher(substr);
			int nStart = 0;
			int nEnd = 0;
			// The loop keeps only the last match, which is the token closest to the cursor.
			while(mat.find()){
				nStart = mat.start();
				nEnd = mat.end();
			}
			// Equality means that token ends right at the cursor. For "hi[ab]" with the cursor at
			// 6, the last match spans 2 to 6 and all four characters go; for "a[b]c" with the
			// cursor at 5, the match ends at 4, so only "c" is removed.
			if(nEnd >= substr.length()){
				txtMsg.getText().delete(nStart, nEnd);
			}else{
				txtMsg.getText().delete(substr.length() - 1, substr.length());
			}
		}
	}
	public void setButtonAndFaceViewBgColor(int color)
	{
		buttonView.setBackgroundColor(color);
		faceView.setBackgroundColor(color);
	}
}
