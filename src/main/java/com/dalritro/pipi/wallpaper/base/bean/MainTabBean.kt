package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** Main-tab switches from the main-tab request (AppStateManager.mainTab). */
@Keep
class MainTabBean {
    /** false switches the app to the non-"nature" style. */
    var naturalStatus: Boolean? = null
    var controlAppStyle: Boolean? = null
}
