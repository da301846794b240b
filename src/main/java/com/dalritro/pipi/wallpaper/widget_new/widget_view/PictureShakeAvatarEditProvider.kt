package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity
import unnamed.WidgetUtils

/**
 * 摇摆头像 (2*2): an avatar, built in or picked from the album, swaying over a background.
 */
class PictureShakeAvatarEditProvider(vm: ConfigItemEntity) : BaseEditProvider(vm) {

    private val config: ShakeAvatarConfig by lazy {
        widgetConfig.parseConfig(ShakeAvatarConfig::class.java) ?: ShakeAvatarConfig.createForCode(widgetConfig.code)
    }

    private var swing: ObjectAnimator? = null

    override fun getLayoutId(code: String): Int = R.layout.view_widget_picture_shake_avatar_22_1_preview

    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.avatar,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
    )

    /** No avatar, one from the album, then the built-in ones. */
    override fun getAvatarBeans(): ArrayList<CustomAvatarBean> {
        val avatars = arrayListOf(CustomAvatarBean(itemType = -1), CustomAvatarBean(itemType = 0))
        ShakeAvatarEnum.values().forEach { avatars.add(CustomAvatarBean(resName = it.resName, itemType = 1)) }
        return avatars
    }

    override fun bindWidget(context: Context) {
        applyAvatar()
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun applyAvatar() {
        val ivAvatar = rootView.findViewById<ImageView>(R.id.ivAvatar) ?: return
        val avatar = config.avatar.customAvatarBean
        when (avatar.itemType) {
            0 -> WidgetUtils.setImageFromPath(avatar.filePath, ivAvatar)
            1 -> {
                val resId = if (avatar.resId != 0) avatar.resId else rootView.resources.getIdentifier(
                    avatar.resName, "mipmap", rootView.context.packageName
                )
                ivAvatar.setImageResource(resId)
            }
            else -> ivAvatar.setImageDrawable(null)
        }
        if (swing == null) {
            swing = ObjectAnimator.ofFloat(ivAvatar, "rotation", -15f, 15f).apply {
                duration = 800
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                start()
            }
        }
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val ivBg = rootView.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg) ?: return
        BackgroundLoader.loadBackground(rootView.context, ivBg, choose) {
            ivBg.setImageResource(R.mipmap.bg_widget_crativity_shake_avatar_1)
        }
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        rootView.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg)?.let { AlphaApplier.applyAlpha(it, alpha) }
    }

    override fun toJson(): String = GsonUtils.toJson(config)
}
