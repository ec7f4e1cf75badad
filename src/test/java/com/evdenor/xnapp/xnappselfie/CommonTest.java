/*
 * Checks the time helpers of CommonMethods with the default zone set eight hours ahead of UTC.
 * Results that equal UTC clock values prove the true flag selects UTC rather than local time.
 */
package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

public class CommonTest extends AppTestBase {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    // every request's request_time (checked by the server against its UTC clock) and the sync times it reads back
    @Test
    public void requestTimesAreUtcInServerFormat() {
        TimeZone saved = TimeZone.getDefault();
        // Manila is UTC+8, so a local-time result would be eight hours off. For example, 00:00 UTC
        // converts to 08:00 local below.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Manila"));
        try {
            LocalDateTime sent = LocalDateTime.parse(CommonMethods.getCurrentDateTime(TIME, true), DateTimeFormatter.ofPattern(TIME));
            // The formatted time must lie within 5 s of the UTC clock, which rules out local time,
            // since that would be 28800 s off.
            assertTrue(Math.abs(Duration.between(sent, LocalDateTime.now(ZoneOffset.UTC)).getSeconds()) < 5);
            assertEquals("1970-01-01 00:00:00", CommonMethods.convertDateInMsToStr(0, TIME, true));
            assertEquals(3600000, CommonMethods.convertStrToDate("1970-01-01 01:00:00", TIME, true).getTime());
            // An empty string parses to the epoch (0 ms) rather than throwing.
            assertEquals(0, CommonMethods.convertStrToDate("", TIME, true).getTime());
            assertEquals("1970-01-01 08:00", CommonMethods.convertDateUTCToLocalFormat("1970-01-01 00:00:00", TIME, "yyyy-MM-dd HH:mm"));
            assertEquals("31/12/2099", CommonMethods.convertDateFormat("2099-12-31 23:59:59", TIME, "dd/MM/yyyy"));
        } finally {
            // The saved zone is restored even on failure, so later tests in the same JVM see the
            // original default.
            TimeZone.setDefault(saved);
        }
    }
}
