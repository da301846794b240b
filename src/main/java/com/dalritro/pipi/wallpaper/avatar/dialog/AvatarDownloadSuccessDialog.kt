/*
 * Shows a centered popup telling the user an avatar was saved. The close icon and the confirm
 * button both do nothing but dismiss it. The confirm button's background follows login state.
 * onShow reports one tracking event built from eventHelper's object id, exec id and VIP flag.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * 头像下载成功弹窗
 * 包含关闭按钮和确认按钮
 *
 * @property context 上下文
 * @property eventHelper 事件助手
 */
class AvatarDownloadSuccessDialog(context: Context, private val eventHelper: EventHelper) : BaseCenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_avatar_download_success
    }

    /**
     * This override sets up its views without calling super.setupViews(), unlike
     * AvatarDownloadDialog.
     */
    override fun setupViews() {
        // 设置关闭按钮
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        
        // 设置确认按钮
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            dismiss()
        }
        
        // 根据登录状态设置确认按钮背景
        findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(
            if (AppStateManager.isLoggedIn()) {
                // Logged-in users get the nature button style, and logged-out users get the plain
                // c35 style.
                R.drawable.bg_common_button_c35_nature
            } else {
                R.drawable.bg_common_button_c35
            }
        )
    }

    // 弹窗显示时上报埋点
    override fun onShow() {
        super.onShow()
        // The event is built fresh on each show, so showing the dialog twice reports twice; a null
        // bean makes the VIP argument take its non-1 branch.
        val saveSuccessEventParas = EventTracker.createEvent(
            StringCipher.encode(""),
            StringCipher.encode(""),
            null,
            StringCipher.encode(""),
            eventHelper.objectId, eventHelper.bean?.execId ?: "", 0, null,
            StringCipher.encode(if (eventHelper.bean?.execVipFeatures == 1) "" else "")
        )
        EventTracker.track(StringCipher.encode(""), saveSuccessEventParas)
    }
}
