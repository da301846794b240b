/*
 * A two-option picker backed by a RadioGroup that reports 0 for rbBoy and 1 for the other button.
 * checkedId remembers the last accepted button, so the listener fires only on a real change.
 * selectGender sets checkedId before checking the button, so choosing a gender in code never
 * notifies the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 男孩女孩选择器
 */
class StudentGenderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_student_gender_select, this)
        // The -1 that clearCheck produces is ignored. A button equal to checkedId is also ignored,
        // and this is what keeps selectGender silent.
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, _ ->
            val checkedRadioButton = group.checkedRadioButtonId
            if (checkedRadioButton == -1) {
                return@setOnCheckedChangeListener
            }
            if (checkedRadioButton == checkedId) {
                return@setOnCheckedChangeListener
            }
            checkedId = checkedRadioButton
            listener?.onGenderChanged(
                if (checkedRadioButton == R.id.rbBoy) 0 else 1
            )
        }
    }

    /**
     * Read only when the radio listener fires after construction, so it is safe to declare it
     * below init.
     */
    private var checkedId = R.id.rbBoy

    private val radioGroup: RadioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }

    fun selectGender(gender: EditConfig.StudentGender) {
        radioGroup.clearCheck()
        // Gender 0 maps to rbBoy, and any other value maps to rbGril.
        this.checkedId = if (gender.gender == 0)
            R.id.rbBoy else R.id.rbGril
        radioGroup.check(checkedId)
    }


    var listener: OnGenderChangedListener? = null

    interface OnGenderChangedListener {
        fun onGenderChanged(gender: Int/*0 男孩 1女孩*/)
    }

}
