/*
 * Bottom popup that takes the user through two grants, drawing over other apps and the state read
 * by DecorateManager.isAccessibilityEnabled, and reports success through callBack. onCreate styles
 * both buttons from the current state and then wires their clicks. Each click tracks an event,
 * calls ForegroundAdTracker.markAdReady, plays a voice hint and opens the matching request. While
 * the popup is attached, a lifecycle observer on the host activity rechecks both grants on each
 * resume. Once both are held, callBack(200) runs and the popup dismisses itself. Detaching tracks
 * which grants were held and removes the observer.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.ForegroundAdTracker
import unnamed.StringCipher.encode

class Permission4TextLockDialog(
    var mContext: Activity,
    var callBack: (code: Int) -> Unit
) : BaseBottomPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()

        // 注册生命周期监听
        (mContext as? AppCompatActivity)?.lifecycle?.addObserver(observer)
        // 初始化状态
        updateAdPermissionState()
        // Both buttons are styled before any listener is set, so a grant that is already held
        // shows its granted look on first display.
        updateFloatPermissionState()

        // 悬浮权限设置（区分已授权/未授权状态）
        findViewById<TextView>(R.id.tvFloatPermission).apply {
            setOnClickListener {
                // A click on an already granted button does nothing. The button text changes only
                // when the resume check or the detach handler restyles it.
                if (!isFloatPermissionGranted()) {
                    EventTracker.track(
                        encode(""), EventTracker.buildEvent(
                            encode(""),
                            encode(""),
                            encode(""),
                            encode("")
                        )
                        , )
                    ForegroundAdTracker.markAdReady()
                    VoiceHintHelper.playHint(mContext, VoiceHintHelper.SceneType.FLOAT)
                    // onGranted is empty because this flow relies on the ON_RESUME observer to
                    // restyle the button and possibly close the popup. A denial only shows a
                    // toast.
                    PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {}
                        override fun onDenied() {
                            ToastUtils.showShort(encode(""))
                        }
                    })

                }
            }
        }

        findViewById<TextView>(R.id.tvAdPermission).apply {
            setOnClickListener {
                // This branch has no result callback either; the new state is read again by the
                // ON_RESUME observer.
                if (!DecorateManager.isAccessibilityEnabled(mContext)) {
                    EventTracker.track(
                        encode(""), EventTracker.buildEvent(
                            encode(""),
                            encode(""),
                            encode(""),
                            encode("")
                        )
                        , )
                    ForegroundAdTracker.markAdReady()
                    VoiceHintHelper.playHint(mContext, VoiceHintHelper.SceneType.ACCESSIBILITY)
                    DecorateManager.openSettings(mContext)
                }
            }
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
    }

    private fun isFloatPermissionGranted(): Boolean {
        // Below API 23 (M), overlays need no runtime grant and count as granted. For example, on
        // API 22 this returns true without asking PermissionUtils.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    private fun updateAdPermissionState(): Boolean {
        // The state is read once and used both to style tvAdPermission and as the return value, so
        // callers get the same answer the button shows.
        val hasAdPermission = DecorateManager.isAccessibilityEnabled(mContext)
        findViewById<TextView>(R.id.tvAdPermission).apply {
            if (hasAdPermission) {
                // 已授权状态
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
                text = encode("")
                setTextColor(Color.parseColor(encode("")))
            } else {
                // 未授权状态：主题色背景 + bg_common_button文字色
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
                text = encode("")
                setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
            }
        }

        return hasAdPermission
    }

    // 更新悬浮权限状态
    private fun updateFloatPermissionState(): Boolean {
        val hasFloatPermission = isFloatPermissionGranted()
        findViewById<TextView>(R.id.tvFloatPermission).apply {
            if (hasFloatPermission) {
                // 已授权状态
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
                text = encode("")
                setTextColor(Color.parseColor(encode("")))
            } else {
                // 未授权状态：主题色背景 + bg_common_button文字色
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
                text = encode("")
                setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
            }
        }

        return hasFloatPermission
    }


    // 检查所有权限并自动关闭弹窗
    private fun checkAllPermissionsAndDismiss() {
        // Both updates run before the test, so each button is restyled even when only one grant is
        // held. callBack(200) and the dismiss happen only when both are true.
        val hasAdPermission = updateAdPermissionState()
        val hasFloatPermission = updateFloatPermissionState()

        if (hasAdPermission && hasFloatPermission) {
            callBack(200)
            dismiss()
        }
    }

    fun isAllPermissionGranted(): Boolean {
        // Reads both grants without touching any view, unlike the update methods, which also
        // restyle the buttons.
        return isFloatPermissionGranted() && DecorateManager.isAccessibilityEnabled(mContext)
    }


    /**
     * Tracks an event on every dismiss, whether it comes from imgClose or from the automatic close
     * after callBack(200).
     */
    override fun onDismiss() {
        super.onDismiss()
        EventTracker.track(
            encode(""), EventTracker.buildEvent(
                encode(""),
                encode(""),
                null,
                encode("")

            ),
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_text_lock
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val hasAdPermission = updateAdPermissionState()
        val hasFloatPermission = updateFloatPermissionState()
        // Picks one of four results from the final state: both grants, accessibility only, overlay
        // only, or neither. For example, overlay granted and accessibility missing takes the third
        // branch.
        val permissionResult = when {
            hasAdPermission && hasFloatPermission -> encode("")
            hasAdPermission -> encode("")
            hasFloatPermission -> encode("")
            else -> encode("")
        }
        // The observer is removed after tracking, so a later resume of the host cannot run
        // checkAllPermissionsAndDismiss on a detached popup.
        EventTracker.track(
            encode(""), EventTracker.buildEvent(
                encode(""),
                encode(""),
                encode(""),
                encode(""),
                permissionResult
            ),
        )
        (mContext as? AppCompatActivity)?.lifecycle?.removeObserver(observer)
    }

    // 回到页面时重新检查权限
    val observer: LifecycleObserver by lazy {
        // The observer is created on first use in onCreate, and that same instance is removed on
        // detach. If the host is not an AppCompatActivity, no observer is registered and the popup
        // never closes automatically.
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                checkAllPermissionsAndDismiss()
            }
        }
    }
}
