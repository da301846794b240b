package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.lxj.xpopup.core.CenterPopupView

/**
 * Centered popup. onCreate: bindContent → initView → setupViews → bindClickListeners;
 * onShow: onStart → reportExposure → reportShowEvent → trackShow; onDismiss: onStop.
 */
abstract class BaseCenterPopupView(context: Context) : CenterPopupView(context) {

    private val viewCache = mutableMapOf<Int, View>()

    /** The inflated content. */
    val contentView: View
        get() = popupImplView

    /** The container holding the content. */
    val popupContainer: ViewGroup
        get() = popupImplView.parent as ViewGroup

    open fun bindContent() {}
    open fun initView() {}
    open fun setupViews() {}
    open fun bindClickListeners() {}

    /** Each time the popup is shown, before the show reports. */
    open fun onStart() {}

    /** Each time the popup is dismissed. */
    open fun onStop() {}

    open fun reportExposure() {}
    open fun reportShowEvent() {}
    open fun trackShow() {}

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

    /** findViewById through a cache. */
    open fun findView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) viewCache[viewId] = view
        }
        return view
    }

    override fun onCreate() {
        super.onCreate()
        bindContent()
        initView()
        setupViews()
        bindClickListeners()
    }

    override fun onShow() {
        super.onShow()
        onStart()
        reportExposure()
        reportShowEvent()
        trackShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        onStop()
    }
}
