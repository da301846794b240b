/*
 * Data holder for one download, kept through shrinking by @Keep; isReuse is its only mutable field
 * and defaults to true.
 */
package com.dalritro.pipi.wallpaper.base

import androidx.annotation.Keep

@Keep
data class DownloadTask(
    val savePath: String,  // 文件保存路径
    val url: String,       // Url
    var isReuse: Boolean = true  // 是否复用旧的 Task
)
