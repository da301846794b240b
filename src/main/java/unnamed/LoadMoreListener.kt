package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * BRVAH's default load-more footer whose "no more data" line shows the page's [hint] (the library's own
 * text when the hint is empty).
 */
class LoadMoreListener(context: Context, private val hint: String) : BaseLoadMoreView(), OnLoadMoreListener {

    private val footer = SimpleLoadMoreView()

    override fun getRootView(parent: ViewGroup) = footer.getRootView(parent)

    override fun getLoadingView(holder: BaseViewHolder) = footer.getLoadingView(holder)

    override fun getLoadComplete(holder: BaseViewHolder) = footer.getLoadComplete(holder)

    override fun getLoadFailView(holder: BaseViewHolder) = footer.getLoadFailView(holder)

    override fun getLoadEndView(holder: BaseViewHolder) = footer.getLoadEndView(holder).also {
        if (hint.isNotEmpty()) ((it as? ViewGroup)?.getChildAt(0) as? TextView)?.text = hint
    }

    /** Where it is set as the listener, there is no page request to run: the footer simply stays. */
    override fun onLoadMore() {
    }
}
