/*
 * Shows a centered success popup. onCreate hides one text view, styles another with three colored
 * span segments, and sets the confirm and close buttons to record a tracking event and then
 * dismiss. An exposure event is recorded each time onCreate runs. Views are looked up through a
 * cache kept per dialog.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * Description：杂类模块设置成功回调界面
 */
class AssortedSettingSuccessfulDialog(
    var activity: Activity,
    var object_id: String,
) : BaseCenterPopupView(activity) {
    /**
     * Maps view ids to found views so repeated lookups skip findViewById; ids that resolve to null
     * are never stored.
     */
    private val viewCache = mutableMapOf<Int,View>()


    override fun onCreate() {
        initViews()
        setupClickListeners()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_layout_setting_callback_for_decorate

    private fun initViews() {
        (findCachedView(R.id.tv2) as TextView).post {
            applySpanStyle()
        }
        (findCachedView(R.id.tv3) as TextView).visibility = View.GONE
    }

    private fun applySpanStyle() {
        SpanUtils.with(findCachedView(R.id.tv2) as TextView)
            .append(StringCipher.encode(""))
            .setForegroundColor(Color.parseColor(StringCipher.encode("")))
            .append(StringCipher.encode(""))
            .setForegroundColor(Color.parseColor(StringCipher.encode("")))
            .append(StringCipher.encode(""))
            .setForegroundColor(Color.parseColor(StringCipher.encode("")))
            .create()
    }

    /**
     * Each id cast here must exist in the layout, because a null lookup fails the non-null cast.
     */
    private fun setupClickListeners() {
        (findCachedView(R.id.tvSure) as TextView).setOnClickListener {
            trackEvent(StringCipher.encode(""))
            dismiss()
        }

        (findCachedView(R.id.imgSettingClose) as ImageView).setOnClickListener {
            trackEvent(StringCipher.encode(""))
            dismiss()
        }

        // 设置成功曝光
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                action = StringCipher.encode(""),
                objectId = object_id,
            )
        )
    }

    /**
     * Both buttons share this event name and fixed params; only the passed eventId differs between
     * them.
     */
    private fun trackEvent(eventId: String) {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                eventId,
                StringCipher.encode(""),
                object_id,
            )
        )
    }

    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) {
        // This return null leaves findCachedView itself, so getOrPut stores nothing and a later
        // call repeats the lookup.
        findViewById<View>(id) ?: return null
    }
}
