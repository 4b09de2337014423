package com.lordator.msd.util;

import com.lordator.android.ui.page.face.MFaceInfoS;
import com.lordator.msd.R;
import com.lordator.msd.mgr.FaceMgr;
import com.lordator.vos.JBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MSD项目中的自用工具类
 *
 */
public class MSDUtil {

	/** ***** 根据数据判断是否是同一天.******. */
	public static boolean isSameDate(Date date1, Date date2) {
		// Compares in the default time zone, unlike getStartDate which uses a fixed UTC+8 day.
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		return isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
	}

	/** 根据发送时间计算距离现在的时间描述*/
	public static String getSendTime(Date date) {
		if(date == null) {
			return null;
		}

		String timeStr = null;
		// 86,400,000 ms; fits in int, but is kept as long for the comparison below.
		long oneday = 24 * 60 * 60 * 1000;

		long dur = System.currentTimeMillis() - date.getTime();
		// A date in the future gives a negative dur and falls into the "1分钟前" branch.
		if(dur < oneday) {
			long min = dur/1000/60;
			if(min <= 0) {
				timeStr =  "1分钟前";
			} else {
				// For example, 150 minutes gives 2 hours, so durations are floored.
				long hour = min/60;
				if(hour <= 0) {
					timeStr = new StringBuffer().append(min).append("分钟前").toString();
				} else {
					timeStr = new StringBuffer().append(hour).append("小时前").toString();
				}
			}
		} else {
			SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.CHINA);
			timeStr = format.format(date);
		}

		return timeStr;
	}

	/**
	 * 将时间格式化为距离现在的描述，如“刚刚”、“昨天”、“3天前”。
	 */
	public static String formatCommitTime(Date date) {

		if(date == null) {
			return "";
		}

		String dateStr = null;
		long msgtimemillon = date.getTime();
		long nowmillon = System.currentTimeMillis();
		// Each unit is floored from the one above, so 45 days gives 1 month and 400 days gives 1
		// year (13 months / 12).
		long msgseconds = (nowmillon-msgtimemillon)/1000;//消息是多少秒以前发布的
		long msgminutes = msgseconds/60;//消息是多少分钟以前发布的
		long msghours = msgminutes/60;//消息是多少小时前发布的
		long msgdays = msghours/24;//消息是多少天前发布的
		long msgmonthes = msgdays/30;//消息是多少个月以前发布的
		long msgyears = msgmonthes/12;//消息是多少年以前发布的

		//计算当前时间距离消息当天零点的天数
		long currenttime = nowmillon;

		// Days are counted from the message day's UTC+8 midnight, so a message at 23:59 is "昨天"
		// one minute after midnight.
		long dayzeroclock = getStartDate(date) ;
		long dayzeroclockoffset = currenttime - dayzeroclock;
		long dayzeroclockoffsetdays = dayzeroclockoffset/1000/60/60/24;

		// A future date gives a negative offset, lands here and shows "刚刚".
		if(dayzeroclockoffsetdays < 1) {//今天
			if(msgseconds < 60) {//1 分钟
				dateStr = "刚刚";
			} else if(msgminutes < 60) {//60 分钟
				dateStr = new StringBuffer().append(msgminutes).append("分钟前").toString();
			} else { //小时
				dateStr = new StringBuffer().append(msghours).append("小时前").toString();
			}
		} else if(dayzeroclockoffsetdays == 1) {
			dateStr = "昨天";
		} else if(dayzeroclockoffsetdays == 2) {
			dateStr = "前天";
		} else if(msgdays < 30) {
			dateStr = msgdays + "天前";
		} else if(msgmonthes < 12) {
			dateStr = new StringBuffer().append(msgmonthes).append("月前").toString();
		} else {
			dateStr = new StringBuffer().append(msgyears).append("年前").toString();
		}

		return dateStr;
	}

	/** 指定日期当天零点（东八区）的时间戳.*/
	public static long getStartDate(Date date) {
		long onedaymills = 1000 * 60 * 60 * 24;
		// Shifts the epoch time by 8 hours to get UTC+8 local time, then drops the time of day.
		// For example, epoch 0 is 08:00 UTC+8 and maps to -28,800,000, which is UTC+8 midnight.
		// This holds only for dates at or after the epoch, because % keeps the sign for negative
		// values.
		return date.getTime() - (date.getTime() + 1000 * 60 * 60 * 8)%onedaymills;
	}

	/**根据威望数字获取图片*/
	public static int getPrestigeImageIdByValue(int num) {
		// Ranges are inclusive and contiguous: below 11 gives level 1, above 20000 gives level 10.
		if(num<11) {
			return R.drawable.icon_prestige_lv1;
		} else if(num>=11 && num<=50) {
			return R.drawable.icon_prestige_lv2;
		} else if(num>=51 && num<=100) {
			return R.drawable.icon_prestige_lv3;
		} else if(num>=101 && num<=500) {
			return R.drawable.icon_prestige_lv4;
		} else if(num>=501 && num<=1000) {
			return R.drawable.icon_prestige_lv5;
		} else if(num>=1001 && num<=2000) {
			return R.drawable.icon_prestige_lv6;
		} else if(num>=2001 && num<=5000) {
			return R.drawable.icon_prestige_lv7;
		} else if(num>=5001 && num<=10000) {
			return R.drawable.icon_prestige_lv8;
		} else if(num>=10001 && num<=20000) {
			return R.drawable.icon_prestige_lv9;
		} else {
			return R.drawable.icon_prestige_lv10;
		}

	}
	
	/**根据称号等级获取图片id*/
	public static int getChenghaoImageIdByLevel(int level) {
		// Bounds: up to 20 gives lv1, 21–40 gives lv2, 41–90 gives lv3, above 90 gives lv4.
		return level <= 20 ? R.drawable.icon_chenghao_lv1 : 
				( level > 20 && level <= 40 ? R.drawable.icon_chenghao_lv2 : 
					( level > 40 && level <= 90 ? R.drawable.icon_chenghao_lv3 : R.drawable.icon_chenghao_lv4 ) ) ;
	}
	
	/**根据性别类型获取性别图片*/
	public static int getSexImageId(int sex_type) {
		switch(sex_type) {
		case 1:
			return R.drawable.ic_sex_woman;
		case 0:
		default:
			return R.drawable.ic_sex_man;
		}
	}
	
	/**根据任务类型获取任务图片*/
	public static int getTaskImageId(int task_type) {
		return task_type == 0 ? R.drawable.icon_task_daily : R.drawable.icon_task_level;
	}

	/**查找文本中[表情]标记对应的自定义表情*/
	public static String turnEmojiToURL(String text) {
		Pattern pattern = Pattern.compile("\\[(.+?)\\]",Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(text);
		JBox<String, MFaceInfoS> facemap = FaceMgr.getInstance().getFaceMap();
		while (matcher.find()) {
			// Strips every bracket from the match, including any inside the tag name.
			String emoji_string = matcher.group().replace("[", "").replace("]", "");
			MFaceInfoS emoji = facemap.getItem(emoji_string);
		}
		
		return null;
	}

	/**
	 * 从HTML内容中提取以http:开头的链接
	 */
	public static List<String> getImageURlsFromHTML(String content) {
		List<String> iamgeurls = new ArrayList<String>();
		// A match ends at a quote, a '>' or whitespace, and the last character is cut off below.
		// With several trailing spaces only one is removed. Links that start with https: are not
		// matched.
		Pattern pattern = Pattern.compile("http:\"?(.*?)(\"|>|\\s+)");
		Matcher matchers = pattern.matcher(content);
		while(matchers.find()) {
			String result = matchers.group();
			result = result.substring(0, result.length() -1);
			iamgeurls.add(result);
		}

		return iamgeurls;
	}

	/**
	 * 是否允许开通黑市																								<br/>
	 */
	public static boolean isOpenBlackMarket() {
		return true;
	}
}
