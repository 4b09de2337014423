/*
 * Shows a configurable prompt dialog with a title, either a message or an input box, and one or
 * two buttons. Callers set fields through the setters, and show() applies all of them at once
 * while inflating a fresh layout each time. Because the views are looked up only inside show(),
 * setCenterButtonText, getEditTextContent, hideSoftInputMethod, cancle and dismiss act on the
 * views from the last show(), and the other setters take effect at the next show(). Button clicks
 * come back through onClick and are passed to the registered RemindListener together with this
 * wrapper, so the listener can read the input or close the dialog.
 */
package com.lordator.misu.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.widget.animaloader.OptAnimationLoader;

public class RemindDialog implements View.OnClickListener {

	/**
	 * show() compares the content and button styles only by value, so any other value leaves that
	 * part of the layout as it was inflated.
	 */
	public static int STYLE_CONTENT_TEXT = 10000;//显示内容
	public static int STYLE_CONTENT_EDITEXT = 10001;//可编辑
	public static int STYLE_BUTTON_TWO = 10002;//两按钮
	public static int STYLE_BUTTON_ONE = 10003;//单按钮
	
	/**
	 * setButtonFrom turns each form into a choice between the button_right_bottom and
	 * button_left_bottm backgrounds for each button, and an unknown form leaves the layout's
	 * backgrounds as they are.
	 */
	public static int FORM_SURE_GRAY_CANCLE_NORMAL = 10011;//按钮样式
	public static int FORM_SURE_GRAY_CANCLE_GRAY = 10012;
	public static int FORM_SURE_NORMAL_CANCLE_NORMAL = 10013;
	public static int FORM_SURE_NORMAL_CANCLE_GRAY = 10014;
	
	private View view;
	
	private int form = FORM_SURE_NORMAL_CANCLE_GRAY;
	
	private int style = STYLE_CONTENT_TEXT;
	
	private int buttonStyle = STYLE_BUTTON_TWO;
	
	private String title = "";
	
	private String content = "";
	
	private String hint = "";
	
	private String text = "";
	
	/**
	 * A value of -1 means no input length limit is applied.
	 */
	private int wordnNumber = -1;
	/**
	 * The value -100 marks the size as unset, and show() uses a custom size only when both width
	 * and height have been changed from it.
	 */
	private int width = -100;
	private int height = -100;
	
	private Context context;
	public Dialog dialog;
	private EditText editText;
	private LinearLayout etParent;
	private AnimationSet animIn;//弹出动画
	private TextView positiveButton;//确定
	private TextView negativeButton;//取消
	private TextView centerButton;//居中
	
	
	public RemindDialog(Context context){

		this.context = context;
		// The animation is loaded once here and replayed on every show().
		animIn = (AnimationSet) OptAnimationLoader.loadAnimation(context, R.anim.modal_in);
		dialog = new Dialog(context);
	}

	private RemindListener onRemindListener;
	
	@SuppressLint("InflateParams")
	public void show(){

		dialog.show();
		Window window = dialog.getWindow();
		// The layout is inflated again on every call, so any text set directly on the old views is
		// lost.
		view = LayoutInflater.from(context).inflate(R.layout.dialog_yes_no, null);
		window.setContentView(view);
		
		view.startAnimation(animIn);
		
		if(width !=-100&&height!=-100){
			window.setLayout(width, height);				
		}else{
			// The default width divides before it multiplies: a screen 1080 wide gives 1080/6 =
			// 180, then 180*5 = 900 px.
			window.setLayout(MXApplication.screenWith/6*5, LayoutParams.WRAP_CONTENT);	
		}
		
		// An empty BitmapDrawable replaces the window's default frame, so only the layout's own
		// background is drawn.
		window.setBackgroundDrawable(new BitmapDrawable());
		
		positiveButton = (TextView) window.findViewById(R.id.exit_yes);
		negativeButton = (TextView) window.findViewById(R.id.exit_no);
		centerButton = (TextView) window.findViewById(R.id.exit_center);
		editText = (EditText) window.findViewById(R.id.tip_editext);
		etParent= (LinearLayout) window.findViewById(R.id.tip_et_parent);
		
		TextView tv_title = (TextView) window.findViewById(R.id.tip_title);
		TextView tv_content = (TextView) window.findViewById(R.id.tip_content);
		
		
		// A null title keeps the layout's text, while the default empty string clears it.
		if(title!=null){
			tv_title.setText(title);
		}
	
		
		if(style == STYLE_CONTENT_TEXT){
			etParent.setVisibility(View.GONE);
			tv_content.setVisibility(View.VISIBLE);
			if(content!=null){
				tv_content.setText(content);
			}
			
		}else if(style == STYLE_CONTENT_EDITEXT){
			centerButton.setOnClickListener(this);
			
			etParent.setVisibility(View.VISIBLE);
			tv_content.setVisibility(View.GONE);
			
			if(hint!=null){
				editText.setHint(hint);
			}
			if(text!=null){
				editText.setText(text);
			}
			// setFilters replaces any filters declared in the layout with a single cap of
			// wordnNumber characters.
			if(wordnNumber!=-1){
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(wordnNumber)});  
			}
		}
		
		
		if(buttonStyle == STYLE_BUTTON_TWO){
			
			positiveButton.setVisibility(View.VISIBLE);
			negativeButton.setVisibility(View.VISIBLE);
			centerButton.setVisibility(View.GONE);
			
			positiveButton.setOnClickListener(this);
			negativeButton.setOnClickListener(this);
		}else if(buttonStyle == STYLE_BUTTON_ONE){
			positiveButton.setVisibility(View.GONE);
			negativeButton.setVisibility(View.GONE);
			centerButton.setVisibility(View.VISIBLE);
			
			centerButton.setOnClickListener(this);
		}
		
		// The form is applied last because it needs the button views found above.
		setButtonFrom(form);
	}
	

	public void setTitle(String title) {
		
		this.title = title;
	}
	
	public void setContent(String content) {
		
		this.content = content;
	}
	
	
	/**
	 * Dialog.cancel() also runs any cancel listener before it dismisses the dialog, which
	 * dismiss() does not do.
	 */
	public void cancle(){
		view.clearAnimation();
		dialog.cancel();
	}
	
	public void dismiss(){
		view.clearAnimation();
		dialog.dismiss();
	}
	
	
	public void setOnRemindListener(RemindListener listener){
		this.onRemindListener = listener;
	}
	
	
	@Override
	public void onClick(View v) {
		// No null check is made here, so a RemindListener must be registered before any button can
		// be tapped.
		int id = v.getId();
		if(id ==  R.id.exit_yes){//确定
			onRemindListener.onPositiveButtonClick(this);
		}else if(id == R.id.exit_no){//取消
			onRemindListener.onNegativeButtonClick(this);
		}else if(id == R.id.exit_center){//居中
			onRemindListener.onCenterButtonClick(this);
		}
	}
	
	private void setButtonFrom(int form) {
		if(form == FORM_SURE_GRAY_CANCLE_GRAY){
			positiveButton.setBackgroundResource(R.drawable.button_right_bottom);
			negativeButton.setBackgroundResource(R.drawable.button_right_bottom);
			centerButton.setBackgroundResource(R.drawable.button_right_bottom);
		}else if(form == FORM_SURE_GRAY_CANCLE_NORMAL){
			positiveButton.setBackgroundResource(R.drawable.button_right_bottom);
			negativeButton.setBackgroundResource(R.drawable.button_left_bottm);
			centerButton.setBackgroundResource(R.drawable.button_right_bottom);
		}else if(form == FORM_SURE_NORMAL_CANCLE_GRAY){
			positiveButton.setBackgroundResource(R.drawable.button_left_bottm);
			negativeButton.setBackgroundResource(R.drawable.button_right_bottom);
			centerButton.setBackgroundResource(R.drawable.button_left_bottm);
		}else if(form == FORM_SURE_NORMAL_CANCLE_NORMAL){
			positiveButton.setBackgroundResource(R.drawable.button_left_bottm);
			negativeButton.setBackgroundResource(R.drawable.button_left_bottm);
			centerButton.setBackgroundResource(R.drawable.button_left_bottm);
		}
		
	}

	public void setCancelable(boolean flag){
		dialog.setCancelable(flag);
	}
	
	public void setStyle(int style) {
		this.style = style;
	}
	
	public void setButtonStyle(int buttonStyle){
		this.buttonStyle = buttonStyle;
	}
	
	/**
	 * 获取edittext上的内容
	 * @return
	 */
	public String getEditTextContent(){
		// This returns null until show() has created the input view.
		return editText==null?null:editText.getText().toString();
	}
	
	/**
	 * 设置eidtext hint文字
	 * @param value
	 */
	public void setEditextHint(String value){
		hint = value;
	}
	
	/**
	 * 设置eidtext text文字
	 * @param text
	 */
	public void setEditextText(String text){
		this.text = text;
	}
	
	
	/**
	 * 设置dialog布局大小
	 * @param width
	 * @param height
	 */
	public void setLayout(int width,int height){
		this.width = width;
		this.height = height;
	}
	
	/**
	 * The number becomes the LengthFilter limit at the next show(), and -1 leaves input unlimited.
	 */
	public void setEditTextEms(int number){
		this.wordnNumber = number;
	}
	
	public void setForm(int form) {
		this.form = form;
	}
	
	/**
	 * 设置中间按钮文字
	 * @param text
	 */
	public void setCenterButtonText(String text){
		// This only takes effect after show(), and it must be called again after each later show()
		// because show() inflates a new button.
		if(centerButton==null||text==null){
			return;
		}
		centerButton.setText(text);
	}
	
	
	
	public interface RemindListener{
		void onPositiveButtonClick(RemindDialog dialog);
		void onNegativeButtonClick(RemindDialog dialog);
		void onCenterButtonClick(RemindDialog dialog);
	}
	
	
	public void hideSoftInputMethod(){  
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
		// The keyboard is hidden through the token of the window that holds the input view, so
		// show() must have run first.
		manager.hideSoftInputFromWindow(editText.getWindowToken(),0);  
    } 
	
}
