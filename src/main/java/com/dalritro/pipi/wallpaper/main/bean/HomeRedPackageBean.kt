package com.dalritro.pipi.wallpaper.main.bean

/** The red-envelope answer: whether the user has one not yet received, and that envelope. */
class HomeRedPackageBean {
    var nonReceive: Boolean = false
    var redEnvelope: RedPackage? = null
}
