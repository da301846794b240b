/*
 * Bottom popup that shows the state of the accessibility and overlay permissions, lets the user
 * request each one or open a tutorial, and runs the caller's listener once both are granted.
 * onCreate binds the clicks. onShow runs the listener at once if AssortedDecorate.canDecorate
 * already passes. An ON_START handler repaints both permission rows. Each request button either
 * starts that permission's grant flow or, when that permission is already held and the other one
 * is too, dismisses the popup and then invokes the listener.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct

import unnamed.DecorateManager
import unnamed.ForegroundAdTracker
import unnamed.StringCipher

/**
 * Asks for the accessibility and overlay permissions needed to decorate.
 */
class PermissionForDecorateViewDialog(
    var mContext: Activity, val listener: () -> Unit
) : BaseBottomPopupView(mContext) {

    /**
     * Binds the four click handlers when the popup is created, before the user can interact with
     * it.
     */
    override fun onCreate() {
        bindClickListeners()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_decorate_view
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { requestFloatPermission(it) }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            requestAccessiblePermission(it)
        }
        findViewById<TextView>(R.id.tvCourse).setOnClickListener { startCourse(it) }
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick(it) }
    }

    /**
     * Runs the pending task once all permissions are granted.
     */
    override fun onShow() {
        super.onShow()
        // Unlike the click paths, this calls the listener directly without dismissing the popup
        // first.
        if (AssortedDecorate.canDecorate(mContext)) {
            listener()
        }
    }

    /**
     * Repaints both rows whenever the owner reaches ON_START, so the popup reflects grants made
     * while another screen, such as the settings these buttons open, was in front.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(lifecycleOwner: LifecycleOwner) {
        refreshAccessibleState()
        refreshFloatState()
    }

    /**
     * Repaints the accessibility row to match DecorateManager's check and returns whether it is
     * granted. The granted branch uses the white card, the _black icon variant and the grant image
     * with blank text. The other branch uses the bg_5687ff_c16 card, the default icon, a spanned
     * tv22 message and a white button with a label.
     */
    private fun refreshAccessibleState(): Boolean {
        val isPermissionGranted = DecorateManager.isAccessibilityEnabled(context)
        return if (isPermissionGranted) {
            findViewById<ConstraintLayout>(R.id.clAccessible)
                .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21)
                .setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21)
                .setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<TextView>(R.id.tv22)
                .setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<TextView>(R.id.tv22)
                .text = StringCipher.decode("")
            findViewById<TextView>(R.id.tvAccessible)
                .setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible)
                .text = ""
            // Turning off clicks stops a granted row from restarting the grant flow. The else
            // branch turns them back on if the grant is later lost.
            findViewById<TextView>(R.id.tvAccessible)
                .isClickable = false
            true
        } else {
            findViewById<ConstraintLayout>(R.id.clAccessible)
                .setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21)
                .setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21)
                .setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<TextView>(R.id.tv22)
                .setTextColor(Color.parseColor(StringCipher.decode("")))
            // The message is built from three appends, and only the app-name part gets the
            // foreground colour, because SpanUtils applies setForegroundColor to the most recent
            // append.
            findViewById<TextView>(R.id.tv22)
                .text = SpanUtils.with(findViewById<TextView>(R.id.tv22))
                .append(StringCipher.decode(""))
                .append("" + resources.getString(R.string.app_name) + "")
                .setForegroundColor(Color.parseColor(StringCipher.decode("")))
                .append(StringCipher.decode(""))
                .create()
            findViewById<TextView>(R.id.tvAccessible)
                .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible)
                .text = StringCipher.decode("")
            findViewById<TextView>(R.id.tvAccessible)
                .isClickable = true
            false
        }
    }

    /**
     * Makes the same two-way switch as refreshAccessibleState, but for the overlay row (clFloat,
     * img31, tv31, tv32, tvFloat), based on hasFloatPermission.
     */
    private fun refreshFloatState(): Boolean {
        val isPermissionGranted = hasFloatPermission()
        return if (isPermissionGranted) {
            findViewById<ConstraintLayout>(R.id.clFloat)
                .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31)
                .setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31)
                .setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<TextView>(R.id.tv32)
                .setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<TextView>(R.id.tv32)
                .text = StringCipher.decode("")
            findViewById<TextView>(R.id.tvFloat)
                .setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat)
                .text = ""
            findViewById<TextView>(R.id.tvFloat)
                .isClickable = false
            true
        } else {
            findViewById<ConstraintLayout>(R.id.clFloat)
                .setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31)
                .setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31)
                .setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<TextView>(R.id.tv32)
                .setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<TextView>(R.id.tv32)
                .text = SpanUtils.with(findViewById<TextView>(R.id.tv32))
                    .append(StringCipher.decode(""))
                    .append(resources.getString(R.string.app_name))
                    .setForegroundColor(Color.parseColor(StringCipher.decode("")))
                    .append(StringCipher.decode(""))
                    .create()
            findViewById<TextView>(R.id.tvFloat)
                .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat)
                .text = StringCipher.decode("")
            findViewById<TextView>(R.id.tvFloat)
                .isClickable = true
            false
        }
    }

    /**
     * Opens the decorate tutorial activity and leaves the popup open behind it.
     */
    private fun startCourse(v: View?) {
        mContext.startActivity(Intent(mContext, Course4DecorateAct::class.java))
    }

    /**
     * When overlay is missing, ForegroundAdTracker.markAdReady runs before the system request.
     * onGranted does nothing here, and the row is repainted by the ON_START handler. A denial
     * shows a short toast.
     */
    private fun requestFloatPermission(v: View) {
        if (!hasFloatPermission()) {
            ForegroundAdTracker.markAdReady()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringCipher.decode(""))
                }
            })
        } else {
            // A granted overlay alone is not enough: the popup is dismissed and the listener runs
            // only if accessibility is enabled as well. Otherwise the click does nothing.
            if (AssortedDecorate.canDecorate(mContext)) {
                dismissThen(listener)
            }
        }
    }

    /**
     * Mirrors requestFloatPermission for accessibility: when it is off, it marks the tracker and
     * then opens the settings through DecorateManager.
     */
    private fun requestAccessiblePermission(v: View) {
        if (!DecorateManager.isAccessibilityEnabled(mContext)) {
            ForegroundAdTracker.markAdReady()
            DecorateManager.openSettings(mContext)
        } else {
            if (AssortedDecorate.canDecorate(mContext)) {
                dismissThen(listener)
            }
        }
    }

    /**
     * Closing only dismisses, so the listener and the pending decoration never run on this path.
     */
    private fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * Same rule as AssortedDecorate's private check: below Android M, drawing overlays counts as
     * granted without asking.
     */
    private fun hasFloatPermission(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                PermissionUtils.isGrantedDrawOverlays()
    }
}
