package com.dalritro.pipi.wallpaper.theme.bean

import androidx.annotation.Keep

import java.io.Serializable

/** 主题分类标签：[code] 是拉取该分类主题列表的分类编码 */
@Keep
class ThemeTabBean : Serializable {
    var code: String? = null
    var name: String? = null
}
