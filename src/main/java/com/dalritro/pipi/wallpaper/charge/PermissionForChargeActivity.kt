/*
 * Guides the user through three permissions for the charge wallpaper, numbered 0 (draw over other
 * apps), 1 (lock-screen display) and 2 (background pop-up). Only the overlay permission is read
 * from the system; the other two are flags in ChargeManager's config, which updatePermissionUi
 * sets to true and saves back. Tapping lock or pop opens the app's system settings and stores that
 * number in permissionType, so the next onStart shows a CheckPermissionDialog where the user can
 * confirm it. On destroy, ChargeManager.callback is told when all three are held and is then
 * cleared.
 */
package com.dalritro.pipi.wallpaper.charge

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.CheckPermissionDialog
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ForegroundAdTracker
import unnamed.StringCipher

/**
 * 充电壁纸 - 获取权限页面
 */
class PermissionForChargeActivity : BaseActivity() {

    /** 用来页面跳转的参数 */
    var permissionType = -1
    override fun getLayoutId(): Int = R.layout.activity_permission_for_charge

    /**
     * Marks each row as done when it is already satisfied: the overlay counts as granted below
     * Android 6.0 (M), and the two config flags are read as stored. Each updatePermissionUi call
     * reloads and re-saves the config.
     */
    override fun refreshPermissionState() {
        super.refreshPermissionState()
        val config = ChargeManager.loadConfig()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()) {
            updatePermissionUi(0)
        }
        if (config.lockShowPermission) {

            updatePermissionUi(1)
        }
        if (config.backgroundPopPermission) {
            updatePermissionUi(2)
        }
    }

    override fun initListeners() {
        super.initListeners()
        // 返回

        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            onBackClick(it)
        }

        // 悬浮窗权限
        findViewById<TextView>(R.id.tvOpenFloatPermission).setOnClickListener {
            onFloatPermissionClick(it)
        }

        // 锁屏展示
        findViewById<TextView>(R.id.tvOpenLockShow).setOnClickListener {
            onLockShowClick(it)
        }

        // 后台弹窗
        findViewById<TextView>(R.id.tvOpenPop).setOnClickListener {
            onPopClick(it)
        }
    }

    override fun trackPageShow() {
        super.trackPageShow()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                source = StringCipher.decrypt("")
            )
        )
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    /**
     * Resetting permissionType means onStart shows no dialog on return; below Android 6.0 the tap
     * does nothing else, since refreshPermissionState already treats the overlay as granted there.
     */
    private fun onFloatPermissionClick(view: View) {
        permissionType = -1
        // 悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ForegroundAdTracker.markAdReady()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    EventTracker.track(
                        StringCipher.decrypt(""),
                        EventTracker.buildEvent(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt("")
                        )
                    )
                    updatePermissionUi(0)
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringCipher.decrypt(""))
                }
            })
        }
    }

    /**
     * Lock-screen display is not checked against the system; the value 1 makes onStart show the
     * dialog with style 1 when the user returns from settings.
     */
    private fun onLockShowClick(view: View) {
        permissionType = 1
        // 锁屏展示
        ForegroundAdTracker.markAdReady()
        PermissionUtils.launchAppDetailsSettings()
    }

    /**
     * Works like onLockShowClick, but uses style 2 for background pop-ups.
     */
    private fun onPopClick(view: View) {
        permissionType = 2
        // 后台弹窗
        ForegroundAdTracker.markAdReady()
        PermissionUtils.launchAppDetailsSettings()
    }

    /**
     * The callback fires only on Android 6.0 and later, when the overlay is granted and both
     * config flags are true; it is set to null whether or not it fired.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val gd = ChargeManager.loadConfig()
            if (PermissionUtils.isGrantedDrawOverlays()
                && gd.backgroundPopPermission
                && gd.lockShowPermission
            ) {
                ChargeManager.callback?.onChanged()
            }
        }
        ChargeManager.callback = null
    }

    override fun onStart() {
        super.onStart()
        // -1 means no settings trip is pending, which is also the case on first launch, when
        // onStart runs without any tap.
        if (permissionType == -1) return
        val dialog = CheckPermissionDialog(this, permissionType)
        dialog.withCallBack(object : CheckPermissionDialog.PermissionCallback {
            // A result of 1 confirms the permission: the matching event is recorded and the row
            // for that style is marked done, which also saves the flag. Any other result changes
            // nothing.
            override fun onResult(style: Int, result: Int) {
                when (result) {
                    1 -> {
                        when (style) {
                            1 -> {
                                EventTracker.track(
                                    StringCipher.decrypt(""), EventTracker.buildEvent(
                                        StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")
                                    )
                                )
                            }
                            2 -> {
                                EventTracker.track(
                                    StringCipher.decrypt(""), EventTracker.buildEvent(
                                        StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")
                                    )
                                )
                            }
                        }
                        updatePermissionUi(style)
                    }
                }
            }
        })
        DialogHelper.DialogBuilder(this@PermissionForChargeActivity).setDialog(dialog).show()
        // Resetting here means a later onStart, for example after the dialog closes, does not show
        // the dialog again.
        permissionType = -1
    }

    /**
     * 更新UI
     */
    fun updatePermissionUi(style: Int) {
        val config = ChargeManager.loadConfig()
        when (style) {
            0 -> {
                findViewById<TextView>(R.id.tvOpenFloatPermission).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenFloatOk).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<TextView>(R.id.tvOpenLockShow).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenLockOk).visibility = View.VISIBLE
                config.lockShowPermission = true
            }
            2 -> {
                findViewById<TextView>(R.id.tvOpenPop).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenPopOk).visibility = View.VISIBLE
                config.backgroundPopPermission = true
            }
        }
        ChargeManager.saveConfig(config)
    }
}
