package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

/**
 * 耳机弹窗样式：对应服务端小组件编码、Lottie 资源名、埋点名与封面图
 */
enum class AirpodsStyleEnum(val widgetCode: String, val resName: String, val recordName: String, val resId: Int) {
    Taikongren(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), R.drawable.ic_airpods_style_cover_taikongren),
    Xiao(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), R.drawable.ic_airpods_style_cover_xiao)
}
