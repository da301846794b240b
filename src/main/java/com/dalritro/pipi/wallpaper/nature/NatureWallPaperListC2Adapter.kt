/*
 * Binds each WallPaperBean into a two-column grid cell. convert hands the holder to loadItem,
 * which tints the image view by layout position, loads a picture into it and shows or hides the
 * VIP badge. The background colour cycles through four choices by position, so neighbouring cells
 * differ while their images load. Both the colour and the badge visibility are set on every bind
 * because holders are recycled across items.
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
 * @ Description：自然系列壁纸两列壁纸item
 */
class NatureWallPaperListC2Adapter(private var activity: Activity, dataList: ArrayList<WallPaperBean>) :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.nature_item_home_tab_list_c2, dataList), AdapterProvider, LifecycleObserver {

    // 为不同位置生成不同的背景色
    private fun getColorForPosition(position: Int): Int {
        // position % 4 gives 0–3 for non-negative positions, so position 6 gives 2. A
        // layoutPosition of -1 (no position) gives a remainder of -1 and falls through to else.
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

    /**
     * 加载item
     */
    private fun loadItem(helper: BaseViewHolder, item: WallPaperBean) {
        // 第一：加载壁纸图片
        // 设置背景底色
        val ivItem = helper.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem)
        
        // --- 颜色逻辑开始 ---
        // 获取当前位置
        val position = helper.layoutPosition
        // 根据位置设置背景色
        ivItem.setBackgroundColor(getColorForPosition(position))
        // --- 颜色逻辑结束 ---

        // 加载图片：优先使用缩略图，否则使用第一张原图
        val loadUrl = if (!item.reSizeImg.isNullOrEmpty()) {
            item.reSizeImg
        } else {
            // The URL is chosen in this order: a non-empty reSizeImg, then the first entry of
            // imgUrls, then an empty string when that list is null or empty.
            item.imgUrls?.firstOrNull() ?: ""
        }

        ImageLoader2.with(context).load(loadUrl).into(ivItem)

        // 第二：是否是vip壁纸
        val tag = item.vipFeatures
        val imgWallpaperType: ImageView = helper.itemView.findViewById(R.id.imgWallpaperType)
        if (tag == 1) {
            imgWallpaperType.visibility = View.VISIBLE
            imgWallpaperType.setImageResource(R.mipmap.ic_home_list_item_vip_tag)
        } else {
            // The badge is set to GONE here rather than left as it was, so a recycled holder that
            // last showed a VIP item loses the badge. Only vipFeatures == 1 shows it.
            imgWallpaperType.visibility = View.GONE
        }

    }

    fun getActivity(): Activity { return activity }
    fun setActivity(activity: Activity) { this.activity = activity }
}
