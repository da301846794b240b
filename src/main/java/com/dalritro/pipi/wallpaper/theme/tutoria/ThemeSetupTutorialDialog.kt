/*
 * Shows a centered popup built from the theme setup tutorial layout. The close icon only dismisses
 * it, while the confirm button dismisses it and then passes the dialog's context to
 * ActivityNavigator.navigate.
 */
package com.dalritro.pipi.wallpaper.theme.tutoria

import android.annotation.SuppressLint
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_theme_setup_tutorial.view.*
import unnamed.ActivityNavigator

@SuppressLint("ViewConstructor")
class ThemeSetupTutorialDialog (var mContext: Context) : BaseCenterPopupView(mContext) {

    /**
     * BaseCenterPopupView inflates this layout, and imgClose and tvConfirm are looked up from it
     * through the synthetic view import.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_setup_tutorial
    }

    override fun onCreate() {
        super.onCreate()

        imgClose.setOnClickListener {
            dismiss()
        }

        tvConfirm.setOnClickListener {
            dismiss()
            ActivityNavigator.navigate(mContext)
        }
    }
}
