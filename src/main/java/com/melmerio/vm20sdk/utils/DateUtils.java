package com.melmerio.vm20sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期处理工具
 */
public final class DateUtils {
    /**
     * 获取当前日期
     *
     * @param format 日期格式
     * @return String 当前日期
     * @Title: getCurDate
     */
    public static String getCurDate(final String format) {
        // Locale.CHINESE affects only locale-dependent output such as month and weekday names.
        return new SimpleDateFormat(format, Locale.CHINESE)
                .format(new Date(System.currentTimeMillis()));
    }

    /**
     * 函数功能说明 ： 根据给定的时间格式，输出计算天后的日期
     *
     * @param format 日期格式
     * @param days   要往后加的天数
     */
    public static String addCurDate(final String format, int days) {
        new Date();
        SimpleDateFormat fm = new SimpleDateFormat(format);
        fm.format(new Date(System.currentTimeMillis()));
        Calendar ca = Calendar.getInstance();
        // A negative days moves back. The result uses the default locale and time zone.
        ca.add(Calendar.DATE, days);// days为增加的天数
        Date d = ca.getTime();
        return fm.format(d);
    }

    /**
     * 将日期类型转换为字符串
     *
     * @param date   日期
     * @param format 字符串格式 yyyy-MM-dd HH:mm:ss等
     * @return 转换后的字符串
     */
    public static String format(Date date, String format) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * 将字符串转换日期类型
     *
     * @param data   原始数据
     * @param format 日期格式
     * @return 转换后的日期
     */
    public static Date parse(String data, String format) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format == null ? "" : format);
        if (format == null || "".equals(format)) {
            sdf = new SimpleDateFormat();
        }
        // Unparseable input returns null instead of an exception.
        try {
            date = sdf.parse(data);
        } catch (Exception e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }

    /**
     * 将按照原始格式的日期字符串转换为新的格式字符串日期
     *
     * @param date       原始数据
     * @param org_format 原始格式
     * @param dest_format 目标格式
     * @return 转换后的字符串
     */
    public static String format(final String date,final String org_format,final String dest_format) {
        SimpleDateFormat sdf = new SimpleDateFormat(org_format == null ? "" : org_format);
        Date sourceDate = null;
        if (org_format == null || "".equals(org_format)) {
            sdf = new SimpleDateFormat();
        }
        try {
            // As in parse, an unparseable date gives null.
            sourceDate = sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        sdf = new SimpleDateFormat(dest_format);
        return sdf.format(sourceDate);
    }

    //**********利用系统亳秒级计时**************
    // 亳秒记数溢出后重新计数间隔时间间隔为596hour
    // 本函数设置一个定时器初始值
    //************************************
    public static int TimerSet_Api() {
        long TimeId;
        TimeId=System.currentTimeMillis();
        // Keeps only the low 32 bits of the millisecond clock, so the value wraps every 2^32 ms,
        // about 49.7 days.
        return (int)TimeId;
    }
    //************************************
    // 查询定时器时间是否到了，到时间返回1
    // 未到时间返回0，时间到返回1，只计算时间间隔不能大于596hour
    // 输入参数：Time指作时间位置，ms指时间间隔
    // 注意：时间间隔必须为正数
    //************************************
    public static int TimerCheck_Api(int Timeid, int ms) {
        int CurTime;
        int TimeMS;
        CurTime=(int) System.currentTimeMillis();
        // Clearing the sign bit turns a negative ms into a large positive interval; for example,
        // -1 becomes 2147483647.
        TimeMS=ms&0x7fffffff;
        // The int subtraction stays correct across the rollover as long as the real elapsed time
        // is below 2^31 ms, about 596.5 hours.
        if(CurTime-Timeid>=TimeMS)
            return 1;
        else
            return 0;
    }
}
