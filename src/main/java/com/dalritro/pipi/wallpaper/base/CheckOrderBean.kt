/*
 * Data holder pairing a string identifier with a check flag; @Keep keeps its names through code
 * shrinking.
 */
package com.dalritro.pipi.wallpaper.base

import androidx.annotation.Keep

@Keep
data class CheckOrderBean(
    val singNo: String,
    val checkStatus: Boolean
)
