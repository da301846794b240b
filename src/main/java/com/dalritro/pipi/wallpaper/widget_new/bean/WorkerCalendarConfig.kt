/*
 * Stores the calendar widget's editable text color in a kept data class. The companion factory
 * supplies a black default, and toString builds its text around that color.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringCipher

/**
 * 日历组件的编辑配置
 */
@Keep
data class WorkerCalendarConfig(
    var textColor: ColorBean
) {

    companion object WorkerCalendarConfigFactory {

        /**
         * 获取默认配置
         */
        fun createDefault(): WorkerCalendarConfig {
            return WorkerCalendarConfig(
                ColorBean(Color.BLACK, true)
            )
        }
    }

    override fun toString(): String {
        return StringCipher.encode("") + textColor + ")"
    }
}
