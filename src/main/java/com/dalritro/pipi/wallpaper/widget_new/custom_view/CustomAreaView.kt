/*
 * A ConstraintLayout that shows and edits the location of a custom-area weather config.
 * bindWeather attaches the config. On the first bind it requests the current location from
 * WidgetDetailLocationHelper and caches it, and later binds reuse that cache. applyLocation
 * chooses between the detected location and the config's stored one. updateLocation writes the
 * choice back into the config, shows its city and district, and notifies listener. A tap logs an
 * event and opens a CustomAreaSelectDialog, whose picks come back through
 * CustomAreaLocationListener and forwardLocation as manual input.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher

class CustomAreaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Set only by a successful location request and never cleared, so only binds before the first
     * success start a request.
     */
    private var curLocation: LocationBean? = null
    /**
     * Config being edited; after it is cleared by GONE, updateLocation still changes the text and
     * notifies listener but writes nowhere.
     */
    private var weather: EditConfig.CustomAreaWeather? = null
    var listener: LocationSelectListener? = null
    /**
     * Created once and reused, so the dialog keeps its preselected location between openings.
     */
    private val selectDialog by lazy { CustomAreaSelectDialog(context, CustomAreaLocationListener(this@CustomAreaView)) }
    private val widgetDetailLocationHelper by lazy { WidgetDetailLocationHelper(context) }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_area, this)
        setOnClickListener {
            // Taps are ignored unless the context is an Activity, which the dialog builder needs.
            val activity = (context as? Activity) ?: return@setOnClickListener
            // 自定义地区点击
            EventTracker.track(
                eventName = StringCipher.decode(""), data = EventTracker.默认埋点(
                    calssName = StringCipher.decode(""),
                    methodName = StringCipher.decode(""),
                    funName = StringCipher.decode(""),
                    action = StringCipher.decode(""),
                    stateInfo = WidgetDetailAct.currentState?.unlockWay
                        ?: "",
                    widgetCode = WidgetDetailAct.currentState
                        ?.weakAct?.get()?.resolveWidgetCode()
                        ?: "",
                    deskWidgetId = WidgetDetailAct.currentState
                        ?.currentWidgetCode ?: ""
                )
            )
            showSelectDialog(activity) // 触发位置选择弹窗
        }
    }

    private fun showSelectDialog(activity: Activity) {
        DialogHelper.DialogBuilder(activity)
            .dismissOnTouchOutside(false).enableAnimation(false).hasShadowBg(false)
            .dismissOnBackPressed(false).enableDrag(false)
            .asCustom(selectDialog)
            .show()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Hiding with GONE drops the config, while INVISIBLE keeps it.
        if (visibility == View.GONE) {
            this.weather = null
        }
    }

    fun bindWeather(weather: EditConfig.CustomAreaWeather) {
        this.weather = weather
        // Copied to a local so the mutable property can be smart-cast after the null check.
        val lb = curLocation
        if (lb != null) applyLocation(lb)
        else observeLocationHelper()

    }

    private fun applyLocation(lb: LocationBean?) {
        // A null lb comes from a failed request; the stored location is then reapplied, or nothing
        // happens if the config has none.
        if (lb == null) {
            val locationBean = weather?.locationBean
            if (locationBean != null) {
                updateLocation(locationBean)
            }
        } else {
            // The detected location is always preselected in the dialog, even when the stored one
            // is shown.
            selectDialog.setSelectedLocation(lb)
            val locationBean = weather?.locationBean
            if (locationBean != null) {
                // A stored source of 0 is replaced by the detected location; for example, with
                // source 1 the stored location is shown and the detected one is only preselected.
                if (locationBean.source == 0) {
                    updateLocation(lb)
                } else {
                    updateLocation(locationBean)
                }
            }
        }
    }

    private fun observeLocationHelper() {
        // The first lambda handles a found location and the trailing lambda handles failure.
        widgetDetailLocationHelper.requestLocation({ lb ->
            curLocation = lb
            applyLocation(lb)
        }) {
            applyLocation(null)
        }
    }

    /**
     * Defaults to false for automatic updates; only forwardLocation passes true.
     */
    private fun updateLocation(bean: LocationBean, isManunalInput: Boolean = false) {
        weather?.locationBean = bean
        findViewById<TextView>(R.id.tvName).let {
            it.setText("${bean.cityAndDistrict()}")
        }
        listener?.onLocationSelected(bean, isManunalInput)
    }


    interface LocationSelectListener {
        fun onLocationSelected(city: LocationBean, isManunalInput: Boolean)
    }

    companion object {
        /**
         * Exposes the private updateLocation to CustomAreaLocationListener, which lives outside
         * this class.
         */
        fun forwardLocation(
            customAreaView: CustomAreaView,
            center: LocationBean,
            isManunalInput: Boolean
        ) {
            customAreaView.updateLocation(center, isManunalInput)
        }
    }
}
