/*
 * Builds the content of a memorial-day widget. computeCountdown turns the configured date and
 * repeat mode into the next occurrence and a signed whole-day distance. updateText writes those
 * into the title, day-number and date views and caches the signed count in daysLeft. The other
 * public methods each restyle one aspect of an already-inflated root view (text colour, background
 * alpha or background image) from a MemorialDayConfig, and they can be called independently.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import java.util.ArrayList
import java.util.Calendar
import kotlin.math.abs

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetUtils

class MemorialDayViewLogic {
    /**
     * Signed day count from the last updateText call: positive for a future target, zero for today
     * and negative once a non-repeating date has passed. It stays 0 until updateText runs.
     */
    var daysLeft = 0

    /**
     * Returns the formatted next occurrence and the number of whole days from today's midnight to
     * it. cycleTime 1 repeats yearly, 2 monthly and 3 weekly; any other value uses setting.time as
     * stored, so the count can be negative.
     */
    private fun computeCountdown(setting: EditConfig.MemorialDaySetting): Pair<String, Int> {
        val now = Calendar.getInstance()
        val target: Calendar

        when (setting.cycleTime) {
            3 -> { // 每周
                val targetCal = Calendar.getInstance().apply { timeInMillis = setting.time }
                val targetDay = targetCal.get(Calendar.DAY_OF_WEEK)
                val currentDay = now.get(Calendar.DAY_OF_WEEK)

                target = Calendar.getInstance().apply {
                    // Calendar numbers weekdays from Sunday as 1. If today falls later in the week
                    // than the target weekday, the week advances before the weekday is pinned:
                    // today Friday (6) with target Monday (2) gives next week's Monday. An equal
                    // weekday keeps today.
                    if (currentDay > targetDay) add(Calendar.WEEK_OF_YEAR, 1)
                    set(Calendar.DAY_OF_WEEK, targetDay)
                }
            }

            1 -> { // 每年
                target = Calendar.getInstance().apply {
                    timeInMillis = setting.time
                    set(Calendar.YEAR, now.get(Calendar.YEAR))
                    // This comparison uses full timestamps taken before the midnight normalisation
                    // below, so the stored time of day decides whether a date falling today counts
                    // as already passed.
                    if (timeInMillis < now.timeInMillis) {
                        add(Calendar.YEAR, 1) // 如果今年已经过去，就算明年
                    }
                }
            }

            2 -> { // 每月
                target = Calendar.getInstance().apply {
                    timeInMillis = setting.time
                    val targetDay = get(Calendar.DAY_OF_MONTH)
                    val currentDay = now.get(Calendar.DAY_OF_MONTH)

                    set(Calendar.YEAR, now.get(Calendar.YEAR))

                    // If the stored day is still ahead or is today, the current month is reused: a
                    // stored day of 20 on the 12th gives this month's 20th, 8 days away.
                    if (currentDay <= targetDay) {
                        // 本月还没过这天
                        set(Calendar.MONTH, now.get(Calendar.MONTH))
                    } else {
                        // 已过本月日期
                        if (now.getActualMaximum(Calendar.DAY_OF_MONTH) > targetDay) {
                            // 本月已过这一天，算下个月
                            set(Calendar.MONTH, now.get(Calendar.MONTH) + 1)
                        } else {
                            // 本月没有这一天，找下个月
                            var monthOffset = 1
                            while (getActualMaximum(Calendar.DAY_OF_MONTH) > targetDay) {
                                set(Calendar.MONTH, now.get(Calendar.MONTH) + monthOffset)
                                monthOffset++
                            }
                        }
                    }
                }
            }

            else -> { // 不循环
                target = Calendar.getInstance().apply {
                    timeInMillis = setting.time
                }
            }
        }

        // Both calendars are cut to midnight so the difference counts calendar days rather than
        // elapsed hours.
        now.set(Calendar.HOUR_OF_DAY, 0)
        now.set(Calendar.MINUTE, 0)
        now.set(Calendar.SECOND, 0)
        now.set(Calendar.MILLISECOND, 0)

        target.set(Calendar.HOUR_OF_DAY, 0)
        target.set(Calendar.MINUTE, 0)
        target.set(Calendar.SECOND, 0)
        target.set(Calendar.MILLISECOND, 0)

        val diff = target.timeInMillis - now.timeInMillis
        // Integer division by the 86,400,000 ms in a day truncates toward zero: midnights three
        // days apart give 259,200,000 ms, which is 3 days.
        val days = diff / (1000 * 60 * 60 * 24)
        
        // The date string is formatted by TimeUtils with a pattern obtained from StringCipher, and
        // it is paired with the signed day count.
        return Pair(TimeUtils.millis2String(target.timeInMillis, StringCipher.decode("")), days.toInt())
    }


    // 适用于文字颜色的 View
    fun updateTextColor(root: View, ctx: Context, vm: MemorialDayConfig) {
        val allViews = ArrayList<TextView>()
        // Every TextView under root is gathered into one list so that each can be coloured the
        // same way.
        WidgetUtils.collectTextViews(root, allViews)
        
        allViews.forEach { textView ->
            TextColorHelper.setColorOrDisable(textView, vm.textColor) {
                textView.setTextColor(vm.textColor.color)
            }
        }
    }

    // 适用于局部透明度
    fun updateAlpha(rootView: View, context: Context, vm: MemorialDayConfig) {
        // Update background image alpha
        val bgImage = rootView.findViewById<ImageView>(R.id.ivBg)
        // Only the background image takes vm.alpha; the text views keep their own opacity.
        AlphaApplier.applyAlpha(bgImage, vm.alpha)
    }

    fun updateText(rootView: View, context: Context, vm: MemorialDayConfig) {
        val title = rootView.findViewById<TextView>(R.id.tvTitle)
        val tvDayNumber = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDayNumber)
        val tvMemorialDay = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvMemorialDay)
        val countdown = computeCountdown(vm.memorialSetting)

        // The title suffix depends only on the sign of the day count, so dates that have passed
        // get different wording from upcoming ones.
        val titleSuffix = StringCipher.decode(if (countdown.second < 0) {
            ""
        } else {
            ""
        })
        
        title.text = vm.text.text + titleSuffix
        // The number view shows only the magnitude, so -4 displays as 4; the title suffix carries
        // the direction.
        tvDayNumber.text = abs(countdown.second).toString()
        tvMemorialDay.text = countdown.first
        daysLeft = countdown.second
    }

    fun updateBackground(rootView: View, context: Context, current: MemorialDayConfig, newVm: MemorialDayConfig) {
        // Update background image
        val bgImage = rootView.findViewById<ImageView>(R.id.ivBg)
        // The loader receives the current config's background choice, while the fallback callback
        // sets the image from newVm's resource id.
        BackgroundLoader.applyBackground(context, bgImage, current.backgroundColor) {
            bgImage.setImageResource(newVm.backgroundColor.resId)
        }
    }
}
