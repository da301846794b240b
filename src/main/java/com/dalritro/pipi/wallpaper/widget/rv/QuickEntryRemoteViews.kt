/*
 * Builds the quick-entry widget, whose width and height are given as 4 and 2. release() attaches a
 * broadcast click action to each of six entry views, shows a count from QuickEntryRepository, and
 * fills two wallpaper slots from the first two repository images, falling back to bundled
 * placeholders. Images go through loadImageAt, which ends every branch with updateWidget. The
 * widget is therefore pushed once per image outcome plus once at the end of release. fillViews is
 * empty, so all view state is set in release.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.BitmapTarget
import unnamed.ImageItem
import unnamed.ImageLoader2
import unnamed.ImageTarget
import unnamed.QuickEntryRepository
import unnamed.StringCipher

/**
 * 快捷入口 小组件
 */
class QuickEntryRemoteViews(context: Context, widgetBean: WidgetBean) :
        BaseRemoteViews(context, widgetBean) {

  override fun getWidgetWidth() = 4

  override fun getWidgetHeight() = 2

  override val isAutoRefreshEnabled = true

  override val refreshIntervalSeconds = 2

  override fun fillViews() {}

  override fun createRemoteViews() = RemoteViews(
          context.packageName,
          R.layout.layout_rv_quick_entry_widget
  )


  // 加载列表中指定位置的图片，越界、地址为空或加载失败时走 onFailed，之后都会刷新小组件
  private fun loadImageAt(
    list: ArrayList<ImageItem>,
    index: Int,
    onLoaded: (Bitmap) -> Unit,
    onFailed: () -> Unit
  ) {
    // An index at or past the end counts as a failure: a one-item list asked for index 1 gets the
    // placeholder for the second slot.
    if (index >= list.size) {
      onFailed()
      updateWidget()
      return
    }
    val imgUrl = list[index].imgUrl
    // A null or empty URL skips the loader and takes the failure path directly.
    if (!TextUtils.isEmpty(imgUrl)) {
      ImageLoader2.with(MainApplication.getAppInstance())
        .asBitmap()
        .load(imgUrl)
        .into(object : BitmapTarget<Bitmap>() {
          override fun onResourceReady(
            resource: Bitmap,
            transition: ImageTarget<in Bitmap>?
          ) {
            // The bitmap (or, on failure, the placeholder) is applied before the push, so the
            // pushed RemoteViews already contain the change.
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

  /**
   * All click targets are set before the images start loading, so every push made by loadImageAt
   * carries the handlers. Each broadcast gets its own request code, appWidgetId plus 1000 through
   * 1005; widget 7 gets 1007 through 1012. This keeps the PendingIntents distinct even when their
   * intents differ only in extras, which PendingIntent matching ignores. With equal codes,
   * FLAG_UPDATE_CURRENT would overwrite one entry's extras with another's.
   */
  override fun release() {
    // FLAG_IMMUTABLE gives the explicit mutability choice that Android 12 and later require when
    // creating a PendingIntent.
    remoteViews.setOnClickPendingIntent(
            R.id.llSubject,
            PendingIntent.getBroadcast(
                    context,
                    widgetBean.appWidgetId + 1000,
                    Intent(StringCipher.encode("")).apply {
                      setPackage(context.packageName)
                      putExtra(
                              StringCipher.encode(""),
                              AppQuickEntryWidget.EventType.CLICK_SUBJECT.code
                      )
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
    )

    remoteViews.setOnClickPendingIntent(
            R.id.llHistory,
            PendingIntent.getBroadcast(
                    context,
                    widgetBean.appWidgetId + 1001,
                    Intent(StringCipher.encode("")).apply {
                      setPackage(context.packageName)
                      putExtra(
                              StringCipher.encode(""),
                              AppQuickEntryWidget.EventType.CLICK_RECORDING.code
                      )
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
    )

    remoteViews.setOnClickPendingIntent(
            R.id.llSearch,
            PendingIntent.getBroadcast(
                    context,
                    widgetBean.appWidgetId + 1002,
                    Intent(StringCipher.encode("")).apply {
                      setPackage(context.packageName)
                      putExtra(
                              StringCipher.encode(""),
                              AppQuickEntryWidget.EventType.CLICK_SEARCH.code
                      )
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
    )

    remoteViews.setOnClickPendingIntent(
            R.id.llCol,
            PendingIntent.getBroadcast(
                    context,
                    widgetBean.appWidgetId + 1003,
                    Intent(StringCipher.encode("")).apply {
                      setPackage(context.packageName)
                      putExtra(
                              StringCipher.encode(""),
                              AppQuickEntryWidget.EventType.CLICK_COLLECTION.code
                      )
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
    )

    // This intent and the imgLinearLayout one below also carry appWidgetId as an extra, so the
    // broadcast identifies which widget instance was tapped.
    remoteViews.setOnClickPendingIntent(
            com.aldara.aestheticism.R.id.tvChange,
            PendingIntent.getBroadcast(
                    context,
                    widgetBean.appWidgetId + 1004,
                    Intent(StringCipher.encode("")).apply {
                      setPackage(context.packageName)
                      putExtra(
                              StringCipher.encode(""),
                              AppQuickEntryWidget.EventType.CLICK_CHANGE.code
                      )
                      putExtra(StringCipher.encode(""), widgetBean.appWidgetId)
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
    )

    remoteViews.setOnClickPendingIntent(
            R.id.imgLinearLayout,
            PendingIntent.getBroadcast(
                    context,
                    widgetBean.appWidgetId + 1005,
                    Intent(StringCipher.encode("")).apply {
                      setPackage(context.packageName)
                      putExtra(
                              StringCipher.encode(""),
                              AppQuickEntryWidget.EventType.CLICK_IMG_LAYOUT.code
                      )
                      putExtra(StringCipher.encode(""), widgetBean.appWidgetId)
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
    )

    val count = QuickEntryRepository.getCount()
    // A count of zero or less leaves tvContent untouched, keeping the layout text or whatever an
    // earlier release set. A count of 3 shows "3" followed by the StringCipher result.
    if (count>0){
      remoteViews.setTextViewText(
        com.aldara.aestheticism.R.id.tvContent,
        "$count"+StringCipher.encode("")
      )
    }

    // The list is used by position: entry 0 feeds imgWallpaper1 and entry 1 feeds imgWallpaper2.
    // Further entries are ignored, and a missing entry falls back to the matching placeholder.
    val imageList = QuickEntryRepository.getImages()

// 加载第一张图
    loadImageAt(
      imageList,
      0,
      { bitmap ->
        remoteViews.setImageViewBitmap(R.id.imgWallpaper1, bitmap)
      },
      {
        remoteViews.setImageViewResource(R.id.imgWallpaper1, R.mipmap.img_default_quick_entry_widget_1)
      }
    )

// 加载第二张图
    loadImageAt(
      imageList,
      1,
      { bitmap ->
        remoteViews.setImageViewBitmap(R.id.imgWallpaper2, bitmap)
      },
      {
        remoteViews.setImageViewResource(R.id.imgWallpaper2, R.mipmap.img_default_quick_entry_widget_2)
      }
    )

    // Pushes the click handlers and count regardless of when the image callbacks run.
    updateWidget()
  }
}
