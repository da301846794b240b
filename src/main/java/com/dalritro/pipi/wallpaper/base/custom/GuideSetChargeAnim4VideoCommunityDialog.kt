/*
 * Full-screen guide popup that animates a finger over the charge option. Tapping the background
 * dismisses it, and tapping ivCharge calls callback.onConfirm and then dismisses it. If neither
 * happens, the popup closes itself about three seconds after its listeners are bound.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

class GuideSetChargeAnim4VideoCommunityDialog(
    context: Context,
    var callback: Listener2? = null
) : BaseFullScreenPopupView(context) {
    private val viewCache =
        HashMap<Int, View?>()


    var mContext: Context = context


    override fun bindListeners() {
        super.bindListeners()
        val thiz = this
        (findCachedView(R.id.imgChargeGuideFinger) as ImageView?)?.visibility = View.VISIBLE
        // The animation is loaded again on each bind and started on the finger image made visible
        // just above.
        val ani = AnimationUtils.loadAnimation(mContext, R.anim.charge_detail_guide)
        (findCachedView(R.id.imgChargeGuideFinger) as ImageView).startAnimation(ani)
        contentLayout.setOnClickListener {
            dismissDialog()
        }
        contentLayout.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            // onConfirm runs before dismissDialog, so the host is told before the popup is
            // dismissed.
            callback?.onConfirm()
            dismissDialog()
        }
        val view = findCachedView(R.id.imgChargeGuideFinger) as ImageView?
        view?.postDelayed({
            // The showing check stops the timer from dismissing a popup the user has already
            // closed.
            if (thiz.isDialogShowing()) dismissDialog()
        }, 3000)
    }


    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim_for_video_community
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)
            ?.also { viewCache[id] = it }
    }

    interface Listener2 {
        fun onConfirm()

        fun onChange(position: Int)
    }
}
