/*
 * Renders a record-style widget by inflating an offscreen view, giving it a base image and a
 * background, applying alpha, and drawing it into a bitmap sized for this widget. That bitmap
 * becomes the background of a RemoteViews layout, which also gets three stacked record images and
 * a click intent. The layout is then nested inside an animation container, and the container is
 * what gets pushed to AppWidgetManager.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.ConfigItemEntity
import unnamed.WidgetAdapter
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

class CreativityRecordAdapter(widgetId: Int, item: ConfigItemEntity) : WidgetAdapter(widgetId, item, false) {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        configItemEntity: ConfigItemEntity
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_record_22_1, null)

        // 设置唱片底图
        view.findViewById<ImageView>(R.id.ivFanBase)?.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)

        // The saved config is used when it parses; a null result falls back to a fresh config
        // built from the item's code.
        val creativityConfig = configItemEntity.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.create(configItemEntity.code)

        // Built separately so the failure fallback is always the code's default background, even
        // when the parsed config holds a custom one.
        val defaultConfig = CreativityConfig.create(configItemEntity.code)

        // 应用背景颜色，失败时使用默认背景
        val ivBg = view.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg)
        BackgroundLoader.load(context, ivBg, creativityConfig.backgroundColor) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }

        // Alpha is set before rendering so it is baked into the bitmap, since RemoteViews receives
        // only the finished image.
        AlphaApplier.applyAlpha(ivBg, creativityConfig.alpha)

        // 渲染 View 成 Bitmap
        val size = WidgetUtils.getWidgetSizeForWidget(context, configItemEntity)
        // Rendering happens only after every change to the view, because later edits to the view
        // would not reach the widget.
        val bitmap = WidgetUtils.createViewBitmap(view, size[0], size[1])

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_creativity_record_22_1)
        remoteViews.setImageViewBitmap(com.aldara.aestheticism.R.id.bg, bitmap)

        // 设置三层图片：底层 -> 唱片 -> 上层
        remoteViews.setImageViewResource(R.id.ivRecordBase, R.mipmap.img_widget_creativity_record1_22_2)
        remoteViews.setImageViewResource(R.id.ivRecord, R.mipmap.img_widget_creativity_record1_22_3)
        remoteViews.setImageViewResource(R.id.ivRecordLayer, R.mipmap.img_widget_creativity_record1_22_4)

        // 设置点击事件
        remoteViews.setOnClickPendingIntent(
            com.aldara.aestheticism.R.id.rootView,
            createPendingIntent(context, getWidgetId())
        )

        // 使用动画容器包装
        val containerRemoteViews = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        // Clearing first keeps repeated updates from stacking duplicate copies of the widget
        // inside the container.
        containerRemoteViews.removeAllViews(R.id.flAnimationContainer)
        containerRemoteViews.addView(R.id.flAnimationContainer, remoteViews)

        // Only the container is pushed, so the record layout reaches the home screen only as its
        // child.
        appWidgetManager.updateAppWidget(getWidgetId(), containerRemoteViews)
    }
}
