package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep

/** The buyers' banner of the VIP page, as the server sends it: its list of entries. */
@Keep
class OpenVipBannerItemBeanGroup {
    private var lamps: ArrayList<OpenVipBannerItemBean>? = null

    fun getLamps(): ArrayList<OpenVipBannerItemBean>? = lamps
}
