package unnamed

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 挂件（发财、桃花、平安、好运）与圣诞 2x2 小组件的编辑：背景图与透明度
 */
class ChristmasEditProvider(vm: ConfigItemEntity) : BaseEditProvider(vm) {

    private val config: CreativityConfig by lazy {
        widgetConfig.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.forWidgetCode(widgetConfig.code)
    }

    // 默认配置，背景加载失败时使用
    private val initialConfig = CreativityConfig.forWidgetCode(vm.code)

    override fun getLayoutId(code: String): Int = R.layout.layout_widget_creativity_spell_22_preview

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val ivBg = rootView.findViewById<ImageView>(R.id.bg)
        BackgroundLoader.loadBackground(rootView.context, ivBg, choose) {
            ivBg.setImageResource(initialConfig.backgroundColor.resId)
        }
    }

    override fun applyAlpha(alpha: Int) {
        config.alpha = alpha
        AlphaApplier.applyAlpha(rootView.findViewById<ImageView>(R.id.bg), alpha)
    }

    override fun bindPreview(c: Context) {
        updateBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
    }

    override fun toJson(): String = GsonUtils.toJson(config)
}
