/*
 * Shows a centered popup that previews an avatar and asks the user to confirm the download. The
 * companion object keeps at most one tracked instance: it dismisses any earlier one, builds the
 * new one through DialogHelper and holds it weakly. setupViews wires the close and debounced
 * download clicks and loads the preview. It also picks the card radius from type, the button icon
 * from the avatar's VIP flag, and the button background from login state and user id. Both onShow
 * and the download click report a tracking event built from eventHelper, and the click then passes
 * true to the callback.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import java.lang.ref.WeakReference
import unnamed.AccountHolder
import unnamed.AppStateManager
import unnamed.Callback2
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.StringCipher

/**
 * 头像下载弹窗
 * 提供头像下载确认功能，头像卡片圆角随类型变化
 * 包含头像预览、下载按钮和关闭功能
 *
 * @property context 上下文
 * @property avatarBean 头像数据
 * @property eventHelper 事件助手
 * @property type 类型，为 0 时头像卡片使用小圆角，否则使用大圆角
 * @property callback 下载回调
 */
@SuppressLint("ViewConstructor")
class AvatarDownloadDialog(
    context: Context,
    private val avatarBean: AvatarBean,
    private val eventHelper: EventHelper,
    private val type: Int, // 0 时使用小圆角
    private val callback: Callback2<Boolean>
) : BaseCenterPopupView(context) {

    companion object {
        /**
         * Held weakly so a dialog that is no longer referenced elsewhere can be collected; get()
         * may then return null, which dismiss tolerates.
         */
        private var curDialog: WeakReference<AvatarDownloadDialog>? = null

        /**
         * 显示头像下载弹窗
         */
        fun show(
            context: Context,
            avatarBean: AvatarBean,
            eventHelper: EventHelper,
            type: Int,
            callback: Callback2<Boolean>
        ) {
            // Closing the previous instance first keeps repeated show calls from stacking dialogs
            // on screen.
            if (curDialog != null) {
                dismiss()
            }
            
            val dialog = AvatarDownloadDialog(context, avatarBean, eventHelper, type, callback)
            // Outside touches do not close this popup, so only the close icon or a dismiss call
            // removes it.
            val customDialog = DialogHelper.DialogBuilder(context)
                .setDismissOnTouchOutside(false).asCustom(dialog)
            customDialog.show()
            // Recorded only after show, so the next show or dismiss call acts on this instance.
            curDialog = WeakReference(dialog)
        }

        /**
         * 关闭头像下载弹窗
         */
        fun dismiss() {
            curDialog?.get()?.dismiss()
            // Cleared even when the weak referent was already collected, so later show calls skip
            // the dismiss step.
            curDialog = null
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_avatar_download
    }

    override fun setupViews() {
        super.setupViews()
        
        // 设置关闭按钮
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        
        // 设置下载按钮
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.btnDownload), 800) {
            // 点击下载时上报埋点
            val downloadEventParas = EventTracker.createEvent(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                eventHelper.objectId, eventHelper.bean?.execId ?: "", 0, null,
                StringCipher.encode(if (eventHelper.bean?.execVipFeatures == 1) "" else "")
            )
            // The click event passes an encoded third argument, where the onShow event passes
            // null.
            EventTracker.track(StringCipher.encode(""), downloadEventParas)
            
            // The dialog does not close itself after a download click, so closing it is left to
            // the callback's side or to dismiss.
            callback.call(true)
        }
        
        ImageLoader2
            .with(context)
            .load(avatarBean.previewImage ?: "")
            .into(findViewById<ImageView>(R.id.ivAvatar))
        // Only type 0 uses the 12dp radius; any other value, for example 1, uses 178dp.
        findViewById<CardView>(R.id.cdAvatar)
            .setRadius(if (type == 0) context.getDimensionPixelSize2(R.dimen.pipi_dp_12).toFloat() else context.getDimensionPixelSize2(R.dimen.pipi_dp_178).toFloat())

        
        // 根据VIP状态设置下载按钮图标
        findViewById<AddWidgetButton>(R.id.btnDownload)
            .setIcon(if (avatarBean.execVipFeatures == 1) {
                 // Only a VIP flag exactly equal to 1 shows the VIP tag; every other value shows
                 // the ad tag.
                 R.mipmap.ic_avatar_vip_tag
            } else {
                R.mipmap.ic_avatar_ad_tag
            })
        // 根据登录状态和账号设置下载按钮背景
        findViewById<AddWidgetButton>(R.id.btnDownload)
            .setBackgroundResource(
                if (AppStateManager.isLoggedIn()) {
                    // Logged-in users whose id equals a fixed encoded value get the mipmap
                    // background, and other logged-in users get the nature button.
                    if (AccountHolder.userId == StringCipher.encode("")) {
                        R.mipmap.bg_dialog_avatar_fragment_btn_download
                    } else {
                        R.drawable.bg_common_button_c35_nature
                    }
                } else {
                    // Logged-out users always get the plain c35 button, whatever their user id.
                    R.drawable.bg_common_button_c35
                }
            )
    }


    // 弹窗显示时上报埋点
    override fun onShow() {
        super.onShow()
        // When eventHelper.bean is null, the exec id falls back to a default and the VIP argument
        // takes its non-1 branch.
        val downloadEventParas = EventTracker.createEvent(
            StringCipher.encode(""),
            StringCipher.encode(""),
            null,
            StringCipher.encode(""),
            eventHelper.objectId, eventHelper.bean?.execId ?: "", 0, null,
            StringCipher.encode(if (eventHelper.bean?.execVipFeatures == 1) "" else "")
        )
        EventTracker.track(StringCipher.encode(""), downloadEventParas)
    }
}
