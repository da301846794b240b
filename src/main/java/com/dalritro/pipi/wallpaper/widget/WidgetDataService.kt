/*
 * Service whose lifetime drives a DataHelper: onCreate starts it and onDestroy stops it, so the
 * helper runs while the service is bound or started. Each onBind creates a new empty binder and
 * stores it in binder.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.DataHelper
import unnamed.StringCipher

/**
 * Widget数据服务
 */
class WidgetDataService : Service() {
    var binder: WidgetDataBinder? = null
    private val dataHelper = DataHelper()

    inner class WidgetDataBinder:Binder() {

    }

    override fun onBind(intent: Intent?): IBinder? {
        // The binder declares no methods, so a client receives only the connection itself.
        binder = WidgetDataBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringCipher.decode(""))
        dataHelper.start()
    }



    override fun onDestroy() {
        super.onDestroy()
        dataHelper.stop()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Keeps the default Service restart behaviour.
        return super.onStartCommand(intent, flags, startId)
    }



}
