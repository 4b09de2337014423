/*
 * Shows a form for posting a question with a title, '&'-separated tags, content and a reward, and
 * sends it to the server from a background task. Each field is checked as the user types by a
 * shared watcher and again just before sending. The three check methods store their verdict as the
 * error on the field's TextInputLayout, and a send goes ahead only when all three errors are
 * cleared. When the view is created, a second background task loads the user's coin balance and
 * shows it, or hides that line if the load does not return 1. A successful send leaves the screen
 * through the activity's back handling, and a failure keeps the input.
 */
package com.lordator.msd.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.application.MSDApplication;
import com.lordator.msd.config.MSDConfig;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.vo.MsdUserExtend;

import java.text.NumberFormat;

public class SendQuestionFragment extends BaseFragment implements View.OnClickListener {

	private Toolbar mToolbar;
	
	private TextView title_textview;
	
	private TextInputLayout title_inputlayout;
	private TextInputLayout sign_inputlayout;
	private TextInputLayout content_inputlayout;
	private EditText input_title_edittext;
	private EditText input_sign_edittext;
	private EditText input_content_edittext;
	
	private TextView send_textview;
	
	/**
	 * The balance line filled in by the background load in onViewCreated, and the reward amount
	 * that sendQuestion parses as a double.
	 */
	private TextView yue_textview;
	private EditText subi_edittext;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_send_question, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mToolbar = (Toolbar)view.findViewById(R.id.title_bar);
		title_textview = (TextView)mToolbar.findViewById(R.id.title_bar_title_tv);
		title_textview.setText("我要提问");
		// The visible title comes from the custom TextView, so the toolbar's own title is blanked
		// to keep the two from showing together.
		mToolbar.setTitle("");
		activity.setSupportActionBar(mToolbar);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Navigation goes back by popping the fragment back stack rather than finishing
				// the activity.
				getFragmentManager().popBackStack();
			}
		});
		
		title_inputlayout = (TextInputLayout)view.findViewById(R.id.inputlayout_title);
		sign_inputlayout = (TextInputLayout)view.findViewById(R.id.inputlayout_sign);
		content_inputlayout = (TextInputLayout)view.findViewById(R.id.inputlayout_content);
		input_title_edittext = (EditText)view.findViewById(R.id.input_title);
		input_sign_edittext = (EditText)view.findViewById(R.id.input_sign);
		input_content_edittext = (EditText)view.findViewById(R.id.input_content);
		send_textview = (TextView)view.findViewById(R.id.TextView_send);
		yue_textview = (TextView)view.findViewById(R.id.TextView_yue);
		subi_edittext = (EditText)view.findViewById(R.id.EditText_subi);
		send_textview.setOnClickListener(this);
		// One watcher class serves all three fields, and the view id passed in tells it which
		// field and check to use.
		input_title_edittext.addTextChangedListener(new InputTextWatcher(R.id.input_title));
		input_sign_edittext.addTextChangedListener(new InputTextWatcher(R.id.input_sign));
		input_content_edittext.addTextChangedListener(new InputTextWatcher(R.id.input_content));
		
		// Fetches the logged-in user's extended data off the UI thread into userExtend, which the
		// finish callback then reads on the UI thread.
		new MUIWork<Integer, Boolean>() {
			MsdUserExtend userExtend = new MsdUserExtend();
			@Override
			protected Integer doBackgroundThread() {
				String server = MSDConfig.mx_mainServer;
				long userKey = MSDApplication.getInstance().getLoginKey();
				return AppMgr.userFunc.getExtendUserFromRemote(server, userKey, 0L, userExtend);
			}

			@Override
			protected void doMUIThreadFinish() {
				// A result of 1 is taken as a successful load; any other value hides the balance.
				if(getValue().intValue()==1){
					NumberFormat numberformat = NumberFormat.getInstance();
					String mouseMoneyStr = numberformat.format(userExtend.mouseMoney);
					SpannableStringBuilder builder = new SpannableStringBuilder("我的鼠币:");
					builder.append(mouseMoneyStr);
					builder.append("个");
					// Only the number is coloured: the span starts after the prefix and ends after
					// the formatted amount, e.g. 12345 formatted as "12,345" in a locale with
					// thousands grouping gives a span from 5 to 11.
					builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_246BB9)), "我的鼠币:".length(),
							"我的鼠币:".length()+mouseMoneyStr.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					yue_textview.setText(builder);
				}else{
					// INVISIBLE rather than GONE keeps the line's space, so the rest of the form
					// does not shift.
					yue_textview.setVisibility(View.INVISIBLE);
				}
			}
		}.execute();
	}
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.TextView_send:
				sendQuestion();
				break;
			}
	}
	/**
	 * Validates every field, then shows a progress dialog and sends the question in the
	 * background; nothing is sent if the reward fails to parse or any field check fails.
	 */
	private void sendQuestion(){
		String subiStr = subi_edittext.getText().toString();
		// An empty reward field is written back as "0" before parsing, so the user sees the
		// default that is sent; any other text that is not a number gets an error on the field
		// and nothing is sent.
		if(TextUtils.isEmpty(subiStr)){
			subi_edittext.setText("0");
		}
		final double money;
		try{
			money = Double.valueOf(subi_edittext.getText().toString());
		}catch(NumberFormatException e){
			subi_edittext.setError("悬赏鼠币必须是数字");
			return ;
		}
		final String title = input_title_edittext.getText().toString();
		final String lables = input_sign_edittext.getText().toString();
		final String content = input_content_edittext.getText().toString();
		// Checks are rerun here so that fields the user never typed in still get an error, since
		// the watchers fire only on edits.
		checkTitle(title);
		checkSign(lables);
		checkContent(content);
		if(title_inputlayout.getError()!=null||sign_inputlayout.getError()!=null||content_inputlayout.getError()!=null){
			return ;
		}
		// Kept open until the background send returns, when the finish callback dismisses it
		// whatever the result.
		final AlertDialog alertDialog = (new AlertDialog.Builder(activity).setTitle("提问").setMessage("提问中...").create());
		alertDialog.show();
		new MUIWork<Boolean, String>() {
			
			@Override
			protected Boolean doBackgroundThread() {
				return AppMgr.msjdFunc.sendQuestion(doCreateSynLock(), MSDApplication.getInstance().getLoginKey(), title, lables, content,money);
			}
			
			@Override
			protected void doMUIThreadFinish() {
				alertDialog.dismiss();
				// On success the activity's back handling closes this screen; on failure the form
				// stays filled so the user can retry.
				if(getValue()){
					Toast.makeText(activity, "提问成功", Toast.LENGTH_SHORT).show();
					activity.onBackPressed();
					
				}else{
					Toast.makeText(activity, "提问失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
	/**
	 * Revalidates its field after every edit, so the error shown on the layout always matches the
	 * current text.
	 */
	private class InputTextWatcher implements TextWatcher{
		int viewId;
		public InputTextWatcher(int viewId){
			this.viewId = viewId;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			switch(viewId){
			case R.id.input_title:
				String titleStr = input_title_edittext.getText().toString();
				checkTitle(titleStr);
				break;
			case R.id.input_sign:
				// Only the tag text is trimmed here; sendQuestion passes the raw text to
				// checkSign.
				String signStr = input_sign_edittext.getText().toString().trim();
				checkSign(signStr);
				break;
			case R.id.input_content:
				String input_contentStr = input_content_edittext.getText().toString();
				checkContent(input_contentStr);
				break;
			}
			
		}

	}
	/**
	 * Titles must be 1 to 100 characters; setting the error to null on valid input is what lets
	 * sendQuestion proceed.
	 */
	private void checkTitle(String titleStr){
		if(titleStr.length()>100){
			title_inputlayout.setError("标题长度不能大于100");
		}else if(titleStr.length()==0){
			title_inputlayout.setError("标题不能为空");
		}else{
			title_inputlayout.setError(null);
		}
	}
	/**
	 * Tags are optional, so empty text clears the error; otherwise at most 5 '&'-separated tags
	 * are accepted.
	 */
	private void checkSign(String signStr){
		if(!TextUtils.isEmpty(signStr)){
			// String.split drops trailing empty parts, so "a&b&" counts as 2 tags, while
			// "a&b&c&d&e&f" counts as 6 and fails.
			String[] signs = signStr.split("&");
			if(signs.length>5){
				sign_inputlayout.setError("标签不能大于5个");
			}else{
				sign_inputlayout.setError(null);
			}
		}else{
			sign_inputlayout.setError(null);
		}
	}
	/**
	 * Content must be 1 to 500 characters, checked the same way as the title.
	 */
	private void checkContent(String contentStr){
		if(contentStr.length()>500){
			content_inputlayout.setError("内容长度不能大于500");
		}else if(contentStr.length()==0){
			content_inputlayout.setError("内容不能为空");
		}else{
			content_inputlayout.setError(null);
		}
	}
}
