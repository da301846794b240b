package com.dalritro.pipi.wallpaper.decorate

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent

import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.lock.TextLockManager

import unnamed.DecorateManager

/**
 * Learns which app is in the foreground from window-state events and hands its package to the
 * overlays that follow it: the WeChat/QQ decoration, the text lock and the desktop island.
 */
class DecorateAccessibilityService : AccessibilityService() {

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        if (event?.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return
        val pkg = event.packageName?.toString() ?: return
        DecorateManager.onKeyChanged(pkg)
        TextLockManager.onForegroundPackage(pkg)
        DesktopIslandManager.onForegroundAppChanged(pkg)
    }

    override fun onInterrupt() {}
}
