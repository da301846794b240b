/*
 * Sets a wallpaper as the decoration for an activity once the needed permissions are in place, and
 * sends the user through a permission popup first when they are not. decorate() checks
 * canDecorate(), which needs the overlay permission (always counted as granted below Android M)
 * plus DecorateManager's accessibility check. When both pass, it goes straight to applyDecorate().
 * Otherwise the popup gets applyDecorate as its callback. applyDecorate() turns on the
 * DecorateManager flags before saving, then shows a success dialog that cannot be cancelled.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Context
import android.os.Build

import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.StringCipher

class AssortedDecorate(val activity: Activity) {

    /**
     * Decorating needs both the overlay permission and the accessibility service.
     */
    companion object OverlayPermissionChecker {
        private fun isOverlayGranted(): Boolean {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    PermissionUtils.isGrantedDrawOverlays()
        }

        fun canDecorate(context: Context): Boolean {
            return isOverlayGranted()
                    && DecorateManager.isAccessibilityEnabled(context)
        }
    }

    /**
     * A null bean returns at once, with no dialog and no permission prompt.
     */
    fun decorate(bean: WallPaperBean?) {
        if (bean == null) return
        if (canDecorate(activity.applicationContext)) {
            applyDecorate(bean)
        } else {
            // The callback captures the same non-null bean, so the wallpaper that gets saved is
            // the one passed here, however the popup ends.
            DialogHelper.DialogBuilder(activity)
                .setCustomView(PermissionForDecorateViewDialog(activity) {
                    applyDecorate(bean)
                })
                .show()
        }
    }

    private fun applyDecorate(bean: WallPaperBean) {
        // The flags and progress are assigned in the same apply block before saveWallpaper is
        // called, so they are already set when the save runs.
        DecorateManager.apply {
            isDecorateEnabled = true
            isLockEnabled = true
            progress = 100
            saveWallpaper(activity, bean)
        }
        showSuccessDialog()
    }

    private fun showSuccessDialog() {
        DialogHelper.DialogBuilder(activity)
            .setCancelable(false)
            .setCustomView(AssortedSettingSuccessfulDialog(activity, StringCipher.decode("")))
            .show()
    }
}
