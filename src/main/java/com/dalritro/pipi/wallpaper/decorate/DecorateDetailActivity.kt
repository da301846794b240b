/*
 * Previews a looping video wallpaper over app preview images and applies it as a decoration for
 * whichever of two check boxes are ticked, at the opacity chosen on a drag bar. The launcher
 * passes the bean and a skip-ad flag as intent extras, which initData reads; initView builds the
 * player after the TextureView is laid out. Tapping set runs onSetClick. It either applies at once
 * or goes through a VIP check, and if that fails, a support-author dialog with a rewarded ad, and
 * every branch that applies calls applyDecorate. applyDecorate copies the choices into
 * DecorateManager and ensures overlay and accessibility permission. performSetDecorateView then
 * saves the wallpaper if its file exists, or downloads it first.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ActionCallback
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdListener4
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.Callback2
import unnamed.DecorateManager
import unnamed.DownloadCallback
import unnamed.EventTracker
import unnamed.MediaItem
import unnamed.PageTagHelper
import unnamed.StringCipher
import unnamed.VideoPlayer
import java.io.File

/**
 * 功能说明: 美化设置页
 */
class DecorateDetailActivity : BaseActivity() {
    /**
     * Read from the launch intent in initData; when true, onSetClick skips the ad and VIP gating
     * and calls applyDecorate directly.
     */
    private var skipAd = false

    /**
     * Last value reported by the drag bar, which applyDecorate copies into
     * DecorateManager.progress; it is 100 until the bar reports. The setter is renamed on the JVM
     * so it does not clash with the inherited Activity.setProgress(int).
     */
    @set:JvmName("setDecorateProgress") var progress: Int = 100
    /**
     * Null until initPlayer runs after layout; every use goes through ?. so lifecycle callbacks
     * before that do nothing.
     */
    private var simplePlayer: VideoPlayer? = null

    /**
     * Filled in initData from the intent; it stays null if the extra is absent or the cast throws,
     * and then initPlayer sets no media and applyDecorate does nothing.
     */
    private var wallPaperBean: WallPaperBean? = null

    /**
     * Rounds the received/total ratio to two decimals with NumberUtils.format, then scales it to a
     * whole percent: 500 of 2000 gives 0.25, then "25%". If formatting or parsing throws, an empty
     * string is shown instead.
     */
    private fun formatProgress(received: Int, totalLength: Int): String {
        var progress = (received * 1F) / totalLength
        var result = ""
        try {
            progress = NumberUtils.format(progress, 2).toFloat()
            result = ((progress * 100).toInt()).toString() + "%"
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Looks for the downloaded file at getWallpaperFilePath. If it exists, the bean is saved
     * through DecorateManager and success is reported with finish as the completion callback;
     * otherwise the video is downloaded first, and the download's success path repeats these same
     * steps.
     */
    private fun performSetDecorateView(bean: WallPaperBean) {
        val realPath = WallPaperModuleHelper.getWallpaperFilePath(this, bean)
        val file = File(realPath)
        if (file.exists()) {
            DecorateManager.saveWallpaper(this, bean)
            WallPaperModuleHelper.handleSetSuccess(
                this, SetSuccessScene.DECORATE_WALLPAPER,
                bean, getPageTag(), z = {
                    finish()
                }
            )
        } else downloadVideoThenSet(bean)
    }

    /**
     * Shows the progress overlay and clears the percentage, then chooses the hint by tag: 0, the
     * default and the only value passed here, and 1 each have their own text, and any other tag
     * blanks it.
     */
    private fun setDownloadHint(tag: Int = 0) {
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility =
            View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(
            R.id.tvDownloadProgress
        ).text = ""
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(
            R.id.tvDownLoadProgressHint
        ).text = when (tag) {
            1 -> StringCipher.decrypt("")
            0 -> StringCipher.decrypt("")
            else -> ""
        }
    }

    /**
     * Hides the overlay and clears both texts, so the next setDownloadHint starts from blank
     * fields.
     */
    private fun hideDownloadProgress() {
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(
            R.id.tvDownloadProgress
        ).text = ""
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(
            R.id.tvDownLoadProgressHint
        ).text = ""
    }

    /**
     * Reached when the VIP check fails. It shows the support-author dialog; on confirm it updates
     * a state flag, loads a rewarded (MOTIVATIONAL) ad into flDetailDecorateAd, and applies the
     * decoration from the ad callbacks.
     */
    private fun supportAuthor() {
        wallPaperBean.let {
            WallPaperModuleHelper.showSupportAuthorDialog(
                this@DecorateDetailActivity, EventHelper().apply {
                    bean = it
                    actionType = 5
                    fromPage = StringCipher.decrypt("")
                }, object : ActionCallback {
                    override fun onConfirm() {
                        AppStateManager.updateFlag(StringCipher.decrypt(""), 1)
                        val builder = AdSlotController.AdLoaderBuilder(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            AdType.MOTIVATIONAL
                        )
                        val adSlot = builder.withDefaults()
                        val container = AdContainer()
                        container.attach(findViewById<FrameLayout>(R.id.flDetailDecorateAd))
                        adSlot.setContainer(container).setListener(object : AdListener() {
                            // Makes onAdLoaded and onAdRewarded apply the decoration once between
                            // them: loading sets this and applies, so a later reward only
                            // refreshes app state.
                            private var applied = false

                            override fun onAdLoaded(ad: AdSlotController) {
                                EventTracker.track(
                                    StringCipher.decrypt(""), EventTracker.buildEvent(
                                        StringCipher.decrypt(""),
                                        StringCipher.decrypt(""), StringCipher.decrypt(""),
                                        StringCipher.decrypt(""), StringCipher.decrypt("")
                                    )
                                )
                                // Set before applyDecorate so that a reward arriving afterwards
                                // does not apply a second time.
                                applied = true
                                applyDecorate()
                            }

                            override fun onAdRewarded(ad: AdSlotController) {
                                AppStateManager.refreshState()
                                if (!applied) applyDecorate()
                            }

                            // A failed ad still applies the decoration, so the user is not left
                            // unable to set it.
                            override fun onAdFailed(ad: AdSlotController) {
                                applyDecorate()
                            }

                            override fun onAdShown(ad: AdSlotController) {
                                super.onAdShown(ad)
                                EventTracker.track(
                                    StringCipher.decrypt(""), EventTracker.buildEvent(
                                        StringCipher.decrypt(""),
                                        StringCipher.decrypt(""), state = StringCipher.decrypt(""),
                                        result = StringCipher.decrypt("")
                                    )
                                )
                            }

                            // Closing the ad only refreshes app state; applying was already
                            // handled by the load, reward or failure callbacks.
                            override fun onAdClosed(ad: AdSlotController) {
                                AppStateManager.refreshState()
                            }
                        }).build().loadAd(this@DecorateDetailActivity)
                    }
                }
            )
        }
    }

    /**
     * Shows the hint overlay and starts the download. Progress updates the percentage text,
     * success hides the overlay and finishes the set, and failure only hides the overlay.
     */
    private fun downloadVideoThenSet(bean: WallPaperBean) {
        setDownloadHint()
        DownloadHelper.download(this, bean,
            object : DownloadCallback<WallPaperBean> {
                override fun onSuccess(data: WallPaperBean) {
                    hideDownloadProgress()
                    // The set-success steps use this activity as context and finish it, so they
                    // run only while it is not destroyed and only if the file is really on disk.
                    if (!isDestroyed) {
                        val realPath = WallPaperModuleHelper.getWallpaperFilePath(this@DecorateDetailActivity, bean)
                        val file = File(realPath)
                        if (file.exists()) {
                            DecorateManager.saveWallpaper(this@DecorateDetailActivity, bean)
                            WallPaperModuleHelper.handleSetSuccess(
                                this@DecorateDetailActivity,
                                SetSuccessScene.DECORATE_WALLPAPER, bean,
                                getPageTag(), z = {
                                    finish()
                                }
                            )
                        }
                    }
                }

                override fun onProgress(received: Int, totalLength: Int) {
                    val growth = formatProgress(received, totalLength)
                    findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(
                        R.id.tvDownloadProgress
                    ).text = growth
                }

                override fun onFailure() {
                    hideDownloadProgress()
                }
            })
    }

    private fun initPlayerView() {
        // post defers building the player until the TextureView's queued layout work has run; if
        // the view is not found, nothing is scheduled.
        findViewById<TextureView>(R.id.playerView)?.post { initPlayer() }
    }

    /**
     * Builds a player that repeats one item and starts as soon as it is ready, renders it into
     * playerView, then picks the source: the local cache file if present, otherwise the bean's
     * remote URL.
     */
    private fun initPlayer() {
        simplePlayer = VideoPlayer.Builder(this).build()
        simplePlayer?.setRepeatMode(Player.REPEAT_MODE_ONE)
        simplePlayer?.setPlayWhenReady(true)
        simplePlayer?.prepare()
        simplePlayer?.setVideoTextureView(findViewById<TextureView>(R.id.playerView))
        wallPaperBean?.let {
            val filePath = WallPaperModuleHelper.getWallpaperCachePath(this, it)
            val cacheFile = File(filePath)
            if (cacheFile.exists()) {
                val mediaItem: MediaItem = MediaItem.fromUri(Uri.fromFile(cacheFile))
                simplePlayer?.setMediaItem(mediaItem)
            } else {
                val videoUrl = it.videoUrl
                // TextUtils.isEmpty treats null and "" alike, so either case falls back to
                // downloadUrl.
                val uri = if (!TextUtils.isEmpty(videoUrl)) Uri.parse(videoUrl) else Uri.parse(it.downloadUrl)
                simplePlayer?.setMediaItem(MediaItem.fromUri(uri))
            }
        }
    }

    /**
     * True only when AdManager allows ads, the user holds none of the three VIP kinds, and either
     * config key 288 matches or no wallpaper has been set yet. For example, a non-VIP user who has
     * set a wallpaper before sees ads only if key 288 matches.
     */
    private fun isAdAllowed(): Boolean {
        val hasAdShow = AdManager.shouldShowAd() && !AppStateManager.hasBasicVip() &&
                !AppStateManager.hasVipType2() && !AppStateManager.hasPremiumVip()
        return (hasAdShow && (AppStateManager.matchesConfigKey(288) || !WallPaperModuleHelper.hasSetWallpaper()))
    }

    private fun onSetClick() {
        // Ignores repeat taps on tvSet that come within 1000 ms.
        if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvSet), 1000)) return
        EventTracker.track(
            StringCipher.decrypt(""), EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )
        // At least one target must be ticked; otherwise a toast is shown and nothing else happens.
        if (!findViewById<CheckBox>(R.id.cbWxChoose).isChecked && !findViewById<CheckBox>(R.id.cbQqChoose).isChecked) {
            ToastUtils.showShort(StringCipher.decrypt(""))
            return
        }
        if (isAdAllowed().not() || skipAd) {
            applyDecorate()
            return
        }
        // Marks the bean as WALLPAPER_DYNAMIC in place before the VIP check. Success applies the
        // decoration directly, and failure falls through to supportAuthor and its rewarded ad.
        wallPaperBean.let {
            WallPaperModuleHelper.checkVipAndCallback(this@DecorateDetailActivity, EventHelper().apply {
                bean = it?.apply {
                    beanType = BeanType.WALLPAPER_DYNAMIC
                }
                actionType = 5
                beanType = StringCipher.decrypt("")
                fromPage = StringCipher.decrypt("")
            }, object : AdListener4<Int, Int> {
                override fun onSuccess(obj: Int) {
                    applyDecorate()
                }

                override fun onFailure(code: Int) {
                    supportAuthor()
                }
            })
        }
    }

    /**
     * Copies both check boxes and the opacity into DecorateManager before the permission check, so
     * both branches use the current choices. It proceeds only on API 23+ with overlay permission
     * and the accessibility service enabled. Otherwise it asks for permission, where a result of 1
     * proceeds and any other value shows a toast.
     */
    private fun applyDecorate() {
        DecorateManager.isDecorateEnabled = findViewById<CheckBox>(R.id.cbWxChoose).isChecked
        DecorateManager.isLockEnabled = findViewById<CheckBox>(R.id.cbQqChoose).isChecked
        DecorateManager.progress = progress
        wallPaperBean?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedDrawOverlays() &&
                DecorateManager.isAccessibilityEnabled(this@DecorateDetailActivity)
            ) {
                performSetDecorateView(this)
            } else {
                DecorateManager.requestPermission(this@DecorateDetailActivity,
                    object : Callback2<Int> {
                        override fun call(result: Int) {
                            if (result == 1) {
                                performSetDecorateView(this@apply)
                            } else {
                                ToastUtils.showShort(StringCipher.decrypt(""))
                            }
                        }
                    })
            }
        }
    }

    /**
     * Stops and releases the player; a null player, never built, is skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        simplePlayer?.stop()
        simplePlayer?.release()
    }

    /**
     * Resumes playback after onStop paused it; before initPlayer has run this does nothing, and
     * playWhenReady starts the first playback.
     */
    override fun onStart() {
        super.onStart()
        simplePlayer?.play()
        EventTracker.track(
            StringCipher.decrypt(""), EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                state = StringCipher.decrypt("")
            )
        )
    }

    override fun onStop() {
        super.onStop()
        // Pauses while the screen is hidden; onStart resumes it.
        simplePlayer?.pause()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringCipher.decrypt("")
        initPlayerView()
    }

    override fun initListeners() {
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""), EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            finish()
        }
        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                // Stored on the activity so applyDecorate later copies the latest value into
                // DecorateManager.
                this@DecorateDetailActivity.progress = progress
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text = "${progress}%"
                    // Maps 0–100 onto opacity 0.1–0.5: 0 gives 0.1, 50 gives 0.3, 100 gives 0.5.
                    // The block runs inside runOnUiThread so the views are touched on the main
                    // thread whatever thread the bar calls back on.
                    findViewById<TextureView>(R.id.playerView).alpha = progress.toFloat() / 100 * 0.4f + 0.1f
                }
            }
        })
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            onSetClick()
        }
        findViewById<ImageView>(R.id.imgSwitchDetail).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""), EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            startActivity(Intent(this, AppSwitchActivity::class.java))
        }

        // Swaps the preview image for the chosen radio button; any other id leaves it unchanged.
        findViewById<RadioGroup>(R.id.rgDecorate).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbWx -> findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_wx)
                R.id.rbQq -> findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_qq)
            }
        }
    }

    /**
     * Reads the extras written by start(); if the bean cast throws, the error is printed and
     * wallPaperBean stays null.
     */
    override fun initData() {
        super.initData()
        skipAd = intent.getBooleanExtra(StringCipher.decrypt(""), false)
        try {
            wallPaperBean = intent.getSerializableExtra(StringCipher.decrypt("")) as WallPaperBean
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate_detail
    }

    companion object {
        /**
         * Packs the skip-ad flag, the serializable bean and the page tag into the intent that
         * initData reads.
         */
        fun start(
            context: Context,
            bean: WallPaperBean,
            skipAd: Boolean = false,
            pageTag: PageTag = PageTag.UNKNOWN
        ) {
            val intent = Intent(context, DecorateDetailActivity::class.java)
            intent.putExtra(StringCipher.decrypt(""), skipAd)
            intent.putExtra(StringCipher.decrypt(""), bean)
            PageTagHelper.putPageTag(intent, pageTag)
            context.startActivity(intent)

        }

        /**
         * Forwards every argument unchanged to start.
         */
        fun launch(
            context: Context,
            bean: WallPaperBean,
            skipAd: Boolean = false,
            pageTag: PageTag = PageTag.UNKNOWN
        ) = start(context, bean, skipAd, pageTag)
    }
}
