/*
 * Tracks several device settings and states, keeps the latest values in one shared status object,
 * and tells subscribers on the EventBus which of them changed. register wires up five broadcast or
 * content listeners plus a telephony listener; each one fills its status field right away and then
 * updates it on every later change. Every change and each refresh call goes through
 * scheduleUpdate, which gathers tags and posts them as one ChangeList after 500 ms of quiet.
 * Subscribers receive only the tags, so they call copyStatus to read the values.
 */
package com.dalritro.pipi.wallpaper.widget_new.monitor

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import com.dalritro.pipi.wallpaper.MainApplication
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceStatus
import unnamed.ChangeList
import unnamed.StringCipher

class DeviceStatusMonitor {
    /**
     * Every listener below writes to this one object, and copyStatus is the only way out of the
     * class.
     */
    private var status = DeviceStatus()
    /**
     * A set, so repeated tags before a flush count once: three battery broadcasts inside the delay
     * give one battery tag in the event.
     */
    private val pendingActions = hashSetOf<String>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    // Sends all tags collected since the last run as one event
    private val runnable by lazy {
        Runnable {
            // The list is copied before clearing, so the posted event keeps the tags while the set
            // starts empty for the next batch.
            val fuckList = ArrayList(pendingActions)
            pendingActions.clear()
            EventBus.getDefault().post(ChangeList(fuckList))
        }
    }

    /**
     * Gives callers status.copy() rather than the field, which listeners keep overwriting.
     */
    fun copyStatus(): DeviceStatus {
        return status.copy()
    }

    private val timeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return
            // The first three actions share one tag and the fourth has its own, so subscribers can
            // tell those two groups apart.
            when (intent.action) {
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("") -> scheduleUpdate(StringCipher.decrypt(""))
                StringCipher.decrypt("") -> scheduleUpdate(StringCipher.decrypt(""))
            }
        }

        // These four actions must match the branches in onReceive. Actions without a branch are
        // received but ignored.
        fun register(context: Context) {
            val filter = IntentFilter().apply {
                addAction(StringCipher.decrypt(""))
                addAction(StringCipher.decrypt(""))
                addAction(StringCipher.decrypt(""))
                addAction(StringCipher.decrypt(""))
            }
            context.registerReceiver(this, filter)
        }
    }

    private val batteryChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return
            if (intent.action == StringCipher.decrypt("")) {
                // Integer math scales level by scale and truncates: level 57 of 100 gives 57, and
                // level 2 of 3 gives 200 / 3 = 66.
                val volume = intent.getIntExtra(StringCipher.decrypt(""), 0) * 100 /
                        intent.getIntExtra(StringCipher.decrypt(""), 0)

                status.updateStorageInfo(volume)
                scheduleUpdate(StringCipher.decrypt(""))
            } else {
                // Other actions that reach this receiver only produce a log line and leave status
                // unchanged.
                Log.d(StringCipher.decrypt(""), "${intent.action}")
            }
        }

        fun register(context: Context) {
            // The current percentage is read once at registration, so status holds a value before
            // the first broadcast arrives.
            val batteryManager = context.getSystemService(StringCipher.decrypt("")) as BatteryManager

            val volume = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            status.updateStorageInfo(volume)

            val filter = IntentFilter().apply {
                addAction(StringCipher.decrypt(""))
            }

            context.registerReceiver(this, filter)
        }
    }

    /**
     * The callbacks run on the main looper.
     */
    private val brightnessObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {

        val maxBrightness: Int

        // Runs when DeviceStatusMonitor is built, because this object is a property initializer.
        // MainApplication's instance must already exist at that point.
        init {
            val ctx = MainApplication.getAppInstance().applicationContext
            val resId = ctx.resources.getIdentifier(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
            maxBrightness = ctx.resources.getInteger(resId)
        }

        // Reacts to any change under the watched URI, including descendants, because register
        // passes true. It does not check which URI changed.
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val brightness = currentBrightness()
            status.pageSize = brightness
            scheduleUpdate(StringCipher.decrypt(""))
        }

        fun register(context: Context) {
            // Seeds pageSize without scheduling an update. Later values come only through
            // onChange.
            val brightness = currentBrightness()
            status.pageSize = brightness
            context.contentResolver.registerContentObserver(
                Settings.System.getUriFor(StringCipher.decrypt("")),
                true,
                this
            )
        }

        // Brightness as a percentage of the device maximum, or the raw value if the maximum is unknown
        private fun currentBrightness(): Int {
            try {
                val brightness = Settings.System.getInt(
                    MainApplication.getAppInstance().contentResolver,
                    StringCipher.decrypt("")
                )
                if (maxBrightness > 0) {
                    // Scales to a percentage with float math and truncates: raw 128 with maximum
                    // 255 gives 50.19, stored as 50.
                    return (brightness.toFloat() / maxBrightness * 100).toInt()
                }
                return brightness
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0
        }
    }

    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return
            if (intent.action == StringCipher.decrypt("")) {
                // A missing state extra defaults to DISABLED, so such a broadcast sets
                // debugEnabled to false and still schedules an update.
                val force = when (intent.getIntExtra(StringCipher.decrypt(""), WifiManager.WIFI_STATE_DISABLED)) {
                    WifiManager.WIFI_STATE_ENABLED -> {
                        status.debugEnabled = true
                        true
                    }
                    WifiManager.WIFI_STATE_DISABLED -> {
                        status.debugEnabled = false
                        true
                    }
                    else -> false
                }
                if (force) {
                    scheduleUpdate(StringCipher.decrypt(""))
                }
            }
        }

        fun register(context: Context) {
            val wifiManager = context.applicationContext
                .getSystemService(StringCipher.decrypt("")) as WifiManager

            // Seeds debugEnabled from the current Wi-Fi state, so the value is right before any
            // broadcast.
            status.debugEnabled = wifiManager.isWifiEnabled

            val filter = IntentFilter().apply {
                addAction(StringCipher.decrypt(""))
            }
            context.registerReceiver(this, filter)

        }
    }

    private val blueToothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action == StringCipher.decrypt("")) {
                // Unlike the Wi-Fi receiver, the default here is Int.MIN_VALUE, which matches no
                // branch, so a missing extra changes nothing.
                val force = when (intent.getIntExtra(StringCipher.decrypt(""), Int.MIN_VALUE)) {
                    BluetoothAdapter.STATE_ON -> {
                        status.hidden = true; true
                    }
                    BluetoothAdapter.STATE_OFF -> {
                        status.hidden = false; true
                    }
                    else -> false
                }
                if (force) {
                    scheduleUpdate(StringCipher.decrypt(""))
                }
            }
        }

        fun register(context: Context) {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // On a device with no Bluetooth adapter, getDefaultAdapter gives null and hidden
            // becomes false.
            status.hidden = bluetoothAdapter?.isEnabled ?: false

            val filter = IntentFilter().apply {
                addAction(StringCipher.decrypt(""))
            }
            context.registerReceiver(this, filter)
        }
    }

    private fun listenDataConnection(context: Context) {
        val telephonyManager = context.getSystemService(StringCipher.decrypt("")) as TelephonyManager

        // Calls the method by reflection. A thrown exception or a result that is not a Boolean
        // both give false.
        val autoRefreshEnabled = try {
            TelephonyManager::class.java.getDeclaredMethod(StringCipher.decrypt(""))
                .invoke(telephonyManager) as? Boolean ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

        status.autoRefresh = autoRefreshEnabled
        telephonyManager.listen(object : PhoneStateListener() {
            override fun onDataConnectionStateChanged(state: Int) {
                super.onDataConnectionStateChanged(state)
                // Other states, such as connecting or suspended, are ignored.
                if (state == TelephonyManager.DATA_DISCONNECTED ||
                        state == TelephonyManager.DATA_CONNECTED
                ) {
                    val autoRefreshEnabled = try {
                        TelephonyManager::class.java.getDeclaredMethod(StringCipher.decrypt(""))
                            .invoke(telephonyManager) as? Boolean ?: false
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }

                    status.autoRefresh = autoRefreshEnabled
                    // An update is scheduled only when the result is true. A switch to false
                    // changes status but sends out no tag of its own.
                    if (autoRefreshEnabled) {
                        scheduleUpdate(StringCipher.decrypt(""))
                    }
                }
            }
        }, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)
    }

    /**
     * Each register call seeds its own status field and none of them schedules an update. The
     * first event therefore waits for a real change or a refresh call.
     */
    fun register(context: Context) {
        timeChangeReceiver.register(context)
        batteryChangeReceiver.register(context)
        brightnessObserver.register(context)
        wifiReceiver.register(context)
        blueToothReceiver.register(context)
        listenDataConnection(context)
    }

    /**
     * Goes through the same 500 ms batching as the listeners, so a refresh can be merged with
     * pending change tags.
     */
    fun refresh() {
        scheduleUpdate(REFRESH_KEY)
    }

    /**
     * 延迟更新状态
     *
     * @param tag 标签
     */
    fun scheduleUpdate(tag: String) {
        // Each call moves the timer back to 500 ms: tags added at 0, 300 and 700 ms are all posted
        // together at 1200 ms.
        pendingActions.add(tag)
        mainHandler.removeCallbacks(runnable)
        mainHandler.postDelayed(runnable, 500)
    }

    companion object {
        @JvmField
        val STATUS_KEY_1: String = StringCipher.decrypt("")

        @JvmField
        val STATUS_KEY_2: String = StringCipher.decrypt("")

        @JvmField
        val STATUS_KEY_3: String = StringCipher.decrypt("")

        @JvmField
        val STATUS_KEY_4: String = StringCipher.decrypt("")

        @JvmField
        val STATUS_KEY_5: String = StringCipher.decrypt("")

        @JvmField
        val STATUS_KEY_6: String = StringCipher.decrypt("")

        @JvmField
        val STATUS_KEY_7: String = StringCipher.decrypt("")

        @JvmField
        val STATUS_KEY_8: String = StringCipher.decrypt("")

        @JvmField
        val REFRESH_KEY: String = StringCipher.decrypt("")
    }
}
