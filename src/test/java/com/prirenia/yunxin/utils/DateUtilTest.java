/*
 * Checks DateUtil's call-log date labels against times built relative to the current clock, and
 * its two formats for a duration given in seconds.
 */
package com.prirenia.yunxin.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    /**
     * Local time the given number of days before now, at hour:minute; the seconds and milliseconds
     * are left as they are now.
     */
    private static long at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void callDatesReadTodayYesterdayOrTheDate() {
        // Today reads 今天 with the hour unpadded and the minutes two digits; yesterday reads 昨天.
        assertArrayEquals(new String[]{"今天", "9:05"}, DateUtil.dfCallLogd(at(0, 9, 5)));
        assertArrayEquals(new String[]{"昨天", "23:40"}, DateUtil.dfCallLogd(at(1, 23, 40)));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at(3, 8, 0));
        String md = (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Three days back shows unpadded month-day, with the year in front only when it differs
        // from yesterday's year, as happens in the first days of January.
        String year = c.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) ? "" : c.get(Calendar.YEAR) + "-";
        assertEquals(year + md, DateUtil.dfCallLogd(at(3, 8, 0))[0]);
        c.set(2001, Calendar.MARCH, 5, 14, 30);
        assertArrayEquals(new String[]{"2001-3-5", "14:30"}, DateUtil.dfCallLogd(c.getTimeInMillis()));

        assertEquals("9:05", DateUtil.dfCallLog(at(0, 9, 5)));
        assertEquals("昨天", DateUtil.dfCallLog(at(1, 0, 0)));
        // For an old date, dfCallLog drops the year that dfCallLogd shows.
        assertEquals("3-5", DateUtil.dfCallLog(c.getTimeInMillis()));
    }

    @Test
    public void durationsInSeconds() {
        // 3725 s is 1 h 2 min 5 s, giving "01:02:05"; 36059 s is 10 h 0 min 59 s.
        assertEquals("01:02:05", DateUtil.formatMiss(3725));
        assertEquals("10:00:59", DateUtil.formatMiss(36059));
        assertEquals("00:00:00", DateUtil.formatMiss(0));
        assertEquals("1小时2分5秒", DateUtil.formatMiss2(3725));
        // formatMiss2 leaves out zero parts, so 60 gives "1分" and 3605 gives "1小时5秒"; 0 gives 未接通
        // instead of a duration.
        assertEquals("1分", DateUtil.formatMiss2(60));
        assertEquals("1小时5秒", DateUtil.formatMiss2(3605));
        assertEquals("未接通", DateUtil.formatMiss2(0));
    }
}
