package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity

/**
 * 启动后的弹出入口
 */
object WidgetPopHelper {

    /**
     * 普通启动时打开每日推荐页
     */
    fun showVipEntry(activity: Activity) {
        if (activity.isFinishing) return
        DayRecommendActivity.start(activity)
    }
}
