/*
 * A centered popup shown after a payment. It sends a show event when it appears, and a tracking
 * event when either of its two buttons is tapped. Each button then reports 0 to the callback and
 * closes the dialog. The event name and activity type are set once in init, from the EventHelper
 * or from defaults, and all three events reuse them. Every read from the nullable helper or
 * product falls back to a default.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlinx.android.synthetic.main.dialog_pay_successful.view.*
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.StringCipher

class PaySuccessfulDialog(
    context: Context,
    var callBack: Callback2<Int>,
    var vipProductBean: VipProductBean?,
    var eventHelper: EventHelper?
) : BaseCenterPopupView(context) {

    /**
     * Default event name, kept when the helper is null or gives an empty name; activityType below
     * follows the same rule.
     */
    var eventName: String = StringCipher.encode("")
    var activityType: String = StringCipher.encode("")

    init {
        // The helper's values only replace the defaults when they are not empty
        if(!TextUtils.isEmpty(eventHelper?.eventName?:"")){
            eventName = eventHelper?.eventName?:""
        }
        if(!TextUtils.isEmpty(eventHelper?.activityType?:"")){
            activityType = eventHelper?.activityType?:""
        }
    }

    override fun onCreate() {
        super.onCreate()
        contentView.tvFinish.setOnClickListener {
            // The finish event sends payTypeKey, which is 1 when there is no pay mode; the close
            // event below does not send it.
            EventTracker.trackEvent(
                eventName, EventTracker.buildEventParams(
                    activityType,
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    dataClick = eventHelper?.fromPage ?: "",
                    payTypeKey = eventHelper?.payMode?.code ?: 1,
                )
            )
            // Both buttons pass the same 0, so the caller cannot tell finish from close; the
            // callback runs before dismiss.
            callBack.call(0)
            dismiss()
        }
        contentView.imgClose.setOnClickListener {
            EventTracker.trackEvent(
                eventName, EventTracker.buildEventParams(
                    activityType,
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    dataClick = eventHelper?.fromPage ?: "",
                )
            )
            callBack.call(0)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_successful
    }

    override fun getMaxWidth(): Int {
        // Example: on a 1080 px wide screen at density 3, 64 dp is 192 px, so the dialog is at
        // most 888 px wide.
        return (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f))
    }

    override fun reportShowEvent() {
        super.reportShowEvent()
        // Unlike the click events, the show event also carries the product's display name, the
        // helper bean's execId and the pay scene info.
        EventTracker.trackEvent(
            eventName, EventTracker.buildEventParams(
                activityType,
                StringCipher.encode(""),
                action = StringCipher.encode(""),
                dataType = vipProductBean?.showGoodsName ?: "",
                dataVersion = eventHelper?.bean?.execId ?: "",
                taskType = eventHelper?.payScene?.info ?: "",
                dataClick = eventHelper?.fromPage ?: "",
                payTypeKey = eventHelper?.payMode?.code ?: 1,
            )
        )
    }
}
