/*
 * Bottom popup that offers a theme's actions: close, set wallpaper, set icons and set widgets.
 * Each button first records a tracking event carrying the theme's id and then acts. Close
 * dismisses the popup. Wallpaper passes 100 to the caller's callback. The icon and widget buttons
 * open a second popup on tab 0 or tab 1. onDismissPopup passes 0 to the same callback, so the
 * caller can tell a wallpaper request from a dismissal, and updateWallpaperButton lets the caller
 * switch the wallpaper button into a disabled look.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.Callback2
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.Executable
import unnamed.StringCipher

/**
 * 皮肤设置弹窗
 */
class ThemeSetDialog(activity: AppCompatActivity, bean: ThemeBean, callBack: Callback2<Int>) :
    BaseBottomPopupView(activity), Executable {

    /**
     * Activity handed to DialogBuilder and to the nested icon/widget popup.
     */
    var mContext: AppCompatActivity = activity

    /**
     * Theme whose id goes into every tracking event here and which is passed on to the nested
     * popup.
     */
    var themeBean: ThemeBean = bean

    /**
     * Receives 100 when the wallpaper button is tapped and 0 from onDismissPopup.
     */
    var customCallBack: Callback2<Int> = callBack

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_set

    /**
     * The four hooks run in a fixed order after super.onCreate; in this class only bindListeners
     * has a body.
     */
    override fun onCreate() {
        super.onCreate()
        initData()
        initViews()
        bindListeners()
        onInitExtras()
    }

    override fun initData() {}

    override fun onInitExtras() {
    }

    override fun initViews() {
    }

    /**
     * Every handler below tracks its event before acting, so the event is sent even when the
     * action closes the popup or opens another.
     */
    override fun bindListeners() {
        (findCachedView(R.id.close) as ImageView).setOnClickListener { view ->
            val eventInfo =
                EventTracker.createEventInfo(
                    page_name = StringCipher.decrypt(""),
                    page_type = StringCipher.decrypt(""),
                    open_plan = StringCipher.decrypt(""),
                    page_from = StringCipher.decrypt(""),
                    content_id = "${themeBean.id}"// 当前内容id
                )
            EventTracker.track(
                StringCipher.decrypt(""), eventInfo
            )
            // The callback's 0 is sent from onDismissPopup, not from this handler.
            dismiss()
        }

        //设置壁纸
        (findCachedView(R.id.tvSetWallpaper) as TextView).setOnClickListener { view ->
            val eventInfo =
                EventTracker.createEventInfo(
                    page_name = StringCipher.decrypt(""),
                    page_type = StringCipher.decrypt(""),
                    open_plan = StringCipher.decrypt(""),
                    page_from = StringCipher.decrypt(""),
                    content_id = "${themeBean.id}"// 当前内容id
                )
            EventTracker.track(
                StringCipher.decrypt(""), eventInfo
            )
            // The popup stays open after this; the caller gets 100 and may then call
            // updateWallpaperButton(true).
            customCallBack.call(100)
        }

        //设置图标
        (findCachedView(R.id.tvSetIcon) as TextView).setOnClickListener { view ->
            val eventInfo =
                EventTracker.createEventInfo(
                    page_name = StringCipher.decrypt(""),
                    page_type = StringCipher.decrypt(""),
                    open_plan = StringCipher.decrypt(""),
                    page_from = StringCipher.decrypt(""),
                    content_id = "${themeBean.id}"// 当前内容id
                )
            EventTracker.track(
                StringCipher.decrypt(""), eventInfo
            )
            // Uses the default selPos of 0, so the nested popup starts on its icon tab.
            DialogHelper.DialogBuilder(mContext).setCancelable(true).withPopup(
                ThemeSetIconAndWidgetDialog(mContext as AppCompatActivity, themeBean)
            ).show()
        }

        //设置小组件
        (findCachedView(R.id.tvSetWidget) as TextView).setOnClickListener { view ->
            val eventInfo =
                EventTracker.createEventInfo(
                    page_name = StringCipher.decrypt(""),
                    page_type = StringCipher.decrypt(""),
                    open_plan = StringCipher.decrypt(""),
                    page_from = StringCipher.decrypt(""),
                    content_id = "${themeBean.id}"// 当前内容id
                )
            EventTracker.track(
                StringCipher.decrypt(""), eventInfo
            )
            // Passing 1 as selPos makes the nested popup start on its widget tab.
            DialogHelper.DialogBuilder(mContext).setCancelable(true).withPopup(
                ThemeSetIconAndWidgetDialog(mContext as AppCompatActivity, themeBean, 1)
            ).show()
        }
    }

    /**
     * Only true changes anything: the button becomes non-clickable and gets new text, background
     * and text color. False leaves the button as it is, and nothing here restores the clickable
     * look.
     */
    fun updateWallpaperButton(boolean: Boolean) {
        if (boolean) {
            (findCachedView(R.id.tvSetWallpaper) as TextView?)?.run {
                isClickable = false
                text = StringCipher.decrypt("")
                setBackgroundResource(R.drawable.bg_f4f5f6_c35)
                setTextColor(Color.parseColor(StringCipher.decrypt("")))
            }
        }
    }

    override fun onDismissPopup() {
        super.onDismissPopup()
        // Runs after the base dismissal work, telling the caller the popup is gone.
        customCallBack.call(0)
    }

    override fun trackPopupShow() {
        super.trackPopupShow()
        // Unlike the button events, the show event carries no open_plan field.
        val eventInfo =
            EventTracker.createEventInfo(
                page_name = StringCipher.decrypt(""),
                page_type = StringCipher.decrypt(""),
                page_from = StringCipher.decrypt(""),
                content_id = "${themeBean.id}"
            )
        EventTracker.track(
            StringCipher.decrypt(""), eventInfo
        )
    }
}
