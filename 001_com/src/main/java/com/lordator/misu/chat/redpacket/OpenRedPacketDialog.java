package com.lordator.misu.chat.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordator.android.ui.activity.BaseActivity;
import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.mgr.UIMgr;
import com.lordator.android.ui.widget.MTextView;
import com.lordator.misu.R;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.vo.ImageLoaderCompat;
import com.lordator.misu.widget.dialog.AbstarctDialog;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.msc.common.msc.vos.mx.RedPacket;
import com.lordator.msc.common.msc.vos.mx.RedPacketRecord;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.vos.msg.ChatMsgS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 拆红包对话框
 */
public class OpenRedPacketDialog extends AbstarctDialog implements View.OnClickListener {

	private ImageView cancle; // 取消按钮
	private ImageView openRp; // 拆开红包按钮
	private ImageView userHead; // 用户头像
	private MTextView userName; // 用户名称
	private MTextView rpName; // 红包名称
	private MTextView tip1;
	private MTextView tip2;
	private MTextView checkRecord; // 查看红包领取记录

	// 拆开自己的红包后查看红包详情需要参数
	private RedPacket rp;
	private String flag;
	private ChatMsgS msg;
	private List<RedPacketRecord> recordList = new ArrayList<RedPacketRecord>();
	private Long destKey;
	private String destName;
	/**
	 * Filled by the record query and handed on as the detail screen's finish time; only element 0
	 * is read.
	 */
	private String[] endDate; // 服务器返回的日期

	/**
	 * 群聊中拆开红包
	 * 
	 * @param context
	 */
	public OpenRedPacketDialog(Context context, RedPacket rp, int status, String flag, Long destKey, String destName, String[] finishTime) {
		super(context, R.style.dialog_with_black_alpha_background);
		this.rp = rp;
		this.flag = flag;
		this.destKey = destKey;
		this.destName = destName;
		endDate = new String[2];
		// The message type chosen here decides which notice code the current activity gets after a
		// successful open: 8 for group chat, 7 for private chat.
		msg = new GChatMsgS();

		cancle = (ImageView) findViewById(R.id.redpacket_open_cancle);
		cancle.setOnClickListener(this);

		userHead = (ImageView) findViewById(R.id.redpacket_open_user_head);
		userName = (MTextView) findViewById(R.id.redpacket_open_user_name);
		rpName = (MTextView) findViewById(R.id.redpacket_open_rp_name);
		rpName.setVisibility(View.VISIBLE);
		openRp = (ImageView) findViewById(R.id.redpacket_open_btn);
		openRp.setOnClickListener(this);
		openRp.setVisibility(View.VISIBLE);
		checkRecord = (MTextView) findViewById(R.id.redpacket_open_check_all_record);
		checkRecord.setOnClickListener(this);
		checkRecord.setVisibility(View.GONE);
		tip1 = (MTextView) findViewById(R.id.redpacket_open_user_tips);
		tip1.setVisibility(View.VISIBLE);
		tip2 = (MTextView) findViewById(R.id.redpacket_open_user_tips2);
		tip2.setVisibility(View.GONE);

		if (rp != null) {
			ImageLoaderCompat.displayHeadImage(rp.userKey, userHead);
			String uName = MXAppMgr.getInstance().getUserService().getRemark(rp.userKey);
			if (TextUtils.isEmpty(uName)) {
				userName.setText(rp.userName);
			} else {
				userName.setText(uName);
			}
			rpName.setText(rp.name);
		}
		// Status -1 shows the packet as already finished: the open button and name are hidden and
		// only the record link stays, so this dialog opens nothing further.
		if (status == -1) {
			// finishTime must be non-null with at least one element when status is -1; a non-empty
			// first entry selects the expired wording.
			if (finishTime[0] != null && finishTime[0].length() > 0) {
				tip1.setVisibility(View.GONE);
				tip2.setText("红包已过期，剩余红包已退还发送者");
				tip2.setVisibility(View.VISIBLE);
				rpName.setVisibility(View.GONE);
				openRp.setVisibility(View.GONE);
				checkRecord.setVisibility(View.VISIBLE);
			} else {
				tip1.setVisibility(View.GONE);
				tip2.setVisibility(View.VISIBLE);
				rpName.setVisibility(View.GONE);
				openRp.setVisibility(View.GONE);
				checkRecord.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 私聊中拆开红包
	 * 
	 * @param context
	 */
	public OpenRedPacketDialog(Context context, RedPacket rp, String flag, Long destKey, String destName) {
		super(context, R.style.dialog_with_black_alpha_background);
		this.rp = rp;
		this.flag = flag;
		this.destKey = destKey;
		this.destName = destName;
		endDate = new String[2];
		msg = new PChatMsgS();

		cancle = (ImageView) findViewById(R.id.redpacket_open_cancle);
		cancle.setOnClickListener(this);

		userHead = (ImageView) findViewById(R.id.redpacket_open_user_head);
		userName = (MTextView) findViewById(R.id.redpacket_open_user_name);
		rpName = (MTextView) findViewById(R.id.redpacket_open_rp_name);
		rpName.setVisibility(View.VISIBLE);
		openRp = (ImageView) findViewById(R.id.redpacket_open_btn);
		openRp.setOnClickListener(this);
		openRp.setVisibility(View.VISIBLE);
		checkRecord = (MTextView) findViewById(R.id.redpacket_open_check_all_record);
		checkRecord.setOnClickListener(this);
		checkRecord.setVisibility(View.GONE);
		tip1 = (MTextView) findViewById(R.id.redpacket_open_user_tips);
		tip1.setVisibility(View.VISIBLE);
		tip2 = (MTextView) findViewById(R.id.redpacket_open_user_tips2);
		tip2.setVisibility(View.GONE);

		if (rp != null) {
			ImageLoaderCompat.displayHeadImage(rp.userKey, userHead);
			String uName = MXAppMgr.getInstance().getUserService().getRemark(rp.userKey);
			if (TextUtils.isEmpty(uName)) {
				userName.setText(rp.userName);
			} else {
				userName.setText(uName);
			}
			rpName.setText(rp.name);
		}
	}

	@Override
	@SuppressLint("InflateParams")
	public View setContentView() {
		return LayoutInflater.from(context).inflate(R.layout.open_redpacket_view, null);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();

		if (vId == cancle.getId()) {
			dismiss();
		} else if (vId == openRp.getId()) {
			MUIWork<Integer, Boolean> openRedPacketWork = new MUIWork<Integer, Boolean>() {
				int[] resultCode = new int[2];
				String[] resultDate = new String[2];

				@Override
				protected Integer doBackgroundThread() {
					SynLock synlock = IOKeeperMgr.getInstance().getMxIOKeeper().createSynLock();
					// Assumes the current user's profile is cached; a null mU throws here on the
					// background thread.
					MxUserS mU = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);
					// Fills recordList, endDate, resultCode and resultDate as outputs; the UI
					// callback reads them afterwards, so they must stay fields or captured arrays,
					// not locals.
					int res = UserFunc.doRobRedPacket(synlock, MXPathMgr.userKey, mU.name, rp.timeKey, recordList, flag, destKey, destName, msg,
							endDate, resultCode, resultDate);
					return Integer.valueOf(res);
				}

				@SuppressLint("ShowToast")
				@Override
				protected void doMUIThreadFinish() {
					// Result 0 with a non-empty resultDate[0] means the packet expired: the dialog
					// stays open with only the record link instead of moving to details.
					if (getValue().intValue() == 0) {
						if (resultDate[0] != null && resultDate[0].length() > 0) {
							checkRecord.setVisibility(View.VISIBLE);
							openRp.setVisibility(View.GONE);
							Toast.makeText(getContext(), "该红包已过期，剩余红包已退还发送者", Toast.LENGTH_SHORT).show();
						} else {
							// Dismissed before starting the detail screen; the current activity is
							// fetched first so the chat screen can still be notified afterwards.
							dismiss();
							BaseActivity activity = UIMgr.getInstance().getCurrentActivity();
							MIntent i = new MIntent(getContext(), RedpacketDetailActivity.class);
							if (endDate[0] != null && endDate[0].length() > 0) {
								i.putExtra("finishTime", endDate[0]);
							}
							i.putExtra("RedPacket", rp);
							// The flag value is used as both key and value, so the detail screen
							// finds it by the same string it was given.
							i.putExtra(flag, flag);
							// The record list is attached only when non-empty; the detail screen
							// must handle its absence.
							if (recordList != null && recordList.size() > 0) {
								i.putExtra("RedPacketRecord", recordList);
							}
							getContext().startActivity(i);

							if (activity != null) {
								if (msg instanceof PChatMsgS) {
									activity.onNoticeUI(INotice.NOTICE_TYPE_P_CHATMSG, msg);
								} else if (msg instanceof GChatMsgS) {
									activity.onNoticeUI(INotice.NOTICE_TYPE_G_CHATMSG, msg);
								}
							}
						}

					} else if (getValue().intValue() == -3 || (getValue().intValue() == -1 && resultCode[0] == 0)) {
						tip1.setVisibility(View.GONE);
						tip2.setVisibility(View.VISIBLE);
						rpName.setVisibility(View.GONE);
						openRp.setVisibility(View.GONE);
						checkRecord.setVisibility(View.VISIBLE);
					} else {
						// A positive resultCode[0] on any other failure is read as the account not
						// being linked; other failures are silent.
						if (resultCode[0] > 0) { // 没有绑定米鼠宝
							Toast.makeText(getContext(), "没有绑定米鼠宝，请登录米鼠官网绑定米鼠宝！", Toast.LENGTH_SHORT).show();
						}
					}

				}
			};

			openRedPacketWork.execute();
		} else if (vId == checkRecord.getId()) {
			// Dismissed before the query runs, so the result can only start the detail screen, not
			// update this dialog.
			dismiss();

			MUIWork<Integer, Boolean> checkRedPacketRecordWork = new MUIWork<Integer, Boolean>() {

				@Override
				protected Integer doBackgroundThread() {
					SynLock synlock = IOKeeperMgr.getInstance().getMxIOKeeper().createSynLock();

					// A fresh list replaces the old one so records from an earlier open are not
					// mixed in with the query result.
					recordList = new ArrayList<RedPacketRecord>();
					int res = UserFunc.doGetRedPacketRecord(synlock, rp.timeKey, recordList, endDate);
					// Newest first: a later date sorts ahead. Every record's date must be non-null
					// or the sort throws.
					Collections.sort(recordList, new Comparator<RedPacketRecord>() {

						@Override
						public int compare(RedPacketRecord record1, RedPacketRecord record2) {
							long time1 = record1.date.getTime();
							long time2 = record2.date.getTime();
							if (time1 > time2) {
								return -1;
							} else if (time1 < time2) {
								return 1;
							} else {
								return 0;
							}
						}
					});
					return Integer.valueOf(res);
				}

				@Override
				protected void doMUIThreadFinish() {
					int res = getValue().intValue();

					if (res == 0) {
						MIntent i = new MIntent(getContext(), RedpacketDetailActivity.class);
						if (endDate[0] != null && endDate[0].length() > 0) {
							i.putExtra("finishTime", endDate[0]);
						}
						i.putExtra("RedPacket", rp);
						i.putExtra(flag, flag);
						if (recordList != null && recordList.size() > 0) {
							i.putExtra("RedPacketRecord", recordList);
						}
						getContext().startActivity(i);
					}
				}
			};
			checkRedPacketRecordWork.execute();
		}

	}
}
