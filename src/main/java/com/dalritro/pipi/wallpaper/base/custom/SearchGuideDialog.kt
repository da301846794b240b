/*
 * A bottom popup that points the user to search. Each of its three actions records a tracking
 * event: showing the popup, closing it, or tapping tvGoSearch. Tapping tvGoSearch also opens
 * SearchActivity from the stored context and then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.search.SearchActivity
import kotlinx.android.synthetic.main.dialog_search_guide.view.*
import unnamed.EventTracker
import unnamed.StringCipher

class SearchGuideDialog(mContext: Context) : BaseBottomPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        imgClose
            .setOnClickListener {
                EventTracker.track(
                    StringCipher.encode(""),
                    EventTracker.buildParams(
                        pageCode = StringCipher.encode(""),
                        id = StringCipher.encode(""),
                        actionType = StringCipher.encode(""),
                        resType = StringCipher.encode("")
                    )
                )
                dismiss()
            }
        tvGoSearch
            .setOnClickListener {
                EventTracker.track(
                    StringCipher.encode(""),
                    EventTracker.buildParams(
                        pageCode = StringCipher.encode(""),
                        actionType = StringCipher.encode(""),
                        id = StringCipher.encode(""),
                        resType = StringCipher.encode("")
                    )
                )
                // Uses the stored mContext rather than the view's own context to launch the search
                // screen.
                mContext.startActivity(
                    Intent(
                        mContext,
                        SearchActivity::class.java
                    )
                )
                // Dismissing after the launch closes the popup behind the search screen.
                dismiss()
            }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                pageCode = StringCipher.encode(""),
                actionType = StringCipher.encode(""),
                resType = StringCipher.encode("")
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_search_guide
    }

    /**
     * This is set from the constructor argument during construction, before any click listener can
     * read it.
     */
    var mContext: Context = mContext
}
