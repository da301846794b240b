/*
 * Bottom popup that lets the user pick two settings, a yes/no voice choice and a mode of 1 or 2,
 * and hands both to callBack when tvSet is tapped. The voice and mode fields hold the current
 * choice. Within this class, only updateVoiceSelection and updateModeSelection write them, and
 * each also restyles both rows of its pair so one row is highlighted and the other dimmed.
 * onCreate paints the initial state before it binds listeners, and each tap reports a tracking
 * event before it changes state. On confirm, the voice choice is also saved in inverted form
 * through WallPaperModuleHelper.setEnabledByPref.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * callBack is called with (voice, mode) only from the tvSet handler.
 */
class SetMultiWallpaperDialog(
        mContext: Context,
        var callBack: ((Boolean, Int) -> Unit)
) : BaseBottomPopupView(mContext) {

    /**
     * Starts as the negation of the stored preference. If isEnabledByPref() returns true, voice
     * starts false, and tvSet later writes voice.not() back as true, so the value survives the
     * round trip unchanged.
     */
    var voice = !WallPaperModuleHelper.isEnabledByPref()
    /**
     * A value of 1 highlights the clSingle row and any other value highlights clMulti; the row
     * clicks only ever set 1 or 2.
     */
    var mode = 1
    override fun getImplLayoutId() = R.layout.dialog_set_multi_wallaper

    override fun onCreate() {
        super.onCreate()
        // Runs before bindListeners so the rows reflect the initial field values; these calls also
        // reassign voice and mode to the values they already hold.
        updateVoiceSelection(voice)
        updateModeSelection(mode)
        bindListeners()
    }

    private fun bindListeners() {
        // Close only dismisses: it sends no tracking event, saves no preference and does not call
        // callBack.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<ConstraintLayout>(R.id.clVoiceYes).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            updateVoiceSelection(true)
        }
        findViewById<ConstraintLayout>(R.id.clVoiceNo).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            updateVoiceSelection(false)
        }
        findViewById<ConstraintLayout>(R.id.clSingle).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            updateModeSelection(1)
        }
        findViewById<ConstraintLayout>(R.id.clMulti).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            updateModeSelection(2)
        }
        // Requests dismiss, stores the inverted voice choice, then invokes callBack. The
        // preference is written before the callback runs, so a callback that reads it sees the new
        // value.
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            dismiss()
            WallPaperModuleHelper.setEnabledByPref(voice.not())
            callBack.invoke(voice, mode)
        }
    }

    /**
     * Sets voice and swaps the two rows' styles. The chosen row gets bg_white_c12_s1_common with
     * bg_common_button text, and the other row gets bg_white_c12_s1_f4f5f6 with black text.
     */
    private fun updateVoiceSelection(flag: Boolean) {
        voice = flag
        if(flag) {
            findViewById<ConstraintLayout>(R.id.clVoiceYes).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvVoiceYes).setTextColor(context.resources.getColor(R.color.bg_common_button))

            findViewById<ConstraintLayout>(R.id.clVoiceNo).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvVoiceNo).setTextColor(context.resources.getColor(R.color.black))
        }else{
            findViewById<ConstraintLayout>(R.id.clVoiceYes).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvVoiceYes).setTextColor(context.resources.getColor(R.color.black))

            findViewById<ConstraintLayout>(R.id.clVoiceNo).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvVoiceNo).setTextColor(context.resources.getColor(R.color.bg_common_button))
        }
    }

    /**
     * The parameter shadows the field, hence this.mode. Passing 2, or any value other than 1 such
     * as 3, highlights clMulti and dims clSingle.
     */
    private fun updateModeSelection(mode: Int) {
        this.mode = mode
        if(mode == 1) {
            findViewById<ConstraintLayout>(R.id.clSingle).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvSingle).setTextColor(context.resources.getColor(R.color.bg_common_button))

            findViewById<ConstraintLayout>(R.id.clMulti).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvMulti).setTextColor(context.resources.getColor(R.color.black))

        }else{
            findViewById<ConstraintLayout>(R.id.clMulti).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvMulti).setTextColor(context.resources.getColor(R.color.bg_common_button))

            findViewById<ConstraintLayout>(R.id.clSingle).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvSingle).setTextColor(context.resources.getColor(R.color.black))
        }
    }

    /**
     * Reports the display event on every show, after the base class's onShow has run.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                actionType = StringCipher.decrypt("")
            )
        )
    }


}
