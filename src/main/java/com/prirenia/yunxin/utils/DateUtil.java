/*
 * Formats call timestamps and call durations as display strings. A timestamp's calendar fields are
 * compared with today and yesterday in the default time zone. dfCallLogd returns the day label and
 * the time as two strings, dfCallLog returns one combined string, and formatMiss and formatMiss2
 * split a number of seconds into hours, minutes and seconds.
 */
package com.prirenia.yunxin.utils;

import android.text.TextUtils;

import java.util.Calendar;

public class DateUtil {

    /**
     * 将日期转换位对应的描述
     *
     * @param date
     * @return
     */
    public static String[] dfCallLogd(long date) {

        // Slot 0 holds the day label and slot 1 the 24-hour time.
        String[] array = new String[2];

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int callYear = calendar.get(Calendar.YEAR);
        int callMonth = calendar.get(Calendar.MONTH) + 1;
        int callDay = calendar.get(Calendar.DAY_OF_MONTH);
        int minute = calendar.get(Calendar.MINUTE);

        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowDay = now.get(Calendar.DAY_OF_MONTH);

        // Stepping the calendar back one day handles month and year boundaries; on the first of a
        // month, yesterday becomes the previous month's last day.
        now.add(Calendar.DATE, -1);
        int oldYear = now.get(Calendar.YEAR);
        int oldMonth = now.get(Calendar.MONTH) + 1;
        int oldDay = now.get(Calendar.DAY_OF_MONTH);

        if (callDay == nowDay && callMonth == nowMonth && callYear == nowYear) {
            //today
            array[0] = "今天";
        } else if (callDay == oldDay && callMonth == oldMonth && callYear == oldYear) {
            //yesterday
            array[0] = "昨天";
        } else {
            // Older days show month-day, with the year in front for other years, and no zero
            // padding anywhere.
            if (callYear == nowYear) {
                array[0] = String.format("%1$s-%2$s", callMonth, callDay);
            } else {
                array[0] = String.format("%1$s-%2$s-%3$s", callYear, callMonth, callDay);
            }
        }

        // Only the minute is padded, so 9 hours 5 minutes shows as "9:05".
        array[1] = String.format("%1$s:%2$s", calendar.get(Calendar.HOUR_OF_DAY), minute < 10 ? "0" + minute : minute);

        return array;

    }

    /**
     * 将日期转换位对应的描述
     *
     * @param date
     * @return
     */
    public static String dfCallLog(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int callYear = calendar.get(Calendar.YEAR);
        int callMonth = calendar.get(Calendar.MONTH) + 1;
        int callDay = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowDay = now.get(Calendar.DAY_OF_MONTH);

        now.add(Calendar.DATE, -1);
        int oldYear = now.get(Calendar.YEAR);
        int oldMonth = now.get(Calendar.MONTH) + 1;
        int oldDay = now.get(Calendar.DAY_OF_MONTH);

        // Today shows the time, yesterday a label, and any older day only month-day, even in an
        // earlier year.
        if (callDay == nowDay && callMonth == nowMonth && callYear == nowYear) {
            //today
            int minute = calendar.get(Calendar.MINUTE);
            return String.format("%s:%s", calendar.get(Calendar.HOUR_OF_DAY), minute < 10 ? "0" + minute : minute);
        } else if (callDay == oldDay && callMonth == oldMonth && callYear == oldYear) {
            //yesterday
            return "昨天";
        } else {
            return String.format("%s-%s", callMonth, callDay);
        }
    }

    /**
     * 将通话时长描述转为文字
     *
     * @param seconds
     * @return
     */
    public static String formatMiss(long seconds) {
        // Example: 3725 seconds gives hour 1, minute 62 - 60 = 2 and second 3725 - 120 - 3600 = 5,
        // which formats as "01:02:05". Hours above 99 are printed in full.
        int hour = (int) (seconds / (60 * 60));
        int minute = (int) (seconds / 60 - hour * 60);
        int second = (int) (seconds - minute * 60 - hour * 60 * 60);
        String s;
        if (hour >= 10) {
            s = hour + ":";
        } else {
            s = "0" + hour + ":";
        }
        if (minute >= 10) {
            s += minute + ":";
        } else {
            s += "0" + minute + ":";
        }
        if (second >= 10) {
            s += second;
        } else {
            s += "0" + second;
        }
        return s;
    }

    /**
     * Zero parts are left out, so 3605 seconds gives "1小时5秒". A total of zero, or a negative
     * total, leaves s empty and falls back to "未接通".
     */
    public static String formatMiss2(long seconds) {
        int hour = (int) (seconds / (60 * 60));
        int minute = (int) (seconds / 60 - hour * 60);
        int second = (int) (seconds - minute * 60 - hour * 60 * 60);
        String s = "";
        if (hour > 0) {
            s += hour + "小时";
        }
        if (minute > 0) {
            s += minute + "分";
        }
        if (second > 0) {
            s += second + "秒";
        }
        if(TextUtils.isEmpty(s)){
            s = "未接通";
        }
        return s;
    }
}
