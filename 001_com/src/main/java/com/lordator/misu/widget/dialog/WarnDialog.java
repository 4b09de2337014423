/*
 * Shows a one-button warning on top of AnimDialog. initView inflates the alert layout into
 * dialogView, keeps the message view, and wires the button to dismiss the dialog and then call the
 * listener's yes. setContent fills in the message and returns the dialog for chaining.
 */
package com.lordator.misu.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordator.misu.R;

public class WarnDialog extends AnimDialog {
	
	private TextView contentTv;

	public WarnDialog(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.alert_warn,
				null);
		contentTv  = (TextView) dialogView.findViewById(R.id.alert_warn_tv_2);
		dialogView.findViewById(R.id.alert_warn_tv_3).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				// The dialog closes first, and the yes callback runs only when a listener has been
				// set.
				if(listener != null) {
					listener.yes();
				}
			}
		});
		
	}
	
	public WarnDialog setContent(String t) {
		// Null text, or a call made before initView has looked up contentTv, is silently ignored.
		if(contentTv != null && t != null) {
			contentTv.setText(t);
		}
		return this;
	}

}
