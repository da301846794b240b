/*
 * A full-screen popup that reports a display event when it is created and then wires two image
 * buttons. The exchange button reports a click, plays an integral animation using the application
 * context, and closes the popup. The close button only reports a click and closes. Every event is
 * built with EventTracker.buildEvent and sent with EventTracker.trackEvent.
 */
package com.dalritro.pipi.wallpaper.mission.integral

import android.app.Activity
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.IntegralAnimator
import unnamed.StringCipher

class MoveIntegralDialog(var mContext: Activity) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_move_integral
    }

    override fun onCreate() {
        super.onCreate()
        reportPageShow()
        setClickListeners()
    }

    /**
     * Shared by both button handlers. Only the action argument differs between calls, and the
     * other three arguments are the same decoded values every time.
     */
    private fun reportEvent(action: String) {
        val event = EventTracker.buildEvent(StringCipher.decode(""), StringCipher.decode(""), action, StringCipher.decode(""))
        EventTracker.trackEvent(StringCipher.decode(""), event)
    }

    /**
     * Called from onCreate after super.onCreate, so one display event is sent each time the popup
     * is created.
     */
    private fun reportPageShow() {
        // The action argument is left at its default here
        val event = EventTracker.buildEvent(StringCipher.decode(""), StringCipher.decode(""), actionType = StringCipher.decode(""))
        EventTracker.trackEvent(StringCipher.decode(""), event)
    }

    private fun setClickListeners() {

        findViewById<ImageView>(R.id.exchange).setOnClickListener {

            reportEvent(StringCipher.decode(""))
            IntegralAnimator.playAnimation(mContext.applicationContext)
            // Dismissal follows the animation call, so each valid tap on exchange both starts the
            // animation and closes the popup.
            this.dismiss()
        }

        findViewById<ImageView>(R.id.close).setOnClickListener {

            reportEvent(StringCipher.decode(""))
            this.dismiss()
        }
    }
}
