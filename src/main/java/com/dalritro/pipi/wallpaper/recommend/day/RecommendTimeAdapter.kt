/*
 * Multi-type adapter for the day groups. Type 0 is an ordinary day and type 1 is the current day,
 * which the activity assigns to the first item of page 1. Each row holds a nested
 * RecommendDetailedAdapter list of that day's wallpapers. Tapping a wallpaper sends a tracking
 * event, opens the detail screen with the whole day's list and the tapped position, then reports a
 * stat for that wallpaper.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailCallback
import unnamed.EventTracker
import unnamed.LoadMoreAdapter
import unnamed.StringCipher

/**
 * @Description recommendList
 */
class RecommendTimeAdapter () :
    BaseMultiItemQuickAdapter<DayRecommendDetailsBean, BaseViewHolder>(), LoadMoreAdapter {

    /**
     * These type values must match the ones convert dispatches on.
     */
    init {
        addItemType(0, R.layout.item_day_recommend_day_list);
        addItemType(1, R.layout.item_day_recommend_day_list_cur);
    }


    override fun convert(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        // An item whose type is neither 0 nor 1 is left unbound.
        when (item.type) {
            0 -> {
                bindDayItem(holder, item)
            }
            1 -> {
                bindCurrentDayItem(holder, item)
            }
        }
    }

    private fun bindDayItem(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        holder.itemView.findViewById<TextView>(R.id.tvDD).text = item.ddStr
        // Shows year and month joined by a dot.
        holder.itemView.findViewById<TextView>(R.id.tvYYMM).text = item.yyyyStr + "." + item.mmStr
        holder.itemView.findViewById<TextView>(R.id.tvDes).text = item.tagDes
        val adapter = holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        setupDetailedList(adapter, item)
    }

    private fun bindCurrentDayItem(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        holder.itemView.findViewById<TextView>(R.id.ddCur).text = item.ddStr
        holder.itemView.findViewById<TextView>(R.id.mmCur).text = item.mmStr
        holder.itemView.findViewById<TextView>(R.id.tvDesCur).text = item.tagDes
        val adapter = holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        setupDetailedList(adapter, item)
    }

    /**
     * Each bind creates a new layout manager and nested adapter, so a recycled row drops the
     * adapter from its previous day.
     */
    private fun setupDetailedList(adapter: RecyclerView, item: DayRecommendDetailsBean) {
        // nested list, scrolling is left to the outer list
        val layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        adapter.layoutManager = layoutManager
        val recommendDetailedAdapter = RecommendDetailedAdapter()
        adapter.adapter = recommendDetailedAdapter
        recommendDetailedAdapter.setList(item.wallpaperList)
        // The lambda's adapter parameter hides the RecyclerView parameter, so inside it adapter
        // means the tapped RecommendDetailedAdapter.
        recommendDetailedAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _, position ->
            EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(
                StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")
            ))
            // Passes the whole day's list together with the tapped index to the detail screen.
            DetailPresenter.openDetail(context,
                DetailCallback(adapter.data as ArrayList<WallPaperBean>, position),
                pageTag = PageTag.DAY_RECOMMEND
            )
            WallPaperModuleHelper.reportWallpaperStats(4, (adapter.data as ArrayList<WallPaperBean>)[position].id)
        }

    }

}
