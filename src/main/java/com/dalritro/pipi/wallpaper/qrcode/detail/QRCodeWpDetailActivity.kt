/*
 * Shows one QR-code wallpaper as a preview image with a positioned QR layer, which the user fills
 * by picking a gallery image and cropping it to a square. Picking stores the source media in the
 * view model, the crop comes back through onActivityResult, and the cropped file is then shown in
 * the container. The upload and set buttons first require a visible QR layer, then either run at
 * once or pass through a support-author dialog and rewarded ad, depending on isUnlocked. Container
 * state is saved to the view model in onSaveInstanceState and restored on recreation, and an
 * EventBus subscription shows a success dialog after a wallpaper is set.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpDetailBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.QRCodeWpDetailVM
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionCallback
import unnamed.AdListener
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.CropOptions
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FileUtils
import unnamed.ImageLoaderProvider
import unnamed.Logger
import unnamed.MediaPickCallback
import unnamed.MediaPicker
import unnamed.MediaTypeProvider
import unnamed.StringCipher
import unnamed.WallpaperEvent
import java.io.File

/**
 * 二维码壁纸详情页
 */
class QRCodeWpDetailActivity : BaseVBActivity<ActivityQrcodeWpDetailBinding, QRCodeWpDetailVM>() {

    /**
     * Builds the launch intent with the wallpaper bean as a Parcelable extra; initView reads it
     * back under EXTRA_BEAN, and only on a fresh start.
     */
    companion object Launcher {
        private val EXTRA_BEAN = StringCipher.encode("")

        fun start(context: Context, bean: QRCodeWpBean) {
            val intent = Intent(context, QRCodeWpDetailActivity::class.java)
            intent.putExtra(StringCipher.encode(""), bean)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // Only a fresh launch reads the bean from the intent and lays out the QR layer; after
        // recreation the view model's bean and its saved container state are used instead.
        if (savedInstanceState == null) {
            viewModel.trackAction("", StringCipher.encode(""))
            val bean = intent.getParcelableExtra<QRCodeWpBean>(EXTRA_BEAN)
            viewModel.setBean(bean)
            viewModel.getCurrentBean()?.let {
                binding.titleText.text = it.wallpaperName
                binding.container.materialId = it.id.toString()
                binding.container.loadImage(it.previewImage)
                val layerInfo = it.layerInfo
                // The bean's layer info places the QR area on the preview: x, y, w and h pass
                // straight through, and t is converted to a float rotation.
                binding.container.setQRPosition(
                    x = layerInfo.x,
                    y = layerInfo.y,
                    width = layerInfo.w,
                    height = layerInfo.h,
                    rotation = layerInfo.t.toFloat()
                )
            }
        } else {
            binding.titleText.text = viewModel.getCurrentBean()?.wallpaperName
            // Reapplies what saveContainer stored during onSaveInstanceState.
            viewModel.restoreContainer(binding.container)
            binding.nameText.text = StringCipher.encode("")
        }

        binding.container.onQRCodeOverlayClickListener = (object : WallpaperQRContainer.OnQRCodeOverlayClickListener {
            override fun onReplaceClick() {
                openGallery()
            }

            override fun onOverlayClick() {
                openGallery()
            }

            // Recropping reuses the last picked media; if nothing has been picked yet,
            // getSourceMedia gives null and the click does nothing.
            override fun onRecropClick() {
                viewModel.getSourceMedia()?.let {
                    cropMedia(it)
                }
            }

            // Tapping outside the QR area toggles the progress view between visible and gone.
            override fun onOutsideClick() {
                binding.progressView.visibility =
                    if (binding.progressView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        })

        // 返回
        binding.backButton.setOnClickListener { onBackPressed() }

        // 相册
        binding.nameText.setOnClickListener {
            viewModel.trackAction(binding.nameText.text.toString() + StringCipher.encode(""), StringCipher.encode(""));
            openGallery()
        }

        binding.btnUpload.setOnClickListener {
            viewModel.trackAction(StringCipher.encode(""), StringCipher.encode(""))
            // If the QR layer is hidden, the click stops here after the upload dialog is offered.
            if (checkUploadDialog()) return@setOnClickListener

            // When isUnlocked is false the wallpaper is saved at once; when it is true, the save
            // runs only from the reward dialog's ad callbacks.
            if (!viewModel.isUnlocked()) {
                execSetWallpaper()
            } else {
                showRewardAd { execSetWallpaper() }
            }
        }

        // Uses the same gate as the upload button, but the final step is prepareContainer rather
        // than a save.
        binding.btnSet.setOnClickListener {
            viewModel.trackAction(StringCipher.encode(""), StringCipher.encode(""))
            if (checkUploadDialog()) return@setOnClickListener

            if (!viewModel.isUnlocked()) {
                prepareContainer()
            } else {
                showRewardAd { prepareContainer() }
            }
        }

        // Each result shows a toast and tracks an event, and the success flag chooses which pair
        // of messages is used.
        viewModel.getResultLiveData().observe(this) { eventErrorListener ->
            if (eventErrorListener.isSuccess()) {
                ToastUtils.showShort(StringCipher.encode(""))
                viewModel.trackEvent(StringCipher.encode(""), "", StringCipher.encode(""))
            } else {
                ToastUtils.showShort(StringCipher.encode(""))
                viewModel.trackEvent(StringCipher.encode(""), "", StringCipher.encode(""))
            }
        }
    }

    override fun initData() {

    }

    /**
     * Returns true when the caller must stop because the QR layer is hidden. The upload dialog is
     * shown only if a bean exists, and its callback opens the gallery. With no bean it still
     * returns true, so the click does nothing.
     */
    private fun checkUploadDialog(): Boolean {
        if (!binding.container.isQrVisible()) {
            val bean = viewModel.getCurrentBean()
            if (bean != null) {
                QRCodeWpUploadDialog.show(this, bean) {
                    openGallery()
                }
            }
            return true
        }
        return false
    }

    /**
     * Hides the overlay controls before handing the container to the view model.
     */
    private fun prepareContainer() {
        binding.container.setOverlayHidden(true)
        viewModel.initContainer(binding.container)
    }

    private fun execSetWallpaper() {
        // Runs in lifecycleScope, so the save is cancelled if the activity is destroyed; a missing
        // bean ends it before any view changes.
        lifecycleScope.launch {
            val bean = viewModel.getCurrentBean() ?: return@launch
            binding.container.setOverlayHidden(true)
            // The overlay is hidden before this call, so the view cached in the callback is taken
            // without it. On failure only a toast is shown; on success the result's wallpaper type
            // is passed to the setup dialog.
            val result = viewModel.saveWithCallback(this@QRCodeWpDetailActivity) {
                viewModel.cacheWallpaperView(binding.container)
            }
            if (!result.isSuccess()) {
                ToastUtils.showShort(StringCipher.encode(""))
                return@launch
            }
            QRCodeSetupWallpaperDialog.show(this@QRCodeWpDetailActivity, bean, result.getWallpaperType())
        }
    }

    private fun openGallery() {
        viewModel.trackEvent(StringCipher.encode(""), "", StringCipher.encode(""));
        val type = MediaTypeProvider.getImageType()
        // Opens a single-image picker with the camera off and cropping enabled; the size limit and
        // selection mode are passed as raw values.
        MediaPicker.create(this)
            .imageType(type)
            .setMaxSelectNum(1)
            .setIsCamera(false)
            .setEnableCrop(true)
            .setMaxFileSize(20480L)
            .setSelectionMode(1)
            .setImageEngine(ImageLoaderProvider.getEngine())
            .forResult(object : MediaPickCallback<LocalMedia> {
                override fun onCancel() {
                    viewModel.trackEvent(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""))
                }

                override fun onResult(list: ArrayList<LocalMedia>?) {
                    // A null or empty result is ignored and not tracked.
                    if (list == null || list.isEmpty()) return
                    viewModel.trackEvent(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""))
                    val media = list.first()
                    // Storing the media first lets onRecropClick crop it again later.
                    viewModel.setMedia(media)
                    cropMedia(media)
                }
            })
    }

    private fun cropMedia(media: LocalMedia) {
        viewModel.trackEvent(StringCipher.encode(""), "", StringCipher.encode(""));
        // The current time in milliseconds goes into the file name, so each crop writes a new file
        // in the cache directory instead of overwriting an earlier one.
        val dest = Uri.fromFile(
            File(
                cacheDir,
                StringCipher.encode("") + System.currentTimeMillis() + StringCipher.encode("")
            )
        )
        val crop = CropOptions.of(Uri.parse(media.getPath()), dest)
        // 1f.toInt() is 1, so the only aspect option is labelled 1:1 with a ratio of 1f by 1f,
        // which gives a square crop.
        val ro = 1f.toInt()
        val options = CropOptions.Options().apply {
            setAspectRatioOptions(0, AspectRatio("$ro:$ro", 1f, 1f))
            setCompression(1, 2, 1)
        }
        crop.withOptions(options).start(this)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles the crop result: request code 69 with RESULT_OK carries the output Uri, result
        // code 96 carries an error that is printed and reported with a toast, and a cancel is only
        // tracked. Any other combination is ignored.
        if (resultCode == RESULT_OK && requestCode == 69) {
            val resultUri = CropOptions.getOutput(data!!)
            viewModel.trackEvent(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""))
            resultUri?.let { showCroppedImage(it) }
        } else if (resultCode == 96) {
            val cropError = CropOptions.getError(data!!)
            cropError?.printStackTrace()
            ToastUtils.showShort(StringCipher.encode(""))
        } else if (resultCode == RESULT_CANCELED) {
            viewModel.trackEvent(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""))
        }
    }

    private fun showCroppedImage(resultUri: Uri) {
        // Clears the view model's ad views before showing the new QR image; the Uri is converted
        // to a file path for the container.
        viewModel.clearAdViews()
        binding.container.showQrCode(FileUtils.getPath(resultUri))
        binding.nameText.text = StringCipher.encode("")
    }

    private fun showRewardAd(callback: () -> Unit) {
        // Passes action type 15, plus the current bean when one exists, to the support-author
        // dialog through EventHelper.
        val eventHelper = EventHelper()
        eventHelper.actionType = 15
        // 设置壁纸相关数据
        viewModel.getCurrentBean()?.let {
            eventHelper.bean = it
        }
        WallPaperModuleHelper.showSupportAuthorDialog(this@QRCodeWpDetailActivity, eventHelper, object : ActionCallback {
            override fun onAction() {
                // The recorded action is cleared again when the ad fails or is closed.
                AppStateManager.recordAction(StringCipher.encode(""), 1)
                val loader = AdSlotController.AdLoaderBuilder(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    AdType.MOTIVATIONAL
                ).build()
                loader.setListener(object : AdListener() {
                    override fun onAdRewarded(controller: AdSlotController) {
                        EventTracker.track(
                            StringCipher.encode(""),
                            EventTracker.buildEvent(
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                actionName = StringCipher.encode(""),
                                actionType = StringCipher.encode("")
                            ),
                        )
                        // A reward runs the pending step after the event is tracked.
                        callback.invoke()
                    }

                    override fun onAdFailed(controller: AdSlotController) {
                        // On failure the pending step is dropped, so nothing is saved or prepared.
                        AppStateManager.clearAction()
                    }

                    // Closing the ad also runs the pending step, after the recorded action is
                    // cleared.
                    override fun onAdClosed(controller: AdSlotController) {
                        AppStateManager.clearAction()
                        callback.invoke()
                    }

                    override fun onAdShown(controller: AdSlotController) {
                        EventTracker.track(
                            StringCipher.encode(""),
                            EventTracker.buildEvent(
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                actionName = StringCipher.encode(""),
                                actionType = StringCipher.encode("")
                            ),
                        )
                    }
                }).prepare().loadAd(this@QRCodeWpDetailActivity)
            }
        })
    }

    /**
     * Delivered on the main thread, so the dialog can be built here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperEvent) {
        if (event.isSetSuccess()) {
            // Clears the set-wallpaper state before showing a non-cancelable success dialog; a
            // missing bean gives id 0, which is passed as the string 0.
            viewModel.clearSetWallpaperState()
            val bean = viewModel.getCurrentBean()
            val dialog = QRCodeSetSuccessfulDialog(this, (bean?.id ?: 0).toString())
            DialogHelper.DialogBuilder(this)
                .setCancelable(false)
                .setDialog(dialog)
                .show()
        }
    }

    override fun onBackPressed() {
        // Tracking runs after super, so it still happens once the activity has begun finishing.
        super.onBackPressed()
        viewModel.trackAction(StringCipher.encode(""), StringCipher.encode(""));
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView; without it the bus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        Logger.log(StringCipher.encode(""), StringCipher.encode(""))
        super.onSaveInstanceState(outState)
        // Stores the container state in the view model for the restore branch of initView.
        viewModel.saveContainer(binding.container)
    }
}
