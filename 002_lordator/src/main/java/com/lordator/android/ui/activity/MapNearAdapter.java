/*
 * Shows nearby places as rows with a name and an address, with a flag on the one selected row. It
 * reads the caller's list by reference, so changes the caller makes to that list show up after
 * notifyDataSetChanged. Row views are reused through a ViewHolder.
 */
package com.lordator.android.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lordator.android.ui.utils.MR;

import java.util.List;

public class MapNearAdapter extends BaseAdapter {
	private Context mContext;
	private List<PoiInfo> arrays;
	/**
	 * Defaults to 0, so a new adapter flags the first row until setSelectPostion is called.
	 */
	private int selectPostion;

	public int getSelectPostion() {
		return selectPostion;
	}

	public void setSelectPostion(int selectPostion) {
		this.selectPostion = selectPostion;
	}

	public MapNearAdapter(Context context, List<PoiInfo> arrays) {
		this.mContext = context;
		this.arrays = arrays;
	}

	@Override
	public int getCount() {
		return arrays == null ? 0 : arrays.size();
	}

	@Override
	public Object getItem(int position) {
		// Negative positions give null; positions past the end still throw from List.get.
		return (arrays == null || position < 0) ? null : arrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					MR.getLayoutID("map_near_item"), null);
			holder.tvTitle = (TextView) convertView.findViewById(MR.getID("map_title"));
			holder.im = (ImageView) convertView.findViewById(MR.getID("map_flag"));
			holder.tvHead = (TextView) convertView.findViewById(MR.getID("map_head"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The flag is looked up again instead of using holder.im, and reused views are reset to
		// GONE when they are not the selected row.
		if (position == getSelectPostion()) {
			convertView.findViewById(MR.getID("map_flag")).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(MR.getID("map_flag")).setVisibility(View.GONE);
		}
		if (arrays != null && position >= 0) {
			// String.valueOf turns a null name or address into the text "null".
			holder.tvHead.setText(String.valueOf(arrays.get(position).name));
			holder.tvTitle.setText(String.valueOf(arrays.get(position).address));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvHead;
		TextView tvTitle;
		ImageView im;
	}

}
