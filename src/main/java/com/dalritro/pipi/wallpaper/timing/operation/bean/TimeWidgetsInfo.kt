/*
 * Plain data holder for a time widget: background image and color, week and date text, copy text
 * with its image, and a title. Only the title may be null.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

@Keep
class TimeWidgetsInfo {
    /**
     * 组件背景
     */
    var bgUrl: String = ""

    /**
     * 组件背景底色
     */
    var bgColor: String = ""

    /**
     * 星期
     */
    var week: String = ""

    /**
     * 年月日
     */
    var ymd: String = ""

    /**
     * 文案内容
     */
    var copywritingContent: String = ""

    /**
     * 文案带图
     */
    var copywritingImage: String = ""

    //标题
    var title: String? = ""
}
