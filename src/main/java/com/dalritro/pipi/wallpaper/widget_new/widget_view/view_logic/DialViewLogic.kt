/*
 * Fills the dial-style home-screen widget views for one widget config and restyles them.
 * bindDialContent writes date and device-status values into text and progress views, and the four
 * update methods each change one aspect: background image, weather, background alpha or text
 * colour. Every method branches on widgetConfig.code, so each dial only touches view ids that its
 * layout must contain. In every method except bindDialContent, a code that is not listed does
 * nothing, while bindDialContent sends any other code to a battery/storage sector layout. The
 * class keeps no state and looks views up afresh on each call, so the methods can run in any order
 * and be repeated.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import java.util.TimeZone
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.ConfigItemEntity
import unnamed.DailyStepStore
import unnamed.DateFormatter
import unnamed.IconResolver
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetUtils

/**
 * Declares no fields, so one instance can serve every widget.
 */
class DialViewLogic {


    /**
     * Each branch assumes its layout holds the ids it looks up; a missing id yields null from
     * findViewById, and setting text on it throws.
     */
    fun bindDialContent(
        view: View,
        context: Context,
        widgetConfig: ConfigItemEntity,
    ) {
        when (widgetConfig.code) {
            //简约日历独立表盘组件
            WidgetType.Clock_Dial_Simple.code -> {
                // 获取本地时区的Calendar
                val calendar = Calendar.getInstance()

                // DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7), so the else
                // branch, which gives an empty label, is only reached for a value outside that
                // range.
                val weekDay: String = when (calendar[Calendar.DAY_OF_WEEK]) {
                    Calendar.SUNDAY -> StringCipher.encode(
                        ""
                    )

                    Calendar.MONDAY -> StringCipher.encode("").toString()
                    Calendar.TUESDAY -> StringCipher.encode("").toString()
                    Calendar.WEDNESDAY -> StringCipher.encode("").toString()
                    Calendar.THURSDAY -> StringCipher.encode("").toString()
                    Calendar.FRIDAY -> StringCipher.encode("").toString()
                    Calendar.SATURDAY -> StringCipher.encode("").toString()
                    else -> ""
                }

                view.findViewById<TextView>(R.id.tvWeekDay).text = weekDay

                // The day is not zero-padded, so the 5th shows as "5".
                val dayOfMonth = calendar[Calendar.DAY_OF_MONTH].toString()
                view.findViewById<TextView>(R.id.tvDay).text = dayOfMonth

            }
            //复古表盘组件
            WidgetType.XPanel_Dial_Vintage.code -> {
                val tvLunar = view.findViewById<TextView>(R.id.tvLunar)
                val tvBattery = view.findViewById<TextView>(R.id.tvBattery)
                val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
                val tvStep = view.findViewById<TextView>(R.id.tvStep)

                // Device status is read again on each bind; pageIndex is shown as the battery
                // value and internalStorage.percent as the storage value, each with a "%" suffix.
                val info = NewAppWidgetManager.getDeviceStatusData()
                tvBattery.text = info.pageIndex.toString() + "%"
                tvStorage.text = info.internalStorage.percent.toString()+ "%"

                // The time zone is set before any field is read, so year, month and day come from
                // that zone rather than the device default; MONTH is zero-based, so January (0) is
                // passed as 1.
                val calendar = Calendar.getInstance().apply {
                    timeZone = TimeZone.getTimeZone(StringCipher.encode(""))
                }
                val currentTime = DateFormatter.lunarDate(
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH] + 1,
                    calendar[Calendar.DAY_OF_MONTH]
                )
                // Only the third element of the lunar-date result is used for the day text, so
                // that result must hold at least three entries.
                val lunarDay = DateFormatter.lunarDayText(currentTime[2])
                tvLunar.text = StringCipher.encode("") + lunarDay
                //本日步数
                tvStep.text = DailyStepStore.getTodayCount().toString()
            }

            WidgetType.XPanel_Dial_Broken_Screen.code -> {

                val tvBattery = view.findViewById<TextView>(R.id.tvBattery)
                val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
                val tvStep = view.findViewById<TextView>(R.id.tvStep)
                val tvBrightness = view.findViewById<TextView>(R.id.tvBrightness)
                val pbMemory = view.findViewById<CircularProgressBar>(R.id.pbMemory)
                val tvMemory = view.findViewById<TextView>(R.id.tvMemory)

                // This dial adds brightness from pageSize, plus a memory ring whose progress comes
                // from externalStorage.pageIndex and whose label comes from
                // externalStorage.percent.
                val info = NewAppWidgetManager.getDeviceStatusData()
                tvBattery.text = info.pageIndex.toString() + "%"
                tvStorage.text = info.internalStorage.percent.toString()+ "%"
                tvStep.text = DailyStepStore.getTodayCount().toString()
                tvBrightness.text = info.pageSize.toString() + "%"
                pbMemory.progress = info.externalStorage.pageIndex.toFloat()
                tvMemory.text =  info.externalStorage.percent.toString() + "%"

            }
            else -> {
                // Fallback for every code not matched above, so any such layout must contain the
                // pbBattery, tvBattery, pbStorage and tvStorage ids.
                val pbBattery = view.findViewById<SimpleSectorProgressBar>(R.id.pbBattery)
                val tvBattery = view.findViewById<TextView>(R.id.tvBattery)
                val pbStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
                val tvStorage = view.findViewById<TextView>(R.id.tvStorage)

                val info = NewAppWidgetManager.getDeviceStatusData()
                // The number is drawn at 10sp and the suffix after it at 8sp; the true argument
                // makes the sizes sp.
                pbBattery.setProgress(info.pageIndex)
                SpanUtils.with(tvBattery)
                    .append(info.pageIndex.toString())
                    .setFontSize(10, true)
                    .append(StringCipher.encode(""))
                    .setFontSize(8, true)
                    .create()

                //存储容量百分比
                val percent = info.internalStorage.pageIndex.toFloat()
                // The same value drives the sector and the label, and toInt() drops any decimal
                // part from the label, so 63.0 shows as "63".
                pbStorage.setProgress(percent)
                SpanUtils.with(tvStorage)
                    .append(percent.toInt().toString())
                    .setFontSize(10, true)
                    .append(StringCipher.encode(""))
                    .setFontSize(8, true)
                    .create()
            }

        }
    }

    //背景
    fun updateBackground(
        view: View, context: Context,
        appWidgetPo: ConfigItemEntity,
        clockConfig: ClockCustomConfig
    ) {
        when (appWidgetPo.code) {
            WidgetType.Clock_Dial_Simple.code, WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                val ivBg = view.findViewById<ImageView>(R.id.ivBg)

                // The lambda gives Clock_Dial_Simple its built-in picture and the other two dials
                // a transparent colour; BackgroundLoader decides when the lambda runs.
                BackgroundLoader.loadBackground(context, ivBg, clockConfig.backgroundColor) {
                    when (appWidgetPo.code) {
                        WidgetType.Clock_Dial_Simple.code -> ivBg.setImageResource(R.mipmap.img_widget_dial_simple_22_1)
                        else -> ivBg.setImageResource(R.color.transparent)
                    }
                }
            }
            else -> {
            }
        }

    }

    /**
     * 更新天气和气温数据
     */
    fun updateTemperature(
        view: View, context: Context,
        widgetConfig: ConfigItemEntity,
        clock: ClockCustomConfig,
        weatherData: WeatherFetcher.LocationWeather?
    ) {
        when (widgetConfig.code) {
            //气温
            WidgetType.XPanel_Dial_Vintage.code,WidgetType.XPanel_Dial_Broken_Screen.code -> {
               val tvTemperature = view.findViewById<TextView>(R.id.tvTemperature)
                // With no weather data the fallback text is shown; with data but no current
                // weather the temperature falls back to 0, which shows as "0°".
                tvTemperature.text = weatherData?.let {
                    "" + (it.weatherQuery.curWeather?.temperature ?: 0) + "°"
                } ?: StringCipher.encode("")

                val ivTemperature = view.findViewById<ImageView>(R.id.ivTemperature)
                // A missing skycon is passed as an empty code, so IconResolver picks the icon for
                // that case.
                ivTemperature.setImageResource(
                    IconResolver.getIconResForCode(
                        weatherData?.weatherQuery?.curWeather?.skycon ?: ""
                    )
                )

            }
        }
    }

    /**
     * 更新背景透明度
     */
    fun updateBackgroundAlpha(
        view: View,
        context: Context,
        widgetConfig: ConfigItemEntity,
        clockConfig: ClockCustomConfig
    ) {
        when (widgetConfig.code) {
            WidgetType.Clock_Dial_Simple.code, WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                val ivBg = view.findViewById<ImageView>(R.id.ivBg)
                // Alpha is applied to the background image only, so the text views keep full
                // opacity.
                AlphaApplier.applyAlpha(ivBg, clockConfig.alpha)

            }
            else -> {
            }
        }
    }

    /**
     * 更新文字颜色
     */
    fun updateTextColor(
        view: View,
        context: Context,
        widgetConfig: ConfigItemEntity,
        clockConfig: ClockCustomConfig
    ) {
        // Returns early for every dial except Clock_Dial_Simple, so the view tree is only walked
        // for that dial.
        when (widgetConfig.code) {
            WidgetType.Clock_Dial_Simple.code -> {}
            else -> return
        }

        val textViews = mutableListOf<TextView>()
        // Gathers the TextViews under the root into the list; the colour loop below only sees
        // views found here.
        WidgetUtils.collectTextViews(view, textViews)

        when (widgetConfig.code) {
            WidgetType.Clock_Dial_Simple.code -> {


                // Each TextView gets the configured text colour through TextColorHelper, and the
                // function passed with it sets fixed colours instead: one shared by the hour
                // markers tv12, tv3, tv6 and tv9, and one shared by tvDay and tvWeekDay. Other ids
                // are left unchanged, and TextColorHelper decides when the function runs.
                textViews.forEach { textView ->
                    TextColorHelper.setColorOrDisable(
                        textView,
                        clockConfig.textColor,
                        function = {
                            when (textView.id) {
                                R.id.tv12, R.id.tv3, R.id.tv6, R.id.tv9,
                                -> {
                                    textView.setTextColor(Color.parseColor(StringCipher.encode("")))
                                }
                                R.id.tvDay,
                                R.id.tvWeekDay-> {
                                    textView.setTextColor(Color.parseColor(StringCipher.encode("")))
                                }
                                else -> {}
                            }
                        })
                }
            }

            else -> {}
        }
    }

}
