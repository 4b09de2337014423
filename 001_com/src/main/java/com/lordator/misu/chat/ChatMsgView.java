/*
 * Shows a chat conversation as a pull-to-refresh list of ChatMsgS rows. Calling setEngine starts
 * the load. If the activity holds a selected message key, the activity's message list is shown and
 * scrolled to that message. Otherwise a local page is read in the background and shown newest at
 * the bottom, then initRemoteTopData syncs the top pages through the engine and appends failed and
 * in-progress messages. Rows that implement IASynProcessNotice are registered with MXAsyncMgr
 * under their timeKey while rendered and unregistered when recycled. Older messages load on pull
 * only while no key is selected.
 */
package com.lordator.misu.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.interfaces.IChatViewNotice;
import com.lordator.android.ui.interfaces.IView;
import com.lordator.android.ui.listview.PListView;
import com.lordator.android.ui.msg.abstracts.BaseView;
import com.lordator.common.db.mgr.ASyncMgr;
import com.lordator.misu.R;
import com.lordator.misu.chat.item.ChatItemAudio;
import com.lordator.misu.chat.item.ChatItemCard;
import com.lordator.misu.chat.item.ChatItemImage;
import com.lordator.misu.chat.item.ChatItemLocation;
import com.lordator.misu.chat.item.ChatItemNewVersion;
import com.lordator.misu.chat.item.ChatItemRedPacket;
import com.lordator.misu.chat.item.ChatItemText;
import com.lordator.misu.chat.item.ChatItemTipS;
import com.lordator.misu.chat.item.ChatItemVideo;
import com.lordator.misu.chat.item.MXBaseChatView;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXAsyncMgr;
import com.lordator.misu.utils.PubUtils;
import com.lordator.misu.widget.edgeEffect.ContextWrapperEdgeEffect;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.vos.PageSort;
import com.lordator.vos.msg.ChatMsgS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatMsgView extends PListView<ChatMsgS> implements IView {

	/**
	 * The inner ListView returned by getRefreshableView, assigned in initView.
	 */
	ListView contentListView = null;
	private IChatViewNotice notice = null;

	/**
	 * Starts as the base item list and is replaced by the activity's list when a message is
	 * selected.
	 */
	private List<ChatMsgS> chatList;

	/**
	 * While non-null, getTopList and doFillTopList add nothing.
	 */
	public Long selectedKey = null;

	private ChatMsgPage engine;

	public ChatMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * initData and initRemoteTopData use the engine, so it must be set before any load; setting it
	 * starts one.
	 */
	public void setEngine(ChatMsgPage engine) {
		this.engine = engine;
		initData();
	}

	private void initView() {
		contentListView = getRefreshableView();
		contentListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		contentListView.setCacheColorHint(Color.TRANSPARENT);
		this.chatList = this.getItemList();
		setRListviewDividerHeight(0);
		this.setBackgroundResource(R.color.chat_background_gray);
		contentListView.setSelector(R.color.transparent);

		// A recycled row stops getting progress notices for its old message; doRenderView
		// registers the new message's key when the row is reused.
		contentListView.setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				if (view instanceof MXBaseChatView) {
					MXBaseChatView basevw = (MXBaseChatView) view;
					ChatMsgS tmpChatMsgS = basevw.getChatMsg();
					if (tmpChatMsgS != null) {
						MXAsyncMgr.getInstance().doUnRegisterProcessNotice(tmpChatMsgS.timeKey);
					}
				}
			}
		});
		getFooterLayout().setAlpha(0);
	}

	/**
	 * The view's Context must be a ChatMsgActivity, otherwise this cast throws ClassCastException.
	 */
	private ChatMsgActivity getChatMsgActivity() {
		return (ChatMsgActivity) this.getContext();
	}

	@Override
	protected int getConverViewTypeCount() {
		// Must be larger than every value returned by getItemConverViewType. Unknown nType values
		// share view type 4, which also builds the new-version row.
		return 9;
	}

	@Override
	protected int getItemConverViewType(int position, ChatMsgS chatMsgS) {
		// Example: nType 12 is out of range and maps to 4, and createConverView's default builds a
		// ChatItemNewVersion for it, so rows sharing view type 4 are built the same way.
		int nType = chatMsgS.nType.intValue();
		if (nType < 0 || nType >= getConverViewTypeCount()) {
			return 4;
		}
		return nType;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View createConverView(int position, ChatMsgS chatMsgS, ViewGroup parent, Context context) {
		View convertView;
		// There is no case 4, so 4 and every unlisted value fall to the default.
		switch (chatMsgS.nType) {
			case 0:
				convertView = new ChatItemText(context);
				break;
			case 1:
				convertView = new ChatItemImage(context);
				break;
			case 2:
				convertView = new ChatItemVideo(context);
				break;
			case 3:
				convertView = new ChatItemAudio(context);
				break;
			case 5:
				convertView = new ChatItemLocation(context);
				break;
			case 6:
				convertView = new ChatItemCard(context);
				break;
			case 7: // 红包
				convertView = new ChatItemRedPacket(context);
				break;
			case 8:
				convertView = new ChatItemTipS(context);
				break;
			default:// 全都当新版本处理
				convertView = new ChatItemNewVersion(context);
				break;
		}
		return convertView;
	}

	@Override
	protected void doRenderView(int position, ChatMsgS chatMsgS, View convertView, Context context) {

		// Type 8 rows are built as ChatItemTipS and handled as a plain BaseView, without the
		// notice, nickname or time header.
		if (chatMsgS.nType.intValue() == 8) {
			BaseView baseview = (BaseView) convertView;
			baseview.setMsg(chatMsgS);
		} else {
			MXBaseChatView baseview = (MXBaseChatView) convertView;
			baseview.setNotice(notice);
			baseview.setMsg(chatMsgS);

			if (getChatMsgActivity().bShowNickname) {
				String strNickname = getChatMsgActivity().getUserNickName(chatMsgS.srcKey);
				if (TextUtils.isEmpty(strNickname)) {
					strNickname = chatMsgS.srcUserName;
				}
				baseview.setNickName(strNickname);
			}

			// Each row's time text comes from comparing its ts with the previous row's. Row 3 uses
			// row 2's time, and row 0 is compared against 0.
			if (position == 0) {
				// 第一条记录，与时间0做对比
				long beforeTime = 0;
				String time = PubUtils.formatChatTime(beforeTime, chatMsgS.ts);
				baseview.setShowTime(time);
			} else {
				long beforeTime = getItemList().get(position - 1).ts.getTime();
				String time = PubUtils.formatChatTime(beforeTime, chatMsgS.ts);
				baseview.setShowTime(time);
			}
		}

		// Rows that can report async progress are registered under the message's timeKey; the
		// recycler listener in initView removes the registration.
		if (convertView != null && convertView instanceof ASyncMgr.IASynProcessNotice) {

			MXAsyncMgr.getInstance().doRegisterProcessNotice(chatMsgS.timeKey, (ASyncMgr.IASynProcessNotice) convertView);
		}
	}

	@Override
	protected int getTopList(List<ChatMsgS> downList) {
		Log.i("123", "---------------getTopList-----------");

		// engine.next fills downList with the next local page, which is reversed before being
		// returned. The result is always 0.
		if (selectedKey == null) {
			// 向上同步消息

			// 填充本地消息
			this.engine.next(downList);
			// 翻转备用

			Collections.reverse(downList);
		}
		return 0;
	}

	public void setNotice(IChatViewNotice notice) {
		this.notice = notice;
	}

	@Override
	public void addListener() {

	}

	@Override
	public View getView() {
		return null;
	}

	/**
	 * The key is stored on both the view and the activity because initData re-reads it from the
	 * activity.
	 */
	public void setSelectedKey(Long selectedKey) {
		this.selectedKey = selectedKey;
		getChatMsgActivity().selectedKey = selectedKey;
		initData();
	}

	@Override
	public void initData() {

		// The selected key is always re-read from the activity. setSelectedKey stores its value
		// on the activity before calling here.
		this.selectedKey = getChatMsgActivity().selectedKey;
		// A key of zero or less is handled like null and takes the local-then-remote load path.
		if (selectedKey != null && selectedKey > 0) {
			this.chatList = getChatMsgActivity().getMsgList();
			if (chatList != null && !chatList.isEmpty()) {
				// 本地有数据，定位到选中的消息
				int nIndex = 0;
				if (selectedKey != null && selectedKey > 0) {
					for (; nIndex < chatList.size(); nIndex++) {
						ChatMsgS tmpmsg = chatList.get(nIndex);
						if (tmpmsg != null && tmpmsg.timeKey.longValue() == selectedKey.longValue()) {
							break;
						}
					}
				}
				this.setItemList(chatList);
				if (selectedKey != null && selectedKey > 0) {
					contentListView.setSelection(nIndex);
				}
			}
			// The method returns here even when the list is null or empty, so nothing is shown and
			// no remote sync starts.
			return;
		}

		// The background thread reads the local page. On the UI thread it is shown scrolled to the
		// last row, and the remote sync then starts whether or not the page was empty.
		MUIWork<List<ChatMsgS>, String> muiWork = new MUIWork<List<ChatMsgS>, String>() {

			@Override
			protected void doMUIThreadFinish() {
				List<ChatMsgS> tmpValue = this.getValue();
				if (tmpValue != null && tmpValue.size() > 0) {
					setItemList(tmpValue);
					setSelection(tmpValue.size() - 1);
				}
				initRemoteTopData();

			}

			@Override
			protected List<ChatMsgS> doBackgroundThread() {
				List<ChatMsgS> list = new ArrayList<ChatMsgS>();
				ChatMsgView.this.engine.next(list);
				Collections.reverse(list);
				return list;
			}
		};
		muiWork.execute();
	}

	@Override
	public void reLoad() {

	}

	@Override
	public void setGUI() {

	}

	@Override
	public void updateUI() {

	}

	/**
	 * The message is appended at the end, its timeKey is added to the inherited timeKeyset, and
	 * the list scrolls to it.
	 */
	public void onSendMsg(ChatMsgS chatMsgS) {
		List<ChatMsgS> templist = getItemList();
		templist.add(chatMsgS);

		timeKeyset.addItem(chatMsgS.timeKey);
		notifyDataSetChanged();
		setSelection(templist.size() - 1);
	}

	/**
	 * This method may be called off the main thread because the list change is posted to the main
	 * looper.
	 */
	public void onReciveMsg(final ChatMsgS chatMsgS) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<ChatMsgS> templist = getItemList();
				templist.add(chatMsgS);

				timeKeyset.addItem(chatMsgS.timeKey);
				notifyDataSetChanged();
				// The list auto-scrolls only when the last row is in view. For example, first
				// visible position 10 plus 5 children equals a count of 15.
				if (getRefreshableView().getFirstVisiblePosition() + getRefreshableView().getChildCount() == getRefreshableView()
						.getCount()) {
					setSelection(templist.size() - 1);
				}
			}
		});
	}

	public void onReSendMsg(ChatMsgS chatMsgS) {

	}

	@Override
	protected void doFillTopList(List<ChatMsgS> newList) {
		// Older pages go in at index 0, above the current rows, and only while no message is
		// selected.
		if (newList != null) {
			if (selectedKey == null) {
				addItemList(0, newList);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onLastItemVisible() {

	}

	@Override
	public void onFirstItemVisible() {

	}

	@Override
	protected void doFillDownList(List<ChatMsgS> downList) {

	}

	@Override
	protected int getDownList(List<ChatMsgS> downList) {
		return 0;
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(new ContextWrapperEdgeEffect(context), attrs);
	}

	private void initRemoteTopData() {
		MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {
			// doSynTops fills these lists on the background thread, and doMUIThreadFinish reads
			// them on the UI thread.
			List<PageSort> pageList = new ArrayList<PageSort>();
			List<ChatMsgS> dataList = new ArrayList<ChatMsgS>();

			@Override
			protected void doMUIThreadFinish() {
				Integer succ = getValue();
				// 0 means the sync succeeded; -2 is returned when there is no engine. Only on
				// success are the top sync points and list replaced.
				if (succ == 0) {
					// 设置头部同步点，设置头部数据，为了下次下载头部数据比较
					engine.setTopPageSortList(pageList);
					// The data is reversed so the synced rows, like the local pages, run oldest to
					// newest.
					Collections.reverse(dataList);
					setItemList(dataList);
				}

				// Failed and sending messages are appended below the rows whatever the sync
				// result, chosen by whether the engine pages private or group messages.
				List<ChatMsgS> chatMsgSList = getItemList();
				if (PChatMsgS.class.equals(engine.getPageClass())) {
					// 私聊：追加发送失败和发送中的消息

					List<PChatMsgS> chatMsgSs = MXAppMgr.getInstance().getPChatMsgService().getAllErrorAndProcessPChatMsg(engine.getDestKey());

					chatMsgSList.addAll(chatMsgSs);

				} else if (GChatMsgS.class.equals(engine.getPageClass())) {
					// 群聊：追加发送失败和发送中的消息

					List<GChatMsgS> chatMsgSs = MXAppMgr.getInstance().getGChatMsgService().getAllErrorAndProcessGChatMsg(engine.getDestKey());

					chatMsgSList.addAll(chatMsgSs);
				}

				notifyDataSetChanged();
				setSelection(getItemList().size() - 1);

			}

			@Override
			protected Integer doBackgroundThread() {
				if (engine == null) {
					return -2;
				}

				return engine.doSynTops(pageList, dataList);
			}
		};

		work.execute();
	}
}
