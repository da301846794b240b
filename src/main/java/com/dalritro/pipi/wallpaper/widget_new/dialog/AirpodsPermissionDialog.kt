/*
 * Shows a bottom popup that guides the user to grant Bluetooth and draw-over-other-apps access for
 * the AirPods widget, and logs analytics events on show, on dismiss and on each grant tap.
 * onCreate wires the click handlers and, when the host is an AppCompatActivity, registers a
 * lifecycle observer; that observer re-reads both grant states on every ON_START and restyles the
 * buttons, and onDismiss removes it. The confirm button is visible only once overlay access is
 * granted, and tapping it passes 0 to the callback before dismissing.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton

import unnamed.ActivityNavigator
import unnamed.Callback
import unnamed.EventTracker
import unnamed.ForegroundAdTracker
import unnamed.PopupUtils
import unnamed.StringCipher

/**
 * AirPods组件权限引导弹窗
 *
 */
@SuppressLint("ViewConstructor")
class AirpodsPermissionDialog(
    context: Context,
    private val title: String = "",
    private val subtitle: String = "",
    private val description: String = "",
    private val callback: Callback<Int>
) : BaseBottomPopupView(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_airpods_permission
    }


    /**
     * If the activity is already started when this observer is added, Lifecycle delivers ON_START
     * at once, so the buttons get their first state here. Later ON_START events refresh them
     * again.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateBluetoothStatus()
            updateWindowStatus()
        }
    }

    /**
     * Button states are set only by the observer, so with a context that is not an
     * AppCompatActivity the views keep their layout defaults.
     */
    override fun onCreate() {
        if (context is AppCompatActivity) {
            context?.let { (context as AppCompatActivity).lifecycle.addObserver(lifecycleObserver) }
        }
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvBluetoothOpen).setOnClickListener { onBluetoothOpenClick() }
        findViewById<TextView>(R.id.tvWindowOpen).setOnClickListener { onWindowOpenClick() }
        findViewById<TextView>(R.id.tvBluetoothGuide).setOnClickListener { onBluetoothGuideClick() }
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener { onSettingClick() }

    }

    /**
     * The show event passes an empty keyType positionally; extra records whether overlay access
     * was already granted at that moment.
     */
    override fun onShow() {
        super.onShow()
        reportEvent(
            "", StringCipher.encode(""), StringCipher.encode(""),
            if (isDrawOverlayGranted()) StringCipher.encode("") else ""
        )
    }

    /**
     * The observer is removed before the base dismiss, so no later ON_START restyles a dismissed
     * popup.
     */
    override fun onDismiss() {
        if (context is AppCompatActivity) {
            context?.let { (context as AppCompatActivity).lifecycle.removeObserver(lifecycleObserver) }
        }
        super.onDismiss()
        reportEvent(
            StringCipher.encode(""),
            StringCipher.encode(""),
            StringCipher.encode(""),
            if (isDrawOverlayGranted()) StringCipher.encode("") else ""
        )
    }

    /**
     * 权限设置点击
     */
    private fun onSettingClick() {
        // Without overlay access the tap is ignored; updateWindowStatus also hides this button in
        // that state.
        if (isDrawOverlayGranted()) {
            callback.call(0)
            dismiss()
        }

    }

    /**
     * 引导点击
     */
    private fun onBluetoothGuideClick() {
        ActivityNavigator.openGuide(context)
    }

    /**
     * 浮窗授权点击
     */
    private fun onWindowOpenClick() {
        // When access is already granted, neither the event nor the system request is sent.
        if (isDrawOverlayGranted()) return

        // This line is reached only when access is not granted, so extra is normally the empty
        // string.
        reportEvent(
            StringCipher.encode(""),
            keyDP = StringCipher.encode(""),
            extra = if (isDrawOverlayGranted()) StringCipher.encode("") else ""
        )
        ForegroundAdTracker.markAdReady()
        // onGranted does nothing; the button style changes only through updateWindowStatus on the
        // next ON_START.
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {

            }

            override fun onDenied() {
                ToastUtils.showShort(StringCipher.encode(""))
            }
        })
    }

    /**
     * 蓝牙权限点击
     */
    private fun onBluetoothOpenClick() {
        // Below API 31 Bluetooth counts as granted, so the tap does nothing there.
        if (isBluetoothAutoGranted()) return

        reportEvent(
            StringCipher.encode(""),
            keyDP = StringCipher.encode(""),
            extra = if (isDrawOverlayGranted()) StringCipher.encode("") else ""
        )
        PopupUtils.dismissWithDelay(context, 200)
    }

    /**
     * 是否自动授权
     */
    private fun isBluetoothAutoGranted(): Boolean {
        // Android 12 (API 31) added the runtime Bluetooth permissions; for example, SDK 30 returns
        // true and SDK 31 returns false.
        return Build.VERSION.SDK_INT < 31
    }


    /**
     * 是否授权浮窗
     */
    private fun isDrawOverlayGranted(): Boolean {
        // Overlay access became a user-granted setting in API 23, so older devices count as
        // granted; from 23 on, PermissionUtils checks the setting.
        return Build.VERSION.SDK_INT < 23 || PermissionUtils.isGrantedDrawOverlays()
    }


    /**
     * 按授权状态设置按钮样式
     */
    private fun setStatusStyle(granted: Boolean, view: TextView) {
        // A granted button becomes plain white text with no background; an ungranted one gets the
        // bg_white_c14 background and a parsed text colour.
        if (granted) {
            view.text = StringCipher.encode("")
            view.background = null
            view.setTextColor(Color.WHITE)
        } else {
            view.text = StringCipher.encode("")
            view.setBackgroundResource(R.drawable.bg_white_c14)
            view.setTextColor(Color.parseColor(StringCipher.encode("")))
        }
    }

    /**
     * 刷新蓝牙权限状态
     */
    private fun updateBluetoothStatus() {
        // The guide link shows only while Bluetooth is not auto-granted, which means on API 31 and
        // above.
        val radio = isBluetoothAutoGranted()
        val tvGuide = findViewById<TextView>(R.id.tvBluetoothGuide)
        val tvOpen = findViewById<TextView>(R.id.tvBluetoothOpen)
        setStatusStyle(radio, tvOpen)
        tvGuide.visibility = if (radio) View.GONE else View.VISIBLE
    }

    /**
     * 刷新浮窗授权状态
     */
    private fun updateWindowStatus() {
        val radio = isDrawOverlayGranted()
        val tvOpen = findViewById<TextView>(R.id.tvWindowOpen)
        setStatusStyle(radio, tvOpen)
        // Only the overlay grant controls the confirm button; the Bluetooth state plays no part
        // here.
        findViewById<AddWidgetButton>(R.id.abSetting).visibility = if (radio) View.VISIBLE else View.GONE
    }

    /**
     * 上报埋点
     */
    private fun reportEvent(
        keyType: String,
        keyValue: String = StringCipher.encode(""),
        keyDP: String = "",
        extra: String = "",
        keySource: String = StringCipher.encode(""),
    ) {
        // Each call builds one event from the popup's title, subtitle and description plus the
        // per-call keys, then logs it; callers that omit keyValue or keySource get the encoded
        // defaults.
        EventTracker.log(
            StringCipher.encode(""),
            EventTracker.buildEvent(
                StringCipher.encode(""), keySource, keyType, keyValue, keyDP, description,
                title = title, extra = extra, sn = subtitle
            )
        )
    }
}
