/*
 * Shows a two-option radio group that switches a wooden fish tapping method between manual and
 * automatic. applyMethod selects the button that matches the method's auto flag and keeps that
 * object. Later user choices write auto back into the same object and report the new value to
 * listener. Before applyMethod runs, changes only reach the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class WoodenFishTappingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val radioGroupLazy = lazy { findViewById<RadioGroup>(R.id.radioGroup) }
    private val radioGroup: RadioGroup by radioGroupLazy
    /**
     * Last accepted selection, starting at manual; the change listener compares against it to drop
     * repeat checks.
     */
    private var checkedId = R.id.rbManual
    private var tappingMethod: EditConfig.WoodenFishTappingMethod? = null
    var listener: ErrorListener? = null

    fun interface ErrorListener {
        fun onAutoChanged(auto: Boolean)
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_woodenfish_tapping_method, this)
        radioGroup.setOnCheckedChangeListener { group, i ->
            val id = group.checkedRadioButtonId
            // Ignore cleared selections and re-checks of the current mode
            if (id != View.NO_ID && id != checkedId) {
                checkedId = id
                tappingMethod?.apply {
                    auto = checkedId == R.id.rbAuto
                }
                listener?.onAutoChanged(checkedId == R.id.rbAuto)
            }
        }
    }

    fun applyMethod(method: EditConfig.WoodenFishTappingMethod) {
        // clearCheck reports NO_ID, which the listener ignores. checkedId is set before check, so
        // that callback sees no change and neither writes back nor notifies.
        radioGroup.clearCheck()
        checkedId = if (method.auto) R.id.rbAuto else R.id.rbManual
        radioGroup.check(checkedId)
        tappingMethod = method
    }
}
