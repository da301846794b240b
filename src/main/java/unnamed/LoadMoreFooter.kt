/*
 * Supplies the views a load-more footer shows in its loading, complete, end and failed states. All
 * of them are found by id in one inflated footer layout. The end view also opens the feedback
 * screen when its feedback row is tapped.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.home.act.SuggestAct

class LoadMoreFooter(var context: Context) : LoadMoreViewBase() {
    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        val view: LinearLayout = holder.getView(R.id.load_more_load_end_view)
        // The listener is set each time the end view is requested; setting it again replaces the
        // earlier one rather than adding another.
        view.findViewById<LinearLayout>(com.dalritro.pipi.wallpaper.R.id.rlListFootFeedback).setOnClickListener {
            context.startActivity(Intent(context, SuggestAct::class.java))
        }
        return view
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

    override fun createFootView(parent: ViewGroup): View {
        return inflateItemView(parent, R.layout.layout_home_tab_list_foot)
    }
}
