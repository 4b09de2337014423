/*
 * Bottom sheet for picking the source of a head image. It offers take photo, open album and
 * cancel. The base constructor inflates dialog_choose_head_source, and this constructor then
 * places the window at the bottom at full width with a slide-from-bottom animation and wires the
 * three text views. Each click is forwarded to OnChooseHeadListener, which gets the dialog itself
 * so it can dismiss it.
 */
package com.lordator.misu.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.lordator.misu.R;

/**
 * @Description：选头像的对话框
 */
public class ChooseHeadSourceDialog extends AbstarctDialog implements
		View.OnClickListener {
	private TextView takePhotoTV, openAlbumTV, cancleTV;
	private OnChooseHeadListener<ChooseHeadSourceDialog> chooseHeadListener = null;

	/**
	 * 如果不设置文本那么将用默认的文本
	 * 
	 * @param context
	 */
	public ChooseHeadSourceDialog(Context context) {
		// The base constructor has already built the content view here, so the findViewById
		// lookups below resolve against it.
		super(context, R.style.dialog_with_black_alpha_background);

		setGravity(Gravity.BOTTOM);
		// Replaces the base two-thirds width with the full screen width.
		setSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		takePhotoTV = (TextView) findViewById(R.id.choose_head_take_photo);
		openAlbumTV = (TextView) findViewById(R.id.choose_head_from_album);
		cancleTV = (TextView) findViewById(R.id.choose_head_cancle);

		takePhotoTV.setOnClickListener(this);
		openAlbumTV.setOnClickListener(this);
		cancleTV.setOnClickListener(this);
		setAnimationStyle(R.style.anim_slide_from_bottom);

	}

	@Override
	@SuppressLint("InflateParams")
	public View setContentView() {
		return LayoutInflater.from(context).inflate(
				R.layout.dialog_choose_head_source, null);
	}

	@Override
	public void onClick(View v) {
		int widgetId = v.getId();
		switch (widgetId) {
		case R.id.choose_head_take_photo:
			// Take photo and album do not dismiss the dialog here; the listener receives this
			// dialog and decides.
			if (chooseHeadListener != null) {
				chooseHeadListener.doTakePhoto(this);
			}
			break;

		case R.id.choose_head_from_album:
			if (chooseHeadListener != null) {
				chooseHeadListener.doOpenAlbum(this);
			}
			break;

		case R.id.choose_head_cancle:
			if (chooseHeadListener != null) {
				chooseHeadListener.cancle(this);
			}
			// Cancel dismisses the dialog even when no listener is set, after notifying the
			// listener if one exists.
			this.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * Replaces the layout's default text on the take-photo entry; setBottomText does the same for
	 * the album entry.
	 */
	public void setTopText(String str) {
		takePhotoTV.setText(str);
	}

	public void setBottomText(String str) {
		openAlbumTV.setText(str);
	}

	/**
	 * @return the chooseHeadListener
	 */
	public OnChooseHeadListener<ChooseHeadSourceDialog> getChooseHeadListener() {
		return chooseHeadListener;
	}

	/**
	 * @param chooseHeadListener
	 *            the chooseHeadListener to set
	 */
	public void setChooseHeadListener(
			OnChooseHeadListener<ChooseHeadSourceDialog> chooseHeadListener) {
		this.chooseHeadListener = chooseHeadListener;
	}

	/**
	 * @Description：选择头像监听器
	 */
	public interface OnChooseHeadListener<T extends AbstarctDialog> {
		void doTakePhoto(T dialog);

		void doOpenAlbum(T dialog);

		void cancle(T dialog);
	}

}
