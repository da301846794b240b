/*
 * Checks two permissions with PermissionUtils and reports straight to the caller's callback when
 * both are granted. Otherwise it first shows a hint dialog that cannot be cancelled. Confirming
 * that dialog starts the real request, and closing it reports onDenied at once. A request that is
 * then denied shows a reject dialog before it passes onDenied on.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.make.dialog.MakePermissionDialog
import com.dalritro.pipi.wallpaper.make.dialog.PermissionDialogType

object PermissionHelper2 {

    fun checkAndRequestPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) {
        //检测权限
        if (PermissionUtils.isGranted(StringCipher.encode(""), StringCipher.encode(""))) {
            callback.onGranted()
        } else {
            //显示权限提示弹窗
            val type = PermissionDialogType.hint
            val dialog = MakePermissionDialog(
                activity,
                type,
                object : MakePermissionDialog.DialogCallback {
                    override fun onConfirm() {
                        // Only this confirm path reaches the request itself.
                        requestPermissionDirect(activity, callback)
                    }

                    override fun close() {
                        callback.onDenied()
                    }
                })
            // setCancelable(false) keeps the dialog from being dismissed by cancelling, so the
            // user has to confirm or close it.
            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(dialog)
                .show()
        }
    }

    private fun requestPermissionDirect(activity: Activity, callback: PermissionUtils.SimpleCallback) {
        PermissionUtils.permission(StringCipher.encode(""), StringCipher.encode(""))
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    callback.onGranted()
                }

                override fun onDenied() {
                    DialogHelper.DialogBuilder(activity)
                        .setCancelable(false)
                        .setDialog(MakePermissionDialog(activity,PermissionDialogType.reject,null))
                        .show()
                    callback.onDenied()
                }
            })
            .request()
    }
}
