// Stand-in for BRV (com.drake.brv), not served by the registry: only the members this app calls.
package com.drake.brv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A SmartRefreshLayout that pages data into the BindingAdapter of the RecyclerView inside it. */
public class PageRefreshLayout extends SmartRefreshLayout {

    private static final int START_INDEX = 1;
    private int index = START_INDEX;

    public PageRefreshLayout(Context context) {
        super(context);
    }

    public PageRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page to load next (1 is the first page). */
    public int getIndex() {
        return index;
    }

    /** A pull-down refresh starts again from the first page. */
    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        if (listener == null) {
            return super.setOnRefreshListener(null);
        }
        return super.setOnRefreshListener(layout -> {
            index = START_INDEX;
            listener.onRefresh(layout);
        });
    }

    /** block loads a page each time the layout refreshes. */
    public PageRefreshLayout onRefresh(Function1<? super PageRefreshLayout, Unit> block) {
        setOnRefreshListener(layout -> block.invoke(this));
        return this;
    }

    /**
     * Shows a loaded page: the first page replaces the items, later pages are appended.
     * hasMore tells whether another page may follow.
     */
    public void addData(List<?> data, Function1<? super BindingAdapter, Boolean> hasMore) {
        BindingAdapter adapter = findAdapter(this);
        if (adapter == null) {
            throw new IllegalStateException("PageRefreshLayout needs a RecyclerView with a BindingAdapter");
        }
        boolean firstPage = index == START_INDEX;
        List<Object> items = new ArrayList<>();
        if (!firstPage && adapter.getModels() != null) {
            items.addAll(adapter.getModels());
        }
        if (data != null) {
            items.addAll(data);
        }
        adapter.setModels(items);
        boolean more = hasMore == null || Boolean.TRUE.equals(hasMore.invoke(adapter));
        index++;
        if (firstPage) {
            finishRefresh();
        } else {
            finishLoadMore();
        }
        setNoMoreData(!more);
    }

    private static BindingAdapter findAdapter(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter instanceof BindingAdapter ? (BindingAdapter) adapter : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BindingAdapter found = findAdapter(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
