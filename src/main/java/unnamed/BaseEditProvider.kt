package unnamed

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 小组件编辑 Provider 基类：持有一条配置 [ConfigItemEntity]，负责加载预览布局、
 * 把编辑面板里的每一项改动分发给子类，并在保存时把子类的配置 JSON 写回 config。
 *
 * 各个编辑器对同一个钩子使用了不同的名字，这里按顺序串起来：
 * 基类默认实现调用下一个名字，子类重写其中任何一个都会被调用到。
 */
abstract class BaseEditProvider(config: ConfigItemEntity) {

    /** 当前编辑的配置 */
    @JvmField
    val widgetConfig: ConfigItemEntity = config

    val vm: ConfigItemEntity get() = widgetConfig
    val configItem: ConfigItemEntity get() = widgetConfig
    val appWidgetPo: ConfigItemEntity get() = widgetConfig
    val widgetPo: ConfigItemEntity get() = widgetConfig

    fun getEntity(): ConfigItemEntity = widgetConfig

    fun currentWidget(): ConfigItemEntity = widgetConfig

    fun getWidgetBean(): ConfigItemEntity = widgetConfig

    /** 所在场景，详情页会设置为 [WidgetProviderScene.WIDGET_DETAIL] */
    var scene: WidgetProviderScene? = null

    fun providerScene(): WidgetProviderScene? = scene

    lateinit var context: Context

    /** 加载出来的预览布局 */
    lateinit var rootView: View

    @get:JvmName("previewView")
    val view: View get() = rootView
    val itemView: View get() = rootView
    val widgetView: View get() = rootView

    @get:JvmName("previewContentView")
    val contentView: View get() = rootView

    fun getView(): View = rootView

    fun getContentView(): View = rootView

    fun widgetView(): View = rootView

    protected var editListener: EditListener? = null
    protected var appSelectListener: AppSelectListener? = null

    /**
     * 加载预览布局
     */
    fun initView(ctx: Context, container: ViewGroup) {
        context = ctx
        rootView = LayoutInflater.from(ctx).inflate(getLayoutId(widgetConfig.code), container, false)
    }

    /**
     * 按当前配置刷新预览
     */
    fun updateStyle(ctx: Context) {
        context = ctx
        bindWidget(ctx)
    }

    fun setupContext(ctx: Context) {
        updateStyle(ctx)
    }

    /**
     * 预览重新可见时刷新
     */
    fun refresh() {
        if (this::context.isInitialized && this::rootView.isInitialized) {
            bindWidget(context)
        }
    }

    /**
     * 保存前把编辑后的配置写回 config
     */
    fun getWidgetConfig(): ConfigItemEntity {
        onSave()
        widgetConfig.config = toJson()
        return widgetConfig
    }

    open fun getTips(): String = ""

    // ---------- 布局 ----------
    open fun getLayoutId(code: String): Int = getLayoutRes(code)
    open fun getLayoutRes(code: String): Int = getPreviewLayoutRes(code)
    open fun getPreviewLayoutRes(code: String): Int = getPreviewLayout(code)
    open fun getPreviewLayout(code: String): Int = layoutId(code)
    open fun layoutId(code: String): Int = getLayoutId()
    open fun getLayoutId(): Int = 0

    // ---------- 配置 JSON ----------
    open fun toJson(): String = getConfigJson()
    open fun getConfigJson(): String = serializeConfig()
    open fun serializeConfig(): String = serialize()
    open fun serialize(): String = toJsonConfig()
    open fun toJsonConfig(): String = getJsonConfig()
    open fun getJsonConfig(): String = widgetConfig.config

    // ---------- 编辑项 ----------
    open fun getEditConfigs(): List<EditConfig> = editConfigs()
    open fun editConfigs(): List<EditConfig> = emptyList()

    open val sizes: List<Size> get() = emptyList()
    open fun sizes(): List<Size> = sizes

    open fun isSupported(code: String): Boolean = supportsWidgetType(code)
    open fun supportsWidgetType(widgetType: String): Boolean = isValidCode(widgetType)
    open fun isValidCode(code: String): Boolean = true

    // ---------- 绑定预览 ----------
    open fun bindWidget(context: Context) = bindView(context)
    open fun bindView(context: Context) = bindPreview(context)
    open fun bindPreview(c: Context) = initViews(c)
    open fun initViews(context: Context) = setupPreview(context)
    open fun setupPreview(context: Context) = onBind(context)
    open fun onBind(context: Context) = bind(context)
    open fun bind(context: Context) = init(context)
    open fun init(context: Context) = applyConfig(context)
    open fun applyConfig(context: Context) = applyAllConfigs(context)
    open fun applyAllConfigs(context: Context) = refreshWidget(context)
    open fun refreshWidget(context: Context) = refreshAll(context)
    open fun refreshAll(context: Context) = refresh(context)
    open fun refresh(context: Context) = loadConfig(context)
    open fun loadConfig(context: Context) {}

    // ---------- 字体颜色 ----------
    open fun setTextColor(bean: ColorBean) = applyTextColor(bean)
    open fun applyTextColor(bean: ColorBean) = updateTextColor(bean)
    open fun updateTextColor(bean: ColorBean) = onTextColorChanged(bean)
    open fun onTextColorChanged(bean: ColorBean) = setTextColor4(bean)
    open fun setTextColor4(textColor: ColorBean) {}

    // ---------- 背景 ----------
    open fun setBackgroundColor(choose: BackgroundColorChoose) = applyBackgroundColor(choose)
    open fun applyBackgroundColor(choose: BackgroundColorChoose) = updateBackgroundColor(choose)
    open fun updateBackgroundColor(choose: BackgroundColorChoose) = onBackgroundColorChanged(choose)
    open fun onBackgroundColorChanged(choose: BackgroundColorChoose) = setBackgroundColor4(choose)
    open fun setBackgroundColor4(backgroundColor: BackgroundColorChoose) {}

    // ---------- 透明度 ----------
    open fun setAlpha(alpha: Int) = applyAlpha(alpha)
    open fun applyAlpha(alpha: Int) = updateAlpha(alpha)
    open fun updateAlpha(alpha: Int) = onAlphaChanged(alpha)
    open fun onAlphaChanged(alpha: Int) = setAlpha3(alpha)
    open fun setAlpha3(alpha: Int) {}

    // ---------- 天气 ----------
    open fun onWeatherUpdate(weather: WeatherFetcher.LocationWeather?) = onWeatherUpdated(weather)
    open fun onWeatherUpdated(locationWeather: WeatherFetcher.LocationWeather?) {}
    open fun getDailyNum2(): Int = getDailyNum3()

    /** 天气预览默认只需要当天 */
    open fun getDailyNum3(): Int = 1
    open fun reportWeatherLocation() {}

    // ---------- 其它编辑项 ----------
    open fun updateTimeFormat(is24Hour: Boolean) {}
    open fun updateSelectedApp(appBean: QuickStartAppBean) {}
    open fun getAllApps(): ArrayList<QuickStartAppBean> = ArrayList()
    open fun updateIconColumnNum(iconColumnNum: IconColumnNumBean) {}
    open fun setIconCorner(iconCorner: EditConfig.IconCorner) {}
    open fun updateFileUrl(fileUrl: String) {}
    open fun updatePhoto(index: Int) {}
    open fun updatePhotoAt(groupIndex: Int, photoIndex: Int) = updatePhoto(photoIndex)
    open fun loadPhotoItem(dataIndex: Int, photoIndex: Int) {}
    open fun updateBorder() = refreshBorder()
    open fun refreshBorder() {}
    open fun setText(text: String) = applyText()
    open fun applyText() {}
    open fun setAutoClick(auto: Boolean) {}
    open fun refreshClickText() {}
    open fun applyGender(gender: Int) {}
    open fun applyAvatar() {}
    open fun getAvatarBeans(): ArrayList<CustomAvatarBean> = buildAvatarList()
    open fun buildAvatarList(): ArrayList<CustomAvatarBean> = ArrayList()
    open fun trackAvatarSelection() {}
    open fun onDialChanged() {}
    open fun isSpecialDial(code: String): Boolean = false
    open fun getStyleName(): String = widgetConfig.name
    open fun getWidgetKey(): String = widgetConfig.code
    open fun playLayoutAnimation() {}
    open fun playLayoutAnimations() = playLayoutAnimation()
    open fun refreshLayoutAnimation() {}
    open fun refreshPreview() {}
    open fun refreshPreview(index: Int) = refreshPreview()
    open fun refreshView() {}
    open fun updateLayout() {}
    open fun updateTitle() {}
    open fun updateWidget() {}

    open fun setEditListener(listener: EditListener) {
        editListener = listener
    }

    open fun setAppListener(listener: AppSelectListener) {
        appSelectListener = listener
    }

    // ---------- 保存与埋点 ----------
    open fun onSave() = saveConfig()
    open fun saveConfig() {}
    open fun trackEditEvent() = trackEvent()
    open fun trackEvent() {}
}
