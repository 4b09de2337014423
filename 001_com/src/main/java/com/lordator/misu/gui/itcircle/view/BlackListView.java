/*
 * Shows blacklisted people in a pull-to-load list built on PListView. Each row shows an avatar, a
 * name (the remark is preferred over personName) and a remove control. Tapping the control shows a
 * wait dialog and runs UserFunc.doRemoveBlackBox on a background thread through MUIWork with a new
 * lock. Back on the UI thread, it dismisses the dialog and either hides the control on success or
 * shows a failure toast. The loading and fill hooks here add no items and report 0.
 */
package com.lordator.misu.gui.itcircle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordator.android.ui.listview.PListView;
import com.lordator.android.ui.pullrefresh.PullToRefreshBase;
import com.lordator.misu.R;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.WaitDialog;
import com.lordator.msc.common.msc.vos.mx.BlackPeople;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.List;

public class BlackListView extends PListView<BlackPeople> {

	private Context context;
	/**
	 * Created on the first removal and reused for later ones.
	 */
	private WaitDialog waitDialog;
	
	public BlackListView(Context context) {
		this(context, null);
	}
	
	public BlackListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only pulling from the end of the list is enabled.
		setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		this.context = context;
	}

	@Override
	protected int getDownList(List<BlackPeople> websList) {
		return 0;
	}

	@Override
	protected int getTopList(List<BlackPeople> websList) {
		return 0;
	}

	@Override
	protected int getItemConverViewType(int index, BlackPeople listBean) {
		// Every row uses one layout, matching the type count of 1 below.
		return 0;
	}

	@Override
	protected int getConverViewTypeCount() {
		return 1;
	}

	@Override
	@SuppressLint("InflateParams")
	protected View createConverView(int index, BlackPeople listBean,
			ViewGroup parent, Context context) {
		ViewHolder viewHolder = new ViewHolder();
		// Inflates with the stored context field rather than the context parameter.
		View convertView = LayoutInflater.from(this.context).inflate(R.layout.black_list_item, null);
		viewHolder.userHeadIv = (ImageView) convertView.findViewById(R.id.black_list_item_user_head);
		viewHolder.userNameTv = (TextView) convertView.findViewById(R.id.black_list_item_user_name);
		viewHolder.removeBlackRl = (RelativeLayout) convertView.findViewById(R.id.black_list_item_oper_remove_rl);
		convertView.setTag(viewHolder);
		return convertView;
	}

	@Override
	protected void doRenderView(int index, final BlackPeople listBean, View convertView,
			Context context) {
		if (listBean != null) {
			final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			
			// 设置头像
			String path = WebURLUtils.getUserImageURL(listBean.personKey);
			// The default picture is set first so a reused row does not show the previous user's
			// avatar while the new one loads.
			viewHolder.userHeadIv.setImageResource(R.drawable.defaultpic);
			ImageLoader.getInstance().displayImage(path, viewHolder.userHeadIv);
			
			// 设置用户名
			String remark = MXAppMgr.getInstance().getUserService().getRemark(listBean.personKey);
			if (!TextUtils.isEmpty(remark)) {
				viewHolder.userNameTv.setText(remark);
			}else {
				viewHolder.userNameTv.setText(listBean.personName);
			}
			
			// Made visible on every render because a successful removal hides it and the row view
			// may be reused for another person.
			viewHolder.removeBlackRl.setVisibility(View.VISIBLE);
			// The listener is replaced on each render, so it always carries this row's personKey.
			viewHolder.removeBlackRl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					removeBlackPeople(viewHolder.removeBlackRl,listBean.personKey);
				}
			});
		}
	}
	

	@Override
	public void onLastItemVisible() {
		
	}

	@Override
	public void onFirstItemVisible() {
		
	}
	
	@Override
	protected void doFillTopList(List<BlackPeople> items) {
		
	}

	@Override
	protected void doFillDownList(List<BlackPeople> items) {
		
	}
	
	private class ViewHolder {
		ImageView userHeadIv;
		TextView userNameTv;
		RelativeLayout removeBlackRl;
	}
	
	/**
	 * 移除黑名单
	 * @param removeBlackRl
	 * @param personKey
	 */
	private void removeBlackPeople(final RelativeLayout removeBlackRl,final long personKey) {
		
		// A missing control, a non-positive key or no current user key returns before any dialog
		// is shown.
		if(removeBlackRl==null || personKey<=0 || MXPathMgr.userKey==null) return;
		if (waitDialog == null) {
			waitDialog = new WaitDialog(context);
        }
		waitDialog.setText("正在提交...");
        waitDialog.show();
        
		MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

            @Override
            protected Boolean doBackgroundThread() {
            	Boolean value = false;
            	
            	MXIOKeeper keeper = IOKeeperMgr.getInstance().getMxIOKeeper();
    			// A missing keeper or lock makes the work return false, which leads to the failure
    			// toast.
    			if ( keeper == null ) {
    				return value;
    			}
    			
    			SynLock lock = keeper.createSynLock();
    			if ( lock == null ) {
    				return value;
    			}
    			int code = UserFunc.doRemoveBlackBox(lock, MXPathMgr.userKey,personKey);
    			// A result code of 0 means success; any other code is a failure.
    			if ( code != 0 ) {
    				value = false;
    			}else{
    				value = true;
    			}
            	return value;
            }

            @Override
            protected void doMUIThreadFinish() {
            	
            	// Runs on the UI thread after the background result is set; the dialog is
            	// dismissed whether or not removal succeeded.
            	waitDialog.dismiss();
                boolean backValue = this.getValue();
                if ( !backValue ) {
                    MToast.makeText(getContext(), "操作失败！");
                } else {
                	// Only the remove control is hidden; the person's row stays in the list.
                	removeBlackRl.setVisibility(View.GONE);
                }
            }
            
        };
        
        // Starts the background step; removeBlackPeople returns at once, and the outcome arrives
        // in doMUIThreadFinish.
        work.execute();
	}
	
}
