/*
 * Binds each WallPaperBean into a three-column grid cell, using a different layout from the
 * two-column adapter. Each bind tints the image view by layout position, loads the image, then
 * shows or hides the VIP badge. Colour and badge are reset on every bind because holders are
 * reused.
 */
package com.dalritro.pipi.wallpaper.nature

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdapterProvider
import unnamed.ImageLoader2
import unnamed.StringDecoder

/**
 * @ Description：自然系列壁纸三列壁纸item
 */
class NatureWallPaperListC3Adapter(private var activity: Activity, dataList: ArrayList<WallPaperBean>) :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.nature_item_home_tab_list_c3, dataList), AdapterProvider, LifecycleObserver {

    // 为不同位置生成不同的背景色
    private fun getColorForPosition(position: Int): Int {
        // The four-colour cycle is keyed on position % 4, so position 9 gives 1. A negative
        // position such as -1 gives a negative remainder and uses else.
        return when (position % 4) { // 每4个变换一轮
            0 -> Color.parseColor(StringDecoder.decode(""))
            1 -> Color.parseColor(StringDecoder.decode(""))
            2 -> Color.parseColor(StringDecoder.decode(""))
            3 -> Color.parseColor(StringDecoder.decode(""))
            else -> Color.parseColor(StringDecoder.decode(""))
        }
    }

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        loadItem(helper, item)
    }

    private fun loadItem(helper: BaseViewHolder, item: WallPaperBean) {
        // 1. 获取控件
        val ivItem = helper.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem)

        // 2. 根据位置设置底色
        val position = helper.layoutPosition
        ivItem.setBackgroundColor(getColorForPosition(position))

        // 3. 加载图片
        val url = item.reSizeImg
        // Only reSizeImg is passed to the loader here, with no fallback to imgUrls, and whatever
        // it holds goes straight through.
        ImageLoader2.with(context).load(url).into(ivItem)

        // 4. 设置 VIP 标签图标
        val tag = item.vipFeatures
        val imgWallpaperType: ImageView = helper.itemView.findViewById(R.id.imgWallpaperType)
        if (tag == 1) {
            imgWallpaperType.visibility = View.VISIBLE
            imgWallpaperType.setImageResource(R.mipmap.ic_home_list_item_vip_tag)
        } else {
            // The badge is hidden for any vipFeatures other than 1, which clears a VIP badge left
            // on a recycled holder.
            imgWallpaperType.visibility = View.GONE
        }
    }

    fun getActivity(): Activity { return activity }
    fun setActivity(activity: Activity) { this.activity = activity }
}
