/*
 * Wraps an Android Dialog as a progress box whose title, content, style and size are stored by
 * setters and only applied when show inflates the layout. show looks up the text and picture
 * views, so methods that change them act only after show has run. The success and error variants
 * swap the picture and text, then post a delayed message to a main-looper handler that calls
 * dismiss.
 */
package com.lordator.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.android.ui.utils.MR;

public class MProgressDialog {
	public Dialog dialog;
	private Window window;
	private Context context;
	private int screenWidth;
	private TextView tv_content;
	private AnimationDrawable animationDrawable;
	private ImageView imageView;
	/**
	 * Style values compared by show; any other value leaves both picture and content visible and
	 * the content text unset.
	 */
	public static int STYLE_HORIZONTAL = 20000;
	public static int STYLE_PROGRESS = 20001;

	private int style = STYLE_PROGRESS;
	private String title = "";
	private String content = "";
	/**
	 * -100 means unset; show uses these only when both differ from -100.
	 */
	private int width = -100;
	private int height = -100;
	
	/**
	 * Bound to the main looper, so the delayed dismiss runs on the UI thread; message 0 is the
	 * only one acted on.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				dismiss();
			}
		};
	};

	public MProgressDialog(Context context) {

		this.dialog = new Dialog(context);
		this.dialog.setCanceledOnTouchOutside(false);
		this.context = context;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.screenWidth = dm.widthPixels;
	}

	/**
	 * Must run after the setters, since it reads title, content, style and size at this point.
	 */
	public void show() {
		this.dialog.show();
		this.window = this.dialog.getWindow();

		View view = LayoutInflater.from(this.context).inflate(MR.getLayoutID("dialog_progress"), null);
		this.window.setContentView(view);

		if (width != -100 && height != -100) {
			this.window.setLayout(width, height);
		} else {
			// Integer division comes first: width 1080 gives 720, and 1000 gives 666.
			this.window.setLayout(this.screenWidth / 3 * 2, WindowManager.LayoutParams.WRAP_CONTENT);
		}
		this.window.setBackgroundDrawable(new BitmapDrawable());

		TextView tv_title = this.window.findViewById(MR.getID("mprogress_title"));

		this.tv_content = this.window.findViewById(MR.getID("mprogress_content"));

		this.imageView = this.window.findViewById(MR.getID("mprogress_pic"));
		this.animationDrawable = ((AnimationDrawable) this.imageView
				.getDrawable());
		if (this.animationDrawable != null) {
			this.animationDrawable.start();
		}
		if (this.title != null) {
			tv_title.setText(this.title);
		}
		if (this.style == STYLE_PROGRESS) {
			if (this.content != null) {
				this.tv_content.setText(this.content);
			}
		} else if (this.style == STYLE_HORIZONTAL) {
			// The horizontal style hides both the picture and the content text.
			this.imageView.setVisibility(View.GONE);
			this.tv_content.setVisibility(View.GONE);
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Does nothing before show, because tv_content is only set there.
	 */
	public void setTvContent(String content) {
		if ((content != null) && (this.tv_content != null)) {
			this.tv_content.setText(String.valueOf(content));
		}
	}

	public void dismiss() {
		// Stopping and clearing the animation first lets a second dismiss skip this block and only
		// dismiss the dialog again.
		if (this.animationDrawable != null) {
			if (this.animationDrawable.isRunning()) {
				this.animationDrawable.stop();
			}
			this.animationDrawable = null;
		}
		this.dialog.dismiss();
	}

	public void setCancelable(boolean flag) {
		this.dialog.setCancelable(flag);
	}

	public void setStyle(int style) {
		this.style = style;
	}

	/**
	 * The delay is in milliseconds; the Runnable sends message 0, which makes the handler call
	 * dismiss. Before show, only the delayed dismiss happens.
	 */
	public void dissMissWithSucc(String words, int delayTime) {
		if (this.tv_content != null) {
			this.tv_content.setText(words);
		}
		if (this.imageView != null) {
			this.imageView.setImageResource(MR.getDrawableID("ok"));
		}
		this.handler.postDelayed(new Runnable() {
			public void run() {
				MProgressDialog.this.handler.sendEmptyMessage(0);
			}
		}, delayTime);
	}

	public void dissMissWidthERR(String words, int delayTime) {
		if (this.tv_content != null) {
			this.tv_content.setText(words);
		}
		if (this.imageView != null) {
			this.imageView.setImageResource(MR.getDrawableID("error"));
		}
		this.handler.postDelayed(new Runnable() {
			public void run() {
				MProgressDialog.this.handler.sendEmptyMessage(0);
			}
		}, delayTime);
	}

	/**
	 * Takes effect on the next show; both values must differ from -100 to replace the default
	 * two-thirds width.
	 */
	public void setLayout(int width,int height){
		this.width = width;
		this.height = height;
	}
	
	public void setImage(String imageName){
		if(this.imageView != null){
			this.imageView.setImageResource(MR.getDrawableID(imageName));
		}
	}
}
