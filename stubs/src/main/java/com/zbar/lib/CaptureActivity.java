// Stand-in for the ZBar scanner activity com.zbar.lib.CaptureActivity (not served): no camera scan.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Finishes at once with RESULT_CANCELED, or with RESULT_OK and the Intent a test put in testResult. */
public class CaptureActivity extends Activity {

	public static volatile Intent testResult = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = testResult;
		if (result != null)
			setResult(RESULT_OK, result);
		else
			setResult(RESULT_CANCELED);
		finish();
	}
}
