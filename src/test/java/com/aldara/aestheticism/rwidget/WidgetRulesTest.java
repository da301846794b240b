package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;
import com.dalritro.pipi.wallpaper.widget_new.WidgetType;
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig;
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.BatteryPanelWidget;
import unnamed.ConfigItemEntity;
import unnamed.DateFormatter;

/** Rules the widgets rest on (issue 10: lunar date text of AppWidget1..9 and the calendar widgets; the memorial day count;
 *  the battery editor's widget codes). */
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

    @Test
    public void monthlyMemorialDayAlreadyPastCountsToNextMonth() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Calendar today = Calendar.getInstance();
            FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
            for (int id : new int[] {com.aldara.aestheticism.R.id.tvTitle,
                    com.dalritro.pipi.wallpaper.R.id.tvDayNumber, com.dalritro.pipi.wallpaper.R.id.tvMemorialDay}) {
                TextView tv = new TextView(root.getContext());
                tv.setId(id);
                root.addView(tv);
            }
            MemorialDayConfig vm = new MemorialDayConfig();
            vm.getMemorialSetting().setCycleTime(2);
            MemorialDayViewLogic logic = new MemorialDayViewLogic();

            // the memorial day is today: nothing left to count
            vm.getMemorialSetting().setTime(today.getTimeInMillis());
            logic.updateText(root, root.getContext(), vm);
            assertEquals(0, logic.getDaysLeft());

            // the first of the month has passed (on the 1st no day of the month has): the count runs to the first of next month
            if (today.get(Calendar.DAY_OF_MONTH) == 1) return;
            Calendar first = (Calendar) today.clone();
            first.add(Calendar.MONTH, -3);
            first.set(Calendar.DAY_OF_MONTH, 1);
            vm.getMemorialSetting().setTime(first.getTimeInMillis());
            logic.updateText(root, root.getContext(), vm);
            assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH) + 1,
                    logic.getDaysLeft());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void batteryEditorSupportsEveryBatteryWidgetItEdits() {
        // built for the expression widget: the other battery widgets' default colours are hidden strings
        ConfigItemEntity vm = new ConfigItemEntity();
        vm.setCode(WidgetType.XPanel_Expression_12.getCode());
        BatteryPanelWidget editor = new BatteryPanelWidget(vm);
        for (WidgetType type : new WidgetType[] {WidgetType.XPanel_Strange_Face, WidgetType.XPanel_Panda, WidgetType.XPanel_Pill,
                WidgetType.XPanel_Expression_12, WidgetType.XPanel_Expression_21, WidgetType.XPanel_Mlik_TEA_BEAR_22}) {
            assertTrue(type.name(), editor.isSupported(type.getCode()));
        }
    }
}
