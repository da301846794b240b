/*
 * A bottom popup that offers a theme-details tutorial or an immediate apply, and reports the
 * choice through listener. A tutorial tap opens the tutorial screen and passes false, and a tap
 * anywhere in gpAllSelect passes true. Both paths log an event and then dismiss. Creation logs an
 * exposure event and sets the details-guide exposure flag.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.setGroupOnClickListener
import kotlinx.android.synthetic.main.dialog_theme_details_guide.view.*
import unnamed.ActivityNavigator
import unnamed.EventTracker
import unnamed.FeatureFlags
import unnamed.StringCipher

class ThemeDetailsHintDialog(var mContext: Context, var listener: (Boolean) -> Unit) :
    BaseBottomPopupView(mContext) {

    interface ThemeDetailsResultListener {
        fun onResult(isSetNow: Boolean)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_details_guide

    private fun initViews() {
        // Logged from onCreate, once for each time the popup is created.
        trackEvent("", StringCipher.decode(""))

        themeDetailsGuideTutorial.setOnClickListener {
            trackEvent(StringCipher.decode(""), StringCipher.decode(""))
            ActivityNavigator.navigateToThemeDetailsTutorial(mContext, true)
            // False means the user chose the tutorial, so the caller should not apply yet.
            listener.invoke(false)
            dismiss()
        }

        gpAllSelect.setGroupOnClickListener {
            // label_3 is the only group member with its own event; every member reports true.
            if (it.id == label_3.id) {
                trackEvent(StringCipher.decode(""), StringCipher.decode(""))
            }
            listener.invoke(true)
            dismiss()
        }
    }

    /**
     * The event name and the first two params are fixed, so callers choose only action and ctrl.
     */
    private fun trackEvent(action: String, ctrl: String) {
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildParams(StringCipher.decode(""), StringCipher.decode(""), action, ctrl)
        )
    }


    override fun onCreate() {
        super.onCreate()
        initViews()
        // Set at creation, so the guide counts as exposed even if the user closes it without
        // tapping a button.
        FeatureFlags.setThemeDetailsGuideExposed()
    }

}
