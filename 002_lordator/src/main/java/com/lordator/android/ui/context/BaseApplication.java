/*
 * Publishes the application instance through ContextUtils.context as soon as the application is
 * created.
 */
package com.lordator.android.ui.context;

import android.app.Application;

import com.lordator.android.ui.utils.ContextUtils;

public class BaseApplication extends Application
{
	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		ContextUtils.context=this;
	}

}
