/*
 * Caches the nickname and avatar views of one inflated banner item so that binding does not look
 * them up again.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldara.aestheticism.R

/**
 * 开通VIP用户头像昵称 VipBannerHolder
 */
class VipBannerHolder : RecyclerView.ViewHolder {
    var rootView:View
    var nameView:TextView
    var photoView:ImageView

    /**
     * Both child views are looked up once, when the holder is created.
     */
    constructor(itemView: View) : super(itemView) {
        rootView = itemView
        nameView = rootView.findViewById(R.id.tvAuthorName)
        photoView = rootView.findViewById(R.id.imgAuthorPhoto)
    }


}
