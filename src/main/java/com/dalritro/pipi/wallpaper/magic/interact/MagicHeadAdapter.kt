/*
 * Binds MagicBean items into a preview list and also implements LoadMoreAdapter. Each preview is
 * loaded from a cached file named after the item id when that file exists, and from previewImage
 * otherwise. Each row also gets a tag image, which is the VIP tag when vipFeatures equals 1 and
 * bg_magic otherwise.
 */
package com.dalritro.pipi.wallpaper.magic.interact

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import unnamed.ImageLoader2
import unnamed.LoadMoreAdapter
import unnamed.StringCipher

class MagicHeadAdapter : BaseQuickAdapter<MagicBean, BaseViewHolder>(R.layout.item_magic_head_list),LoadMoreAdapter {
    private var localDirectory = WallPaperModuleHelper.getAppCachePath3()
    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // The cache path is the cache directory, then id, then a decoded suffix, with no separator
        // inserted.
        var fileUrl = StringBuffer(localDirectory)
            .append((item.id ))
            .append(StringCipher.decode(""))
        val glideFile = File(fileUrl.toString())
        if (glideFile.exists()){
            ImageLoader2.with(context).load(glideFile).into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        }else{
            ImageLoader2.with(context).load(item.previewImage).into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        }

        // Only the value 1 selects the VIP tag; any other value, 0 included, falls to the default
        // image.
        if (item.vipFeatures == 1) {
            ImageLoader2.with(context)
                .placeholder(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }else{
            ImageLoader2.with(context)
                .placeholder(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }
    }
}
