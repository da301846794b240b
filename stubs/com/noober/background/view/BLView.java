// Stand-in for BackgroundLibrary (com.noober.background), not served by the registry: only the members this app calls.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain View (the library's background attributes are not read). */
public class BLView extends View {

    public BLView(Context context) {
        super(context);
    }

    public BLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
