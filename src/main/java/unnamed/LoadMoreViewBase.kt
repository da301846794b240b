package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView

/** BRVAH load-more footer whose subclasses build their root view in [createFootView]. */
abstract class LoadMoreViewBase : BaseLoadMoreView() {

    abstract fun createFootView(parent: ViewGroup): View

    override fun getRootView(parent: ViewGroup): View = createFootView(parent)

    protected fun inflateItemView(parent: ViewGroup, @LayoutRes layoutRes: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
}
