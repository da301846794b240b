package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** Response of the user-info request: the user record plus the A/B and pop-up switches sent beside it. */
@Keep
class DeviceInfo {
    var userInfo: DevicesUserInfo? = null
    var vipDoc: String? = null
    var popVipWindows: Int? = null
    var qqWxSkinAB: Int? = null
    var firstStartAdPositionAB: Int? = null
    var isPopAdForSlideHomeList: Int? = null
    var taskAB: Int? = null
}
