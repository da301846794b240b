// Stand-in for the XPopup library (com.lxj.xpopup), not served by the registry: only the members this app calls.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;

/** Entry point: XPopup.Builder collects options and applies them to a popup. */
public final class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private Boolean dismissOnBackPressed;
        private Boolean dismissOnTouchOutside;
        private Boolean hasShadowBg;
        private Boolean destroyOnDismiss;
        private PopupAnimation popupAnimation;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(Boolean value) {
            dismissOnBackPressed = value;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean value) {
            dismissOnTouchOutside = value;
            return this;
        }

        public Builder hasShadowBg(Boolean value) {
            hasShadowBg = value;
            return this;
        }

        public Builder destroyOnDismiss(Boolean value) {
            destroyOnDismiss = value;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            popupAnimation = animation;
            return this;
        }

        /** Applies the collected options to the popup and returns it (not yet shown). */
        public BasePopupView asCustom(BasePopupView popupView) {
            if (dismissOnBackPressed != null) popupView.dismissOnBackPressedOption = dismissOnBackPressed;
            if (dismissOnTouchOutside != null) popupView.dismissOnTouchOutsideOption = dismissOnTouchOutside;
            if (hasShadowBg != null) popupView.hasShadowBgOption = hasShadowBg;
            if (destroyOnDismiss != null) popupView.destroyOnDismissOption = destroyOnDismiss;
            if (popupAnimation != null) popupView.popupAnimationOption = popupAnimation;
            return popupView;
        }

        /** A loading popup from the given layout, showing the title in its first TextView. */
        public LoadingPopupView asLoading(CharSequence title, int bindLayoutId) {
            LoadingPopupView popup = new LoadingPopupView(context, bindLayoutId);
            popup.setTitle(title);
            asCustom(popup);
            return popup;
        }
    }
}
