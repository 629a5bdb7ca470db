/*
 * Checks two helpers: DateUtil.getDays gives the signed count of days between two date strings and
 * 0 for any name that does not parse, and ClickGuard reports a second click on the same key inside
 * its interval as fast while keeping each key's timing apart.
 */
package com.calvira.sdk.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HelperRulesTest {

    @Test
    public void getDaysCountsSignedCalendarDaysAndIgnoresNonDates() {
        // The result is the first date minus the second, so a first date eight days before the
        // second gives -8.
        assertEquals(-8, DateUtil.getDays("2024-02-25", "2024-03-04"));
        assertEquals(1, DateUtil.getDays("2024-03-31", "2024-03-30"));
        // 日志目录里的非日期文件名不算过期
        assertEquals(0, DateUtil.getDays("Log", "2024-03-04"));
        // A month of 13 does not parse, so it counts as 0, the same as a name that is not a date.
        assertEquals(0, DateUtil.getDays("2024-13-01", "2024-03-04"));
    }

    @Test
    public void clickGuardBlocksRepeatsWithinIntervalPerKey() {
        assertFalse(ClickGuard.isFastClick("guard_a"));
        assertTrue(ClickGuard.isFastClick("guard_a"));
        assertFalse(ClickGuard.isFastClick("guard_b"));
        // Moves Robolectric's system clock forward 600 ms, which is enough to clear the default
        // interval for guard_a.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertFalse(ClickGuard.isFastClick("guard_a"));
        // This click comes right after the last one, so the explicit 1000 ms interval reports it
        // as a repeat.
        assertTrue(ClickGuard.isFastClick("guard_a", 1000L));
    }
}
