package com.dalritro.pipi.wallpaper.widget_new.step

import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import unnamed.DailyStepStore
import unnamed.StringCipher
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 计步：读取系统计步传感器（开机以来的累计步数），以当天第一次读数为基准算出今日步数，存入 [DailyStepStore]
 */
class StepService : Service(), SensorEventListener {

    private var sensorManager: SensorManager? = null

    /** 当天的计步基准：日期与当天第一次读到的累计步数 */
    private class Baseline(val date: String, val total: Int)

    private val baselineKey = StepService::class.java.name

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        val sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) ?: return
        manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        sensorManager = manager
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_STEP_COUNTER) return
        val total = event.values[0].toInt()
        val today = SimpleDateFormat(StringCipher.encode(""), Locale.getDefault()).format(Date())
        val sp = SPUtils.getInstance()
        var baseline = try {
            GsonUtils.fromJson(sp.getString(baselineKey), Baseline::class.java)
        } catch (e: Exception) {
            null
        }
        // 新的一天或重启后累计值变小时重新取基准
        if (baseline == null || baseline.date != today || total < baseline.total) {
            baseline = Baseline(today, total)
            sp.put(baselineKey, GsonUtils.toJson(baseline))
        }
        DailyStepStore.saveRecord(today, total - baseline.total)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDestroy() {
        sensorManager?.unregisterListener(this)
        sensorManager = null
        super.onDestroy()
    }
}
