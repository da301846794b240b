/*
 * Renders a quick-start app grid home-screen widget in two layers. onUpdate parses the grid config
 * again, inflates an ordinary layer-one View chosen by widget code, loads its background and fills
 * its RecyclerView with the configured apps. updateWidget then draws that View into a bitmap and
 * places it on a layer-two RemoteViews, whose layout depends on widget code and column count. It
 * binds a launch intent to each app slot and a click to the root, then pushes the result through
 * AppWidgetManager. appContext and widgetView are only assigned inside onUpdate, so the private
 * helpers rely on onUpdate having run first.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundLoader
import unnamed.ChangeList
import unnamed.ConfigItemEntity
import unnamed.StringCipher
import unnamed.WidgetAdapter
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

class QuickStartGridAdapter(widgetId: Int, code: ConfigItemEntity) :
    WidgetAdapter(widgetId, code) {

    /**
     * Both are set at the start of each onUpdate; updateWidget checks that widgetView is
     * initialized before using it.
     */
    private lateinit var appContext: Context
    private lateinit var widgetView: View
    var quickStartConfig: QuickStartGridConfig? = null
    private val xPanelConfig: XPanelConfig = XPanelConfig.parse(code.code)

    /**
     * Click targets on the layer-two layout, in order, so app i binds to tvIndex(i+1); there are
     * 25 entries.
     */
    private val indexViewIds = listOf(
        R.id.tvIndex1, R.id.tvIndex2, R.id.tvIndex3, R.id.tvIndex4, R.id.tvIndex5,
        R.id.tvIndex6, R.id.tvIndex7, R.id.tvIndex8, R.id.tvIndex9, R.id.tvIndex10,
        R.id.tvIndex11, R.id.tvIndex12, R.id.tvIndex13, R.id.tvIndex14, R.id.tvIndex15,
        R.id.tvIndex16, R.id.tvIndex17, R.id.tvIndex18, R.id.tvIndex19, R.id.tvIndex20,
        R.id.tvIndex21, R.id.tvIndex22, R.id.tvIndex23, R.id.tvIndex24, R.id.tvIndex25
    )


    init {
        // Parsed at construction so the config is available before the first onUpdate, which
        // parses it again.
        quickStartConfig = code.parseConfig(QuickStartGridConfig::class.java)

    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        updateParams: WidgetUpdateParams,
        code: ConfigItemEntity
    ) {
        appContext = context
        // Parsed again on every update, so changes to the stored config show up without rebuilding
        // the adapter.
        quickStartConfig = configItem.parseConfig(QuickStartGridConfig::class.java)
        widgetView = initWidgetView(code.code)
        // With no background color in the config, the image view keeps whatever its layout gives
        // it.
        quickStartConfig?.backgroundColor?.let { backgroundColor ->
            val imgBgView = widgetView.findViewById<ImageView>(com.aldara.aestheticism.R.id.imgBg)
            BackgroundLoader.loadBackground(
                context = context,
                imageView = imgBgView,
                backgroundColor = backgroundColor
            ) {
                // Whenever BackgroundLoader invokes this callback, the view gets a plain white
                // background color.
                imgBgView.setBackgroundColor(Color.WHITE)
            }
        }
        // The list must be filled before updateWidget, because the bitmap is drawn from
        // widgetView's current content.
        setupGridList()
        updateWidget()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: ChangeList) {

    }

    private fun initWidgetView(code: String): View {
        val layoutRes =
            when (code) {
                // Any code other than the 2x2 and 4x2 ones, unknown codes included, falls back to
                // the 4x4 layout.
                WidgetType.Quick_Start_Grid_22.code -> R.layout.view_widget_quick_start_grid_22_layer1
                WidgetType.Quick_Start_Grid_42.code -> R.layout.view_widget_quick_start_grid_42_layer1
                else -> R.layout.view_widget_quick_start_grid_44_layer1
            }

        // Inflated with no parent, so it is never attached to a window; it only serves as the
        // source for the bitmap.
        return View.inflate(appContext, layoutRes, null)
    }

    private fun setupGridList() {
        quickStartConfig?.apply {
            val list = arrayListOf<QuickStartAppBean>()
            // Stored DB beans become display beans in the same order, which keeps list position i
            // aligned with tvIndex(i+1) in bindAppClickIntents.
            appList.forEach { quickStartApp4DbBean ->
                list.add(quickStartApp4DbBean.toBean())
            }
            // Without a RecyclerView the grid is left empty, but onUpdate still goes on to
            // updateWidget.
            val rv = widgetView.findViewById<RecyclerView>(com.aldara.aestheticism.R.id.rcvList) ?: return@apply
            Tag.log(StringCipher.decode("") + this)
            val num = iconColumnNum.curNum
            val corner = iconCorner.corner
            // curNum sets the span count, e.g. 4 gives four icons per row; the same value goes to
            // the list adapter and chooses the layer-two layout.
            rv.layoutManager =
                GridLayoutManager(appContext, num)
            val adapter = QuickStartGridListAdapter(appContext, configItem)
            rv.adapter = adapter
            adapter.setWidgetSize(num)
            adapter.setRadiusUnit(corner)
            adapter.setList(list)
        }
    }

    private fun updateWidget() {
        // Guards against a call before onUpdate has inflated the layer-one view.
        if (!::widgetView.isInitialized) return
        val widget = createRemoteViews()
        // The first two entries are used as the bitmap's width and height.
        val sizes = WidgetUtils.getWidgetSizeForWidget(appContext, configItem)
        //将View变成Bitmap给给ImageView
        widget.setImageViewBitmap(
            com.aldara.aestheticism.R.id.bg,
            WidgetUtils.createViewBitmap(
                widgetView,
                sizes[0],
                sizes[1]
            )
        )
        // Click targets sit on the layer-two layout over the bitmap, since a rendered image has no
        // child views that could receive clicks.
        bindAppClickIntents(widget, quickStartConfig?.appList)
        widget.setOnClickPendingIntent(
            com.aldara.aestheticism.R.id.rootView,
            createPendingIntent(appContext, widgetId)
        )
        val updateWidget = AppWidgetManager.getInstance(appContext)
        //更新当前的AppWidget实例
        updateWidget.updateAppWidget(widgetId, widget)
    }

    /**
     * 为每个图标绑定点击事件
     */
    private fun bindAppClickIntents(
        widget: RemoteViews,
        apps: List<QuickStartApp4DbBean>?
    ) {
        apps ?: return
        // A slot whose package yields no shortcut intent gets no click action. The list may hold
        // at most 25 apps, because an index past the end of indexViewIds throws
        // IndexOutOfBoundsException.
        for (i in apps.indices) {
            val pack = apps[i].appPackName
            val intent: Intent? = WidgetUtils.getShortcutIntent(pack)
            if (intent != null) {
                val pi = PendingIntent.getActivity(
                    appContext,
                    widgetId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                widget.setOnClickPendingIntent(indexViewIds[i], pi)
            }
        }
    }

    /**
     * 加载对应的第二层xml
     */
    private fun createRemoteViews(): RemoteViews {
        // The layout is chosen by widget code and column count. 4x4 always uses five columns. 4x2
        // maps 4 and 5 directly and anything else to six. Other codes map 2 and 3 directly and
        // anything else to four. For example, curNum 3 on a 4x2 widget picks the six-column
        // layout, and a null config falls to the six- or four-column default.
        val layout = when (configItem.code) {
            WidgetType.Quick_Start_Grid_44.code -> R.layout.view_widget_quick_start_grid_44_layer2_column5
            WidgetType.Quick_Start_Grid_42.code -> {
                when (quickStartConfig?.iconColumnNum?.curNum) {
                    4 -> R.layout.view_widget_quick_start_grid_42_layer2_column4
                    5 -> R.layout.view_widget_quick_start_grid_42_layer2_column5
                    else -> R.layout.view_widget_quick_start_grid_42_layer2_column6
                }
            }
            else -> {
                when (quickStartConfig?.iconColumnNum?.curNum) {
                    2 -> R.layout.view_widget_quick_start_grid_22_layer2_column2
                    3 -> R.layout.view_widget_quick_start_grid_22_layer2_column3
                    else -> R.layout.view_widget_quick_start_grid_22_layer2_column4
                }
            }
        }
        return createRemoteViews(
            context = appContext,
            layoutId = layout
        )
    }

}
