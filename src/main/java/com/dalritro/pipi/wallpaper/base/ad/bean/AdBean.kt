package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

/** Ad switch from the ad-open-state request: 1 ads on, 0 off. */
@Keep
class AdBean {
    var adOpenState: Int? = null
}
