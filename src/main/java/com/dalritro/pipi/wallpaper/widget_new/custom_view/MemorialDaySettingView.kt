/*
 * Custom settings view for a memorial day: a radio group picks the repeat cycle, and a
 * bottom-aligned time-picker dialog picks the date. Both write into one shared MemorialDaySetting.
 * setSetting must be called first; while setting is null, choices only move the UI and the label
 * is not refreshed. Each accepted edit refreshes the date label through updateTimeText, then fires
 * listener.onChanged.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import unnamed.StringCipher
import unnamed.TimePickerBuilder

class MemorialDaySettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val rgCycleTime by lazy {
        findViewById<RadioGroup>(R.id.rgCycleTime)
    }

    private val tvTime by lazy {
        findViewById<TextView>(com.aldara.aestheticism.R.id.tvTime)
    }

    private var setting: EditConfig.MemorialDaySetting? = null
    /**
     * Mirrors the radio selection so repeated or programmatic check callbacks can be told apart
     * from real user changes.
     */
    private var checkedCycleId: Int = R.id.rbNoRepeating

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_memorial_day_setting, this)
        rgCycleTime.setOnCheckedChangeListener { group, checkedId ->
            val checkedRadioButtonId = group.checkedRadioButtonId
            // Rejecting -1 skips the callback from clearCheck in setSetting. Because
            // checkedCycleId is assigned before check(), that call's callback is skipped too, so
            // loading a setting never fires onChanged.
            if (checkedRadioButtonId != -1 && checkedRadioButtonId != checkedCycleId) {
                checkedCycleId = checkedRadioButtonId
                // Cycle codes here are 1, 2, 3 and 0, the same codes setSetting maps back to radio
                // buttons.
                setting?.cycleTime = when (checkedRadioButtonId) {
                    R.id.rbPreYear -> 1
                    R.id.rbPreMonth -> 2
                    R.id.rbPreWeek -> 3
                    else -> 0
                }
                updateTimeText()
                listener?.onChanged()
            }
        }
        findViewById<ConstraintLayout>(R.id.clTime).setOnClickListener {
            val pvTime = TimePickerBuilder(context) { date, v ->
                setting?.let {
                    it.time = date.time
                }
                updateTimeText()
                listener?.onChanged()
            }.setLayout(R.layout.dialog_widget_custom_memorial_day_setting) { v ->

            }.setType(
                // Yearly repeats hide the year column
                when (checkedCycleId) {
                    R.id.rbPreYear -> booleanArrayOf(false, true, true, false, false, false)
                    else -> booleanArrayOf(true, true, true, false, false, false)
                }
            ).apply {
                val calendar = Calendar.getInstance()
                // Opens on the stored time, or on the current time if no setting has been loaded.
                calendar.timeInMillis = setting?.time ?: System.currentTimeMillis()
                setDate(calendar)
            }.setCancelable(true)
                .setOutSideCancelable(true)
                .setCyclic(false)
                .setIsDialog(true)
                .build()
            pvTime.findViewById(com.aldara.aestheticism.R.id.tvConfirm).setOnClickListener { v ->
                pvTime.returnData()
                pvTime.dismiss()
            }
            // A no-op listener still makes bg clickable, so taps on it are consumed instead of
            // passing through.
            pvTime.findViewById(com.aldara.aestheticism.R.id.bg).setOnClickListener {

            }
            pvTime.dialog.window?.apply {
                setWindowAnimations(R.style.picker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
                val lp = attributes
                lp.width = ScreenUtils.getScreenWidth()
            }
            pvTime.show()
        }
    }

    /**
     * Does nothing while setting is null. Otherwise it formats the stored millis with a pattern
     * chosen by cycleTime, and codes outside 1..3 use the else pattern.
     */
    private fun updateTimeText() {
        setting?.let {
            tvTime.text = TimeUtils.millis2String(it.time, when (it.cycleTime) {
                1 -> StringCipher.decrypt("")
                2 -> StringCipher.decrypt("")
                3 -> StringCipher.decrypt("")
                else -> StringCipher.decrypt("")
            })
        }
    }

    /**
     * Keeps the caller's object by reference, so later edits mutate it directly. For example,
     * cycleTime 2 checks rbPreMonth, and any value outside 1..3 selects rbNoRepeating.
     */
    fun setSetting(setting: EditConfig.MemorialDaySetting) {
        this.setting = setting
        rgCycleTime.clearCheck()
        checkedCycleId = when (setting.cycleTime) {
            1 -> R.id.rbPreYear
            2 -> R.id.rbPreMonth
            3 -> R.id.rbPreWeek
            else -> R.id.rbNoRepeating
        }
        rgCycleTime.check(checkedCycleId)
        updateTimeText()
    }

    /**
     * Notified only after user edits of the cycle or the date, never by setSetting.
     */
    var listener: OnChangeListener? = null

    interface OnChangeListener {
        fun onChanged()
    }

}
