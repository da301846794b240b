/*
 * Shows the current picture polling interval as text and lets the user change it through a dialog
 * opened by clicking this view. updateInterval keeps the config object it is given and shows the
 * label of the PollingIntervalEnum entry whose time equals that object's interval. When the dialog
 * reports a choice, its callback writes the chosen time into that same kept object, updates the
 * text, and then notifies listener. The caller therefore sees the new value in its own object
 * without copying it back. If updateInterval was never called, a choice only changes the text and
 * fires the listener.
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
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DialogHelper

class PicturePollingIntervalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs){

    /**
     * Filled lazily by findCachedView; entries stay until clearViewCache, even if the view leaves
     * the layout.
     */
    val viewCache = mutableMapOf<Int, View>()
    interface PollingIntervalListener {
        fun onIntervalChanged()
    }

    /**
     * Null until updateInterval runs; the dialog callback reads it through getInterval.
     */
    private var interval : EditConfig.PicturePollingInterval? = null

    var listener : PollingIntervalListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_picture_polling_interval, this)
        setOnClickListener {
            showIntervalDialog(context, this, it)
        }
    }

    fun updateInterval(intervalBean: EditConfig.PicturePollingInterval) {
        interval = intervalBean
        // If no entry's time matches, intervalEnum is null and the text below is set to an empty
        // string.
        val intervalEnum = PicturePollingIntervalDialog.PollingIntervalEnum.values().firstOrNull { intervalBean.interval == it.time }
        findViewById<TextView>(R.id.tvInterval)?.let {
            it.text = intervalEnum?.enumName ?: ""
        }
    }

    companion object {

        fun getInterval(view: PicturePollingIntervalView) = view.interval

        private fun showIntervalDialog(
            context: Context, view: PicturePollingIntervalView, it: View
        ) {
            // Does nothing when the view's context is not an Activity, so no dialog appears.
            val activity = context as? Activity ?: return
            DialogHelper.DialogBuilder(activity).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                setShowTitle(false)
                setFullScreen(false)
                setDialog(PicturePollingIntervalDialog(context) { interval ->
                    getInterval(view)?.apply {
                        this.interval = interval.time
                    }
                    view.findViewById<TextView>(R.id.tvInterval)?.apply {
                        text = interval.enumName
                    }
                    // The listener runs only after the kept object and the text are both updated,
                    // so it can read the new value through getInterval.
                    view.listener?.onIntervalChanged()
                }).show()
            }
        }
    }


    fun findCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: run {
            findViewById<View?>(viewId)?.also {
                viewCache[viewId] = it
            }
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
