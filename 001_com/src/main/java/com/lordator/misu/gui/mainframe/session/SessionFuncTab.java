package com.lordator.misu.gui.mainframe.session;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lordator.android.ui.contacts.ContactsListView;
import com.lordator.android.ui.contacts.vo.ContactS;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.interfaces.INoticeUI;
import com.lordator.android.ui.listview.RListView;
import com.lordator.common.db.VData;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.chat.GroupChatActivity;
import com.lordator.misu.chat.PrivateChatActivity;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.UnReadCountMgr;
import com.lordator.misu.publics.PubSessionHandle;
import com.lordator.misu.publics.PublicMgr;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.vo.LocalSession;
import com.lordator.misu.widget.dialog.ListDialog;
import com.lordator.vos.msg.ChatMsgS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * desc： 会话界面（消息助手等固定条目 + 本地会话，按最新时间排序）
 * 本地会话的条目 subKey 存会话类型（0 私聊，1 群聊），固定条目 subKey 为 null。
 */
public class SessionFuncTab extends ContactsListView implements INoticeUI {

	/** 米讯团队的会话由固定条目显示 */
	private static final long TEAM_KEY = 1000L;

	private int unreadNum = 0;

	public SessionFuncTab(Context context) {
		super(context);
		setTitle(context.getString(R.string.mx_mx));
		setSideBarVisibility(false);
		setSeachTextBackgroundColor(getResources().getColor(R.color.back_maincolor));
	}

	@Override
	protected View getHeadView() {
		return null;
	}

	@Override
	protected List<Button> getRightButtonList() {
		List<Button> listBtn = new ArrayList<Button>();
		Button btn = new Button(getContext());
		btn.setBackgroundResource(R.drawable.icon_itc_addfirend);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发起群聊
				getContext().startActivity(new MIntent(getContext(), OrgnizGroupChatActivity.class));
			}
		});
		listBtn.add(btn);
		return listBtn;
	}

	@Override
	public List<ContactS> getDataList() {
		List<ContactS> list = new ArrayList<ContactS>();
		int unread = 0;
		PubSessionHandle handle = PublicMgr.getInstance().sessionHandle;
		if (handle != null) {
			List<ContactS> items = handle.getItemList();
			if (items != null) {
				for (ContactS c : items) {
					unread += c.number;
				}
				list.addAll(items);
			}
		}
		List<LocalSession> sessions = MXAppMgr.getInstance().getSessionService().getAllLocalSession();
		if (sessions != null) {
			SimpleDateFormat ft = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
			for (LocalSession s : sessions) {
				if (s == null || s.timeKey == null || s.timeKey == TEAM_KEY) {
					continue;
				}
				ContactS c = new ContactS();
				c.timeKey = s.timeKey;
				c.subKey = (long) (s.type == null ? LocalSession.TYPE_PRIVATE : s.type);
				c.name = s.name;
				c.nameColor = getResources().getColor(R.color.print_black);
				c.remark = getLastMsgText(s.lastMsg);
				c.remarkColor = getResources().getColor(R.color.print_gray);
				if (s.lastTime != null) {
					c.ts = new Date(s.lastTime);
					c.dateTime = ft.format(c.ts);
				}
				if (c.subKey == LocalSession.TYPE_GROUP) {
					c.nResid = R.drawable.all_chat_mx;
				} else {
					c.imageURL = WebURLUtils.getUserImageURL(s.timeKey);
					c.nDefaultResid = R.drawable.defaultpic;
				}
				Integer n = UnReadCountMgr.getInstance().get(s.timeKey);
				c.number = n == null ? 0 : n;
				unread += c.number;
				list.add(c);
			}
		}
		unreadNum = unread;
		return list;
	}

	private static String getLastMsgText(String lastMsg) {
		if (lastMsg == null || lastMsg.length() == 0) {
			return "";
		}
		try {
			ChatMsgS msg = VData.createVData(lastMsg, ChatMsgS.class);
			String body = msg == null ? null : ChatMsgUtils.getNotificationBody(msg);
			return body == null ? "" : body;
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public List<ContactS> getNextDataList() {
		return null;
	}

	@Override
	public void onLastItemVisible(RListView listView) {
	}

	/** 未读消息总数（现数：列表在后台重载，标签栏不能等它） */
	public int getUnreadNum() {
		getDataList();
		return unreadNum;
	}

	@Override
	public void doClickView(ContactS item) {
		if (item.subKey == null) {
			PubSessionHandle handle = PublicMgr.getInstance().sessionHandle;
			if (handle != null) {
				handle.onClickItem(item);
			}
			return;
		}
		Class<?> cls = item.subKey == LocalSession.TYPE_GROUP ? GroupChatActivity.class : PrivateChatActivity.class;
		MIntent intent = new MIntent(getContext(), cls);
		intent.putExtra("timeKey", item.timeKey.longValue());
		getContext().startActivity(intent);
	}

	@Override
	public void doLongClickView(final ContactS item) {
		if (item.subKey == null) {
			return;
		}
		final ListDialog dialog = new ListDialog(getContext());
		dialog.setCanceledOnTouchOutside(true);
		dialog.setItemTextS(new String[] { "删除该聊天" });
		dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				MXAppMgr.getInstance().getSessionService().doDeleteSession(item.timeKey);
				UnReadCountMgr.getInstance().clear(item.timeKey);
				reLoad();
			}
		});
		dialog.show();
	}

	@Override
	public void onNoticeNetWorkState(int nState) {
		String title = getContext().getString(R.string.mx_mx);
		switch (nState) {
		case IOKeeper.STATE_UNREADY:
			title += "(未连接)";
			break;
		case IOKeeper.STATE_CONNECTING:
			title += "(连接中...)";
			break;
		case IOKeeper.STATE_LOADDATA:
			title += "(收取中...)";
			break;
		default:
			break;
		}
		setTitle(title);
	}

	@Override
	public boolean onNoticeUI(int nNoticeType, Object content) {
		// 会话或新消息：刷新列表；不算已处理，未读计数照常累加
		switch (nNoticeType) {
		case NOTICE_TYPE_CHAT_SESSION:
		case NOTICE_TYPE_CHAT_MSG:
		case INotice.NOTICE_TYPE_P_CHATMSG:
		case INotice.NOTICE_TYPE_G_CHATMSG:
			updateUI();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void updateUI() {
		reLoad();
	}
}
