/*
 * Updates a fan widget that has three visual variants chosen by widget code. A base layout is
 * inflated offscreen and given the variant's base image, the configured or default background, and
 * the alpha. It is then rendered to a bitmap at the widget's size. That bitmap becomes the
 * background of a RemoteViews layout whose fan images also follow the variant. The result is
 * nested inside a container layout, and the container is what AppWidgetManager receives.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.BaseWidgetProvider
import unnamed.BitmapRenderer
import unnamed.WidgetConfig
import unnamed.WidgetData

/**
 * 摇扇小部件适配器
 */
class CreativityFanAdapter(
    widgetId: Int,
    widgetConfig: WidgetConfig
) : BaseWidgetProvider(widgetId, widgetConfig, false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        data: WidgetData,
        config: WidgetConfig
    ) {
        // 获取布局
        val layoutResId = R.layout.view_widget_creativity_fan_22_1
        // A null parent gives a detached view; it is only drawn into a bitmap and never shown
        // itself.
        val customView = LayoutInflater.from(context).inflate(layoutResId, null)
        
        // 设置底座图片
        val ivFanBase = customView.findViewById<ImageView>(R.id.ivFanBase)
        // The safe call skips this step if the layout has no ivFanBase. In the when, Fan3 and Fan2
        // get their own base image, and any other code gets Fan1's.
        ivFanBase?.setImageResource(
            when (config.code) {
                // Images ending in _4 are the bases; _3 and _2 are set further down on the
                // RemoteViews side.
                WidgetType.Creativity_Fan3_22.code -> R.mipmap.img_widget_creativity_fan3_22_4
                WidgetType.Creativity_Fan2_22.code -> R.mipmap.img_widget_creativity_fan2_22_4
                else -> R.mipmap.img_widget_creativity_fan1_22_4
            }
        )
        
        // 解析配置
        val creativityConfig = config.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.fromCode(config.code)
        // A second default copy supplies the fallback background if the configured one is not
        // used.
        val defaultConfig = CreativityConfig.fromCode(config.code)

        // 设置背景
        val ivBg = customView.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg)
        // The configured background color is tried first; the trailing block applies the default
        // background resource to ivBg.
        BackgroundLoader.load(
            context = context,
            imageView = ivBg,
            backgroundColor = creativityConfig.backgroundColor
        ) {
            // 应用默认背景色
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
        // 设置透明度
        AlphaApplier.applyAlpha(ivBg, creativityConfig.alpha)
        // 获取尺寸并渲染Bitmap
        val size = BitmapRenderer.getWidgetSizeForWidget(context, config)
        // The size array is read as width at index 0 and height at index 1.
        val bitmap = BitmapRenderer.renderBitmap(
            view = customView,
            width = size[0],
            height = size[1]
        )

        // 创建RemoteViews
        val remoteViews = createRemoteViews(context, if (config.code == WidgetType.Creativity_Fan3_22.code) R.layout.layout_widget_creativity_fan_22_2 else R.layout.layout_widget_creativity_fan_22_1)
        // Fan3 uses its own RemoteViews layout and every other code uses 22_1; both receive the
        // rendered bitmap on their bg view.
        remoteViews.setImageViewBitmap(com.aldara.aestheticism.R.id.bg, bitmap)

        // 设置扇子风扇图片
        if (config.code == WidgetType.Creativity_Fan3_22.code) {
            // For each variant, ivFan takes the _3 image and ivFanLayer takes the _2 image. Codes
            // other than Fan3 and Fan2 use Fan1's pair.
            remoteViews.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan3_22_3)
            remoteViews.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan3_22_2)
        } else if (config.code == WidgetType.Creativity_Fan2_22.code) {
            remoteViews.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan2_22_3)
            remoteViews.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan2_22_2)
        } else {
            remoteViews.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan1_22_3)
            remoteViews.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan1_22_2)
        }

        // 将 remoteViews 放入容器中
        val container = createRemoteViews(context, R.layout.layout_widget_anim_container_22).apply {
            // Clearing the container first means one update yields exactly one copy of the fan
            // views inside it.
            removeAllViews(R.id.flAnimationContainer)
            // The fan RemoteViews is nested as a child, so the container layout must define
            // flAnimationContainer.
            addView(R.id.flAnimationContainer, remoteViews)
        }

        // 设置点击事件
        remoteViews.setOnClickPendingIntent(com.aldara.aestheticism.R.id.rootView, createPendingIntent(context, widgetId))

        // 更新小部件
        appWidgetManager.updateAppWidget(widgetId, container)
    }
}
