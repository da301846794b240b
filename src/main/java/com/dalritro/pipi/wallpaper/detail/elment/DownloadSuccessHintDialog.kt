/*
 * A centered popup confirms a finished wallpaper download, can show an extra hint line, logs
 * analytics events, and loads a native flow ad into its ad slot. Callers set the hint with
 * withHintInfo before the popup is created, because onCreate reads hintInfo only once. onCreate
 * also lowers a stored count held by WallPaperModuleHelper on every creation. onShow logs a
 * display event that carries the current category, wallpaper id, user sex and wallpaper type.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringCipher

class DownloadSuccessHintDialog(
    var myContext: Activity,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null
) : BaseCenterPopupView(myContext) {


    var hintInfo = ""
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_download_success_hint
    }


    override fun onCreate() {
        super.onCreate()
        // Runs each time the popup is created, so every created download-success dialog lowers the
        // stored count by one.
        WallPaperModuleHelper.decrementStoredCount()
        // Any exception thrown during setup, including one thrown while the ad loads, is caught
        // and not rethrown, so the popup still appears.
        try {
            // An empty hint hides the text view entirely instead of leaving a blank line.
            if (TextUtils.isEmpty(hintInfo)) {
                popupImplView.findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = View.GONE
            } else {
                popupImplView.findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = View.VISIBLE
                popupImplView.findViewById<TextView>(R.id.tvDownloadHintInfo).text = hintInfo
            }
            popupImplView.findViewById<TextView>(R.id.tvDownloadSure).setOnClickListener {
                var yb = EventTracker.instance
                // The confirm and close buttons both log an event before dismissing; the shown
                // code differs only in which view holds the listener.
                yb.track(
                    StringCipher.decode(""), yb.copy(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode("")
                    )
                )
                dismiss()
            }
            popupImplView.findViewById<ImageView>(R.id.imgDownloadClose).setOnClickListener {
                var yb = EventTracker.instance
                yb.track(
                    StringCipher.decode(""), yb.copy(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode("")
                    )
                )
                dismiss()
            }
            // belongType 0 selects one ad placement id and every other value selects a second one.
            val adpid = StringCipher.decode(
                when (belongType) {
                    0 -> {
                        ""
                    }
                    else -> {
                        ""
                    }
                }
            )
            // The loader asks for a flow ad with the builder's default settings, then renders it
            // into flDownloadAd through an AdContainer, using the host activity.
            val mNativeAdLoader = AdSlotController.AdLoaderBuilder(
                adpid,
                StringCipher.decode(""),
                AdType.FLOW
            )
                .withDefaults()
            var builder = AdContainer()
            builder.setContainerView(popupImplView.findViewById<FrameLayout>(R.id.flDownloadAd))
            mNativeAdLoader.setAdContainer(builder).build().loadAd(myContext)
        } catch (e: Exception) {
        }
    }

    override fun onShow() {
        super.onShow()
        var wallpaperType = ""
        // Only belongType 0 and 1 set a wallpaper type; any other value leaves it empty in the
        // event.
        when (belongType) {
            0 -> {
                wallpaperType = StringCipher.decode("")
            }
            1 -> {
                wallpaperType = StringCipher.decode("")
            }
        }
        var yb = EventTracker.instance
        yb.track(StringCipher.decode(""), yb.copy(
            pageName = StringCipher.decode(""),
            pageSource = StringCipher.decode(""),
            buttonName = StringCipher.decode(""),
            className = DetailPresenter.getCategory()?.name ?: "",
            wallPaperId = wallPaperBean?.let {wallPaper->
                wallPaper.id.toString()
            } ?: "",
            sex = AppStateManager.instance.getSex(),
            wallType= wallpaperType)
        )
    }


    /**
     * Takes effect only if called before the popup is created, since onCreate reads hintInfo once.
     */
    fun withHintInfo(hintInfo: String): DownloadSuccessHintDialog {
        this.hintInfo = hintInfo
        return this
    }
}
