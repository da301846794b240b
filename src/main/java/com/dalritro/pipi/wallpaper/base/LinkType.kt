package com.dalritro.pipi.wallpaper.base

/** External community / service links opened by LinkLauncher. */
enum class LinkType {
    QQ_GROUP,
    QQ_CUSTOMER_SERVICES,
    DOU_YIN,
    KUAI_SHOU
}
