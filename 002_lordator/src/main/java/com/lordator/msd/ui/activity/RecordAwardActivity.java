/*
 * Lists the user's LuckyRecord rows with pull-to-refresh and paging. initTopFromLocal shows a page
 * from getNextLsit, stops the spinner and calls onRefresh. onRefresh replaces the rows with
 * getTopList's result, even when that result is empty. Reaching the end of the list runs next,
 * which fetches another page, drops rows whose timeKey is already shown and appends the rest.
 * Fetches run in MUIWork.doBackgroundThread, and adapter changes run in doMUIThreadFinish.
 */
package com.lordator.msd.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.common.db.abstracts.AbstractPage;
import com.lordator.msd.R;
import com.lordator.msd.application.MSDApplication;
import com.lordator.msd.handelr.pagenation.LuckyRecordPagenation;
import com.lordator.msd.ui.widget.recyclerview.FooterAdapter;
import com.lordator.msd.ui.widget.recyclerview.HorizontalDividerItemDecoration;
import com.lordator.msd.ui.widget.recyclerview.LoadMoreRecyclerView;
import com.lordator.msd.util.ViewUtil;
import com.lordator.msd.vo.LuckyRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordAwardActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		LoadMoreRecyclerView.LoadMoreListener  {
	
	private static final int    TAG        = 0x01;
	private static final int    PAGE_COUNT = 20;
	
	private Toolbar mToolbar;	
	private TextView title_textview; 
	
	private LoadMoreRecyclerView mRecyclerView;
	private SwipeRefreshLayout mPullLayout;
	private LinearLayoutManager mLayoutManager;
	private MyAdapter mAdapter;
	
	private List<LuckyRecord> postList = new ArrayList<LuckyRecord>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_record);        
       
        mToolbar = (Toolbar) findViewById(R.id.title_bar);
        title_textview = (TextView) mToolbar.findViewById(R.id.title_bar_title_tv);	        
	    title_textview.setText("抽奖记录");	        
	    mToolbar.setTitle("");
	    setSupportActionBar(mToolbar);
	    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {           
	            @Override
	            public void onClick(View v) {
	            	RecordAwardActivity.this.finish();
	            }
	        });
	 
	   
	    

	    // Rows are separated by the hot_topic_itembg drawable, 12dp thick after conversion to
	    // pixels.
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
		  
	    // No spinner is started here; loading begins at once and the spinner shows only while the
	    // user pulls.
	    initTopFromLocal();
	}
	
	
	/**
	 * Holds the time and content views of one record row. It is static, so it keeps no reference
	 * to the activity.
	 */
	private static class ContentViewHolder extends RecyclerView.ViewHolder {
		 private TextView  time_textview;
		 private TextView  content_textview;		
		 
	        public ContentViewHolder(View itemView) {
	            super(itemView);	          
	            time_textview   = (TextView) itemView.findViewById(R.id.TextView_time);
	            content_textview = (TextView) itemView.findViewById(R.id.TextView_content);            
	        }
	        
	        public void fillData(LuckyRecord t) {
	        	// When subDate is null the time text is not set, so the row keeps whatever text
	        	// its view already held.
	        	Date date=t.subDate;
	        	if(date!=null){
	        		// A new formatter is built for each bind in the default locale. Day 5 of month
	        		// 3 at 14:07:09 prints as "03-05 14 : 07 : 09", with the spaces around the
	        		// colons taken from the pattern.
	        		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH : mm : ss", Locale.getDefault());
	        		String timeStr = dateFormat.format(date);        
	        	    time_textview.setText(timeStr);
	        	}
	        	
	        	content_textview.setText(t.name);
	        }
	    }
	
	 private class MyAdapter  extends FooterAdapter<LuckyRecord> {

		 public MyAdapter(LayoutInflater layoutInflater ) {
			super(layoutInflater);					
		}

		@Override
		protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
			final View itemView = LayoutInflater.from(RecordAwardActivity.this).inflate(R.layout.item_award_record, parent, false);
            return new ContentViewHolder(itemView);
		}

		@Override
		protected void onBindContentView(RecyclerView.ViewHolder holder, int position) {
			 // position indexes the adapter's dataList directly.
			 final LuckyRecord luckyRecord = dataList.get(position);
			 ContentViewHolder viewHolder = (ContentViewHolder) holder;
			 viewHolder.fillData(luckyRecord);
		}		
		
	 }
	
	

	@Override
	protected AbstractPage getPagenation() {
		// Supplies this screen's paging object: the row class LuckyRecord, the value 22 and the
		// login key from the application instance.
		return new LuckyRecordPagenation(LuckyRecord .class, 22, MSDApplication.getInstance().getLoginKey());
	}
	
	private void next(){
		new MUIWork<List<LuckyRecord >, String>() {

			@Override
			protected void doMUIThreadFinish() {				
				// Appends only when the filtered page is non-empty, but always ends the load-more
				// state so that the list can ask again.
				if (getValue().size() > 0)
					mAdapter.addDataList(getValue());
				mRecyclerView.setLoadMoreFinish();									
			}

			@Override
			protected List<LuckyRecord> doBackgroundThread() {
				 // Compares every new row with every shown row by timeKey. For example, if the
				 // shown keys are 5 and 6 and the loaded page has 6 and 7, only the row with key 7
				 // is returned.
				 List<LuckyRecord> moreList = getNextLsit();				 
				 List<LuckyRecord> dataList = mAdapter.getDataList();
			 
				 // drop loaded items that are already shown
				 List<LuckyRecord> removeList = new ArrayList<LuckyRecord>();
				 for(int i=0; i < moreList.size();i++){
					 LuckyRecord moreData = moreList.get(i);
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
	
	  private void initTopFromLocal(){
			new MUIWork<List<LuckyRecord>, Boolean>() {

				@Override
				protected void doMUIThreadFinish() {
					// The page replaces the list even if it is empty. The spinner is stopped
					// before onRefresh starts the remote load, so that load runs without a
					// spinner.
					mAdapter.setDataList(getValue());
					mPullLayout.setRefreshing(false);
					onRefresh();
				}

				@Override
				protected List<LuckyRecord> doBackgroundThread() {
					return getNextLsit();
				}
				
			}.execute();
		}
	
	 private void initRemoteTopData(){
			new MUIWork<List<LuckyRecord>, Boolean>() {
	
				@Override
				protected void doMUIThreadFinish() {
					// The remote result replaces the rows even when it is empty, so an empty reply
					// clears the list. The spinner is stopped either way.
					mAdapter.setDataList(getValue());
					mPullLayout.setRefreshing(false);					
				}
	
				@Override
				protected List<LuckyRecord> doBackgroundThread() {
					return getTopList();
				}
				
			}.execute();
		}

	@Override
	public void onRefresh() {
		// Logs a fixed marker under the tag "Test" on every refresh, whether it comes from a pull
		// or from initTopFromLocal, and then reloads the top list.
		Log.i("Test", "=====================");
		initRemoteTopData();
	}

	@Override
	public void onLoadMore(LoadMoreRecyclerView loadMoreRecyclerView) {
		// Each load-more request starts one run of next, whose finish handler calls
		// setLoadMoreFinish.
		next();
	}



}
