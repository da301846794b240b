/*
 * Charge-animation maker screen built on the video maker. It reuses the parent's layout and flow,
 * relabels the set button and supplies its own page id. On API 23 and up, startSetWallpaper first
 * requires draw-over-other-apps permission, asks for it through an explanation dialog, and only
 * then continues with the parent flow. After upload, onUploadFinished registers a user-made
 * WallPaperBean with ChargeManager and shows a success dialog.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import kotlinx.android.synthetic.main.activity_make_video.*
import unnamed.DialogHelper
import unnamed.StringCipher

/**
 * 制作充电动画页面，沿用视频制作页面
 */
class MakeChargeoActivity : MakeVideoActivity() {

    override fun getLayoutId(): Int = R.layout.activity_make_video

    override fun initViews() {
        super.initViews()
        // Runs after super.initViews(), so it overwrites whatever label the parent gave this
        // button.
        tvSetWallpaper.text = StringCipher.encode("")
    }

    override fun getPageId(): String = StringCipher.encode("")

    override fun onUploadFinished() {
        val wallPaper = WallPaperBean().apply {
            userMakeWallpaper = true
            // Only the user-made flag and the file name as id are set; every other field keeps its
            // default.
            userMakeWallpaperId = getFileName()
        }

        ChargeManager.setWallpaper(this, wallPaper)
        // The dialog is shown only after ChargeManager has the bean. It is non-cancelable, has no
        // callback and carries this page id.
        DialogHelper.DialogBuilder(this)
            .setCancelable(false)
            .setDialog(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getPageId()))
            .show()
    }

    override fun startSetWallpaper() {
        // 6.0 及以上需先获取悬浮窗权限
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                super.startSetWallpaper()
            } else {
                DialogHelper.DialogBuilder(this)
                    .setDialog(
                        RequestFloatPermissionDialog(this, object : RequestFloatPermissionDialog.FloatPermissionCallback {
                            override fun onConfirm() {
                                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                    override fun onGranted() {
                                        // The qualified super call goes straight to the parent, so
                                        // the overlay check is not repeated after a grant.
                                        super@MakeChargeoActivity.startSetWallpaper()
                                    }

                                    override fun onDenied() {
                                        // A denial only shows a toast; nothing is set until the
                                        // user starts the action again.
                                        ToastUtils.showShort(StringCipher.encode(""))
                                    }
                                })
                            }
                        })
                    )
                    .show()
            }
        } else {
            super.startSetWallpaper()
        }
    }
}
