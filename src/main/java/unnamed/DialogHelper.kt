package unnamed

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.LoadingPopupView

/**
 * Shows the app's popups through [XPopup.Builder]: the options are collected first, then the popup is set
 * and [DialogBuilder.show] applies the options to it and shows it.
 */
object DialogHelper {

    open class DialogBuilder(context: Context?) {
        private val builder = XPopup.Builder(context)
        private var popup: BasePopupView? = null

        /** Back key and outside touch both dismiss the popup, or neither does. */
        fun setCancelable(cancelable: Boolean) = apply {
            builder.dismissOnBackPressed(cancelable).dismissOnTouchOutside(cancelable)
        }

        fun cancelable(cancelable: Boolean) = setCancelable(cancelable)

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { builder.dismissOnTouchOutside(dismiss) }

        fun setDismissOnTouchOutside(dismiss: Boolean) = dismissOnTouchOutside(dismiss)

        fun setCanceledOnTouchOutside(dismiss: Boolean) = dismissOnTouchOutside(dismiss)

        fun setCancelOnTouchOutside(dismiss: Boolean) = dismissOnTouchOutside(dismiss)

        fun setTouchOutsideCancelable(dismiss: Boolean) = dismissOnTouchOutside(dismiss)

        fun dismissOnBackPressed(dismiss: Boolean) = apply { builder.dismissOnBackPressed(dismiss) }

        fun hasShadowBg(shadow: Boolean) = apply { builder.hasShadowBg(shadow) }

        fun destroyOnDismiss(destroy: Boolean) = apply { builder.destroyOnDismiss(destroy) }

        fun popupAnimation(animation: PopupAnimation) = apply { builder.popupAnimation(animation) }

        fun setPopupAnimation(animation: PopupAnimation) = popupAnimation(animation)

        fun enableAnimation(enable: Boolean) = apply { if (!enable) builder.popupAnimation(PopupAnimation.NoAnimation) }

        /** XPopup.Builder has no counterpart for these options; they are accepted and leave the popup as it is. */
        fun enableDrag(enable: Boolean) = this

        fun setGravity(gravity: Int) = this

        fun withOption(option: Int) = this

        fun setShowTitle(show: Boolean) = this

        fun setFullScreen(fullScreen: Boolean) = this

        fun setBackgroundColor(color: Int) = this

        fun setContentView(view: Any?) = this

        fun setStyle(style: Any?) = this

        fun setColor(color: Int) = this

        fun setDialog(popup: BasePopupView?) = apply { this.popup = popup }

        fun setView(popup: BasePopupView?) = setDialog(popup)

        fun setCustomView(popup: BasePopupView?) = setDialog(popup)

        fun setContent(popup: BasePopupView?) = setDialog(popup)

        fun setDialogView(popup: BasePopupView?) = setDialog(popup)

        fun setPopupView(popup: BasePopupView?) = setDialog(popup)

        fun withPopup(popup: BasePopupView?) = setDialog(popup)

        fun withDialog(popup: BasePopupView?) = setDialog(popup)

        fun showDialog(popup: BasePopupView?) = setDialog(popup)

        fun addDialog(popup: BasePopupView?) = setDialog(popup)

        fun show(popup: BasePopupView?) = setDialog(popup)

        /** Shows the popup set by [show] (popup). */
        fun commit(): BasePopupView? = show()

        /** As XPopup: applies the options to the popup and returns it, not yet shown. */
        fun asCustom(popup: BasePopupView): BasePopupView = builder.asCustom(popup)

        fun asLoading(title: CharSequence, layoutId: Int): LoadingPopupView = builder.asLoading(title, layoutId)

        fun show(): BasePopupView? = popup?.let { builder.asCustom(it).show() }
    }

    class Builder(context: Context?) : DialogBuilder(context)
}
