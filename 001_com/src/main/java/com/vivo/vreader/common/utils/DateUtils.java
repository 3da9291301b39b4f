/*
 * Tells whether two epoch-millisecond times fall on the same calendar day.
 */
package com.vivo.vreader.common.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 是否在同一天
     */
    public static boolean isSameDay(long mill1, long mill2) {
        Date time1 = new Date(mill1);
        Date time2 = new Date(mill2);
        // Default time zone: 23:59 and 00:01 of the next local day differ; year is checked too,
        // since day-of-year repeats each year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time1);
        int year1 = calendar.get(Calendar.YEAR);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(time2);
        int year2 = calendar.get(Calendar.YEAR);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);
        return year1 == year2 && day1 == day2;
    }
}
