package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter

/** BRVAH's marker: an adapter implementing it gets a load-more module ([BaseQuickAdapter.loadMoreModule]). */
typealias LoadMoreModule = com.chad.library.adapter.base.module.LoadMoreModule

/** An adapter with BRVAH's load-more module; the adapter itself is the module marker. */
interface LoadMoreAdapter : LoadMoreModule {

    fun createLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): LoadMoreModule = this

    fun getLoadMoreModule(adapter: BaseQuickAdapter<*, *>): LoadMoreModule = this
}
