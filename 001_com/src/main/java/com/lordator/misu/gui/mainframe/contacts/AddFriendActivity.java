/*
 * Runs the add-friend screen: a list of entries from the shared addFriendHandle plus a fixed entry
 * for adding phone contacts, and a search box for finding a user. Searching by the button or by
 * the keyboard's search action runs UserFunc.doSearchFriends on a background thread behind a
 * loading indicator, then opens DetaileInfoActivity on success. The two paths pass the found user
 * differently: the button sends the whole user as the serialized "addmxuser" extra, the keyboard
 * sends only the "timeKey" extra. Row taps are forwarded to addFriendHandle and may also open the
 * address-book screen.
 */
package com.lordator.misu.gui.mainframe.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.contacts.vo.ContactS;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.publics.PublicMgr;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释 ：添加好友界面
 */
public class AddFriendActivity extends MxBaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener,
		AdapterView.OnItemClickListener {

	private Button btnSearch;
	private EditText etSearch;
	private View view;
	private ListView lv;
	/**
	 * Built once in setViewInfo; both the adapter and onItemClick index into it by position.
	 */
	private List<ContactS> list;

	@SuppressLint("InflateParams")
	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		view = LayoutInflater.from(this)
				.inflate(R.layout.add_friend_view, null);
		setContentView(view);
		// Order matters: initViewInfo must find lv, and setViewInfo must build list, before the
		// adapter is attached and starts reading it.
		initViewInfo();
		setViewInfo();
		lv.setAdapter(new ViewAdapter());
	}

	private void initViewInfo() {
		lv = (ListView) findViewById(R.id.add_friends_lv);
		etSearch = (EditText) findViewById(R.id.add_friend_search_friends_et);
		etSearch.setOnEditorActionListener(this);
		btnSearch = (Button) findViewById(R.id.add_friend_btn_search_friends);
		btnSearch.setOnClickListener(this);
		findViewById(R.id.add_friend_btncancle).setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}

	/**
	 * Entries from addFriendHandle come first, when the handle and its list exist. The fixed
	 * phone-contacts entry, with timeKey 1, is always appended last.
	 */
	private void setViewInfo() {
		list = new ArrayList<ContactS>();
		if (PublicMgr.getInstance().addFriendHandle != null) {
			List<ContactS> itemList = PublicMgr.getInstance().addFriendHandle
					.getItemList();
			if (itemList != null) {
				list.addAll(itemList);
			}
		}
		ContactS c = new ContactS();
		c.name = "添加手机联系人";
		c.timeKey = (long) 1;
		c.nResid = R.drawable.add_phone_friend;
		list.add(c);
	}

	private class ViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// No view holder is used: each bind looks up the image and text views again. The row
			// is tagged with its contact so onItemClick can read it back.
			ContactS contact = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(AddFriendActivity.this)
						.inflate(R.layout.add_friend_view_item, null);
			}
			ImageView im = (ImageView) convertView
					.findViewById(R.id.add_friend_item_im);
			TextView tv = (TextView) convertView
					.findViewById(R.id.add_friend_item_tv_add);
			im.setImageResource(contact.nResid);
			if (contact.name != null) {
				tv.setText(contact.name);
			}
			convertView.setTag(contact);
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The contact handed to addFriendHandle is read from the tapped row's tag, which getView
		// set.
		if (PublicMgr.getInstance().addFriendHandle != null) {
			ContactS item = (ContactS) view.getTag();
			PublicMgr.getInstance().addFriendHandle.onClickItem(item);
		}
		// The address-book screen opens only when the tapped entry's name equals the
		// mx_addphoneperson string.
		if (list.get(position).name
				.equals(getString(R.string.mx_addphoneperson))) {
			Intent intent = new Intent(this, AddFriendByAdressBookActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_friend_btn_search_friends) {
			String etStr = etSearch.getText().toString();
			isUser(etStr);
		} else if (v.getId() == R.id.add_friend_btncancle) {
			// The cancel button hides the soft keyboard when the input method is active, then
			// closes the screen.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();
			if (isOpen) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			finish();
		}
	}

	/**
	 * Button search path. The search counts as found only when doSearchFriends returns 0. In that
	 * case the user object it filled is passed serialized under "addmxuser"; any other result
	 * shows a not-found error.
	 */
	private void isUser(final String etStr) {
		if (etStr != null) {
			showLoading(getString(R.string.mx_pleasewait), false);
			MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {
				private MxUserS user;

				@Override
				protected Boolean doBackgroundThread() {
					SynLock lock = doCreateSynLock();
					user = new MxUserS();
					int nResult = UserFunc.doSearchFriends(lock, etStr, user,
							false);
					return nResult == 0;
				}

				@Override
				protected void doMUIThreadFinish() {
					if (!getValue()) {
						dismissWithError("用户不存在！", Toast.LENGTH_LONG);
					} else {
						dismiss();
						MIntent intent = new MIntent();
						intent.setClass(AddFriendActivity.this,
								DetaileInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("addmxuser", user);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}

			};
			work.execute();
		}
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	/**
	 * Only the IME search action starts a search, and the method always returns false. Result code
	 * 0 shows success and opens the detail screen by timeKey, 1 shows the not-found message and 2
	 * the error message.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		final String etStr = v.getText().toString();
		// Created outside the work object, so the background call fills this same instance and the
		// UI callback reads its timeKey.
		final MxUserS user = new MxUserS();
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			showLoading(getString(R.string.mx_pleasewait), false);
			MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {
				@Override
				protected Integer doBackgroundThread() {
					SynLock lock = doCreateSynLock();
					Integer integer;
					if (etStr == null && etStr.trim().length() <= 0) {
						integer = null;
					} else {
						int succ = UserFunc.doSearchFriends(lock, etStr, user,
								true);
						integer = succ;
					}
					return integer;
				}

				@Override
				protected void doMUIThreadFinish() {
					switch (getValue()) {
					case 0:
						dismissWdthSuccess(getString(R.string.mx_success),
								Toast.LENGTH_LONG);
						if (user != null) {
							MIntent intent = new MIntent();
							intent.setClass(AddFriendActivity.this,
									DetaileInfoActivity.class);
							intent.putExtra(
									"timeKey",
									user.timeKey);
							startActivity(intent);
						}
						break;
					case 1:
						dismissWithError(getString(R.string.mx_unfinduser),
								Toast.LENGTH_LONG);
						break;
					case 2:
						dismissWithError(getString(R.string.mx_ieerror),
								Toast.LENGTH_LONG);
						break;
					}
				}
			};
			work.execute();
		}
		return false;
	}
}
