/*
 * Shows a full-width red-package popup in two stages: a closed stage with an open button and hint,
 * and an open stage with the amount and a use button. onCreate fills the amount and description
 * and wires three clicks: open switches stages through showOpenState, use reports onUse and
 * dismisses, and close only dismisses. The call2CloseDialog flag links the use click to onDismiss,
 * so close() is reported only for dismissals that did not come from use.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * 红包弹窗
 */
@SuppressLint("ViewConstructor")
class RedPackageDialog(
    context: Context,

    /**
     * 弹窗回调监听
     */
    var callback: RedPackageCallback? = null,

    /**
     * 红包信息
     */
    var redPackage: RedPackage?

) : BaseCenterPopupView(context) {

    /**
     * Maps view ids to views already found by findViewById10. It fills as views are looked up and
     * is cleared in onDestroy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 上下文
     */
    var mContext = context

    /**
     * 关闭弹窗时是否需要回调
     */
    var call2CloseDialog = true

    interface RedPackageCallback {
        /**
         * 确定打开状态回调
         */
        fun onOpen()

        /**
         * 确定使用回调
         */
        fun onUse()

        /**
         * 关闭弹窗回调
         */
        fun close()
    }

    override fun getImplLayoutId(): Int {

        return R.layout.layout_dialog_red_package
    }

    override fun onCreate() {
        super.onCreate()
        // Tracking event sent once per creation, before any view is filled.
        EventTracker.event(
            title = StringCipher.encode(""), msg = EventTracker.eventParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                null,
                StringCipher.encode("")
            )
        )

        // 初始化数据信息
        findViewById10<TextView>(R.id.tvPrice).text = redPackage?.amount ?: ""
        // If redPackage or one of its fields is null, the views here and above show an empty
        // string instead of failing.
        findViewById10<TextView>(R.id.tvHint).text = redPackage?.redPackageDes ?: ""

        // 点击打开按钮监听
        findViewById10<LottieAnimationView>(R.id.imgOpen).setOnClickListener {
            EventTracker.event(StringCipher.encode(""), EventTracker.eventParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode("")
            ))

            // Only the views change here; the dialog stays open and no callback is invoked.
            showOpenState()
        }

        //点击使用按钮监听
        findViewById10<LottieAnimationView>(R.id.tvUse).setOnClickListener {
            EventTracker.event(StringCipher.encode(""), EventTracker.eventParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode("")
            ))

            // Cleared before dismiss() so that onDismiss skips close() and the use path reports
            // only onUse. The flag is never set back to true, so close() stays suppressed for this
            // instance.
            call2CloseDialog = false
            callback?.onUse()
            dismiss()
        }

        // 点击关闭按钮监听
        findViewById10<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.event(StringCipher.encode(""), EventTracker.eventParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode("")
            ))

            // Leaves call2CloseDialog unchanged, so with its default of true onDismiss reports
            // close().
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()

        // This is false only after a use click.
        if (call2CloseDialog) {
            callback?.close()
        }
    }

    /**
     * 显示红包打开状态
     */
    private fun showOpenState() {
        // No step reverses this, so once opened the dialog stays in the open stage until
        // dismissed.
        findViewById10<ImageView>(R.id.imgCloseStateTitle).visibility = View.GONE
        findViewById10<LottieAnimationView>(R.id.imgOpen).visibility = View.GONE
        findViewById10<TextView>(R.id.tvHint).visibility = View.GONE

        findViewById10<TextView>(R.id.tvOpenStateTitle).visibility = View.VISIBLE
        findViewById10<LinearLayout>(R.id.llPrice).visibility = View.VISIBLE
        findViewById10<LottieAnimationView>(R.id.tvUse).visibility = View.VISIBLE
        findViewById10<RelativeLayout>(R.id.rlRootView)
            .setBackgroundResource(R.mipmap.open_state_red_package)
    }

    override fun getMaxWidth(): Int {

        // This value and getPopupWidth both return the screen width, so the popup can span the
        // whole screen.
        return ScreenUtils.getScreenWidth()
    }

    override fun getPopupWidth(): Int {

        return ScreenUtils.getScreenWidth()
    }

    override fun onDestroy() {

        viewCache.clear()
    }

    /**
     * 带缓存的findViewById，缓存View提升查找效率
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewById10(id: Int): T {
        // A cached view skips the view-tree search. An id that is not found is never stored, so
        // every later call searches for it again.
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
