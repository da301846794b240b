/*
 * Checks once, in the constructor, whether the device has a gyroscope and an accelerometer, and
 * reports the two results through the StateQuery methods. A sensor type counts as present when
 * SensorManager lists at least one sensor of that type. Both answers are cached in fields and
 * never refreshed, so a later change in hardware is not seen.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;

public final class SensorSupport implements StateQuery {
    private boolean isSupport;//是否支持
    private boolean isSupport2;//是否支持

    public SensorSupport(SensorManager sensorManager) {
        boolean gryoscopeSupport = false;
        boolean accelerometerSupport = false;
        if (sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE).size() > 0) {
            //陀螺仪
            gryoscopeSupport = true;
        }
        if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0) {
            //加速度感应器
            accelerometerSupport = true;
        }

        this.isSupport = gryoscopeSupport;
        this.isSupport2 = accelerometerSupport;

        String key = StringCipher.decode("") + this.isSupport;
        String value = StringCipher.decode("") + this.isSupport2;
    }

    //是否支持加速度感应器
    @Override
    public boolean isReady() {
        return this.isSupport2;
    }

    //是否支持陀螺仪
    @Override
    public boolean isClosed() {
        // Returns the gyroscope result even though the method is named isClosed; isReady returns
        // the accelerometer result.
        return this.isSupport;
    }
}
