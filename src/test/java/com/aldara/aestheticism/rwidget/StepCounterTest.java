package com.aldara.aestheticism.rwidget;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import com.aldara.aestheticism.R;
import com.blankj.utilcode.util.SPUtils;
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider;
import com.dalritro.pipi.wallpaper.widget_new.step.StepService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Issue 9: placing a new-system widget starts StepService, which turns the step sensor's running total into today's
 * steps (total minus the day's first reading) in DailyStepStore. The store's name, key, separator and date pattern
 * are hidden (""), so the record is read back as stored; DailyStepStore.getTodayCount cannot tell it is today's.
 */
@RunWith(RobolectricTestRunner.class)
public class StepCounterTest extends SpCleanup {
    @Test
    public void widgetStartsStepCounterWhichStoresTodaysSteps() throws Exception {
        WidgetDb.inMemory();
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(stepSensor);
        shadowOf(AppWidgetManager.getInstance(app)).createWidgets(AppWidget22Provider.class, R.layout.new_widget_default_2_2, 1);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !StepService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        Robolectric.buildService(StepService.class, started).create().startCommand(0, 1);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(stepSensor).setValues(new float[] {1000f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(stepSensor).setValues(new float[] {1250f}).build());
        assertEquals("250", SPUtils.getInstance("").getString(""));
    }
}
