/*
 * Holds the home page's daily recommendation: a day string, a recommendation text and a renew
 * flag.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/**
 * 主页每日推荐信息
 */
@Keep
class HomeDayRecommendInfo {
    var dayStr = ""
    var recommendDoc = ""
    var renew = false
}
