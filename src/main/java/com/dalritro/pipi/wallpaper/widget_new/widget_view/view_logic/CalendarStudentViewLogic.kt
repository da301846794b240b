/*
 * Styles a student-calendar widget view for the current weekday. collectTextViews caches the
 * view's TextViews so that updateTextColor can recolour them later. setBackgroundImage builds a
 * drawable name from the config's isBoy() flag, the widget code and a weekday number. updateTexts
 * fills the title, or the text and pinyin fields, from per-day tables. Both weekday methods read
 * the calendar on their own, give Monday to Friday their own slots and fold Saturday and Sunday
 * into one last slot.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.ConfigItemEntity
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetUtils

class CalendarStudentViewLogic {

    /**
     * Filled only by collectTextViews, so updateTextColor changes nothing until that has run on
     * the current view.
     */
    private val textViews: MutableList<TextView> = mutableListOf()

    /**
     * One title per day index 0 to 5 as computed in updateTexts, where index 5 covers both weekend
     * days.
     */
    private val titles =
        listOf(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""))

    /**
     * Six rows, one per day index, each with four entries matching tvText1 to tvText4.
     */
    private val texts: List<List<String>> = listOf(
        listOf(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")),
        listOf(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")),
        listOf(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")),
        listOf(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")),
        listOf(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")),
        listOf(
            StringCipher.encode(""),
            StringCipher.encode(""),
            StringCipher.encode(""),
            StringCipher.encode("")
        ),
    )


    /**
     * Parallel to texts: the same row and column gives the pinyin shown for that text slot.
     */
    private val pinyins: List<List<String>> = listOf(
        listOf(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")),
        listOf(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")),
        listOf(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")),
        listOf(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")),
        listOf(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")),
        listOf(
            StringCipher.encode(""),
            StringCipher.encode(""),
            StringCipher.encode(""),
            StringCipher.encode("")
        ),
    )

    fun collectTextViews(view: View) {
        // Clearing first keeps views from an earlier layout, or duplicates from repeated calls,
        // out of the colour pass.
        textViews.clear()
        WidgetUtils.collectTextViews(view, textViews)
    }

    fun updateTextColor(
        view: View, colorBean: ColorBean, defaultColor: ColorBean
    ) {
        textViews.forEach { textView ->
            // 设置文字颜色
            TextColorHelper.setColorOrDisable(textView, colorBean) {
                // Fallback run by the helper's callback, which applies the default colour instead
                // of colorBean.
                textView.setTextColor(defaultColor.color)
            }
        }
    }

    fun setBackgroundImage(context: Context, view: View, config: StudentCalendarConfig, entity: ConfigItemEntity) {
        val calendar = Calendar.getInstance()
        val weekDay = calendar.get(Calendar.DAY_OF_WEEK)
        // Numbering here is 1 to 6, not the 0 to 5 used in updateTexts, because the value is
        // appended to a resource name. For example, Wednesday (DAY_OF_WEEK 4) gives 3, and Sunday
        // gives 6.
        val day = when (weekDay) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            else -> {
                6
            }
        }
        // Four branches: boy with code 42, boy with code 22, code 42 otherwise, and a final branch
        // that catches every other combination, including non-boy code 22.
        val resName = if (config.isBoy() && entity.code == WidgetType.Calender_Student_42.code) {
            StringCipher.encode("") + day
        } else if (config.isBoy() && entity.code == WidgetType.Calender_Student_22.code) {
            StringCipher.encode("") + day
        } else if (entity.code == WidgetType.Calender_Student_42.code){
            StringCipher.encode("") + day
        } else {
            StringCipher.encode("") + day
        }
        // getIdentifier looks the name up at runtime and returns 0 when no matching resource
        // exists.
        val resId = context.resources.getIdentifier(resName, StringCipher.encode(""), context.packageName)

        // The lookup is nullable, so a layout without ivViewBg is skipped silently.
        val imageView = view.findViewById<ImageView?>(R.id.ivViewBg)
        imageView?.setImageResource(resId)
    }

    fun updateTexts(view: View, entity: ConfigItemEntity) {
        val calendar = Calendar.getInstance()
        val weekDay = calendar.get(Calendar.DAY_OF_WEEK)
        // Zero-based so the result indexes the tables directly. For example, Friday gives 4 and
        // Saturday gives 5.
        val day = when (weekDay) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            else -> {
                5
            }
        }

        // 大小
        if (entity.code == WidgetType.Calender_Student_22.code) {
            // Code 22 sets only the title, code 42 sets all eight text and pinyin fields, and any
            // other code leaves the view unchanged.
            view.findViewById<TextView?>(com.aldara.aestheticism.R.id.tvTitle)?.text = titles[day]
        } else if (entity.code == WidgetType.Calender_Student_42.code){
            view.findViewById<TextView?>(R.id.tvText1)?.text = texts[day][0]
            view.findViewById<TextView?>(R.id.tvText2)?.text = texts[day][1]
            view.findViewById<TextView?>(R.id.tvText3)?.text = texts[day][2]
            view.findViewById<TextView?>(R.id.tvText4)?.text = texts[day][3]
            view.findViewById<TextView?>(R.id.tvPinyin1)?.text = pinyins[day][0]
            view.findViewById<TextView?>(R.id.tvPinyin2)?.text = pinyins[day][1]
            view.findViewById<TextView?>(R.id.tvPinyin3)?.text = pinyins[day][2]
            view.findViewById<TextView?>(R.id.tvPinyin4)?.text = pinyins[day][3]
        }
    }

}
