package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import unnamed.StringCipher

/**
 * 耳机弹窗样式：对应服务端小组件编码、Lottie 资源名与埋点名
 */
enum class AirpodsStyleEnum(val widgetCode: String, val resName: String, val recordName: String) {
    Taikongren(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")),
    Xiao(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""))
}
