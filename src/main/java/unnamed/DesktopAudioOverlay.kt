/*
 * Shows Lottie special effects and a short audio-message banner as overlay windows drawn over
 * other apps, and also keeps a per-day play counter. The public entry points ask for the
 * draw-overlays permission on API 23 and above, and only call the private show methods once it is
 * granted. Below API 23 they call them directly. Effects are matched by name against
 * SpecialEffects. Each composition loads asynchronously from assets and plays from its first
 * frame, and its view is hidden or removed when the animation ends. The banner is removed after
 * 3000 ms.
 */
package unnamed

import android.animation.Animator
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.DesktopAudioAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

@Suppress("unused", "SameParameterValue")
object DesktopAudioOverlay {
    
    /**
     * Plays an effect inside an existing view, which must contain a LottieAnimationView with id
     * animationView. An unknown effectName returns without touching the view's visibility.
     */
    fun playEffectOnView(context: Context, view: View, effectName: String) {
        // 根据名称查找特效
        val effect = SpecialEffects.values().find { it.effectName == effectName }
        if (effect == null) {
            return
        }
        view.visibility = View.VISIBLE
        val animationView = view.findViewById<LottieAnimationView>(R.id.animationView)
        
        // The composition loads asynchronously, so playback starts in this listener rather than on
        // return. The asset path is the effect's folderName between two decoded pieces.
        LottieCompositionFactory.fromAsset(context, StringDecoder.decode("") + effect.folderName + StringDecoder.decode(""))
            .addListener { composition ->
                animationView.imageAssetsFolder = StringDecoder.decode("") + effect.folderName + StringDecoder.decode("")
                // The images folder is set before the composition so the animation's image assets
                // resolve from the effect's own folder.
                animationView.setComposition(composition)
                // Resetting progress to 0 makes a reused view start from the first frame instead
                // of where the last run stopped.
                animationView.progress = 0f
                animationView.playAnimation()
            }
        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                // The whole container is hidden after one run, so the effect does not stay on
                // screen.
                view.visibility = View.GONE
            }
        })
    }

    /**
     * 特效动画
     * @param context Context
     */
    private fun showSpecialEffect(context: Context, effectName: String) {
        // 根据名称查找特效
        val effect = SpecialEffects.values().find { it.effectName == effectName }
        // An unknown name returns before any window is created or inflated.
        if (effect == null) {
            return
        }
        val windowManager = context.getSystemService(StringDecoder.decode("")) as WindowManager
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.let {
            // TYPE_APPLICATION_OVERLAY is the overlay type accepted from API 26 on; older versions
            // get TYPE_PHONE.
            it.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // Not focusable, so key input stays with the app underneath; the window also keeps the
            // screen on and shows over the lock screen.
            it.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            it.format = PixelFormat.RGBA_8888
            //设置悬浮窗口长宽数据
            it.width = ScreenUtils.getScreenWidth()
            it.height = ScreenUtils.getScreenHeight()
            it.gravity = Gravity.START or Gravity.TOP
            it.x = 0
            it.y = 0
        }

        // It is inflated with a null parent because the window manager becomes its parent when
        // addView runs.
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.layout_widget_special_effects, null)
        val animationView = inflate.findViewById<LottieAnimationView>(R.id.animationView)
        LottieCompositionFactory.fromAsset(context, StringDecoder.decode("") + effect.folderName + StringDecoder.decode(""))
            .addListener { composition ->
                animationView.imageAssetsFolder = StringDecoder.decode("") + effect.folderName + StringDecoder.decode("")
                animationView.setComposition(composition)
                animationView.progress = 0f
                animationView.playAnimation()
            }
        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                inflate.visibility = View.GONE
                // Removing the view from the window manager at the end of the animation tears down
                // the whole overlay window.
                windowManager.removeView(inflate)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
        //添加悬浮窗
        windowManager.addView(inflate, layoutParams)
    }

    /**
     * Returns a fixed list of three effects in this order.
     */
    fun getPresetEffects(): List<SpecialEffects> {
        return listOf(
            SpecialEffects.Buddha,
            SpecialEffects.Knock_Woodenfish,
            SpecialEffects.Purse
        )
    }

    /**
     * On API 23+ the effect is shown only after the permission is granted; a denial shows a short
     * toast and nothing else.
     */
    fun requestOverlayAndShowEffect(context: Context, effectName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestDrawOverlays((object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    showSpecialEffect(context, effectName)
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }))
        } else {
            DesktopAudioOverlay.showSpecialEffect(context, effectName)
        }
    }

    /**
     * Follows the same permission flow as requestOverlayAndShowEffect, but shows the audio banner.
     */
    fun showDesktopAudioWithPermission(context: Context, setting: EditConfig.DesktopAudioSetting) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestDrawOverlays((object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    showAudioOverlay(context, setting)
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }))
        } else {
            showAudioOverlay(context, setting)
        }
    }

    /**
     * Builds a full-width banner window, fills it with the setting's avatar and two texts, then
     * schedules its removal.
     */
    private fun showAudioOverlay(context: Context, audioBean: EditConfig.DesktopAudioSetting) {
        val windowManager = context.getSystemService(StringDecoder.decode("")) as WindowManager
        val params = WindowManager.LayoutParams()

        // 设置窗口类型
        params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }

        // 设置窗口标志
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON

        // 设置窗口动画
        params.windowAnimations = android.R.style.Animation_Translucent

        // 设置像素格式
        params.format = PixelFormat.RGBA_8888
        
        // 设置窗口大小
        params.width = ScreenUtils.getScreenWidth()
        // The banner height comes from dimension udrcoq, not from the screen size.
        params.height = context.getDimensionPixelSize2(R.dimen.udrcoq)

        // 设置重力和位置
        params.gravity = Gravity.START or Gravity.TOP
        params.x = 0
        val navigationBarHeight = context.getDimensionPixelSize2(R.dimen.gg6a)
        // With TOP gravity, y is measured down from the top edge, so the banner is pushed down by
        // dimension gg6a.
        params.y = navigationBarHeight

        // 创建悬浮窗布局
        val inflater = LayoutInflater.from(context)
        // The view is inflated with a null parent because the window manager parents it when it is
        // added.
        val overlayView = inflater.inflate(R.layout.layout_widget_desktop_audio_message, null)

        // 获取视图控件
        val ivAvatar = overlayView.findViewById<ImageView>(R.id.ivAvatar)
        val tvComponentText = overlayView.findViewById<TextView>(R.id.tvComponentText)
        val tvMessageText = overlayView.findViewById<TextView>(R.id.tvMessageText)

        // 设置数据
        loadAvatar(ivAvatar, audioBean.avatar)
        // The texts are copied as given; an empty value just leaves the view blank.
        tvComponentText.text = audioBean.componentText
        tvMessageText.text = audioBean.messageText

        // 添加悬浮窗
        windowManager.addView(overlayView, params)

        // 3秒后移除悬浮窗
        Handler(Looper.getMainLooper()).postDelayed({
            // Each call posts its own removal on the main looper, so overlapping calls each remove
            // only their own view after 3 seconds.
            windowManager.removeView(overlayView)
        }, 3000)
    }

    /**
     * Picks the source in a fixed order: filePath first, then resName, and otherwise clears the
     * image.
     */
    fun loadAvatar(imageView: ImageView, avatar: DesktopAudioAvatarBean) {
        // 尝试从文件路径加载
        if (avatar.filePath.isNotEmpty()) {
            WidgetUtils.setImageFromPath(avatar.filePath, imageView)
        }
        // 尝试从资源名加载
        else if (avatar.resName.isNotEmpty()) {
            avatar.let { 
                // If resName matches no DesktopAudioAvatarEnum entry, the image keeps whatever it
                // showed before.
                findDesktopAudioAvatar(it.resName)?.let { enum ->
                    imageView.setImageResource(enum.resId)
                }
            }
        }
        // 无头像时清空
        else {
            imageView.setImageDrawable(null)
        }
    }

    fun findDesktopAudioAvatar(resName: String): DesktopAudioAvatarEnum? {
        // Linear search that returns the first entry with an equal resName, or null when none
        // matches.
        return DesktopAudioAvatarEnum.values().find { it.resName == resName }
    }

    fun findCustomAvatarByResName(resName: String): CustomAvatarEnum? {
        // Uses the same first-match lookup, over CustomAvatarEnum.
        return CustomAvatarEnum.values().find { it.resName == resName }
    }

    // 今日播放次数记录的存储键
    @JvmField
    val todayCountKey: String = StringDecoder.decode("")

    /**
     * Parses the stored record into count and timestamp, and counts it only if the timestamp falls
     * on today. For example, "3-<today's millis>" returns 3, while the same count stamped
     * yesterday returns 0.
     */
    fun getTodayPlayCount(): Int {
        val lastRecord = BitmapStore.preferences.getString(todayCountKey)
        // 记录由次数和时间戳组成
        val parts = lastRecord.split(StringDecoder.decode(""))
        // Records with fewer than two parts, or with an unparseable timestamp, count as 0.
        if (parts.size >= 2) {
            val count = parts[0].toIntOrNull()
            val timestamp = parts[1].toLongOrNull()
            
            // 检查时间戳是否在今天
            if (timestamp != null && TimeUtils.isToday(timestamp)) {
                // An unparseable count with today's timestamp also returns 0.
                return count ?: 0
            }
        }
        return 0
    }

    fun incrementTodayPlayCount(): Int {
        // A stale or missing record gives 0 + 1 = 1, which restarts the count for the new day.
        val nextCount = getTodayPlayCount() + 1
        // Writes the new count with the current time, so the record is marked as today's.
        BitmapStore.preferences.put(todayCountKey, "$nextCount-${System.currentTimeMillis()}")
        return nextCount
    }
}
