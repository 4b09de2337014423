package com.lordator.web.utils;

import com.alibaba.fastjson.JSON;

import java.net.URLDecoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * 读取以URL编码的JSON保存的Cookie对象
 */
public class CookiesUtil {

	/**
	 * 取名为name的Cookie并解析为cls, 没有或解析失败时返回null
	 */
	public static <T> T getCookies(HttpServletRequest request, String name, Class<T> cls) {
		Cookie[] cookies = request == null ? null : request.getCookies();
		if (cookies == null || name == null) {
			return null;
		}
		for (Cookie c : cookies) {
			if (name.equals(c.getName()) && c.getValue() != null) {
				try {
					return JSON.parseObject(URLDecoder.decode(c.getValue(), "UTF-8"), cls);
				} catch (Throwable e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return null;
	}
}
