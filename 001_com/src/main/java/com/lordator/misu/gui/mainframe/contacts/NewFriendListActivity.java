/*
 * Shows the signed-in user's new-friend records in a searchable list, loading them off the UI
 * thread, ranking them by friend status, and letting the user open a profile, accept a pending
 * request or delete a record. Loaded records are kept in data, and a copy without the user's own
 * key becomes searchList, which is the list the adapter and both click handlers read. Typing in
 * the search box rebuilds searchList from data by name. Each row's button state is read again from
 * the friend service whenever the row binds, so calling notifyDataSetChanged is enough to show
 * friend status changes.
 */
package com.lordator.misu.gui.mainframe.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.TextCheckUtil;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.YesOrNoDialog;
import com.lordator.msc.common.msc.vos.mx.MxUSetupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.NewFriendS;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewFriendListActivity extends MxBaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		View.OnClickListener, TextWatcher {
	private ListView lvNewf;

	private MyAdapter adapter;

	/**
	 * Full loaded set in ranked order; search filtering always starts from this list, not from
	 * searchList.
	 */
	private List<NewFriendS> data = new ArrayList<NewFriendS>();

	private DisplayImageOptions options;

	private EditText search;

	/**
	 * Rows actually shown; ListView positions index into this list, so after filtering, position 0
	 * is the first match.
	 */
	private List<NewFriendS> searchList = new ArrayList<NewFriendS>();

	/**
	 * Written by the background step of an item click and read by that click's UI step.
	 */
	private MxUserS user;

	/**
	 * Kept so the cancel handler has a window token for hiding the keyboard.
	 */
	private View view;

	@SuppressLint("InflateParams")
	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.new_friends_list,
				null);
		setContentView(view);
		// Avatars are drawn with rounded corners, cached in memory and on disc, and fall back to
		// the default picture when loading fails.
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(5)).cacheInMemory(true)
				.cacheOnDisc(true).showImageOnFail(R.drawable.defaultpic)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		search = (EditText) findViewById(R.id.new_friend_search_edittext);
		search.addTextChangedListener(this);
		lvNewf = (ListView) findViewById(R.id.new_friends_lv);
		lvNewf.setOnItemClickListener(this);
		lvNewf.setOnItemLongClickListener(this);
		adapter = new MyAdapter();
		lvNewf.setAdapter(adapter);
		findViewById(R.id.new_friends_cancle_btn).setOnClickListener(this);
		// Runs after the adapter is attached, so the list starts empty and fills once the
		// background load finishes.
		initData();
		MXAppMgr.getInstance().getNewFriendService()
				.clearDelFlag(NewFriendS.class);
	}

	@Override
	public void onWillAppear() {
		super.onWillAppear();
		// Rebinds rows on each return to the screen, so friend status changed elsewhere shows up.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing when no user key is set. In the background it reads the user's setup record,
	 * fetches records using its recommAddrBook value, appends them to data, tags each with a rank
	 * and sorts. With no setup record it returns false and data stays unchanged.
	 */
	private void initData() {
		if (MXPathMgr.userKey != null) {

			MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

				List<NewFriendS> list = new ArrayList<NewFriendS>();

				@Override
				protected Boolean doBackgroundThread() {
					MxUSetupS setup = MXAppMgr.getInstance().getSetupService()
							.getVDataByTimeKey(MXPathMgr.userKey,
									MxUSetupS.class);
					if (setup == null)
						return false;
					else {
						list = MXAppMgr.getInstance().getNewFriendService()
								.getNewFriendList(setup.recommAddrBook);
						List<NewFriendS> list1 = new ArrayList<NewFriendS>();

						// 剔除与推荐列表重复的newf
						if (list1 != null && list1.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								for (int j = 0; j < list1.size(); j++) {
									if (list1.get(j).friendKey.longValue() == list
											.get(i).friendKey.longValue()) {
										list1.remove(j);
									}
								}
							}
						}
						// 存入data
						if (list != null && list.size() > 0)
							data.addAll(list);
						if (list1 != null && list1.size() > 0)
							data.addAll(list1);
						if (data != null && data.size() > 0) {
							for (NewFriendS newf : data) {
								boolean isFriend = MXAppMgr.getInstance()
										.getRTeamUserService()
										.isFriend(newf.friendKey);
								if (newf != null) {
									// Rank "1" marks a friend not from phone contacts, "2" a
									// friend from phone contacts (source 2), and "3" someone who
									// is not yet a friend.
									if (newf.source != 2 && isFriend) {
										newf.strDef7 = "1";
									} else if (newf.source == 2 && isFriend) {
										newf.strDef7 = "2";
									} else {
										newf.strDef7 = "3";
									}
								}
							}
							// Sorts the parsed ranks in descending order, so non-friends come
							// first; for example, ranks 1, 3, 2 end up as 3, 2, 1.
							Collections.sort(data, new Comparator<NewFriendS>() {

								public int compare(NewFriendS o1, NewFriendS o2) {
									return Integer.valueOf(o2.strDef7).compareTo(
											Integer.valueOf(o1.strDef7));
								}
							});
						}
						return true;
					}
				}

				@Override
				protected void doMUIThreadFinish() {
					MyAdapter adapter = ((MyAdapter) lvNewf.getAdapter());
					adapter.notifyDataSetChanged();
					// 拷贝List
					if (data != null && data.size() > 0)
						searchList = copyList(data);
					NewFriendListActivity.this.adapter.notifyDataSetChanged();
				}
			};
			work.execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView,
			int position, long id) {
		// The record is taken from searchList, so a click on a filtered row opens the matching
		// record.
		final NewFriendS newf = searchList.get(position);
		MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

			@Override
			protected Boolean doBackgroundThread() {
				// The friend check and the user lookup are done off the UI thread, and the UI step
				// then picks which screen to open.
				boolean flag = MXAppMgr.getInstance().getRTeamUserService()
						.isFriend(newf.friendKey);
				if (flag)
					user = MXAppMgr.getInstance().getUserService()
							.getVDataByTimeKey(newf.friendKey, MxUserS.class);
				return flag;
			}

			@Override
			protected void doMUIThreadFinish() {
				// A non-friend with strDef1 set opens the detail screen by friendKey, and any
				// other non-friend passes the whole record to NewfDetaileInfoActivity. A friend
				// opens the detail screen with the timeKey of the looked-up user record.
				if (!getValue()) {
					// 非好友进入非好友资料
					if (newf.strDef1 != null) {
						MIntent intent = new MIntent(
								NewFriendListActivity.this,
								DetaileInfoActivity.class);
						intent.putExtra("timeKey", newf.friendKey);
						startActivity(intent);
					} else {
						MIntent intent = new MIntent(
								NewFriendListActivity.this,
								NewfDetaileInfoActivity.class);
						intent.putExtra("newf", newf);
						startActivity(intent);
					}
				} else {
					MIntent intent = new MIntent(NewFriendListActivity.this,
							DetaileInfoActivity.class);
					intent.putExtra("timeKey", user.timeKey);
					startActivity(intent);
				}
			}

		};
		work.execute();
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	@Override
	public void updateUI() {
		// Rows are refreshed before the base class does its own update.
		adapter.notifyDataSetChanged();
		super.updateUI();
	}

	/**
	 * Asks for confirmation first. On yes, the stored record is deleted by its timeKey and the row
	 * is removed from searchList only, while data is not changed.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View itemView,
			final int position, long id) {
		final NewFriendS newf = searchList.get(position);
		YesOrNoDialog dialog = new YesOrNoDialog(this);
		dialog.setTitleContent("删除新的朋友");
		dialog.setContent("确定删除该新的朋友记录？");
		dialog.addListener(new AnimDialog.DialogListener() {

			@Override
			public void yes() {
				MXAppMgr.getInstance().getNewFriendService()
						.doDeleteVData(newf.timeKey, NewFriendS.class);
				searchList.remove(position);
				adapter.notifyDataSetChanged();
			}
		});
		dialog.show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	/**
	 * Backed by searchList, and each row's id is simply its position.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return searchList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NewFriendS nfs = (NewFriendS) getItem(position);
			final Long friendKey = nfs.friendKey;
			ViewHolder holder = null;
			// Friend status is queried on every bind rather than cached, so a refresh picks up a
			// newly accepted request.
			boolean isFriend = MXAppMgr.getInstance().getRTeamUserService()
					.isFriend(nfs.friendKey);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(NewFriendListActivity.this)
						.inflate(R.layout.new_friends_list_item, null);
				holder.imHead = (ImageView) convertView
						.findViewById(R.id.new_friends_im_head);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.new_friends_tv_name);
				holder.tvSign = (TextView) convertView
						.findViewById(R.id.new_friends_tv_sign);
				holder.btnAccept = (TextView) convertView
						.findViewById(R.id.new_friends_btn_accept);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			String strUrl = WebURLUtils.getUserImageURL(nfs.friendKey);
			// Clears the image first so a recycled row does not show the previous record's avatar
			// while the new one loads.
			holder.imHead.setImageDrawable(null);
			ImageLoader.getInstance().displayImage(strUrl, holder.imHead,
					options);
			String remark = MXAppMgr.getInstance().getUserService()
					.getRemark(nfs.friendKey);
			// A remark the user set takes priority over the record's own name.
			if (!TextUtils.isEmpty(remark)) {
				holder.tvName.setText(remark);
			} else {
				holder.tvName.setText(nfs.name);
			}
			// Drops any listener left from the row's previous record; only the pending-request
			// branch below attaches a new one.
			holder.btnAccept.setOnClickListener(null);
			// 来自手机联系人
			if (nfs.source == 2) {
				// 不是好友
				if (!isFriend) {
					holder.tvSign.setText("来自手机联系人");
					holder.btnAccept.setText("添加");
					holder.btnAccept
							.setBackgroundResource(R.drawable.back_round_blue);
				} else {
					holder.tvSign.setText("来自手机联系人");
					holder.btnAccept.setText("已添加");
					holder.btnAccept.setClickable(false);
					holder.btnAccept
							.setBackgroundResource(R.drawable.new_friend_add);
				}
			} else if (isFriend) {
				holder.btnAccept.setText("已添加");
				holder.btnAccept.setClickable(false);
				holder.btnAccept.setBackgroundResource(R.drawable.new_friend_add);

				if (nfs.nickname != null) {
					holder.tvSign.setText(nfs.nickname);
				} else {
					holder.tvSign.setText("");
				}
			} else if (!isFriend) {
				// When bSendAdd is false the row shows an add label with no listener; when it is
				// true the row shows accept, wired to approve the request.
				if (!nfs.bSendAdd) {
					holder.tvSign.setText(nfs.nickname != null ? nfs.nickname : "");
					holder.btnAccept.setText("添加");
					holder.btnAccept
							.setBackgroundResource(R.drawable.back_round_blue);
				} else {
					holder.btnAccept
							.setBackgroundResource(R.drawable.back_round_blue);
					holder.btnAccept.setText("接受");
					if (nfs.nickname != null) {
						holder.tvSign.setText(nfs.nickname);
					} else {
						holder.tvSign.setText("");
					}
					holder.btnAccept.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showLoading("请稍后", false);
							// Approves the request over the network while holding a sync lock. The
							// result code 0 means success, 1 failure and 2 a network error; any
							// other value just leaves the call to return.
							MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {

								@Override
								protected Integer doBackgroundThread() {
									SynLock lock = doCreateSynLock();
									return UserFunc.doPassFriendVail(lock,
											MXPathMgr.userKey, friendKey);
								}

								@Override
								protected void doMUIThreadFinish() {
									Log.i("123", "==========接受成功=============");
									switch (getValue()) {
									case 0:
										dismissWdthSuccess("验证成功", 1);
										// Rebinding re-queries friend status, so an accepted row
										// switches to its added state.
										adapter.notifyDataSetChanged();
										break;

									case 1:
										dismissWithError("验证失败", 1);
										break;
									case 2:
										dismissWithError("网络异常...", 1);
										break;

									default:
										break;
									}
								}

							};
							work.execute();
						}
					});
				}
			} else {
				holder.btnAccept.setText("");
				holder.btnAccept
						.setBackgroundResource(R.drawable.back_round_blue);
			}
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard, if it is active, before finishing the screen.
		if (v.getId() == R.id.new_friends_cancle_btn) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();
			if (isOpen) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			finish();
		}
	}

	/**
	 * Stored as the row's tag so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		private ImageView imHead;

		private TextView tvName;

		private TextView tvSign;

		private TextView btnAccept;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every keystroke and rebuilds searchList from all of data. A record matches when
		// the query is no longer than its name and TextCheckUtil.compareTwoString accepts the
		// pair.
		int dataSize = data.size();
		if (data != null && dataSize > 0) {
			searchList.clear();
			adapter.notifyDataSetChanged();
			for (int i = 0; i < dataSize; i++) {
				if (s.length() <= data.get(i).name.length()
						&& TextCheckUtil.compareTwoString(s.toString(),
								data.get(i).name)) {
					searchList.add(data.get(i));
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Builds a new list holding the same record objects, minus the one whose friendKey equals the
	 * user key; for example, keys A, self, B give A, B. With no user key it returns an empty list.
	 */
	private List<NewFriendS> copyList(List<NewFriendS> list) {
		List<NewFriendS> list1 = null;
		if (MXPathMgr.userKey == null) {
			list1 = new ArrayList<NewFriendS>();
		} else {
			list1 = new ArrayList<NewFriendS>();
			for (NewFriendS contact : list) {
				// 排除自己
				if (!MXPathMgr.userKey.equals(contact.friendKey)) {
					list1.add(contact);
				}
			}
		}
		return list1;
	}
}
