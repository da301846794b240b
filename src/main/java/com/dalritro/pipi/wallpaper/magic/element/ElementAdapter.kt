/*
 * Binds ElementBean items into a list in which one item is marked as selected. Each icon is loaded
 * from a cached file named after materialNo when that file exists, and from imgUrl otherwise. The
 * selected row shows a confirm mark and a distinct background. setSelectedPosition redraws every
 * row, while setSelectedPositionWithoutNotify only records the index, so visible rows keep their
 * old marks until they are bound again.
 */
package com.dalritro.pipi.wallpaper.magic.element

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import unnamed.ImageLoader2
import unnamed.StringCipher

class ElementAdapter : BaseQuickAdapter<ElementBean, BaseViewHolder>(R.layout.item_element_list) {
    /**
     * Starts at 0, so the first item is marked as selected before any selection is made.
     */
    private var selectedPosition : Int = 0 //选中位置
    private var localDirectory = WallPaperModuleHelper.getAppCachePath2()

    fun getSelectedPosition():Int = selectedPosition

    fun setSelectedPosition(position: Int){
        selectedPosition = position
        notifyDataSetChanged()
    }
    fun setSelectedPositionWithoutNotify(position: Int){
        selectedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: ElementBean) {
        // The path is the cache directory, then materialNo, then a decoded suffix, joined with no
        // separator inserted between them.
        var fileUrl = StringBuffer(localDirectory)
            .append((item.materialNo ))
            .append(StringCipher.decode(""))
        val glideFile = File(fileUrl.toString())
        if (glideFile.exists()){
            ImageLoader2.with(context).load(glideFile).into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        }else{
            ImageLoader2.with(context).load(item.imgUrl).into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        }


        // The row's layout position is compared with selectedPosition, so the selection index must
        // use the same positions as the adapter's layout.
        val layoutPosition = holder.layoutPosition
        if (selectedPosition == layoutPosition) {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.background = context.getDrawable(R.drawable.bg_ff000000_c8_s1)

        } else {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.background = context.getDrawable(R.drawable.bg_b3ffffff_c8)
        }
    }
}
