/*
 * Checks that formatDuration takes milliseconds, drops any leftover milliseconds, and prints MM:SS
 * below one hour and HH:MM:SS from 3600000 on.
 */
package com.quamevo.kopmm;

import com.quamevo.kopmm.util.TimeFormatter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TimeFormatterTest {

    @Test
    public void underAnHourShowsMinutesAndSeconds() {
        assertEquals("00:00", TimeFormatter.formatDuration(0));
        // 299999 ms is 299.999 s; the fraction is dropped, giving 4 min 59 s rather than 05:00.
        assertEquals("04:59", TimeFormatter.formatDuration(299999));
        assertEquals("59:59", TimeFormatter.formatDuration(3599999));
    }

    @Test
    public void anHourOrMoreShowsHoursFirst() {
        assertEquals("01:00:00", TimeFormatter.formatDuration(3600000));
        // 45296000 ms is 45296 s, which is 12 h, 34 min and 56 s.
        assertEquals("12:34:56", TimeFormatter.formatDuration(45296000));
    }
}
