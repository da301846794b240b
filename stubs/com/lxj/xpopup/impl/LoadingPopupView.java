// Stand-in for the XPopup library (com.lxj.xpopup), not served by the registry: only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/** A centred loading popup built from a given layout; a title goes into its first TextView. */
public class LoadingPopupView extends CenterPopupView {

    private final int bindLayoutId;
    private CharSequence title;

    public LoadingPopupView(Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        applyTitle();
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        applyTitle();
    }

    private void applyTitle() {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        TextView text = firstTextView(getPopupImplView());
        if (text != null) {
            text.setText(title);
            text.setVisibility(View.VISIBLE);
        }
    }

    private static TextView firstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
