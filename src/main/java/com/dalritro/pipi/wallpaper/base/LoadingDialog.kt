/*
 * Center popup that inflates dialog_loading; a non-empty loadingText replaces the tvProgress text
 * in onCreate, otherwise the layout's own text is shown.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.text.TextUtils
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R

class LoadingDialog(context: Activity , private val loadingText: String = ""): BaseCenterPopupView(
    context
) {

    var activity = context


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_loading
    }

    override fun onCreate() {
        super.onCreate()
        if (!TextUtils.isEmpty(loadingText)) {
            findViewById<TextView>(R.id.tvProgress).text = loadingText
        }
    }

}
