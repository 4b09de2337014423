/*
 * Shows a custom blue rounded toast. The last Toast is kept in a static field, so each call
 * cancels the previous one before showing its own, and rapid calls replace messages instead of
 * queuing them.
 */
package com.lordator.misu.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.misu.R;

public class MToast {
	
	private static Toast mToast;

	public static void makeText(Context context,String text) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = new Toast(context);
		TextView tv = new TextView(context);
		tv.setBackgroundResource(R.drawable.back_round_blue);
		tv.setTextColor(context.getResources().getColor(R.color.white));
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER);
		
		// With a null text, String.valueOf shows the word null instead of throwing.
		tv.setText(String.valueOf(text));
		tv.setPadding(20, 10, 20, 10);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		lp.setMargins(15, 5, 15, 5);
		
		tv.setLayoutParams(lp);
		
		mToast.setView(tv);
		mToast.show();
		
	}
}
