package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.AdListener4
import unnamed.DialogHelper
import unnamed.StringCipher

/**
 * Offers a one-time purchase of the content (SinglePayConfirmDialog, result to [resultCallback]) or the VIP page
 * ([Callback.doIt]). Closing reports failure.
 */
class SinglePayDialog(
    private val activity: Activity,
    private val scene: Scene,
    private val eventHelper: EventHelper,
    private val resultCallback: AdListener4<Int, Int>
) : BaseCenterPopupView(activity) {

    /** What is being bought. */
    enum class Scene { WALLPAPER }

    interface Callback {
        fun doIt()
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_single_pay_choice

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvSinglePayTitle).text = StringCipher.encode("")
        findViewById<TextView>(R.id.tvSinglePayOnce).text = StringCipher.encode("")
        findViewById<TextView>(R.id.tvSinglePayOpenVip).text = StringCipher.encode("")
        findViewById<ImageView>(R.id.imgSinglePayClose).setOnClickListener {
            dismiss()
            resultCallback.onFailure(0)
        }
        findViewById<TextView>(R.id.tvSinglePayOnce).setOnClickListener {
            dismiss()
            DialogHelper.DialogBuilder(activity)
                .setDialog(SinglePayConfirmDialog(activity, scene, eventHelper, resultCallback))
                .show()
        }
        findViewById<TextView>(R.id.tvSinglePayOpenVip).setOnClickListener {
            dismiss()
            callback?.doIt()
        }
    }
}
