/*
 * Edits the settings of several battery panel widget variants, keeping a BatteryCustomConfig and a
 * BatteryViewLogic in step. Each setter writes the value into the config and then forwards it to
 * the view logic so the preview updates, and toJson serialises that same config. loadConfig binds
 * the view logic to the widget view, then replaces the default config with any stored one and
 * reapplies its colours. Which edit controls and which layout apply depend on the current widget's
 * type code.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic

class BatteryPanelWidget(vm: ConfigItemEntity) : BaseEditProvider(vm) {

    /**
     * Replaced as a whole by loadConfig when a stored config parses, so edits made before
     * loadConfig are discarded.
     */
    private var batteryConfig = BatteryCustomConfig.createDefault(currentWidget().code)

    private val viewLogic = BatteryViewLogic(vm)


    override fun toJson(): String {
        return GsonUtils.toJson(batteryConfig)
    }

    override fun setTextColor(textColor: ColorBean) {
        batteryConfig.textColor = textColor
        viewLogic.setTextColor(textColor)
    }

    override fun setAlpha(alpha: Int) {
        // Besides the base class handling, the alpha is saved in the config so toJson includes it.
        super.setAlpha(alpha)
        batteryConfig.alpha = alpha
        viewLogic.setAlpha(alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Unlisted type codes get an empty list, so no edit controls show; for example, Pill
        // offers text and background colour but no alpha.
        return when (currentWidget().code) {
            WidgetType.XPanel_Strange_Face.code, WidgetType.XPanel_Panda.code -> ListFactory.singleItemList(EditConfig.TextColor(batteryConfig.textColor))
            WidgetType.XPanel_Pill.code -> listOf(
                EditConfig.TextColor(batteryConfig.textColor),
                EditConfig.BackgroundColor(batteryConfig.backgroundColor)
            )
            WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code -> listOf(
                EditConfig.BackgroundColor(batteryConfig.backgroundColor),
                EditConfig.Alpha(batteryConfig.alpha)
            )
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> listOf(
                EditConfig.TextColor(batteryConfig.textColor),
                EditConfig.BackgroundColor(batteryConfig.backgroundColor),
                EditConfig.Alpha(batteryConfig.alpha)
            )
            else -> listOf()
        }
    }

    override fun loadConfig(context: Context) {
        // Binding comes first so the view logic has a view before refresh and before the colour
        // setters below.
        viewLogic.bindView(widgetView())
        viewLogic.refresh()
        // If parsing yields null, the default config stays; otherwise the stored text and
        // background colours are pushed to the view through the setters.
        currentWidget().parseConfig(BatteryCustomConfig::class.java)?.let {
            batteryConfig = it
            setTextColor(batteryConfig.textColor)
            setBackgroundColor(batteryConfig.backgroundColor)

        }
    }

    override fun supportsWidgetType(widgetType: String): Boolean {
        return widgetType in listOf(
            WidgetType.XPanel_Strange_Face.code, WidgetType.XPanel_Panda.code, WidgetType.XPanel_Pill.code,
            WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code, WidgetType.XPanel_Mlik_TEA_BEAR_22.code
        )
    }

    override fun getLayoutId(widgetType: String): Int {
        return when (widgetType) {
            WidgetType.XPanel_Strange_Face.code -> R.layout.view_widget_strange_face_power_22_1
            WidgetType.XPanel_Panda.code -> R.layout.view_widget_panda_power_22_1
            WidgetType.XPanel_Pill.code -> R.layout.view_widget_power_pill_22
            WidgetType.XPanel_Expression_12.code -> R.layout.view_widget_expression_battery_12_1_preview
            WidgetType.XPanel_Expression_21.code -> R.layout.view_widget_expression_battery_21_1_preview
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> R.layout.view_widget_mlik_tea_bear_battery_22
            else -> R.layout.view_widget_power_pill_22
        }
    }

    override fun setBackgroundColor(backgroundColorChoose: BackgroundColorChoose) {
        batteryConfig.backgroundColor = backgroundColorChoose
        viewLogic.setBackgroundColor(backgroundColorChoose)
    }
}
