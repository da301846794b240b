/*
 * Extends TextClock so that the formatted time is written into the text as soon as the view is
 * constructed. The format is chosen for the current 12/24-hour mode and falls back to the other
 * mode's format when that one is null. No text is set when both formats are null.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.TextClock
import java.util.Calendar
import java.util.TimeZone

open class WidgetTextClock @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : TextClock(context, attrs, defStyle) {
    init {
        updateClockText()
    }
    /**
     * 按当前 12/24 小时制对应的格式立即显示时间
     */
    private fun updateClockText() {
        val is24HourModeEnabled = is24HourModeEnabled()
        var format = if (is24HourModeEnabled) format24Hour else format12Hour
        val formatOther = if (is24HourModeEnabled) format12Hour else format24Hour
        if (format == null && formatOther == null) {
            return
        } else {
            if (format == null) {
                format = formatOther
            }
        }
        //更新
        val calendar = if (timeZone != null) {
            Calendar.getInstance(TimeZone.getTimeZone(timeZone))
        } else {
            Calendar.getInstance()
        }
        calendar.timeInMillis = System.currentTimeMillis()
        val format1 = format ?: return
        text = DateFormat.format(
            format1, calendar
        )
    }
}
