/*
 * Stores the student-calendar widget's gender and text color. `isBoy()` treats only gender 0 as a
 * boy.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/**
 * 学生日历
 */
@Keep
data class StudentCalendarConfig(var gender: Int, var textColor: ColorBean) {
    // 是否是男孩
    fun isBoy(): Boolean {
        return gender == 0
    }

    companion object {

        fun createDefault(): StudentCalendarConfig {
            // Gender 0 makes `isBoy()` return true. The text is black, with `ColorBean`'s second
            // argument set to true.
            return StudentCalendarConfig(0, ColorBean(Color.BLACK, true))
        }
    }
}
