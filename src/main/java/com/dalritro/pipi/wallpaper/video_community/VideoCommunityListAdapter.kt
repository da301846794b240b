/*
 * Binds each VideoCommunityBean to a grid cell by loading its thumbUrl into the cover image.
 * Through RecyclerHost and LoadMoreAdapter, it exposes a position-to-id lookup and its
 * RecyclerView.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

import unnamed.ImageLoader2
import unnamed.LoadMoreAdapter
import unnamed.RecyclerHost

/**
 * <p><b>Package:</b> com.dalritro.pipi.wallpaper.video_community </p>
 * <p><b>ClassName:</b> VideoCommunityListAdapter </p>
 * 描述：视频壁纸社区列表适配器
 */
class VideoCommunityListAdapter : BaseQuickAdapter<VideoCommunityBean, BaseViewHolder>(R.layout.item_video_community_list),
    RecyclerHost, LoadMoreAdapter {

    /**
     * Returns an empty string for a position past the end or for a null videoId, so callers never
     * receive null.
     */
    override fun getVideoIdAt(position: Int): String {
        val dataList = data
        if (position < dataList.size) {
            return dataList[position].videoId ?: ""
        }
        return ""
    }

    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        val ivCover = holder.itemView.findViewById<ImageView>(R.id.imgCover)
        ImageLoader2.with(context)
            .load(item.thumbUrl)
            .into(ivCover)
    }

    /**
     * Hands out the RecyclerView this adapter is attached to.
     */
    override fun getListRecyclerView(): RecyclerView = recyclerView
}
