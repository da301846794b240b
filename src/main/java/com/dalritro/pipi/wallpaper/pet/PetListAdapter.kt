/*
 * Binds each PetBean in the pet grid to an item_pet_list cell, loading its preview image through
 * ImageLoader2 and showing its name.
 */
package com.dalritro.pipi.wallpaper.pet

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader2
import unnamed.LoadMoreAdapter

class PetListAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_pet_list), LoadMoreAdapter {

    /**
     * Runs for each bound cell, so the image load is started again whenever a cell is reused.
     */
    override fun convert(holder: BaseViewHolder, bean: PetBean) {
        val imgPreView: ImageView = holder.itemView.findViewById(R.id.imgPreView)
        ImageLoader2.withContext(context)
            .load(bean.previewImage)
            .into(imgPreView)
        holder.itemView.findViewById<TextView>(R.id.tvName).setText(bean.wallpaperName)
    }
}
