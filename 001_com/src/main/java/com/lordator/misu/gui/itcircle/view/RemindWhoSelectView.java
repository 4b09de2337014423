/*
 * Shows the user's friends as a selectable contact list inside RemindWhoCheckActivity. Users whose
 * keys were passed in are marked selected and cannot be unchecked. The cancel button hides the
 * soft keyboard when the input method is active and finishes the activity. Confirming a selection
 * puts the chosen keys and the itc_type into a result intent with code 20002 and finishes the
 * activity.
 */
package com.lordator.misu.gui.itcircle.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.lordator.android.ui.contacts.ContactsSelectListView;
import com.lordator.android.ui.contacts.vo.ContactS;
import com.lordator.android.ui.listview.RListView;
import com.lordator.misu.R;
import com.lordator.misu.gui.itcircle.PThemePubActivity;
import com.lordator.misu.gui.itcircle.RemindWhoCheckActivity;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.msc.common.msc.vos.mx.MxUserS;

import java.util.ArrayList;
import java.util.List;

public class RemindWhoSelectView extends ContactsSelectListView {

	/**
	 * Taken from getContext() at construction, so the view must be created with a
	 * RemindWhoCheckActivity as its context or the cast fails.
	 */
	private RemindWhoCheckActivity activity =  (RemindWhoCheckActivity)getContext();
	private long[] userKeyList;
	/**
	 * Not used to build the list; it is passed back unchanged as "ITC_TYPE".
	 */
	private int itc_type;
	
	public RemindWhoSelectView(Context context,long[] userKeyList,int itc_type) {
		super(context);
		super.setTitle("提醒谁看");
		super.setSideBarVisibility(false);
		super.setSeachTextBackgroundColor(getResources().getColor(R.color.back_maincolor));
		super.setRListviewBackgroundColor(getResources().getColor(R.color.back_maincolor));
		this.userKeyList = userKeyList;
		this.itc_type = itc_type;
		
		final Button btnCancle = getLeftButton();
		btnCancle.setVisibility(View.VISIBLE);
		btnCancle.setBackgroundResource(R.drawable.btn_cancle);
		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(
						Context.INPUT_METHOD_SERVICE);
				boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
		
				if (isOpen) {
					imm.hideSoftInputFromWindow(RemindWhoSelectView.this.getWindowToken(), 0);
				}
				activity.finish();
				
			}
		});
	}

	@Override
	public List<ContactS> getDataList() {
		List<MxUserS> userList = MXAppMgr.getInstance().getUserService().getFriendsUserList();
		List<ContactS> list = new ArrayList<ContactS>();
		// A null friend list returns null rather than an empty list, and null entries are skipped.
		if(userList != null){
			for(MxUserS mu : userList){
				if(mu != null){
					ContactS c = new ContactS();
					c.name = mu.name;
					c.nameColor = getResources().getColor(R.color.print_black);
					c.remark = mu.qm;
					c.timeKey = mu.timeKey;
					c.remarkColor = Color.rgb(170, 170, 170);
					c.nDefaultResid = R.drawable.defaultpic;
					c.imageURL = WebURLUtils.getUserImageURL(mu.timeKey);
					
					// Preselected users are checked and disabled, so they stay in the selection.
					if(userKeyList != null && userKeyList.length > 0){
						boolean isSelected = bSelected(mu.timeKey);
						if(isSelected) {
							c.bSelected = true;
							c.bEnabled = false;
						}
					}
					
					list.add(c);
				}
			}
			return list;
		}else{
			return null;
		}
	}

	/**
	 * 已经被选择的Flag
	 * @return
	 */
	private boolean bSelected(long key) {
		// A linear search of the passed keys; for example, with keys {3, 7}, key 7 gives true and
		// key 5 gives false.
		boolean isSelected = false;
		int listLen = userKeyList.length;
		if(userKeyList != null &&  listLen > 0){
			for(int i=0;i<listLen;i++){
				if(userKeyList[i] == key) isSelected = true;
			}
		}else{
			return isSelected;
		}
		return isSelected;
	}

	@Override
	public void onLastItemVisible(RListView listView) {

	}

	@Override
	public List<ContactS> getNextDataList() {
		return null;
	}

	@Override
	protected View getHeadView() {
		return null;
	}

	@Override
	protected List<Button> getRightButtonList() {
		return null;
	}

	public void dismissDialog() {
		activity.dismiss();
	}
	
	/**
	 * 选择点击View
	 * @param list
	 */
	@Override
	public void doClickView(List<ContactS> list){
		super.doClickView(list);
		int listSize = list.size();
		// The chosen keys replace userKeyList only when something is selected; otherwise the keys
		// given to the constructor are returned.
		if(list != null && listSize > 0){
			userKeyList = new long[listSize];
			for(int i=0;i<listSize;i++){
				userKeyList[i] = list.get(i).timeKey;
			}
		}
		
		//返回选中的用户
		Intent intent = new Intent(activity,PThemePubActivity.class);
		intent.putExtra("userKeyList", userKeyList);
		intent.putExtra("ITC_TYPE",itc_type);
		// The caller reads "userKeyList" and "ITC_TYPE" from this intent under result code 20002.
		activity.setResult(20002, intent);
		activity.finish();
	}
	
}
