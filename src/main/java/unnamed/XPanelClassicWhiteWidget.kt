/*
 * Edit provider for a classic white panel widget. It holds an XPanelConfig parsed from vm.code and
 * keeps it in step with the view logic: each setter writes the config field and then pushes the
 * same value to the logic. toJsonConfig serialises the current config with Gson. refresh binds the
 * view, reloads the config from vm when parsing yields one, and replays text colour, background
 * and alpha through the setters.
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
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic

class XPanelClassicWhiteWidget(vm: ConfigItemEntity) :
    BaseEditProvider(vm) {
    private val logic = XPanelClassicWhiteLogic(vm)
    /**
     * Replaced by refresh whenever vm.parseConfig returns non-null, so later reads and
     * toJsonConfig see that version.
     */
    private var config = XPanelConfig.parse(vm.code)

    override fun toJsonConfig(): String {
        return GsonUtils.toJson(config)
    }

    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean)
    }

    override fun setAlpha(alpha: Int) {
        super.setAlpha(alpha)
        config.alpha = alpha
        logic.updateBackgroundAlpha(alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun refresh(context: Context) {
        logic.bindView(view, vm)
        logic.refresh()
        vm.parseConfig(XPanelConfig::class.java)?.let {
            this.config = it
        }
        // Replaying through the setters rather than assigning fields is what pushes the reloaded
        // values into the freshly bound view; setAlpha also passes the value to the base class.
        setTextColor(config.textColor)
        setBackgroundColor(config.backgroundColor)
        setAlpha(config.alpha)
    }

    /**
     * Any type other than the 42 and 44 codes, including unknown ones, falls back to the 22
     * layout.
     */
    override fun getLayoutRes(type: String): Int {
        return when (type) {
            WidgetType.XPanel_Classic_42.code -> R.layout.layout_widget_xpanel_classic_white_42_1_preview
            WidgetType.XPanel_Classic_44.code -> R.layout.layout_widget_xpanel_classic_white_44_1_preview
            else -> R.layout.layout_widget_xpanel_classic_white_22_1_preview
        }
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(choose)
    }

    override fun isSupported(type: String): Boolean {
        return true
    }
}
