package unnamed

import android.view.View

/** Drag callbacks of a collapsing header (HeaderBehavior.setOnDragListener). */
interface ScrollCallback {

    interface ErrorListener {
        fun onDragStart()

        /** [offset]: the header's offset now; [curType]: the scroll delta not consumed by the header */
        fun onDragChanged(header: View?, content: View?, offset: Float, curType: Float)

        fun onDragEnd()

        fun onReset()
    }
}
