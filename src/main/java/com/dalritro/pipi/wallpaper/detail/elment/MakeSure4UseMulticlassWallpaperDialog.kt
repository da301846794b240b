/*
 * Asks the user to confirm applying a multi-category wallpaper in a centered popup, which the
 * companion's show helper opens with back-press and outside-touch cancelling turned off. Close and
 * cancel both run closeCallBack and then dismiss, while apply runs useCallback and then dismisses,
 * so each button press fires exactly one of the two callbacks.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.DialogHelper

class MakeSure4UseMulticlassWallpaperDialog(
    var activity: Activity,
    var closeCallBack: () -> Unit,
    var useCallback: () -> Unit,
) : BaseCenterPopupView(activity) {

    /**
     * Limits the width to the screen width minus 48dp; for example, a 1080px screen at density 3
     * gives 1080 - 144 = 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            closeCallBack()
            dismiss()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            closeCallBack()
            dismiss()
        }
        findViewById<TextView>(R.id.tvApply).setOnClickListener {
            useCallback()
            dismiss()
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_use_multiclass_wallpaper
    }


    companion object {

        fun show(activity: Activity, closeCallBack: () -> Unit, useCallback: () -> Unit) {
            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .setCancelOnTouchOutside(false)
                .asCustom(MakeSure4UseMulticlassWallpaperDialog(activity, closeCallBack, useCallback))
                .show()

        }
    }
}
