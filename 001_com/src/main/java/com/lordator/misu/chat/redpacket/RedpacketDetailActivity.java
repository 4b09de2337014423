/*
 * Shows the details of one red packet: the sender, its name, the current user's own share, a
 * summary line and a list of who claimed how much. The packet arrives in the intent, and the claim
 * records and finish time may arrive there too. If no record list is supplied, the records are
 * fetched on a background thread and sorted newest first. The same two steps then run on the UI
 * thread: getRedPacketRecord tallies the records, and setViewInfo fills the header. The list
 * adapter reads the shared recordList and luckyestMoney fields that those steps fill.
 */
package com.lordator.misu.chat.redpacket;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.widget.MTextView;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.vo.ImageLoaderCompat;
import com.lordator.misu.widget.UserListView;
import com.lordator.msc.common.msc.vos.mx.RedPacket;
import com.lordator.msc.common.msc.vos.mx.RedPacketRecord;
import com.lordator.p2pcommon.lock.SynLock;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RedpacketDetailActivity extends MxBaseActivity implements
		View.OnClickListener {
	private ImageView cancle;
	private ImageView userHead, rpTypeIcon;
	private MTextView userName, rpName, yuan;
	private TextView balance;
	private MTextView info;
	private MTextView checkRecord;
	/**
	 * Running total of all claimed amounts, summed in getRedPacketRecord and shown rounded in the
	 * non-group summary.
	 */
	private Double tempBalance = 0.00;
	private RedPacket redPacket;
	private List<RedPacketRecord> recordList;
	private UserListView listView;
	/**
	 * Number of claim records, compared with redPacket.nums to tell whether every share was
	 * claimed.
	 */
	private int getNum = 0;
	/**
	 * Largest claimed amount, set only for type 1 packets that are fully claimed; it stays 0.00
	 * otherwise, so no row gets the best icon.
	 */
	private Double luckyestMoney = 0.00;
	/**
	 * Any non-empty value marks a group chat packet, which switches the summary to the "claimed
	 * within N time" form.
	 */
	private String gChatFlag;
	/**
	 * Slot 0 holds the finish time in seconds as text, either taken from the intent or handed to
	 * the record fetch.
	 */
	private String[] finishTime;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.redpacket_detail_info_view);
		finishTime = new String[2];
		redPacket = ((MIntent) getIntent()).getVDataExtra("RedPacket",
				RedPacket.class);
		String tmpTime = ((MIntent) getIntent()).getStringExtra("finishTime");
		gChatFlag = ((MIntent) getIntent()).getStringExtra("GChatMsgS");
		// Only a non-empty extra is stored; otherwise slot 0 stays null and the group summary is
		// skipped unless the fetch fills it.
		if (tmpTime != null && tmpTime.length() > 0) {
			finishTime[0] = tmpTime;
		}
		recordList = ((MIntent) getIntent()).getVDataListExtra(
				"RedPacketRecord", RedPacketRecord.class);
		// Views must be bound before either path runs, because both paths write to them.
		initView();
		// Any non-null list, even an empty one, is used as is and skips the network fetch.
		if (recordList != null && recordList.size() >= 0) {
			getRedPacketRecord();
			setViewInfo();
		} else {
			// 请求红包记录
			new MUIWork<Integer, Boolean>() {
				protected void doMUIThreadFinish() {
					getRedPacketRecord();
					setViewInfo();
				}

				@Override
				protected Integer doBackgroundThread() {
					SynLock lock = doCreateSynLock();
					// A fresh list is assigned before the fetch so the UI-thread finish step sees
					// whatever the call added to it.
					recordList = new ArrayList<RedPacketRecord>();
					int succ = UserFunc.doGetRedPacketRecord(lock,
							redPacket.timeKey, recordList, finishTime);
					// Sorts newest claim first: a record dated later compares as -1 and moves
					// ahead.
					Collections.sort(recordList,
							new Comparator<RedPacketRecord>() {
								@Override
								public int compare(RedPacketRecord lhs,
										RedPacketRecord rhs) {
									long time1 = lhs.date.getTime();
									long time2 = rhs.date.getTime();
									return time1 > time2 ? -1
											: (time1 < time2 ? 1 : 0);
								}
							});
					// The result code is returned, but doMUIThreadFinish renders the records
					// regardless of it.
					return succ;
				}
			}.execute();
		}

	}

	private void initView() {
		cancle = (ImageView) findViewById(R.id.redpacket_detail_cancle);
		cancle.setOnClickListener(this);
		userHead = (ImageView) findViewById(R.id.redpacket_detail_user_head);
		userName = (MTextView) findViewById(R.id.redpacket_detail_user_name);
		rpName = (MTextView) findViewById(R.id.redpacket_detail_rp_name);
		rpTypeIcon = (ImageView) findViewById(R.id.redpacket_detail_rptype_icon);
		// The type icon and the user's own amount start hidden; later steps show them only when
		// they apply.
		rpTypeIcon.setVisibility(View.GONE);
		balance = (TextView) findViewById(R.id.redpacket_detail_balance);
		balance.setVisibility(View.GONE);
		yuan = (MTextView) findViewById(R.id.redpacket_detail_balance_yuan);
		yuan.setVisibility(View.GONE);
		checkRecord = (MTextView) findViewById(R.id.redpacket_detail_check_rprecord);
		checkRecord.setOnClickListener(this);
		info = (MTextView) findViewById(R.id.redpacket_detail_state_tv);
		listView = (UserListView) findViewById(R.id.redpacket_detaile_record_listview);
	}

	private void setViewInfo() {
		if (redPacket != null) {
			ImageLoaderCompat.displayHeadImage(redPacket.userKey, userHead);
			String remark = MXAppMgr.getInstance().getUserService()
					.getRemark(redPacket.userKey);
			// A remark the current user set for the sender takes precedence over the sender's own
			// name.
			if (TextUtils.isEmpty(remark)) {
				userName.setText(redPacket.userName);
			} else {
				userName.setText(remark);
			}
			rpName.setText(redPacket.name);
			// Type 1 packets show the extra icon; the same type also enables best-claim marking in
			// getLuckyestMoney.
			if (redPacket.type == 1) {
				rpTypeIcon.setVisibility(View.VISIBLE);
			} else {
				rpTypeIcon.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == cancle.getId()) {
			this.finish();
		}
	}

	private void getRedPacketRecord() {
		if (recordList != null && recordList.size() > 0) {
			// getNum must be set before getLuckyestMoney, which compares it with the packet's
			// share count.
			getNum = recordList.size();
			getLuckyestMoney();
			for (RedPacketRecord r : recordList) {
				if (r != null) {
					// Finding the current user's own record reveals the balance and currency label
					// with that amount.
					if (r.userKey.equals(MXPathMgr.userKey)) {
						balance.setVisibility(View.VISIBLE);
						yuan.setVisibility(View.VISIBLE);
						balance.setText("" + r.money);
					}
					// Every non-null record is added, so calling this method a second time would
					// double the total.
					tempBalance += r.money;
				}
			}
		}

		StringBuffer sb = new StringBuffer();
		// 群聊红包：显示抢完所用时间
		if (gChatFlag != null && gChatFlag.length() > 0 && finishTime[0] != null
				&& finishTime.length > 0) {
			sb.append(redPacket.nums);
			sb.append("个红包,");
			// Finish time is parsed as whole seconds; a non-numeric value throws
			// NumberFormatException.
			int time = Integer.parseInt(finishTime[0]);
			if (time < 60) {
				sb.append(finishTime[0]);
				sb.append("秒");
			} else if (60 <= time && time < 60 * 60) {
				// Integer division truncates, so 150 seconds gives 150 / 60 = 2 and shows as 2
				// minutes, and 7300 seconds gives 2 hours.
				time = (int) Math.ceil(time / 60);
				sb.append(time);
				sb.append("分钟");
			} else {
				time = (int) Math.ceil(time / 3600);
				sb.append(time);
				sb.append("小时");
			}
			sb.append("被抢完");
		} else {
			// For example, two records of 0.5 and 1.25 give "已领取2/nums个,共1.75/sumMoney元".
			BigDecimal de = new BigDecimal(tempBalance);
			sb.append("已领取");
			sb.append(getNum);
			sb.append("/");
			sb.append(redPacket.nums);
			sb.append("个");
			sb.append(",");
			sb.append("共");
			sb.append(de.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
			sb.append("/");
			sb.append(redPacket.sumMoney);
			sb.append("元");
		}
		info.setText(sb);
		// The adapter is attached only when there are records; an empty list leaves the list view
		// without one.
		if (recordList != null && recordList.size() > 0) {
			listView.setAdapter(new RedpacketRecordAdapter());
		}
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {
		public ImageView recordUserHead, bestIcon;
		public MTextView recordUserName, getTime, getBalance;
	}

	/**
	 * Reads recordList directly, so the rows always reflect the list as it stands when they are
	 * drawn.
	 */
	private class RedpacketRecordAdapter extends BaseAdapter {
		/**
		 * One formatter serves every row and shows the claim time to the second.
		 */
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		@Override
		public int getCount() {
			return recordList.size();
		}

		@Override
		public Object getItem(int position) {
			return recordList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holderView;
			RedPacketRecord data = recordList.get(position);
			if (convertView == null) {
				holderView = new ViewHolder();
				convertView = LayoutInflater.from(RedpacketDetailActivity.this)
						.inflate(R.layout.redpacket_detail_info_record_item,
								null);
				holderView.recordUserHead = (ImageView) convertView
						.findViewById(R.id.redpacket_record_item_userhead);
				holderView.recordUserName = (MTextView) convertView
						.findViewById(R.id.redpacket_record_item_username);
				holderView.getTime = (MTextView) convertView
						.findViewById(R.id.redpacket_record_item_time);
				holderView.getBalance = (MTextView) convertView
						.findViewById(R.id.redpacket_record_item_balance);
				holderView.bestIcon = (ImageView) convertView
						.findViewById(R.id.redpacket_record_item_best_icon);
				convertView.setTag(holderView);
			} else {
				holderView = (ViewHolder) convertView.getTag();
			}
			// A null record leaves a recycled row showing its previous content.
			if (data != null) {
				ImageLoaderCompat.displayHeadImage(data.userKey,
						holderView.recordUserHead);
				holderView.recordUserName.setText(data.userName);
				holderView.getTime.setText(format.format(data.date));
				holderView.getBalance.setText("￥" + data.money);
				// Double.equals compares exact values, so while luckyestMoney is 0.00 no positive
				// amount matches; when several claims tie for the largest, all of them get the
				// icon.
				if (data.money.equals(luckyestMoney)) {
					holderView.bestIcon.setVisibility(View.VISIBLE);
				} else {
					holderView.bestIcon.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

	}

	/**
	 * Scans for the largest amount only for type 1 packets with more than one record whose claim
	 * count equals the share count. For example, 3 of 3 shares claimed at 0.5, 2.0 and 1.0 give
	 * 2.0. The field only ever grows from 0.00.
	 */
	private Double getLuckyestMoney() {
		if (recordList != null && recordList.size() > 1
				&& redPacket.type == 1) {
			if (getNum == redPacket.nums) {
				for (int i = 0; i < recordList.size(); i++) {
					if (luckyestMoney < recordList.get(i).money) {
						luckyestMoney = recordList.get(i).money;
					}
				}
			}
		}
		Log.i("redPacket", "==========getLuckyestMoney==========" + luckyestMoney);
		return luckyestMoney;
	}
}
