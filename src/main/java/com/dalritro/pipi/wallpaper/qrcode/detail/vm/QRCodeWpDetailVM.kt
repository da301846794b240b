package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringCipher
import java.io.File

/**
 * State of the QR-code wallpaper page: the template, the picked QR picture, the container's saved view state, and
 * the composed wallpaper saved as a file ([saveWithCallback]) or into the album ([initContainer], result in
 * [getResultLiveData]).
 */
class QRCodeWpDetailVM : ViewModel() {

    /** A save outcome: whether it worked and the saved file. */
    class SaveResult(private val success: Boolean, private val path: String) {
        fun isSuccess(): Boolean = success

        /** The saved wallpaper file. */
        fun getWallpaperType(): String = path
    }

    private var bean: QRCodeWpBean? = null
    private var sourceMedia: LocalMedia? = null
    private var containerState: WallpaperQRContainerState? = null
    private var savedPath: String? = null
    private val resultLiveData = MutableLiveData<SaveResult>()

    fun setBean(bean: QRCodeWpBean?) {
        this.bean = bean
    }

    fun getCurrentBean(): QRCodeWpBean? = bean

    fun setMedia(media: LocalMedia) {
        sourceMedia = media
    }

    fun getSourceMedia(): LocalMedia? = sourceMedia

    fun getResultLiveData(): LiveData<SaveResult> = resultLiveData

    /** True when the reward-ad gate applies before saving (ads on and no VIP). */
    fun isUnlocked(): Boolean = AdManager.shouldShowAd() && !AppStateManager.hasAnyVip()

    fun trackAction(name: String, action: String) {
        EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(StringCipher.encode(""), name, action = action, contentId = bean?.id?.toString()))
    }

    fun trackEvent(element: String, content: String, action: String) {
        EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(StringCipher.encode(""), element, content = content, action = action, contentId = bean?.id?.toString()))
    }

    fun saveContainer(container: WallpaperQRContainer) {
        containerState = container.getViewState()
    }

    fun restoreContainer(container: WallpaperQRContainer) {
        containerState?.let { container.setViewState(it) }
    }

    /** The composed wallpaper: the container drawn into a bitmap. */
    fun cacheWallpaperView(container: WallpaperQRContainer): Bitmap? = ConvertUtils.view2Bitmap(container)

    /** Saves the bitmap [render] gives into the app's wallpaper folder. */
    suspend fun saveWithCallback(context: Context, render: () -> Bitmap?): SaveResult {
        val current = bean ?: return SaveResult(false, "")
        val bitmap = render() ?: return SaveResult(false, "")
        return withContext(Dispatchers.IO) {
            val path = WallPaperModuleHelper.getQrCodeSavePath(context, current, "png")
            val ok = ImageUtils.save(bitmap, File(path), Bitmap.CompressFormat.PNG)
            if (ok) savedPath = path
            SaveResult(ok, path)
        }
    }

    /** Saves the composed wallpaper into the photo album; the outcome is posted to [getResultLiveData]. */
    fun initContainer(container: WallpaperQRContainer) {
        val bitmap = cacheWallpaperView(container)
        val file = bitmap?.let { ImageUtils.save2Album(it, Bitmap.CompressFormat.PNG) }
        resultLiveData.postValue(SaveResult(file != null, file?.path ?: ""))
    }

    /** No ad views are kept by this page's state. */
    fun clearAdViews() {}

    /** The wallpaper was set: forget the saved file. */
    fun clearSetWallpaperState() {
        savedPath = null
    }
}
