/*
 * Shows the tasks of one type, marks the ones the user has already finished, and lets the user
 * open an unfinished task to answer it. onCreate builds the list. initData then loads taskList and
 * mTaskList in the background and refreshes MyAdapter. Each row's accept button calls getTask
 * first. If that call does not report the task as done, MSLTaskDetailActivity opens with request
 * code 1, and onActivityResult adds the returned MyTask so the row redraws as done.
 */
package com.lordator.msd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.application.MSDApplication;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.ui.widget.recyclerview.HorizontalDividerItemDecoration;
import com.lordator.msd.util.MSDUtil;
import com.lordator.msd.util.ViewUtil;
import com.lordator.msd.vo.MyTask;
import com.lordator.msd.vo.Task;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 鼠粮任务
 * 
 */

public class MSLTaskActivity extends BaseActivity {
	
	private Toolbar mToolbar; 
	private TextView title_textview;
	/**
	 * Both lists are handed to getMainTaskListByUserKey in initData. The adapter reads both lists,
	 * so any change to either must be followed by notifyDataSetChanged.
	 */
	private List<Task> taskList = new ArrayList<Task>();
	/**
	 * A row counts as done when some entry's taskKey equals the row task's timeKey.
	 */
	private List<MyTask> mTaskList = new ArrayList<MyTask>();
	private Long userkey=null;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager mLayoutManager;
	private MyAdapter mAdapter;
	private int tasktype;  //0 表示日常任务；1表示等级任务
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_msl_task);
        userkey = MSDApplication.getInstance().getLoginKey();
        // This value is -1 when the extra is missing. Only 1 selects the 等级任务 title; the value is
        // also passed to the server call and to MSDUtil.getTaskImageId.
        tasktype = getIntent().getIntExtra("MSL_TASK_TYPE", -1);
        
        mToolbar=(Toolbar) findViewById(R.id.title_bar);
        title_textview = (TextView)mToolbar.findViewById(R.id.title_bar_title_tv);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		
		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new MyAdapter();
		mRecyclerView.setAdapter(mAdapter);

		// The divider is 10dp thick in color_eeeeee, drawn as 25-pixel dashes with 25-pixel gaps.
		Paint paint = new Paint();
		paint.setStrokeWidth(ViewUtil.dip2px(this, 10));
		paint.setColor(getResources().getColor(R.color.color_eeeeee));
		paint.setAntiAlias(true);
		paint.setPathEffect(new DashPathEffect(new float[] { 25, 25 }, 0));// 间隙的大小

		RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
				.paint(paint).build();
		mRecyclerView.addItemDecoration(itemDecoration);// 添加间隙
        
        String taskTitle="日常任务";
        if(tasktype==1){
        	taskTitle ="等级任务";
        }
      
        title_textview.setText(taskTitle);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
         mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            finish();
          }
             });
         initData();
      }  
    private void initData(){
    	new MUIWork<Boolean, Boolean>() {

    		@Override
    		protected void doMUIThreadFinish() {
    			// getValue holds the Boolean returned by doBackgroundThread. When it is false,
    			// nothing is redrawn.
    			if(getValue()){
    			   mAdapter.notifyDataSetChanged();
    			}
    		}

    		@Override
    		protected Boolean doBackgroundThread() {
    			return AppMgr.mslFunc.getMainTaskListByUserKey(doCreateSynLock(), userkey, tasktype, taskList, mTaskList);
    			
    		}
    	}.execute();
    	
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 1 is the one used when a row starts MSLTaskDetailActivity. Result code 2 is
    	// what that activity sets along with the "mytask" extra.
    	if(requestCode==1&&resultCode==2){
    		MyTask task=(MyTask) data.getSerializableExtra("mytask");
    		if(task!=null){
    			mTaskList.add(task);
    			mAdapter.notifyDataSetChanged();
    		}
    	}
    	
    }
    private class ContentViewHolder extends RecyclerView.ViewHolder {
		private Context context;
		private ImageView task_imageview;
		private TextView task_textview;
		private TextView subi_textview;
		private TextView accept_textview;
		private ImageView done_imageview;
		public ContentViewHolder(View itemView, Context ctx) {
			super(itemView);
			context = ctx;
			task_imageview = (ImageView) itemView.findViewById(R.id.Imageview_task);
			task_textview = (TextView) itemView.findViewById(R.id.Textview_task);
			subi_textview = (TextView) itemView.findViewById(R.id.Textview_subi);
			accept_textview = (TextView) itemView.findViewById(R.id.Textview_accept);
			done_imageview = (ImageView) itemView.findViewById(R.id.Imageview_done);
		}

		// 填充相关数据
		private void fillData(final Task t, final int position,boolean isdone,int tasktype) {
			task_imageview.setBackgroundResource(MSDUtil.getTaskImageId(tasktype));
			task_textview.setText(t.taskName);
			// NumberFormat.getInstance follows the default locale, so a rewardNum of 12000 shows
			// as "+12,000鼠币" in a locale that groups thousands with commas.
			subi_textview.setText("+" + NumberFormat.getInstance().format(t.rewardNum) + "鼠币");
			if(isdone){
				done_imageview.setVisibility(View.VISIBLE);
				accept_textview.setVisibility(View.GONE);
			}else{
				done_imageview.setVisibility(View.GONE);
				accept_textview.setVisibility(View.VISIBLE);
				accept_textview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Task task=new Task();
			    		// The array and the fresh Task let the background getTask call write
			    		// results that the finish step then reads.
			    		final boolean[]result = new boolean[2];
			    		new MUIWork<Boolean, Boolean>() {

			    			@Override
			    			protected void doMUIThreadFinish() {
			    				// When getTask reports the task as done, only this row's views
			    				// switch state. Otherwise the detail screen opens with the fetched
			    				// task and this row's position.
			    				if(result[0]){
			    				   Toast.makeText(MSLTaskActivity.this, "该任务已完成。。。", Toast.LENGTH_SHORT).show();
			    				   done_imageview.setVisibility(View.VISIBLE);
			    				   accept_textview.setVisibility(View.GONE);
			    				}else{
			    				   Intent intent=new Intent(context, MSLTaskDetailActivity.class);
			    				   intent.putExtra("task", task);
			    				   intent.putExtra("position", position);
			    			       startActivityForResult(intent,1);
			    				}
			    			}

			    			@Override
			    			protected Boolean doBackgroundThread() {
			    				AppMgr.mslFunc.getTask(doCreateSynLock(), userkey, t.timeKey, result, task);
			    				return true;
			    			}
			    		}.execute();
					}
				});
			}
	}
		
	}
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

		@Override
		public int getItemCount() {
			return taskList.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			Task t=taskList.get(position);
			// mTaskList is scanned on every bind. For example, a MyTask with taskKey 42 marks the
			// row whose task has timeKey 42 as done, and the loop stops at the first match.
			boolean isdone=false;
			if(mTaskList!=null){
				for(MyTask mytask:mTaskList){
					if(mytask.taskKey.equals(t.timeKey)){
						isdone=true;
						break;
					}
				}
			}
			// The cast holds because onCreateViewHolder only ever builds ContentViewHolder.
			ContentViewHolder holder1 = (ContentViewHolder) holder;
			holder1.fillData(t, position,isdone,tasktype);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(MSLTaskActivity.this).inflate(R.layout.item_msl_task, parent, false);
			return new ContentViewHolder(view, MSLTaskActivity.this);
		}
		@Override
		public int getItemViewType(int position) {
			return (position == taskList.size()) ? 1 : 0;
		}
    	
    }

	
}
