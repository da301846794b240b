/*
 * Holds a column count, default 4, with bounds 2 and 8.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep

@Keep
data class IconColumnNumBean(
    var curNum: Int = 4,
    var min: Int = 2,
    var max: Int = 8,

)
