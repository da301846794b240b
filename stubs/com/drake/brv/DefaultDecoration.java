// Stand-in for BRV (com.drake.brv), not served by the registry: only the members this app calls.
package com.drake.brv;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.annotaion.DividerOrientation;

/**
 * Empty spacing between items. In a grid, HORIZONTAL spaces the rows and VERTICAL spaces
 * the columns (shared evenly between spans); in a linear list, items are spaced along the list.
 */
public class DefaultDecoration extends RecyclerView.ItemDecoration {

    private DividerOrientation orientation = DividerOrientation.HORIZONTAL;
    private int size = 1;

    public DividerOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(DividerOrientation orientation) {
        this.orientation = orientation;
    }

    /** Divider thickness in px. */
    public void setDivider(int width) {
        this.size = width;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            int spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int spanIndex = lookup.getSpanIndex(position, spanCount);
            int spanSize = lookup.getSpanSize(position);
            int group = lookup.getSpanGroupIndex(position, spanCount);
            boolean verticalGrid = grid.getOrientation() == RecyclerView.VERTICAL;
            // Lines parallel to the scrolling direction are shared between spans;
            // lines across it go before every line of items but the first.
            boolean acrossScroll = (orientation == DividerOrientation.HORIZONTAL) == verticalGrid;
            if (acrossScroll) {
                if (group > 0) {
                    if (verticalGrid) outRect.top = size; else outRect.left = size;
                }
            } else {
                int start = spanIndex * size / spanCount;
                int end = size - (spanIndex + spanSize) * size / spanCount;
                if (verticalGrid) {
                    outRect.left = start;
                    outRect.right = end;
                } else {
                    outRect.top = start;
                    outRect.bottom = end;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (position > 0) {
                if (((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
                    outRect.left = size;
                } else {
                    outRect.top = size;
                }
            }
        }
    }
}
