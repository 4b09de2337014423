/*
 * Dialog whose whole content is a ListView of plain text rows. setItemTextS stores the array and
 * attaches a new adapter, which reads itemTexts each time it needs a count, item or row. Clicks
 * reach whatever listener is passed to setOnItemClickListener, which is set directly on the
 * ListView. The content view is always a ListView, so the casts in these methods hold.
 */
package com.lordator.misu.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.misu.R;

/**
 * @Description：内容是listview的dialog
 */
public class ListDialog extends AbstarctDialog implements
		AdapterView.OnItemClickListener {
	private String[] itemTexts = null;

	public ListDialog(Context context) {
		super(context, R.style.dialog_with_black_alpha_background);
	}

	@Override
	public View setContentView() {
		ListView lv = new ListView(context);
		lv.setSelector(R.drawable.back_white_to_gray);
		lv.setDivider(context.getResources().getDrawable(
				R.drawable.icon_list_divider));
		// A 1 px row divider drawn with icon_list_divider, and a white-to-gray row selector.
		lv.setDividerHeight(1);
		return lv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public void setItemTextS(String[] itemTextS) {
		itemTexts = itemTextS;
		// For null or empty input any earlier adapter is removed from the list.
		if (itemTextS != null && itemTextS.length > 0) {
			ListAdapter la = new ListAdapter();
			((ListView) this.getContentview()).setAdapter(la);
		} else {
			((ListView) this.getContentview()).setAdapter(null);
		}
	}

	public void setOnItemClickListener(
			AdapterView.OnItemClickListener itemClickListener) {
		((ListView) this.getContentview())
				.setOnItemClickListener(itemClickListener);
	}

	/**
	 * @return the itemTexts
	 */
	public String[] getItemTextS() {
		return itemTexts;
	}

	private class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads the field at call time, so it fails if itemTexts is null; setItemTextS never
			// attaches an adapter for a null array.
			return itemTexts.length;
		}

		@Override
		public Object getItem(int position) {
			return itemTexts[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and then recycled by the ListView.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_dialog_item, null);
			}

			TextView tv = (TextView) convertView
					.findViewById(R.id.list_dialog_item_tv);
			// A null entry leaves the row's TextView unchanged.
			if (itemTexts[position] != null) {
				tv.setText(itemTexts[position]);
			}
			return convertView;
		}

	}
}
