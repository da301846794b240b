package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CurAppView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity
import unnamed.WidgetUtils

/**
 * 快捷启动条: one bar per app; a tap on a bar in the preview picks the bar the app option changes.
 */
class QuickStartBarEditProvider(vm: ConfigItemEntity) : BaseEditProvider(vm) {

    private val config: QuickStartBarConfig by lazy {
        widgetConfig.parseConfig(QuickStartBarConfig::class.java) ?: QuickStartBarConfig.forWidgetType(widgetConfig.code)
    }

    private val apps: MutableList<QuickStartAppBean> by lazy { config.barItems.map { it.toBean() }.toMutableList() }

    private var selectedIndex = 0

    private var listener: CurAppView.AppSelectListener? = null

    private val appSelect by lazy { EditConfig.AppSelect(apps.getOrNull(selectedIndex)) }

    override fun getLayoutId(code: String): Int = R.layout.view_widget_quick_start_bar_preview

    override fun getEditConfigs(): List<EditConfig> = listOf(
        appSelect,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
    )

    override fun getAllApps(): ArrayList<QuickStartAppBean> = QuickStartWidgetHelper.getAllAppBeans()

    override fun setAppListener(listener: CurAppView.AppSelectListener) {
        this.listener = listener
    }

    override fun bindWidget(context: Context) {
        bindBars(context)
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    private fun bindBars(context: Context) {
        val llBar = rootView.findViewById<LinearLayout>(R.id.llBar) ?: return
        val vertical = widgetConfig.code == WidgetType.Quick_Start_Bar_12.code
        llBar.orientation = if (vertical) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        llBar.removeAllViews()
        apps.forEachIndexed { index, bean ->
            val bar = QuickStartAppBar(context)
            if (vertical) bar.setVertical() else bar.setHorizontal()
            bar.bindAppBean(bean)
            bar.setOnClickListener {
                selectedIndex = index
                appSelect.quickBean = bean
                listener?.onAppSelected(bean)
            }
            val params = if (vertical) LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            else LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
            llBar.addView(bar, params)
        }
    }

    override fun updateSelectedApp(appBean: QuickStartAppBean) {
        if (selectedIndex !in apps.indices) return
        apps[selectedIndex] = appBean
        bindBars(rootView.context)
    }

    /** Before saving: keeps the chosen apps' icons on disk and writes the bars into the config. */
    fun refreshBar() {
        apps.forEach { WidgetUtils.saveAppIcon(rootView.context, it) }
        config.barItems = apps.map { it.toDbBean() }.toMutableList()
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val ivBg = rootView.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg) ?: return
        BackgroundLoader.loadBackground(rootView.context, ivBg, choose) {
            ivBg.setImageResource(android.R.color.transparent)
        }
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        rootView.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg)?.let { AlphaApplier.applyAlpha(it, alpha) }
    }

    override fun toJson(): String {
        config.barItems = apps.map { it.toDbBean() }.toMutableList()
        return GsonUtils.toJson(config)
    }
}
