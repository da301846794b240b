package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom sheet popup. onCreate: initView; onShow: reportExposure → reportShowEvent → trackPopupShow;
 * onDismiss: onDialogClosed → onDismissPopup → the action given to [dismissThen].
 */
abstract class BaseBottomPopupView(context: Context) : BottomPopupView(context) {

    private val viewCache = mutableMapOf<Int, View>()
    private var afterDismiss: (() -> Unit)? = null

    /** Main-thread handler for posts from background callbacks. */
    val popupHandler = Handler(Looper.getMainLooper())

    /** The inflated content. */
    val contentView: View
        get() = popupImplView

    open fun initView() {}

    /** Exposure report; by default the shared exposure step [onExposure]. */
    open fun reportExposure() {
        onExposure()
    }

    open fun onExposure() {}
    open fun reportShowEvent() {}
    open fun trackPopupShow() {}
    open fun onDialogClosed() {}
    open fun onDismissPopup() {}

    fun dismissPopup() {
        dismiss()
    }

    /** Dismisses the popup and runs [action] once it is gone. */
    fun dismissThen(action: () -> Unit) {
        afterDismiss = action
        dismiss()
    }

    open fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) viewCache[viewId] = view
        }
        return view
    }

    open fun clearViews() {
        viewCache.clear()
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    override fun onShow() {
        super.onShow()
        reportExposure()
        reportShowEvent()
        trackPopupShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        onDialogClosed()
        onDismissPopup()
        val action = afterDismiss
        afterDismiss = null
        action?.invoke()
    }
}
