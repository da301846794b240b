/*
 * Shows a full-screen, two-step onboarding dialog for one wallpaper: the first step offers setting
 * the wallpaper and the second offers setting a skin. Tapping the blank area moves from the first
 * step to the second, and a tap there in the second step closes the dialog. Either button logs an
 * event, dismisses the dialog and calls the matching listener method. A companion flag shared by
 * all instances is set once the skin step appears, and show() opens nothing while it is set. View
 * lookups go through a per-instance cache.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * Only showType 1 starts at the skin step; any value other than 0 logs the second opening event,
 * so a showType of 2 logs that event but still starts at the wallpaper step.
 */
class AttributionNewbieBootstrapDialog(context: Context, val wallpaperId: Int, val listener: DialogListener?, var showType: Int = 0) : BaseFullScreenPopupView(context) {

    /**
     * Keeps the first findViewById result for each resource id, so repeated lookups inside the
     * click handlers reuse the same View.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate() {
        if (showType == 0) {
            EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), id = wallpaperId.toString()))
        } else {
            EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), id = wallpaperId.toString()))
        }
        if (showType == 1) {
            // Start directly at the skin step
            isSkinStepActive = true
            // Hides the wallpaper step and shows the skin step, the same swap the blank-area
            // handler makes on its first tap.
            findViewCached<TextView>(R.id.setWallpaper).visibility = GONE
            findViewCached<ImageView>(R.id.setWallpaperHint).visibility = GONE
            findViewCached<TextView>(R.id.setSkin).visibility = VISIBLE
            findViewCached<ImageView>(R.id.setSkinHint).visibility = VISIBLE
        }
        val that = this
        findViewCached<LinearLayout>(R.id.blank).setOnClickListener{
            // The wallpaper button's visibility serves as the step state: visible means the first
            // step, anything else means the skin step.
            if (findViewCached<TextView>(R.id.setWallpaper).visibility == VISIBLE) {
                findViewCached<TextView>(R.id.setWallpaper).visibility = GONE
                findViewCached<ImageView>(R.id.setWallpaperHint).visibility = GONE
                EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), id = wallpaperId.toString()))
                EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), id = wallpaperId.toString()))
                findViewCached<TextView>(R.id.setSkin).visibility = VISIBLE
                findViewCached<ImageView>(R.id.setSkinHint).visibility = VISIBLE
                // This sets the companion flag, so every later show() call returns without opening
                // a dialog.
                isSkinStepActive = true
            } else {
                EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), id = wallpaperId.toString()))
                that.dismiss()
            }
        }
        findViewCached<TextView>(R.id.setWallpaper).setOnClickListener{
            EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), id = wallpaperId.toString()))
            // The dialog is dismissed before the listener is called, so the listener runs with the
            // dialog already closing.
            that.dismiss()
            listener?.onWallpaperSet()
        }
        findViewCached<TextView>(R.id.setSkin).setOnClickListener {
            EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), id = wallpaperId.toString()))
            that.dismiss()
            listener?.onSkinSet()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_attribution_newbie_bootstrap
    }

    /**
     * The cast to T is unchecked: asking for the wrong view type fails with a ClassCastException
     * where the result is used, not here.
     */
    private fun  <T> findViewCached(id: Int): T {
        return viewCache.getOrPut(id) { findViewById(id) } as T
    }

    interface DialogListener {
        fun onWallpaperSet()
        fun onSkinSet()
    }

    companion object {
        var isSkinStepActive: Boolean = false

        fun show(activity: Activity, wallpaperId: Int, listener: DialogListener, showType: Int = 0) {
            // While the shared flag is set, no dialog is built or shown.
            if (isSkinStepActive) {
                return
            }
            // Touches outside do not dismiss the dialog, so it closes only through the click
            // handlers.
            DialogHelper.DialogBuilder(activity).dismissOnTouchOutside(false)
                .asCustom(AttributionNewbieBootstrapDialog(activity, wallpaperId, listener, showType)).show()
        }
    }
}
