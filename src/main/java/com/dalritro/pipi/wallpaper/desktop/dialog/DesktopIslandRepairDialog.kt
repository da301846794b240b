/*
 * Bottom popup that helps the user turn on two things the desktop island needs: the
 * draw-over-other-apps permission and an accessibility service that DecorateManager checks. On
 * create it reports the current combined status, registers a lifecycle observer on the host
 * activity and wires up the two buttons. A button click reports an event, and if its feature is
 * still off, the click marks an ad as ready and sends the user to the matching system screen. When
 * the activity starts again after that screen, the observer restyles both buttons, and dismissal
 * unregisters the observer.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import unnamed.DecorateManager
import unnamed.ForegroundAdTracker
import unnamed.EventTracker
import unnamed.StringCipher

class DesktopIslandRepairDialog(
    var mContext: AppCompatActivity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = ""
) : BaseBottomPopupView(mContext) {

    override fun onCreate() {
        // This runs before the observer and listeners are set up, so the reported status is the
        // state at the moment the dialog opens.
        reportStatus()
        (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        // Adding the observer just above already delivers ON_START if the activity is started,
        // because LifecycleRegistry brings a new observer up to the current state, so the buttons
        // get their first styling before these listeners are attached.
        bindClickListeners()
    }

    override fun onDismiss() {
        (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        // The observer is removed first, so a later activity start cannot restyle the views of a
        // dismissed dialog.
        super.onDismiss()
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            reportEvent(StringCipher.encode(""))
            if (!hasOverlayPermission()) {
                // This is called just before the app leaves for a system settings screen, the same
                // way the accessibility button handler does it.
                ForegroundAdTracker.markAdReady()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // Nothing is done here, because the button is restyled by the observer's
                    // ON_START when the user returns.
                    override fun onGranted() {
                    }
                    override fun onDenied() {
                        ToastUtils.showShort(StringCipher.encode(""), *emptyArray<Any>())
                    }
                })
            }
        }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            reportEvent(StringCipher.encode(""))
            // If the service is already on, the click only reports the event.
            if (!DecorateManager.isAccessibilityEnabled(mContext)) {
                ForegroundAdTracker.markAdReady()
                DecorateManager.openSettings(mContext)
            }
        }
    }

    // Refreshes both buttons whenever the user comes back from the settings screens
    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateAccessibleButton()
            updateFloatButton()
        }
    }

    private fun reportEvent(eventType: String, state: String = StringCipher.encode(""), enter: String = "") {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.createEvent(
                StringCipher.encode(""),
                StringCipher.encode(""),
                eventType,
                state,
                enter,
                this.objectState,
                activityEnter = this.activityEnter,
                orderId = this.orderId
            )
        )
    }

    private fun hasOverlayPermission(): Boolean {
        // Before API 23 (M), apps received the overlay permission at install time, so there is
        // nothing to check and it counts as granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.isGrantedDrawOverlays()
        } else true
    }

    // Shows the button as done and disables it once the accessibility service is on
    private fun updateAccessibleButton(): Boolean {
        val isEnabled = DecorateManager.isAccessibilityEnabled(context)
        if (isEnabled) {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(StringCipher.encode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringCipher.encode("")
            // This is set after the background and text so that a finished step cannot be clicked
            // again; the else branch makes the button clickable again if the user later turns the
            // service off.
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
        } else {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(StringCipher.encode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringCipher.encode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
        }
        return isEnabled
    }

    // Shows the button as done and disables it once the overlay permission is granted
    private fun updateFloatButton(): Boolean {
        val isGranted = hasOverlayPermission()
        if (isGranted) {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(StringCipher.encode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringCipher.encode("")
            // As with the accessibility button, revoking the permission later sends the next
            // ON_START through the else branch and re-enables the button.
            findViewById<TextView>(R.id.tvFloat).isClickable = false
        } else {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(StringCipher.encode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringCipher.encode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
        }
        return isGranted
    }

    /**
     * Maps the two checks to one of four events: both on, only overlay, only accessibility, or
     * neither. For example, with accessibility on and overlay off, the first two tests fail and
     * the third branch reports.
     */
    private fun reportStatus() {
        val accessible = DecorateManager.isAccessibilityEnabled(mContext)
        val overlay = hasOverlayPermission()
        if (accessible && overlay) {
            reportEvent("", StringCipher.encode(""), StringCipher.encode(""))
        } else if (overlay) {
            reportEvent("", StringCipher.encode(""), StringCipher.encode(""))
        } else if (accessible) {
            reportEvent("", StringCipher.encode(""), StringCipher.encode(""))
        } else {
            reportEvent("", StringCipher.encode(""), StringCipher.encode(""))
        }
    }

    /**
     * The layout must contain tvFloat and tvAccessible, the only ids looked up above.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_desktop_island_repair
    }
}
