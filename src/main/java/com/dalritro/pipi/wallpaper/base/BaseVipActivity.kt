/*
 * Base activity for the VIP flow that answers VipCallback. A companion-held eventHelper records
 * the page that opened it. Back presses and dismissAndFinish check its fromPage to decide which
 * EventBus event to post before finishing. It also keeps its own findViewById cache over the
 * activity layout.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.NewUserGiftHelper
import unnamed.PageChangeEvent
import unnamed.RefreshEvent2
import unnamed.StringCipher
import unnamed.VipCallback

abstract class BaseVipActivity : BaseActivity(), VipCallback {
    private val viewCache = mutableMapOf<Int, View>()

    companion object EventHelperAccessor {
        // One value shared by every instance of this class, not kept per activity.
        var eventHelper: EventHelper? = null
            get() = field
            set(value) {
                field = value
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because the helper is shared, destroying any instance clears it for all of them.
        eventHelper = null
    }


    override fun onBackPressed() {
        // The event is posted before super.onBackPressed runs, so subscribers hear of it before
        // the activity closes.
        if (eventHelper?.fromPage == PageTag.TRANSPARENT.des) {
            EventBus.getDefault().post(PageChangeEvent(PageTag.TRANSPARENT.des))
        }
        super.onBackPressed()
    }

    override fun dismissAndFinish(type: Int) {
        // Gift state is reset and the popup dismissed before finish; if the reference or its
        // target is null, no popup is dismissed.
        NewUserGiftHelper.resetGiftState()
        WallPaperModuleHelper.getPopupViewRef()?.get()?.dismiss()
        if (eventHelper?.fromPage == StringCipher.decrypt("")) {
            EventBus.getDefault().post(RefreshEvent2())
        }
        finish()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            // Searches the activity's whole content; misses are not stored, so they are looked up
            // again next time.
            view = findViewById<View>(viewId)
            if (view != null) viewCache[viewId] = view
        }
        return view
    }
}
