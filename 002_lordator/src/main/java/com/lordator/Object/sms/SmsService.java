/*
 * Contract for an SMS sender: set up from a URL, then send text to a mobile number, each reporting
 * success as a boolean.
 */
package com.lordator.Object.sms;

public interface SmsService {
	public boolean init(String strUrl);
	public boolean send(String strMobile, String strContent);
}
