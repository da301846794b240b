package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 桌面小组件：用详情页同一套预览（编辑 Provider 或 4x6 详情视图）按配置绘制成位图，
 * 放进桌面模板布局；设备状态变化时重绘，点击进入编辑详情。
 */
open class PreviewWidgetAdapter(widgetId: Int, config: ConfigItemEntity) : WidgetAdapter(widgetId, config) {

    private var appContext: Context? = null

    /**
     * 按配置生成预览视图
     */
    protected open fun createPreview(context: Context): View? {
        val provider = DetailViewFactory.createEditProvider(config) ?: return null
        provider.initView(context, FrameLayout(context))
        provider.updateStyle(context)
        return provider.getView()
    }

    /**
     * 模板布局
     */
    protected open fun templateLayout(): Int {
        val name = WidgetType.values().find { it.code == config.code }?.name ?: ""
        return when {
            name.endsWith(SIZE_44) -> R.layout.layout_widget_custom_remote_temple_44
            name.endsWith(SIZE_42) -> R.layout.layout_widget_custom_remote_temple_42
            else -> R.layout.layout_widget_custom_remote_temple_22
        }
    }

    /** 模板里放位图的控件 */
    protected open fun imageViewId(): Int = R.id.bg

    private fun render() {
        val context = appContext ?: return
        val preview = createPreview(context) ?: return
        val remoteViews = createRemoteViews(context, templateLayout())
        remoteViews.setImageViewBitmap(imageViewId(), WidgetUtils.captureViewBitmap(preview, config))
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        updateWidget(context, remoteViews)
    }

    /** 设备状态（电量、网络、亮度等）变化 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChanged(event: ChangeList) {
        render()
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetUpdateParams: WidgetUpdateParams,
        widgetConfig: WidgetConfig
    ) {
        appContext = context.applicationContext
        render()
    }

    private companion object {
        const val SIZE_42 = "_42"
        const val SIZE_44 = "_44"
    }
}

/**
 * 4x6 超大组件：绘制详情页的同款视图
 */
open class SuperPreviewWidgetAdapter(widgetId: Int, config: ConfigItemEntity) : PreviewWidgetAdapter(widgetId, config) {

    override fun createPreview(context: Context): View? {
        val bean = WidgetInfoBean().apply { widgetCode = config.code }
        return DetailViewFactory.createDetailView(context, bean)
    }

    override fun templateLayout(): Int = R.layout.layout_super_widget_custom_temple

    override fun imageViewId(): Int = R.id.ivBg
}
