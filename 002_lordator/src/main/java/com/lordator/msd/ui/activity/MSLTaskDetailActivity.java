/*
 * Shows one quiz task passed in as the "task" extra and lets the user pick one of four answers.
 * onClick maps the tapped answer to a number from 1 to 4, compares it with task.answer, and sends
 * the outcome to doTask in the background. The finish step then shows a toast and marks the chosen
 * answer. It also returns the MyTask to the caller with result code 2 and closes the screen after
 * a two-second background wait.
 */
package com.lordator.msd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.application.MSDApplication;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.vo.MyTask;
import com.lordator.msd.vo.Task;
import com.lordator.utils.common.ObjectUtil;

import java.io.Serializable;

public class MSLTaskDetailActivity extends BaseActivity implements View.OnClickListener{
	private Task task;
	private Toolbar mToolbar; 
	private TextView title_textview;
	private TextView question_title_textview;
	private TextView question_descri_textview;
	private TextView answer1_title_textview;
	private TextView answer2_title_textview;
	private TextView answer3_title_textview;
	private TextView answer4_title_textview;
	/**
	 * Set in onClick before the background call starts; doTask and the finish step both read it.
	 */
	boolean result;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);    
        setContentView(R.layout.msl_task_detail);
        Serializable tmp_msl_task = getIntent().getSerializableExtra("task");
        if(tmp_msl_task!=null){
        	// The extra and a fresh Task are passed to ObjectUtil.copyObject, and every task field
        	// read below comes from that Task.
        	task = new Task();
        	ObjectUtil.copyObject(tmp_msl_task, task);
        }
        mToolbar=(Toolbar) findViewById(R.id.title_bar);
		title_textview = (TextView)mToolbar.findViewById(R.id.title_bar_title_tv);
		int type=task.type;
		// Type 0 gives the 日常任务 title; any other value gives 等级任务.
		if(type==0){
			title_textview.setText("日常任务");
		}else{
			title_textview.setText("等级任务");
		}
		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		question_title_textview=(TextView) findViewById(R.id.Textview_title);
    	question_descri_textview=(TextView) findViewById(R.id.Textview_description);
    	answer1_title_textview = (TextView) findViewById(R.id.Textview_answer1);
    	answer2_title_textview = (TextView) findViewById(R.id.Textview_answer2);
    	answer3_title_textview = (TextView) findViewById(R.id.Textview_answer3);
    	answer4_title_textview = (TextView) findViewById(R.id.Textview_answer4);
    	question_descri_textview.setText(task.taskName);
    	question_title_textview.setText(task.taskDesc);
    	answer1_title_textview.setText(task.optionOne);
    	answer2_title_textview.setText(task.optionTwo);
    	answer3_title_textview.setText(task.optionThree);
    	answer4_title_textview.setText(task.optionfour);
		answer1_title_textview.setOnClickListener(this);
		answer2_title_textview.setOnClickListener(this);
		answer3_title_textview.setOnClickListener(this);
		answer4_title_textview.setOnClickListener(this);

    }
	@Override
	public void onClick(final View v) {
		int vId = v.getId();
		// For example, tapping Textview_answer3 gives 3, and if task.answer is 3, result becomes
		// true.
		int answer=-1;
		switch (vId) {
		case R.id.Textview_answer1:
			 answer=1;
			 break;
		case R.id.Textview_answer2:
			answer=2;
			break;
		case R.id.Textview_answer3:
			answer=3;
			break;
		case R.id.Textview_answer4:
			answer=4;
			break;

		default:
			break;
		}
		if(answer==task.answer){
			result=true;
		}else{
			result=false;
		}
		final MyTask myTask=new MyTask();
		// doTask can write into this array; only slot 0 is read afterwards.
		final int[]resultCode = new int[2];
		new MUIWork<Boolean, Boolean>() {

			@Override
			protected void doMUIThreadFinish() {
				Intent intent=new Intent(MSLTaskDetailActivity.this,MSLTaskActivity.class);
				Toast toast;
				if(getValue()){
					// When slot 0 is 9, only a toast is shown. The method returns before
					// setResult, so the caller gets no MyTask and this screen stays open.
					if(resultCode[0]==9){
						Toast.makeText(MSLTaskDetailActivity.this, "任务已完成", Toast.LENGTH_SHORT).show();
						return;
					}
					if(result){
						toast=Toast.makeText(MSLTaskDetailActivity.this, "回答正确，获得"+task.rewardNum+"鼠币", Toast.LENGTH_SHORT);
						v.setBackgroundResource(R.drawable.icon_msl_task_select_correct);
					}else{
						toast=Toast.makeText(MSLTaskDetailActivity.this, "回答错误，正确答案是第"+task.answer+"个", Toast.LENGTH_SHORT);
					    v.setBackgroundResource(R.drawable.icon_msl_task_select_error);
					}				
					// After a successful server call, taps on the four answers are ignored; after
					// a failed call they stay clickable.
					answer1_title_textview.setClickable(false);
					answer2_title_textview.setClickable(false);
					answer3_title_textview.setClickable(false);
					answer4_title_textview.setClickable(false);
				}else{
					toast=Toast.makeText(MSLTaskDetailActivity.this, "回答失败", Toast.LENGTH_SHORT);
				}
				toast.show();
				// MSLTaskActivity reads this extra under request code 1 and result code 2.
				intent.putExtra("mytask", myTask);
				setResult(2, intent);
				// The two-second sleep runs in the background so the toast stays visible before
				// finish. The null it returns is never read.
				new MUIWork<Boolean, Boolean>() {
					@Override
					protected Boolean doBackgroundThread() {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void doMUIThreadFinish() {
						finish();
						
					}
				}.execute();
			}

			@Override
			protected Boolean doBackgroundThread() {
				return AppMgr.mslFunc.doTask(doCreateSynLock(), MSDApplication.getInstance().getLoginKey(), task.timeKey, result,myTask,resultCode);
			}
		}.execute();
		
	}
}
