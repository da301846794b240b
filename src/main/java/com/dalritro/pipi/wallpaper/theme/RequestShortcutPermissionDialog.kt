package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.view.View

import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.ForegroundAdTracker

/**
 * 引导用户开启"创建桌面快捷方式"权限：去设置打开应用详情页。
 */
class RequestShortcutPermissionDialog(context: Context) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_request_shortcut_permission

    override fun bindClickListeners() {
        super.bindClickListeners()
        findViewById<View>(R.id.tvGoSetting).setOnClickListener {
            dismiss()
            ForegroundAdTracker.markAdReady()
            PermissionUtils.launchAppDetailsSettings()
        }
        findViewById<View>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
    }
}
