/*
 * Holds one shortcut entry: the real app's icon, name and package, the themed icon and name shown
 * in its place, and flags for list display.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
class CustomizeQuickBean: Serializable {
    var appIcon: Drawable? = null
    var appName: String? = StringDecoder.decode("")
    /**
     * An empty value means no app is bound yet; the icon adapter uses this to decide which clicks
     * it allows.
     */
    var appPackName: String? = null
    var themeAppIcon: Bitmap? = null
    var themeAppName: String = StringDecoder.decode("")
    //分组标题，firstPingYin 标记是否为分组中的第一项
    var pingYin: String? = null
    var firstPingYin = false
    //变量用于标记选择状态
    var beenSelected = false
}
