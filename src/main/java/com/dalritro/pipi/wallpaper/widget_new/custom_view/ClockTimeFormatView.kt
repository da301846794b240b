/*
 * A linear layout with a radio group that switches between 24-hour and 12-hour clocks and reports
 * the choice to a listener. selectedId holds the last choice, so the listener hears only real
 * changes. applyTimeFormat updates selectedId before checking the button, so a format set from
 * outside is not reported back.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class ClockTimeFormatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var listener: TimeFormatListener? = null
    /**
     * Starts at the 24-hour id, so checking 24-hour first reports nothing.
     */
    private var selectedId: Int = R.id.rb24

    /**
     * Lookup is deferred until first use, which in init comes after inflation.
     */
    private val radioGroupLazy = lazy {
        findViewById<RadioGroup>(R.id.radioGroup)
    }

    private val radioGroup: RadioGroup
        get() = radioGroupLazy.value as RadioGroup

    /**
     * Reads the group's checked id rather than checkId. For example, with selectedId rb24 and a
     * tap on rb12, selectedId becomes rb12 and the listener gets false.
     */
    private fun onRadioChecked(radioGroup: RadioGroup, checkId: Int) {
        val checkedId = radioGroup.checkedRadioButtonId
        if (checkedId != -1) {
            if (checkedId != selectedId) {
                selectedId = checkedId
                listener?.onHourFormatChanged(checkedId == R.id.rb24)
            }
        }
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_time_format_select, this)

        radioGroup.setOnCheckedChangeListener(::onRadioChecked)
    }

    fun applyTimeFormat(format: EditConfig.TimeFormat) {
        // Clearing fires the callback with no checked button (-1), which onRadioChecked skips.
        radioGroup.clearCheck()
        selectedId = if (format.is24HourFormat) R.id.rb24 else R.id.rb12
        radioGroup.check(selectedId)
    }

    interface TimeFormatListener {
        fun onHourFormatChanged(is24Hour: Boolean)
    }

}
