package com.lordator.misu.gui.mainframe.function.radar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.mgr.LocationMgr;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.mainframe.contacts.DetaileInfoActivity;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.msc.common.msc.vos.mx.RadarUserS;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人：按当前定位向服务器报到并取附近的用户，点开看资料。
 */
public class RaderMainActivity extends MxBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private final List<RadarUserS> userList = new ArrayList<RadarUserS>();
	private TextView stateTv;
	private RadarAdapter adapter;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.radar_main);
		stateTv = (TextView) findViewById(R.id.radar_main_state_tv);
		ListView lv = (ListView) findViewById(R.id.radar_main_lv);
		adapter = new RadarAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		findViewById(R.id.radar_main_back_bt).setOnClickListener(this);
		findViewById(R.id.radar_main_refresh_bt).setOnClickListener(this);
		LocationMgr.initSDKInitializer(getApplicationContext());
		doSearch();
	}

	private void doSearch() {
		stateTv.setText("正在查找附近的人...");
		stateTv.setVisibility(View.VISIBLE);
		final BDLocation location = LocationMgr.getInstance().getBDLocation();
		new MUIWork<Integer, Boolean>() {
			List<RadarUserS> list = new ArrayList<RadarUserS>();

			@Override
			protected void doMUIThreadFinish() {
				Integer succ = getValue();
				if (succ != null && succ == 0) {
					userList.clear();
					userList.addAll(list);
					adapter.notifyDataSetChanged();
					stateTv.setText("附近没有找到其他人");
					stateTv.setVisibility(userList.isEmpty() ? View.VISIBLE : View.GONE);
				} else {
					stateTv.setText(succ != null && succ == 1 ? "无法获取位置，请稍后再试" : getString(R.string.mx_ieerror));
				}
			}

			@Override
			protected Integer doBackgroundThread() {
				return UserFunc.doFindRadarUserList(doCreateSynLock(), MXPathMgr.userKey, location.getLongitude(),
						location.getLatitude(), null, location.getAddrStr(), list);
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.radar_main_back_bt) {
			finish();
		} else if (v.getId() == R.id.radar_main_refresh_bt) {
			doSearch();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MIntent intent = new MIntent(this, DetaileInfoActivity.class);
		intent.putExtra("timeKey", userList.get(position).timeKey);
		startActivity(intent);
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	private class RadarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userList.size();
		}

		@Override
		public Object getItem(int position) {
			return userList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(RaderMainActivity.this).inflate(R.layout.radar_user_item, parent, false);
			}
			RadarUserS u = userList.get(position);
			ImageLoader.getInstance().displayImage(WebURLUtils.getUserImageURL(u.timeKey),
					(ImageView) convertView.findViewById(R.id.radar_user_item_head_iv));
			((TextView) convertView.findViewById(R.id.radar_user_item_name_tv)).setText(u.name);
			((TextView) convertView.findViewById(R.id.radar_user_item_qm_tv)).setText(u.qm);
			((TextView) convertView.findViewById(R.id.radar_user_item_location_tv)).setText(u.location);
			return convertView;
		}
	}
}
