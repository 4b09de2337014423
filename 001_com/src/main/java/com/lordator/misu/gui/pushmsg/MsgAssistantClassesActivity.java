package com.lordator.misu.gui.pushmsg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.android.ui.intent.MIntent;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.UnReadCountMgr;
import com.lordator.misu.utils.MisuMessageUtil;
import com.lordator.misu.vo.Message;

/**
 * 消息助手：按消息类型分类（各带未读数），点开进入该类的推送消息列表；
 * 另有极客港的通知和活动两项。
 */
public class MsgAssistantClassesActivity extends MxBaseActivity implements AdapterView.OnItemClickListener {

	private static final int[] TYPES = { Message.TYPE_PROJECT_DY, Message.TYPE_PROJECT_LW, Message.TYPE_PLANE,
			Message.TYPE_PROJECT_MG, Message.TYPE_MISU_BAO, Message.TYPE_MISU_SYS, Message.TYPE_MSD };

	private static final String MSD_NOTICE = Message.SRC_MSD + "通知";
	private static final String MSD_ACTION = Message.SRC_MSD + "活动";

	private ClassAdapter adapter;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.msg_assistant_classes);
		((TextView) findViewById(R.id.misu_msg_head)).setText("消息助手");
		findViewById(R.id.head_bar_back_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView lv = (ListView) findViewById(R.id.msg_assistant_classes_lv);
		adapter = new ClassAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onWillAppear() {
		super.onWillAppear();
		// 从消息列表回来时未读数已清零
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MIntent intent;
		if (position < TYPES.length) {
			intent = new MIntent(this, MisuPubMsgActivity.class);
			intent.putExtra("msgType", TYPES[position]);
		} else {
			intent = new MIntent(this, position == TYPES.length ? MsdNoticeActivity.class : MsdActionActivity.class);
		}
		intent.putExtra("title", (String) adapter.getItem(position));
		startActivity(intent);
	}

	@Override
	public boolean onNoticeUI(int nNoticeType, Object data) {
		// 11: 收到新的推送消息
		if (nNoticeType == INotice.NOTICE_TYPE_WEB_PUSH_MSG) {
			adapter.notifyDataSetChanged();
		}
		return super.onNoticeUI(nNoticeType, data);
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	private class ClassAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return TYPES.length + 2;
		}

		@Override
		public Object getItem(int position) {
			if (position < TYPES.length) {
				return MisuMessageUtil.getMessageTitle(TYPES[position]);
			}
			return position == TYPES.length ? MSD_NOTICE : MSD_ACTION;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MsgAssistantClassesActivity.this)
						.inflate(R.layout.contact_head_list_item, parent, false);
			}
			int type = position < TYPES.length ? TYPES[position] : Message.TYPE_MSD;
			((ImageView) convertView.findViewById(R.id.head_item_im))
					.setImageResource(MisuMessageUtil.getIconResID(type));
			((TextView) convertView.findViewById(R.id.head_item_title_tv)).setText((String) getItem(position));
			Integer n = position < TYPES.length ? UnReadCountMgr.getInstance().get(type) : null;
			TextView tvNum = (TextView) convertView.findViewById(R.id.head_item_newinfonum_tv);
			tvNum.setVisibility(n == null || n <= 0 ? View.GONE : View.VISIBLE);
			tvNum.setText(String.valueOf(n));
			return convertView;
		}
	}
}
