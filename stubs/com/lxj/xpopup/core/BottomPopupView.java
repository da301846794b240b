// Stand-in for the XPopup library (com.lxj.xpopup), not served by the registry: only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A popup whose content spans the screen width at the bottom. */
public class BottomPopupView extends BasePopupView {

    /** The container that holds the inflated content. */
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        bottomPopupContainer = implContainer;
    }

    @Override
    int contentGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    int defaultContentWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
