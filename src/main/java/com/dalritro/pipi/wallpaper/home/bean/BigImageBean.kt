/*
 * Serializable data for one enlarged image, with width and height held as nullable strings and two
 * separate URL fields, img_url nullable and imgUrl non-null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 放大图片的数据
 */
@Keep
class BigImageBean : Serializable {

    var index = 0
    var width: String? = ""
    var height: String? = ""
    var img_url: String? = ""

    var imgUrl = ""
}
