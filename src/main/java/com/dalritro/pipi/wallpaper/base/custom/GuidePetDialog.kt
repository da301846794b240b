/*
 * Full-screen guide popup that points the user to the pet screen and sends an analytics event when
 * it shows and on each tap. A tap on the background dismisses it. A tap on the pet image opens
 * PetAct and clears showAd4GuideDismiss before dismissing. onDismiss reads that flag, so
 * callback.close runs for every dismissal except the one caused by opening the pet screen.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.pet.PetAct

import unnamed.EventTracker
import unnamed.StringCipher

class GuidePetDialog(context: Context, var callback: Callback2? = null) :
    BaseFullScreenPopupView(context) {
    private val viewCache =
        HashMap<Int, View?>()

    var mContext: Context = context
    /**
     * This stays true unless the pet image is tapped, and onDismiss checks it before calling the
     * callback.
     */
    var showAd4GuideDismiss = true

    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_pet
    }

    override fun bindListeners() {
        super.bindListeners()
        contentLayout.setOnClickListener {
            EventTracker.trackEvent(
                StringCipher.decode(""),
                EventTracker.buildEventParams(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")
                )
            )
            dismissDialog()
        }

        (findCachedView(R.id.imgHomePet) as ImageView).setOnClickListener {
            EventTracker.trackEvent(
                StringCipher.decode(""),
                EventTracker.buildEventParams(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")
                )
            )
            mContext.startActivity(Intent(mContext, PetAct::class.java))
            // The flag is cleared before dismissDialog so that onDismiss, whenever it runs, skips
            // callback.close.
            showAd4GuideDismiss = false
            dismissDialog()
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringCipher.decode(""),
            EventTracker.buildEventParams(
                StringCipher.decode(""),
                StringCipher.decode(""),
                element = StringCipher.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        if (showAd4GuideDismiss) {
            // When callback is null, dismissal does nothing beyond the base behaviour.
            callback?.close()
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)
            ?.also { viewCache[id] = it }
    }


    /**
     * Lets the host react when the guide closes without the user choosing the pet screen.
     */
    interface Callback2 {
        fun close()
    }

}
