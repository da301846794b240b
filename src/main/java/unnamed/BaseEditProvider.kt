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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CurAppView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/** The editors were written against this base under two names. */
typealias EditProvider = BaseEditProvider

/**
 * Editor of one widget in the detail screen: inflates the widget's preview, lists its edit options
 * ([getEditConfigs]) for WidgetDetailConfigLayout and applies each change to the preview; [getWidgetConfig]
 * writes the editor's JSON back into the [ConfigItemEntity].
 *
 * The editors override the same hook under several names; each group below is a chain in which every
 * name hands over to the next, so whichever name an editor overrides is the one that runs.
 */
abstract class BaseEditProvider(config: ConfigItemEntity) {

    // ───── the config, read by the editors under several names ─────
    @get:JvmName("widgetConfigEntity")
    val widgetConfig: ConfigItemEntity = config
    val vm: ConfigItemEntity get() = widgetConfig
    val configItem: ConfigItemEntity get() = widgetConfig
    val appWidgetPo: ConfigItemEntity get() = widgetConfig
    val widgetPo: ConfigItemEntity get() = widgetConfig
    val item: ConfigItemEntity get() = widgetConfig
    fun widgetConfig(): ConfigItemEntity = widgetConfig
    fun configItem(): ConfigItemEntity = widgetConfig
    fun currentWidget(): ConfigItemEntity = widgetConfig
    fun getEntity(): ConfigItemEntity = widgetConfig
    fun getWidgetBean(): ConfigItemEntity = widgetConfig

    var scene: WidgetProviderScene? = null
    fun providerScene(): WidgetProviderScene? = scene

    // ───── the inflated preview, read under several names ─────
    lateinit var rootView: View
    private var inflated = false
    @get:JvmName("viewRef")
    val view: View get() = rootView
    @get:JvmName("contentViewRef")
    val contentView: View get() = rootView
    val itemView: View get() = rootView
    val widgetView: View get() = rootView
    fun getView(): View = rootView
    fun getContentView(): View = rootView
    fun widgetView(): View = rootView
    fun rootView(): View = rootView
    val context: Context get() = rootView.context

    /** Inflates the preview layout of this widget code into [container]'s parameters. */
    open fun initView(context: Context, container: ViewGroup?) {
        rootView = LayoutInflater.from(context).inflate(getLayoutId(widgetConfig.code), container, false)
        inflated = true
    }

    /** Applies the whole config to the inflated preview. */
    open fun updateStyle(context: Context) {
        bindWidget(context)
    }

    open fun setupContext(context: Context) {
        updateStyle(context)
    }

    /** Re-applies the config when the preview becomes visible again. */
    open fun refresh() {
        if (inflated) bindWidget(rootView.context)
    }

    /** Saving: reports the chosen settings ([onSave]) and returns the config with them written in as JSON. */
    fun getWidgetConfig(): ConfigItemEntity {
        onSave()
        widgetConfig.config = toJson()
        return widgetConfig
    }

    open fun getTips(): String = ""

    // ───── layout of the preview ─────
    open fun getLayoutId(code: String): Int = getLayoutRes(code)
    open fun getLayoutRes(code: String): Int = layoutId(code)
    open fun layoutId(code: String): Int = getPreviewLayoutRes(code)
    open fun getPreviewLayoutRes(code: String): Int = getPreviewLayout(code)
    open fun getPreviewLayout(code: String): Int = 0

    // ───── config JSON ─────
    open fun toJson(): String = getConfigJson()
    open fun getConfigJson(): String = serializeConfig()
    open fun serializeConfig(): String = serialize()
    open fun serialize(): String = toJsonConfig()
    open fun toJsonConfig(): String = getJsonConfig()
    open fun getJsonConfig(): String = widgetConfig.config

    // ───── edit options ─────
    open fun getEditConfigs(): List<EditConfig> = editConfigs()
    open fun editConfigs(): List<EditConfig> = emptyList()

    // ───── alpha ─────
    open fun updateAlpha(alpha: Int) = setAlpha(alpha)
    open fun setAlpha(alpha: Int) = applyAlpha(alpha)
    open fun applyAlpha(alpha: Int) = onAlphaChanged(alpha)
    open fun onAlphaChanged(alpha: Int) = setAlpha3(alpha)
    open fun setAlpha3(alpha: Int) {}

    // ───── background ─────
    open fun updateBackgroundColor(choose: BackgroundColorChoose) = setBackgroundColor(choose)
    open fun setBackgroundColor(choose: BackgroundColorChoose) = applyBackgroundColor(choose)
    open fun applyBackgroundColor(choose: BackgroundColorChoose) = onBackgroundColorChanged(choose)
    open fun onBackgroundColorChanged(choose: BackgroundColorChoose) = setBackgroundColor4(choose)
    open fun setBackgroundColor4(choose: BackgroundColorChoose) {}

    // ───── text colour ─────
    open fun updateTextColor(bean: ColorBean) = setTextColor(bean)
    open fun setTextColor(bean: ColorBean) = applyTextColor(bean)
    open fun applyTextColor(bean: ColorBean) = onTextColorChanged(bean)
    open fun onTextColorChanged(bean: ColorBean) = setTextColor4(bean)
    open fun setTextColor4(bean: ColorBean) {}

    // ───── binding the config to the preview ─────
    open fun bindWidget(context: Context) = bindView(context)
    open fun bindView(context: Context) = bindPreview(context)
    open fun bindPreview(context: Context) = initViews(context)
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

    // ───── supported codes ─────
    open fun isSupported(code: String): Boolean = supportsWidgetType(code)
    open fun supportsWidgetType(code: String): Boolean = isValidCode(code)
    open fun isValidCode(code: String): Boolean = true

    // ───── preview sizes ─────
    open val sizes: List<Size> get() = sizes()
    open fun sizes(): List<Size> = emptyList()

    // ───── single options, called by the option views ─────
    open fun updateTimeFormat(is24Hour: Boolean) {}
    open fun applyGender(gender: Int) {}
    open fun updateFileUrl(fileUrl: String) {}
    open fun updateSelectedApp(appBean: QuickStartAppBean) {}
    open fun updateIconColumnNum(iconColumnNum: IconColumnNumBean) {}
    open fun setIconCorner(iconCorner: EditConfig.IconCorner) {}
    open fun updatePhoto(index: Int) = refreshPreview(index)
    open fun updatePhotoAt(groupIndex: Int, photoIndex: Int) = loadPhotoItem(groupIndex, photoIndex)
    open fun loadPhotoItem(dataIndex: Int, photoIndex: Int) {}
    open fun updateBorder() = refreshBorder()
    open fun refreshBorder() {}
    open fun setText(text: String) {}
    open fun applyText() {}
    open fun setAutoClick(auto: Boolean) {}
    open fun applyAvatar() {}
    open fun getAvatarBeans(): ArrayList<CustomAvatarBean> = buildAvatarList()
    open fun buildAvatarList(): ArrayList<CustomAvatarBean> = arrayListOf()
    open fun getAllApps(): ArrayList<QuickStartAppBean> = arrayListOf()
    open fun setEditListener(listener: EditListener) {}
    open fun setAppListener(listener: CurAppView.AppSelectListener) {}

    // ───── weather ─────
    open fun onWeatherUpdate(weather: WeatherFetcher.LocationWeather?) = onWeatherUpdated(weather)
    open fun onWeatherUpdated(locationWeather: WeatherFetcher.LocationWeather?) {}
    open fun getDailyNum2(): Int = getDailyNum3()
    open fun getDailyNum3(): Int = 1
    open fun reportWeatherLocation() {}

    // ───── saving: the editors report the chosen settings here ─────
    open fun onSave() = saveConfig()
    open fun saveConfig() = trackEditEvent()
    open fun trackEditEvent() = trackEvent()
    open fun trackEvent() = updateWidget()
    open fun updateWidget() = trackAvatarSelection()
    open fun trackAvatarSelection() {}

    // ───── refreshing parts of the preview ─────
    open fun updateTitle() {}
    open fun updateLayout() {}
    open fun refreshView() {}
    open fun refreshPreview() {}
    open fun refreshPreview(index: Int) {}
    open fun refreshClickText() {}
    open fun refreshLayoutAnimation() = playLayoutAnimation()
    open fun playLayoutAnimation() = playLayoutAnimations()
    open fun playLayoutAnimations() {}
    open fun onDialChanged() {}
    open fun isSpecialDial(code: String): Boolean = false
    open fun getWidgetKey(): String = widgetConfig.code
    open fun getStyleName(): String = widgetConfig.code
}
