/*
 * Presents a screen from which the user sets this app's TransparentWallpaperService2 as the live
 * wallpaper. A tap on the setup area stores a preference, tracks an event and checks
 * AppStateManager for any of three VIP states; with one it requests a permission, without one it
 * shows a toast and an ad through AdReporter. A RefreshEvent2 on the EventBus also starts the
 * permission request. Once the permission is granted, an intent is started for result with request
 * code 100, and onActivityResult reports success only if WallpaperManager then shows this service
 * as active. EventBus registration happens in onShowPage and is undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdReporter
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.ForegroundAdTracker
import unnamed.IntegralAnimator
import unnamed.PageChangeEvent
import unnamed.PageTagHelper
import unnamed.RefreshEvent2
import unnamed.StringCipher
import unnamed.StringMatcher

class TransparentActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_transparent

    /**
     * A named companion, so callers can write either TransparentActivity.launch(...) or
     * TransparentActivity.launcher.launch(...).
     */
    companion object Launcher {
        /** The companion itself, for callers that write TransparentActivity.launcher.launch(...). */
        val launcher: Launcher get() = this

        fun launch(context: Context, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TransparentActivity::class.java)
            // The tag goes into the intent extras so the opened page knows where it came from;
            // without an argument it is PageTag.UNKNOWN.
            PageTagHelper.putPageTag(intent, tag)
            context.startActivity(intent)
        }
    }

    override fun onShowPage() {
        super.onShowPage()
        // This pairs with the unregister in onDestroy, so it must not run twice before onDestroy,
        // because EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this)
        EventTracker.track(StringCipher.encode(""), EventTracker.buildEvent(
            StringCipher.encode(""),
            StringCipher.encode(""),
            pageId = getPageInfo().info,
            action = StringCipher.encode("")
        ))
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<RelativeLayout>(R.id.transparent_screen_setup).setOnClickListener {
            SPUtils.getInstance().put(StringCipher.encode(""), StringCipher.encode(""))
            checkAccessAndProceed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent2) {
        // A RefreshEvent2 skips the VIP check in checkAccessAndProceed and goes straight to the
        // permission request.
        requestPermissionThenApply()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Success needs request 100 and this app's service being the active wallpaper; resultCode
        // is not checked, so a cancelled result still counts if the service is already active.
        if (requestCode == 100 && isTransparentWallpaperActive()) {
            WallPaperModuleHelper.handleSetSuccess(this, SetSuccessScene.TRANSPARENT_WALLPAPER, null, getPageInfo())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun checkAccessAndProceed() {
        EventTracker.track(StringCipher.encode(""), EventTracker.buildEvent(
            StringCipher.encode(""),
            StringCipher.encode(""),
            StringCipher.encode(""),
            StringCipher.encode(""),
            pageId = getPageInfo().info
        ))

        // Any one of the three VIP states is enough; otherwise only a toast and an ad follow, and
        // nothing is applied on this path.
        if (AppStateManager.hasBasicVip() ||
            AppStateManager.hasVipType2() || AppStateManager
                .hasPremiumVip()
        ) {
            requestPermissionThenApply()
        } else {
            ToastUtils.showShort(StringCipher.encode(""))
            AdReporter.showAd(this, EventHelper().apply {
                fromPage = PageTag.TRANSPARENT.des
            })
        }
    }

    private fun requestPermissionThenApply() {
        // onGranted leads to applyWallpaper; on denial only a toast is shown and the flow stops.
        PermissionUtils.permission(StringCipher.encode("")).callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() = onPermissionGranted(this@TransparentActivity)
            override fun onDenied() = ToastUtils.showShort(StringCipher.encode(""))
        }).request()
    }

    private fun onPermissionGranted(activity: TransparentActivity) {
        activity.applyWallpaper()
    }

    private fun applyWallpaper() {
        // If this service is already the wallpaper, success is reported at once without starting
        // another screen.
        if (isTransparentWallpaperActive()) {
            WallPaperModuleHelper.handleSetSuccess(this, SetSuccessScene.TRANSPARENT_WALLPAPER, null, getPageInfo())
            return
        }

        // The intent carries this app's TransparentWallpaperService2 component as an extra, so the
        // started screen targets that service.
        val intent = Intent(StringCipher.encode("")).apply {
            putExtra(
                StringCipher.encode(""),
                ComponentName(applicationContext, TransparentWallpaperService2::class.java)
            )
        }

        ForegroundAdTracker.markAdReady()
        // The code 100 here is the one onActivityResult checks for.
        startActivityForResult(intent, 100)
    }

    private fun isTransparentWallpaperActive(): Boolean {
        val wp = WallpaperManager.getInstance(applicationContext)
        // A null wallpaperInfo, as with a static wallpaper, means not active.
        val info = wp?.wallpaperInfo ?: return false
        return applicationContext?.let {
            // Both the service class name and the package name must match, each compared through
            // StringMatcher with true as the third argument.
            StringMatcher.matches(TransparentWallpaperService2::class.java.name, info.serviceName, true) &&
                    StringMatcher.matches(it.packageName, info.packageName, true)
        } ?: false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PageChangeEvent) {
        // Other page changes are ignored; on the transparent page, users with hasBasicVip get no
        // animation, while the other two VIP states do not exempt anyone.
        if (event.getPage() == PageTag.TRANSPARENT.des) {
            if (IntegralAnimator.isAvailable() && !AppStateManager.hasBasicVip()) {
                IntegralAnimator.playAnimation(this)
            }
        }
    }
}
