/*
 * Shows a full-screen popup that loads a page in kyWb, at an address built from a base chosen by
 * AccountHolder's environment check plus the user and device ids. It registers a KuYinJsInject
 * whose listener lets the page report a result or ask to close. Both reports are moved to the main
 * thread with postToMain. A result is parsed from JSON into ResultBean and mapped to retry,
 * success or fail on kuYinCallback. Showing the popup notifies PopupStateManager, and both showing
 * and dismissal send EventTracker events.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.ResultBean
import kotlinx.android.synthetic.main.dialog_ku_yin.view.*
import unnamed.AccountHolder
import unnamed.EventTracker
import unnamed.KuYinCallback
import unnamed.KuYinListener
import unnamed.PopupStateManager
import unnamed.d32

class KuYinDialog(var activity: Activity, var kuYinCallback: KuYinCallback) :
    BaseFullScreenPopupView(activity) {

    /**
     * Built once, on first read in onCreate, so the ids are read at that moment and later reads
     * reuse the same string.
     */
    val url: String by lazy {
        val baseUrl = if (AccountHolder.isTestEnvironment()) d32.想想想想畅转转玩玩转("") else d32.想想想想畅转转玩玩转("")
        baseUrl + getCustomUUID()
    }

    override fun getImplLayoutId() = R.layout.dialog_ku_yin

    override fun onCreate() {
        super.onCreate()
        Tag.log(d32.想想想想畅转转玩玩转("") + url)
        kyWb.loadUrl(url)
        kyWb.addJsInterface(KuYinJsInject().apply {
            listener = object : KuYinListener {
                override fun onResult(data: String) {
                    Tag.log(d32.想想想想畅转转玩玩转("") + data)
                    // The work is handed to the main thread, so dismissing the popup and calling
                    // back both happen there.
                    postToMain { this@KuYinDialog.handleResult(data) }
                }

                override fun close() {
                    postToMain { dismissSelf() }
                }
            }
        }, d32.想想想想畅转转玩玩转(""))
        afterCreate()
    }

    /**
     * Joins the two ids with an underscore, for example user 42 and device abc give "42_abc".
     */
    private fun getCustomUUID() : String {
        return "${AccountHolder.getUserId()}_${DeviceInformation.getDeviceId()}"
    }

    private fun handleResult(data: String) {
        // The popup is dismissed before parsing, so it is already closing whichever callback runs.
        dismiss()
        val resultBean = GsonUtils.fromJson<ResultBean>(data, ResultBean::class.java)
        // Any result that matches none of the three branches, including a null result field, is
        // treated as a failure.
        when (resultBean.result) {
            d32.想想想想畅转转玩玩转("") -> kuYinCallback.retry()
            d32.想想想想畅转转玩玩转("") -> kuYinCallback.success()//成功
            d32.想想想想畅转转玩玩转("") -> kuYinCallback.fail()//失败
            else -> kuYinCallback.fail()
        }
    }

    override fun onShow() {
        super.onShow()
        PopupStateManager.onPopupShow()
        EventTracker.track(d32.想想想想畅转转玩玩转(""), EventTracker.buildParams(
            d32.想想想想畅转转玩玩转(""),
            d32.想想想想畅转转玩玩转(""),
            actionType = d32.想想想想畅转转玩玩转("")
        ))
    }

    override fun onDismiss() {
        super.onDismiss()
        EventTracker.track(d32.想想想想畅转转玩玩转(""), EventTracker.buildParams(
            d32.想想想想畅转转玩玩转(""),
            d32.想想想想畅转转玩玩转(""),
            d32.想想想想畅转转玩玩转(""),
            d32.想想想想畅转转玩玩转("")
        ))
    }

    private fun dismissSelf() {
        dismiss()
    }

    private fun afterCreate() {}
}
