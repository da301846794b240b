package unnamed

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget.AppHotListWidget
import com.dalritro.pipi.wallpaper.widget.AppIconWidget
import com.dalritro.pipi.wallpaper.widget.AppMoodWidget
import com.dalritro.pipi.wallpaper.widget.AppWeekWidget
import com.dalritro.pipi.wallpaper.widget.BaseAppWidget
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * 旧版桌面小组件（热榜、图标、心情、周历）的管理：为每个 appWidgetId 记住所选样式（SP 中的 WidgetBean JSON），
 * 绘制对应的 RemoteViews，按 WidgetService 的秒级节拍刷新需要自动刷新的样式，以及选样式页与添加到桌面。
 */
object ActivityHelper {

    private val widgetKeyPrefix = ActivityHelper::class.java.name

    /** 旧版小组件的 provider */
    private val providers: List<Class<out BaseAppWidget>> = listOf(
        AppHotListWidget::class.java,
        AppIconWidget::class.java,
        AppMoodWidget::class.java,
        AppWeekWidget::class.java
    )

    private var appContext: Context? = null

    private val remoteViewsMap = ConcurrentHashMap<Int, BaseRemoteViews>()

    private var selectActivityRef: WeakReference<Activity>? = null

    fun init(application: Application) {
        appContext = application.applicationContext
        // 时间类小组件读取电量、存储等需要应用 Context
        MyAppWidgetHelper.initialize(application)
    }

    /**
     * 启动时重绘桌面上所有的旧版小组件
     */
    fun requestMainTab() {
        val context = appContext ?: return
        val manager = AppWidgetManager.getInstance(context)
        for (provider in providers) {
            val ids = manager.getAppWidgetIds(ComponentName(context, provider))
            val widget = provider.newInstance()
            for (id in ids) {
                updateWidget(context, widget.getWidgetBean(id))
            }
        }
    }

    /**
     * 绘制一个小组件：优先使用该 id 已选的样式
     */
    fun updateWidget(context: Context, widgetBean: WidgetBean) {
        val bean = loadWidgetBean(widgetBean.appWidgetId) ?: widgetBean
        val remoteViews = WidgetRemoteViewsFactory.createRemoteViews(context, bean)
        remoteViewsMap[bean.appWidgetId] = remoteViews
        remoteViews.refreshAll()
    }

    /**
     * 第一个旧版小组件加入桌面：开始秒级节拍
     */
    fun onWidgetEnabled(context: Context) {
        try {
            context.startService(Intent(context, WidgetService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeWidget(context: Context, appWidgetId: Int) {
        remoteViewsMap.remove(appWidgetId)
        SPUtils.getInstance().remove(widgetKey(appWidgetId))
    }

    /**
     * 节拍：刷新到点的自动刷新样式
     */
    fun sendTick(tickCount: Int) {
        for (remoteViews in remoteViewsMap.values) {
            val interval = remoteViews.refreshIntervalSeconds
            if (remoteViews.isAutoRefreshEnabled && interval > 0 && tickCount % interval == 0) {
                ThreadUtils.runOnUiThread { remoteViews.refresh() }
            }
        }
    }

    /**
     * 选样式页
     */
    fun registerActivity(activity: Activity) {
        selectActivityRef = WeakReference(activity)
    }

    /**
     * 为小组件选定样式：保存、重绘并关闭选样式页
     */
    fun selectWidget(context: Context, appWidgetId: Int, widgetBean: WidgetBean) {
        widgetBean.appWidgetId = appWidgetId
        SPUtils.getInstance().put(widgetKey(appWidgetId), GsonUtils.toJson(widgetBean))
        updateWidget(context, widgetBean)
        selectActivityRef?.get()?.finish()
        selectActivityRef = null
    }

    /**
     * 请求把该样式的小组件添加到桌面（Android 8.0+），结果回调 1 为已发起、0 为不支持
     */
    fun requestPinWidget(context: Context, widgetBean: WidgetBean, callback: Callback2<Int>?) {
        val manager = AppWidgetManager.getInstance(context)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !manager.isRequestPinAppWidgetSupported) {
            callback?.call(0)
            return
        }
        val provider = providers.firstOrNull { it.newInstance().getWidgetBean(0).code == widgetBean.code }
            ?: AppIconWidget::class.java
        val success = PendingIntent.getActivity(
            context, PIN_REQUEST_CODE, createIntent(context), PendingIntent.FLAG_UPDATE_CURRENT
        )
        manager.requestPinAppWidget(ComponentName(context, provider), null, success)
        callback?.call(1)
    }

    /**
     * 点击小组件打开应用
     */
    fun createIntent(context: Context): Intent {
        return Intent(context, MyLauncherActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    private fun loadWidgetBean(appWidgetId: Int): WidgetBean? {
        val json = SPUtils.getInstance().getString(widgetKey(appWidgetId))
        if (json.isNullOrEmpty()) return null
        return try {
            GsonUtils.fromJson(json, WidgetBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun widgetKey(appWidgetId: Int): String = widgetKeyPrefix + appWidgetId

    private const val PIN_REQUEST_CODE = 20002
}
