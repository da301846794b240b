/*
 * Keeps a service alive that sends a tick every second. On creation it starts MyForegroundService
 * and a Timer, which passes an increasing count to ActivityHelper.sendTick. onDestroy leaves the
 * foreground and cancels the timer. Each onBind creates a new empty WidgetBinder and keeps it in
 * binder.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.Timer
import java.util.TimerTask
import unnamed.ActivityHelper
import unnamed.StringCipher

class WidgetService : Service() {
  private val timer by lazy {
    Timer()
  }

  /**
   * The count is incremented on the Timer thread after each send, so the first tick sends 0 and
   * the second sends 1.
   */
  var tickCount = 0

  private fun startTimer() {
    // A delay of 0 and a period of 1000 ms run the task at once and then about every second with
    // fixed delay.
    timer.schedule(object : TimerTask() {
      override fun run() {
        Tag.log(StringCipher.decode(""), StringCipher.decode(""))
        ActivityHelper.sendTick(tickCount)
        tickCount++
      }
    }, 0, 1000)
  }

  private fun startForegroundService() {
    MyForegroundService.start(this)
  }

  class WidgetBinder : Binder() {

  }

  var binder: WidgetBinder? = null

  override fun onBind(intent: Intent?): IBinder? {
    binder = WidgetBinder()
    return binder
  }

  override fun onCreate() {
    Tag.log(StringCipher.decode(""), StringCipher.decode(""))
    super.onCreate()
    startForegroundService()
    startTimer()
  }

  override fun onDestroy() {
    super.onDestroy()
    stopForeground(true)
    // A cancelled Timer cannot be scheduled again, and the lazy val keeps one instance for the
    // whole service lifetime.
    timer.cancel()
    Tag.log(StringCipher.decode(""), StringCipher.decode(""))
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    Tag.log(StringCipher.decode(""), StringCipher.decode(""))
    return super.onStartCommand(intent, flags, startId)
  }
}
