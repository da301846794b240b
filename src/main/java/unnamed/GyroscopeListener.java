package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** Tilt from the gyroscope: integrates the rotation rates, easing back to the centre. */
public class GyroscopeListener extends MySensorEventListener {

    private long lastTimestamp;

    public GyroscopeListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context);
    }

    @Override
    protected int getSensorType() {
        return Sensor.TYPE_GYROSCOPE;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (lastTimestamp != 0) {
            float dt = (event.timestamp - lastTimestamp) / 1_000_000_000f;
            offsetX = clamp((offsetX + event.values[1] * dt) * 0.98f);
            offsetY = clamp((offsetY + event.values[0] * dt) * 0.98f);
        }
        lastTimestamp = event.timestamp;
    }
}
