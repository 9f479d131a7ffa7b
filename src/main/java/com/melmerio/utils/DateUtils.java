/*
 * Formats and parses dates with SimpleDateFormat, building a new formatter on every call so that
 * no formatter is shared. When parsing fails, the stack trace is printed and the current time is
 * used instead of throwing.
 */
package com.melmerio.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 系统时间帮助类
 */

public final class DateUtils {
	/**
	 * 按格式获取当前时间，如yyyyMMddHHmmss
	 * @param format
	 * @return
	 */
	public static String getCurDate(String format){
		// Uses the Chinese locale, so pattern letters that print month or weekday names come out
		// in Chinese. Numeric patterns such as yyyyMMddHHmmss are not affected.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINESE);
		Date date = new Date(System.currentTimeMillis());
		return simpleDateFormat.format(date);
	}
	public static String addCurDate(String format,int days){
		Date now = new Date();
		SimpleDateFormat fm = new SimpleDateFormat(format);
		String ntime = fm.format(new Date(System.currentTimeMillis()));
		// Starts from Calendar's current time. days may be negative, and Calendar.add carries over
		// month and year boundaries, so adding 1 to the last day of a month gives the next month's
		// first day.
		Calendar ca = Calendar.getInstance();
		ca.add(Calendar.DATE, days);// days为增加的天数
		Date d = ca.getTime();
		return fm.format(d);
	}	
	/**
	 * 格式化时间
	 * @param date
	 * @param format (yyyyMMDDHHmmss/yyyy-MM-DD HH:mm:ss)
	 * @return
	 */
	public static String format(Date date,String format){
		if(date == null)
			return null;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}
	/**
	 * 将一个格式化的预期时间data转化成Date，用于判断是否超时
	 * @param data
	 * @param format
	 * @return
	 */
	public static Date parse(String data,String format){
		SimpleDateFormat sdf;
		// A null or empty format falls back to SimpleDateFormat's default pattern for the default
		// locale.
		if(format == null || "".equals(format))
			sdf = new SimpleDateFormat();
		else
			sdf = new SimpleDateFormat(format);
		Date date = null;
		try {
			 date = sdf.parse(data);
		} catch (Exception e) {
			e.printStackTrace();
			// Unparseable input returns the current time instead of throwing, so the caller always
			// gets a non-null Date.
			date = new Date();
		}
		return date;
	}
	/**
	 * 将一个时间从一种格式转到另外一种格式
	 * @param date
	 * @param org_format
	 * @param dest_format
	 * @return
	 */
	public static String format(String date,String org_format,String dest_format){
		SimpleDateFormat sdf;
		Date parseDate = null;
		if(org_format == null || "".equals(org_format))
			 sdf = new SimpleDateFormat();
		else
			 sdf = new SimpleDateFormat(org_format);
		try {
			parseDate = sdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed parse ends up formatting the current time in dest_format.
			parseDate = new Date();
		}
		sdf = new SimpleDateFormat(dest_format);
		return sdf.format(parseDate);
	}
}
