/*
 * Holds one wallpaper of a theme set as a Serializable value and exposes it as an ExecItem.
 * getExecId turns wpId into decimal text, so wpId 42 gives "42"; no author is returned, and the
 * VIP feature value is zero.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

import java.io.Serializable

import unnamed.ExecItem

/**
 * 套装壁纸对象
 */
@Keep
class ThemeWallpaperBean(
    /**
     * 壁纸ID
     */
    var wpId: Int = 0,

    var wpType: Int = 0,

    /**
     * 壁纸资源URL
     */
    var wpUrl: String = "",

    var coverUrl:String? =""

) : Serializable, ExecItem {

    /**
     * This flag is not a constructor parameter, so each new instance starts with false.
     */
    var isCustom: Boolean = false

    /**
     * 执行对象ID
     */
    override fun getExecId(): String {
        return wpId.toString()
    }

    // 执行对象的所属用户
    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    override fun getExecVipFeatures(): Int {
        return 0
    }

}
