/*
 * A constraint layout that inflates a seek-bar layout and passes transparency changes made by the
 * user to a registered listener. applyAlpha raises the outCall flag before moving the seek bar, so
 * onProgressChanged updates the percentage label, clears the flag and returns without telling the
 * listener. A drag by the user reaches the listener. When a touch ends, a tracking event is sent
 * with the final progress and the widget codes taken from WidgetDetailAct.currentState.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.EventTracker
import unnamed.safeDecrypt

class BackgroundAlphaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    interface AlphaChangeListener {
        fun onAlphaChanged(progress: Int)
    }

    /**
     * Every progress change refreshes the percentage label, and changes not started by applyAlpha
     * also go to the listener.
     */
    private fun setupSeekBar() {
        findViewById<View>(R.id.progress)!!.let {
            it as SeekBar
            it.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    findViewById<View>(R.id.progressDisplay)!!.let {
                        it as TextView
                        // A progress of 40 shows as "40%".
                        it.text = "${progress}%"
                    }

                    // A progress set from outside is shown but not reported to the listener
                    if (isOutCall()) {
                        setOutCall(false)
                        return
                    }

                    listener?.onAlphaChanged(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                // On release, sends an event with the final progress (0 if the seek bar is null)
                // and the current widget codes, which are empty strings when no detail state is
                // present.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    EventTracker.track(
                        eventId = "".safeDecrypt(),
                        params = EventTracker.buildParams(
                            groupLabel = "".safeDecrypt(),
                            extra = "".safeDecrypt(),
                            layoutId = "".safeDecrypt(),
                            newStyle = "".safeDecrypt(),
                            enumAlpha = seekBar?.progress ?: 0,
                            userId = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode().orEmpty(),
                            scheme3Key = WidgetDetailAct.currentState?.currentWidgetCode.orEmpty()
                        )
                    )
                }
            })
        }
    }

    private fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_background_transparent, this)
    }

    fun getLayoutHeight() =
        context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_50)

    /**
     * Receives alpha changes made by the user; while it is null, changes are only shown.
     */
    private var listener: AlphaChangeListener? = null

    /**
     * Inflation must come first, because setupSeekBar finds the seek bar and the label by id in
     * the inflated layout.
     */
    init {
        initView()
        setupSeekBar()
    }

    fun setListeners(listener: AlphaChangeListener) {
        this.listener = listener
    }

    /**
     * Set by applyAlpha and cleared by the next onProgressChanged, which marks that one change as
     * external.
     */
    private var outCall: Boolean = false
    fun setOutCall(isOut: Boolean) {
        outCall = isOut
    }

    fun isOutCall(): Boolean {
        return outCall
    }

    /**
     * The flag is set before the assignment, so the progress change it triggers is shown but not
     * sent back to the listener.
     */
    fun applyAlpha(alpha: EditConfig.Alpha) {
        setOutCall(true)
        findViewById<View>(R.id.progress)!!.let {
            it as SeekBar
            it.progress = alpha.alpha
        }
    }

}
