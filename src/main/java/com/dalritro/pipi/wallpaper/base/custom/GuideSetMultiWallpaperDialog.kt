/*
 * Full-screen guide popup offering multi-grid wallpaper. show() builds it through DialogHelper
 * with a caller callback, and the ivSetMultiWallpaper click invokes that callback and then
 * dismisses. reportExposure marks the guide as shown in SPUtils and tracks an event, so hasShown
 * returns true after the first display. Any other tap on contentRoot simply dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * 本单元用于设置多宫格壁纸弹窗
 */
class GuideSetMultiWallpaperDialog(mContext: Context, setWallpaperCallback: () -> Unit) :
    BaseFullScreenPopupView(mContext) {

    var mContext = mContext
    var setWallpaperCallback = setWallpaperCallback

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_multi_wallpaper
    }

    companion object HELPER {
        private val TAG = StringCipher.decrypt("")

        /**
         * Defaults to false when markShown has not yet stored the flag.
         */
        fun hasShown(): Boolean {
            return SPUtils.getInstance()
                .getBoolean(StringCipher.decrypt(""), false)
        }

        fun show(context: Context, function: () -> Unit) {
            DialogHelper.Builder(context)
                .setView(GuideSetMultiWallpaperDialog(context, function))
                .show()
        }

        fun markShown() {
            SPUtils.getInstance()
                .put(StringCipher.decrypt(""), true)
        }
    }

    override fun bindEvents() {
        super.bindEvents()

        contentRoot.setOnClickListener {
            // 点击关闭
            dismiss()
        }

        contentRoot.findViewById<ImageView>(R.id.ivSetMultiWallpaper).setOnClickListener {
            setWallpaperCallback.invoke()
            dismiss()
        }
    }

    /**
     * The flag is marked on exposure, not on a button tap, so simply displaying the popup is
     * enough for hasShown to return true.
     */
    override fun reportExposure() {
        super.reportExposure()
        // 多宫格已经显示记录
        markShown()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                action = StringCipher.decrypt("")
            )
        )
    }

    /**
     * Only defers to the base class, so no callback fires here on either kind of close.
     */
    override fun handleDismiss() {
        super.handleDismiss()
    }
}
