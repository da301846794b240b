/*
 * Builds the hot subject list from tag groups. Type 0 rows show a group title, a horizontal list
 * of its wallpapers and a "more" button, and type 1 rows host an ad. Each bind of a group row
 * creates a fresh HotItemListAdapter for the nested list and routes its clicks to the companion
 * handlers. Tapping a type 0 wallpaper records an event and opens the detail screen with a paging
 * callback built from that group's list. Tapping a type 4 entry or "more" opens the
 * wallpapers-by-tag screen.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdSlotController
import unnamed.DetailCallback
import unnamed.EventTracker
import unnamed.LoadMoreAdapter
import unnamed.LoadMoreModule
import unnamed.StringCipher

class HotSubjectAdapter(var activity : Activity) : BaseMultiItemQuickAdapter<TagGroupBean, BaseViewHolder>(), LoadMoreAdapter {

    init {
        addItemType(0, R.layout.item_hot_tag_list)
        addItemType(1, R.layout.item_hot_tag_list_for_ad)
    }

    private fun loadAd(holder : BaseViewHolder, item : TagGroupBean) {
        // Clears any ad view left in the container by an earlier bind of a recycled holder before
        // a new one is attached.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        // The builder takes the slot tag and its defaults and is given a container attached to
        // flAd. The built loader then loads using the held activity, while navigation elsewhere
        // uses the adapter's context.
        val adLoaderBuilder = AdSlotController.AdLoaderBuilder(AdTag.AD_33017).withDefaults()
        val adContainer = AdContainer()
        adContainer.attachTo(holder.itemView.findViewById<FrameLayout>(R.id.flAd))
        val build = adLoaderBuilder.setContainer(adContainer).build()
        build.loadAd(activity)
    }

    /**
     * 跳转以@param tag 生成的壁纸列表
     */
    private fun openTagList(item : TagGroupBean?) {
        // A null group does nothing; otherwise the group's id and name go to the new screen as
        // extras.
        item?.apply {
            val intent = Intent(context, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringCipher.decrypt(""), this.id)
            intent.putExtra(StringCipher.decrypt(""), this.name)
            context.startActivity(intent)
        }
    }

    /**
     * 构建分页参数
     */
    private fun buildPageList(data : MutableList<WallPaperBean>, position : Int) : DetailCallback {
        // Keeps only wallpapers whose type is 0 and maps the tapped position into that filtered
        // list; e.g. with types [0, 1, 0] and a tap at position 2, the filtered list has two items
        // and the index becomes 1.
        val bean = data[position]
        val filterData = ArrayList<WallPaperBean>()
        data.forEach {
            if (it.type == 0) {
                filterData.add(it)
            }
        }
        val filterPosition = let {
            var findP = 0
            // Matches by id with no early exit, so the last match wins; if nothing matches, the
            // index stays 0.
            filterData.forEachIndexed { index, model ->
                if (model.id == bean.id) {
                    findP = index
                }
            }
            findP
        }
        return DetailCallback(filterData, filterPosition)
    }

    /**
     * 层叠背景
     */
    private fun setItemBackground(container : View, position : Int) {
        // Cycles through three backgrounds by position; e.g. position 5 gives 5 % 3 = 2 and the
        // third background.
        when (position % 3) {
            0 -> container.setBackgroundResource(R.drawable.bg_item_hot_subject_list)
            1 -> container.setBackgroundResource(R.drawable.bg_item_hot_subject_list_1)
            else -> container.setBackgroundResource(R.drawable.bg_item_hot_subject_list_2)
        }
    }

    private fun bindTagGroup(holder : BaseViewHolder, item : TagGroupBean) {
        val container = holder.itemView.rootView
        setItemBackground(container, holder.layoutPosition)
        holder.itemView.findViewById<TextView>(R.id.tvTagTitle).text = item.name
        val data = item.list
        // A new layout manager and adapter are created on every bind, so the nested list is
        // rebuilt from the group's current items.
        holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val adapter = HotItemListAdapter()
        holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).adapter = adapter
        adapter.setList(data)
        adapter.setOnItemClickListener { itemAdapter, view, position ->
            onSubjectItemClick(this, item, itemAdapter, view, position)
        }
        holder.itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener { view -> onMoreClick(this, item, view) }
    }

    override fun convert(holder : BaseViewHolder, item : TagGroupBean) {
        // Dispatch is on the group's own itemType; types other than 0 and 1 bind nothing.
        when (item.itemType) {
            0 -> bindTagGroup(holder, item)
            1 -> loadAd(holder, item)
        }
    }

    override fun createLoadMoreModule(baseQuickAdapter : BaseQuickAdapter<*, *>) : LoadMoreModule {
        return super<LoadMoreAdapter>.createLoadMoreModule(baseQuickAdapter)
    }

    companion object {

        /**
         * 标签条目
         */
        private fun onSubjectItemClick(hotAdapter : HotSubjectAdapter, item : TagGroupBean, adapter : BaseQuickAdapter<*, *>, view : View, position : Int) {
            // The cast holds because the only adapter wired to this handler is the
            // HotItemListAdapter built in bindTagGroup, which holds WallPaperBean items.
            @Suppress("UNCHECKED_CAST")
            val data = adapter.data as MutableList<WallPaperBean>
            val bean = data[position]
            if (bean.itemType == 0) {
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildEvent(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("")
                    )
                )
                val pageCallBack = hotAdapter.buildPageList(data, position)
                DetailPresenter.openDetail(
                    hotAdapter.context,
                    pageCallBack,
                    pageTag = PageTag.SUBJECT
                )
            } else if (bean.itemType == 4) {
                // The event for a "more" entry also carries the group's name.
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildEvent(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        item.name.toString()
                    )
                )
                hotAdapter.openTagList(item)
            }
        }

        /**
         * 更多
         */
        private fun onMoreClick(hotAdapter : HotSubjectAdapter, item : TagGroupBean, view : View) {
            // The "more" button opens the same tag list as a type 4 entry in the nested list.
            hotAdapter.openTagList(item)
        }
    }
}
