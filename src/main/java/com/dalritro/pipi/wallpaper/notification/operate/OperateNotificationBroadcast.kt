/*
 * Handles taps on the wallpaper notification's buttons. onReceive reads an int button id from the
 * intent and passes it to one handler for each of four PendingIntentEnum ids. Each handler writes
 * a log line and calls into WallpaperRenderer. The layout, switch and sound handlers also send an
 * analytics event through reportEvent. The sound handler also reads a boolean extra and, from it,
 * sets a preference, the renderer's sound and the state of VideoWallpaperService together.
 */
package com.dalritro.pipi.wallpaper.notification.operate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WallpaperRenderer

class OperateNotificationBroadcast: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives -1. Any id that matches none of the four enum ids falls to the
        // empty else branch, so the broadcast does nothing.
        val buttonId = intent.getIntExtra(StringCipher.decrypt(""), -1)
        when(buttonId) {
            PendingIntentEnum.Sound.id -> handleSound(context, intent)
            PendingIntentEnum.SwitchPreview.id -> handleSwitchPreview()
            PendingIntentEnum.TimeSwitchPreview.id -> handleTimeSwitchPreview()
            PendingIntentEnum.LayoutBackground.id -> handleLayoutBackground()
            else -> {}
        }
    }

    private fun handleLayoutBackground() {
        Tag.log(StringCipher.decrypt(""))
        reportEvent(StringCipher.decrypt(""))
        WallpaperRenderer.layoutBackground()
    }

    private fun handleSwitchPreview() {
        Tag.log(StringCipher.decrypt(""))
        reportEvent(StringCipher.decrypt(""))
        WallpaperRenderer.switchPreview()
    }

    /**
     * 定时切换预览图
     */
    private fun handleTimeSwitchPreview() {
        // Unlike the other handlers, this one sends no analytics event. It only logs and calls the
        // renderer.
        Tag.log(StringCipher.decrypt(""))
        WallpaperRenderer.timeSwitchPreview()
    }

    /**
     * 静音开关
     */
    private fun handleSound(context: Context, intent: Intent) {
        Tag.log(StringCipher.decrypt(""))
        reportEvent(StringCipher.decrypt(""))
        // The flag works inversely to sound. True enables the module preference, mutes the
        // renderer and starts the service. False, which is also the result when the extra is
        // absent, disables the preference, unmutes and stops the service.
        if (intent.getBooleanExtra(StringCipher.decrypt(""), false)) {
            WallPaperModuleHelper.setEnabledByPref(true)
            WallpaperRenderer.setSound(false)
            VideoWallpaperService.start(context)
        } else {
            WallPaperModuleHelper.setEnabledByPref(false)
            WallpaperRenderer.setSound(true)
            VideoWallpaperService.stop(context)
        }
    }

    /**
     * Fills in the event's fixed fields and its custom3 field, and adds only the caller's
     * itemName. The built event is then sent under a fixed event key.
     */
    private fun reportEvent(itemName: String) {
        val customEvent = EventTracker.buildEvent(
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            custom3 = StringCipher.decrypt(""),
            itemName = itemName
        )
        EventTracker.track(StringCipher.decrypt(""), customEvent)
    }
}
