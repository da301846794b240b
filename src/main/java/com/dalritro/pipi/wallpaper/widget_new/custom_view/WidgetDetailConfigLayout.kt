package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerEditView
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityAirConditionerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.BaseEditProvider

/**
 * The option panel of the widget detail screen: for each edit option of the shown editor
 * ([BaseEditProvider.getEditConfigs]) it shows the matching option view, set to the option's value, and hands
 * every change to the editor, which redraws its preview. The option objects are the editor's own, so the
 * views that change them in place are saved with the editor's JSON.
 */
class WidgetDetailConfigLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var provider: BaseEditProvider? = null

    /** Whether the user changed an option since the editor was shown or saved. */
    private var changed = false

    init {
        orientation = VERTICAL
    }

    fun setChange(change: Boolean) {
        changed = change
    }

    /** Showing options with unsaved changes: leaving then asks first. */
    fun isConfigShowing(): Boolean = visibility == View.VISIBLE && provider != null && changed

    fun hideConfig() {
        changed = false
        visibility = View.GONE
    }

    fun bindConfig(provider: BaseEditProvider) {
        this.provider = provider
        changed = false
        removeAllViews()
        visibility = View.VISIBLE
        provider.getEditConfigs().forEach { config ->
            val optionView = createOptionView(provider, config) ?: return@forEach
            EditConfig.descMapping[config.javaClass]?.takeIf { it.isNotEmpty() }?.let { desc ->
                addView(TextView(context).apply { text = desc })
            }
            addView(optionView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun edited() {
        changed = true
    }

    private fun createOptionView(provider: BaseEditProvider, config: EditConfig): View? = when (config) {
        is EditConfig.TextColor -> TextColorView(context).apply {
            post { selectColor(config) }
            setListeners(object : TextColorView.ColorSelectListener {
                override fun onColorSelected(colorBean: ColorBean) {
                    edited()
                    provider.updateTextColor(colorBean)
                }
            })
        }

        is EditConfig.BackgroundColor -> BackgroundColorView(context).apply {
            updateAspectRatio(provider.sizes.firstOrNull())
            applyBackgroundColor(config)
            setListeners(object : BackgroundColorView.ColorChangeListener {
                override fun onColorChanged(item: BackgroundColorChoose) {
                    edited()
                    provider.updateBackgroundColor(item)
                }
            })
        }

        is EditConfig.Alpha -> BackgroundAlphaView(context).apply {
            applyAlpha(config)
            setListeners(object : BackgroundAlphaView.AlphaChangeListener {
                override fun onAlphaChanged(progress: Int) {
                    edited()
                    config.alpha = progress
                    provider.updateAlpha(progress)
                }
            })
        }

        is EditConfig.StudentGender -> StudentGenderView(context).apply {
            selectGender(config)
            listener = object : StudentGenderView.OnGenderChangedListener {
                override fun onGenderChanged(gender: Int) {
                    edited()
                    provider.applyGender(gender)
                }
            }
        }

        is EditConfig.TimeFormat -> ClockTimeFormatView(context).apply {
            applyTimeFormat(config)
            listener = object : ClockTimeFormatView.TimeFormatListener {
                override fun onHourFormatChanged(is24Hour: Boolean) {
                    edited()
                    provider.updateTimeFormat(is24Hour)
                }
            }
        }

        is EditConfig.PhotoSelect -> PhotoSelectView(context).apply {
            setAspectRatioOrIgnore(provider.sizes.firstOrNull())
            listener = object : PhotoSelectView.OnPhotoSelectListener {
                override fun onPhotoSelected(path: String) {
                    edited()
                    provider.updateFileUrl(path)
                }
            }
        }

        is EditConfig.AppSelect -> CurAppView(context).apply {
            localAppList = provider.getAllApps()
            curApp = config.quickBean
            config.quickBean?.let { bindApp(it) }
            listener = object : CurAppView.AppSelectListener {
                override fun onAppSelected(bean: QuickStartAppBean) {
                    edited()
                    config.quickBean = bean
                    provider.updateSelectedApp(bean)
                }
            }
            val appView = this
            // a tap on an app in the preview selects it here
            provider.setAppListener(object : CurAppView.AppSelectListener {
                override fun onAppSelected(bean: QuickStartAppBean) {
                    config.quickBean = bean
                    appView.curApp = bean
                    appView.bindApp(bean)
                }
            })
        }

        is EditConfig.IconColumnNum -> IconColumnView(context).apply {
            updateIconColumnNum(config.iconColumnNumBean)
            listener = object : IconColumnView.IconColumnListener {
                override fun onChanged(iconColumnNum: IconColumnNumBean) {
                    edited()
                    config.iconColumnNumBean = iconColumnNum
                    provider.updateIconColumnNum(iconColumnNum)
                }
            }
        }

        is EditConfig.IconCorner -> IconCornerView(context).apply {
            updateIconCorner(config)
            listener = object : IconCornerView.IconCornerListener {
                override fun onChanged(iconCorner: EditConfig.IconCorner) {
                    edited()
                    provider.setIconCorner(iconCorner)
                }
            }
        }

        is EditConfig.MultiPhotoSelect -> MultiPhotoSelectView(context).apply {
            updateAspectRatios(provider.sizes)
            bindData(config)
            selectedListener = object : MultiPhotoSelectView.SelectedListener {
                override fun onRemove(itemIndex: Int) {
                    edited()
                    provider.updatePhoto(itemIndex)
                }

                override fun onItemClick(itemIndex: Int, photoIndex: Int) {
                    edited()
                    provider.updatePhotoAt(itemIndex, photoIndex)
                }
            }
        }

        is EditConfig.PicturePollingInterval -> PicturePollingIntervalView(context).apply {
            updateInterval(config)
            listener = object : PicturePollingIntervalView.PollingIntervalListener {
                override fun onIntervalChanged() {
                    edited()
                }
            }
        }

        is EditConfig.PictureBorder -> PictureBorderSelectView(context).apply {
            setSelectedBorder(config)
            listener = object : PictureBorderSelectView.OnBorderSelectListener {
                override fun onBorderSelected() {
                    edited()
                    provider.updateBorder()
                }
            }
        }

        is EditConfig.SpecialEffects -> SpecialEffectsSelectView(context).apply {
            selectEffect(config)
            listener = object : SpecialEffectsSelectView.OnEffectSelectedListener {
                override fun onEffectSelected() {
                    edited()
                }
            }
        }

        is EditConfig.CustomText -> CustomTextInputView(context).apply {
            bindConfig(config)
            listener = object : CustomTextInputView.TextChangeListener {
                override fun onTextChanged(customText: EditConfig.CustomText) {
                    edited()
                    provider.setText(customText.text)
                    provider.applyText()
                    provider.updateTitle()
                    provider.refreshView()
                }
            }
        }

        is EditConfig.WoodenFishSound -> WoodenFishSoundListView(context).apply {
            selectSound(config)
            setListener(object : WoodenFishSoundListView.OnSoundSelectedListener {
                override fun onSoundSelected(soundName: String) {
                    edited()
                }
            })
        }

        is EditConfig.WoodenFishTappingMethod -> WoodenFishTappingView(context).apply {
            applyMethod(config)
            listener = WoodenFishTappingView.ErrorListener { auto ->
                edited()
                config.auto = auto
                provider.setAutoClick(auto)
            }
        }

        is EditConfig.MemorialDaySetting -> MemorialDaySettingView(context).apply {
            setSetting(config)
            listener = object : MemorialDaySettingView.OnChangeListener {
                override fun onChanged() {
                    edited()
                    provider.updateLayout()
                }
            }
        }

        is EditConfig.DesktopAudioSetting -> DesktopAudioSettingView(context).apply {
            setSettingData(config)
            updateListener = object : DesktopAudioSettingView.UpdateListener {
                override fun onUpdate() {
                    edited()
                    provider.refreshPreview()
                }

                override fun onSettingChanged(data: String) {
                    edited()
                    provider.refreshPreview()
                }
            }
        }

        is EditConfig.CustomAvatar -> CustomAvatarView(context).apply {
            provider.sizes.firstOrNull()?.let { updateSize(it) }
            bindData(config, provider.getAvatarBeans())
            listener = object : CustomAvatarView.OnAvatarSelectedListener {
                override fun onAvatarSelected(avatar: EditConfig.CustomAvatar) {
                    edited()
                    provider.applyAvatar()
                }
            }
        }

        is EditConfig.AirConditioner -> AirConditionerEditView(context).apply {
            bindConditioner(config)
            val airConditioner = provider as? CreativityAirConditionerEditProvider
            listener = object : AirConditionerEditView.AirConditionerEditListener {
                override fun onControlOpened() {
                    edited()
                    airConditioner?.onControlChanged(true)
                }

                override fun onUncontrolledOpened() {
                    edited()
                    airConditioner?.onControlChanged(false)
                }

                override fun onEffectChanged(isOpen: Boolean) {
                    edited()
                    config.effect = isOpen
                }

                override fun onPreviewClicked() {
                    airConditioner?.previewEffect()
                }
            }
        }

        is EditConfig.CustomAreaWeather -> CustomAreaView(context).apply {
            listener = object : CustomAreaView.LocationSelectListener {
                override fun onLocationSelected(city: LocationBean, isManunalInput: Boolean) {
                    if (isManunalInput) {
                        edited()
                        provider.reportWeatherLocation()
                    }
                    loadWeather(provider, city)
                }
            }
            bindWeather(config)
        }
    }

    /** Fetches the weather of [location] for the editor's preview. */
    private fun loadWeather(provider: BaseEditProvider, location: LocationBean) {
        WeatherFetcher(context).fetchWeather(location, provider.getDailyNum2()) { result ->
            result.getOrNull()?.let { weather ->
                post { if (this.provider === provider) provider.onWeatherUpdate(weather) }
            }
        }
    }
}
