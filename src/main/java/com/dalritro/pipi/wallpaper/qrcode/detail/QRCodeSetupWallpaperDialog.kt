/*
 * A bottom popup lets the user apply an already saved image file as the lock screen wallpaper, the
 * desktop wallpaper, or both. Each button first logs a tracking event tagged with the bean's id,
 * then calls setWallpaper. setWallpaper shows a progress view, applies the file on an IO
 * coroutine, and back on the main thread records the chosen type and dismisses. onDismiss then
 * reads the stored result: success may post a WallpaperSetEvent, failure logs an event and shows a
 * toast, and no result (closed with the close button) does neither.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.os.Build
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog.StaticWallpaperType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import kotlinx.android.synthetic.main.dialog_qr_code_setup_wallpaper.view.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.AppDispatchers
import unnamed.CoroutineUtils
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WallpaperSetEvent

/**
 * 设置壁纸弹窗
 *
 */
class QRCodeSetupWallpaperDialog(
    val mContext: Context,
    val qrCodeWpBean: QRCodeWpBean,
    private val savedFilePath: String,
) : BaseBottomPopupView(mContext) {
    /**
     * Three states: null until a set attempt finishes, then true or false from
     * WallPaperModuleHelper; onDismiss branches on all three.
     */
    private var wallpaperSetSuccess: Boolean? = null
    /**
     * Holds the default until a set attempt finishes, so it is only read in onDismiss when
     * wallpaperSetSuccess is true.
     */
    private var wallpaperType: StaticWallpaperType =
        StaticWallpaperType.DESKTOP

    override fun getImplLayoutId(): Int = R.layout.dialog_qr_code_setup_wallpaper

    override fun onCreate() {
        trackEvent(
            "",
            StringCipher.decrypt("")
        )
        close.setOnClickListener {
            trackEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
            dismiss()
        }
        lock.setOnClickListener {
            trackEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
            // Lock screen and combined targets need API 24; older devices get a toast and the
            // dialog stays open with no state changed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { // 7.0以下
                ToastUtils.showShort(StringCipher.decrypt(""))
                return@setOnClickListener
            }
            setWallpaper(StaticWallpaperType.LOCK)
        }
        desktop.setOnClickListener {
            trackEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
            setWallpaper(StaticWallpaperType.DESKTOP)
        }
        allSetup.setOnClickListener {
            trackEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { // 7.0以下
                ToastUtils.showShort(StringCipher.decrypt(""))
                return@setOnClickListener
            }
            setWallpaper(StaticWallpaperType.ALL)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (wallpaperSetSuccess == true) {
            // A lock-only or combined set posts the event only when the RomUtils ROM check is
            // false; a desktop set always posts it.
            if (wallpaperType == StaticWallpaperType.DESKTOP || !RomUtils.isXiaomi()) {
                EventBus.getDefault().post(WallpaperSetEvent())
            }
        } else if (wallpaperSetSuccess == false) {
            // Reached only after an attempt that returned false.
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.dtapterNew(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    "",
                    StringCipher.decrypt(""),
                    wallpaperId = qrCodeWpBean.id.toString(),
                )
            )
            ToastUtils.showShort(StringCipher.decrypt(""))
        }
    }

    private fun setWallpaper(type: StaticWallpaperType) {
        progress.visibility = View.VISIBLE
        // On older devices no coroutine is launched, so no result is stored and the dialog is not
        // dismissed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0 以上
            lifecycleScope.launch(AppDispatchers.io()) {
                // The result is stored before switching to the main thread, so onDismiss,
                // triggered by the dismiss below, already sees it.
                wallpaperSetSuccess =
                    WallPaperModuleHelper.setStaticWallpaper(context, savedFilePath, type)
                CoroutineUtils.runOnMain {
                    postHideProgress()
                    // The type must be set before dismiss because onDismiss reads it to decide
                    // whether to post the event.
                    wallpaperType = type
                    dismiss()
                }
            }
        }
    }

    private fun postHideProgress() {
        // Queues the visibility change on the popup's handler rather than applying it inline.
        popupHandler.post {
            progress.visibility = View.GONE
        }
    }

    /**
     *  打点
     */
    private fun trackEvent(eventActionId: String, eventTypeId: String) {
        // Every event from this dialog carries the bean's id as wallpaperId, alongside the action
        // and type ids passed in.
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.dtapterNew(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                eventActionId,
                eventTypeId,
                wallpaperId = qrCodeWpBean.id.toString()
            )
        )
    }

    /**
     * 回调通知
     */
    interface Callback2 {
        /**
         * Reports whether a set succeeded together with the target it was applied to.
         */
        fun onResult(success: Boolean, type: StaticWallpaperType)
    }

    companion object {
        fun show(context: Context, bean: QRCodeWpBean, savedFile: String) {
            // Touching outside is disabled, so the dialog closes only through the close button or
            // after a set attempt.
            DialogHelper.DialogBuilder(context)
                .dismissOnTouchOutside(false)
                .asCustom(QRCodeSetupWallpaperDialog(context, bean, savedFile)).show()
        }
    }
}
