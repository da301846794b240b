/*
 * A centred popup that is shown after a wallpaper has been set. It shows a hint in three coloured
 * parts and has two buttons, close and confirm, and both of them dismiss it. Each time it is
 * shown, it logs an event and lowers the stored count in WallPaperModuleHelper. Every dismissal
 * goes through the overridden dismiss, which calls the callback with 200 unless closeState has
 * been set to a value other than 0.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker
import unnamed.ExecItem
import unnamed.StringCipher

/**
 * 壁纸设置成功后的装饰提示弹窗
 */
class SettingSuccessful4DecorateDialog(var activity: Activity, var sceneType: SetSuccessScene, var bean: ExecItem?=null,var callback: (Int) -> Unit = {}) : BaseCenterPopupView(activity) {

    // This is a public var, so a caller can set it to a non-zero value before dismissing, and the
    // callback will then not run for that dismissal.
    var closeState = 0 // 为 0 时关闭弹窗会回调 callback

    override fun onCreate() {
        super.onCreate()
        //设置分段着色的提示文字
        findViewById<TextView>(R.id.tv2).post {
            // Each setForegroundColor colours the part added by the append just before it, and
            // create() puts the built text on the TextView.
            SpanUtils.with(findViewById<TextView>(R.id.tv2))
                .append(StringCipher.encode(""))
                .setForegroundColor(Color.parseColor(StringCipher.encode("")))
                .append(StringCipher.encode(""))
                .setForegroundColor(Color.parseColor(StringCipher.encode("")))
                .append(StringCipher.encode(""))
                .setForegroundColor(Color.parseColor(StringCipher.encode(""))).create()
        }

        // Like the confirm button, this logs a click and then calls the overridden dismiss, so the
        // callback runs here as well.
        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.copy(clickType =StringCipher.encode(""), action =  StringCipher.encode(""), location =  StringCipher.encode(""), source =  StringCipher.encode("")))
            dismiss()
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.copy(clickType =StringCipher.encode(""), action =  StringCipher.encode(""), location =  StringCipher.encode(""), source =  StringCipher.encode("")))
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.copy(clickType = StringCipher.encode(""), action = StringCipher.encode(""), source = StringCipher.encode("")))
        
        // This runs on every show, so showing the same dialog twice lowers the count twice.
        WallPaperModuleHelper.decrementStoredCount()
    }

    override fun getMaxWidth(): Int {
        // For example, a screen 1080px wide at 3x density gives 64dp = 192px, so the width is
        // 888px, which leaves 32dp on each side.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getPopupWidth(): Int {
        // This matches getMaxWidth, so the popup takes exactly that width.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate
    }

    override fun dismiss() {
        super.dismiss()
        // The callback runs after super.dismiss, and the code passed to it is always 200.
        if (closeState == 0) callback(200)
    }
}
