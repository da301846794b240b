package com.dalritro.pipi.wallpaper.base.enum_class

/** Payment channel; [code] is the channel code given to the pay service, [des] names it in logs. */
enum class PayType(val code: Int) {
    ALI(0),
    WX(1),
    NONE(2);

    val des: String
        get() = name
}
