/*
 * Shows a centered popup with guide text in four step views and two buttons, built when onCreate
 * runs. Steps 2 to 4 are styled with SpanUtils so that segments alternate between a parsed color
 * and black. Both buttons send an EventTracker event carrying recordSource and widgetCode, then
 * dismiss. The check button also opens an activity through ActivityNavigator. Views are looked up
 * through findView, which fills viewCache until onDestroy clears it.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ActivityNavigator
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * 超级小组件添加指导对话框
 */
@SuppressLint("ViewConstructor")
class SuperWidgetGuideDialog(
    context: Context,
    private val recordSource: String,
    private val widgetCode: String
) : BaseCenterPopupView(context) {
    /**
     * Maps a view id to its found view and is emptied in onDestroy, so the popup stops holding
     * view references after that.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    // Looks the view up once and caches it; views that are not found are not cached
    override fun findView(viewId: Int): View? {
        val map = viewCache
        var view = map[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                map[viewId] = view
            }
        }
        // Returns null when the id is not in the layout, and onCreate's casts with as TextView
        // would then throw.
        return view
    }

    override fun onCreate() {
        super.onCreate()
        (findView(R.id.tvStep1) as TextView).text = StringCipher.decrypt("")

        // In each chain, setForegroundColor colors the segment appended just before it, and
        // create() puts the styled text on the TextView.
        SpanUtils.with(findView(R.id.tvStep2) as TextView)
            .append(StringCipher.decrypt(""))
            .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
            .append(StringCipher.decrypt(""))
            .setForegroundColor(Color.BLACK)
            .create()

        // The middle segment inserts the app name from string resources.
        SpanUtils.with(findView(R.id.tvStep3) as TextView)
            .append(StringCipher.decrypt(""))
            .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
            .append("" + context.getString(R.string.app_name) + "")
            .setForegroundColor(Color.BLACK)
            .create()

        // Builds three segments: colored, then black, then colored again.
        SpanUtils.with(findView(R.id.tvStep4) as TextView)
            .append(StringCipher.decrypt(""))
            .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
            .append(StringCipher.decrypt(""))
            .setForegroundColor(Color.BLACK)
            .append(StringCipher.decrypt(""))
            .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
            .create()

        (findView(R.id.tvClose) as TextView).setOnClickListener {
            // The event is tracked before dismiss, so it is recorded even though the popup closes.
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    recordSource = recordSource,
                    widgetCode = widgetCode
                )
            )
            dismiss()
        }

        (findView(R.id.tvCheck) as TextView).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    recordSource = recordSource,
                    widgetCode = widgetCode
                )
            )
            // Launches with the popup's context before dismissing it.
            ActivityNavigator.launch(context)
            dismiss()
        }
    }

    override fun getMaxWidth(): Int {
        // A 1080 px screen at density 3 gives 1080 − 144 = 936 px of maximum width.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_guide
    }

    override fun onDestroy() {
        // After clearing, a later findView looks the view up again.
        viewCache.clear()
    }
}
