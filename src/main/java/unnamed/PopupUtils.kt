package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.core.app.ActivityCompat

/**
 * 弹窗里的权限入口
 */
object PopupUtils {

    /**
     * 蓝牙权限入口：Android 12 起向用户申请蓝牙连接权限（结果回到页面后弹窗刷新状态），requestCode 为请求码
     */
    fun dismissWithDelay(context: Context, requestCode: Int) {
        val activity = context as? Activity ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.BLUETOOTH_CONNECT), requestCode)
        }
    }
}
