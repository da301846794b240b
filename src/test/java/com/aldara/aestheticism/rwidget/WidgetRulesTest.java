package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.DateFormatter;

/** Rules the widgets rest on (issue 10: lunar date text of AppWidget1..9 and the calendar widgets). */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest extends SpCleanup {
    @Test
    public void gregorianDayConvertsToLunarDate() {
        // 2024-02-10 was the first day of the first lunar month (Spring Festival); 2023-03-22 opened leap month 2
        assertArrayEquals(new int[] {2024, 1, 1, 0}, DateFormatter.INSTANCE.toLunar(2024, 2, 10));
        assertArrayEquals(new int[] {2023, 2, 1, 1}, DateFormatter.INSTANCE.toLunar(2023, 3, 22));
    }

    @Test
    public void lunarMonthAndDayNames() {
        assertEquals("正月", DateFormatter.INSTANCE.monthName(1, false));
        assertEquals("十五", DateFormatter.INSTANCE.dayName(15));
    }
}
