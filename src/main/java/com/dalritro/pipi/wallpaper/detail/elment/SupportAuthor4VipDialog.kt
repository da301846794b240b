/*
 * A bottom popup on the detail page for VIP users. When it is created, it registers itself with
 * WallPaperModuleHelper through a weak reference, and that reference is cleared again in
 * onDismiss. It loads the author's photo from eventHelper.bean. The grant button logs a click and
 * reports it through AdReporter without closing the popup. Showing the popup logs an event with
 * the item's execId attached.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import unnamed.AdReporter
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.StringCipher

/**
 * 详情页支持作者弹窗 - 适用于VIP用户
 */
class SupportAuthor4VipDialog(var mContext: Context, var eventHelper: EventHelper) : BaseBottomPopupView(mContext) {


    override fun onCreate() {
        super.onCreate()
        // The WeakReference means the helper's reference does not keep the popup alive. It must
        // stay paired with the null reset in onDismiss.
        WallPaperModuleHelper.setPopupViewRef(WeakReference(this))
        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.copy(clickType =StringCipher.encode(""), action =StringCipher.encode(""), location =  StringCipher.encode(""), source =  StringCipher.encode("")))
            dismiss()
        }

        // If bean, execAuthorPhoto or headUrl is null, nothing is loaded and the image view keeps
        // what the layout gives it.
        val authorPhoto = eventHelper.bean?.execAuthorPhoto
        authorPhoto?.headUrl?.also {
            ImageLoader2.with(context)
                .load(it)
                .placeholder(R.mipmap.img_dialog_author)  //占位图
                .into(contentView.findViewById<CircleImageView>(R.id.imgAuthorPhoto))
        }

        contentView.findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.copy(clickType =StringCipher.encode(""), action =  StringCipher.encode(""), location =  StringCipher.encode(""), source =  StringCipher.encode("")))
            // This does not call dismiss, so the popup stays open after the report.
            AdReporter.reportClick(mContext, eventHelper)
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.copy(clickType = StringCipher.encode(""), action = StringCipher.encode(""), source = StringCipher.encode(""), attach = "${eventHelper.bean?.execId ?: ""}"))
    }

    override fun onDismiss() {
        super.onDismiss()
        // Clearing the reference means the helper no longer points at a popup that has been
        // dismissed.
        WallPaperModuleHelper.setPopupViewRef(null)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_support_author_for_vip
    }

    override fun dismiss() {
        super.dismiss()
    }

}
