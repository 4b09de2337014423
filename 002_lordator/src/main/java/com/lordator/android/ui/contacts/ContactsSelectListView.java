/*
 * Implements a contact picker: it inflates its layout, lists contacts with a letter side bar and a
 * search box, and lets the user toggle rows on and off. Each toggle of an enabled row adds or
 * removes an avatar thumbnail in a horizontal strip and updates the confirm button's count. The
 * confirm button passes every selected, enabled contact in dataList to doClickView. Contacts come
 * from getDataList, which runs on a background thread in reLoad. notifyDataSetChanged then posts a
 * UI-thread update that shows seachList while the search text is non-blank, and dataList
 * otherwise. Subclasses supply the right-hand buttons and an optional list header.
 */
package com.lordator.android.ui.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIManager;
import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.contacts.view.ContactsSelectView;
import com.lordator.android.ui.contacts.vo.ContactS;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.android.ui.interfaces.IView;
import com.lordator.android.ui.listview.IRListViewHandle;
import com.lordator.android.ui.listview.RListView;
import com.lordator.android.ui.pullrefresh.PullToRefreshBase;
import com.lordator.android.ui.sidebar.SideBar;
import com.lordator.android.ui.utils.MR;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;
import com.lordator.vos.msg.ChatMsgS;

import java.util.ArrayList;
import java.util.List;

public abstract class ContactsSelectListView extends RelativeLayout implements
		SideBar.OnTouchingLetterSelectListener, IRListViewHandle, IView {
	private View seachTextLayout = null;
	private EditText seachText = null;
	private TextView titleView = null;
	private RListView listView = null;
	private TextView txtCharView = null;
	private List<ContactS> dataList = null;
	private List<ContactS> seachList = null;
	private SideBar sideBar = null;
	private boolean bHiddenImage = false;

	private Button btnLeft = null;
	private LinearLayout btnLayout = null;

	private Button btnSelect = null;
	private LinearLayout imgLayout = null;
	private HorizontalScrollView hScrollview = null;

	/**
	 * Maps each selected item's timeKey to the thumbnail added to imgLayout, so a deselect can
	 * find and remove that exact view. Its size is the count shown on btnSelect.
	 */
	private JBox<Long, ImageView> viewMap = null;

	/**
	 * Replaced in the constructor by the screen density and used to size the 45dp thumbnails; for
	 * example, a density of 2.0 gives 90 by 90 pixels.
	 */
	private float density = 0.5f;
	private DisplayImageOptions options;

	public ContactsSelectListView(Context context) {
		super(context);
		viewMap = new JBox<Long, ImageView>();
		setGUI();
		density = context.getResources().getDisplayMetrics().density;
		// Rounded corners of radius 5, memory and disk caching, and the defaultpic drawable when a
		// load fails; shared by row avatars and strip thumbnails.
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(5)).cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnFail(MR.getDrawableID("defaultpic"))
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	/**
	 * Creates both backing lists before wiring any listener, because the search watcher and the
	 * select button read them.
	 */
	public void setGUI() {
		dataList = new ArrayList<ContactS>();
		seachList = new ArrayList<ContactS>();
		LayoutInflater.from(getContext()).inflate(
				MR.getLayoutID("contacts_select_list_view"), this);
		seachText = (EditText) findViewById(MR.getID("group_chat_search"));
		seachTextLayout = findViewById(MR.getID("group_chat_search_layout"));
		seachText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the box drops the search results at once; typing does not filter
				// anything until the editor action fires.
				if (s.length() <= 0) {
					seachList.clear();
					notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		seachText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Every editor action runs the search and is reported as consumed.
						ContactsSelectListView.this.onEditorAction(v, actionId,
								event);
						return true;
					}
				});

		sideBar = (SideBar) findViewById(MR.getID("sidrbar"));
		sideBar.setOnTouchingLetterSelectListener(this);
		listView = (RListView) findViewById(MR.getID("lv_country"));
		listView.setRListHandle(this);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The header is added before setDefaultAdapter, the order ListView requires on older
		// platform versions.
		View headView = getHeadView();
		if (headView != null) {
			listView.addHeaderView(headView);
		}
		listView.setDefaultAdapter();

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				L.info(":===============onItemLongClick "
						+ view.getTag());
				// getItemView tags each row with its ContactS; a row without such a tag is
				// ignored. Returning false leaves the long press unconsumed.
				ContactS item = (ContactS) view.getTag();
				if (item != null) {
					doLongClickView(item);
				}
				return false;
			}
		});
		btnLeft = (Button) findViewById(MR.getID("contact_view_head_left"));

		txtCharView = (TextView) findViewById(MR.getID("dialog"));
		titleView = (TextView) findViewById(MR.getID("count_title"));
		btnLayout = (LinearLayout) findViewById(MR
				.getID("contact_view_head_right"));

		btnSelect = (Button) findViewById(MR.getID("Btn_start"));
		imgLayout = (LinearLayout) findViewById(MR.getID("layout"));
		hScrollview = (HorizontalScrollView) findViewById(MR
				.getID("hScrollview"));

		// Subclass buttons go into the right-hand header area; null entries are skipped.
		List<Button> btnList = getRightButtonList();
		if (btnList != null && !btnList.isEmpty()) {
			for (Button btn : btnList) {
				if (btn != null) {
					btnLayout.addView(btn);
				}
			}
		}

		btnSelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the full dataList rather than seachList, so contacts selected before or
				// during a search are all included. Disabled items are left out even if marked
				// selected.
				List<ContactS> selectList = new ArrayList<ContactS>();
				for (ContactS d : dataList) {
					if (d != null && d.bSelected && d.bEnabled) {
						selectList.add(d);
					}
				}
				doClickView(selectList);
			}
		});
	}

	public void setPingSort(boolean sort) {
		listView.setPingSort(sort);
	}

	public void setRListviewBackgroundColor(int color) {
		listView.setBackgroundColor(color);
	}

	public void setSeachTextBackgroundColor(int color) {
		seachTextLayout.setBackgroundColor(color);
	}

	public Button getLeftButton() {
		return btnLeft;
	}

	public void setHiddenImage(boolean b) {
		bHiddenImage = b;
	}

	public void setSideBarVisibility(boolean b) {
		if (b) {
			sideBar.setVisibility(View.VISIBLE);
		} else {
			sideBar.setVisibility(View.GONE);
		}
	}

	public void setSeachTextVisibility(boolean b) {
		if (b) {
			seachTextLayout.setVisibility(View.VISIBLE);
		} else {
			seachTextLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void addListener() {

	}

	@Override
	public void initData() {
		// Synchronous load; a null result keeps the current contents and does not refresh the
		// list.
		List<ContactS> list = getDataList();
		if (list != null) {
			dataList.clear();
			dataList.addAll(list);
		}
	}

	public void onTouchingLetterSelected(String s) {
		// Only the first character of the touched label is used. A position of -1 means no
		// section, so the list stays put, but the letter overlay is still shown until
		// onTouchingLetterUpped hides it.
		int position = listView.getPositionForSection(s.charAt(0));
		if (position != -1) {
			listView.setSelection(position);
		}
		txtCharView.setText(s);
		txtCharView.setVisibility(View.VISIBLE);
	}

	public void onTouchingLetterUpped() {
		txtCharView.setVisibility(View.INVISIBLE);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void notifyDataSetChanged() {
		// The choice depends on trimmed text: for example, "  " counts as empty and shows
		// dataList. The list is swapped through a posted Runnable so callers on any thread can use
		// this.
		if (seachText.getText().toString().trim().length() > 0) {
			MUIManager.invokeLater(new Runnable() {

				@Override
				public void run() {
					listView.setItemList(seachList);
				}
			});
		} else {
			MUIManager.invokeLater(new Runnable() {

				@Override
				public void run() {
					listView.setItemList(dataList);
				}
			});
		}
	}

	@Override
	public void reLoad() {
		// getDataList runs in doBackgroundThread; its result reaches dataList only in
		// doMUIThreadFinish.
		MUIWork<List<ContactS>, Boolean> work = new MUIWork<List<ContactS>, Boolean>() {

			@Override
			protected void doMUIThreadFinish() {
				// A non-null loaded list replaces the contents of dataList before the refresh.
				List<ContactS> list = getValue();
				if (list != null) {
					dataList.clear();
					dataList.addAll(list);
					notifyDataSetChanged();
				}
			}

			@Override
			protected List<ContactS> doBackgroundThread() {
				return getDataList();
			}
		};
		work.execute();
	}

	@Override
	public View getItemView(final ContactS item, View convertView, ViewGroup vg) {
		if (convertView == null) {
			convertView = new ContactsSelectView(getContext());
		}

		ContactsSelectView cView = (ContactsSelectView) convertView;
		if (item.bSection) {
			cView.txtTitleView.setVisibility(View.VISIBLE);
			cView.txtTitleView.setText(item.sortLetters);
		} else {
			cView.txtTitleView.setVisibility(View.GONE);
		}

		if (item.name == null) {
			item.name = "";
		}

		if (item.remark == null) {
			item.remark = "";
		}
		if (item.dateTime == null) {
			item.dateTime = "";
		}

		// The remark is wrapped in a ChatMsgS because txtBody takes a message rather than plain
		// text.
		ChatMsgS msg = new ChatMsgS();
		msg.body = item.remark;

		cView.txtName.setText(item.name);
		cView.txtBody.setMsg(msg);
		cView.txtBody.setTextColor(item.remarkColor);
		final ImageView checkView = ((ContactsSelectView) convertView).checkView;
		// A new listener is set on every bind, so a recycled row always acts on the item it
		// currently shows.
		cView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doChanngeItem(item);
				if (item.bEnabled) {
					// For a selected item without an image URL, the blank ImageView is still added
					// with default layout parameters, so it counts toward the button total.
					ImageView newimage = new ImageView(getContext());
					if (item.bSelected) {
						if (item.imageURL != null
								&& item.imageURL.trim().length() > 0) {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									(int) (45 * density), (int) (45 * density));
							params.leftMargin = 10;
							params.topMargin = 2;
							params.bottomMargin = 2;
							params.rightMargin = 10;
							newimage.setLayoutParams(params);
							newimage.setScaleType(ImageView.ScaleType.FIT_XY);
							ImageLoader.getInstance().displayImage(
									item.imageURL, newimage, options);
						}
						imgLayout.addView(newimage);
						viewMap.putItem(item.timeKey, newimage);
					} else {
						// Deselecting looks up the thumbnail by timeKey; if nothing was stored,
						// the strip is left unchanged.
						newimage = viewMap.removeItem(item.timeKey);
						if (newimage != null) {
							imgLayout.removeView(newimage);
						}
					}
					// Scrolls to the end so the newest thumbnail stays visible.
					hScrollview.fullScroll(View.FOCUS_RIGHT);
					// The label shows the map's size; for example, three selected contacts give
					// "确定(3)".
					btnSelect.setText("确定(" + viewMap.size() + ")");
					if (item.bSelected) {
						checkView
								.setBackgroundResource(MR
										.getDrawableID("checkbox_checked_r"));
					} else {
						checkView
								.setBackgroundResource(MR
										.getDrawableID("checkbox_normal_r"));
					}
					// With an empty strip the button is made unclickable and given the idle style;
					// otherwise it is made active.
					if (imgLayout.getChildCount() <= 0) {
						btnSelect.setClickable(false);
						btnSelect.setTextColor(getResources().getColor(
								MR.getColorID("chat_msg_send_btn_text_color")));
						btnSelect.setBackgroundResource(MR
								.getDrawableID("chat_send_msg_btn_shape"));
					} else {
						btnSelect.setClickable(true);
						btnSelect.setTextColor(getResources().getColor(
								MR.getColorID("color_white")));
						btnSelect
								.setBackgroundResource(MR
										.getDrawableID("chat_can_send_msg_btn_shape"));
					}
				}
			}
		});

		// The check state is set on every bind because a recycled row may still show the previous
		// item's state.
		if (item.bSelected) {
			checkView.setBackgroundResource(MR
					.getDrawableID("checkbox_checked_r"));
		} else {
			checkView.setBackgroundResource(MR
					.getDrawableID("checkbox_normal_r"));
		}
		if (bHiddenImage) {
			cView.imageView.setVisibility(View.GONE);
		} else {
			// Avatar priority: local resource id, then a non-blank URL, then the item's default
			// resource, then defaultpic. The last two clear any earlier drawable first.
			if (item.nResid > 0) {
				cView.imageView.setImageResource(item.nResid);
			} else if (item.imageURL != null && item.imageURL.trim().length() > 0) {
				ImageLoader.getInstance().displayImage(item.imageURL,
						cView.imageView, options);
			} else if (item.nDefaultResid > 0) {
				cView.imageView.setImageDrawable(null);
				cView.imageView.setBackgroundResource(item.nDefaultResid);
			} else {
				cView.imageView.setImageDrawable(null);
				cView.imageView.setBackgroundResource(MR
						.getDrawableID("defaultpic"));
			}
		}
		// The badge is hidden for zero or negative counts.
		if (item.number <= 0) {
			cView.numberView.setVisibility(View.GONE);
		} else {
			cView.numberView.setVisibility(View.VISIBLE);
			cView.numberView.setText(String.valueOf(item.number));
		}
		cView.setTag(item);
		return convertView;
	}

	/**
	 * Disabled items never change state, so the click handler leaves them untouched.
	 */
	protected void doChanngeItem(ContactS item) {
		if (item != null) {
			if (item.bEnabled) {
				item.bSelected = !item.bSelected;
			}
		}
	}

	/**
	 * A non-null result from getDataList(String) replaces seachList as given. A null result falls
	 * back to filtering dataList locally. Blank text clears the results, so the full list shows
	 * again.
	 */
	protected void onEditorAction(TextView v, int actionId, KeyEvent event) {
		String strSeachText = v.getText().toString();
		List<ContactS> sList = getDataList(strSeachText);
		if (sList != null) {
			seachList.clear();
			seachList.addAll(sList);
			notifyDataSetChanged();
		} else {
			if (strSeachText != null && strSeachText.trim().length() > 0) {
				seachList.clear();
				for (ContactS c : dataList) {
					if (c != null) {
						// Local fallback uses a case-sensitive substring match on name. Contacts
						// with a null name are skipped.
						if (c.name != null && c.name.contains(strSeachText)) {
							seachList.add(c);
						}
					}
				}
				notifyDataSetChanged();
			} else {
				seachList.clear();
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public View getView() {
		// Returns null; no separate content view is provided.
		return null;
	}

	/**
	 * Hook that receives the selected, enabled contacts from btnSelect; empty by default.
	 */
	public void doClickView(List<ContactS> list) {

	};

	/**
	 * Returns null by default, which makes onEditorAction filter dataList itself.
	 */
	public List<ContactS> getDataList(String seactText) {
		return null;
	}

	public void updateUI() {

	}

	protected abstract List<Button> getRightButtonList();

	protected abstract View getHeadView();

	/**
	 * Hook for a long press on a tagged row; empty by default.
	 */
	public void doLongClickView(ContactS item) {
	};
}
