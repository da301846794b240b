package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Device-tilt source of the 4D preview: between startListening and stopListening it keeps the current tilt as
 * x / y offsets in -1..1 that the renderer reads each frame.
 */
public abstract class MySensorEventListener implements SensorEventListener {

    protected final SensorManager sensorManager;
    protected final Context context;
    protected volatile float offsetX;
    protected volatile float offsetY;

    public MySensorEventListener(SensorManager sensorManager, Context context) {
        this.sensorManager = sensorManager;
        this.context = context;
    }

    /** The sensor type this listener reads. */
    protected abstract int getSensorType();

    public void startListening() {
        if (sensorManager == null) return;
        Sensor sensor = sensorManager.getDefaultSensor(getSensorType());
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stopListening() {
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    protected static float clamp(float v) {
        return Math.max(-1f, Math.min(1f, v));
    }
}
