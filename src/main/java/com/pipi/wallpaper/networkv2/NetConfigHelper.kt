package com.pipi.wallpaper.networkv2

import android.app.Application
import com.dalritro.pipi.wallpaper.base.net.okhttp.Net
import unnamed.NetConfig

/**
 * Sets up the network configuration when the application starts.
 */
object NetConfigHelper {
    fun init(app: Application) {
        Net.config = NetConfig.create { }
    }
}
