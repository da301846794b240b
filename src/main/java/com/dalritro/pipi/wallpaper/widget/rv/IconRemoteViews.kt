package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.ActivityHelper
import unnamed.IconWidgetRepository

/**
 * 图标样式的时间小组件：运营下发的文案与配图，点击打开应用
 */
class IconRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getWidgetWidth() = 2

    override fun getWidgetHeight() = 2

    override val refreshIntervalSeconds = 0

    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, R.layout.layout_rv_icon_widget)

    override fun fillViews() {}

    override fun release() {
        val info = IconWidgetRepository.getInfo()
        if (info != null && !TextUtils.isEmpty(info.copywritingContent)) {
            remoteViews.setTextViewText(R.id.tvDes, info.copywritingContent)
        }
        loadImageWithFallback(info?.copywritingImage, R.id.imgCover) {
            remoteViews.setImageViewResource(R.id.imgCover, R.mipmap.img_default_week_widget)
            updateWidget()
        }
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context, widgetBean.appWidgetId + REQUEST_CODE_OFFSET,
                ActivityHelper.createIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }

    private companion object {
        const val REQUEST_CODE_OFFSET = 5000
    }
}
