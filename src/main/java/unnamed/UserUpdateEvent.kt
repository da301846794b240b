package unnamed

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo

/** Posted when the user's info has changed. */
data class UserUpdateEvent(val userInfo: DevicesUserInfo?)
