/*
 * Immutable widget code and custom name, both empty by default.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.StringCipher

@Keep
data class AirpodsConfig (
    val widgetCode: String  = "",
    val customName: String  = "",
) {
    /**
     * Lists both fields after encoded labels.
     */
    override fun toString() = "${StringCipher.encode("")}${widgetCode}${StringCipher.encode("")}${customName})"
}
