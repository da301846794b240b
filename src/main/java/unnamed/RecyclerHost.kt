package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A list that reports its exposures (ListDataEventHelper): its RecyclerView and the id of the item at a position. */
interface RecyclerHost {
    fun getListRecyclerView(): RecyclerView?
    fun getVideoIdAt(position: Int): String
}
