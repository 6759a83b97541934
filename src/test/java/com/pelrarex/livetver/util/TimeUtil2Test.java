package com.pelrarex.livetver.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The time texts of the chat, moments and live screens. */
public class TimeUtil2Test {
	private TimeZone saved;

	@Before
	public void utc() {
		saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void restore() {
		TimeZone.setDefault(saved);
	}

	@Test
	public void datesAndDurations() {
		long t = 1482998709000L; // 2016-12-29 08:05:09 UTC
		assertEquals("2016-12-29", TimeUtil2.formatDate(t));
		assertEquals("2016-12-29 08:05:09", TimeUtil2.formatTime(t));
		assertEquals("12", TimeUtil2.getMonth(t));
		assertEquals("1:15", TimeUtil2.formatSeconds(75));
		assertEquals("01:02:03", TimeUtil2.formatDuration(3723000L));
	}

	@Test
	public void chatTimeShowsOnlyTheClockForToday() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 7);
		assertEquals("00:07", TimeUtil2.formatChatTime(today.getTimeInMillis()));
		today.add(Calendar.YEAR, -1);
		assertEquals(String.format("%d-%02d-%02d 00:07", today.get(Calendar.YEAR),
				today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)),
				TimeUtil2.formatChatTime(today.getTimeInMillis()));
	}
}
