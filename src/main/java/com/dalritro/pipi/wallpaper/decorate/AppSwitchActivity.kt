/*
 * Builds a settings screen whose switches read and write state held by ChargeManager,
 * DecorateManager and WallPaperModuleHelper. onResume defers refreshSwitches until the root view's
 * queue runs, which loads every switch and the alpha bar from those managers. The click listeners
 * set in initListeners then write each change back right away; only the alpha percentage is kept
 * in a field until onPause stores it. All view access goes through findCachedView, which fills
 * viewCache lazily.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.base.custom.HintDialog
import com.dalritro.pipi.wallpaper.base.custom.SelectTextView
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.Callback2
import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.StringCipher

/**
 * App 开关页
 *
 * 相关 XML：
 *  - layout/activity_app_switch.xml
 *
 * 主要功能：
 *  - 充电开关
 *  - 微信 / QQ 开关
 *  - 壁纸声音、充电声音开关
 *  - 透明度调节
 *  - 清除壁纸
 */
class AppSwitchActivity : BaseActivity() {
    /**
     * Maps a view id to the view found for it; findCachedView fills it and clearViewCache empties
     * it.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Alpha as a whole percentage, 0 to 100 as the bar reports it. It is replaced from
     * DecorateManager.progress on each refresh and written back there only in onPause.
     */
    private var progress = 50 // 默认 50%

    override fun getLayoutId(): Int = R.layout.activity_app_switch

    /**
     * Registers every click, check and drag listener. Each switch handler reads the switch's
     * current state at click time, so handlers stay correct after refreshSwitches changes that
     * state.
     */
    @SuppressLint("SetTextI18n")
    override fun initListeners() {
        super.initListeners()

        // -------- 返回 --------
        (findCachedView(R.id.imgBack) as ImageView).setOnClickListener {
            finish()
        }

        // ----------------- 壁纸 / 充电 声音开关 -----------------
        (findCachedView(R.id.cbWallpaperVoice) as CheckBox).setOnCheckedChangeListener { buttonView, isChecked ->
            updateWallVoiceUi(isChecked)
        }

        (findCachedView(R.id.cbChargeVoice) as CheckBox).setOnCheckedChangeListener { buttonView, isChecked ->
            updateChargeVoiceUi(isChecked)
        }

        // 充电开关
        (findCachedView(R.id.cbCharge) as SelectTextView).setOnClickListener {
            // Turning this switch off needs the user to confirm in a HintDialog. Turning it on
            // takes effect at once with no dialog.
            if ((findCachedView(R.id.cbCharge) as SelectTextView).isChecked()) {
                // 已开启，显示取消提示
                DialogHelper.Builder(this)
                    .addDialog(
                        HintDialog(this, 0, object: Callback2<Int?> {
                            override fun call(ret0: Int?) {
                                // The cast to Number throws if the dialog returns null, so a
                                // non-null code is expected here.
                                val result = (ret0 as Number).toInt()
                                // Only code 1 turns the switch off. Any other code leaves both the
                                // switch and ChargeManager unchanged.
                                if (result == 1) {
                                    (findCachedView(R.id.cbCharge) as SelectTextView).setCheck(false)
                                    ChargeManager.disableAutoPlay()
                                }
                            }
                        })
                    )
                    .show()
            } else {
                // 直接开启
                (findCachedView(R.id.cbCharge) as SelectTextView).setCheck(true)
                // Keeps ChargeManager in step with the switch just drawn as checked.
                ChargeManager.enableAutoPlay()
            }
        }

        // ----------------- 清除壁纸按钮 -----------------
        (findCachedView(R.id.btWallpaper) as TextView).setOnClickListener {
            // The wallpaper is cleared only from onConfirm; cancelling closes the dialog and
            // changes nothing.
            DialogHelper.Builder(this)
                .addDialog(
                    GeneralDialog(this)
                        .setTitle(StringCipher.decrypt(""))
                        .setContent(StringCipher.decrypt(""))
                        .addListener(object : GeneralDialog.DialogListener {
                            override fun onConfirm() {
                                // clear() resets the device wallpaper to the system default. It
                                // declares IOException, and nothing here catches it.
                                WallpaperManager.getInstance(this@AppSwitchActivity).clear()
                                ToastUtils.showShort(StringCipher.decrypt(""))
                            }

                            override fun onCancel() {}
                        })
                )
                .show()
        }

        // ----------------- 微信开关 -----------------
        (findCachedView(R.id.cbWx) as SelectTextView).setOnClickListener {
            // Same confirm-to-disable flow as the charge switch, but with dialog type 1, and it
            // writes DecorateManager.isDecorateEnabled.
            if ((findCachedView(R.id.cbWx) as SelectTextView).isChecked()) {
                // 已开启，显示取消提示
                DialogHelper.Builder(this)
                    .addDialog(
                        HintDialog(this, 1, object: Callback2<Int?> {
                            override fun call(ret0: Int?) {
                                val result = (ret0 as Number).toInt()
                                // With code 1 the switch and the flag both become false; any other
                                // code keeps them true.
                                if (result == 1) {
                                    (findCachedView(R.id.cbWx) as SelectTextView).setCheck(false)
                                    DecorateManager.isDecorateEnabled = false
                                }
                            }
                        })
                    )
                    .show()
            } else {
                // 直接开启
                (findCachedView(R.id.cbWx) as SelectTextView).setCheck(true)
                DecorateManager.isDecorateEnabled = true
            }
        }

        // ----------------- QQ开关 -----------------
        (findCachedView(R.id.cbQq) as SelectTextView).setOnClickListener {
            // Same flow again with dialog type 2, writing DecorateManager.isLockEnabled.
            if ((findCachedView(R.id.cbQq) as SelectTextView).isChecked()) {
                // 已开启，显示取消提示
                DialogHelper.Builder(this)
                    .addDialog(
                        HintDialog(this, 2, object: Callback2<Int?> {
                            override fun call(ret0: Int?) {
                                val result = (ret0 as Number).toInt()
                                if (result == 1) {
                                    (findCachedView(R.id.cbQq) as SelectTextView).setCheck(false)
                                    DecorateManager.isLockEnabled = false
                                }
                            }
                        })
                    )
                    .show()
            } else {
                // 直接开启
                (findCachedView(R.id.cbQq) as SelectTextView).setCheck(!(findCachedView(R.id.cbQq) as SelectTextView).isChecked())
                // This branch runs only when the switch was unchecked, so the negation above
                // always sets it to true, matching this flag.
                DecorateManager.isLockEnabled = true
            }
        }

        // ----------------- 透明度设置 -----------------
        (findCachedView(R.id.dragProgress) as DragProgressBar).setProgressCallBack(object:
            DragProgressBar.ProgressCallback{
            override fun onProgressChanged(progress: Int) {
                // Only cached here; the value reaches DecorateManager in onPause. For example, a
                // drag to 73 shows "73%" now and stores 73 when the screen pauses.
                this@AppSwitchActivity.progress = progress //缓存记录
                //更新显示
                val alpha = "$progress%"
                // runOnUiThread runs the update at once on the main thread, or posts it there from
                // any other thread.
                runOnUiThread {
                    (findCachedView(R.id.tvAlphaNum) as TextView).text = alpha
                }
            }
        })
    }

    override fun onExtraCleanup() {
        super.onExtraCleanup()
    }

    /** 执行缓存清理 */
    override fun clearViewCache() {
        // Once emptied, the next findCachedView for each id falls back to findViewById.
        viewCache.clear()
    }

    /** 获取缓存 */
    override fun findCachedView(id: Int): View? {
        val map = viewCache
        // A miss falls through to a findViewById lookup; a hit returns the stored view without
        // one.
        var view = map[id]
        if (view == null) {
            view = findViewById(id)
            // Ids with no view return null and are not stored, so they are looked up again on
            // every call.
            if (view != null) {
                map[id] = view
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()

        // 进入页面后读取开关状态
        (findCachedView(R.id.clRoot) as ConstraintLayout).post {
            // Running inside post delays the refresh until the root view's queued work has run.
            // Switch state is reloaded on every resume, so changes made elsewhere show up on
            // return.
            refreshSwitches()
        }
    }

    /**
     * The alpha value is saved here, not on each drag event. Dragging and then leaving the screen
     * still keeps the last value.
     */
    override fun onPause() {
        super.onPause()

        // 离开时，要缓存修改状态
        DecorateManager.progress = progress
    }

    // 刷新所有开关状态
    private fun refreshSwitches() {
        // ----------------- 壁纸 / 充电 声音开关 -----------------
        val canSound = !WallPaperModuleHelper.isEnabledByPref()
        (findCachedView(R.id.cbWallpaperVoice) as CheckBox).isChecked = canSound
        // setChecked only fires the listener when the state changes. This direct call applies the
        // label, background and manager state even when the box was already in that state.
        updateWallVoiceUi(canSound)

        // The wallpaper preference above is inverted: enabled means muted. Charge voice is read
        // directly, with true meaning sound on.
        val chargeVoice = ChargeManager.isVoiceOn
        (findCachedView(R.id.cbChargeVoice) as CheckBox).isChecked = chargeVoice
        updateChargeVoiceUi(chargeVoice)

        (findCachedView(R.id.cbCharge) as SelectTextView).setCheck(ChargeManager.isEnabled())
        (findCachedView(R.id.cbWx) as SelectTextView).setCheck(DecorateManager.isDecorateEnabled)
        (findCachedView(R.id.cbQq) as SelectTextView).setCheck(DecorateManager.isLockEnabled)

        //透明度
        progress = DecorateManager.progress
        (findCachedView(R.id.dragProgress) as DragProgressBar).progress = progress.toFloat()/100
    }

    /**
     * Sets the wallpaper voice label and the vBg1 background for the new state. It also writes the
     * inverted preference, so isOn true stores false.
     */
    @SuppressLint("SetTextI18n")
    private fun updateWallVoiceUi(isOn: Boolean) {
        // 切换显示文字
        if (isOn) {
            (findCachedView(R.id.tvWallVoiceInfo) as TextView).text = StringCipher.decrypt("")
            // The !! requires vBg1 to exist in the layout; without it this line throws.
            findCachedView(R.id.vBg1)!!.setBackgroundResource(R.drawable.bg_e9fafa_circle)

            // 开声 应用到 WallPaperModuleHelper
            WallPaperModuleHelper.setEnabledByPref(false)
        } else {
            (findCachedView(R.id.tvWallVoiceInfo) as TextView).text = StringCipher.decrypt("")
            findCachedView(R.id.vBg1)!!.setBackgroundResource(R.drawable.bg_f6f7f9_circle)

            // 静音 应用到 WallPaperModuleHelper
            WallPaperModuleHelper.setEnabledByPref(true)
        }
    }

    /**
     * Mirrors updateWallVoiceUi for charging sound, using tvChargeVoice and vBg2. It calls
     * enableVoice or mute on ChargeManager instead of writing a preference.
     */
    @SuppressLint("SetTextI18n")
    private fun updateChargeVoiceUi(isOn: Boolean) {
        // 切换显示文字
        if (isOn) {
            (findCachedView(R.id.tvChargeVoice) as TextView).text = StringCipher.decrypt("")
            // The !! requires vBg2 to exist in the layout, like vBg1 above.
            findCachedView(R.id.vBg2)!!.setBackgroundResource(R.drawable.bg_e9fafa_circle)

            // 开声 应用到 ChargeManager
            ChargeManager.enableVoice()
        } else {
            (findCachedView(R.id.tvChargeVoice) as TextView).text = StringCipher.decrypt("")
            findCachedView(R.id.vBg2)!!.setBackgroundResource(R.drawable.bg_f6f7f9_circle)

            // 静音 应用到 ChargeManager
            ChargeManager.mute()
        }
    }
}
