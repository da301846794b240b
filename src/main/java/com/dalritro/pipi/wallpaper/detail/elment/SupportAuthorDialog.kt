/*
 * Shows a centered popup for a wallpaper action, offering either a VIP panel or a watch-ad button,
 * with all context read from the supplied EventHelper (actionType, fromPage, bean). onCreate does
 * all setup in one pass. It hides or shows the VIP panel, registers the popup with
 * WallPaperModuleHelper through a weak reference, logs an exposure event and loads the author
 * avatar. It then picks the hint and button texts by actionType, attaches click handlers that each
 * log an event before acting, optionally starts a pulsing animation, and requests red-envelope
 * info. onDismiss clears the registration, and dismiss stops the animation.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.main.bean.HomeRedPackageBean
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import org.json.JSONObject
import unnamed.AbResponseListener
import unnamed.AdReporter
import unnamed.ActionCallback
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.PageTagHelper
import unnamed.ReportTracker
import unnamed.StringCipher

/**
 * 功能：支持作者弹窗
 */
class SupportAuthorDialog : BaseCenterPopupView {

    /**
     * Activity given to the constructor; used for the page-tag lookup in every tracking call and
     * passed to AdReporter.show.
     */
    lateinit var mContext: Activity
    lateinit var eventHelper: EventHelper
    /**
     * Optional; onPlayAd is invoked only from the ad button, after the popup has dismissed.
     */
    var callback: ActionCallback? = null

    /**
     * Holds the running pulse animator so it can be cancelled on dismiss and before a restart.
     */
    var anim: ValueAnimator? = null

    /**
     * eventHelper is required because the texts, tracking labels, avatar and order id are all
     * derived from it.
     */
    constructor(
        context: Activity,
        methodCallBack: ActionCallback? = null,
        eventHelper: EventHelper
    ) : super(context) {
        mContext = context
        callback = methodCallBack
        this.eventHelper = eventHelper

    }

    override fun getImplLayoutId(): Int {

        return R.layout.layout_support_author_dialog
    }

    override fun onCreate() {

        super.onCreate()
        // When the gate applies, the VIP panel is gone, so its click handler below can never fire.
        if (AppStateManager.shouldShowGate()) {
            findViewById<ConstraintLayout>(R.id.llVip).visibility = View.GONE
        }else {
            findViewById<ConstraintLayout>(R.id.llVip).visibility = View.VISIBLE
        }
        // The weak reference lets the helper reach the open popup without keeping it alive;
        // onDismiss sets it back to null.
        WallPaperModuleHelper.setPopupViewRef(WeakReference(this@SupportAuthorDialog))

        // Exposure event; unlike the click events below, it passes no action parameter.
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                page = StringCipher.encode(""),
                pageState = StringCipher.encode(""),
                actionTarget = StringCipher.encode(""),
                actionScene = getSceneByActionType(),
                objectState = getObjectState(),
                objectId = DetailPresenter.getCategory()?.name ?: "",
                currentPageTag = PageTagHelper.getPageTag(mContext as? Activity).info,
                orderId = getOrderId()
            )
        )


        // The URL is reached through safe calls, so a missing bean or author photo leaves the
        // placeholder image.
        ImageLoader2.with(context)
            .load(eventHelper.bean?.execAuthorPhoto?.headUrl)
            .placeholder(R.mipmap.img_dialog_author)
            .into(findViewById<CircleImageView>(R.id.imgAuthor))


        // Close logs its event and dismisses without notifying the callback.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringCipher.encode(""), EventTracker.buildParams(
                    page = StringCipher.encode(""),
                    pageState = StringCipher.encode(""),
                    action = StringCipher.encode(""),
                    actionTarget = StringCipher.encode(""),
                    actionScene = getSceneByActionType(),
                    objectState = getObjectState(),
                    objectId = DetailPresenter.getCategory()?.name ?: "",
                    currentPageTag = PageTagHelper.getPageTag(mContext as? Activity).info,
                    orderId = getOrderId()
                )
            )
            dismiss()
        }


        val text = findViewById<TextView>(R.id.tvVipHint)


        // A non-empty agree-proxy tip wins only for non-VIP users. Otherwise the hint depends on
        // actionType: 0 and 1 share one text, 9 to 12 share another, and every other value, such
        // as 6 or 13, falls to the default.
        text.text =
            if (!TextUtils.isEmpty(PayManager.getAgreeProxyTip()) && !AppStateManager.isVip()) PayManager.getAgreeProxyTip() else when (eventHelper.actionType) {
                0, 1 -> StringCipher.encode("")
                2 -> StringCipher.encode("")
                3 -> StringCipher.encode("")
                4 -> StringCipher.encode("")
                5 -> StringCipher.encode("")
                9, 10, 11, 12 -> StringCipher.encode("")
                else -> StringCipher.encode("")
            }



        (findViewById<TextView>(R.id.tvBtnStr)).text = when (eventHelper.actionType) {
            // Button label groups differ from the hint groups: 0, 2, 3, 4 and 5 share one label, 1
            // has its own, and 9 to 12 share another.
            0, 2, 3, 4, 5 -> StringCipher.encode("")
            1 -> StringCipher.encode("")
            9, 10, 11, 12 -> StringCipher.encode("")
            else -> StringCipher.encode("")
        }

        // The VIP panel logs, then hands the activity and helper to AdReporter.show; the popup
        // stays open.
        findViewById<ConstraintLayout>(R.id.llVip).setOnClickListener {
            EventTracker.track(
                StringCipher.encode(""), EventTracker.buildParams(
                    page = StringCipher.encode(""),
                    pageState = StringCipher.encode(""),
                    action = StringCipher.encode(""),
                    actionTarget = StringCipher.encode(""),
                    actionScene = getSceneByActionType(),
                    objectState = getObjectState(),
                    objectId = DetailPresenter.getCategory()?.name ?: "",
                    currentPageTag = PageTagHelper.getPageTag(mContext as? Activity).info,
                    orderId = getOrderId()
                ),
            )
            AdReporter.show(mContext, eventHelper)

        }

        // Dismiss runs before onPlayAd, so the caller continues with the popup already gone.
        findViewById<LinearLayout>(R.id.llPlayAd).setOnClickListener {
            EventTracker.track(
                StringCipher.encode(""), EventTracker.buildParams(
                    page = StringCipher.encode(""),
                    pageState = StringCipher.encode(""),
                    action = StringCipher.encode(""),
                    actionTarget = StringCipher.encode(""),
                    actionScene = getSceneByActionType(),
                    objectState = getObjectState(),
                    objectId = DetailPresenter.getCategory()?.name ?: "",
                    currentPageTag = PageTagHelper.getPageTag(mContext as? Activity).info,
                    orderId = getOrderId()
                ),
            )
            dismiss()
            callback?.onPlayAd()
        }

        //  检测呼吸灯开关
        val firstRunSwitch = AppStateManager.matchesConfigKey(227)
        // The pulse on the ad button runs only when the config switch matches.
        if (firstRunSwitch) {
            startBreathAnimation(findViewById<LinearLayout>(R.id.llPlayAd))
        }

        loadRedPackage()
    }

    /**
     * Maps the source page to a tracking label for the dynamic detail, static detail and super
     * widget pages, and returns an empty string for any other page.
     */
    private fun getObjectState(): String {
        return when (eventHelper.fromPage) {
            PageTag.DYNAMIC_DETAIL.des -> StringCipher.encode("")
            PageTag.STATIC_DETAIL.des -> StringCipher.encode("")
            PageTag.SUPER_WIDGET.des -> StringCipher.encode("")

            else -> ""
        }

    }

    /**
     * Each actionType from 0 to 15 has its own scene label; values outside that range give an
     * empty string.
     */
    private fun getSceneByActionType(): String {
        return when (eventHelper.actionType) {
            0 -> StringCipher.encode("")
            1 -> StringCipher.encode("")
            2 -> StringCipher.encode("")
            3 -> StringCipher.encode("")
            4 -> StringCipher.encode("")
            5 -> StringCipher.encode("")
            6 -> StringCipher.encode("")
            7 -> StringCipher.encode("")
            8 -> StringCipher.encode("")
            9 -> StringCipher.encode("")
            10 -> StringCipher.encode("")
            11 -> StringCipher.encode("")
            12 -> StringCipher.encode("")
            13 -> StringCipher.encode("")

            14 -> StringCipher.encode("")
            15 -> StringCipher.encode("")
            else -> ""
        }
    }

    /**
     * The order id is empty when either the bean or its execId is null.
     */
    private fun getOrderId(): String {
        return eventHelper.bean?.execId ?: ""
    }

    /**
     * On success the response's named string field is parsed as HomeRedPackageBean; a null
     * response yields null data and nothing is shown.
     */
    private fun loadRedPackage() {
        ReportTracker().requestRedPackage(object : AbResponseListener.JsonCallback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val data =
                    if (jsonObject == null) null else GsonUtils.fromJson<HomeRedPackageBean>(
                        jsonObject.optString(StringCipher.encode("")),
                        HomeRedPackageBean::class.java
                    )

                // Text appears only when nonReceive is true and redEnvelope is present; otherwise
                // tvRedInfo's visibility is left untouched.
                if (data?.nonReceive == true) {
                    val success = data.redEnvelope


                    success?.let {
                        findViewById<TextView>(R.id.tvRedInfo).visibility = View.VISIBLE
                        // Builds prefix text, then the amount with its suffix in a parsed color,
                        // then trailing text, and writes the result into the view.
                        SpanUtils.with(findViewById<TextView>(R.id.tvRedInfo))
                            .append(StringCipher.encode(""))
                            .append("${it.amount}${StringCipher.encode("")}")
                            .setForegroundColor(Color.parseColor(StringCipher.encode("")))
                            .append(StringCipher.encode(""))
                            .create()

                    }

                }
            }

            // Failure is ignored, so the red-envelope line keeps its layout state.
            override fun onFailure(jsonObject: JSONObject?) {


            }


        })

    }

    /**
     * Cancelling here stops the infinite pulse, which would otherwise keep updating the hidden
     * button.
     */
    override fun dismiss() {

        super.dismiss()
        anim?.cancel()
    }

    //呼吸灯动画
    private fun startBreathAnimation(view: View) {
        anim?.cancel()
        // Values run 100 to 105 and back to 100 over 1500 ms; a repeatCount of -1 repeats forever.
        anim = ValueAnimator.ofFloat(100f, 105f, 100f)
        anim?.addUpdateListener {
            applyScaleFraction(view, it)
        }
        anim?.duration = 1500
        anim?.repeatCount = -1
        anim?.start()
    }

    private fun applyScaleFraction(view: View, it: ValueAnimator?) {
        // Dividing by 100 turns the value into a scale, so 102.5 becomes 1.025. Applying it to
        // both axes grows the view evenly, peaking at 1.05.
        val fraction = it?.animatedValue as Float
        val scale = fraction / 100
        view.scaleX = scale
        view.scaleY = scale


    }

    /**
     * Unregisters so WallPaperModuleHelper no longer points at a closed popup.
     */
    override fun onDismiss() {

        super.onDismiss()
        //取消注册
        WallPaperModuleHelper.setPopupViewRef(null)
    }


}
