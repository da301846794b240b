/*
 * Edits a widget's text color, background color and alpha. It keeps an XPanelConfig that is
 * serialised back to JSON and mirrors each change onto the preview through XPanelCoolViewLogic.
 * The config is first parsed from vm.code. bind replaces it with vm.parseConfig when that result
 * is non-null, then pushes the text and background colors to the freshly bound views.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

/**
 * Xpanel小组件编辑器
 */
class XPanelCoolEditor(vm: ConfigItemEntity) : BaseEditProvider(vm) {

    private val viewLogic = XPanelCoolViewLogic(vm)
    private var config: XPanelConfig = XPanelConfig.parse(vm.code)

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColors(bean)
    }

    override fun setAlpha(alpha: Int) {
        super.setAlpha(alpha)
        config.alpha = alpha
        viewLogic.updateBackgroundStyle(alpha)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.applyBackgroundColor(choose)
    }

    override fun isSupported(code: String): Boolean = true

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun bind(context: Context) {
        // 绑定视图
        viewLogic.bindView(view, vm)

        // 刷新视图
        viewLogic.refreshAllViews()

        // 初始化配置
        vm.parseConfig(XPanelConfig::class.java)?.let {
            config = it
        }
        // Going through the setters writes both colors into config and applies them to the views
        // just bound.
        setTextColor(config.textColor)
        setBackgroundColor(config.backgroundColor)
    }

    override fun getLayoutRes(code: String): Int {
        // Any code other than the 42 and 44 types, including unknown ones, falls back to the 22
        // preview layout.
        return if (code == WidgetType.XPanel_Cool_42.code) {
            R.layout.layout_widget_xpanel_cool_42_1_preview
        } else if (code == WidgetType.XPanel_Cool_44.code) {
            R.layout.layout_widget_xpanel_cool_44_1_preview
        } else {
            R.layout.layout_widget_xpanel_cool_22_1_preview
        }
    }
}
