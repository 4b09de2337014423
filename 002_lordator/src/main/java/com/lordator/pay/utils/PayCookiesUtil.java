/*
 * Reads the PAY_COOKIES cookie as a PayCookies object and returns it cast to whatever type the
 * caller expects.
 */
package com.lordator.pay.utils;

import com.lordator.pay.bean.cookies.PayCookies;
import com.lordator.web.utils.CookiesUtil;

import javax.servlet.http.HttpServletRequest;

public class PayCookiesUtil {
	
	public static <T>T getMisuCookies(HttpServletRequest request) {
		return (T) CookiesUtil.getCookies(request, "PAY_COOKIES", PayCookies.class);
	}
}
