/*
 * Takes a comment for the theme given by THEME_KEY and builds a Discussion for the current user.
 * It passes the comment to AsyncFunc for storing and appends a JSON copy to the theme's
 * discussContent. Both buttons close the screen with result code 1000. OPER_THEME_STATE is 1 once
 * a comment is added and 0 otherwise.
 */
package com.lordator.misu.gui.itcircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.handler.function.async.AsyncFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.mgr.MXTimeKeyMgr;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.misu.utils.ITCUtils;
import com.lordator.misu.widget.MToast;
import com.lordator.msc.common.msc.vos.mx.Discussion;
import com.lordator.msc.common.msc.vos.mx.JsonDiscussion;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.utils.common.ObjectUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 评论
 */
public class TDisscussionActivity extends MxBaseActivity implements View.OnClickListener{
	
	private EditText discussionEt;
	private Theme theme;
	private int operThemeState;
	
	/**
	 * Keeps at most five recent entries in discussContent. With five stored, index 0 is removed
	 * before the new one is appended, so five stay.
	 */
	public void doUpdateComments(Discussion discussion) {
		if(discussion != null) {
			//更改本地数据库
			AsyncFunc.addDisscussion(discussion, theme);
			List<JsonDiscussion> discussions = ITCManager.discussionHandler.getDataListFromTheme(theme);
			if(discussions == null) {
				discussions = new ArrayList<>();
			}
			if(discussions.size() == 5) {
				//删除最早的一条
				discussions.remove(0);
			}
			JsonDiscussion currJsonDis = ITCUtils.discussion2jsonDiscussion(discussion);
			discussions.add(currJsonDis);
			// The updated list is written back onto the theme as a JSON string before the screen
			// closes with state 1.
			theme.discussContent = ObjectUtil.createJsonString(discussions);
			operThemeState = 1;
			doFinish();
		}
		
	}
	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.itc_theme_pic_discussion);
		discussionEt = (EditText) findViewById(R.id.input_et);
		findViewById(R.id.loca_show_btncancle).setOnClickListener(this);
		findViewById(R.id.input_send_tv).setOnClickListener(this);
		Intent intent = getIntent();
		long timeKey = intent.getLongExtra("THEME_KEY", -1);
		theme = MXAppMgr.getInstance().getThemeService().getVDataByTimeKey(timeKey, Theme.class);
		if(theme == null) {
			doFinish();
			
		}
	}
	
	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.input_send_tv) {
			MxUserS user = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);
			if(user == null) {
				return;
			}
			String str = discussionEt.getText().toString();
			if(str == null || str.trim() == null) {
				return;
			}
			Discussion discussion = new Discussion();
			// The new time key becomes the discussion's key. A null or non-positive key shows a
			// network error toast instead.
			Long timeKey = MXTimeKeyMgr.getInstance().nextTimeKey();
			if(timeKey != null && timeKey > 0) {
				//构造评论
				discussion.timeKey = timeKey;
				discussion.themeKey = theme.timeKey;
				discussion.srcUserKey = user.timeKey;
				discussion.srcUserName = user.name;
				discussion.type = 2;
				discussion.commitDate = new Date(System.currentTimeMillis());
				// After formatting with ChatMsgUtils, empty content adds nothing and the screen
				// stays open.
				str =  ChatMsgUtils.doFormatChatMsgS(str);
				discussion.content = str;
				if(discussion.content != null && !discussion.content.isEmpty()) {
					doUpdateComments(discussion);
				}
			} else {
				MToast.makeText(this, "网络异常！");
			}
		} else {
			// Any other click, such as the cancel button, closes the screen with the current
			// state.
			doFinish();
		}
	}
	
	private void doFinish() {
		Intent intentResult = new Intent();
		intentResult.putExtra("OPER_THEME_STATE", operThemeState);
		// Result code 1000 matches the request code PicIThemeActivity uses for this screen.
		setResult(1000, intentResult);
		finish();
	}
}
