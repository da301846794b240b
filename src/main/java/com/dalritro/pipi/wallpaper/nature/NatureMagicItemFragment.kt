/*
 * Shows a two-column, paged grid of MagicBean items for one category and opens a preview screen
 * when an item is tapped. Setup reads the category from the arguments and registers this fragment
 * with HomePresenter, which reports back through onMagicListReady or showError. The shared page
 * counter ties the steps together: pull-to-refresh resets it to 1, a non-empty result advances it,
 * and both load-more and the retry view request whatever page it currently holds. Scroll events
 * are reported to EventTracker, with an extra report when the bottom is reached and no more data
 * remains.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicAdapter
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.EventTracker
import unnamed.LoadMoreListener
import unnamed.MagicListCallback
import unnamed.NewUserGiftHelper
import unnamed.StringCipher

class NatureMagicItemFragment : BaseFragment(), MagicListCallback {
    private val magicAdapter = MagicAdapter()
    private val presenter = HomePresenter()
    private var originCategory: CategoryBean? = null // 初始化时，传入的实体
    /**
     * Holds the page to request next, not the last page received; after page 1 returns 10 items it
     * becomes 2.
     */
    private var page = 1 // 分页请求的页码

    companion object {
        private val categoryArgKey: String = StringCipher.decrypt("")

        fun newInstance(category: CategoryBean?) = NatureMagicItemFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable(StringCipher.decrypt(""), category)
            this.arguments = bundle
        }
    }

    /**
     * 标签
     */
    private fun getMagicTag(): String = StringCipher.decrypt("")


    /**
     * 隐藏头部刷新布局
     */
    private fun dismissRefresh() {
        try {
            // requireView throws IllegalStateException when there is no view, for example if a
            // result arrives after the view is gone; the catch ignores that case.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()
        } catch (e: Exception) {
        }
    }


    /**
     * 初始化
     */
    override fun readArguments() {
        arguments?.let {
            // Without arguments, or without a stored value, the category stays null.
            originCategory = it.getSerializable(categoryArgKey) as CategoryBean?
        }

        // This registers the fragment as the presenter's callback, so it must happen before any
        // request.
        presenter.attachMagicView(this)
        magicAdapter.loadMoreModule.loadMoreView = LoadMoreListener(requireContext(), getMagicTag())
        // Starts the next load-more while 2 items remain before the end of the list, rather than
        // only at the last item.
        magicAdapter.loadMoreModule.preLoadNumber = 2
    }


    /**
     * 列表数据源
     */
    override fun loadMagicList() {
        // With no category, an empty code is sent.
        presenter.requestMagicByTag(page, originCategory?.code ?: "")
    }

    /**
     * 初始化RecyclerView
     */
    override fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = magicAdapter
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    /**
     * 请求成功
     */
    override fun onMagicListReady(list: ArrayList<MagicBean>) {
        dismissRefresh()
        // Page 1 comes from the first load or a refresh, so it replaces the list; later pages are
        // appended.
        if (page == 1) {
            magicAdapter.replaceData(list)
        } else {
            magicAdapter.addData(list)
        }
        // 空集合时，加载结束
        if (list.size == 0) {
            // An empty page marks the end, and page is not advanced, so a later load-more asks for
            // the same page.
            magicAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            magicAdapter.loadMoreModule.loadMoreComplete()
        }
        // 隐藏无网络提示
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    /**
     * 请求失败
     */
    override fun showError(errorCode: Int) {
        dismissRefresh()
        if (page == 1) {
            // The retry view only covers a failed first page; a failed later page just ends the
            // spinner and keeps page unchanged, so the next load-more retries it.
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            magicAdapter.loadMoreModule.loadMoreComplete()
        }
    }


    override fun initListeners() {
        super.initListeners()
        NewUserGiftHelper.bindRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic))
        // 滑动事件
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reporting happens only once scrolling has fully stopped, not for each scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.report(StringCipher.decrypt(""),
                        EventTracker.createEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), action = StringCipher.decrypt("")))
                    val listHomeTab = view?.findViewById<RecyclerView>(R.id.listHomeTab) ?: return
                    // 列表滑到底部且没有更多数据
                    val layoutManager = listHomeTab.layoutManager as GridLayoutManager
                    // Both conditions must hold: the last item is fully visible and load-more has
                    // already ended.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1)
                        if (magicAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.report(StringCipher.decrypt(""),
                                EventTracker.createEvent(StringCipher.decrypt(""),
                                    StringCipher.decrypt(""),
                                    StringCipher.decrypt(""), StringCipher.decrypt("")))
                        }
                }
            }
        })

        // Tapping the retry view requests the current page again.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadMagicList()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setOnRefreshListener {
            // Resetting to 1 makes the next success replace the list instead of appending.
            page = 1
            loadMagicList()
        }
    }

    /**
     * Item事件
     */
    override fun setupAdapterListeners() {
        super.setupAdapterListeners()
        magicAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(requireContext(), MagicPreviewActicity::class.java)
            intent.apply {
                // The tapped item is passed whole to the preview screen as an extra.
                putExtra(StringCipher.decrypt(""), (adapter.data[position] as MagicBean))
            }
            startActivity(intent)
        }
        magicAdapter.loadMoreModule.setOnLoadMoreListener {
            loadMagicList()
        }
    }


    override fun getLayoutId(): Int = R.layout.fragment_nature_magic_item_layout
}
