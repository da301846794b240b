/*
 * Kept data holder that pairs a result string with a device identifier.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep

@Keep
data class ResultBean(var result: String = "", var deviceId: String = "")
