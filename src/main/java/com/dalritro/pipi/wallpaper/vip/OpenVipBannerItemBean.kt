/*
 * Holds one user's nickname and avatar URL for the VIP banner; both fields are nullable and start
 * empty.
 */
package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep
import unnamed.StringCipher

/**
 * 开通VIP用户头像昵称
 */
@Keep
class OpenVipBannerItemBean {
    var userName:String? = ""//昵称
    var userHeadUrl:String? = ""//头像

    /**
     * A null field appears as the text "null" in the joined result.
     */
    override fun toString(): String {
        return StringCipher.decode("") + userName +
                StringCipher.decode("") + userHeadUrl +
                ")"
    }

}
