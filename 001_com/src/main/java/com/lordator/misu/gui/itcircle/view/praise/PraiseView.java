/*
 * Shows the comma-separated names of people who praised a theme in one TextView, with each name as
 * its own clickable span. doFillPraise trims a trailing comma, keeps at most MAX_PRAISE_NUM names
 * plus a fixed suffix, and wraps each name in an MClickSpan. Tapping a span shows a wait dialog
 * and runs an MUIWork that looks the user up by name, then opens ITPersonalInfoActvity with the
 * user's timeKey. The spans share this view's context and praiseColor.
 */
package com.lordator.misu.gui.itcircle.view.praise;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.misu.R;
import com.lordator.misu.gui.itcircle.view.personalpage.ITPersonalInfoActvity;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.WaitDialog;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.p2pcommon.lock.SynLock;

public class PraiseView extends LinearLayout implements android.view.View.OnClickListener {

	/**
	 * Kept for the spans, which need it for the wait dialog, the toast and the activity intent.
	 */
	private Context context;
	private TextView praisePers;
	/**
	 * With 6 or more names, only the first 5 stay and the suffix is added.
	 */
	private static final int MAX_PRAISE_NUM = 5;
	/** 点赞人群用户名的颜色 */
	private int praiseColor;

	public PraiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		praiseColor = context.getResources().getColor(R.color.itc_user_name);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		LayoutInflater.from(context).inflate(R.layout.itc_theme_praise_layout, this, true);
		praisePers = (TextView) findViewById(R.id.itc_theme_item_prasie_people);
		// Without a LinkMovementMethod, the TextView would not pass taps to the ClickableSpans set
		// in doFillPraise.
		praisePers.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void doFillPraise(String name) {
		// Null or empty input returns here and leaves the TextView showing its earlier text.
		if (TextUtils.isEmpty(name)) {
			return;
		}
		// The cut applies only when the last comma is a trailing separator past index 0, so it does
		// not yield an empty last name.
		int finalClickIndex = name.lastIndexOf(",");
		if (finalClickIndex > 0 && finalClickIndex == name.length() - 1) {
			name = name.substring(0, finalClickIndex);
		}
		String[] names = name.split(",");
		int finalIndex;
		// Above MAX_PRAISE_NUM names, only the first MAX_PRAISE_NUM are rejoined into name. The span
		// end is therefore fixed before the suffix is appended, and the suffix is never clickable.
		if (names.length > MAX_PRAISE_NUM) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < MAX_PRAISE_NUM; i++) {
				sb.append(names[i]);
				sb.append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			// This is the index of the last character of the fifth name: for "a,b,c,d,e,f" the
			// kept text "a,b,c,d,e" gives 8.
			finalIndex = sb.length() - 1;
			name = sb.toString() + "等人觉得很赞";
		} else {
			finalIndex = name.length() - 1;// 最后一个字符
		}
		SpannableString as = new SpannableString(name);
		int count = 0;
		// count is the length of the current name since the last comma. Tracing "a,bb,c" with
		// finalIndex 5 gives the spans [0,1) "a" and [2,4) "bb", and at i 5 with count 0 the span
		// [5,6) "c".
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// The last name has no comma after it, so its span ends at i+1 to take in the
			// character at i.
			if (i == finalIndex) {
				String clickName = name.substring(i - count, i + 1);
				as.setSpan(new MClickSpan(clickName), i - count, i + 1,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				break;
			}
			if (c == ',') {
				String clickName = name.substring(i - count, i);
				as.setSpan(new MClickSpan(clickName), i - count, i,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				count = 0;
			} else {
				count++;
			}
		}
		praisePers.setText(as);
	}

	class MClickSpan extends ClickableSpan {

		/**
		 * Created on the first click, then reused on later clicks of the same span.
		 */
		private WaitDialog dialog;
		private String name;

		public MClickSpan(String name) {
			this.name = name;
		}

		@Override
		public void onClick(View widget) {
			if (dialog == null) {
				dialog = new WaitDialog(context).setText("请稍候");
			}
			dialog.show();

			/**
			 * 查找当前系统用户并跳转到个人信息界面
			 */
			MUIWork<MxUserS, Boolean> workHandler = new MUIWork<MxUserS, Boolean>() {

				@Override
				protected void doMUIThreadFinish() {
					dialog.dismiss();

					MxUserS mxUserS = getValue();
					// A user whose timeKey is null or not positive counts as not found; this check
					// also covers an MxUserS that the friend search left unfilled.
					if (mxUserS == null || mxUserS.timeKey == null || mxUserS.timeKey <= 0) {
						MToast.makeText(context, "查找不到该用户");
						return;
					}

					Intent intent = new Intent(context, ITPersonalInfoActvity.class);
					intent.putExtra("userKey", mxUserS.timeKey);
					context.startActivity(intent);
				}

				@Override
				protected MxUserS doBackgroundThread() {
					MxUserS user = MXAppMgr.getInstance().getUserService()
							.getUserByName(name);
					if (user != null) {
						return user;
					}
					MXIOKeeper mxIOKeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
					if (mxIOKeeper == null) {
						return null;
					}
					// The lock and a fresh MxUserS are passed to doSearchFriend, and that object
					// is returned even if the search filled nothing in.
					SynLock lock = mxIOKeeper.createSynLock();
					user = new MxUserS();
					MXAppMgr.getInstance().getUserService()
							.doSearchFriend(lock, name, user, false);
					return user;
				}
			};
			workHandler.execute();
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(praiseColor);
		}
	}
}
