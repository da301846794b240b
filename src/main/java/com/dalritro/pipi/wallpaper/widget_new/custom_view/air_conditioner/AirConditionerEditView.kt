/*
 * Builds the air-conditioner settings panel: init inflates the layout and wires the float, effect
 * checkbox, open and preview controls, and bindConditioner later supplies the
 * EditConfig.AirConditioner those handlers read. The handlers live in the companion and receive
 * the view as wrapper, reading its private conditioner and forwarding events to the optional
 * listener. Until a conditioner is bound, the checkbox and open handlers return without acting,
 * while preview still reaches the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class AirConditionerEditView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {

    var listener: AirConditionerEditListener? = null

    private var conditioner: EditConfig.AirConditioner? = null

    // 必须在 init 之前初始化，init 中会用到
    val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_air_conditioner, this)

        findCachedView<TextView>(R.id.tvFloat)!!.apply {
            // The float entry is shown only on API 23 and above, matching the version check in
            // requestOverlayPermission.
            visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) View.VISIBLE else View.GONE
            setOnClickListener { requestOverlayPermission(it) }
        }
        findCachedView<CheckBox>(R.id.cbEffect)!!.setOnCheckedChangeListener { button, isChecked ->
            onEffectCheckChanged(this@AirConditionerEditView, button, isChecked)
        }
        findCachedView<TextView>(R.id.tvOpen)!!.setOnClickListener { onOpenClick(this@AirConditionerEditView, it) }
        findCachedView<TextView>(R.id.tvPreview)!!.setOnClickListener { onPreviewClick(this@AirConditionerEditView, it) }
    }

    /**
     * conditioner is stored before the checkbox is set, so any change callback that setting fires
     * already sees this config. Because effect then equals isChecked, that callback makes no
     * listener call.
     */
    fun bindConditioner(conditioner: EditConfig.AirConditioner) {
        this.conditioner = conditioner

        // The effect group is hidden when control is true, and onEffectCheckChanged also ignores
        // changes in that case.
        findCachedView<Group>(R.id.gpEffect)!!.visibility = if (conditioner.control) View.GONE else View.VISIBLE

        findCachedView<CheckBox>(R.id.cbEffect)!!.apply { isChecked = conditioner.effect }
    }

    companion object {

        private fun requestOverlayPermission(view: View) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Both permission callbacks are empty, so the result of the request is not acted
                // on here.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {}

                    override fun onDenied() {}
                })
            }

        }


        private fun onEffectCheckChanged(wrapper: AirConditionerEditView, view: CompoundButton, isChecked: Boolean) {
            val conditioner = wrapper.conditioner ?: return
            // The bound object is changed in place, so any holder of the same AirConditioner sees
            // the new effect value. Controlled or unchanged states are skipped without notifying
            // the listener.
            if (!conditioner.control && conditioner.effect != isChecked) {
                conditioner.effect = isChecked
                wrapper.listener?.onEffectChanged(isChecked)
            }
        }

        private fun onOpenClick(wrapper: AirConditionerEditView, view: View) {
            val conditioner = wrapper.conditioner ?: return
            // Routing depends only on control: true calls onControlOpened, false calls
            // onUncontrolledOpened.
            if (conditioner.control) {
                wrapper.listener?.onControlOpened()
            } else {
                wrapper.listener?.onUncontrolledOpened()
            }
        }

        private fun onPreviewClick(wrapper: AirConditionerEditView, view: View) {
            wrapper.listener?.onPreviewClicked()
        }
    }

    //region [View 缓存]

    fun <T : View> findCachedView(@IdRes id: Int): T? {
        return viewCache.getOrPut(id) { findViewById<T>(id) ?: return null } as T
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    //endregion

    interface AirConditionerEditListener {
        fun onControlOpened()
        fun onUncontrolledOpened()
        fun onEffectChanged(isOpen: Boolean)
        fun onPreviewClicked()
    }
}
