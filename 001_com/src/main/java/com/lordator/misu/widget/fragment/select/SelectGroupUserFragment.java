/*
 * Shows the members of one group, keyed by groupKey, in a list grouped by the first character of
 * realName, leaving out any entry whose subKey equals MXPathMgr.userKey. Tapping a member returns
 * that member's realName to the calling activity. newInstance stores the key in the arguments, and
 * onCreate reads it back and shows a wait dialog. onViewCreated binds the views and starts
 * initData, which loads and filters the members in the background, then sets the adapter, expands
 * every group and dismisses the dialog. Touches on the letter bar scroll to the matching group and
 * show the letter in a centered popup until the finger lifts.
 */
package com.lordator.misu.widget.fragment.select;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.misu.R;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.widget.dialog.WaitDialog;
import com.lordator.misu.widget.fragment.select.AssortView.OnTouchAssortListener;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupUserFragment extends Fragment implements
		OnTouchAssortListener, OnClickListener, OnChildClickListener{

    /**
     * Inflated in onCreateView and reused as the content of each letter popup; its context also
     * feeds the adapter's inflater.
     */
    private View 				popuWordView;
	private TextView 			popuWordTv;
	/**
	 * Non-null only between the first letter touch and the release, so a new touch sequence
	 * creates a fresh popup.
	 */
	private PopupWindow 		popupWindow;
	/**
	 * Assigned in the background step of initData; it stays null until that load completes.
	 */
	private SelecAdapter		mSelecAdapter;
	/** 联系人列表 */
	private ExpandableListView 	mExpandableListView;
	/** 字母导航 */
	private AssortView 			mAssortView;
	private RelativeLayout 		searchRL;
	private DisplayImageOptions options;
	private TextView	 		textview_title;
	private TextView	 		textview_back;
	private TextView 			textview_finish;
	private RelativeLayout      relativelayout_titlebar;
	private WaitDialog 			waitDialog;
	/**
	 * Read from the arguments in onCreate and used as the lookup key for the member query.
	 */
	private Long  				groupKey;
		
	/**
	 * GrouKey must be non-null, because putLong takes a primitive and the Long is unboxed.
	 */
	public static SelectGroupUserFragment newInstance(Long GrouKey) {
        Bundle args = new Bundle(); 
        args.putLong("groupKey", GrouKey);
        SelectGroupUserFragment fragment = new SelectGroupUserFragment();
        fragment.setArguments(args);
        return fragment;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Avatars get corners of radius 5, are cached in memory and on disc, and fall back to
		// defaultpic when loading fails.
		options = new DisplayImageOptions.Builder()
	      .displayer(new RoundedBitmapDisplayer(5))
	      .cacheInMemory(true)
	      .cacheOnDisc(true)
	      .showImageOnFail(R.drawable.defaultpic)
	      .bitmapConfig(Bitmap.Config.ARGB_8888)
	      .build();
		waitDialog = new WaitDialog(getActivity());
		waitDialog.setText("请稍候...");
		// Shown before any view exists and dismissed only in the finish step of initData, so it
		// covers the whole load.
		waitDialog.show();
		groupKey = getArguments().getLong("groupKey"); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		popuWordView = inflater.inflate(
				R.layout.alert_dialog_menu_layout, null);
		return inflater.inflate(R.layout.select_item_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mExpandableListView = (ExpandableListView) view
				.findViewById(R.id.select_item_elist);


		mExpandableListView.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so groups can never be collapsed and stay
				// expanded after initData.
				return true;
			}
		});


		mExpandableListView.setOnChildClickListener(this);


		mAssortView = (AssortView) view.findViewById(R.id.select_item_assort);
		mAssortView.setOnTouchAssortListener(this);
		popuWordTv = (TextView) popuWordView.findViewById(R.id.content);
		searchRL = (RelativeLayout) view.findViewById(R.id.select_item_search_rl);
		textview_back = (TextView) view.findViewById(R.id.pub_back_tv);
		textview_title = (TextView) view.findViewById(R.id.pub_title_tv);
		textview_finish = (TextView) view.findViewById(R.id.pub_commit_tv);
		relativelayout_titlebar = (RelativeLayout) view.findViewById(R.id.pub_title_bar);
		searchRL.setOnClickListener(this);
		textview_back.setOnClickListener(this);
	    relativelayout_titlebar.setBackgroundColor(getResources().getColor(R.color.head_main_color));
	    textview_finish.setVisibility(View.INVISIBLE);
	    // Runs after popuWordView has been inflated, which the adapter constructor needs for its
	    // inflater.
	    initData();
	}


	@Override
	public void onTouchAssortListener(String str) {
		// Looks up the touched letter among the adapter's group keys; a letter with no members
		// gives -1, so the list does not move but the popup still shows.
		int index = mSelecAdapter.getAssort().getHashList().indexOfKey(str);
		if (index != -1) {
			mExpandableListView.setSelectedGroup(index);
		}

		if (popupWindow != null) {
			popuWordTv.setText(str);
		} else {
			// The popup is 80dp square, converted to pixels, is not focusable, and is centered
			// over the whole window.
			popupWindow = new PopupWindow(popuWordView,
					(int) ViewUtil.dip2px(getActivity(), 80), (int) ViewUtil.dip2px(getActivity(), 80),
					false);
			popupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
					Gravity.CENTER, 0, 0);

		}
		popuWordTv.setText(str);
	}

	@Override
	public void onTouchAssortUP() {
		if (popupWindow != null)
			popupWindow.dismiss();
		// Cleared so that the next letter touch builds and shows a new popup.
		popupWindow = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.pub_back_tv:
			getActivity().finish();
			break;
		default:
			break;
		}

	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// Child positions map to the filtered list held by the adapter, so the current user's own
		// entry can never be chosen.
		RGroupUserS groupUserS = (RGroupUserS) mSelecAdapter.getChild(groupPosition, childPosition);

		Intent intent = new Intent();
        // The caller receives the chosen member's realName under the key "choosed_user_name",
        // together with RESULT_OK.
        intent.putExtra("choosed_user_name",groupUserS.realName);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();

		return true;
	}
	/**
	 * 设置要显示的adapter
	 */
	private void initData() {
		MUIWork<List<RGroupUserS>, Boolean> muiWork = new MUIWork<List<RGroupUserS>, Boolean>() {

			@Override
			protected void doMUIThreadFinish() {
				// The finish step reads mSelecAdapter, so it depends on the background step having
				// assigned it first.
				if (mExpandableListView != null) {
					mExpandableListView.setAdapter(mSelecAdapter);
				}

				// Every group is expanded once after binding; with group clicks consumed, they
				// stay open.
				for(int i=0; i<mSelecAdapter.getGroupCount(); i++){
					mExpandableListView.expandGroup(i);
				}
				waitDialog.dismiss();
			}

			@Override
			protected List<RGroupUserS> doBackgroundThread() {
				List<RGroupUserS> groupUserSs = MXAppMgr.getInstance()
						.getRGroupUserService().getRGroupUserS(groupKey);
				List<RGroupUserS> noOwnList = new ArrayList<RGroupUserS>();
				for(RGroupUserS rGroupUserS:groupUserSs){
					// Each entry's subKey is compared with MXPathMgr.userKey, and a matching entry
					// is dropped; for example, three members including that key leave two rows.
					if(!rGroupUserS.subKey.equals(MXPathMgr.userKey)){ 
						noOwnList.add(rGroupUserS);
					}
				}
				mSelecAdapter = new SelecAdapter(noOwnList);
				return noOwnList;
			}
		};
		muiWork.execute();
	}
	
	protected class SelecAdapter extends PinyinAdapter<RGroupUserS> {
        LayoutInflater	mInflater	= null;

		public SelecAdapter(List<RGroupUserS> strList) {
            super(strList);
            // Takes its context from popuWordView rather than the fragment, so it works while the
            // adapter is built off the main thread.
            mInflater = LayoutInflater.from(popuWordView.getContext());
            
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are positions within a group, so they are unique only inside one group.
			return childPosition;
		}

		@Override
		protected String getKeyForFirstChar(RGroupUserS object) {
			
			// realName is the text handed to the base adapter for first-character keying;
			// getGroupView receives the resulting key as firstChar.
			return object.realName;
		}
		
		
		//获取组view
		@Override
		public View getGroupView(String firstChar, int group, boolean isExpanded,
				View contentView, ViewGroup parent) {
			GroupViewHolder holder;
			if (contentView == null) {
				holder = new GroupViewHolder();
				// Rows are inflated once and their holders are cached in the view tag, so recycled
				// views skip the lookups.
				contentView = mInflater.inflate(R.layout.select_item_group_layout,
						null);
				holder.tv_group_name = (TextView) contentView
						.findViewById(R.id.select_item_group_name_tv);
				contentView.setTag(holder);
			} else {
				holder = (GroupViewHolder) contentView.getTag();
			}
			holder.tv_group_name.setText(firstChar);

			return contentView;
		}
		
		//获取组联系人view
		@Override
		public View getChildView(RGroupUserS item, int groupPosition,
				int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ChildViewHolder holder;
			if (convertView == null) {
				holder = new ChildViewHolder();
				convertView = mInflater.inflate(
						R.layout.select_item_child_layout, null);
				holder.iv_head_photo = (ImageView) convertView
						.findViewById(R.id.select_item_child_iv);
				holder.tv_user_name = (TextView) convertView
						.findViewById(R.id.select_item_child_name_tv);

				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			// Resets the avatar before the asynchronous load, so a recycled row never shows the
			// previous member's photo while the new one loads.
			holder.iv_head_photo.setImageResource(R.drawable.defaultpic);
			// The avatar URL is built from subKey, while the label shows realName.
			String url = WebURLUtils.getUserImageURL(item.subKey);
			ImageLoader.getInstance().displayImage(url,holder.iv_head_photo,options);
			holder.tv_user_name.setText(item.realName);

			return convertView;
		}

		class GroupViewHolder {
			private TextView tv_group_name;
		}

		class ChildViewHolder {
			private ImageView iv_head_photo;
			private TextView tv_user_name;
		}
	}
}
