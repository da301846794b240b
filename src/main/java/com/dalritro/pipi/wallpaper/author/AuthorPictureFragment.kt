/*
 * Shows one author's wallpapers in a two-column grid with a pull-to-refresh header and paged
 * loading. loadData asks HomePresenter for the current page filtered by authorName. Results return
 * through showWallpapers, which replaces the list on page 1 or appends otherwise, then either
 * advances the page or ends load-more. The adapter's load-more callback calls loadData again, and
 * a tap hands the whole list and the tapped position to the detail screen.
 */
package com.dalritro.pipi.wallpaper.author

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_mine.*
import unnamed.DetailCallback
import unnamed.LoadMoreListener
import unnamed.PageFragmentView
import unnamed.StringCipher

open class AuthorPictureFragment() : BaseFragment(), PageFragmentView {
    override fun getLayoutId(): Int = R.layout.fragment_wall_paper_list_mine

    private val adapter = AuthorAdapter()
    /**
     * Page to request next. It starts at 1 and grows only after a non-empty result.
     */
    var page: Int = 1
    /**
     * Stays empty when the fragment is built through the no-argument constructor.
     */
    var authorName : String = ""

    private val authorKey: String
        get() = StringCipher.cipher("")

    /**
     * Lazily built, so the presenter is created on its first use in initData or loadData.
     */
    val homePresenter by lazy { HomePresenter(this) }

    constructor(authorName: String) : this() {
        this.authorName = authorName
    }

    override fun initView() {
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initData() {
        homePresenter.attachWallpaperListView(this)
        adapter.loadMoreModule.run {
            loadMoreView = LoadMoreListener(requireContext(),authorKey)
        }
        // The library fires load-more when the list is within two items of its end.
        adapter.loadMoreModule.preLoadNumber = 2

    }

    override fun setListeners() {
        adapter.loadMoreModule.setOnLoadMoreListener(::retryLoad)
        adapter.setOnItemClickListener(::onItemClick)
    }

    /**
     * The error code is ignored. Only the refresh indicator is stopped, and the load-more state is
     * left as it was.
     */
    override fun showError(code: Int) {
        finishRefresh2()
    }


    private fun retryLoad() {
        loadData()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        openDetail(adapter.data as ArrayList<WallPaperBean>, position)
    }

    private fun finishRefresh2() {
        // Any exception from finishing the refresh is swallowed, so the callers go on updating the
        // list.
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {

        }
    }

    open fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.openDetail(
            requireContext(),
            DetailCallback(list, position),
            pageTag = PageTag.AUTHOR_VIEW,
            type = 1
        )
    }

    override fun loadData() {
        homePresenter.requestTagWallpapers(page, authorName, 1)
    }

    override fun showWallpapers(data: ArrayList<WallPaperBean>) {
        finishRefresh2()
        // For example, a first call with page 1 returning 20 items replaces the list and moves
        // page to 2. If the next call returns 0 items, nothing is appended, page stays 2 and
        // loadMoreEnd stops further paging.
        if (page == 1) {
            adapter.setList(data)
        } else {
            adapter.addData(data)
        }
        when {
            data.size == 0 -> {
                adapter.loadMoreModule.loadMoreEnd()
            }
            else -> {
                page++
                adapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
