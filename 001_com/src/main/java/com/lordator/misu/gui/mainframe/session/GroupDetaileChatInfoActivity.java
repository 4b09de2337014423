/*
 * Runs the settings screen for one group chat: the member grid, the group name, your own nickname
 * in the group, a mute switch, and actions to show the QR code, search or clear history, and
 * delete and leave the group. onLoadView reads groupKey from the launching intent, then
 * setGridViewInfo loads the members and setViewInfo loads the GroupS and your RGroupUserS. Both
 * run as MUIWork tasks that fill the shared fields userList, group and rgUser before their finish
 * steps update views. MyAdapter draws userList plus trailing add and minus cells. A successful
 * rename sets gName, which is returned to the caller under result code 1001 as NEW_GROUP_NAME.
 */
package com.lordator.misu.gui.mainframe.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.chat.GroupChatActivity;
import com.lordator.misu.chat.qrcode.TwoDimensionalCodeActivity;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.gui.mainframe.contacts.DetaileInfoActivity;
import com.lordator.misu.handler.function.async.AsyncFunc;
import com.lordator.misu.handler.function.group.GroupFunc;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.misu.handler.function.sync.SynFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.vo.ChatMsgTS;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.MXSlidingButton;
import com.lordator.misu.widget.UserGridView;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.RemindDialog;
import com.lordator.misu.widget.dialog.YesOrNoDialog;
import com.lordator.msc.common.msc.vos.mx.GroupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.Date;
import java.util.List;

public class GroupDetaileChatInfoActivity extends MxBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	private UserGridView grid;
	/**
	 * Members as returned by getGroupUserList. Replaced by setGridViewInfo, refreshData and
	 * onNoticeUI, and shortened in place when a member is removed from the grid in delete mode.
	 */
	private List<MxUserS>userList;
	/**
	 * Key of the group shown, read from the "groupKey" extra with -1 as the fallback. Every
	 * service and GroupFunc call here receives it.
	 */
	private Long groupKey;
	/**
	 * Null until setViewInfo's work loads it. Until then getCount returns 0 and the group name row
	 * ignores taps.
	 */
	private GroupS group;
	private MyAdapter adapter = new MyAdapter();
	private Button btnDelete;
	private RelativeLayout rGroupName,rGroupQR,rMyChatName,rSeekChatRecord,rEmptyChatRecord;
	private TextView tvGroupName,tvMyChatName;
	private MXSlidingButton bMsgNotice;
	/**
	 * Your own membership record in this group, holding realName and the shield flag behind the
	 * mute switch. Null until setViewInfo loads it, and stays null if that load finds nothing.
	 */
	private RGroupUserS rgUser;
	private DisplayImageOptions options;
	private View view;
	/**
	 * Set only after the server accepts a group rename. When non-null, doFinish and the
	 * clear-history step return it to the caller as NEW_GROUP_NAME.
	 */
	private String gName;
	
	@SuppressLint("InflateParams") @Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.group_chat_info_gv, null);
		setContentView(view);
		
		// Views must be looked up before the loads start, because the finish steps of both works
		// write to them.
		initView();
		
		//获得传递过来的群组key值
		MIntent intent = (MIntent) getIntent();
		this.groupKey = intent.getLongExtra("groupKey", -1);
		// Both loads read groupKey, so it is set before either starts.
		setGridViewInfo();
		setViewInfo();
	}
	
	
	@Override
	public void onWillAppear() {
		super.onWillAppear();
		// Redraws with the current data, then reloads the member list from the service.
		adapter.notifyDataSetChanged();
		setGridViewInfo();
	}
	

	private void initView() {
		// The adapter is registered as the item click listener here. It is set as the grid's
		// adapter later, by setGridViewInfo, once members exist.
		grid = (UserGridView) findViewById(R.id.group_chat_info_people_gv);
		grid.setOnItemClickListener(adapter);
		findViewById(R.id.group_chat_info_btncancle).setOnClickListener(this);
		btnDelete = (Button) findViewById(R.id.group_chat_info_btn_delete);
		btnDelete.setOnClickListener(this);
		
		rGroupName = (RelativeLayout) findViewById(R.id.group_chat_info_group_name_rl);
		rGroupName.setOnClickListener(this);
		tvGroupName = (TextView) findViewById(R.id.group_chat_info_group_name_tv);
		rGroupQR = (RelativeLayout) findViewById(R.id.group_chat_info_group_qrcode_rl);
		rGroupQR.setOnClickListener(this);
		bMsgNotice = (MXSlidingButton) findViewById(R.id.group_chat_info_gv_on_off_Btn);
		bMsgNotice.setOnCheckedChangeListener(this);
		bMsgNotice.setImageResource(R.drawable.btn_bottom, R.drawable.btn_frame, R.drawable.btn_mask, R.drawable.btn_unpressed, R.drawable.btn_pressed);
		rMyChatName = (RelativeLayout) findViewById(R.id.group_chat_info_my_group_nickname_rl);
		rMyChatName.setOnClickListener(this);
		tvMyChatName = (TextView) findViewById(R.id.group_chat_info_my_group_nickname_tv);
		rSeekChatRecord = (RelativeLayout) findViewById(R.id.group_chat_info_seek_group_record_rl);
		rSeekChatRecord.setOnClickListener(this);
		rEmptyChatRecord = (RelativeLayout) findViewById(R.id.group_chat_info_empty_group_record_rl);
		rEmptyChatRecord.setOnClickListener(this);
		
		// Avatars are drawn with a corner radius of 5, cached in memory and on disk, and fall back
		// to defaultpic when loading fails.
		options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(5))
		.cacheInMemory(true).cacheOnDisc(true)
		.showImageOnFail(R.drawable.defaultpic)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
	}


	private void setGridViewInfo() {
		MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

			@Override
			protected void doMUIThreadFinish() {
				if (getValue()) {
					grid.setAdapter(adapter);
				}
			}

			@Override
			protected Boolean doBackgroundThread() {
				SynLock threadLock = doCreateSynLock();
				
				// SynFunc.doSynDel receives this group's member relation keys before the list is
				// read, so the member list is read only after that call returns.
				List<Long> guKeyList = MXAppMgr.getInstance().getRGroupUserService().getRGroupUserSKeyList(groupKey);
				SynFunc.doSynDel(threadLock, null, null, guKeyList);
				userList = MXAppMgr.getInstance().getRGroupUserService()
						.getGroupUserList(groupKey);
				// The adapter is only attached when there is at least one member. getCount
				// dereferences userList, so attaching it earlier could fail on null.
				return  userList!=null&&!userList.isEmpty() ?true:false;
			}
		};
		work.execute();
	}
	
	
	private void setViewInfo() {
		// When MXPathMgr.userKey is null nothing loads, and group and rgUser stay null.
		if (MXPathMgr.userKey!=null) {
			MUIWork<Boolean,Boolean> work = new MUIWork<Boolean, Boolean>() {

				@Override
				protected Boolean doBackgroundThread() {
					group = MXAppMgr.getInstance().getGroupService().getGroupS(groupKey);
					rgUser = MXAppMgr.getInstance().getRGroupUserService().getRGoupUser(groupKey, MXPathMgr.userKey);
					return group!=null&&rgUser!=null?true:false;
				}

				@Override
				protected void doMUIThreadFinish() {
					// Runs even if loading failed, because getCount depends on group: once group
					// is set, the count moves from 0 to the member count plus one or two.
					adapter.notifyDataSetChanged();
					if (getValue()) {
						if (group.name!=null) {
							tvGroupName.setText(group.name);
						}
						if (rgUser.realName!=null) {
							tvMyChatName.setText(rgUser.realName);
						}
					}
					// The switch follows rgUser even when group failed to load. A shield of 0
					// unchecks it; any other value checks it.
					if (rgUser != null) {
						if (rgUser.shield == 0) {
							bMsgNotice.setChecked(false);
						}else {
							bMsgNotice.setChecked(true);
						}
					}
				}
			};
			work.execute();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_chat_info_btncancle:
			
			// Hides the soft keyboard, if one is active, before leaving.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive ();
			if (isOpen) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			doFinish();
			break;
			
		case R.id.group_chat_info_btn_delete:
			YesOrNoDialog dialog = new YesOrNoDialog(this);
			dialog.setTitleContent("删除并退出群");
			dialog.setContent("删除并退出后，将不再接收此群聊信息？");
			dialog.addListener(new AnimDialog.DialogListener() {

				@Override
				public void yes() {
					deleteGroup();
				}

			});
			dialog.show();
			break;
			
		case R.id.group_chat_info_group_name_rl:
			// setGroupName reads group.name, so the row does nothing until setViewInfo has loaded
			// group.
			if (group != null) {
				setGroupName();
			}
			break;
			
		case R.id.group_chat_info_group_qrcode_rl:
			Intent intent = new Intent(this,TwoDimensionalCodeActivity.class);
			intent.putExtra("groupKey", groupKey);
			startActivity(intent);
			break;
			
		case R.id.group_chat_info_my_group_nickname_rl:
			// setMyGroupNickName checks rgUser itself.
			setMyGroupNickName();
			break;
			
		case R.id.group_chat_info_seek_group_record_rl:
			
			Intent intentseek = new Intent(this, SeekChatInfoActivity.class);
			intentseek.putExtra("groupKey", groupKey);
			startActivity(intentseek);
			break;
			
		case R.id.group_chat_info_empty_group_record_rl:
			doClearChatInfo();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * After confirmation, deletes this group's stored messages and stamps its ChatMsgTS with the
	 * current time. If none exists, a new ChatMsgTS keyed by groupKey is created. The finish step
	 * sets result 1001 but does not close the screen. That result stays in place unless doFinish
	 * later replaces it with one carrying a new name.
	 */
	private void doClearChatInfo() {
		YesOrNoDialog yDialog = new YesOrNoDialog(this);
		yDialog.setTitleContent("清空聊天记录");
		yDialog.setContent("确定清空当前聊天记录？");
		yDialog.addListener(new AnimDialog.DialogListener() {

			@Override
			public void yes() {
				MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

					@Override
					protected void doMUIThreadFinish() {
						
						if (gName!=null) {
							Intent intent = new Intent(GroupDetaileChatInfoActivity.this,GroupChatActivity.class);
							intent.putExtra("NEW_GROUP_NAME", gName);
							setResult(1001,intent);
						}else {
							setResult(1001);
						}
					}

					@Override
					protected Boolean doBackgroundThread() {
						MXAppMgr.getInstance().getGChatMsgService().doClearGChatMsgs(groupKey);
						
						ChatMsgTS  timeP = MXDBMgr.getChatMsgTS(groupKey, ChatMsgTS.class);
						
						if (timeP == null) {
							timeP  = new  ChatMsgTS();
							timeP.timeKey = groupKey;
						}
						timeP.ts = new Date(System.currentTimeMillis());
						MXDBMgr.doSaveVData(timeP, ChatMsgTS.class);
						
						// The finish step never reads the value, so null is returned.
						return null;
					}
				};
				work.execute();
			}
		});
		yDialog.show();
	}


	/**
	 * Asks GroupFunc.doQuitGroup to remove the member with the given timeKey. The switch maps 0 to
	 * a success message plus a reload of userList, and 1 and 2 to failure messages. onItemClick
	 * has already dropped the member from the local list before this runs.
	 */
	private void doDeltGroupMemb(final Long timeKey) {
		showLoading("请稍候...", false);
		MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {

			@Override
			protected void doMUIThreadFinish() {

				switch (getValue()) {
				case 0:
					dismissWdthSuccess("成功", 1);
					refreshData();
					break;
				case 1:
					dismissWithError("删除失败", 1);
					break;
				case 2:
					dismissWithError("网络异常...", 1);
					break;

				default:
					break;
				}
			}

			@Override
			protected Integer doBackgroundThread() {
				SynLock lock = doCreateSynLock();
				return GroupFunc.doQuitGroup(lock,groupKey,timeKey);
			}
		};
		work.execute();
	}

	
	@Override
	public boolean onNoticeUI(int nNoticeType, Object object) {
		switch (nNoticeType) {
		case INotice.NOTICE_TYPE_JOIN_GROUP:
		case INotice.NOTICE_TYPE_QUIT_GROUP:
		{
			userList = MXAppMgr.getInstance().getRGroupUserService()
					.getGroupUserList(groupKey);
		}
			return true;
			default:
				break;
		}
		return super.onNoticeUI(nNoticeType, object);
	}
	

	/**
	 * Reloads members and redraws only when the list is non-empty. An empty result still replaces
	 * userList but leaves the grid as last drawn.
	 */
	private void refreshData() {
		MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

			@Override
			protected void doMUIThreadFinish() {
				if (getValue()) {
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			protected Boolean doBackgroundThread() {
				userList = MXAppMgr.getInstance().getRGroupUserService()
						.getGroupUserList(groupKey);
				return  userList!=null&&!userList.isEmpty() ?true:false;
			}
		};
		work.execute();
	}


	
	//删除群聊方法
	private void deleteGroup() {
		if (MXPathMgr.userKey!=null) {
			showLoading("请稍候...", false);
			MUIWork<Integer, Integer>work = new MUIWork<Integer, Integer>() {

				@Override
				protected void doMUIThreadFinish() {

					switch (getValue()) {
					case 0:
						dismissWdthSuccess("成功", 1);
						MIntent intent = new MIntent(GroupDetaileChatInfoActivity.this, MainFuncActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						doFinish();
						break;
					case 1:
						dismissWithError("退出失败...", 1);
						break;

					case 2:
						dismissWithError("网络异常...", 1);
						break;
					default:
						break;
					}
				}

				@Override
				protected Integer doBackgroundThread() {
					SynLock synLock = doCreateSynLock();
					return GroupFunc.doQuitDelGroup(synLock, groupKey, MXPathMgr.userKey);
				}
			};
			work.execute();
		}
	}


	/*设置群昵称*/
	private void setGroupName() {
		RemindDialog dialog = new RemindDialog(this);
		dialog.setEditextText(group.name);
		dialog.setTitle("更新群昵称");
		dialog.setEditextHint("< 20 个字数");
		dialog.setEditTextEms(20);
		dialog.setStyle(RemindDialog.STYLE_CONTENT_EDITEXT);
		dialog.setOnRemindListener(new RemindDialog.RemindListener() {

			@Override
			public void onPositiveButtonClick(RemindDialog dialog) {
				dialog.dismiss();
				//修改前群名称
				String groupNAMe = group.name;
				//修改后群名称
				final String strName = dialog.getEditTextContent();
				// An unchanged name sends nothing. A blank or whitespace-only name shows a toast
				// and sends nothing.
				if (strName.equals(groupNAMe)) {
					
				}else if (strName==null||TextUtils.isEmpty(strName.trim())) {
					MToast.makeText(GroupDetaileChatInfoActivity.this, "群名称不能为空");
				}else {
				
				showLoading("请稍候...", false);
				MUIWork<Integer, Integer> muiwork = new MUIWork<Integer, Integer>() {

					@Override
					protected void doMUIThreadFinish() {
						switch (getValue()) {
						case 0:
							dismissWdthSuccess("成功", 1);
							if ((group.name!=null)&&(group.name.trim().length()>=0)) {
								tvGroupName.setText(group.name);
							}else {
								tvGroupName.setText("未命名");
							}
							break;
							
						case 1:
							dismissWithError("更新失败...", 1);
							break;

						case 2:
							dismissWithError("网络异常...", 1);
							break;
						default:
							break;
						}
					}

					@Override
					protected Integer doBackgroundThread() {
						SynLock synLock = doCreateSynLock();
						// group.name and gName change only when the server returns 0. After a
						// failed rename the old name stays on screen and nothing is returned to
						// the caller.
						int succ = GroupFunc.doUpdGroupName(synLock, groupKey, strName);
						if (succ == 0) {
							group.name = strName;
							gName = strName;
						}
						return succ;
					}
				};
				muiwork.execute();
				}
			}

			@Override
			public void onNegativeButtonClick(RemindDialog dialog) {
				
				// Cancelling hides the keyboard before dismissing, since the dialog's edit field
				// may have opened it.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				boolean isOpen = imm.isActive ();
				if (isOpen) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				dialog.dismiss();
			}

			@Override
			public void onCenterButtonClick(RemindDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	
	//设置我在群中的昵称
	private void setMyGroupNickName() {
		// Needs both the user key and a loaded rgUser, so the row ignores taps until setViewInfo
		// has found your membership record.
		if (MXPathMgr.userKey!=null && rgUser!=null) {
			
			final RemindDialog dialog = new RemindDialog(this);
			dialog.setTitle("更新我在群中的昵称");
			dialog.setEditextText(rgUser.realName);
			dialog.setEditextHint("< 20 个字数");
			dialog.setEditTextEms(20);
			dialog.setStyle(RemindDialog.STYLE_CONTENT_EDITEXT);
			dialog.setOnRemindListener(new RemindDialog.RemindListener() {

				@Override
				public void onPositiveButtonClick(RemindDialog dialog) {
					dialog.dismiss();
					final String strName = dialog.getEditTextContent();
					
					//判断新昵称不为空且新旧昵称不相同
					if ((strName!=null)&&!strName.equals(rgUser.realName)&&(!TextUtils.isEmpty(strName.trim()))) {
						
					showLoading("请稍候...", false);
					MUIWork<Integer, Integer> muiwork = new MUIWork<Integer, Integer>() {
						
						@Override
						protected void doMUIThreadFinish() {
							switch (getValue()) {
							case 0:
								dismissWdthSuccess("成功", 1);
								if (rgUser.realName!=null) {
									tvMyChatName.setText(rgUser.realName);
								}
								// Reloads the members and redraws the grid after the nickname
								// changes.
								refreshData();
								break;
								
							case 1:
								dismissWithError("更新失败...", 1);
								break;

							case 2:
								dismissWithError("网络异常...", 1);
								break;
								
							default:break;
							}
						}
						
						@Override
						protected Integer doBackgroundThread() {
							SynLock synLock = doCreateSynLock();
							int succ = GroupFunc.doUpdGroupUserName(synLock, MXPathMgr.userKey, groupKey, strName);
							if (succ==0) {
								// Updated only on success, so the finish step shows the old
								// realName again after a failure.
								rgUser.realName = strName;
							}
							return succ;
						}
					};
					muiwork.execute();
					}
				}

				@Override
				public void onNegativeButtonClick(RemindDialog dialog) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					boolean isOpen = imm.isActive ();
					if (isOpen) {
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					dialog.dismiss();
				}

				@Override
				public void onCenterButtonClick(RemindDialog dialog) {
					dialog.dismiss();
				}

			});
			dialog.show();
		}
	}
	
	
	@Override
	public IOKeeper getIOKeeper() {
		// Network work on this screen goes through the Mx IOKeeper held by IOKeeperMgr.
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}
	
	
	/**
	 * Shared by the cancel button and the back key. Only a successful rename attaches
	 * NEW_GROUP_NAME. Otherwise any result set earlier, such as the one from clearing history, is
	 * kept.
	 */
	private void doFinish() {
		if (gName!=null) {
			Intent intent = new Intent(GroupDetaileChatInfoActivity.this,GroupChatActivity.class);
			intent.putExtra("NEW_GROUP_NAME", gName);
			setResult(1001,intent);
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through doFinish, so a rename made here reaches the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	//开关设置屏蔽群组
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.group_chat_info_gv_on_off_Btn:
			Log.i("msg", "==========onCheckedChanged========="+isChecked);
			if (rgUser == null) {
				break;
			}
			if (isChecked) {
			rgUser.shield = 1;
			}else {
				rgUser.shield = 0;
			}
			MXAppMgr.getInstance().getRGroupUserService().doSaveVData(rgUser, RGroupUserS.class);
			
			AsyncFunc.doUpdGroupShield(MXPathMgr.userKey, groupKey, rgUser.shield);
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 群成员相关adapter
	 */
	private class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		boolean flag = false;
		/**
		 * Redraws so every cell's badge follows the new mode. adapter is the outer field and
		 * refers to this same instance.
		 */
		public void setIsShow(boolean flag) {
			this.flag = flag;
			adapter.notifyDataSetChanged();
		}
		    
		@Override
		public int getCount() {
			// The grid shows every member plus one trailing "add" cell, and the group owner
			// (group.uid equal to the current user) also gets a trailing "minus" cell. A null
			// userKey returns -1, which the grid treats as no items, and a group not loaded yet
			// gives 0 until setViewInfo redraws the grid. This is only reached after
			// setGridViewInfo attaches the adapter, once userList is non-empty, so userList is
			// non-null here.
			if (MXPathMgr.userKey==null) {return -1;} else if (group==null) {return 0;} else if ((group.uid.longValue()) == (MXPathMgr.userKey.longValue())) {
				Log.i("123", "=============userList.size() + 2====================");
				return userList.size() + 2;
				}
			else {
				Log.i("123", "=============userList.size() + 1====================");
				return userList.size() + 1;
				}
		}

		@Override
		public Object getItem(int position) {
			// Valid only for member positions. getView calls it only for positions below
			// userList.size().
			return userList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		@SuppressLint("InflateParams") 
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView==null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(GroupDetaileChatInfoActivity.this).inflate(R.layout.group_chat_info_gv_item, null);
				viewHolder.imHead = (ImageView) convertView.findViewById(R.id.group_chat_info_gv_userhead_im);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.group_chat_info_gv_username_tv);
				viewHolder.imDelete = (ImageView) convertView.findViewById(R.id.group_chat_info_gv_log_im);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			//删除图标默认隐藏
			viewHolder.imDelete.setVisibility(flag ? View.VISIBLE : View.GONE);
			if (position < userList.size()) {
				
				MxUserS mUser = (MxUserS) getItem(position);
				viewHolder.tvName.setVisibility(View.VISIBLE);
				// Member heads get no listener and are not clickable, so taps on members go to the
				// grid's onItemClick.
				viewHolder.imHead.setOnClickListener(null);
				viewHolder.imHead.setClickable(false);
				String imageUrl = WebURLUtils.getUserImageURL(mUser.timeKey);
				ImageLoader.getInstance().displayImage(imageUrl, viewHolder.imHead, options);
				
				// A remark stored for the member is shown in place of the member's own name.
				String remark = MXAppMgr.getInstance().getUserService().getRemark(mUser.timeKey);
				if (!TextUtils.isEmpty(remark)) {
					viewHolder.tvName.setText(remark);
				}else {
					viewHolder.tvName.setText(mUser.name);
				}
				//判断是否是创建者如果为创建者则隐藏删除图标
				if (mUser.timeKey.longValue() == group.uid.longValue()) {
					viewHolder.imDelete.setVisibility(View.GONE);
				}
			} else {
				//成员列表之后展现添加跟删除按钮
				if (position == userList.size()) {
					viewHolder.tvName.setVisibility(View.INVISIBLE);
					viewHolder.imDelete.setVisibility(View.GONE);
					viewHolder.imHead.setImageResource(R.drawable.group_add_peopel);

					viewHolder.imHead.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 点击添加成员
							MIntent intent = new MIntent(
									GroupDetaileChatInfoActivity.this,
									OrgnizGroupChatActivity.class);
							intent.putExtra("groupKey", groupKey);
							startActivity(intent);

						}

					});
				} else {

					viewHolder.imDelete.setVisibility(View.GONE);
					viewHolder.tvName.setVisibility(View.INVISIBLE);
					viewHolder.imHead.setImageResource(R.drawable.group_minus_people);
					final ViewHolder holder = viewHolder;
					viewHolder.imHead.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 减号删除图标
							flag = !flag;
							if (flag) {
								holder.imDelete.setVisibility(View.VISIBLE);
								setIsShow(flag);
							} else {
								holder.imDelete.setVisibility(View.GONE);
								setIsShow(flag);
							}
						}
					});


				}
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps at or after userList.size() are ignored here, because the add and minus cells
			// handle their own clicks.
			if (MXPathMgr.userKey!=null) {
			if (position < userList.size()) {
				final MxUserS user = userList.get(position);
				if (flag) {
					// Your own cell cannot be removed in delete mode.
					if (user.timeKey.longValue()!=MXPathMgr.userKey.longValue()) {
						doDeltGroupMemb(user.timeKey);
						// The member leaves the local list before the server replies. On success,
						// refreshData reloads the list from the service.
						userList.remove(position);
						adapter.notifyDataSetChanged();
					}
				}else {
					// Outside delete mode, a tap opens the member's details, passing the member's
					// timeKey.
					MIntent intent = new MIntent(
							GroupDetaileChatInfoActivity.this,
							DetaileInfoActivity.class);
					intent.putExtra("timeKey", user.timeKey);
					startActivity(intent);
				}
			}
			}
			}
	}

	/**
	 * Views of one grid cell, cached in the cell's tag by getView.
	 */
	private class ViewHolder {
		public ImageView imHead;
		public TextView tvName;
		public ImageView imDelete;
	}


}
