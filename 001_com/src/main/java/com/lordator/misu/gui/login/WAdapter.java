/*
 * Backs the dropdown of saved login records on the login screen. setData copies the given records
 * into the adapter's own list and refreshes. Each row shows the record's avatar, loaded by its
 * time key, and its user name. A row's delete icon removes the record from LoginInfoMgr storage by
 * time key and from the in-memory list, then refreshes the rows.
 */
package com.lordator.misu.gui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.misu.R;
import com.lordator.misu.mgr.LoginInfoMgr;
import com.lordator.misu.vo.ImageLoaderCompat;
import com.lordator.misu.vo.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录档案列表适配器
 */
public class WAdapter extends BaseAdapter {
	private List<LoginInfo> loginParams = new ArrayList<LoginInfo>();
	private Context context;

	public WAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return loginParams.size();
	}

	@Override
	public Object getItem(int position) {
		return loginParams.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift when a row is deleted.
		return position;
	}

	public void setData(List<LoginInfo> loginParams) {
		// The list is cleared and refilled rather than replaced, so the adapter keeps its own list
		// instance instead of the caller's.
		this.loginParams.clear();
		this.loginParams.addAll(loginParams);
		this.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHoler viewHoler;
		// Recycled rows reuse the holder kept in the tag instead of looking up the child views
		// again.
		if (convertview == null) {
			convertview = LayoutInflater.from(context).inflate(R.layout.login_pulldown_user, null);
			viewHoler = new ViewHoler();
			viewHoler.headIcon = (ImageView) convertview.findViewById(R.id.pull_head_img);
			viewHoler.userName = (TextView) convertview.findViewById(R.id.pull_user_name);
			viewHoler.delete = (ImageView) convertview.findViewById(R.id.pull_delete);
			convertview.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertview.getTag();
		}
		final LoginInfo loadedUserS = loginParams.get(position);

		// Clears a recycled row's old avatar before the new one loads.
		viewHoler.headIcon.setImageBitmap(null);
		ImageLoaderCompat.displayHeadImage(loadedUserS.timeKey, viewHoler.headIcon);

		viewHoler.userName.setText(loadedUserS.userName);

		viewHoler.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The record leaves storage first and then this list; the login screen reads
				// storage again the next time the dropdown opens.
				LoginInfoMgr.getInstance().doDelInfo(loadedUserS.timeKey);
				loginParams.remove(loginParams.get(position));
				WAdapter.this.notifyDataSetChanged();
			}
		});

		return convertview;
	}

	public class ViewHoler {
		ImageView	headIcon;
		TextView	userName;
		ImageView	delete;
	}
}
