/*
 * Builds a settings screen with about, cache-clean, logout, policy and a special-option checkbox.
 * initData resolves the cache directory path, then shows its size and shows the logout button only
 * when login info exists. Cache cleaning and size measuring run through executeCached, and their
 * view updates go back through runOnUiThread. Logging out hides the button and posts a LoginEvent
 * on the default EventBus for other parts of the app to handle. The checkbox can only be unchecked
 * after the user confirms in a dialog.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.AppStateManager
import unnamed.DeviceStatReporter
import unnamed.DialogHelper
import unnamed.LoginEvent
import unnamed.StringCipher

class SettingsActivity : BaseActivity() {

    /**
     * Cache subdirectory path. It starts empty and is filled in initData, so the clean and size
     * actions should run only after initData.
     */
    var cacheDir = ""

    override fun getLayoutId(): Int {
        return R.layout.layout_settings_activity
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringCipher.encode("")
    }

    override fun initEvent() {
        super.initEvent()

        findViewById<RelativeLayout>(R.id.rlSettingAbout).setOnClickListener {
            val intent = Intent(this, AboutAct::class.java)
            startActivity(intent)
        }
        // Clearing asks for confirmation first; only the right button acts, and the left button
        // does nothing.
        findViewById<RelativeLayout>(R.id.rlSettingClean).setOnClickListener {
            DialogHelper.DialogBuilder(this)
                .setContent(
                    GeneralDialog(this).setTitle(
                        StringCipher.encode("")
                    ).setMessage(
                        StringCipher.encode("")
                    )
                        .setListener(object : GeneralDialog.Listener {
                            override fun rightClick() {
                                // The file deletion runs inside executeCached. The result toast
                                // and the size refresh are posted back with runOnUiThread because
                                // they touch views.
                                executeCached {
                                    val result = FileUtils.deleteAllInDir(cacheDir)
                                    // Download records are cleared whether or not the directory
                                    // deletion succeeded.
                                    DownloadHelper.clearDownloadRecords()
                                    runOnUiThread {
                                        if (result) {
                                            ToastUtils.showShort(
                                                StringCipher.encode("")
                                            )
                                            // The size is measured again only on success, so the
                                            // label shows what remains in the directory.
                                            setCacheFileSize()
                                        } else {
                                            ToastUtils.showShort(
                                                StringCipher.encode("")
                                            )
                                        }
                                    }
                                }
                            }

                            override fun onLeftClick() {
                            }
                        })
                )
                .show()
        }
        findViewById<TextView>(R.id.tvSettingQuit).setOnClickListener {
            DialogHelper.DialogBuilder(this)
                .setContent(
                    GeneralDialog(this).setTitle(
                        StringCipher.encode("")
                    ).setMessage(
                        StringCipher.encode("")
                    )
                        .setListener(object : GeneralDialog.Listener {
                            override fun rightClick() {
                                // The quit button is hidden at once. The event carries no user
                                // data and a false flag, and subscribers are left to apply the
                                // logged-out state.
                                findViewById<TextView>(R.id.tvSettingQuit).visibility = View.GONE
                                EventBus.getDefault().post(
                                    LoginEvent(null, false)
                                )
                            }

                            override fun onLeftClick() {
                            }
                        })
                )
                .show()
        }
        findViewById<RelativeLayout>(R.id.rlSettingPolicy).setOnClickListener {
            // Tapping the policy row calls DeviceStatReporter.reportBasicInfo with this activity.
            DeviceStatReporter.reportBasicInfo(this)
        }
        findViewById<CheckBox>(R.id.cbSettingSpecial).setOnClickListener {
            // A tap that unchecks the box is undone straight away and a dialog asks for
            // confirmation. The right button keeps it checked and the left button unchecks it. A
            // tap that checks the box needs no dialog.
            if (!findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked) {
                findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked =
                    true
                DialogHelper.DialogBuilder(this)
                    .setContent(
                        GeneralDialog(this).setMode(GeneralDialog.Mode.LEFT.name)
                            .setTitle(StringCipher.encode(""))
                            .setMessage(StringCipher.encode(""))
                            .setListener(object : GeneralDialog.Listener {
                                override fun rightClick() {
                                    findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked =
                                        true
                                }

                                override fun onLeftClick() {
                                    findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked =
                                        false
                                }
                            })
                    )
                    .show()
            }

        }
    }

    override fun initData() {
        super.initData()
        // This must run before setCacheFileSize, which reads cacheDir on a background task.
        cacheDir = WallPaperModuleHelper.getCacheSubDirPath(this)
        setCacheFileSize()
        // The logout button is shown only when AppStateManager reports stored login info.
        if (AppStateManager.hasLoginInfo()) {
            findViewById<TextView>(R.id.tvSettingQuit).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvSettingQuit).visibility = View.GONE
        }
    }

    private fun setCacheFileSize() {
        executeCached {
            // Measured off the main thread; the text is then set on the UI thread.
            val size = FileUtils.getSize(cacheDir)
            runOnUiThread {
                findViewById<TextView>(R.id.tvCleanAbleSize).text = size
            }
        }
    }

}
