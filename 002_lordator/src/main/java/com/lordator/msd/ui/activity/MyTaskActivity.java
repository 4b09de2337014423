/*
 * Shows the user's tasks in a list that is filled in three steps. At creation the pull-to-refresh
 * spinner is posted on and initTopFromLocal shows a page from getNextLsit. When that page arrives,
 * it calls onRefresh, which asks getTopList for a top list that replaces the rows and stops the
 * spinner. Scrolling to the end calls next, which fetches another page, drops rows whose timeKey
 * is already shown and appends the rest. Fetches run in MUIWork.doBackgroundThread, and adapter
 * changes run in doMUIThreadFinish.
 */
package com.lordator.msd.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.common.db.abstracts.AbstractPage;
import com.lordator.msd.R;
import com.lordator.msd.application.MSDApplication;
import com.lordator.msd.handelr.pagenation.MyTaskPagenation;
import com.lordator.msd.ui.widget.recyclerview.FooterAdapter;
import com.lordator.msd.ui.widget.recyclerview.HorizontalDividerItemDecoration;
import com.lordator.msd.ui.widget.recyclerview.LoadMoreRecyclerView;
import com.lordator.msd.util.MSDUtil;
import com.lordator.msd.util.ViewUtil;
import com.lordator.msd.vo.MyTask;
import com.lordator.msd.vo.Task;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MyTaskActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		LoadMoreRecyclerView.LoadMoreListener {
	
	private Toolbar mToolbar;	
	private TextView title_textview; 
	
	private LoadMoreRecyclerView mRecyclerView;
	private SwipeRefreshLayout mPullLayout;
	private LinearLayoutManager mLayoutManager;
	private MyAdapter mAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);   
        
        mToolbar = (Toolbar) findViewById(R.id.title_bar);
        title_textview = (TextView) mToolbar.findViewById(R.id.title_bar_title_tv);	        
	    title_textview.setText("我的任务");	        
	    // The title lives in the custom TextView. The toolbar's own title is emptied so that a
	    // second title does not show beside it.
	    mToolbar.setTitle("");
	    setSupportActionBar(mToolbar);
	    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {           
	            @Override
	            public void onClick(View v) {
	            	MyTaskActivity.this.finish();
	            }
	        });
	    
		RecyclerView.ItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(this)
		    .drawable(getResources().getDrawable(R.drawable.hot_topic_itembg))
		    .size((int)ViewUtil.dip2px(this, 12)).build();
		mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);	
		mRecyclerView.setLoadMoreListener(this);
	    mAdapter = new MyAdapter(getLayoutInflater());
	    mRecyclerView.setAdapter(mAdapter);	    
	    mRecyclerView.addItemDecoration(decoration);
		
	    
	    mPullLayout = (SwipeRefreshLayout) findViewById(R.id.pull_framelayout);	    
	    mPullLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), 
                getResources().getColor(android.R.color.holo_green_light), 
                getResources().getColor(android.R.color.holo_orange_light), 
                getResources().getColor(android.R.color.holo_red_light));
	    mPullLayout.setOnRefreshListener(this);
	    // setRefreshing is posted rather than called directly so that it runs after the layout
	    // pass. The spinner then stays on until initRemoteTopData finishes.
	    mPullLayout.post(new Runnable() {
            @Override
            public void run() {
            	mPullLayout.setRefreshing(true);
            }
        });
	    // Starts the load chain: initTopFromLocal shows its page and then triggers onRefresh, so
	    // the remote top list always follows the first load.
	    initTopFromLocal();
	}
	
	/**
	 * Holds the views of one task row. It is static, so it keeps no reference to the activity.
	 */
	private static class ContentViewHolder extends RecyclerView.ViewHolder {
		 private ImageView  task_imageview;
		 private TextView   task_textview;
		 private TextView   subi_textview;
		 private TextView   accept_textview;
		 private ImageView  done_imageview;
		 
	        public ContentViewHolder(View itemView) {
	            super(itemView);	            
	            task_imageview= (ImageView) itemView.findViewById(R.id.Imageview_task);
	            task_textview = (TextView)  itemView.findViewById(R.id.Textview_task);
	            subi_textview = (TextView)	itemView.findViewById(R.id.Textview_subi);
	            accept_textview = (TextView) itemView.findViewById(R.id.Textview_accept);
	            done_imageview  = (ImageView) itemView.findViewById(R.id.Imageview_done);
	        }
	        
	        /**
	         * Every row is drawn as done, whatever the task's state: the accept label is hidden
	         * and the done mark is shown. The icon comes from MSDUtil.getTaskImageId for the task
	         * type.
	         */
	        public void fillData(Task t) {
	        	task_imageview.setBackgroundResource(MSDUtil.getTaskImageId(t.type));
	        	task_textview.setText(t.taskName);
	        	// The reward uses the default locale's grouping, so 1500 shows as "+1,500" plus
	        	// the unit text in an English locale.
	        	subi_textview.setText("+"+NumberFormat.getInstance().format(t.rewardNum)+"鼠币");
	        	accept_textview.setVisibility(View.GONE);
	        	done_imageview.setVisibility(View.VISIBLE);	        	
	        }
	    }
	
	 private class MyAdapter  extends FooterAdapter<MyTask> {

		 public MyAdapter(LayoutInflater layoutInflater) {
			super(layoutInflater);					
		}

		@Override
		protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
			final View itemView = LayoutInflater.from(MyTaskActivity.this).inflate(R.layout.item_msl_task, parent, false);
            return new ContentViewHolder(itemView);
		}

		@Override
		protected void onBindContentView(RecyclerView.ViewHolder holder, int position) {
			 // position indexes dataList directly. Each MyTask is passed to fillData, which takes
			 // a Task, so MyTask must be a Task.
			 final MyTask mytask = dataList.get(position);
			 ContentViewHolder viewHolder = (ContentViewHolder) holder;
			 viewHolder.fillData(mytask);
		}		
		
	 }
	
	

	@Override
	protected AbstractPage getPagenation() {
		// Supplies this screen's paging object: the row class MyTask, the value 21 and the login
		// key from the application instance.
		return new MyTaskPagenation(MyTask .class, 21, MSDApplication.getInstance().getLoginKey());
	}
	
	private void next(){
		new MUIWork<List<MyTask >, String>() {

			@Override
			protected void doMUIThreadFinish() {				
				// Appends only when the filtered page is non-empty, but always ends the load-more
				// state so that the list can ask again.
				if (getValue().size() > 0)
					mAdapter.addDataList(getValue());
				mRecyclerView.setLoadMoreFinish();									
			}

			@Override
			protected List<MyTask> doBackgroundThread() {
				 // Compares every new row with every shown row by timeKey. For example, if the
				 // shown keys are 5 and 6 and the loaded page has 6 and 7, only the row with key 7
				 // is returned.
				 List<MyTask> moreList = getNextLsit();				 
				 List<MyTask> dataList = mAdapter.getDataList();
			 
				 // drop loaded items that are already shown
				 List<MyTask> removeList = new ArrayList<MyTask>();
				 for(int i=0; i < moreList.size();i++){
					 MyTask moreData = moreList.get(i);
					 for(int j=0;j<dataList.size();j++){
						 if(moreData.timeKey.longValue() == dataList.get(j).timeKey.longValue()){
							 removeList.add(moreData);
						 }
					 }					 
				 }
				 // Matches are removed after both loops rather than inside them, so the index walk
				 // over moreList is not shifted.
				 moreList.removeAll(removeList);
				 
				return moreList;
			}
			
		}.execute();
	}
	
	  /**
	   * Shows a page from getNextLsit as the whole list, even when it is empty, and then calls
	   * onRefresh so that initRemoteTopData runs next.
	   */
	  private void initTopFromLocal(){
			new MUIWork<List<MyTask>, Boolean>() {

				@Override
				protected void doMUIThreadFinish() {
					mAdapter.setDataList(getValue());					
					onRefresh();
				}

				@Override
				protected List<MyTask> doBackgroundThread() {
					return getNextLsit();
				}
				
			}.execute();
	  }
	
	 private void initRemoteTopData(){
			new MUIWork<List<MyTask>, Boolean>() {
	
				@Override
				protected void doMUIThreadFinish() {
					// An empty remote result keeps the rows already shown instead of clearing
					// them. The spinner is stopped either way.
					if(getValue().size()>0)
						mAdapter.setDataList(getValue());
					mPullLayout.setRefreshing(false);					
				}
	
				@Override
				protected List<MyTask> doBackgroundThread() {
					return getTopList();					
				}
				
			}.execute();
		}

	/**
	 * Both the pull gesture and initTopFromLocal lead here.
	 */
	@Override
	public void onRefresh() {
		initRemoteTopData();
	}

	@Override
	public void onLoadMore(LoadMoreRecyclerView loadMoreRecyclerView) {
		// Each load-more request starts one run of next, whose finish handler calls
		// setLoadMoreFinish.
		next();
		
	}

}
