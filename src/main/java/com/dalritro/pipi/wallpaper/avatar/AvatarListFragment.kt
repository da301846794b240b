/*
 * Shows a category's avatars in a three-column grid with pull-to-refresh and load-more paging,
 * fetching each page through HomePresenter's search request and keeping only AvatarBean results.
 * refresh sets page back to 1 and fetches; each response either replaces the list (first page) or
 * appends to it, and page advances only when a full page came back. Tapping an item opens a
 * download dialog whose callback asks avatarPresenter to apply the avatar. category and
 * avatarPresenter are set from outside: without a category nothing loads, and the presenter is
 * attached in onCreateView and detached in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.AvatarListPresenter
import unnamed.AvatarListView
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.RefreshEvent3
import unnamed.StringCipher

class AvatarListFragment : BaseFragment(), AvatarListView {
    private val homePresenter = HomePresenter()
    private val adapter = AvatarListAdapter()

    /**
     * Number of the next page to request; it starts at 1 and moves forward only after a full page
     * arrives, so load-more asks for the following page.
     */
    private var page = 1
    private var pageSize = 10
    var category: CategoryBean? = null
    private fun fetchData() {
        // With no category set, fetching is skipped entirely and the list stays as it was.
        val category = category ?: return
        homePresenter.requestSearchResults(page, pageSize, StringCipher.encode(""),category.code?:"", {

        }) { list: ArrayList<BaseBean> ->
            val avatarList = ArrayList<AvatarBean>()
            // Only AvatarBean entries are kept, so the count checked below is of avatars, not of
            // everything the response held.
            val bs = list.filterIsInstance<AvatarBean>()
            avatarList.addAll(bs)
            // The first page replaces the whole list and ends the refresh animation; later pages
            // are appended to what is already shown.
            if (page == 1) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srlAvatar).finishRefresh()
                adapter.setList(avatarList)
            } else {
                adapter.addData(avatarList)
            }
            // With pageSize 10, a page of 10 avatars calls loadMoreComplete and moves page from 1
            // to 2; a page of 7 calls loadMoreEnd and leaves page at 1, so the adapter offers no
            // further loading until a refresh.
            if (avatarList.size >= pageSize) {
                adapter.loadMoreModule.loadMoreComplete()
                page++
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }

        }
    }

    private fun onLoadMore() {
        fetchData()
    }

    /**
     * Pull-to-refresh takes the same path as the first load, restarting from page 1.
     */
    private fun onRefresh(sw: RefreshEvent3) {
        refresh()
    }

    var avatarPresenter:AvatarListPresenter?=null

    private fun onItemClick(adapter:BaseQuickAdapter<*,*>,view:View,i:Int) {
        // Clicks on items that are not AvatarBean do nothing.
        val bean = adapter.getItem(i) as? AvatarBean?:return
        val helper  = EventHelper().apply {
            this.bean = bean
            actionType = 14
            beanType = (StringCipher.encode(""))
            fromPage = (StringCipher.encode(""))
            objectId = (category?.name?:"")
        }
        // The adapter's current styleMode is handed to the dialog, and the Boolean passed to the
        // callback is not inspected: applying runs whenever the callback fires.
        AvatarDownloadDialog.show(requireContext(),
                bean,helper,
                this.adapter.styleMode,
                object :Callback2<Boolean>{
                    override fun call(result: Boolean) {
                        avatarPresenter?.applyAvatar(requireActivity(),bean,helper)
                    }
                })
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        Tag.log(StringCipher.encode(""))
        // Attaching happens only if avatarPresenter was assigned before the view is created;
        // otherwise this fragment receives no view callbacks from it.
        avatarPresenter?.attachView(this)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Tag.log(StringCipher.encode(""))
        avatarPresenter?.detachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_avatar_personalized_list
    }

    /**
     * The count reported to the view becomes the adapter's styleMode.
     */
    override fun updateCount(count: Int) {
        adapter.styleMode = count
    }

    override fun trackPageView() {
        super.trackPageView()
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(StringCipher.encode(""),
            StringCipher.encode(""),
            actionType = StringCipher.encode(""),
            objectName = category?.name?:""
        ))
    }

    override fun refresh() {
        super.refresh()
        // Page is reset before fetching so the response is handled as a first page and replaces
        // the old list.
        page = 1
        fetchData()
    }

    // first time the page is shown: its first page
    override fun onLazyLoad() {
        refresh()
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlAvatar).apply {
            setRefreshHeader(ClassicsHeader(requireContext()))
        }
        requireView().findViewById<RecyclerView>(R.id.rvAvatar).apply {
            // Three avatars per row.
            layoutManager = GridLayoutManager(this@AvatarListFragment.context,3)
            adapter = this@AvatarListFragment.adapter

            addOnScrollListener(object :RecyclerView.OnScrollListener(){

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        EventTracker.track(
                            StringCipher.encode(""),
                            EventTracker.buildParams(StringCipher.encode(""),
                                StringCipher.encode(""),
                                actionType = StringCipher.encode(""),
                                objectName = category?.name?:""
                            )
                        )
                        val layoutManager = requireView().findViewById<RecyclerView>(R.id.rvAvatar).layoutManager as GridLayoutManager
                        // Only a completely visible item counts, so a partly shown last row does
                        // not trigger the end-of-list event.
                        val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        // The list has been scrolled to its end and no more pages are available
                        if ((lastVisibleItemPosition == layoutManager.itemCount - 1)&&this@AvatarListFragment.adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(
                                StringCipher.encode(""),
                                EventTracker.buildParams(StringCipher.encode(""),
                                    StringCipher.encode(""),
                                    StringCipher.encode(""),
                                    StringCipher.encode(""),
                                    category?.name?:""
                                )
                            )
                        }
                    }
                }
            })
        }
        // Style mode starts from the presenter's stored value, or 0 when no presenter is set.
        adapter.styleMode = avatarPresenter?.queryStyleMode()?:0
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlAvatar).setOnRefreshListener { onRefresh(it) }
        adapter.setOnItemClickListener {
            adapter, view, position ->
            onItemClick(adapter,view,position)
        }
        // Load-more fetches using the current page value, which fetchData already advanced after
        // the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore()
        }
    }
}
