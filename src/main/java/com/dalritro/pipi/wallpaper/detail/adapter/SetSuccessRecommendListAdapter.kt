/*
 * Binds recommended wallpapers and themes into rows whose look depends on the adapter's mode
 * string. Each bind first sizes the preview image by mode, then sets the play icon from VIP state,
 * picks the button label, loads the preview by item type, and finally resets and reapplies the
 * mode overlays. Rows are recycled, so every visual state a mode can change is reset on each bind.
 */
package com.dalritro.pipi.wallpaper.detail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.AppStateManager
import unnamed.ImageLoader2
import unnamed.StringCipher

/**
 * mode is read on every bind, so a new value only shows on rows bound after it is set.
 */
class SetSuccessRecommendListAdapter(var mode: String) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_set_success_recommend_list) {
    override fun convert(holder: BaseViewHolder, item: BaseBean) {
        setPreviewHeight(holder, item)
        updateItemViews(holder, item)
    }

    private fun updateItemViews(holder: BaseViewHolder, item: BaseBean) {
        // The play icon is hidden as soon as the user holds any VIP, and shown otherwise.
        holder.itemView.findViewById<ImageView>(R.id.imgPlay).visibility =
            if (AppStateManager.instance.hasAnyVip()) View.GONE else View.VISIBLE
        // The label is chosen by matching mode against encoded keys; an unmatched mode falls to
        // the else label.
        holder.itemView.findViewById<TextView>(R.id.tvSet).text = when (mode) {
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            else -> StringCipher.encode("")
        }

        // Only these two bean types load an image; for any other BaseBean the preview keeps
        // whatever the recycled view last showed.
        if (item is WallPaperBean) {
            ImageLoader2.with(context).load(item.reSizeImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        } else if (item is ThemeBean) {
            ImageLoader2.with(context).load(item.coverImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }

        // Reset before the mode branch, so a recycled row cannot keep a 0.6 dimming or a lock icon
        // from an earlier bind.
        holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 1.0f
        holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.GONE
        // One mode dims the preview to 60% and shows the imgWechat badge, and another shows the
        // text lock; any other mode keeps the reset state.
        when (mode) {
            StringCipher.encode("") -> {
                holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 0.6f
            }

            StringCipher.encode("") -> {
                holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The height is written into the preview's current LayoutParams in place. getDimension returns
     * pixels as a float, which toInt truncates.
     */
    private fun setPreviewHeight(holder: BaseViewHolder, item: BaseBean) {
        val itemLayoutParams = holder.itemView.findViewById<ImageView>(R.id.imgPreView).layoutParams
        itemLayoutParams.height = if (mode == StringCipher.encode("")) {
            this.context.resources.getDimension(R.dimen.pipi_dp_347).toInt()
        } else {
            this.context.resources.getDimension(R.dimen.pipi_dp_287).toInt()
        }
    }

}
