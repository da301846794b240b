/*
 * Asks the user to grant the floating-window permission in a centred popup. Tracking events for
 * showing, closing and confirming are sent only when sceneType is 0; any other value, including
 * the default -1, skips them. The open button dismisses the popup, passes the permission request
 * to VoiceHintHelper and then calls onConfirm. The close button only dismisses.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * 请求浮窗权限弹窗
 */
@SuppressLint("ViewConstructor")
class RequestFloatPermissionDialog(
    context: Context,

    /**
     * 回调监听
     */
    var callback: FloatPermissionCallback? = null,

    /**
     * 场景类型
     */
    var sceneType: Int = -1
) : BaseCenterPopupView(context) {

    /**
     * Maps ids to views found by findViewById10; it is cleared in onDestroy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 上下文
     */
    var mContext = context

    interface FloatPermissionCallback {
        /**
         * 确定回调
         */
        fun onConfirm()
    }

    override fun getImplLayoutId(): Int {

        return R.layout.layout_request_float_permission_dialog
    }

    override fun onCreate() {
        super.onCreate()

        // 点击关闭按钮监听
        findViewById10<ImageView>(R.id.imgClose).setOnClickListener {
            // Only scene 0 is tracked, but the dismiss below runs for every scene.
            if (sceneType == 0) {
                EventTracker.event(StringCipher.encode(""), EventTracker.eventParams(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                ))
            }
            dismiss()
        }

        // 点击打开按钮监听
        findViewById10<TextView>(R.id.tvOpen).setOnClickListener {

            if (sceneType == 0) {

                EventTracker.event(StringCipher.encode(""), EventTracker.eventParams(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                ))
            }

            // The popup is dismissed before the permission request starts. onConfirm follows the
            // request call and does not check whether permission was granted.
            dismiss()

            VoiceHintHelper.requestFloatPermission(context, VoiceHintHelper.SceneType.FLOAT)
            callback?.onConfirm()
        }
    }

    override fun onShow() {
        super.onShow()
        // Sent each time the popup is shown, and only for scene 0.
        if (sceneType == 0) {
            EventTracker.event(StringCipher.encode(""), EventTracker.eventParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                null,
                StringCipher.encode("")
            ))
        }
    }

    override fun onDestroy() {

        viewCache.clear()
    }

    /**
     * 带缓存的findViewById，缓存View提升查找效率
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewById10(id: Int): T {
        // Only views that are found are cached, so a missing id is searched again on every call.
        val v = viewCache[id]
        return if (v == null) {
            val vNew = findViewById<View>(id)
            if (vNew != null) {
                viewCache[id] = vNew
            }
            vNew as T
        } else {
            v as T
        }
    }
}
