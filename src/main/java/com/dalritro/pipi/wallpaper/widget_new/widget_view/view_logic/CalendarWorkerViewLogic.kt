/*
 * Fills a weekly calendar widget from today's day of week: it switches between weekday and weekend
 * layouts, writes the Monday to Friday dates, and picks day-specific images, a countdown text and
 * title margins through identifiers resolved by name at runtime. collectDayViews fills a shared
 * list of text views, and updateTextColor reads that list, so collectDayViews must run first or no
 * collected view is recoloured. On the 42 variant, the five date views get a lighter, less
 * saturated shade of the chosen colour.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetConfig
import unnamed.WidgetUtils

class CalendarWorkerViewLogic {
    /**
     * Filled only by collectDayViews and read by updateTextColor; it stays empty until the first
     * collect.
     */
    private val dayTextViews = mutableListOf<TextView>()

    /**
     * Six entries read as weekLabels[imgRes - 1] in updateTitleLayout, where imgRes is 1 to 5 for
     * Monday to Friday and 6 for Saturday or Sunday.
     */
    private val weekLabels = listOf(
        StringCipher.encode("")
        ,StringCipher.encode("")
        ,StringCipher.encode("")
        ,StringCipher.encode("")
        ,StringCipher.encode("")
        ,StringCipher.encode(""),
    )

    fun updateWeekLayout(context: Context, view: View) {
        val calendar = Calendar.getInstance()
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

        val clWorkDay = view.findViewById<ConstraintLayout>(R.id.clWorkDay)
        val clWeekends = view.findViewById<ConstraintLayout>(R.id.clWeekends)

        // Handle weekend
        if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {
            clWorkDay.visibility = View.GONE
            clWeekends.visibility = View.VISIBLE
            return
        }

        // Handle weekdays
        clWorkDay.visibility = View.VISIBLE
        clWeekends.visibility = View.GONE

        // The list starts on Sunday, so indices 1 to 5 below are Monday to Friday.
        val dates = buildWeekDateLabels()

        for (i in 1 until 6) {
            val viewId = context.resources.getIdentifier(
                StringCipher.encode("")+i,
                StringCipher.encode("")
                , context.packageName
            )
            // getIdentifier returns 0 when no resource has that name, so missing date views are
            // skipped.
            if (viewId != 0) {
                val textView = view.findViewById<TextView>(viewId)
                textView?.text = dates[i]
            }
        }

        // Monday is left out on purpose and falls through to the default of 1 below.
        val dayMap = mapOf(
            Calendar.TUESDAY to 2,
            Calendar.WEDNESDAY to 3,
            Calendar.THURSDAY to 4,
            Calendar.FRIDAY to 5
        )

        val imgRes = dayMap[dayOfWeek] ?: 1

        val imageId = context.resources.getIdentifier(
            StringCipher.encode("")+imgRes,
            StringCipher.encode(""),
            context.packageName
        )

        view.findViewById<ImageView>(R.id.ivImage)?.setImageResource(imageId)
        // Wednesday gives imgRes 3 and daysLeft 2; Friday gives 0, which selects the separate text
        // without a number.
        val daysLeft = 5- imgRes
        view.findViewById<TextView>(R.id.tvUntilFriday)?.let {
            it.text = if (daysLeft==0){
                StringCipher.encode("")
            }else{
                StringCipher.encode("")+daysLeft
            }
        }
    }

    fun updateTextColor(view: View, config: WidgetConfig, textColor: ColorBean, defaultColor: ColorBean) {
        // Type 22 applies one colour to every collected view, falling back to the default colour
        // when the helper runs the fallback.
        if (config.code == WidgetType.Calendar_Worker_22.code) {
            dayTextViews.forEach {
                TextColorHelper.setColorOrDisable(it, textColor) {
                    it.setTextColor(defaultColor.color)
                }
            }
        } else if (config.code == WidgetType.Calendar_Worker_42.code) {
            val context = view.context
            // Resolves the same five date view ids that updateWeekLayout fills, so they can be
            // given their own shade.
            val excludeIds = (1..5).map {
                context.resources.getIdentifier(
                    StringCipher.encode("")+it,
                    StringCipher.encode(""),
                    context.packageName
                )
            }

            dayTextViews.filter { it.id !in excludeIds }.forEach {
                TextColorHelper.setColorOrDisable(it, textColor) {
                    it.setTextColor(defaultColor.color)
                }
            }

            val middleColor = ColorBean(adjustColorHsv(textColor.color), textColor.disable)

            excludeIds.forEach { id ->
                view.findViewById<TextView>(id)?.let { textView ->
                    TextColorHelper.setColorOrDisable(textView, middleColor) {
                        textView.setTextColor(Color.parseColor(StringCipher.encode("")))
                    }
                }
            }
        }
    }

    fun updateTitleLayout(context: Context, view: View) {
        val calendar = Calendar.getInstance()
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

        val dayMap = mapOf(
            Calendar.MONDAY to 1,
            Calendar.TUESDAY to 2,
            Calendar.WEDNESDAY to 3,
            Calendar.THURSDAY to 4,
            Calendar.FRIDAY to 5
        )

        val imgRes = dayMap[dayOfWeek] ?: 6

        val imageId = context.resources.getIdentifier(
            StringCipher.encode("")+imgRes,
            StringCipher.encode(""),
            context.packageName
        )

        view.findViewById<ImageView>(R.id.ivViewBg)?.setImageResource(imageId)
        val rootLayout = view.findViewById<ConstraintLayout>(R.id.clRootView) ?: return
        // The title is looked up through a different R class than the other views, and setMargin
        // uses that same id.
        val titleView = view.findViewById<TextView>(com.aldara.aestheticism.R.id.tvTitle) ?: return

        val constraintSet = ConstraintSet()
        // Cloning keeps the layout's existing constraints, so applyTo changes only the four title
        // margins set below.
        constraintSet.clone(rootLayout)

        // Weekdays share margins by group (Monday, Tuesday, Wednesday to Friday); Saturday and
        // Sunday use the else branch.
        val (marginLeft, marginTop, marginRight, marginBottom) = when (imgRes) {
            1 -> listOf(R.dimen.pipi_dp_70, R.dimen.pipi_dp_59, R.dimen.pipi_dp_26, R.dimen.pipi_dp_70).map { context.getDimensionPixelSize2(it) }
            2 -> listOf(R.dimen.pipi_dp_81, R.dimen.pipi_dp_76, R.dimen.pipi_dp_9, R.dimen.pipi_dp_44).map { context.getDimensionPixelSize2(it) }
            3, 4, 5 -> listOf(R.dimen.pipi_dp_14, R.dimen.pipi_dp_75, R.dimen.pipi_dp_76, R.dimen.pipi_dp_45).map { context.getDimensionPixelSize2(it) }
            else -> listOf(R.dimen.pipi_dp_39, R.dimen.pipi_dp_63, R.dimen.pipi_dp_57, R.dimen.pipi_dp_66).map { context.getDimensionPixelSize2(it) }
        }

        constraintSet.setMargin(com.aldara.aestheticism.R.id.tvTitle, ConstraintSet.START, marginLeft)
        constraintSet.setMargin(com.aldara.aestheticism.R.id.tvTitle, ConstraintSet.TOP, marginTop)
        constraintSet.setMargin(com.aldara.aestheticism.R.id.tvTitle, ConstraintSet.END, marginRight)
        constraintSet.setMargin(com.aldara.aestheticism.R.id.tvTitle, ConstraintSet.BOTTOM, marginBottom)
        constraintSet.applyTo(rootLayout)

        titleView.text = weekLabels[imgRes - 1]
        titleView.requestLayout()
    }

    /**
     * Clearing first keeps repeated calls from adding duplicate views.
     */
    fun collectDayViews(view: View) {
        dayTextViews.clear()
        WidgetUtils.collectTextViews(view, dayTextViews)
    }

    private fun buildWeekDateLabels(): List<String> {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.SUNDAY
        // With Sunday as the first day, setting DAY_OF_WEEK to Sunday moves the calendar back to
        // the start of the current week.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)

        val list = mutableListOf<String>()
        for (i in 0 until 7) {
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // MONTH is zero-based, hence the +1 above; the label has no separator, so March 5
            // becomes "35" and November 1 becomes "111".
            list.add("$month$day")
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        return list

    }

    /**
     * A saturation of 0.5 and a value of 0.7 become 0.3 and 0.9; HSVToColor returns an opaque
     * colour, so any alpha in the input is dropped.
     */
    private fun adjustColorHsv(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[1] -= 0.2f // 降低饱和度
        hsv[2] += 0.2f // 提高亮度
        return Color.HSVToColor(hsv)
    }
}
