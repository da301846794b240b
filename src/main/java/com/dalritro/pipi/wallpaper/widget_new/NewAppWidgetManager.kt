/*
 * Keeps home-screen app widgets in step with their stored rows: each widget id gets one
 * WidgetAdapter that renders it and one LiveData observer on its database row, held in two maps
 * keyed by the system app widget id. initialize reconciles stored rows with the ids that the six
 * provider classes report, deletes rows for vanished widgets, renders the rest and draws a default
 * style for ids that have no row. Later changes to a row reach updateWidget through the observer,
 * while pinning, removal and intent dispatch read and update the same two maps. The widget and
 * step services are started from several entry points and stopped once no rows remain.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.ArrayMap

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.monitor.DeviceStatusMonitor
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget12Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget21Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import com.dalritro.pipi.wallpaper.widget_new.utils.distinctUntilChanged
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

import unnamed.ConfigItemEntity
import unnamed.StringCipher
import unnamed.StorageState
import unnamed.StyledWidget
import unnamed.WidgetAdapter
import unnamed.WidgetUpdateParams
import unnamed.Logger

object NewAppWidgetManager {
    private val TAG = StringCipher.decrypt("")

    /**
     * Adapters created by updateWidget, started once and reused on later refreshes; removeWidgets
     * removes and stops them. updateWidgetOfType, dispatchIntent and loadWidgetsAsync do nothing
     * for an id that has no entry here.
     */
    private val widgetHandlers = ArrayMap<Int, WidgetAdapter>()
    /**
     * At most one observer per widget id: listenDesktopAppWidget detaches and drops any earlier
     * entry before storing a new one, so repeated calls do not stack observers.
     */
    private val desktopObservers = androidx.collection.ArrayMap<Int, LiveDataObserver>()

    /**
     * 是否已完成初始化
     */
    private var initialized = false

    /**
     * Built on first use by getDeviceStatusData, refreshDeviceStatus or initialize, and only once
     * even if those calls come from different threads.
     */
    private val deviceStatusMonitor: DeviceStatusMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DeviceStatusMonitor()
    }

    /**
     * 桌面控件数据的LiveData与其监听者的绑定
     */
    data class LiveDataObserver(
        val liveData: LiveData<WidgetUpdateParams>,
        val observer: Observer<WidgetUpdateParams>
    ) {
        /**
         * Because attach uses observeForever, there is no lifecycle owner to end the subscription;
         * each attach must be matched by this call, which listenDesktopAppWidget and removeWidgets
         * make.
         */
        fun detach() {
            liveData.removeObserver(observer)
        }

        fun attach() {
            liveData.observeForever(observer)
        }
    }

    fun isEnabled(): Boolean {
        return true
    }

    /**
     * Both starts share one try, so if starting WidgetService throws (for example the
     * IllegalStateException Android raises for background service starts), StepService is not
     * attempted here and the error is only printed.
     */
    private fun startWidgetService(context: Context) {
        try {
            context.startService(Intent(context, WidgetService::class.java))
            startStepService(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startStepService(context: Context) {
        try {
            context.startService(Intent(context, StepService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the start methods, these calls are not wrapped in try.
     */
    private fun stopServices(context: Context) {
        context.stopService(Intent(context, WidgetService::class.java))
        context.stopService(Intent(context, StepService::class.java))
    }

    fun getDeviceStatusData(): StorageState {
        return deviceStatusMonitor.copyStatus()
    }

    /**
     * JvmStatic lets Java callers call it on the class without going through INSTANCE.
     */
    @JvmStatic
    fun refreshDeviceStatus() {
        deviceStatusMonitor.refresh()
    }

    /**
     * 更新桌面控件
     */
    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // Returns without rendering when the widget has no stored row or that row points to a
        // config that is not found; both lookups run on the calling thread.
        val userConfig = AppWidgetDatabase.getInstance().widgetDao.findById(appWidgetId)
            ?: return

        val extraConfig = AppWidgetDatabase.getInstance().configDao.findConfigById(userConfig.configId)
            ?: return

        val widgetHandlerMap = widgetHandlers
        val oldHandler = widgetHandlerMap[appWidgetId]
        // An existing adapter is reused as is, but it still receives the freshly read row and
        // config through refresh below.
        val handler = if (oldHandler != null) {
            oldHandler
        } else {
            val handler = WidgetAdapter
                .WidgetAdapterFactory
                .create(context, userConfig, extraConfig)

            // A new adapter is started before it is stored and refreshed, so every adapter in the
            // map has been started.
            handler.start()
            widgetHandlerMap[appWidgetId] = handler
            handler
        }
        Tag.log(StringCipher.decrypt("") + handler, TAG)
        handler.refresh(context, appWidgetManager, userConfig, extraConfig)
    }

    private fun listenDesktopAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // This var is captured by the observer below and reassigned to the new wrapper before
        // attach, so the logs inside onChanged print the new wrapper, not the one that was
        // replaced.
        var observer: LiveDataObserver? = desktopObservers[appWidgetId]
        observer?.detach()

        desktopObservers.remove(appWidgetId)

        val dao = AppWidgetDatabase.getInstance().widgetDao

        val editor = dao.observeById(appWidgetId = appWidgetId)
            .distinctUntilChanged()

        val newObs = object : Observer<WidgetUpdateParams> {
            override fun onChanged(it: WidgetUpdateParams?) {
                // A null value is only logged; no render happens.
                if (it == null) {
                    Logger.log(StringCipher.decrypt(""), StringCipher.decrypt(""))
                    Logger.log(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("") + appWidgetId + StringCipher.decrypt("") + observer
                    )
                    return
                } else {
                    Logger.log(StringCipher.decrypt(""), StringCipher.decrypt(""))
                    Logger.log(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("") + it.widgetId + StringCipher.decrypt("") +
                                appWidgetId + StringCipher.decrypt("") + observer.toString()
                    )
                }
                val widgetId = it.widgetId

                // The emitted value is used only to match the id; updateWidget reads the row and
                // config from the database again.
                if (widgetId == appWidgetId) {
                    updateWidget(context, appWidgetManager, appWidgetId)
                }
            }
        }

        val newObserver = LiveDataObserver(editor, newObs)
        observer = newObserver

        Logger.log(TAG, StringCipher.decrypt(""))
        Logger.log(TAG, StringCipher.decrypt("") + appWidgetId + StringCipher.decrypt("") + newObserver)

        // observeForever delivers at once if the LiveData already holds a value, so updateWidget
        // may run here before the map entry below is written.
        newObserver.attach()

        desktopObservers[appWidgetId] = newObserver
    }

    /**
     * 仅仅更新某一类控件
     */
    fun updateWidgetOfType(context: Context, type: String, appWidgetId: Int, category: Int) {
        // Only these ten type codes pass, and only if updateWidget has already created an adapter
        // for the id; category is not read.
        if (type !in listOf(
                WidgetType.Creativity_Fan1_22.code,
                WidgetType.Creativity_Fan2_22.code,
                WidgetType.Creativity_Fan3_22.code,
                WidgetType.Creativity_Record1_22.code,
                WidgetType.XPanel_Dial_Macaron.code,
                WidgetType.XPanel_Dial_Taikongren.code,
                WidgetType.Picture_Shake_Avatar_22.code,
                WidgetType.Picture_Scroll_42.code,
                WidgetType.XPanel_Dial_Vintage.code,
                WidgetType.XPanel_Dial_Broken_Screen.code
            )
        ) {
            return
        }

        val widgetHandlerMap = widgetHandlers
        val handler = widgetHandlerMap[appWidgetId]
        if (handler == null) {
            return
        }
        val appWidgetManager = AppWidgetManager.getInstance(context)
        updateWidget(context, appWidgetManager = appWidgetManager, appWidgetId)
    }

    /**
     * Returns false below API 26 or when the launcher does not support pinning; true means the
     * request was sent, not that the user placed the widget.
     */
    fun requestPinWidget(context: Context, configEntity: ConfigItemEntity): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(MainApplication.getAppInstance())

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
            || !appWidgetManager.isRequestPinAppWidgetSupported
        ) {
            return false
        }

        // The config's category picks the provider class; any category that matches none of the
        // listed strings falls back to AppWidget22Provider.
        val widgetClass = when (configEntity.category) {
            StringCipher.decrypt("") -> AppWidget12Provider::class.java
            StringCipher.decrypt("") -> AppWidget44Provider::class.java
            StringCipher.decrypt("") -> AppWidget46Provider::class.java
            StringCipher.decrypt("") -> AppWidget42Provider::class.java
            StringCipher.decrypt("") -> AppWidget21Provider::class.java
            else -> AppWidget22Provider::class.java
        }

        val mAppWidget = ComponentName(context, widgetClass)
        val i = Intent(context, PinAppWidgetReceiver::class.java)
        i.putExtra(StringCipher.decrypt(""), configEntity.name)
        i.putExtra(StringCipher.decrypt(""), configEntity.id)
        i.action = StringCipher.decrypt("")

        // The fixed request code with FLAG_UPDATE_CURRENT means a newer pin request replaces the
        // extras of a pending one, and FLAG_MUTABLE lets the system add the new widget id to the
        // callback intent sent to PinAppWidgetReceiver.
        appWidgetManager.requestPinAppWidget(
            mAppWidget,
            null,
            PendingIntent.getBroadcast(
                context,
                0x4e20,
                i,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        )
        return true
    }

    fun bindPinnedWidget(
        context: Context,
        configEntity: ConfigItemEntity,
        appWidgetId: Int
    ): Boolean {
        // The result is true whether or not addWidgetRecord found the config and inserted a row.
        addWidgetRecord(configEntity.id, appWidgetId)
        return true
    }

    /**
     * Inserts a row only if the config exists and otherwise does nothing; it neither creates an
     * adapter nor attaches an observer.
     */
    fun addWidgetRecord(configId: Int, appWidgetId: Int) {
        val config = AppWidgetDatabase.getInstance().configDao.findConfigById(configId)
        if (config != null) {
            val widget = WidgetUpdateParams(widgetId = appWidgetId,
                configId = configId,
                lastUpdateAt = System.currentTimeMillis()
            )

            AppWidgetDatabase.getInstance().widgetDao.insert(widget)
        } else {
            return
        }
    }

    fun removeWidgets(context: Context, removeWidgetIds: IntArray) {
        // Per id: delete the row, detach and drop the observer, then remove and stop the adapter.
        // An id with no stored row is skipped whole, including its map entries.
        for (id in removeWidgetIds) {
            val widget = AppWidgetDatabase.getInstance().widgetDao.findById(id) ?: continue
            AppWidgetDatabase.getInstance().widgetDao.deleteWidget(widget)

            val oldHandler = desktopObservers[id]
            oldHandler?.detach()

            desktopObservers.remove(id)

            val handler = widgetHandlers.remove(id)
            handler?.stop()
        }

        // The services stop only when no rows remain after this batch, e.g. removing the last of
        // two widgets.
        val rest = AppWidgetDatabase.getInstance().widgetDao.findAll()
        if (rest.isEmpty()) {
            stopServices(context)
        }
    }

    /**
     * Renders widgets the system reports but the database does not know. E.g. widgetIds [5, 7, 9]
     * with a stored row for 7 only gives allIds [5, 9].
     */
    private fun refreshDefaultAppWidget(
        context: Context, widgetType: String,
        storedList: List<WidgetUpdateParams>, widgetIds: IntArray
    ) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // If two rows share a widget id, the later one in storedList wins.
        val element = storedList.fold(HashMap<Int, WidgetUpdateParams>(), { acc, it ->
            acc[it.widgetId] = it
            acc
        })
        val allIds = widgetIds.filter { element[it] == null }
        Logger.log(
            TAG,
            StringCipher.decrypt("") + widgetType + StringCipher.decrypt("") +
                    allIds.asSequence().map { "$it" }.joinToString(StringCipher.decrypt(""))
        )

        // One default config of this category is shared by every unstored id in the call.
        val defaultConfig = ConfigItemEntity(
            category = widgetType
        )
        val currentTimeMillis = System.currentTimeMillis()
        allIds.forEach { appWidgetId ->
            val param = WidgetUpdateParams(
                appWidgetId,
                defaultConfig.id,
                currentTimeMillis
            )
            // The observer is attached so that any later emission for this id goes through
            // updateWidget, which creates an adapter that is kept.
            listenDesktopAppWidget(context, appWidgetManager, param.widgetId)
            // This adapter is started, used once and stopped without being stored, so
            // dispatchIntent ignores clicks on such widgets.
            val defaultConfigInstance: WidgetAdapter = StyledWidget(appWidgetId, defaultConfig)

            defaultConfigInstance.start()
            defaultConfigInstance.refresh(context, appWidgetManager, param, defaultConfig)
            defaultConfigInstance.stop()
        }
    }

    fun onEnabled(context: Context) {
        startWidgetService(context)
    }

    fun onDisabled(context: Context) {

    }

    /**
     * 监听控件，响应用户的行为
     */
    fun dispatchIntent(context: Context, intent: Intent) {
        // The id extra defaults to 0; intents for ids without an adapter are dropped.
        val appWidgetId = intent.getIntExtra(StringCipher.decrypt(""), 0)
        val handler = widgetHandlers[appWidgetId] ?: return
        handler.onReceive(context, intent)
    }

    /**
     * 插件初次安装，或者被重现加载时，寻找已有插件信息
     */
    fun updateWidgets(context: Context?, appWidgetManager: AppWidgetManager?, widgetIds: IntArray?) {
        // Null context or manager ends the call early, while a null id array still reaches the
        // service start.
        context ?: return
        appWidgetManager ?: return

        // Only observers are attached here; any rendering comes from updateWidget when an observer
        // receives a value for its id.
        widgetIds?.forEach {
            listenDesktopAppWidget(context, appWidgetManager = appWidgetManager, appWidgetId = it)
        }

        startWidgetService(context)
    }

    fun loadWidgetsAsync(context: Context) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetUpdateParams>>() {
            override fun doInBackground(): List<WidgetUpdateParams> {
                // Looks up configs for the two listed type codes, then passes their config ids to
                // findByWidgetIds.
                val configList = AppWidgetDatabase.getInstance()
                    .configDao
                    .findByCodes(listOf(WidgetType.Super_QuasiObject_46.code, WidgetType.Super_Gossip_46.code))
                val configIds = configList.map { it.id }
                val userConfigs = AppWidgetDatabase.getInstance()
                    .widgetDao.findByWidgetIds(configIds)
                return userConfigs
            }

            // With ThreadUtils this runs on the main thread; only rows whose widget already has an
            // adapter are refreshed, and a null result does nothing.
            override fun onSuccess(result: List<WidgetUpdateParams>?) {
                result ?: return

                val appWidgetManager = AppWidgetManager.getInstance(context)

                for (userConfig in result) {
                    val widget = widgetHandlers[userConfig.widgetId]
                    if (widget == null) {
                        continue
                    }

                    updateWidget(context, appWidgetManager, userConfig.widgetId)
                }
            }

            // Cancellation and failure are ignored, so a failed load leaves the widgets as they
            // were.
            override fun onCancel() {

            }

            override fun onFail(t: Throwable?) {

            }

        }
        )
    }

    /**
     * 首次加载时必须调用的方法
     */
    fun initialize(context: Context) {
        // The flag is set only at the end, so if a step below throws, the next call runs the whole
        // sequence again.
        if (initialized) {
            return
        }

        // 注册设备状态监听
        deviceStatusMonitor.register(context)

        val appWidgetManager = AppWidgetManager.getInstance(context)

        val storedList = AppWidgetDatabase.getInstance().widgetDao.findAll()
        Logger.log(TAG, StringCipher.decrypt(""))
        Logger.log(
            TAG,
            StringCipher.decrypt("") + storedList.asSequence()
                .map { it.widgetId }
                .joinToString(StringCipher.decrypt(""))
        )

        // Collects every id the system currently reports for the six provider classes into one
        // flat list.
        val ids: MutableList<Int> = ArrayList()
        val id2Class = mapOf(
            AppWidget12Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    AppWidget12Provider::class.java
                )
            ),

            AppWidget21Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    AppWidget21Provider::class.java
                )
            ),

            AppWidget22Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    AppWidget22Provider::class.java
                )
            ),

            AppWidget42Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    AppWidget42Provider::class.java
                )
            ),

            AppWidget44Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    AppWidget44Provider::class.java
                )
            ),

            AppWidget46Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    AppWidget46Provider::class.java
                )
            )

        )

        id2Class.keys.forEach {
            val d = id2Class[it] ?: return@forEach
            ids.addAll(d.asIterable())
        }

        Logger.log(TAG, StringCipher.decrypt(""))
        Logger.log(TAG, StringCipher.decrypt("") + ids.joinToString(StringCipher.decrypt("")))

        // Rows for ids that no provider reports are deleted; e.g. stored [3, 4, 8] with reported
        // [3, 8] deletes the row for 4.
        val deleteList = storedList.filterNot { it.widgetId in ids }
        deleteList.forEach {
            AppWidgetDatabase.getInstance().widgetDao.deleteWidget(it)
        }

        Logger.log(
            TAG,
            StringCipher.decrypt("") + deleteList.asSequence()
                .map { it.widgetId }
                .joinToString(StringCipher.decrypt(""))
        )

        // The list is read again so that deleted rows get no observer and no render.
        val newStoredList = AppWidgetDatabase.getInstance().widgetDao.findAll()

        newStoredList.forEach {
            // The observer is attached before the direct render, so later row changes also
            // re-render.
            listenDesktopAppWidget(context, appWidgetManager, it.widgetId)
            updateWidget(context, appWidgetManager, it.widgetId)
        }

        for (clazz in id2Class.keys) {
            // This ids is the array reported for one provider class and shadows the combined list
            // above.
            val ids = id2Class[clazz] ?: continue

            // AppWidget46Provider falls into the else branch, whose empty type is skipped, so its
            // unstored ids get no default rendering.
            val type = when (clazz) {
                AppWidget12Provider::class.java -> StringCipher.decrypt("")
                AppWidget21Provider::class.java -> StringCipher.decrypt("")
                AppWidget22Provider::class.java -> StringCipher.decrypt("")
                AppWidget42Provider::class.java -> StringCipher.decrypt("")
                AppWidget44Provider::class.java -> StringCipher.decrypt("")
                else -> {
                    ""
                }
            }
            if (type.isEmpty()) {
                continue
            }
            refreshDefaultAppWidget(context, type, newStoredList, ids)
        }

        AirpodsManager.getInstance().startServiceIfConfigured()

        // Only StepService is started here; WidgetService is started by onEnabled and
        // updateWidgets.
        startStepService(context)

        initialized = true
    }

}
