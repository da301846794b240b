package unnamed

import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * The charge-animation card of the assorted offer: with the overlay permission, the wallpaper's video is
 * fetched and applied as charge animation (charge.ChargeManager), then the set-success flow runs.
 */
class ChargeManager(private val activity: BaseActivity) {

    fun charge(wallpaper: WallPaperBean?) {
        wallpaper ?: return
        if (!PermissionUtils.isGrantedDrawOverlays()) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() = charge(wallpaper)
                override fun onDenied() {}
            })
            return
        }
        DownloadHelper.download(activity, wallpaper, object : DownloadCallback<WallPaperBean> {
            override fun onProgress(current: Int, total: Int) {}

            override fun onSuccess(data: WallPaperBean) {
                if (activity.isFinishing) return
                com.dalritro.pipi.wallpaper.charge.ChargeManager.setWallpaper(activity, data)
                WallPaperModuleHelper.handleSetSuccess(activity, SetSuccessScene.CHARGE_ANIM, data, activity.getPageTag())
            }

            override fun onFailure() {}
        })
    }
}
