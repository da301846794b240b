/*
 * Coordinates runtime permission requests for two permission groups from an Activity and reports
 * the outcome through PermissionCallback. Each request method returns at once when the permissions
 * are already granted. Otherwise it checks a denial counter persisted in SPUtils, and once that
 * counter reaches requestLimit it skips the system prompt and shows RequestPermissionDialog, whose
 * confirm button opens the app settings screen. Below the limit, an explanation dialog (shown only
 * to logged-in users) comes first, then a hint dialog stays up while PermissionUtils shows the
 * system prompt. Each denial increments the stored counter, so the state carries across calls and
 * app restarts.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import java.lang.ref.WeakReference
import unnamed.AppStateManager
import unnamed.DialogHelper
import unnamed.StringCipher

/**
 * 权限管理辅助类
 * 用于统一处理相机和存储权限的请求、拒绝、设置跳转等逻辑
 * 
 * 这个类提供了以下功能：
 * - 相机权限请求和管理
 * - 存储权限请求和管理
 * - 权限请求流程控制（先自定义弹窗，再系统弹窗）
 * - 权限拒绝后的处理逻辑
 * - 跳转到应用设置页面
 * - 权限请求次数统计和限制
 */
object PermissionHelper {
    
    /**
     * 权限请求码对象
     * 用于标识不同的权限请求类型
     */
    object RequestCodes {
        /**
         * Passed to startActivityForResult by openAppSettings, so the Activity can tell in
         * onActivityResult which settings screen it returned from.
         */
        var cameraCode = 65537
        var rwCode = 65538
    }
    
    /**
     * Preference keys that hold the denial counters; the getters and increment methods below all
     * go through them.
     */
    @JvmField
    val cameraRequestCountKey = StringCipher.encode("")
    @JvmField
    val rwRequestCountKey = StringCipher.encode("")

    /**
     * With a limit of 1, a single recorded denial is enough to send later calls straight to the
     * settings dialog instead of the system prompt.
     */
    private val requestLimit = 1
    
    /**
     * Read fresh from preferences on every access, defaulting to 0 when nothing has been stored.
     */
    val cameraRequestCount: Int get() = SPUtils.getInstance().getInt(cameraRequestCountKey, 0)
    val rwRequestCount: Int get() = SPUtils.getInstance().getInt(rwRequestCountKey, 0)
    
    /**
     * 权限请求参数
     * 包含功能场景和来源页面信息
     */
    @Keep
    data class Params(
        val scene: FunctionScene,  // 功能场景
        var fromPage: PageTag      // 来源页面
    )
    
    /**
     * 权限请求回调接口
     */
    interface PermissionCallback {
        fun onGranted()  // 权限被授予时的回调
        fun onDenied()   // 权限被拒绝时的回调
    }

    /**
     * Kept as a weak reference so this singleton does not keep the dialog, and its Context, alive;
     * only the latest hint dialog is tracked.
     */
    private var hintDialogRef: WeakReference<PermissionHintDialog>? = null
    
    /**
     * Dismisses any hint still showing before replacing the reference, so a second call does not
     * leave the earlier hint on screen.
     */
    private fun showHintDialog(context: Context, message: String) {
        // 先取消上一个弹窗
        hintDialogRef?.get()?.dismiss()
        
        // 创建新的弹窗
        hintDialogRef = WeakReference(PermissionHintDialog(context, message))
        
        // 显示弹窗
        DialogHelper.DialogBuilder(context)
            .setGravity(0)
            .setPopupAnimation(PopupAnimation.NoAnimation)
            .setCustomView(hintDialogRef!!.get())
            .show()
    }

    /**
     * Does nothing when no hint was shown or the dialog has already been collected.
     */
    private fun dismissHintDialog() {
        hintDialogRef?.get()?.dismiss()
    }

    /**
     * Wraps the caller's callback so that cancelling reports onDenied and confirming opens the
     * settings screen with requestCode.
     */
    private fun showRequestPermissionDialog(context: Activity, title: String, message: String, requestCode: Int, callback: PermissionCallback) {
        RequestPermissionDialog.show(
            context,
            title,
            message,
            RequestDialogCallback(callback, context, requestCode)
        )
    }
    
    /**
     * 请求相机权限
     * 如果已有权限直接回调，否则先弹自定义弹窗
     */
    fun requestPermission4Camera(mActivity: Activity, params: Params, callback: PermissionCallback) {
        val permission = StringCipher.encode("")
        
        // 如果已经有权限，直接回调
        if (PermissionUtils.isGranted(permission)) {
            callback.onGranted()
            return
        }

        // 如果请求次数超过限制，弹授权弹窗
        if (rwRequestCount >= requestLimit) {
            // Reached when rwRequestCount is at least requestLimit, for example 1 after one
            // earlier denial; the system prompt is not shown again.
            val title =
                StringCipher.encode("")
            val message =
                StringCipher.encode("")
            showRequestPermissionDialog(mActivity, title, message, RequestCodes.rwCode, callback)
            return
        }

        // 统一请求权限流程: 先显示请求权限说明的dialog，然后确认 -> 自定义弹窗 -> 系统权限弹窗 -> 成功or拒绝
        val title =
            StringCipher.encode("")
        val message =
            StringCipher.encode("")
        // The block runs once the pre-request step calls back, either immediately for a logged-out
        // user or after the explanation dialog closes.
        doBefore2RequestPermission(mActivity, title, message) {
            showHintDialog(mActivity, StringCipher.encode(""))
            // The hint is shown before the request and dismissed in both outcomes, so it stays
            // visible only while the system prompt is pending.
            PermissionUtils.permission(StringCipher.encode(""))
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        dismissHintDialog()
                        callback.onGranted()
                    }

                    override fun onDenied() {
                        // 权限拒绝，先关闭提示弹窗
                        dismissHintDialog()
                        // 增加权限请求次数
                        incrementRwRequestCount()

                        // 权限被拒绝后，检查是否应该弹自定义弹窗
                        val count = rwRequestCount
                        // The counter was just incremented, so starting from 0 it becomes 1 and
                        // the caller gets onDenied; only a count of 2 or more leads to the
                        // settings dialog.
                        if (count == 0 || count == 1) {
                            callback.onDenied()
                        } else {
                            // 弹授权弹窗
                            showRequestPermissionDialog(
                                mActivity,
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                RequestCodes.rwCode,
                                callback
                            )
                        }

                    }
                })
                .request()
        }
    }
    
    
    /**
     * 请求存储权限
     * 如果已有权限直接回调，否则先弹自定义弹窗
     */
    fun requestPermission4RW(mActivity: Activity, callback: PermissionCallback) {
        val readPermission = StringCipher.encode("")
        val writePermission = StringCipher.encode("")
        
        // 如果已经有权限，直接回调
        if (PermissionUtils.isGranted(readPermission, writePermission)) {
            callback.onGranted()
            return
        }

        // 如果请求次数超过限制, 弹授权弹窗
        if (cameraRequestCount >= requestLimit) {
            // Applies the same gate as the other request method, but uses cameraRequestCount and
            // cameraCode.
            val title =
                StringCipher.encode("")
            val message =
                StringCipher.encode("")
            showRequestPermissionDialog(mActivity, title, message, RequestCodes.cameraCode, callback)
            return
        }

        // 统一请求权限流程: 先显示请求权限说明的dialog，然后确认 -> 自定义弹窗 -> 系统权限弹窗 -> 成功or拒绝
        val title = StringCipher.encode("")
        val message = StringCipher.encode("")
        doBefore2RequestPermission(mActivity, title, message){
            showHintDialog(mActivity, StringCipher.encode(""))
            PermissionUtils.permission(StringCipher.encode(""), StringCipher.encode(""))
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        dismissHintDialog()
                        callback.onGranted()
                    }
                    
                    override fun onDenied() {
                        // 先关闭提示弹窗
                        dismissHintDialog()

                        // 增加权限请求次数
                        incrementCameraRequestCount()

                        // Compared right after incrementing: from 0 the count becomes 1, which
                        // already equals requestLimit, so the first denial here opens the settings
                        // dialog instead of reporting onDenied.
                        if (cameraRequestCount >= requestLimit) {
                            showRequestPermissionDialog(
                                mActivity,
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                RequestCodes.cameraCode,
                                callback
                            )
                        } else {
                            callback.onDenied()
                        }
                    }
                })
                .request()
        }
    }

    /**
     * Lets the explanation dialog run before the system prompt; the Boolean passed on is true when
     * the dialog is skipped, and otherwise whatever the dialog reports.
     */
    private fun doBefore2RequestPermission(
        context: Activity,
        title: String,
        message: String,
        callback: (Boolean) -> Unit
    ) {
        // 条件不满足时不弹说明弹窗，直接继续请求
        if (!AppStateManager.isLoggedIn()) {
            callback(true)
            return
        }

        DialogHelper.DialogBuilder(context)
            .setCustomView(Before2RequestPermissionDialog(context, title, message) { agree ->
                callback(agree)
            })
            .show()
    }
    
    /**
     * Reads the stored value through the getter and writes it back plus one; the next getter call
     * sees the new count.
     */
    fun incrementCameraRequestCount() {
        SPUtils.getInstance().put(cameraRequestCountKey, cameraRequestCount + 1)
    }
    
    fun incrementRwRequestCount() {
        SPUtils.getInstance().put(rwRequestCountKey, rwRequestCount + 1)
    }

    /**
     * Only onCancel reaches the PermissionCallback; after onConfirm, any outcome arrives through
     * the Activity's onActivityResult with requestCode.
     */
    private class RequestDialogCallback(
        private val callback: PermissionCallback,
        private val context: Activity,
        private val requestCode: Int
    ) : RequestPermissionDialog.RequestCallback {
        override fun onCancel() {
            callback.onDenied()
        }

        override fun onConfirm() {
            openAppSettings(context, requestCode)
        }
    }

    /**
     * 跳转到应用设置页面
     * 用于引导用户手动开启权限
     */
    fun openAppSettings(context: Activity, requestCode: Int) {
        // Any failure to build or start the intent is printed and swallowed, and the caller then
        // receives no callback.
        try {
            val intent = Intent(
                StringCipher.encode(""),
            ).apply {
                // Built from this app's package name, so the intent's data points at this app.
                val uri = Uri.fromParts(
                    StringCipher.encode(""),
                    context.packageName,
                    null
                )
                setData(uri)
            }
            context.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
