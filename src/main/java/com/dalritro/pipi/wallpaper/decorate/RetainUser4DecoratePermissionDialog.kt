package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.view.View

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback2

/**
 * Shown when the user leaves the decorate permission page without granting everything:
 * leave anyway ([EventType.BACK]) or open the tutorial ([EventType.COURSE]).
 */
class RetainUser4DecoratePermissionDialog(
    context: Context,
    private val callback: Callback2<EventType>
) : BaseCenterPopupView(context) {

    enum class EventType {
        BACK,
        COURSE
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_retain_user_for_decorate_permission

    override fun bindClickListeners() {
        super.bindClickListeners()
        findViewById<View>(R.id.tvLeave).setOnClickListener {
            dismiss()
            callback.call(EventType.BACK)
        }
        findViewById<View>(R.id.tvCourse).setOnClickListener {
            dismiss()
            callback.call(EventType.COURSE)
        }
    }
}
