/*
 * Declares a view callback that receives updated user info.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean

interface UserInfoListener : BaseView {

    fun onUserInfoChanged(userInfo: UserInfoBean)
}
