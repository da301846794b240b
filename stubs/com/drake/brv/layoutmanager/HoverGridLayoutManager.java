// Stand-in for BRV (com.drake.brv), not served by the registry: only the members this app calls.
package com.drake.brv.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** A GridLayoutManager (no hovering headers are used by this app). */
public class HoverGridLayoutManager extends GridLayoutManager {

    public HoverGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
