/*
 * Runs a bottom popup that walks the user through granting the draw-over-other-apps permission and
 * the accessibility service checked by DecorateManager before a next step. onCreate reports an
 * opening event, attaches a lifecycle observer to the host activity and wires the click handlers.
 * On each ON_START the observer restyles both grant buttons from the live permission state, so
 * coming back from a settings screen updates them. The next button runs listener and dismisses
 * only once both grants are held. onDismiss reports which combination was granted and then
 * detaches the observer, and every event goes through reportEvent with the three constructor
 * values attached.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.ActivityNavigator
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.ForegroundAdTracker
import unnamed.StringCipher

/**
 * 桌面小组件权限弹框
 */
class DesktopIslandPermissionDialog(
    var mContext: AppCompatActivity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = "",
    val listener: () -> Unit
) : BaseBottomPopupView(mContext) {

    /**
     * Registered in onCreate and removed in onDismiss. A newly added observer receives the events
     * up to the lifecycle's current state, so if the activity is already started this also runs
     * once at registration. After that it runs each time the activity becomes started again, such
     * as after the user returns from a settings screen.
     */
    private val observer = object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateAccessibleButton()
            updateFloatButton()
        }
    }

    /**
     * Reports the opening with a fixed action and the default key type, then registers the
     * observer before wiring the six click handlers.
     */
    override fun onCreate() {
        reportEvent("", StringCipher.encode(""))
        (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        setupClickListeners()
    }

    /**
     * The final permission state is reported before the observer is removed and before the base
     * class finishes dismissal. The report therefore reflects the state at close time, however the
     * popup was closed.
     */
    override fun onDismiss() {
        showPermissionTip()
        (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_desktop_island_permission
    }

    /**
     * Each handler is bound once, by view id, from the layout returned by getImplLayoutId.
     */
    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            onCloseClick()
        }

        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            onFloatClick()
        }

        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            onAccessibleClick()
        }

        findViewById<TextView>(R.id.tvFloatGuide).setOnClickListener {
            onFloatGuideClick()
        }

        findViewById<TextView>(R.id.tvAccessibleGuide).setOnClickListener {
            onAccessibleGuideClick()
        }

        findViewById<TextView>(R.id.next).setOnClickListener {
            onNextClick()
        }
    }

    private fun onCloseClick() {
        dismiss()
    }

    /**
     * The click is always reported, and if the permission is already held nothing else happens.
     * Otherwise ForegroundAdTracker.markAdReady is called just before PermissionUtils sends the
     * user to the system overlay settings.
     */
    private fun onFloatClick() {
        reportEvent(StringCipher.encode(""))
        if (!hasOverlayPermission()) {
            ForegroundAdTracker.markAdReady();
            requestOverlayPermission()
        }
    }

    private fun onFloatGuideClick() {
        ActivityNavigator.navigateToFloatGuide(context)
    }

    /**
     * Follows the same pattern as onFloatClick, except that both the check and the settings screen
     * come from DecorateManager.
     */
    private fun onAccessibleClick() {
        reportEvent(StringCipher.encode(""))
        if (!DecorateManager.isAccessibilityEnabled(mContext)) {
            ForegroundAdTracker.markAdReady();
            DecorateManager.openSettings(mContext)
        }
    }

    private fun onAccessibleGuideClick() {
        ActivityNavigator.navigateToAccessibleGuide(context)
    }

    /**
     * Reported on every press. Both grants are checked live here rather than read from the button
     * styles, so the next step runs only when each is held at the moment of the click. Otherwise a
     * toast is shown and the popup stays open.
     */
    private fun onNextClick() {
        reportEvent(StringCipher.encode(""))
        if (DecorateManager.isAccessibilityEnabled(mContext) && hasOverlayPermission()) {
            // 执行下一步操作
            listener.invoke()
            dismiss()
        } else {
            ToastUtils.showShort(StringCipher.encode(""))
        }
    }

    /**
     * Below Android 6.0 (API 23) there is no runtime overlay grant, so the permission counts as
     * held. From 6.0 on, PermissionUtils checks the actual grant.
     */
    private fun hasOverlayPermission(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * Nothing is done on grant, because the float button is restyled by the observer when the
     * activity starts again. A denial only shows a toast.
     */
    private fun requestOverlayPermission() {
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
            }

            override fun onDenied() {
                ToastUtils.showShort(StringCipher.encode(""))
            }
        })
    }


    /**
     * Every event shares the same report target, event code and event name. Callers vary only the
     * action, key type and value, and the constructor's three values are attached to each event.
     */
    private fun reportEvent(
        action: String,
        keyType:String = StringCipher.encode(""),
        eventValue: String = ""
    ) {
        EventTracker.report(
            StringCipher.encode(""),
            EventTracker.buildEvent(
                eventCode = StringCipher.encode(""),
                eventName = StringCipher.encode(""),
                eventValue = eventValue,
                keyType = keyType,
                action = action,
                objectState = objectState,
                activityEnter = activityEnter,
                orderId = orderId
            )
        )
    }

    /**
     * Picks one of four reports from the two grants checked at dismissal: both held, overlay only,
     * accessibility only, or neither. For example, overlay granted with accessibility off fails
     * the first test and takes the second branch.
     */
    private fun showPermissionTip() {
        val isAccessibilityService = DecorateManager.isAccessibilityEnabled(mContext)
        val canFloat = hasOverlayPermission()
        if (isAccessibilityService && canFloat) {
            reportEvent(StringCipher.encode(""), eventValue = StringCipher.encode(""))
        } else if (canFloat) {
            reportEvent(StringCipher.encode(""), eventValue = StringCipher.encode(""))
        } else if (isAccessibilityService) {
            reportEvent(StringCipher.encode(""), eventValue = StringCipher.encode(""))
        } else {
            reportEvent(StringCipher.encode(""), eventValue = StringCipher.encode(""))
        }
    }

    /**
     * When the service is enabled, the button gets the ffbbbbbb background with its encoded color
     * and label, is made non-clickable, and true is returned. Otherwise it gets the ff28d4cf
     * background, is made clickable, and false is returned.
     */
    private fun updateAccessibleButton(): Boolean {
        var isDisableEd = false
        if (DecorateManager.isAccessibilityEnabled(context)) {
            findViewById<TextView>(R.id.tvAccessible)
                .setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvAccessible)
                .setTextColor(Color.parseColor(StringCipher.encode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringCipher.encode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
            isDisableEd = true;
        } else {
            findViewById<TextView>(R.id.tvAccessible)
                .setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvAccessible)
                .setTextColor(Color.parseColor(StringCipher.encode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringCipher.encode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            isDisableEd = false;
        }
        return isDisableEd
    }

    /**
     * Mirrors updateAccessibleButton for the overlay permission. Because it uses
     * hasOverlayPermission, devices below 6.0 always show the granted style.
     */
    private fun updateFloatButton(): Boolean {
        var isDisableEd = false;
        if (hasOverlayPermission()) {
            findViewById<TextView>(R.id.tvFloat)
                .setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvFloat)
                .setTextColor(Color.parseColor(StringCipher.encode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringCipher.encode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            isDisableEd = true;
        } else {
            findViewById<TextView>(R.id.tvFloat)
                .setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvFloat)
                .setTextColor(Color.parseColor(StringCipher.encode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringCipher.encode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            isDisableEd = false;
        }
        return isDisableEd
    }

}
