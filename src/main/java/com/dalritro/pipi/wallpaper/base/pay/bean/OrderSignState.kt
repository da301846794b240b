package com.dalritro.pipi.wallpaper.base.pay.bean

import androidx.annotation.Keep

/** Auto-renew signing state of an order (2 = signed). */
@Keep
class OrderSignState {
    var signStatus: Int? = null
}
