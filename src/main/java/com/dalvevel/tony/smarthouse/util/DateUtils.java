package com.dalvevel.tony.smarthouse.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Each call builds its own SimpleDateFormat, so no formatter is shared between threads.
 */
public class DateUtils {

	public static String YYYY = "yyyy";
	public static final String MMDDHHMM = "MM-dd HH:mm";
	public static final String HHMM = "HH:mm";
	public static final String HHMMSS = "HH:mm:ss";
	public static String YYYYMMDDHHMM = "yyyy-MM-dd HH:mm";
	public static String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";
	public static String YYYYMMDDHHMMSSs = "yyyyMMddHHmmss";
	public static String YYYYMMDDHHMMSS_CN = "yyyy年MM月dd日  HH时mm分ss秒";
	public static String YYYYMMDDHHMM_CN = "yyyy年MM月dd日 HH时mm分";
	public static String YYYYMMDDHHMM_CN1 = "yyyy年MM月dd日 HH:mm";
	public static String YYYYMMDDHHMM_CN2 = "yyyy/MM/dd HH:mm";
	public static String YYYYMMDDHH_CN = "yyyy年MM月dd日 HH时";
	public static String YYYYMMDD = "yyyy-MM-dd";
	public static String YYYYMMDD_CN = "yyyy年MM月dd日";
	/**
	 * This uses strftime-style % fields, unlike the SimpleDateFormat patterns around it.
	 */
	public static String FORMAT_M43TIME = "%Y-%m-%d %H:%M:%S";
	/**
	 * The quoted part is literal text: yyyyMMddHHmmss followed by _00N.
	 */
	public static String FORMAT_FULL = "yyyyMMddHHmmss'_00N'";
	public static String FORMAT_FULL_IMP = "yyyyMMdd_HHmmss'-IMP'";
	public static String FORMAT_FULL_SN = "yyyyMMddHHmmssS";
	public static String FORMAT_DEFAULT = "yyyy-MM-dd-HH-mm-ss";
	public static String FORMAT_FULL_S = "yyyy-MM-dd-HH-mm-ss-S";
	public static String FORMAT_SSS = "yyyy-MM-dd  HH:mm:ss:SSS";
	public static String FORMAT_FULL_CN = "yyyy年MM月dd日  HH时mm分ss秒SSS毫秒";
	public static String FORMAT_FULL_MS = "yyyy-MM-dd HH:mm:ss.S";
	public static String FORMAT_FTP = "yyyyMMddHHmmss";
	public static String FORMAT_DAY = "yyyyMMdd";
	public static String HDA_DEFAULT = "yyyy/MM/dd HH:mm:ss";
	/** 判断是否处于同一时刻 */
	public static long SIMILAR_TIME_DEFAUTL = 3 * 60 * 1000;
	/** 格式化时间 */
	public static String formatTime2Str(long time) {
		return formatTime2Str(time, null);
	}
	/**
	 * A null or empty pattern falls back to FORMAT_DEFAULT. An invalid pattern is printed and
	 * yields null.
	 */
	public static String formatTime2Str(long time, String pattern) {
		String FORMAT = null;
		if (null == pattern || pattern.length() <= 0) {
			FORMAT = FORMAT_DEFAULT;
		} else {
			FORMAT = pattern;
		}
		try {
			return (new SimpleDateFormat(FORMAT)).format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/** 格式化时间 */
	public static String formatDate2Str(Date date) {
		return formatDate2Str(date, null);
	}
	public static String formatDate2Str(Date date, String pattern) {
		String FORMAT = null;
		if (null == pattern || pattern.length() <= 0) {
			FORMAT = FORMAT_DEFAULT;
		} else {
			FORMAT = pattern;
		}
		try {
			return (new SimpleDateFormat(FORMAT)).format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/** 把字符串解析成日期 */
	public static Date parseStr2Date(String datastr) {
		return parseStr2Date(datastr, null);
	}
	public static Date parseStr2Date(String datastr, String pattern) {
		// Null or empty input returns null before parsing. Parse errors also return null, so
		// callers must check.
		if (null == datastr || datastr.length() == 0) {
			return null;
		}
		String FORMAT = null;
		if (null == pattern || pattern.length() <= 0) {
			FORMAT = FORMAT_DEFAULT;
		} else {
			FORMAT = pattern;
		}
		try {
			return (new SimpleDateFormat(FORMAT, Locale.CHINESE)).parse(datastr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	/** 年-月-日-时:分:秒 */
	public static String getCurDateStr() {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		// Fields are not zero-padded, so the string length varies with the current time.
		return String.valueOf(c.get(Calendar.YEAR)) + "-"
				+ String.valueOf(c.get(Calendar.MONTH) + 1) + "-"
				+ String.valueOf(c.get(Calendar.DAY_OF_MONTH)) + "-"
				+ String.valueOf(c.get(Calendar.HOUR_OF_DAY)) + ":"
				+ String.valueOf(c.get(Calendar.MINUTE)) + ":"
				+ String.valueOf(c.get(Calendar.SECOND));
	}
	/** 返回年份 */
	public static int getYear(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.YEAR);
	}
	/** 返回月份 */
	public static int getMonth(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar months start at 0, hence the +1.
		return (c.get(Calendar.MONTH) + 1);
	}
	/** 返回日份 */
	public static int getDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_MONTH);
	}
	/** 判断是否为相近的时间  03分钟内的判断为相近 */
	public static boolean similarTime(String time1, String time2) {
		// Both strings need "/" and ":" to be parsed with HDA_DEFAULT; otherwise the result is
		// false. The result is true when time1 and time2 are less than SIMILAR_TIME_DEFAUTL apart.
		if (time1.contains("/") && time1.contains(":")
				&& time2.contains("/") && time2.contains(":")) {
			Date preDate = DateUtils.parseStr2Date(time1, HDA_DEFAULT);
			Date currDate = DateUtils.parseStr2Date(time2, HDA_DEFAULT);
			if (preDate == null || currDate == null) {
				return false;
			}
			long pretime = preDate.getTime();
			long currtime = currDate.getTime();
			if (Math.abs(pretime - currtime) < SIMILAR_TIME_DEFAUTL) {
				return true;
			}
		}
		return false;
	}
	/** 返回当前时间加上nextHour小时后的格式化字符串 */
	public static String getNextHour(String FORMAT, int nextHour) {
		SimpleDateFormat df = new SimpleDateFormat(FORMAT);
		Date date = new Date();
		long itime = date.getTime();
		// The product is int arithmetic before widening, so nextHour must stay within ±596. 596 h
		// = 2,145,600,000 ms still fits in an int.
		itime += (long) (nextHour * 60 * 60 * 1000);
		date.setTime(itime);
		return df.format(date);
	}
	/** 返回相差day天的日期 */
	public static Date addDay(Date date, int day) {
		Calendar calStart = Calendar.getInstance();
		calStart.setTime(date);
		calStart.add(Calendar.DATE, day);
		return calStart.getTime();
	}
	/** 返回两个时间相差大天数 */
	public static int countDays(String bigTime, String FORMAT) {
		long currTime = Calendar.getInstance().getTime().getTime();
		Date bigDate = DateUtils.parseStr2Date(bigTime, FORMAT);
		if (bigDate == null) {
			return 0;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(bigDate);
		long startTime = c.getTime().getTime();
		// Counts whole elapsed days, truncated: 1.9 days gives 1. A bigTime in the future gives a
		// negative count, one that does not parse gives 0.
		return (int) (currTime / 1000 - startTime / 1000) / 3600 / 24;
	}
	/** 返回一个距离当前日期的前多少日 */
	public static String translateDate(Long time) {
		Calendar curCal = Calendar.getInstance();
		Calendar todayCal = Calendar.getInstance();
		todayCal.set(Calendar.YEAR, curCal.get(Calendar.YEAR));
		todayCal.set(Calendar.MONTH, curCal.get(Calendar.MONTH));
		todayCal.set(Calendar.DAY_OF_MONTH, curCal.get(Calendar.DAY_OF_MONTH));
		todayCal.set(Calendar.HOUR_OF_DAY, todayCal.getMinimum(Calendar.HOUR_OF_DAY));
		todayCal.set(Calendar.MINUTE, todayCal.getMinimum(Calendar.MINUTE));
		todayCal.set(Calendar.SECOND, todayCal.getMinimum(Calendar.SECOND));

		long today = todayCal.getTimeInMillis();
		// Ranges are half-open on today's midnight. Times after tomorrow's midnight show "将来某一天".
		// Exactly tomorrow's midnight, and anything older than the day before yesterday, shows
		// yyyy-MM-dd.
		if (time >= today && time < today + 24 * 60 * 60 * 1000)
			return "今天";
		else if (time >= today - 24 * 60 * 60 * 1000 && time < today)
			return "昨天";
		else if (time >= today - 2 * 24 * 60 * 60 * 1000 && time < today - 24 * 60 * 60 * 1000)
			return "前天";
		else if (time > today + 24 * 60 * 60 * 1000)
			return "将来某一天";
		else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			return format.format(new Date(time));
		}
	}
	/**
	 * Both arguments are epoch seconds. They are multiplied by 1000 for Calendar and Date.
	 */
	private String translateDate(long _itime, long cursecond) {
		String datestr = null;
		SimpleDateFormat format = null;
		Calendar todayCal = Calendar.getInstance();
		todayCal.setTimeInMillis(cursecond * 1000);
		todayCal.set(Calendar.HOUR_OF_DAY, todayCal.getMinimum(Calendar.HOUR_OF_DAY));
		todayCal.set(Calendar.MINUTE, todayCal.getMinimum(Calendar.MINUTE));
		todayCal.set(Calendar.SECOND, todayCal.getMinimum(Calendar.SECOND));
		long today = todayCal.getTimeInMillis() / 1000;
		/** 当天 */
		if (_itime >= today) {
			long differencetime = (cursecond - _itime);
			// Up to 60 s shows "1分钟前". Up to an hour shows whole minutes, e.g. 150 s → "2分钟前".
			if (differencetime <= 60) {
				datestr = "1分钟前";
			} else if (differencetime <= 60 * 60) {
				int min = (int) (differencetime / 60);
				if (min <= 0)
					min = 1;
				datestr = min + "分钟前";
			} else {
				format = new SimpleDateFormat("今天 HH:mm");
				datestr = format.format(new Date(_itime * 1000));
				// Drops the hour's leading zero, e.g. "今天 09:05" → "今天 9:05".
				if (!TextUtils.isEmpty(datestr))
					if (datestr.contains(" 0"))
						datestr = datestr.replace(" 0", " ");
			}
		}
		/** 昨天 */
		else if (_itime < today && _itime > today - 24 * 60 * 60) {
			format = new SimpleDateFormat("昨天 HH:mm");
			datestr = format.format(new Date(_itime * 1000));
			if (!TextUtils.isEmpty(datestr))
				if (datestr.contains(" 0"))
					datestr = datestr.replace(" 0", " ");
		}
		/** 前天 */
		else if (_itime < today - 24 * 60 * 60
				&& _itime > today - 2 * 24 * 60 * 60) {
			format = new SimpleDateFormat("前天 HH:mm");
			datestr = format.format(new Date(_itime * 1000));
			if (!TextUtils.isEmpty(datestr))
				if (datestr.contains(" 0"))
					datestr = datestr.replace(" 0", " ");
		}
		/** 前天以前 */
		else {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			datestr = format.format(new Date(_itime * 1000));
			if (!TextUtils.isEmpty(datestr))
				if (datestr.contains(" 0"))
					datestr = datestr.replace(" 0", " ");
		}
		return datestr;
	}
	/** 检测当前时间是否是在夜里 */
	public static boolean isNight()
	{
		// Hours 0–5 and 18–23 in the device's default time zone count as night.
		SimpleDateFormat df = new SimpleDateFormat("HH");
		int currTime = Integer.parseInt(df.format(new Date()));
		if(currTime>=0 && currTime <6)
			return true;
		if(currTime>=18 && currTime <24)
			return true;
		return false;

	}
	public static int getIndex(String filename) {
		// This is the index just past the first "_", or 0 when there is none.
		int length = filename.indexOf("_") + 1;
		if (filename.contains("-00N") || filename.contains("-IMP")) {
			/** 录像 */
			String[] filenames = filename.split("-");
			int cutIndex = 0;
			if (filename.contains("-00N") || filename.contains("-IMP")) {
				cutIndex += 2;
			}
			if (filename.contains("-RT"))
				cutIndex += 1;
			if (filename.contains("-SCR"))
				cutIndex += 1;
			if (filename.contains("-JQ-"))
				cutIndex += 2;
			if (filename.contains("-WNI"))
				cutIndex += 1;
			if (filename.contains("-WBS"))
				cutIndex += 1;
			if (filename.contains("-WST"))
				cutIndex += 1;
			if (filename.contains("-AES"))
				cutIndex += 1;
			// Adds each dash-separated field except the last cutIndex ones, plus one per dash.
			// Example: "x_12-34-00N" gives 2 + 5 ("x_12-") = 7.
			if (filenames.length > cutIndex) {
				int l = 0;
				for (int i = 0; i < filenames.length - cutIndex; i++)
					l += (filenames[i].length() + 1);
				length += l;
			}
		} else {
			/** 截图：至多1个 _ 且位置超过14时从头开始 */
			if (filename.split("_").length <= 2 && length > 14)
				length = 0;
		}
		LogUtil.e("YL-GA", "getIndex:" + length + "-->" + filename);
		return length;
	}
}
