/*
 * Full-screen guide popup. A tap anywhere on its content closes it, and a tap on the video image
 * opens WebViewActivity before closing. Callers can store a flag with the setter and read it back
 * with the getter; the popup itself never acts on it.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import kotlinx.android.synthetic.main.guide_ku_yin.view.*

class KYGuideDialog(var mContext: Context) : BaseFullScreenPopupView(mContext) {

    // Defaults to true; nothing in this class reads it.
    private var showAd4GuideDismiss = true

    interface CloseListener {
        fun close()
    }

    override fun onCreate() {
        super.onCreate()

        contentView.setOnClickListener {
            dismiss()
        }
        imgVideo.setOnClickListener {

            WebViewActivity.start(mContext)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.guide_ku_yin

    fun setShowAd4GuideDismiss(showAd: Boolean) {
        this.showAd4GuideDismiss = showAd
    }

    fun isShowAd4GuideDismiss(): Boolean {
        return showAd4GuideDismiss
    }
}
