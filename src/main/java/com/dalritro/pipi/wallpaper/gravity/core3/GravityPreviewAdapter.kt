/*
 * Shows a pageable list of gravity wallpaper previews, where each page starts as a static image
 * and becomes a live GL preview once its wallpaper data has downloaded. selectPosition reports the
 * selection, shows the progress overlay and starts requestDownload; on success the overlay is
 * hidden, the set button is enabled, and refreshPreview swaps the image for a GLSurfaceView4D
 * built in createGlPreview. The set button may ask for permission, then goes through shouldShowAd,
 * an optional pay dialog and a reward ad, and finally reaches applyWallpaper. All of these steps
 * work on the shared selectedPosition and the holders cached in viewHolders, so setActivity must
 * be called before any set-button click.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdListener
import unnamed.AdListener4
import unnamed.AdSlotController
import unnamed.ActionCallback
import unnamed.ActionType
import unnamed.AppStateManager
import unnamed.ChannelConfig
import unnamed.DownloadCallback2
import unnamed.EventReporter2
import unnamed.EventTracker
import unnamed.GravityBeanJson
import unnamed.GravityWallpaperDownloader
import unnamed.ImageLoader2
import unnamed.LoadMoreAdapter
import unnamed.ReportEvent
import unnamed.StringCipher
import unnamed.ThemeLoader
import unnamed.WallpaperDialogHelper

class GravityPreviewAdapter :
    BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_preview), LoadMoreAdapter {

    /**
     * Needed by the permission request, the dialogs, the ad load and applyWallpaper; it is
     * lateinit, so using it before setActivity throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: GravityPreviewActivity
    /**
     * The static image of the page that currently has a live preview; refreshPreview makes it
     * visible again before moving to another page.
     */
    private var previewBackground: ImageView? = null
    /**
     * The only live GL preview; it is released before a new one is created, so at most one exists
     * at a time.
     */
    private var glSurfaceView: GLSurfaceView4D? = null
    private var previewLayout: FrameLayout? = null
    /**
     * -1 means nothing is selected yet; refreshPreview builds no preview while it stays -1.
     */
    private var selectedPosition = -1
    /**
     * Maps a layout position to the holder last bound there, so later code can reach a page's
     * views by position alone.
     */
    private var viewHolders: HashMap<Int, BaseViewHolder> = HashMap<Int, BaseViewHolder>()

    fun setActivity(activity: GravityPreviewActivity) {
        this.activity = activity
    }

    fun setPreviewLayout(previewLayout: FrameLayout) {
        this.previewLayout = previewLayout
    }

    /**
     * position indexes data directly, so it must be in range, and a holder must already be bound
     * there or checkNotNull throws IllegalStateException.
     */
    fun selectPosition(position: Int) {
        val buildParams = EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                null,
                StringCipher.encode(""),
                null,
                null,
                0,
                null,
                GravityPreviewActivity.Launcher.getInstance().info
            )
        EventTracker.report(StringCipher.encode(""), buildParams)
        // Reports a preview event for the chosen item, using the preview channel rather than the
        // channel used when setting the wallpaper.
        data.get(position).let {
            val reportEvent = ReportEvent(
                it.id.toString(), ActionType.getType(), ChannelConfig.getPreviewChannel()
            )
            reportEvent.firstDayFlag = AppStateManager.firstDayFlag.toString()
            reportEvent.sex = AppStateManager.sex.toString()
            EventReporter2.report(
                reportEvent
            )
        }
        // Must be set before requestDownload, which reads the item through selectedPosition.
        selectedPosition = position
        Tag.log(
            StringCipher.encode("") + selectedPosition
        )
        // Shows the progress overlay, which stays visible until onDownloadSuccess hides it.
        checkNotNull(viewHolders[selectedPosition])
            .itemView.findViewById<RelativeLayout>(R.id.rlProgress)
            .setVisibility(View.VISIBLE)
        requestDownload()
    }

    /**
     * Safe to call more than once, because the field is cleared after the surface is released.
     */
    fun releasePreview() {
        if (glSurfaceView != null) {
            glSurfaceView!!.releaseSurface()
            glSurfaceView = null
        }
    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // Records the holder under its layout position; selectPosition, refreshPreview and
        // createGlPreview all read it back from this map.
        viewHolders[holder.getLayoutPosition()] = holder
        bindPreview(holder, item)
    }

    private fun bindPreview(holder: BaseViewHolder, item: GravityBean) {
        // The VIP tag is shown only when vipFeatures is exactly 1, so 0 or 2 both hide it.
        if (item.vipFeatures == 1) holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper)
            .setVisibility(View.VISIBLE)
        else holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper)
            .setVisibility(View.GONE)
        ImageLoader2
            .with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.previewBackground))
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .setBackgroundResource(
                if (AppStateManager.isDarkStyle) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35
            )
        // DebouncingUtils rejects a second click on the same view within 1000 ms, so a double tap
        // sets the wallpaper only once.
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener { view ->
            if (!DebouncingUtils.isValid(
                    view,
                    1000L
                )
            ) return@setOnClickListener
            val buildParams = EventTracker.buildParams(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    null,
                    item.id.toString(),
                    AppStateManager.sex,
                    null,
                    GravityPreviewActivity.Launcher.getInstance().info
                )
            EventTracker.report(StringCipher.encode(""), buildParams)
            // When the personal channel is not ready, the wallpaper is set at once without asking
            // for permission.
            if (!AppStateManager.isPersonalChannelReady()) {
                reportAndSetWallpaper(item)
            } else {
                // On denial only a toast is shown, and nothing is set.
                PermissionHelper.requestPermission4RW(
                    this.activity,
                    object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            reportAndSetWallpaper(item)
                        }

                        override fun onDenied() {
                            ToastUtils.showShort(StringCipher.encode(""))
                        }
                    })
            }
        }
    }

    private fun refreshPreview() {
        if (glSurfaceView != null) {
            glSurfaceView!!.releaseSurface()
            glSurfaceView = null
        }
        // Brings back the static image of the previously previewed page, because createGlPreview
        // faded it out.
        if (previewBackground != null) previewBackground!!.setVisibility(View.VISIBLE)
        if (selectedPosition != -1) {
            // The selected page's image becomes the one to hide once its GL view is attached.
            previewBackground = checkNotNull(viewHolders[selectedPosition])
                .itemView.findViewById<ImageView>(R.id.previewBackground)
            // post delays creation until the view has finished its current layout pass.
            previewBackground!!.post { createGlPreview() }
            val buildParams = EventTracker.buildParams(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    null,
                    getItem(selectedPosition)?.id.toString(),
                    AppStateManager.sex,
                    null,
                    GravityPreviewActivity.Launcher.getInstance().info
                )
            EventTracker.report(StringCipher.encode(""), buildParams)
        }
    }

    private fun createGlPreview() {
        // Throws NullPointerException if selectedPosition is not a valid item index when the
        // posted runnable runs.
        val gravityBeanJson = GravityBeanJson(getItem(selectedPosition)!!)
        val baseObject = ThemesListObject(
            WallPaperModuleHelper.getAppCachePath4(),
            gravityBeanJson.toJson()
        )
        // The base object gets the plain JSON and the cache path, while the render object gets the
        // extended JSON; ThemeData is built from both of them.
        val themeObject = RenderObject(gravityBeanJson.toExtendedJson())
        glSurfaceView = GLSurfaceView4D(
            context, baseObject,
            ThemeLoader.ThemeData.fromObjects(themeObject, baseObject)
        )
        val fl = checkNotNull(viewHolders[selectedPosition])
            .itemView.findViewById<FrameLayout>(R.id.previewView)
        // Clears any earlier GL view from this page's container, so the page never holds two
        // surfaces.
        fl.removeAllViews()
        fl.addView(
            glSurfaceView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
        )
        // Fades the static image out over 1200 ms, which reveals the GL view underneath.
        AnimationUtils.animateState(
            previewBackground!!,
            AnimationUtils.AnimationState.STATE_HIDDEN,
            1200L
        )
    }

    private fun requestDownload() {
        val gravityWallpaperDownloader = GravityWallpaperDownloader(object : DownloadCallback2 {
            override fun onDownloadError(id: Int) {
                // The session is refreshed for every error, even when the error belongs to an item
                // that is no longer selected.
                AppStateManager.refreshSession()
                // Ignores errors for items the user has already moved away from; only the current
                // item shows the toast.
                if (getItem(selectedPosition)!!.id != id) return
                Toast.makeText(context, StringCipher.encode(""), Toast.LENGTH_SHORT)
                    .show()
            }

            override fun onDownloadSuccess(id: Int) {
                // A late success for an earlier selection is dropped, so it cannot enable the
                // button or build a preview on the wrong page.
                if (getItem(selectedPosition)!!.id != id) return
                AppStateManager.refreshSession()
                viewHolders[selectedPosition]?.itemView
                    ?.findViewById<BoomTextView>(R.id.tvSetWallpaper)?.setEnabled(true)
                viewHolders[selectedPosition]?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
                    ?.setVisibility(View.GONE)
                // Runs only after the download has succeeded, so the GL preview always has its
                // data ready.
                refreshPreview()
            }
        })
        // Each call makes a new downloader, so switching pages quickly can leave several downloads
        // running; the id checks above sort out their callbacks.
        gravityWallpaperDownloader.startDownload(getItem(selectedPosition)!!)
    }

    private fun reportAndSetWallpaper(wallpaper: GravityBean) {
        // This report uses the normal channel, unlike the preview channel used in selectPosition.
        wallpaper.let {
            val reportEvent = ReportEvent(
                it.id.toString(), ActionType.getType(), ChannelConfig.getChannel()
            )
            reportEvent.firstDayFlag = AppStateManager.firstDayFlag.toString()
            reportEvent.sex = AppStateManager.sex.toString()
            EventReporter2.report(
                reportEvent
            )
        }

        // When shouldShowAd is false, the wallpaper is set right away with no dialog shown.
        if (shouldShowAd()) {
            WallPaperModuleHelper.showSinglePayDialog(activity, 
                EventHelper().apply {
                    bean = wallpaper
                    actionType = 4
                    beanType = StringCipher.encode("")
                    fromPage = StringCipher.encode("")
                }, object : AdListener4<Int, Int> {
                    // A successful pay goes straight to applyWallpaper.
                    override fun onSuccess(result: Int) {
                        applyWallpaper()
                    }

                    // A failed pay offers the reward ad path instead of simply stopping.
                    override fun onFailure(result: Int) {
                        showRewardAdAndSet()
                    }
                })
        } else applyWallpaper()
    }

    private fun showRewardAdAndSet() {
        // Reads the item again through selectedPosition rather than using the clicked wallpaper;
        // the two match only while the selection has not changed.
        val get = getItem(selectedPosition)
        WallPaperModuleHelper.showSupportAuthorDialog(this.activity, 
            EventHelper().apply {
                bean = get
                actionType = 4
                fromPage = StringCipher.encode("")
            }, object : ActionCallback {
                override fun onAction() {
                    AppStateManager.trackEvent(StringCipher.encode(""), 1)
                    // A motivational ad is preloaded and then loaded into the activity; the
                    // wallpaper is set on either outcome.
                    AdSlotController.AdLoaderBuilder(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        AdType.MOTIVATIONAL
                    ).preload()
                        .withListener(object : AdListener() {
                            override fun onAdClicked(adSlot: AdSlotController) {
                                val buildParams = EventTracker.buildParams(
                                        StringCipher.encode(""),
                                        StringCipher.encode(""),
                                        null,
                                        StringCipher.encode(""),
                                        StringCipher.encode("")
                                    )
                                EventTracker.report(StringCipher.encode(""), buildParams)
                            }

                            override fun onAdShown(adSlot: AdSlotController) {
                                AppStateManager.refreshSession()
                            }

                            // The wallpaper is set only after the user closes the ad.
                            override fun onAdClosed(adSlot: AdSlotController) {
                                val buildParams = EventTracker.buildParams(
                                        StringCipher.encode(""),
                                        StringCipher.encode(""),
                                        StringCipher.encode(""),
                                        StringCipher.encode(""),
                                        StringCipher.encode("")
                                    )
                                EventTracker.report(StringCipher.encode(""), buildParams)
                                applyWallpaper()
                            }

                            // A failed ad still leads to applyWallpaper, so the user is never left
                            // without the wallpaper.
                            override fun onAdFailed(abstractAdSlot: AdSlotController) {
                                AppStateManager.refreshSession()
                                applyWallpaper()
                            }
                        }).build().loadAd(activity)
                }
            })
    }

    private fun applyWallpaper() {
        // Built from the selected item, not from the clicked one.
        val gravityBeanJson = GravityBeanJson(getItem(selectedPosition)!!)
        // The handleSetSuccess call and the two SPUtils writes happen only when
        // WallpaperDialogHelper.isSupported returns true.
        if (WallpaperDialogHelper.isSupported(context)) {
            WallPaperModuleHelper.handleSetSuccess(
                    activity,
                SetSuccessScene.WALLPAPER_3D,
                getItem(selectedPosition),
                activity.pageName
            )

            // Stores the plain JSON and then the extended JSON under separate keys, the same two
            // forms that the GL preview uses.
            SPUtils.getInstance().put(
                    StringCipher.encode(""),
                    gravityBeanJson.toJson().toString()
                )
            SPUtils.getInstance().put(
                    StringCipher.encode(""),
                    gravityBeanJson.toExtendedJson().toString()
                )
        }
        // The save dialog is shown whether or not the device is supported.
        WallpaperDialogHelper.showSaveDialog(
            this.activity, 200, WallpaperDialogHelper.SaveParams(
                gravityBeanJson.toJson(),
                gravityBeanJson.toExtendedJson(),
                WallPaperModuleHelper.getAppCachePath4()
            )
        )
    }

    private fun shouldShowAd(): Boolean {
        // Returns true only when ads are allowed, the user has none of the three VIP kinds, and
        // config key 288 matches or no wallpaper has been set yet. For example, a user with no
        // VIP, no key match and no wallpaper set gets true, but the same user with one wallpaper
        // already set gets false.
        if (AdManager.shouldShowAd() && !AppStateManager.hasBasicVip() && !AppStateManager.hasVipType2() && !AppStateManager.hasPremiumVip()
            && (AppStateManager.matchesConfigKey(288) || !WallPaperModuleHelper.hasSetWallpaper())
        ) {
            return true
        }
        return false
    }
}
