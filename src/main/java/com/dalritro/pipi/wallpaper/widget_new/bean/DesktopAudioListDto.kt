/*
 * Wraps a nullable list of desktop audio voices.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
data class DesktopAudioListDto(
    val voiceList: List<DesktopAudioBean>? = listOf()
) {
    override fun toString(): String {
        // A null list prints as null.
        return StringCipher.encode("") + voiceList + ")"
    }
}
