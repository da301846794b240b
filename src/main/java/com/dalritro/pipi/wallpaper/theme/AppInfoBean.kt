/*
 * Holds one app entry for the icon lists: its label, package name, icon and url, plus whether it
 * is chosen and whether it may be chosen.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable

import androidx.annotation.Keep

import java.io.Serializable

/**
 * The list adapters flip select when a row is tapped. In IconListAdapter, enable2Set decides
 * whether a row can be tapped at all.
 */
@Keep
data class AppInfoBean (
    var label: String = "",//app.apk的名称
    var packageName: String = "",//app.apk的包名
    var themeId: Long = 0,
    var icon: Drawable? = null,
    var url: String? = "",
    var select: Boolean = false,
    var enable2Set: Boolean = false
) : Serializable
