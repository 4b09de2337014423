/*
 * Builds download URLs for user avatars and chat images and videos by joining a server base
 * address from AddrConfigSMgr, a "/" and a file name. It also extracts plain text from HTML. The
 * URL builders return null for a null name. A missing config (or webImageURL) gives null in
 * getUserImageURL and getITVideoUrl, but "" in the others. Each method adds its own small_ prefix
 * and .png or .mp4 suffix, and all media methods use webImageURL, videos included.
 */
package com.lordator.misu.utils;

import com.lordator.misu.mgr.AddrConfigSMgr;
import com.lordator.vos.address.AddrConfigS;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebURLUtils
{

	/**
	 * 根据用户UID来组织用户的头像的图片路径
	 * 
	 * @param userKey
	 * @return
	 */
	public static String getUserImageURL(Long userKey)
	{
		if (userKey == null)
		{
			return null;
		} else
		{
			AddrConfigS addrs = AddrConfigSMgr.getInstance().getAddrConfigS();
			if (addrs == null)
			{
				return null;
			}

			StringBuffer sb = new StringBuffer();
			sb.append(addrs.webUserHeadURL);
			sb.append("/");
			sb.append(userKey);
			// Key 42 gives "<webUserHeadURL>/42.jpg".
			sb.append(".jpg");
			return sb.toString();
		}
	}

	/**
	 * 根据图片的MD5名字来组织聊天图片的其路径
	 * 
	 * @param
	 * @return
	 */
	public static String getITSmallImageURL(String smallMD5Name)
	{

		// 根据IM存进来的MD5的名字是要加PNG后缀的
		if (smallMD5Name == null)
		{
			return null;
		}

		AddrConfigS addrs = AddrConfigSMgr.getInstance().getAddrConfigS();

		if (addrs == null || addrs.webImageURL == null)
			return "";

		StringBuffer sb = new StringBuffer();
		sb.append(addrs.webImageURL);
		sb.append("/");
		sb.append("small_");
		sb.append(smallMD5Name);

		// The check is contains, not endsWith: "abc" becomes ".../small_abc.png", while a name
		// with ".png" anywhere in it is used as is.
		if (smallMD5Name.contains(".png"))
		{
			return sb.toString();
		}

		sb.append(".png");
		return sb.toString();
	}

	/**
	 * 根据视频的MD5名字获取视频的截图路径
	 * 
	 * @param
	 * @return
	 */
	public static String getITVideoThumbURL(String smallMD5Name)
	{

		if (smallMD5Name == null)
		{
			return null;
		}

		AddrConfigS addrs = AddrConfigSMgr.getInstance().getAddrConfigS();

		if (addrs == null || addrs.webImageURL == null)
			return "";

		StringBuffer sb = new StringBuffer();
		sb.append(addrs.webImageURL);
		sb.append("/");
		sb.append("small_");

		if (smallMD5Name.contains(".mp4"))
		{
			// Thumbnails are the video's small_ PNG, so "v.mp4" becomes ".../small_v.png". A name
			// without ".mp4" gets no suffix.
			smallMD5Name = smallMD5Name.replace(".mp4", ".png");
		}

		sb.append(smallMD5Name);
		return sb.toString();

	}

	/**
	 * 根据每个小图片的MD5的名字来组成聊天图片的路径
	 * 
	 * @param
	 * @return
	 */
	public static String getChatSmallMediaURL(String smallMD5Name)
	{

		if (smallMD5Name == null)
		{
			return null;
		}

		AddrConfigS addrs = AddrConfigSMgr.getInstance().getAddrConfigS();

		if (addrs == null || addrs.webImageURL == null)
			return "";

		StringBuffer sb = new StringBuffer();
		sb.append(addrs.webImageURL);
		sb.append("/");
		sb.append("small_");
		// The name is appended as given, with no extension added or checked.
		sb.append(smallMD5Name);
		return sb.toString();
	}

	/**
	 * 获取需要的图片的路径
	 * 
	 * @param
	 * @return
	 */
	public static String getITBigImageURL(String bigMD5Name)
	{

		// 根据IM存进来的MD5的名字是要加PNG后缀的
		if (bigMD5Name == null)
		{
			return null;
		}

		AddrConfigS addrs = AddrConfigSMgr.getInstance().getAddrConfigS();

		if (addrs == null || addrs.webImageURL == null)
			return "";

		StringBuffer sb = new StringBuffer();
		sb.append(addrs.webImageURL);
		sb.append("/");
		sb.append(bigMD5Name);

		// Works like the small variant but without the small_ prefix, so "abc" becomes
		// ".../abc.png".
		if (bigMD5Name.contains(".png"))
		{
			return sb.toString();
		}

		sb.append(".png");
		return sb.toString();
	}

	/**
	 * 获取聊天的大图片的路径
	 * 
	 * @param
	 * @return
	 */
	public static String getChatBigMediaURL(String bigMD5Name)
	{

		if (bigMD5Name == null)
		{
			return null;
		}

		AddrConfigS addrs = AddrConfigSMgr.getInstance().getAddrConfigS();

		if (addrs == null || addrs.webImageURL == null)
			return "";

		StringBuffer sb = new StringBuffer();
		sb.append(addrs.webImageURL);
		sb.append("/");
		sb.append(bigMD5Name);
		return sb.toString();
	}

	/**
	 * 根据视频的MD5名字来获取视频路径
	 * 
	 * @param
	 * @return
	 */
	public static String getITVideoUrl(String bigMD5Name)
	{

		if (bigMD5Name == null)
		{
			return null;
		}

		AddrConfigS addrs = AddrConfigSMgr.getInstance().getAddrConfigS();

		if (addrs == null || addrs.webImageURL == null)
			return null;

		StringBuffer sb = new StringBuffer();
		sb.append(addrs.webImageURL);
		sb.append("/");
		sb.append(bigMD5Name);

		if (bigMD5Name.contains(".mp4"))
		{
			return sb.toString();
		}

		// Adds ".mp4" unless the name already contains it, so "clip" becomes ".../clip.mp4".
		sb.append(".mp4");
		return sb.toString();
	}

	/**
	 * The lazy [\s\S]*? stops each match at the nearest closing tag, so two script blocks are
	 * removed separately and the text between them is kept.
	 */
	private static final String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
	private static final String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
	private static final String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
	/**
	 * \s* also matches empty strings, so the replace removes every whitespace run, including the
	 * spaces between words.
	 */
	private static final String regEx_space = "\\s*|\t|\r|\n";// 定义空格回车换行符

	/**
	 * @param htmlStr
	 * @return 删除Html标签
	 */
	public static String delHTMLTag(String htmlStr)
	{
		// Script and style blocks are removed first so their contents are dropped along with the
		// tags; the general tag pass would leave that text behind. Example: "<p>Hello
		// <b>World</b></p>" ends as "HelloWorld".
		Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
		Matcher m_script = p_script.matcher(htmlStr);
		htmlStr = m_script.replaceAll(""); // 过滤script标签

		Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
		Matcher m_style = p_style.matcher(htmlStr);
		htmlStr = m_style.replaceAll(""); // 过滤style标签

		Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
		Matcher m_html = p_html.matcher(htmlStr);
		htmlStr = m_html.replaceAll(""); // 过滤html标签

		Pattern p_space = Pattern.compile(regEx_space, Pattern.CASE_INSENSITIVE);
		Matcher m_space = p_space.matcher(htmlStr);
		htmlStr = m_space.replaceAll(""); // 过滤空格回车标签
		return htmlStr.trim(); // 返回文本字符串
	}

	public static String getTextFromHtml(String htmlStr)
	{
		String html = delHTMLTag(htmlStr);
		// Entities are handled after tag stripping. Only "&nbsp;" is removed, and other entities
		// stay literal.
		html = html.replaceAll("&nbsp;", "");
		// "a&nbsp;b" becomes "ab", since delHTMLTag has already stripped the whitespace.
		return html;
	}

}
