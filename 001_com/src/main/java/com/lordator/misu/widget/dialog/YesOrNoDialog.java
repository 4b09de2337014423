/*
 * Shows a two-button confirmation on top of AnimDialog. initView inflates a layout with a title, a
 * message and two buttons. One button only dismisses the dialog; the other dismisses it and then
 * calls the listener's yes. The title and message setters return the dialog for chaining.
 */
package com.lordator.misu.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordator.misu.R;

public class YesOrNoDialog extends AnimDialog {
	
	private TextView titleTv,contentTv,yesTv;

	public YesOrNoDialog(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.send_code_alert_warn,
				null);
		
		titleTv = (TextView) dialogView.findViewById(R.id.alert_warn_tv_1);
		contentTv  = (TextView) dialogView.findViewById(R.id.alert_warn_tv_2);
		yesTv = (TextView) dialogView.findViewById(R.id.alert_warn_tv_4);
		
		
		// This button closes the dialog without calling the listener, so it acts as the decline
		// choice.
		dialogView.findViewById(R.id.alert_warn_tv_3).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		yesTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so yes is called after the
				// dialog has started closing.
				dismiss();
				if(listener != null) {
					listener.yes();
				}
			}
		});
		
	}
	
	public YesOrNoDialog setContent(String t) {
		// Null text, or a call made before initView has found the view, leaves the message
		// unchanged.
		if(contentTv != null && t != null) {
			contentTv.setText(t);
		}
		return this;
	}
	public YesOrNoDialog setTitleContent(String t) {
		// Same rule as setContent, applied to the title view.
		if(titleTv != null && t != null) {
			titleTv.setText(t);
		}
		return this;
	}

}
