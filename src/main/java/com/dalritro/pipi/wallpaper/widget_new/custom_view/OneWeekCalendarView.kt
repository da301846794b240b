/*
 * Shows the seven days of the current week as a row of day-of-month numbers under seven title
 * labels, highlights today's number and moves an arrow image under today's title. The constructor
 * inflates the layout, applies colors, sizes and the arrow drawable from XML attributes through
 * the public setters, then calls updateDates. updateDates resets every day number to weekDayColor
 * and fills the numbers from WidgetUtils.getWeekDays. For the entry matching today's date, it
 * switches that number to todayColor and re-anchors the arrow with a ConstraintSet. The two color
 * fields are shared between the constructor and updateDates, so updateDates can be called again
 * later to refresh the row.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import unnamed.StringCipher
import unnamed.WidgetUtils
import java.util.Calendar

class OneWeekCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Base color for day numbers; updateDates reapplies it to all seven before highlighting today,
     * which clears a highlight left by an earlier call.
     */
    private var weekDayColor: Int = Color.BLACK
    /**
     * Falls back to weekDayColor when its attribute is missing, and stays Color.BLACK when the
     * view is built without attributes.
     */
    private var todayColor: Int = Color.BLACK

    init {
        LayoutInflater.from(context).inflate(R.layout.view_widget_calendar_one_week, this)
        // Without XML attributes no styling is applied: the layout's own colors and sizes stay,
        // while both color fields keep Color.BLACK for updateDates.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.OneWeekCalendarView
            )
            val weekDayTitleTextColor = ta.getColor(
                R.styleable.OneWeekCalendarView_wc_week_day_title_text_color,
                Color.BLACK
            )
            weekDayColor =
                ta.getColor(R.styleable.OneWeekCalendarView_wc_week_day_text_color, Color.BLACK)
            // Read after weekDayColor because it uses that value as its default, so an unset today
            // color makes today look like the other days.
            todayColor =
                ta.getColor(R.styleable.OneWeekCalendarView_wc_today_text_color, weekDayColor)
            val weekDayTextSize = ta.getDimensionPixelSize(
                R.styleable.OneWeekCalendarView_wc_week_day_text_size,
                context.getDimensionPixelSize2(R.dimen.pipi_dp_11)
            )
            val weekDayTitleTextSize = ta.getDimensionPixelSize(
                R.styleable.OneWeekCalendarView_wc_week_day_title_text_size,
                context.getDimensionPixelSize2(R.dimen.pipi_dp_12)
            )
            val arrowResId =
                ta.getResourceId(
                    R.styleable.OneWeekCalendarView_wc_arrow,
                    R.mipmap.bg_super_widget_marquee_46_1_arrow
                        )
            val arrowWidth =
                ta.getDimensionPixelSize(
                    R.styleable.OneWeekCalendarView_wc_arrow_width,
                    context.getDimensionPixelSize2(R.dimen.pipi_dp_30)
                )
            val arrowHeight =
                ta.getDimensionPixelSize(
                    R.styleable.OneWeekCalendarView_wc_arrow_height,
                    context.getDimensionPixelSize2(R.dimen.pipi_dp_22)
                )
            // Resizes the arrow; the new width and height take effect once layoutParams is
            // reassigned.
            findViewById<ImageView>(R.id.ivArrow).apply {
                val layoutParam: ViewGroup.LayoutParams = findViewById<ImageView>(R.id.ivArrow).getLayoutParams()
                layoutParam.width = arrowWidth
                layoutParam.height = arrowHeight
                layoutParams = layoutParam
            }
            setWeekDayTextColor(weekDayColor)
            setWeekDayTitleTextColor(weekDayTitleTextColor)
            setWeekDayTextSize(weekDayTextSize)
            setWeekDayTitleTextSize(weekDayTitleTextSize)
            setArrow(arrowResId)
            // Recycled only after every attribute has been read, since the TypedArray must not be
            // used afterwards.
            ta.recycle()
        }
        // Runs with or without attributes, so the numbers and arrow position are filled in at
        // construction.
        updateDates()
    }

    fun setArrow(@DrawableRes resId: Int) {
        findViewById<ImageView>(R.id.ivArrow).setImageResource(resId)
    }

    /**
     * Colors only the seven day-number views; the title labels are colored separately by
     * setWeekDayTitleTextColor.
     */
    fun setWeekDayTextColor(@ColorInt color: Int) {
        findViewById<TextView>(R.id.tvMonday).setTextColor(color)
        findViewById<TextView>(R.id.tvTuesday).setTextColor(color)
        findViewById<TextView>(R.id.tvWednesday).setTextColor(color)
        findViewById<TextView>(R.id.tvThursday).setTextColor(color)
        findViewById<TextView>(R.id.tvFirday).setTextColor(color)
        findViewById<TextView>(R.id.tvSaturday).setTextColor(color)
        findViewById<TextView>(R.id.tvSunday).setTextColor(color)
    }

    /**
     * The size is applied as raw pixels through COMPLEX_UNIT_PX, so a value from
     * getDimensionPixelSize is not scaled again: 30 means 30 px, not 30 sp.
     */
    fun setWeekDayTextSize(@Px size: Int) {
        findViewById<TextView>(R.id.tvMonday).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        findViewById<TextView>(R.id.tvTuesday).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        findViewById<TextView>(R.id.tvWednesday).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        findViewById<TextView>(R.id.tvThursday).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        findViewById<TextView>(R.id.tvFirday).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        findViewById<TextView>(R.id.tvSaturday).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        findViewById<TextView>(R.id.tvSunday).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    fun setWeekDayTitleTextColor(@ColorInt color: Int) {
        // Title views are found by resource name, built from a StringCipher value followed by the
        // index 1 to 7, so the layout needs seven ids with those names.
        for (i in 1..7) {
            val id = context.resources.getIdentifier(StringCipher.encode ("")+i, StringCipher.encode (""), context.packageName)
            findViewById<TextView>(id).setTextColor(color)
        }
    }

    fun setWeekDayTitleTextSize(@Px size: Int) {
        // Same name-based lookup as setWeekDayTitleTextColor, with the size applied in raw pixels.
        for (i in 1..7) {
            val id = context.resources.getIdentifier(StringCipher.encode ("")+i, StringCipher.encode (""), context.packageName)
            findViewById<TextView>(id).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }
    }


    fun updateDates() {
        // Today's day of month as a string, for example "14", compared with each entry's toString
        // below; only the number is compared, not the month or year.
        val date = Calendar.getInstance().get(Calendar.DATE).toString()
        val dates = WidgetUtils.getWeekDays()
        // Resets all numbers first so that only the day matched below keeps todayColor.
        setWeekDayTextColor(weekDayColor)
        // Index 1 to 6 maps to Monday through Saturday; index 0 and any other index fall to
        // tvSunday, so the list's first entry is shown as Sunday.
        dates.forEachIndexed { index, dayOfMonth ->
            val tv = when (index) {
                1 -> findViewById<TextView>(R.id.tvMonday)
                2 -> findViewById<TextView>(R.id.tvTuesday)
                3 -> findViewById<TextView>(R.id.tvWednesday)
                4 -> findViewById<TextView>(R.id.tvThursday)
                5 -> findViewById<TextView>(R.id.tvFirday)
                6 -> findViewById<TextView>(R.id.tvSaturday)
                else -> findViewById<TextView>(R.id.tvSunday)
            }
            tv.text = "$dayOfMonth"
            // Example: on the 14th, an entry 14 at index 3 turns todayColor and the arrow moves
            // under the title whose name ends in 4, since titles are numbered index + 1.
            if (dayOfMonth.toString() == date) {
                tv.setTextColor(todayColor)
                //箭头
                val id = context.resources.getIdentifier(StringCipher.encode ("")+(index+1), StringCipher.encode (""), context.packageName)
                // Cloning cl1 keeps its existing constraints, so only the arrow's start, end and
                // top links are replaced when the set is applied back to cl1.
                val constraintSet = ConstraintSet()
                val cl1 = findViewById<ConstraintLayout>(R.id.cl1)
                constraintSet.clone(cl1)
                // Tying both start and end to the title's edges centers the arrow horizontally on
                // that title, and the top link places it just below.
                constraintSet.connect(R.id.ivArrow, ConstraintSet.START, id, ConstraintSet.START)
                constraintSet.connect(R.id.ivArrow, ConstraintSet.END, id, ConstraintSet.END)
                constraintSet.connect(R.id.ivArrow, ConstraintSet.TOP, id, ConstraintSet.BOTTOM)
                constraintSet.applyTo(cl1)
            }
        }
    }

}
