/*
 * Shows a video-wallpaper editor whose player view alpha follows a drag bar, lets the user tick
 * two checkboxes, and applies the wallpaper only after overlay and accessibility access are in
 * place. It builds on MakeVideoActivity: preparePlayer attaches the shared player to this screen's
 * view, and startSetWallpaper either hands off to the parent or first asks DecorateManager for
 * permission. When the upload finishes, the checkbox states and the last drag value are written
 * into DecorateManager, the wallpaper is saved, and a success dialog is shown.
 */
package com.dalritro.pipi.wallpaper.make.wechat

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import kotlinx.android.synthetic.main.activity_make_wechat.*
import unnamed.Callback2
import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher

class MakeWeChatActivity: MakeVideoActivity(){
    private var autoPlay: Boolean = false
    /**
     * Last value reported by the drag bar; it starts at 100 so an untouched bar still saves full
     * strength in onUploadFinished.
     */
    private var progress: Int = 100

    fun getProgress(): Int = progress

    fun setAlphaProgress(progress: Int) {
        this.progress = progress
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_wechat
    }

    override fun initViews() {
        super.initViews()
        ivClose.visibility = View.GONE
    }

    override fun bindListeners() {

        llBackTitle?.setOnClickListener {
            EventTracker.track(StringCipher.decode(""), EventTracker.buildParams(StringCipher.decode(""), getPageSource(), StringCipher.decode(""), StringCipher.decode("")))
            finish()
        }
        // The view's alpha maps the 0–100 range onto 0.4–0.8, so the video never becomes fully
        // hidden or fully opaque; for example, 50 gives 0.5 × 0.4 + 0.4 = 0.6.
        dragProgress.setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                setAlphaProgress(progress)
                val alpha = "$progress%"
                // The callback may arrive off the main thread, so view updates are posted to it;
                // the stored progress is set before that.
                runOnUiThread {
                    tvAlphaNum.text = alpha
                    val alphaF = progress / 100.toFloat()
                    makeWeChatPlayerView.alpha = alphaF * 0.4f + 0.4f
                    Log.e(StringCipher.decode(""), StringCipher.decode("") + makeWeChatPlayerView.alpha)
                }
            }
        })
        imgSwitchDetail.setOnClickListener {
            startActivity(Intent(
                this,
                AppSwitchActivity::class.java
            ))
        }
        // Only swaps the preview image; the choice itself is not stored, since onUploadFinished
        // reads the checkboxes instead.
        rgDecorate.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbQq -> {
                    imgPreView.setImageResource(R.mipmap.bg_decorate_pre_qq)
                }
                R.id.rbWx -> {
                    imgPreView.setImageResource(R.mipmap.bg_decorate_pre_wx)
                }
            }
        }
    }

    override fun getPageId(): String {
        return StringCipher.decode("")
    }

    override fun preparePlayer() {
        super.preparePlayer()
        getExoPlayer().attachView(makeWeChatPlayerView)
    }

    override fun isPlayerEnabled(): Boolean {
        // Starts false, so the parent sees the player as disabled until setPlayerEnabled is
        // called.
        return autoPlay
    }

    override fun setPlayerEnabled(setPlay: Boolean) {
        autoPlay = setPlay
    }

    override fun startSetWallpaper() {
        // At least one checkbox must be ticked, otherwise only a toast is shown and nothing is
        // set.
        if (cbWxChoose.isChecked || cbQqChoose.isChecked) {
            if (canDrawOverlay()) {
                super.startSetWallpaper()
            } else {
                DecorateManager.requestPermission(
                    this,
                    object : Callback2<Int> {
                        override fun call(any: Int) {
                            onConfirmResult(any as Int)
                        }

                        // A result of 1 continues with the parent's flow; any other value shows a
                        // toast and a failure dialog that cannot be cancelled.
                        fun onConfirmResult(confirm: Int) {
                            if (confirm == 1) {
                                /*已授权*/
                                super@MakeWeChatActivity.startSetWallpaper()
                            } else {
                                ToastUtils.showShort(StringCipher.decode(""))
                                DialogHelper.Builder(this@MakeWeChatActivity)
                                    .setCancelable(false)
                                    .setView(MakeWallpaperSetUpDialog(this@MakeWeChatActivity, SetUpDialogType.failure, null))
                                    .show()
                            }
                        }
                    })
            }

        } else {
            ToastUtils.showShort(StringCipher.decode(""))

        }

    }

    /**
     * Both overlay permission and accessibility must be on; below Android M this is always false,
     * so those devices always go through the permission request.
     */
    private fun canDrawOverlay(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.isGrantedDrawOverlays() && DecorateManager.isAccessibilityEnabled(this)
        } else {
            false
        }
    }

    override fun onUploadFinished() {
        // The WeChat box sets isDecorateEnabled and the QQ box sets isLockEnabled; both are read
        // when this method runs.
        DecorateManager.isDecorateEnabled = cbWxChoose.isChecked
        DecorateManager.isLockEnabled = cbQqChoose.isChecked
        DecorateManager.progress = getProgress()
        val wallPaperBean = WallPaperBean()
        wallPaperBean.userMakeWallpaper = true
        // Tags the saved entry as user-made, using the file name from the parent as its id.
        wallPaperBean.userMakeWallpaperId = getFileName()
        DecorateManager.saveWallpaper(this, wallPaperBean)
        val make = MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null,getPageId())
        DialogHelper.Builder(this)
            .setCancelable(false)
            .setView(make)
            .show()

    }
}
