/*
 * Works the same way as the video bell guide but is built on the hot subject layout. A full-screen
 * popup offers a close control and an imgSubject entry, and both lead to dismiss. The entry path
 * reports an event, starts HotSubjectWallpaperListAct and clears isShowAd4GuideDismiss first.
 * onShow reports on every appearance. onDismiss reports and invokes the optional
 * SubjectCloseCallback only if the flag is still true, so the caller learns about plain closes but
 * not about exits through the entry.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import unnamed.EventTracker
import unnamed.StringCipher

class GuideWallpaperSubjectDialog(
    var mContext: Context,
    var callback: SubjectCloseCallback? = null
) : BaseFullScreenPopupView(context = mContext) {

    /**
     * 默认为true，关闭时上报并回调close
     * 点击入口跳转后置为false，关闭时不再上报和回调
     */
    var isShowAd4GuideDismiss = true

    /**
     * 页面自定义操作
     */
    override fun onCreate() {
        super.onCreate()
        // This close path keeps the flag true, so the close report and callback in onDismiss both
        // run.
        closeView.setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.imgSubject).setOnClickListener {
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.buildEvent(
                    eventId = StringCipher.encode(""),
                    firstPage = StringCipher.encode(""),
                    endPage = StringCipher.encode(""),
                    action = StringCipher.encode("")
                )
            )
            mContext.startActivity(Intent(mContext, HotSubjectWallpaperListAct::class.java))
            // The flag must change before dismiss() is called. Otherwise onDismiss would see true
            // and report a close for a user who actually followed the entry.
            isShowAd4GuideDismiss = false
            dismiss()
        }
    }

    /**
     * R.layout.guide_look_hot_subject must provide R.id.imgSubject for the listener setup in
     * onCreate.
     */
    override fun getImplLayoutId(): Int = R.layout.guide_look_hot_subject

    /**
     * 展示回调
     */
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildEvent(
                eventId = StringCipher.encode(""),
                firstPage = StringCipher.encode(""),
                action = StringCipher.encode("")
            )
        )
    }

    /**
     * 销毁后的回调
     */
    override fun onDismiss() {
        super.onDismiss()
        if (isShowAd4GuideDismiss) {
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.buildEvent(
                    eventId = StringCipher.encode(""),
                    firstPage = StringCipher.encode(""),
                    endPage = StringCipher.encode(""),
                    action = StringCipher.encode("")
                )
            )
            // Runs after the close event is reported. If no callback was passed, nothing further
            // happens.
            callback?.close()
        }
    }

    /**
     * A single abstract method, so a Kotlin lambda can be passed as the callback.
     */
    fun interface SubjectCloseCallback {
        /**
         * 关闭回调
         */
        fun close()
    }
}
