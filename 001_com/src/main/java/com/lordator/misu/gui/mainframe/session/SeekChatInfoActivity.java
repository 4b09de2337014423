package com.lordator.misu.gui.mainframe.session;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.vos.msg.ChatMsgS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 查找聊天记录：按关键字搜文字消息，extra "groupKey" 为群聊，"userKey" 为与某人的私聊；
 * 点结果打开只读的聊天界面并定位到该条消息（extra "msgKey"）。
 */
public class SeekChatInfoActivity extends MxBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private long groupKey;
	private long friendKey;
	private EditText seekEt;
	private TextView emptyTv;
	private final List<ChatMsgS> result = new ArrayList<ChatMsgS>();
	private ResultAdapter adapter;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.seek_chat_info);
		groupKey = getIntent().getLongExtra("groupKey", -1);
		friendKey = getIntent().getLongExtra("userKey", -1);

		seekEt = (EditText) findViewById(R.id.seek_chat_info_et);
		emptyTv = (TextView) findViewById(R.id.seek_chat_info_empty_tv);
		ListView lv = (ListView) findViewById(R.id.seek_chat_info_lv);
		adapter = new ResultAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		findViewById(R.id.seek_chat_info_back_bt).setOnClickListener(this);
		findViewById(R.id.seek_chat_info_search_bt).setOnClickListener(this);
		seekEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
					doSeek();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.seek_chat_info_back_bt) {
			finish();
		} else if (v.getId() == R.id.seek_chat_info_search_bt) {
			doSeek();
		}
	}

	private void doSeek() {
		final String text = seekEt.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			return;
		}
		new MUIWork<List<ChatMsgS>, Boolean>() {
			@Override
			protected void doMUIThreadFinish() {
				result.clear();
				if (getValue() != null) {
					result.addAll(getValue());
				}
				emptyTv.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.notifyDataSetChanged();
			}

			@Override
			protected List<ChatMsgS> doBackgroundThread() {
				if (groupKey > 0) {
					return MXAppMgr.getInstance().getGChatMsgService().getSeekGChatMsg(text, groupKey);
				}
				return MXAppMgr.getInstance().getPChatMsgService().getSeekPChatMsg(text, MXPathMgr.userKey, friendKey);
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatMsgS msg = result.get(position);
		MIntent intent = new MIntent(this, groupKey > 0 ? GChatMsgActivity.class : PChatMsgActivity.class);
		intent.putExtra("timeKey", groupKey > 0 ? groupKey : friendKey);
		intent.putExtra("msgKey", msg.timeKey.longValue());
		startActivity(intent);
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	private class ResultAdapter extends BaseAdapter {

		private final SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

		@Override
		public int getCount() {
			return result.size();
		}

		@Override
		public Object getItem(int position) {
			return result.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SeekChatInfoActivity.this).inflate(R.layout.seek_chat_info_item, parent, false);
			}
			ChatMsgS msg = result.get(position);
			((TextView) convertView.findViewById(R.id.seek_chat_info_item_name_tv)).setText(msg.srcUserName);
			((TextView) convertView.findViewById(R.id.seek_chat_info_item_body_tv)).setText(msg.body);
			((TextView) convertView.findViewById(R.id.seek_chat_info_item_time_tv))
					.setText(msg.ts == null ? "" : ft.format(msg.ts));
			return convertView;
		}
	}
}
