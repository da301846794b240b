/*
 * Shows a screen that guides the user to turn on two permissions: an accessibility setting queried
 * through DecorateManager, and the draw-over-other-apps (overlay) permission. Each onStart
 * re-reads both states, restyles the matching card through updateAccessibleUi and
 * updateFloatPermissionUi, and finishes the activity once both are on. Click handlers live in the
 * companion object and receive the activity as a parameter, and bindClickListeners wires them to
 * views. Views are looked up through findCachedView, which keeps them in viewCache until
 * clearViewCache empties it. The back key and the title back button both go through
 * handleBackPress, which may show a retain dialog instead of leaving.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.ActivityNavigator
import unnamed.Callback2
import unnamed.CourseLauncher
import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ForegroundAdTracker
import unnamed.StringCipher

/**
 * 引导开启装扮所需权限（无障碍、悬浮窗）的页面
 */
class PermissionForDecorateViewActivity : BaseActivity() {

    /**
     * Maps each view id to the view found for it. Only non-null lookups are stored, so an id
     * missing from the layout is searched again on every call.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 按 id 查找 view 并缓存
     */
    override fun findCachedView(viewId: Int): View? {
        // A cached hit skips findViewById entirely. Entries stay until clearViewCache runs.
        val cachedView = viewCache[viewId]
        if (cachedView != null) {
            return cachedView
        }
        // A miss returns null and is not cached. Callers that cast with a non-nullable `as
        // TextView` throw at that point, while llBackTitle uses a nullable cast and safe call, so
        // a missing back container is skipped.
        val view = findViewById<View?>(viewId)
        if (view != null) {
            viewCache[viewId] = view
            return view
        }
        return null
    }

    /**
     * The companion has no activity instance of its own, so each handler receives the activity
     * explicitly from the listener lambdas in bindClickListeners.
     */
    companion object {
        /**
         * 打开QQ群链接
         */
        private fun navigateToChatGroup(activity: PermissionForDecorateViewActivity, view: View) {
            ActivityNavigator.openMiniProgramto(activity, LinkType.QQ_GROUP)
        }

        /**
         * 返回按钮点击事件
         */
        private fun onBackClick(activity: PermissionForDecorateViewActivity, view: View) {
            // Tracking runs before handleBackPress, so it is recorded even when the press only
            // opens the retain dialog.
            EventTracker.track(
                eventName = StringCipher.decrypt(""),
                params = EventTracker.copy(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            // Uses the same path as the system back key, so both show the retain dialog under the
            // same conditions.
            activity.handleBackPress()
        }

        /**
         * 打开教程页面
         */
        private fun onCourseClick(activity: PermissionForDecorateViewActivity, view: View) {
            // Starts Course4DecorateAct directly, unlike requestCourse, which goes through
            // openCourse and CourseLauncher.
            Intent(activity, Course4DecorateAct::class.java).apply {
                activity.startActivity(this)
            }
        }

        /**
         * 处理悬浮窗权限请求
         */
        private fun onFloatClick(activity: PermissionForDecorateViewActivity, view: View) {
            EventTracker.track(
                eventName = StringCipher.decrypt(""),
                params = EventTracker.copy(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            // Acts only while the overlay permission is missing. Once it is granted,
            // updateFloatPermissionUi makes this button non-clickable, so later taps normally do
            // not reach this handler.
            if (!activity.isFloatPermissionGranted()) {
                // Runs in this order on every attempt: markAdReady, then the FLOAT voice scene,
                // then the permission request.
                ForegroundAdTracker.markAdReady()
                VoiceHintHelper.playScene(activity, VoiceHintHelper.SceneType.FLOAT)
                // The library opens the system overlay settings and reports back through this
                // callback. The card itself is restyled only when onStart runs again.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // No work on grant, because onStart re-checks both permissions and may finish
                    // the screen.
                    override fun onGranted() {
                    }

                    // A denial only shows a short toast. The button stays clickable so the user
                    // can retry.
                    override fun onDenied() {
                        ToastUtils.showShort(StringCipher.decrypt(""), *arrayOf<Any>())
                    }
                })
            }
        }

        /**
         * 处理无障碍权限请求
         */
        private fun onAccessibleClick(activity: PermissionForDecorateViewActivity, view: View) {
            EventTracker.track(
                eventName = StringCipher.decrypt(""),
                params = EventTracker.copy(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            // Unlike the overlay path, there is no result callback here. The new state is picked
            // up by updateAccessibleUi in onStart when the user returns.
            if (!DecorateManager.isAccessibilityEnabled(activity)) {
                ForegroundAdTracker.markAdReady()
                VoiceHintHelper.playScene(activity, VoiceHintHelper.SceneType.ACCESSIBILITY)
                DecorateManager.openSettings(activity)
            }
        }

        /**
         * 打开教程
         */
        fun requestCourse(activity: PermissionForDecorateViewActivity) {
            // Public entry point used by the retain dialog's COURSE event. It routes through the
            // private openCourse.
            activity.openCourse()
        }
    }

    /**
     * 刷新标题文本
     */
    override fun refreshTitleTexts() {
        // Base refresh runs first, then the two description texts are rebuilt around the app name.
        // tv22 and tv32 are also written by the update methods, so whichever of these runs last
        // decides the shown text.
        super.refreshTitleTexts()
        (findCachedView(R.id.tv22) as TextView).text =
            StringCipher.decrypt("") +
                    StringUtils.getString(R.string.app_name) +
                    StringCipher.decrypt("")
        (findCachedView(R.id.tv32) as TextView).text =
            StringCipher.decrypt("") +
                    StringUtils.getString(R.string.app_name) +
                    StringCipher.decrypt("")
        (findCachedView(R.id.tvTitle) as TextView).text = StringCipher.decrypt("")
    }

    /**
     * 绑定点击监听器（返回、悬浮窗、无障碍、QQ群、课程）。
     */
    override fun bindClickListeners() {
        // 绑定点击监听器
        (findCachedView(R.id.llBackTitle) as LinearLayout?)?.setOnClickListener {
            // Each lambda passes this activity and the clicked view to the matching companion
            // handler.
            onBackClick(this, it)
        }
        (findCachedView(R.id.tvFloat) as TextView).setOnClickListener {
            onFloatClick(this, it)
        }
        (findCachedView(R.id.tvAccessible) as TextView).setOnClickListener {
            onAccessibleClick(this, it)
        }
        (findCachedView(R.id.tvQQGroup) as TextView).setOnClickListener {
            navigateToChatGroup(this, it)
        }
        (findCachedView(R.id.tvCourse) as TextView).setOnClickListener {
            onCourseClick(this, it)
        }
    }

    /**
     * Runs on first show and again on every return from a settings screen, so this is where
     * permission changes made elsewhere are picked up.
     */
    override fun onStart() {
        //刷新页面UI，权限均已开启时关闭页面
        super.onStart()
        // Passes three values with the last named referrer, unlike the four positional values used
        // by the other tracking calls.
        EventTracker.track(
            eventName = StringCipher.decrypt(""),
            params = EventTracker.copy(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                referrer  = StringCipher.decrypt("")
            )
        )
        // Both updates run into separate variables before the check, not inside one && expression,
        // so each card is restyled even when the first permission is off.
        val isAccessibleGranted = updateAccessibleUi()
        val isFloatGranted = updateFloatPermissionUi()
        if (isAccessibleGranted && isFloatGranted) {
            // Finishing leads to onDestroy, which reports the result as granted.
            finish()
        }
    }

    /**
     * 处理返回键事件。
     */
    fun handleBackPress() {
        // The retain dialog shows only on a ROM matched by isSupportedRom and only while at least
        // one permission is missing. For example, with overlay granted and accessibility off on a
        // matched ROM, the dialog shows. On an unmatched ROM, back always leaves.
        if (isSupportedRom() && !isAllPermissionsGranted()) {
            showRetainDialog()
        } else {
            // Calls the superclass directly, because this class's own onBackPressed override would
            // route straight back here.
            super.onBackPressed()
        }
    }

    /**
     * 更新悬浮窗权限状态并刷新对应UI，返回是否已授权。
     */
    private fun updateFloatPermissionUi(): Boolean {
        // Granted branch: white card, black icon, a fixed status text and the grant image on a
        // non-clickable button.
        if (isFloatPermissionGranted()) {
            (findCachedView(R.id.clFloat) as ConstraintLayout).setBackgroundResource(
                R.drawable.bg_white_c16
            )
            (findCachedView(R.id.img31) as ImageView).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            (findCachedView(R.id.tv31) as TextView).setTextColor(
                Color.parseColor(
                    StringCipher.decrypt("")
                )
            )
            (findCachedView(R.id.tv32) as TextView).setTextColor(
                Color.parseColor(
                    StringCipher.decrypt("")
                )
            )
            (findCachedView(R.id.tv32) as TextView).text = StringCipher.decrypt("")
            (findCachedView(R.id.tvFloat) as TextView).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            (findCachedView(R.id.tvFloat) as TextView).text = ""

            (findCachedView(R.id.tvFloat) as TextView).isClickable = false

            // Logged on every onStart while the permission is granted, not just at the moment it
            // is granted.
            EventTracker.track(
                eventName = StringCipher.decrypt(""),
                params = EventTracker.copy(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            // True comes only from the granted branch. The other branch falls through to the false
            // at the end.
            return true
        } else {
            (findCachedView(R.id.clFloat) as ConstraintLayout).setBackgroundResource(
                R.drawable.bg_5687ff_c16
            )
            (findCachedView(R.id.img31) as ImageView).setImageResource(R.mipmap.ic_permission_decorate_float)
            (findCachedView(R.id.tv31) as TextView).setTextColor(
                Color.parseColor(
                    StringCipher.decrypt("")
                )
            )
            (findCachedView(R.id.tv32) as TextView).setTextColor(
                Color.parseColor(
                    StringCipher.decrypt("")
                )
            )
            // Builds a styled text in which the app-name segment gets its own foreground color,
            // and assigns the result to tv32.
            val builder = SpanUtils.with(findCachedView(R.id.tv2) as TextView)
                .append(StringCipher.decrypt(""))
                .append(resources.getString(R.string.app_name))
                .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                .append(StringCipher.decrypt(""))
                .create()
            (findCachedView(R.id.tv32) as TextView).text = builder
            (findCachedView(R.id.tvFloat) as TextView).setBackgroundResource(R.drawable.bg_white_c16)
            (findCachedView(R.id.tvFloat) as TextView).text = StringCipher.decrypt("")

            (findCachedView(R.id.tvFloat) as TextView).isClickable = true
        }
        // Reached only from the not-granted branch.
        return false
    }

    /**
     * 检查国产ROM类型是否支持该功能。
     */
    fun isSupportedRom(): Boolean = run {
        //国内rom处理
        Tag.log(StringCipher.decrypt("") + RomUtils.getRomInfo().name)
        // True when any of RomUtils' isHuawei, isOppo, isVivo or isXiaomi checks passes, or when
        // the ROM name equals one decrypted constant. The ROM name is logged first through
        // Tag.log.
        RomUtils.isHuawei() || StringCipher.decrypt("") == RomUtils.getRomInfo().name || RomUtils.isOppo() || RomUtils.isVivo() || RomUtils.isXiaomi()
    }

    /**
     * 判断当前设备是否已拥有悬浮窗权限。
     */
    private fun isFloatPermissionGranted(): Boolean = run {
        // Before API 23 (M) overlays need no runtime grant, so the check reports granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else {
            PermissionUtils.isGrantedDrawOverlays()
        }
    }

    /**
     * 判断无障碍与悬浮窗权限是否均已授予。
     */
    fun isAllPermissionsGranted(): Boolean = run {
        // The && short-circuits: accessibility is queried only when the overlay permission is
        // present.
        isFloatPermissionGranted() && DecorateManager.isAccessibilityEnabled(this@PermissionForDecorateViewActivity)
    }

    /**
     * 打开教程
     */
    private fun openCourse() {
        CourseLauncher.launch(this)
    }

    /**
     * 展示权限未授予时的挽留对话框。
     */
    private fun showRetainDialog() {
        // The dialog reports the user's choice through Callback2. BACK finishes the activity,
        // COURSE opens the tutorial without closing the screen, and any other event type is
        // ignored.
        val dialogCustomView = RetainUser4DecoratePermissionDialog(
            this@PermissionForDecorateViewActivity,
            object : Callback2<RetainUser4DecoratePermissionDialog.EventType> {
                override fun call(param: RetainUser4DecoratePermissionDialog.EventType) {
                    when (param) {
                        RetainUser4DecoratePermissionDialog.EventType.BACK -> {
                            finish()
                        }

                        RetainUser4DecoratePermissionDialog.EventType.COURSE -> {
                            requestCourse(this@PermissionForDecorateViewActivity)
                        }

                        else -> {}
                    }
                }
            }
        )
        // The custom view becomes the dialog content. The callback above is the only way its
        // choices reach this activity.
        DialogHelper.DialogBuilder(this@PermissionForDecorateViewActivity)
            .setContent(dialogCustomView)
            .show()
    }

    /**
     * 拦截系统返回事件。
     */
    override fun onBackPressed() {
        // 控制返回操作
        handleBackPress()
    }

    /**
     * Every exit ends here, whether back, the dialog's BACK or the automatic finish in onStart.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The outcome is judged by the permission state at destroy time. With both granted
        // notifyGranted is called, otherwise notifyFailedAndClear is called.
        if (isAllPermissionsGranted()) {
            DecorateManager.notifyGranted()
        } else {
            DecorateManager.notifyFailedAndClear()
        }
    }

    /**
     * 刷新无障碍权限状态对应的UI，返回是否已开启。
     */
    private fun updateAccessibleUi(): Boolean {
        // Read once, so styling and the return value use the same result.
        val status = DecorateManager.isAccessibilityEnabled(this@PermissionForDecorateViewActivity)
        if (status) {
            (findCachedView(R.id.clAccessible) as ConstraintLayout).setBackgroundResource(
                R.drawable.bg_white_c16
            )
            (findCachedView(R.id.img21) as ImageView).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            (findCachedView(R.id.tv21) as TextView).setTextColor(
                Color.parseColor(
                    StringCipher.decrypt("")
                )
            )
            (findCachedView(R.id.tv22) as TextView).setTextColor(
                Color.parseColor(
                    StringCipher.decrypt("")
                )
            )
            (findCachedView(R.id.tv22) as TextView).text = StringCipher.decrypt("")
            (findCachedView(R.id.tvAccessible) as TextView).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            (findCachedView(R.id.tvAccessible) as TextView).text = ""
            (findCachedView(R.id.tvAccessible) as TextView).isClickable = false

            // Logged on every onStart while accessibility is enabled.
            EventTracker.track(
                eventName = StringCipher.decrypt(""),
                params = EventTracker.copy(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
        } else {
            (findCachedView(R.id.clAccessible) as ConstraintLayout).setBackgroundResource(R.drawable.bg_5687ff_c16)
            (findCachedView(R.id.img21) as ImageView).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            (findCachedView(R.id.tv21) as TextView).setTextColor(
                Color.parseColor(
                    StringCipher.decrypt("")
                )
            )
            (findCachedView(R.id.tv22) as TextView).setTextColor(
                Color.parseColor(
                    StringCipher.decrypt("")
                )
            )
            // Same styled-text pattern as the overlay card, with the result assigned to tv22.
            val builder = SpanUtils.with(findCachedView(R.id.tv2) as TextView)
                .append(StringCipher.decrypt(""))
                .append("" + resources.getString(R.string.app_name) + "")
                .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                .append(StringCipher.decrypt(""))
                .create()
            (findCachedView(R.id.tv22) as TextView).text = builder
            (findCachedView(R.id.tvAccessible) as TextView).setBackgroundResource(R.drawable.bg_white_c16)
            (findCachedView(R.id.tvAccessible) as TextView).text = StringCipher.decrypt("")
            (findCachedView(R.id.tvAccessible) as TextView).isClickable = true
        }
        // Reports to onStart whether accessibility is on.
        return status
    }

    /**
     * 返回布局id
     */
    override fun getLayoutId(): Int = R.layout.activity_permission_for_decorate_view

    /**
     * 清理页面使用的 view 缓存
     */
    override fun clearViewCache() {
        // Drops every cached view, so the next findCachedView call looks each id up again.
        viewCache.clear()
    }
}
