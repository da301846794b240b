/*
 * A settings panel for the text lock. It inflates a layout of rows and labels them, copies the
 * stored lock state from TextLockManager into the checkboxes and hint texts, and then binds each
 * row to an action. A row either toggles a TextLockManager flag, opens a dialog whose result is
 * saved back, opens system settings or requests the overlay permission. Both constructors run
 * initViews, initViewState and initViewEvent in that order. The checkboxes are set before their
 * listeners exist, so loading state neither writes back to TextLockManager nor reports events.
 * Every row action first sends an event through reportEvent.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * 文本锁屏-参数
 */
class TextLockParameterView : RelativeLayout {

    private var activity: Activity? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr) {
        // The view must be created with an Activity context. Any other Context makes this cast
        // throw ClassCastException.
        activity = context as Activity
        initViews()
        initViewState()
        initViewEvent()
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21.
     */
    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        activity = context as Activity
        initViews()
        initViewState()
        initViewEvent()
    }

    /**
     * 整理控件名称
     */
    private fun initViews() {
        // attachToRoot is true, so the layout's children become children of this view and the
        // lookups below search them directly.
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_parameter, this, true)
        // Each row reuses the same child ids (title, titleExplain, hint, checkBox), so every
        // lookup finds the row first and then the child inside it.
        findViewById<View>(R.id.screenLockSwitch).findViewById<TextView>(R.id.title).setText(StringCipher.decode(""))
        findViewById<View>(R.id.appLockSwitch).findViewById<TextView>(R.id.title).setText(StringCipher.decode(""))
        findViewById<View>(R.id.selectApp).findViewById<TextView>(R.id.title).setText(StringCipher.decode(""))
        findViewById<View>(R.id.lockSoundSwitch).findViewById<TextView>(R.id.title).setText(StringCipher.decode(""))
        findViewById<View>(R.id.unlockSetting).findViewById<TextView>(R.id.title).setText(StringCipher.decode(""))
        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.title).setText(StringCipher.decode(""))
        findViewById<View>(R.id.appUsePermission).findViewById<TextView>(R.id.title).setText(StringCipher.decode(""))
        findViewById<View>(R.id.appUsePermission).findViewById<TextView>(R.id.titleExplain).setText(StringCipher.decode(""))
        findViewById<View>(R.id.windowPermission).findViewById<TextView>(R.id.title).setText(StringCipher.decode(""))
        findViewById<View>(R.id.windowPermission).findViewById<TextView>(R.id.titleExplain).setText(StringCipher.decode(""))
    }

    /**
     * 初始化控件状态
     */
    private fun initViewState() {
        // Setting isChecked fires any attached OnCheckedChangeListener, which is why this runs
        // before initViewEvent.
        findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox).isChecked = TextLockManager.isTextLockEnabled()
        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.hint).text = TextLockManager.getStoredPackage()
        findViewById<View>(R.id.lockSoundSwitch).findViewById<CheckBox>(R.id.checkBox).isChecked = TextLockManager.isPending()
        // 刷新权限提示文本
        refreshPermissionHints()
    }

    /**
     * 绑定事件
     */
    private fun initViewEvent() {
        // Checking calls markEnabled and unchecking calls disableTextLock. Every toggle is
        // reported before the state changes.
        findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { _, isChecked ->
            reportEvent(StringCipher.decode(""))
            if (isChecked)
                TextLockManager.markEnabled()
            else
                TextLockManager.disableTextLock()
        }

        findViewById<View>(R.id.selectApp).setOnClickListener {
            reportEvent(StringCipher.decode(""))
            // The dialog ignores outside touches and the back key, so it closes only through its
            // own controls.
            DialogHelper.DialogBuilder(context)
                .dismissOnTouchOutside(false)//点击背景不能隐藏
                .dismissOnBackPressed(false)//点击返回键不需要隐藏
                .asCustom(TextLockSelectAppDialog(activity
                    ?: ActivityUtils.getTopActivity(), PageTag.LOCK_SETTING_PARAMETER) {
                    // The dialog's selection is saved as is, and no row text here is updated from
                    // it.
                    TextLockManager.saveLockedPackages(it)
                }).show()
        }

        findViewById<View>(R.id.lockSoundSwitch).findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { _, isChecked ->
            reportEvent(StringCipher.decode(""))
            if (isChecked)
                TextLockManager.markPending()
            else
                TextLockManager.clearPendingFlag()
        }

        findViewById<View>(R.id.appUsePermission).setOnClickListener {
            reportEvent(StringCipher.decode(""))
            // When accessibility is already enabled the click only reports the event. The hint
            // keeps its old text until refreshPermissionHints runs again.
            if (TextLockManager.isAccessibilityEnabled(context))
                return@setOnClickListener
            DecorateManager.openSettings(context)

        }

        findViewById<View>(R.id.windowPermission).setOnClickListener {
            reportEvent(StringCipher.decode(""))
            if (TextLockManager.isOverlayPermitted())
                return@setOnClickListener
            // A grant does nothing here, and a denial only shows a toast. Neither outcome
            // refreshes the permission hints.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {}
                override fun onDenied() {
                    ToastUtils.showShort(StringCipher.decode(""))
                }

            })
        }

        findViewById<View>(R.id.unlockSetting).setOnClickListener {
            reportEvent(StringCipher.decode(""))
            // The reset screen opens only while isLockReady is true; otherwise a toast is shown
            // instead.
            if (TextLockManager.isLockReady()) {
                //锁屏已经准备就绪
                TextLockResetAct.start(context)
            } else
                ToastUtils.showShort(StringCipher.decode(""))
        }

        findViewById<View>(R.id.exemptDisturbTime).setOnClickListener {
            reportEvent(StringCipher.decode(""))
            DialogHelper.DialogBuilder(context)
                .dismissOnTouchOutside(false)//点击背景不能隐藏
                .dismissOnBackPressed(false)//点击返回键不需要隐藏
                .asCustom(TextLockExemptDisturbTimeDialog(activity
                    ?: ActivityUtils.getTopActivity()) {
                    // The callback sets the hint text directly instead of reloading it from
                    // TextLockManager. It then stores the chosen item's time as the minimum
                    // interval and its enumName as the last package.
                    var view = findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.hint)
                    view.text = it.enumName.toString()
                    TextLockManager.setMinInterval(it.time)
                    TextLockManager.setLastPackage(it.enumName)
                }).show()
        }

    }

    /**
     * 关闭按钮点击事件
     */
    fun setCloseEvent(listeners: () -> Unit) {
        // The safe call means nothing is bound if the layout has no close view. Each call replaces
        // the previously set listener.
        findViewById<ImageView>(R.id.close)?.setOnClickListener {
            listeners()
        }
    }

    /**
     * 刷新权限提示文本
     */
    fun refreshPermissionHints() {
        // Each permission row gets a colour and text chosen from the current permission state.
        // Color.parseColor throws IllegalArgumentException if the decoded value is not a valid
        // colour.
        if (TextLockManager.isAccessibilityEnabled(context)) {
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.text = StringCipher.decode("")
        } else {
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.text = StringCipher.decode("")
        }
        if (TextLockManager.isOverlayPermitted()) {
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.text = StringCipher.decode("")
        } else {
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.text = StringCipher.decode("")
        }

        // An event is reported on every refresh, including the first one from initViewState.
        reportEvent("", StringCipher.decode(""))
    }

    /**
     * 事件埋点上报
     */
    private fun reportEvent(eventName: String, hintText: String? = StringCipher.decode("")) {
        // The event name and hint text are passed through toString, so a null hintText arrives as
        // "null". They go into buildParams after two fixed decoded values and are tracked under a
        // fixed decoded key.
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildParams(StringCipher.decode(""), StringCipher.decode(""), eventName.toString(), hintText.toString())
        )
    }

}
