/*
 * A bottom popup with two share icons and a cancel button. Each icon calls ShareManager.share with
 * a fixed index, 0 or 1, and the popup stays open afterwards. Only the cancel button dismisses it.
 * The constructor fields belongType and wallPaperBean are kept on the instance.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.ShareManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class ShareDialog(var mContext: Context, var belongType: Int = 0, var wallPaperBean: WallPaperBean? = null) : BaseBottomPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        contentView.findViewById<ImageView>(R.id.imgShareWxChat).setOnClickListener {
            // imgShareWxChat passes 0 and imgShareWxFriends passes 1. The popup is not dismissed
            // here.
            ShareManager.share(mContext, 0)
        }
        contentView.findViewById<ImageView>(R.id.imgShareWxFriends).setOnClickListener {
            ShareManager.share(mContext, 1)
        }
        contentView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun dismiss() {
        super.dismiss()
    }

}
