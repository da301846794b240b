package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/** Image lists: image loading pauses while a list flings and resumes when it settles. */
object RecyclerViewHelper {
    fun bindRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val context = recyclerView.context ?: return
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Glide.with(context).pauseRequests()
                } else {
                    Glide.with(context).resumeRequests()
                }
            }
        })
    }
}
