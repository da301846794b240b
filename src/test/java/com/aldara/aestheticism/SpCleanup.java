package com.aldara.aestheticism;

import com.blankj.utilcode.util.SPUtils;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.BeforeClass;

/** SPUtils keeps its preferences in a static map that outlives a test; the app's hidden keys are all ""
 *  and collide across types, so each test leaves the store empty for the next application start. */
public abstract class SpCleanup {
    /** The ad core staggers its 00:00-00:10 config refresh by the device id, which it reads under a hidden settings
     *  key and so never gets here; a test class that starts near that window runs on a clock set back an hour. */
    @BeforeClass
    public static void leaveTheMidnightRefreshWindow() {
        Calendar now = Calendar.getInstance();
        int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (minuteOfDay <= 10 || minuteOfDay >= 23 * 60 + 45) {
            int offset = TimeZone.getDefault().getOffset(now.getTimeInMillis());
            TimeZone.setDefault(new SimpleTimeZone(offset - 3600_000, "GMT-1h"));
        }
    }

    @After
    public void clearPreferences() {
        SPUtils.getInstance().clear(true);
    }
}
