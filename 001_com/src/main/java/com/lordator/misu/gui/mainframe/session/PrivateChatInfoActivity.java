package com.lordator.misu.gui.mainframe.session;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.mainframe.contacts.DetaileInfoActivity;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.YesOrNoDialog;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 私聊详情：对方头像昵称（点开资料），拉人发起群聊，查找和清空与他的聊天记录。
 * extra "timeKey" 为对方 key；清空记录后以 1001 返回，聊天界面清掉屏上的消息。
 */
public class PrivateChatInfoActivity extends MxBaseActivity implements View.OnClickListener {

	private long destKey;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.private_chat_info);
		destKey = getIntent().getLongExtra("timeKey", -1);

		ImageView headIv = (ImageView) findViewById(R.id.private_chat_info_head_iv);
		TextView nameTv = (TextView) findViewById(R.id.private_chat_info_name_tv);
		ImageLoader.getInstance().displayImage(WebURLUtils.getUserImageURL(destKey), headIv);
		MxUserS user = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(destKey, MxUserS.class);
		String remark = MXAppMgr.getInstance().getUserService().getRemark(destKey);
		nameTv.setText(!TextUtils.isEmpty(remark) ? remark : user != null ? user.name : "");

		headIv.setOnClickListener(this);
		findViewById(R.id.private_chat_info_back_bt).setOnClickListener(this);
		findViewById(R.id.private_chat_info_add_iv).setOnClickListener(this);
		findViewById(R.id.private_chat_info_seek_rl).setOnClickListener(this);
		findViewById(R.id.private_chat_info_clear_rl).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.private_chat_info_back_bt:
			finish();
			break;
		case R.id.private_chat_info_head_iv: {
			MIntent intent = new MIntent(this, DetaileInfoActivity.class);
			intent.putExtra("timeKey", destKey);
			startActivity(intent);
			break;
		}
		case R.id.private_chat_info_add_iv: {
			// 以对方为已选成员发起群聊
			MIntent intent = new MIntent(this, OrgnizGroupChatActivity.class);
			intent.putExtra("timeKey", destKey);
			startActivity(intent);
			break;
		}
		case R.id.private_chat_info_seek_rl: {
			Intent intent = new Intent(this, SeekChatInfoActivity.class);
			intent.putExtra("userKey", destKey);
			startActivity(intent);
			break;
		}
		case R.id.private_chat_info_clear_rl:
			doClearChatInfo();
			break;
		default:
			break;
		}
	}

	private void doClearChatInfo() {
		YesOrNoDialog dialog = new YesOrNoDialog(this);
		dialog.setTitleContent("清空聊天记录");
		dialog.setContent("确定清空当前聊天记录？");
		dialog.addListener(new AnimDialog.DialogListener() {
			@Override
			public void yes() {
				new MUIWork<Boolean, Boolean>() {
					@Override
					protected void doMUIThreadFinish() {
						setResult(1001);
					}

					@Override
					protected Boolean doBackgroundThread() {
						MXAppMgr.getInstance().getPChatMsgService().doClearPChatMsgs(destKey);
						return true;
					}
				}.execute();
			}
		});
		dialog.show();
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}
}
