package com.aldara.aestheticism;

import android.view.View;
import android.view.ViewGroup;

/** Finds views on screen in tests. */
public final class Views {
    private Views() {
    }

    /** The first view of [type] in the tree under [v] (depth first), or null. */
    public static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
