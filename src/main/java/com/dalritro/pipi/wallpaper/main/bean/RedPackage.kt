package com.dalritro.pipi.wallpaper.main.bean

/** One red envelope: its amount and description. */
class RedPackage {
    var amount: String? = null
    var redPackageDes: String? = null
}
