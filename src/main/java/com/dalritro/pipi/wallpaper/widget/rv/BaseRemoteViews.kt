/*
 * Base for home-screen widget renderers: a subclass builds one RemoteViews, fills it in fillViews,
 * and updateWidget pushes it to AppWidgetManager under widgetBean.appWidgetId. refresh runs fill
 * then push, and refreshAll calls release first. Images load asynchronously through ImageLoader2,
 * are checked against a memory budget derived from screen size, and each accepted bitmap triggers
 * its own extra push. createPendingIntent supplies tap handling that opens MyWidgetAct with the
 * widget id and type codes as extras.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.BitmapTarget
import unnamed.ImageLoader2
import unnamed.ImageTarget
import unnamed.StringCipher

abstract class BaseRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) {

    @JvmField
    protected var context = context
    @JvmField
    var widgetBean = widgetBean

    // 使用懒加载创建RemoteViews
    private val remoteViewsLazy: Lazy<RemoteViews> = lazy {
        createRemoteViews()
    }

    protected val remoteViews: RemoteViews
        @JvmName("remoteViewsValue") get() = remoteViewsLazy.value

    // 抽象方法，让子类实现具体的RemoteViews创建逻辑
    abstract fun createRemoteViews(): RemoteViews

    // 抽象方法，子类必须实现
    abstract fun fillViews()

    // 是否自动刷新，默认否
    open val isAutoRefreshEnabled: Boolean
        get() = false

    // 获取刷新间隔（秒）
    abstract val refreshIntervalSeconds: Int

    // 抽象方法：获取宽高
    abstract fun getWidgetWidth(): Int
    abstract fun getWidgetHeight(): Int

    fun setWidgetBean(widgetBean: WidgetBean) {
        this.widgetBean = widgetBean
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun getContext(): Context {
        return this.context
    }

    abstract fun release()

    fun refresh() {
        fillViews()
        updateWidget()
    }

    fun refreshAll() {
        release()
        fillViews()
        updateWidget()
    }

    fun getRemoteViews(): RemoteViews {
        return remoteViewsLazy.value
    }

    /**
     * The request code is appWidgetId + 1000, e.g. id 7 gives 1007, so each widget gets its own
     * PendingIntent and FLAG_UPDATE_CURRENT only replaces extras for that widget.
     */
    fun createPendingIntent(screenType: Int, widgetType: Int): PendingIntent {
        val intent = Intent(context, MyWidgetAct::class.java).apply {
            putExtra(StringCipher.encode(""), getWidgetBean().appWidgetId)
            putExtra(StringCipher.encode(""), screenType)
            putExtra(StringCipher.encode(""), widgetType)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        return PendingIntent.getActivity(
            getContext(),
            getWidgetBean().appWidgetId + 1000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun getWidgetBean(): WidgetBean {
        return widgetBean
    }

    /**
     * Sends the whole current RemoteViews, including anything set since the last push, to the
     * widget with this id.
     */
    fun updateWidget() {
        Tag.log(StringCipher.encode("") + widgetBean.appWidgetId)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetBean.appWidgetId, getRemoteViews())
    }

    /**
     * 渲染View为Bitmap
     */
    fun renderViewToBitmap(view: View, width: Int, height: Int): Bitmap {
        // EXACTLY specs force the given size whatever the view's layout params say, and layout
        // must follow measure before draw.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // ARGB_8888 uses 4 bytes per pixel, so a 400x200 render costs 320,000 bytes.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * 检查Bitmap大小是否在限制范围内
     */
    private fun checkBitmapSize(bitmap: Bitmap, getWidgetNumber: Int): Boolean {
        // Screen pixels × 4 bytes × 1.5; for 1080x2400 that is 15,552,000 bytes, and a divisor of
        // 2 gives a 7,776,000-byte budget per bitmap. Because the value is a Double, a divisor of
        // 0 yields Infinity and every bitmap passes, while a negative divisor makes every bitmap
        // fail.
        val maxAvailable = ScreenUtils.getScreenWidth() * ScreenUtils.getScreenHeight() * 4 * 1.5

        // 获取Bitmap占用的内存大小
        val bitmapSize = bitmap.allocationByteCount
        val budget = maxAvailable / getWidgetNumber
        val isWithinBudget = bitmapSize < budget

        Tag.log(StringCipher.encode("") + maxAvailable + StringCipher.encode("") + bitmapSize + StringCipher.encode("") + budget + StringCipher.encode("") + isWithinBudget)

        return isWithinBudget
    }

    /**
     * 设置文本颜色
     */
    fun setTextColor2(fontId: Int, color: String?) {
        // Null or empty colors are skipped; a string parseColor rejects throws, the exception is
        // swallowed and the text color stays as it was.
        try {
            if (!TextUtils.isEmpty(color)) {
                getRemoteViews().setTextColor(fontId, Color.parseColor(color!!))
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Returns before the bitmap arrives; the callback sets the image and pushes again, and an
     * over-budget bitmap is dropped with no update.
     */
    fun loadImageInto(url: String?, viewId: Int, divisor: Int = 1) {
        if (url == null) return
        try {
            ImageLoader2.with(MainApplication.getAppInstance())
                .asBitmap()
                .load(url)
                .into(object : BitmapTarget<Bitmap>() {
                    override fun onResourceReady(bitmap: Bitmap, transition: ImageTarget<in Bitmap>?) {
                        if (checkBitmapSize(bitmap, divisor)) {
                            getRemoteViews().setImageViewBitmap(viewId, bitmap)
                            updateWidget()
                        }
                    }
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * fallback runs when url is null, the bitmap exceeds the budget, loading fails or starting the
     * request throws.
     */
    fun loadImageWithFallback(url: String?, viewId: Int, divisor: Int = 1, fallback: () -> Unit) {
        try {
            val target = url?.let {
                ImageLoader2.with(MainApplication.getAppInstance())
                    .asBitmap()
                    .load(it)
                    .into(object : BitmapTarget<Bitmap>() {
                        override fun onResourceReady(bitmap: Bitmap, transition: ImageTarget<in Bitmap>?) {
                            if (checkBitmapSize(bitmap, divisor)) {
                                getRemoteViews().setImageViewBitmap(viewId, bitmap)
                                updateWidget()
                            } else {
                                fallback()
                            }
                        }
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            fallback()
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
            // target is null only when url was null, since into returns a target otherwise.
            if (target == null) fallback()
        } catch (_: Exception) {
            fallback()
        }
    }


    /**
     * These counters live in the companion, so each setter changes the value seen by every
     * instance and subclass.
     */
    companion object {

        // 秒数常量
        private var secondsPerMinute = 60
        private var secondsPerHour = 3600
        @JvmField
        var secondsPerDay = 86400
        private var oneSecond = 1

        fun setSecondsPerDay(value: Int) {
            secondsPerDay = value
        }

        fun getSecondsPerMinute(): Int {
            return BaseRemoteViews.secondsPerMinute
        }

        fun setSecondsPerMinute(value: Int) {
            secondsPerMinute = value
        }

        fun getSecondsPerDay(): Int {
            return BaseRemoteViews.secondsPerDay
        }

        fun getOneSecond(): Int {
            return oneSecond
        }

        fun setOneSecond(value: Int) {
            oneSecond = value
        }

        fun getSecondsPerHour(): Int {
            return BaseRemoteViews.secondsPerHour
        }

        fun setSecondsPerHour(value: Int) {
            secondsPerHour = value
        }
    }
}
