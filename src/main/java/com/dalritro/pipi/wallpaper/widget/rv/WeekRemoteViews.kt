/*
 * Builds the week widget from TimeWidgetRepository's info. release() sets the week, ymd and
 * copywritingContent text, and loads copywritingImage into imgCover, using a bundled placeholder
 * when there is no info, no URL or a failed load. It also makes the root view open an activity.
 * Text fields are only overwritten with non-empty values. The image path pushes via updateWidget
 * after its outcome, and release pushes once more at the end.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.ActivityHelper
import unnamed.BitmapTarget
import unnamed.ImageLoader2
import unnamed.ImageTarget
import unnamed.StringCipher
import unnamed.TimeWidgetRepository

/**
 * 星期小组件，展示日期、文案和配图
 */
class WeekRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun getWidgetWidth() = 4

    override fun getWidgetHeight() = 0

    override val isAutoRefreshEnabled = true

    override val refreshIntervalSeconds = 2

    override fun fillViews() {}

    override fun createRemoteViews(): RemoteViews =
        RemoteViews(
            context.packageName,
            R.layout.layout_rv_week_widget
        )


    /**
     * Null or empty text leaves the view's current text in place rather than blanking it.
     */
    private fun setTextIfNotEmpty(viewId: Int, text: String?) {
        if (!TextUtils.isEmpty(text)) {
            remoteViews.setTextViewText(viewId, text)
        }
    }

    private fun loadCopywritingImage(
        info: TimeWidgetsInfo?,
        onLoaded: (Bitmap) -> Unit,
        onFailed: () -> Unit
    ) {
        // A null info ends the same way as an empty URL or a failed load: the placeholder
        // callback, then a push.
        if (info == null) {
            onFailed()
            updateWidget()
            return
        }

        val imgUrl = info.copywritingImage
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader2.with(MainApplication.getAppInstance())
                .asBitmap()
                .load(imgUrl)
                .into(object : BitmapTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: ImageTarget<in Bitmap>?
                    ) {
                        onLoaded(resource)
                        updateWidget()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onFailed()
                        updateWidget()
                    }
                })
        } else {
            onFailed()
            updateWidget()
        }
    }

    override fun release() {
        // When info is null the text fields stay as they were, but loadCopywritingImage still
        // runs, so imgCover gets the placeholder.
        val info = TimeWidgetRepository.getInfo()
        info?.let {
            setTextIfNotEmpty(R.id.tvWeekDay, it.week)
            setTextIfNotEmpty(R.id.tvWeekDayEn, it.ymd)
            setTextIfNotEmpty(com.aldara.aestheticism.R.id.tvDes, it.copywritingContent)
        }
        loadCopywritingImage(
            info,
            { bitmap ->
                remoteViews.setImageViewBitmap(com.aldara.aestheticism.R.id.imgCover, bitmap)
            },
            {
                remoteViews.setImageViewResource(
                    com.aldara.aestheticism.R.id.imgCover,
                    R.mipmap.img_default_week_widget
                )
            }
        )
        // Request code appWidgetId plus 4000 (widget 7 gets 4007) gives each widget instance its
        // own activity PendingIntent. The intent carries a boolean true and the DAY_RECOMMEND page
        // id as extras.
        remoteViews.setOnClickPendingIntent(
            com.aldara.aestheticism.R.id.rootView,
            PendingIntent.getActivity(
                context, widgetBean.appWidgetId + 4000,
                ActivityHelper.createIntent(context).apply {
                    putExtra(StringCipher.encode(""), true)
                    putExtra(StringCipher.encode(""), PageTag.DAY_RECOMMEND.id)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // Pushes the text and click handler regardless of when the image callback runs.
        updateWidget()
    }
}
