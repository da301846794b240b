/*
 * Updates a flying spaceman widget. An offscreen template layout is given the configured or
 * default background and alpha. It is then rendered into a bitmap sized from the widget config,
 * and that bitmap becomes the background of the spaceman RemoteViews. A root click intent is
 * attached, and AppWidgetManager receives the result. The steps match the ferris wheel adapter;
 * only the final layout differs.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.BaseWidgetProvider
import unnamed.BitmapRenderer
import unnamed.WidgetConfig
import unnamed.WidgetData

/**
 * 飞行宇航员小部件适配器
 */
class CreativityFlyingSpacemanAdapter(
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
        val layoutResId = R.layout.layout_widget_custom_remote_temple_22
        // With no parent, the inflated template stays detached and serves only as a drawing
        // source.
        val customView = LayoutInflater.from(context).inflate(layoutResId, null)

        // 解析配置
        val creativityConfig = config.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.fromCode(config.code)
        // A separate default copy supplies the fallback background resource.
        val defaultConfig = CreativityConfig.fromCode(config.code)

        // 设置背景
        val ivBg = customView.findViewById<ImageView>(com.aldara.aestheticism.R.id.bg)
        // If the configured background is not used, the trailing block applies the default
        // resource to ivBg.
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
        val bitmap = BitmapRenderer.renderWidgetBitmap(
            view = customView,
            widget = config
        )

        // 创建RemoteViews
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_creativity_flying_spaceman_22_1)
        // The bitmap drawn from the template fills bg in the spaceman layout, under its own
        // foreground views.
        remoteViews.setImageViewBitmap(com.aldara.aestheticism.R.id.bg, bitmap)

        // 设置点击事件
        remoteViews.setOnClickPendingIntent(com.aldara.aestheticism.R.id.rootView, createPendingIntent(context, widgetId))

        // 更新小部件
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
