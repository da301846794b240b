package com.dalritro.pipi.wallpaper.nature

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.DetailCallback
import unnamed.HomeItemsView

/**
 * One category tab of the nature-skin home: its wallpapers in a grid (two columns on the first tab type, three
 * otherwise), paged from HomePresenter.requestHomeItems; a tap opens the detail pager on the loaded list.
 */
class NatureHomeItemFragment : BaseFragment(), HomeItemsView {

    private var category: CategoryBean? = null
    private var tabPosition = 0
    private var page = 1
    private val pageSize = 20
    private val wallpapers = ArrayList<WallPaperBean>()
    private val presenter by lazy { HomePresenter(this) }
    private lateinit var adapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>

    fun setCategoryAndReturn(category: CategoryBean): NatureHomeItemFragment {
        this.category = category
        return this
    }

    fun setTabPosition(position: Int): NatureHomeItemFragment {
        tabPosition = position
        return this
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_home_tab

    override fun initView() {
        super.initView()
        val columns = if (tabPosition == 0) 2 else 3
        adapter = if (columns == 2) NatureWallPaperListC2Adapter(requireActivity(), wallpapers)
        else NatureWallPaperListC3Adapter(requireActivity(), wallpapers)
        val list = requireView().findViewById<RecyclerView>(R.id.listHomeTab)
        list.layoutManager = GridLayoutManager(requireContext(), columns)
        list.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener { requestPage() }
        adapter.setOnItemClickListener { _, _, position ->
            DetailPresenter.openDetail(
                requireContext(), DetailCallback(ArrayList(adapter.data), position),
                pageTag = PageTag.HOME_DYNAMIC_TAB, category = category
            )
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)?.setOnRefreshListener {
            page = 1
            requestPage()
        }
    }

    override fun loadData() {
        super.loadData()
        page = 1
        requestPage()
    }

    private fun requestPage() {
        presenter.requestHomeItems(page, pageSize, category = category?.id ?: 0)
    }

    override fun onHomeItemsLoaded(wallPapers: ArrayList<WallPaperBean>) {
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)?.finishRefresh()
        if (page == 1) adapter.setList(wallPapers) else adapter.addData(wallPapers)
        if (wallPapers.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun showError(code: Int) {
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)?.finishRefresh()
        if (::adapter.isInitialized) adapter.loadMoreModule.loadMoreFail()
    }
}
