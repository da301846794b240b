package unnamed

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo

/** Posted when the user info (VIP state and its text) has been fetched from the server. */
class UserInfoEvent {
    var userInfo: DevicesUserInfo? = null
    var vipDoc: String = ""

    val devicesUserInfo: DevicesUserInfo?
        get() = userInfo
}
