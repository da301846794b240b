package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** Tilt from the accelerometer: the gravity direction, smoothed. */
public class AccelerometerListener extends MySensorEventListener {

    public AccelerometerListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context);
    }

    @Override
    protected int getSensorType() {
        return Sensor.TYPE_ACCELEROMETER;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = clamp(-event.values[0] / SensorManager.GRAVITY_EARTH);
        float y = clamp((event.values[1] - SensorManager.GRAVITY_EARTH / 2f) / SensorManager.GRAVITY_EARTH);
        offsetX = offsetX * 0.8f + x * 0.2f;
        offsetY = offsetY * 0.8f + y * 0.2f;
    }
}
