/*
 * Foreground service that posts a notification and then logs every 10 seconds. Callers go through
 * the companion start or KeepAlive; both check the process-wide running flag before sending a
 * start intent. onCreate sets that flag, promotes the service with startForegroundNotification and
 * starts the timer. On API 26 and later the service is started with startForegroundService, so
 * startForeground has to run early in onCreate.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import java.util.Timer
import java.util.TimerTask

import unnamed.StringCipher

/**
 * @desc   : 前台服务，定时输出日志
 */
class MyForegroundService: Service() {

    /**
     * The Timer is created on first use in startTimer.
     */
    private val timer: Timer by lazy(charging@ {
        Timer()
    })

    /**
     * The timestamp gives each service instance its own channel id, so every creation on API 26
     * and later registers a new channel.
     */
    private var channelId: String = StringCipher.decrypt("") + System.currentTimeMillis()

    private fun startTimer() {

        // A delay of 0 and a period of 10000 ms make the task run at once and then every 10
        // seconds on the Timer's background thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.log(StringCipher.decrypt(""))
            }
        }, 0, 10000)
    }


    class ServiceBinder:Binder()

    private fun startForegroundNotification() {
        Tag.log(StringCipher.decrypt(""))
        val notiManager = getSystemService(StringCipher.decrypt("")) as NotificationManager
        val builder = Notification.Builder(this)
        builder.setContentTitle(getString(R.string.app_name))
        builder.setContentText(StringCipher.decrypt(""))
        builder.setSmallIcon(R.mipmap.icon)
        /**
         * Notification channels exist only from API 26; older versions build the notification
         * without one.
         */
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = NotificationChannel(channelId,resources.getString(
                R.string.app_name
            ),NotificationManager.IMPORTANCE_HIGH)
            notiManager.createNotificationChannel(channel)
            builder.setChannelId(channelId)
        }
        val notification = builder.build()
        /**
         * startForeground needs a non-zero id; 11003 is fixed, so the same notification slot is
         * reused.
         */
        startForeground(11003,notification)

    }

    companion object {
        /**
         * In the shown code, only setRunning changes this flag, and onCreate sets it to true.
         */
        private var running = false

        fun isRunning(): Boolean {
            return running
        }

        fun start(context: Context) {
            if (isRunning()) {
                return
            }
            val intent = Intent(context,MyForegroundService::class.java)
            if (Build.VERSION.SDK_INT >= 26) {
                // A service started this way must call startForeground soon after, which onCreate
                // does.
                context.startForegroundService(intent)
            } else{
                context.startService(intent)
            }
        }

        fun setRunning(run: Boolean) {
            running = run
        }

        /** Keep-alive helper the overlay services call when they come up. */
        val controller = KeepAlive
    }

    /** Keeps the app's overlay services alive by running this foreground service beside them. */
    object KeepAlive {
        /**
         * All three entry points lead to the companion start, so calls made after the service is
         * running do nothing.
         */
        fun attach(service: Service) = start(service)

        fun attachService(service: Service) = start(service)

        fun start(context: Context) = MyForegroundService.start(context)
    }

    override fun onBind(intent: Intent?): IBinder {
       // A new, empty Binder is returned for each bind; it exposes no methods.
       return ServiceBinder()
    }

    override fun onCreate() {
        Tag.log(StringCipher.decrypt(""))
        super.onCreate()
        // The flag is set before the notification and timer, so start calls made from this point
        // return early.
        setRunning(true)
        startForegroundNotification()
        startTimer()
    }
}
