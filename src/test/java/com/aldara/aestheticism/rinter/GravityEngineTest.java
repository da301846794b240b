package com.aldara.aestheticism.rinter;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import com.dalritro.pipi.wallpaper.gravity.core3.GravityWallpaperService;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Job 1, the set gravity wallpaper at work: its engine takes the wallpaper surface and, while visible, follows the
 * accelerometer; a tilt becomes the x/y offset its renderer moves the layers by each frame (the GL drawing itself
 * can't run here).
 */
@RunWith(RobolectricTestRunner.class)
public class GravityEngineTest extends SpCleanup {

    @Before
    public void settle() {
        AppSettle.idle();
    }

    @Test
    public void visibleEngineFollowsTheTilt() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sm);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);

        WallpaperService.Engine engine = Robolectric.buildService(GravityWallpaperService.class).create().get().onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        assertEquals(1, shadow.getListeners().size());
        MySensorEventListener tilt = (MySensorEventListener) shadow.getListeners().get(0);

        // device tilted to the left: gravity along -x
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {-SensorManager.GRAVITY_EARTH, SensorManager.GRAVITY_EARTH / 2f, 0f}).build());
        assertEquals(0.2f, tilt.getOffsetX(), 1e-4f);
        assertEquals(0f, tilt.getOffsetY(), 1e-4f);

        engine.onVisibilityChanged(false);
        assertTrue(shadow.getListeners().isEmpty());
    }
}
