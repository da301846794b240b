/*
 * Tracks one remote-views object per home-screen widget id in a process-wide map, and uses SPUtils
 * to store two things: the shared widget configuration as JSON and the added widget ids as a JSON
 * string array. addWidget builds and refreshes views for a new id and records the id. removeWidget
 * drops the id from both the map and the stored list. initWidgets rebuilds the map from the stored
 * ids, but only while the map is empty, such as after a process restart. updateAllWidgets saves
 * the new configuration first and then rebuilds every mapped widget from it, while addWidgetByApp
 * asks the launcher to pin a new widget.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import unnamed.ActivityNavigator
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WidgetRemoteViewsFactory
import java.util.Collections

object Widget4DynamicWallpaperManager {
    //存储WidgetBean的key
    @JvmField
    val widgetBeanKey: String = StringCipher.decode("")
    //存储已添加的Widget id列表的key
    @JvmField
    val widgetIdsKey: String = StringCipher.decode("")
    //同一进程的组件共享
    private val remoteViewsMap = Collections.synchronizedMap<Int, BaseRemoteViews>(HashMap())

    private fun notifyWidgetUpdate(context: Context) {
        ActivityNavigator.start(context)
    }

    /**
     * 存储widgetId
     */
    private fun saveWidgetId(widgetId: Int) {
        // Ids are compared as text, so 7 is stored and looked up as "7".
        val str = widgetId.toString()
        val sp = SPUtils.getInstance()
        val widgetIds: String = sp.getString(widgetIdsKey)
        // A missing or empty value starts a fresh one-element list. An id already in the list
        // causes no write, so a repeat call keeps a single entry.
        if (!TextUtils.isEmpty(widgetIds)) {
            val array: ArrayList<String> =
                GsonUtils.fromJson(widgetIds, GsonUtils.getListType(String::class.java))
            if (!array.contains(str)) {
                array.add(str)
                val value: String = GsonUtils.toJson(array)
                SPUtils.getInstance().put(widgetIdsKey, value)
            }
        } else {
            val array: ArrayList<String> = ArrayList<String>()
            array.add(str)
            val value: String = GsonUtils.toJson(array)
            SPUtils.getInstance().put(widgetIdsKey, value)
        }
    }

    private fun loadSavedWidgets(context: Context) {
        // Skipping the load when the map has entries keeps a second initWidgets call from
        // replacing views that are already held.
        if (remoteViewsMap.isEmpty()) {
            val id: String = SPUtils.getInstance().getString(widgetIdsKey)
            Tag.log("${StringCipher.decode("")}${id}")
            if (!TextUtils.isEmpty(id)) {
                val array: ArrayList<String> =
                    GsonUtils.fromJson(id, GsonUtils.getListType(String::class.java))
                for (str in array) {
                    val widgetId = str.toInt()
                    Tag.log("${StringCipher.decode("")}${widgetId}")
                    remoteViewsMap[widgetId] =
                        WidgetRemoteViewsFactory.createDynamicWallpaper(context, loadWidgetBean().apply {
                            appWidgetId = widgetId
                        })
                }
            }
        }
    }



    /**
     * 检测是否可以App添加Widget，如果可以就App添加Widget
     */
    fun addWidgetByApp(
        context: Context,
        callback: (Int) -> Unit = {
        },
    ) {
        // requestPinAppWidget exists from API 26. Below that level nothing happens and the
        // callback is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only Huawei, Oppo, or a ROM whose name equals the decoded string get the pin
            // request. On any other ROM the callback is not called.
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringCipher.decode("") == RomUtils.getRomInfo().name) {
                requestPinWidget(context, callback)

            }
        }
    }

    private fun requestPinWidget(
        context: Context,
        callback: (Int) -> Unit
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager =
                context.getSystemService(AppWidgetManager::class.java)
            val pinWallpaperWidget = ComponentName(
                context,
                AppWidgetDynamicWallpaper::class.java
            )
            // If the launcher cannot pin widgets, no request is made, no event is tracked and the
            // callback is not called.
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                val requestCode = AddWidgetRequestCode.PUSH
                // The broadcast stays inside this app's package and carries the request code as an
                // extra. The same code is the PendingIntent request code, so FLAG_UPDATE_CURRENT
                // reuses one PendingIntent per code. FLAG_MUTABLE lets the system add extras such
                // as the new widget id.
                val intent = Intent().apply {
                    `package` = context.packageName
                    action = StringCipher.decode("")
                    putExtra(StringCipher.decode(""), requestCode.code)
                }
                appWidgetManager.requestPinAppWidget(pinWallpaperWidget, null, PendingIntent.getBroadcast(
                    context,
                    requestCode.code,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                ))
                EventTracker.track(StringCipher.decode(""), EventTracker.buildParams(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    action = StringCipher.decode(""),
                    value = requestCode.des.toString()
                ))
                // 200 is passed as soon as the request is sent, not when the user actually places
                // the widget.
                callback.invoke(200)
            }
        }
    }

    fun initWidgets(context: Context) {
        loadSavedWidgets(context)
    }

    /**
     * 根据widgetId获取对应Widget样式名称
     */
    fun getWidgetName(widgetId: Int) = remoteViewsMap[widgetId]?.widgetBean?.name.orEmpty()

    /**
     * 移除remoteViewsMap中的widgetId
     */
    fun removeWidget(widgetId: Int) {
        // The id always leaves memory. The stored list is rewritten only if it contains the id.
        remoteViewsMap.remove(widgetId)
        //如果已经保存就移除
        val sp = SPUtils.getInstance()
        val widgetIds: String = sp.getString(widgetIdsKey)
        if (!TextUtils.isEmpty(widgetIds)) {
            val array: ArrayList<String> =
                GsonUtils.fromJson(widgetIds, GsonUtils.getListType(String::class.java))
            val str = widgetId.toString()
            if (array.contains(str)) {
                array.remove(str)
                val value: String = GsonUtils.toJson(array)
                SPUtils.getInstance().put(widgetIdsKey, value)
            }
        }
    }

    fun updateAllWidgets(context: Context, widgetBean: WidgetBean) {
        Tag.log(StringCipher.decode(""))
        // Saving first means widgets created later through addWidget or loadSavedWidgets start
        // from this configuration.
        saveWidgetBean(widgetBean)
        if (remoteViewsMap.isNotEmpty()) {
            val keys = remoteViewsMap.keys
            for (key in keys) {
                Tag.log("${StringCipher.decode("")}${key}")
                val remoteViews = remoteViewsMap[key]
                if (remoteViews != null) {
                    Tag.log("${StringCipher.decode("")}${remoteViews.widgetBean}")
                    // The widget's existing bean is changed in place: only customBean is taken
                    // from the new bean and its other fields stay. New views are then built and
                    // refreshed. Replacing the value of an existing key leaves the key set
                    // unchanged during the loop.
                    remoteViewsMap[key] =
                        WidgetRemoteViewsFactory.createDynamicWallpaper(context, remoteViews.widgetBean.apply {
                            appWidgetId = key
                            customBean = widgetBean.customBean
                        }).apply {
                            refreshAll()
                        }
                }
            }
        }
    }

    /**
     * 保存为Json字符串
     */
    fun saveWidgetBean(widgetBean: WidgetBean) {
        val result = GsonUtils.toJson(widgetBean)
        SPUtils.getInstance().put(widgetBeanKey, result)
    }

    fun addWidget(context: Context, widgetId: Int) {
        // An id that is already held is only refreshed and the stored id list is left alone.
        if (remoteViewsMap.containsKey(widgetId)) {
            remoteViewsMap[widgetId]?.refreshAll()
        } else {
            val widgetBean = loadWidgetBean().apply {
                appWidgetId = widgetId
            }
            Tag.log("${StringCipher.decode("")}${widgetBean.appWidgetId}")
            remoteViewsMap[widgetId] =
                WidgetRemoteViewsFactory.createDynamicWallpaper(context, widgetBean).apply {
                    refreshAll()
                }
            // The id is recorded after its views exist so that loadSavedWidgets can rebuild it
            // later.
            saveWidgetId(widgetId)
        }
    }

    /**
     * Returns a default WidgetBean when nothing is stored or when parsing throws. The exception is
     * logged and not rethrown.
     */
    fun loadWidgetBean(): WidgetBean {
        var widgetBean = WidgetBean()
        val json: String = SPUtils.getInstance().getString(widgetBeanKey)
        if (!TextUtils.isEmpty(json)) {
            try {
                widgetBean = GsonUtils.fromJson(json, WidgetBean::class.java)
            } catch (e: Exception) {
                Tag.log(StringCipher.decode(""))
            }
        }
        return widgetBean
    }
}
