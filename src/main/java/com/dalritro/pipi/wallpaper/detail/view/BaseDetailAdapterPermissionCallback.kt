/*
 * Handles the permission result. When permission is granted, it applies the charge wallpaper for
 * the captured bean. When it is denied, it only shows a short toast.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringCipher

class BaseDetailAdapterPermissionCallback(
    private val adapter: BaseDetailAdapter, 
    private val bean: WallPaperBean) : PermissionUtils.SimpleCallback {

    override fun onGranted() {
        adapter.applyChargeWallpaper(bean)
    }

    override fun onDenied() {
        ToastUtils.showShort(StringCipher.encode(""))
    }
}
