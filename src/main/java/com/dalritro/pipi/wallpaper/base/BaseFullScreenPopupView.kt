package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View

import com.lxj.xpopup.core.FullScreenPopupView

/**
 * Full-screen popup (guides, hints, ad hosts). onCreate: bindContent → bindEvents → bindListeners;
 * onShow: reportExposure; onDismiss: handleDismiss; onDestroy: clearViewCache.
 */
abstract class BaseFullScreenPopupView(context: Context) : FullScreenPopupView(context) {

    private val viewCache = mutableMapOf<Int, View>()

    /** The inflated content, which fills the screen. */
    val contentRoot: View
        get() = popupImplView

    val contentLayout: View
        get() = popupImplView

    val contentView: View
        get() = popupImplView

    /** Tapping it closes a guide. */
    val closeView: View
        get() = popupImplView

    open fun bindContent() {}
    open fun bindEvents() {}
    open fun bindListeners() {}
    open fun reportExposure() {}
    open fun handleDismiss() {}

    /** The confirm action; by default it closes the popup. */
    open fun onConfirm() {
        dismiss()
    }

    fun dismissDialog() {
        dismiss()
    }

    fun closeDialog() {
        dismiss()
    }

    fun isDialogShowing(): Boolean = isShow

    open fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) viewCache[viewId] = view
        }
        return view
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreate() {
        super.onCreate()
        bindContent()
        bindEvents()
        bindListeners()
    }

    override fun onShow() {
        super.onShow()
        reportExposure()
    }

    override fun onDismiss() {
        super.onDismiss()
        handleDismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearViewCache()
    }
}
