/*
 * Bottom-style list dialog built only through its Builder. The Builder collects item titles, the
 * cancel-button flag and an item listener, and build() copies them onto a new instance. The
 * content is a vertical LinearLayout with 15dp padding on every side, created by setContentView()
 * inside the base constructor. That happens before build() assigns items, so the layout cannot
 * read the items at that point.
 */
package com.lordator.misu.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lordator.misu.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description：模仿ios 从底部弹出的listdialog
 */
public class BottomListDialog extends AbstarctDialog implements View.OnClickListener {

	protected boolean isCancleVisible;
	protected List<String> items;
	protected OnItemClickListener itemClickListener;

	/**
	 * Private, so the Builder is the only way to create an instance.
	 */
	private BottomListDialog(Context context) {
		super(context);
	}

	@Override
	public View setContentView() {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) ViewUtil.dip2px(context, 15);
		ll.setPadding(padding, padding, padding, padding);
		return ll;
	}

	@Override
	public void onClick(final View v) {

	}

	public interface OnItemClickListener {
		/**
		 * @param string
		 * @param position
		 */
		void onContentItemClick(String string, int position);

		/**
		 * 点击取消按钮回调
		 * @param title
		 * 
		 */
		void onCancleClick(String title);
	}

	public static class Builder {

		private List<String> items;
		/**
		 * The cancel button is visible by default unless isCancleVisible(false) is called.
		 */
		private boolean isCancleVisible = true;
		private OnItemClickListener itemClickListener;
		private Context context;

		public Builder(Context context) {
			this.context = context;
			// Starts empty, and addItem appends in call order, so duplicates are kept.
			items = new ArrayList<String>();
		}

		public Builder isCancleVisible(boolean isVisible) {
			this.isCancleVisible = isVisible;
			return this;
		}

		public Builder addItem(String title) {
			this.items.add(title);
			return this;
		}

		public Builder setOnItemClickListener(OnItemClickListener listener) {
			itemClickListener = listener;
			return this;
		}

		public BottomListDialog build() {
			BottomListDialog temp = new BottomListDialog(context);
			temp.isCancleVisible = this.isCancleVisible;
			temp.itemClickListener = this.itemClickListener;
			// Hands over the Builder's own list, so titles added to the Builder after build() also
			// appear in the dialog's list.
			temp.items = this.items;
			return temp;
		}
	}

}
