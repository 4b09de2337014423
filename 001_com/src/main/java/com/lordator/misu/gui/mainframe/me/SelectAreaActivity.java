/*
 * Lets the user drill down a tree of areas decoded from the byte data held by AreaMgr, one level
 * per list, and returns the chosen path as a dash-joined name. areaKeyList works as a stack of the
 * keys whose children are shown, starting with the root key "-1". name mirrors that stack as
 * "-A-B", with one segment per step down. Tapping an area pushes a level, while the cancel button
 * and the back key pop one and close the screen at the root. When a tapped area has no children,
 * the path without its leading dash goes back to the caller under result code 3.
 */
package com.lordator.misu.gui.mainframe.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.mgr.AreaMgr;
import com.lordator.msc.common.msc.vos.mx.AreaS;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaActivity extends MxBaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Replaced rather than refilled on each level change. The adapter reads this field on every
	 * call, so notifyDataSetChanged picks up the new list.
	 */
	private List<AreaS> areaList = new ArrayList<AreaS>();
	private AreaAdapter adapter = null;
	private MPack pack;
	private List<String> areaKeyList = new ArrayList<String>();
	/**
	 * Starts empty and gains "-" plus the area name on each tap, so tapping A then B gives "-A-B".
	 */
	private String name = "";

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		this.setContentView(R.layout.select_area_lv_view);
		initViewInfo();
		// The pack must be filled before the root level is read on the next lines.
		initAreaDoc();
		areaKeyList.add(String.valueOf(-1));
		areaList = pack.getObjectList(-1, AreaS.class);
		adapter = new AreaAdapter();
		listView.setAdapter(adapter);
	}

	private void initViewInfo() {
		listView = (ListView) findViewById(R.id.select_area_lv);
		listView.setOnItemClickListener(this);
		View cancleView = findViewById(R.id.select_area_btncancle);
		cancleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is the same pop as in onBackPressed. With stack ["-1","12"] and name "-A",
				// the list for "-1" is reloaded, "12" is popped and name becomes "". With only the
				// root left, the screen closes.
				areaList.clear();
				int size = areaKeyList.size();
				if (size > 1) {
					areaList = pack
							.getObjectList(areaKeyList.get(size - 2),
									AreaS.class);
					areaKeyList.remove(size - 1);
					name = name.substring(0, name.lastIndexOf("-"));
					adapter.notifyDataSetChanged();
				} else {
					areaKeyList.clear();
					finish();
				}
			}
		});
	}

	private void initAreaDoc() {
		byte[] data = AreaMgr.getInstance().getData();
		pack = new MPack();
		pack.setBytes(data);
	}

	@Override
	public IOKeeper getIOKeeper() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// timeKey is a Long and may be null; an area without a key is treated as having no
		// children.
		Long key = areaList.get(position).timeKey;
		name = new StringBuffer().append(name).append("-")
				.append(areaList.get(position).name).toString();
		Log.i("123",
				new StringBuffer().append("========name=========").append(name)
						.toString());
		// Only a non-null key is pushed onto the stack.
		if (key != null) {
			areaKeyList.add(String.valueOf(key));
		}
		areaList.clear();
		areaList = key != null ? pack.getObjectList(Long.toString(key), AreaS.class)
				: new ArrayList<AreaS>();
		// If children were found they are shown as the next level; if none were, the tapped area
		// is the final choice.
		if (areaList.size() > 0) {
			adapter.notifyDataSetChanged();
		} else {
			Intent intent = new Intent(SelectAreaActivity.this,
					PersonInfoActivity.class);
			if (name.length() > 0) {
				// Drops the leading dash, so "-A-B" is returned as "A-B".
				name = name.substring(1, name.length());
			}
			intent.putExtra("name", name);
			// The caller receives result code 3 with the path under the "name" extra.
			setResult(3, intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		Log.i("123", "++++++++onBackPressed+++++++++++");
		areaList.clear();
		// Pops one level while more than the root key is stacked, so from ["-1","12"] the root
		// list comes back and the last name segment is cut. At the root it closes the screen
		// instead.
		int size = areaKeyList.size();
		if (size > 1) {
			areaList = pack.getObjectList(areaKeyList.get(size - 2),
					AreaS.class);
			areaKeyList.remove(size - 1);
			name = name.substring(0, name.lastIndexOf("-"));
			adapter.notifyDataSetChanged();
		} else {
			areaKeyList.clear();
			finish();
		}
	}

	/**
	 * Each row shows the area name and, through tvDot, whether tapping it will open another level
	 * rather than finish the choice.
	 */
	private class AreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return areaList.size();
		}

		@Override
		public Object getItem(int position) {
			return areaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SelectAreaActivity.this).inflate(
						R.layout.select_area_view_item, null);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.select_area_name_tv);
				holder.tvDot = (TextView) convertView
						.findViewById(R.id.boolean_next_text_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (areaList.get(position).name != null) {
				holder.tvName.setText(areaList.get(position).name);
			}

			Long key = areaList.get(position).timeKey;

			// show the marker only when this area has sub-areas
			if (key != null && pack.getObjectList(Long.toString(key), AreaS.class).size() > 0) {
				holder.tvDot.setVisibility(View.VISIBLE);
			} else {
				holder.tvDot.setVisibility(View.GONE);
			}

			return convertView;
		}

		private class ViewHolder {
			TextView tvName;
			TextView tvDot;
		}

	}

}
