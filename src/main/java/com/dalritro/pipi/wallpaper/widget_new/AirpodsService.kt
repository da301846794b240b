/*
 * A started service that keeps a Bluetooth broadcast receiver registered on the application
 * context for as long as the service lives, and forwards connection events to AirpodsManager.
 * onCreate calls MyForegroundService.start, then registers the inner receiver for two actions.
 * onDestroy unregisters it. The receiver hands a connected BluetoothDevice to the manager for one
 * action and asks the manager to release for the other. Binding is not supported.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.Application
import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.StringCipher

class AirpodsService : Service(){
    /**
     * One instance is created per service because the exact same object must later be passed to
     * unregisterReceiver.
     */
    private val receiver =  BluetoothConnectReceiver() // 注册监听的广播对象

    override fun onCreate() {
        super.onCreate()

        MyForegroundService.start(this)

        // 注册广播
        val application: Application = MainApplication.getAppInstance()
        val intentFilter = IntentFilter()
        intentFilter.addAction(StringCipher.encode(""))
        intentFilter.addAction(StringCipher.encode(""))

        // Registered on the application context rather than on the service, so onDestroy must
        // unregister through that same application object.
        application.registerReceiver(receiver, intentFilter)

        Tag.logWithTag(StringCipher.encode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消注册广播
        MainApplication.getAppInstance().unregisterReceiver(receiver)
        Tag.logWithTag(StringCipher.encode(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means clients cannot bind, so the service can only be started.
        return null
    }

    inner class BluetoothConnectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent is ignored.
            intent ?: return
            when (intent.action) {
                StringCipher.encode("") -> {
                    // If the extra holds no BluetoothDevice, the event is dropped before it
                    // reaches the manager.
                    val device = intent.getParcelableExtra<BluetoothDevice>(StringCipher.encode("")) ?: return
                    AirpodsManager.getInstance().onBluetoothDeviceConnected(device)
                }

                StringCipher.encode("") -> {
                    AirpodsManager.getInstance().release()
                }
            }
        }

    }
}
