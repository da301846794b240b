/*
 * Previews and edits the astronaut XPanel widget. applyConfig gathers the layout's TextViews into
 * textViews, swaps in the saved XPanelConfig when one parses, applies the text color and
 * background, and then fills the status areas from NewAppWidgetManager.getDeviceStatusData(). The
 * color and background setters write into config, so toJson reflects edits. baseConfig supplies
 * the colors used when a chosen value can't be applied. The status updaters look up their views by
 * id and skip missing ones through safe calls, so one code path serves the 42, 44 and 22 layouts.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.BaseEditProvider
import unnamed.StorageState
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetConfig
import unnamed.WidgetUtils

class XPanelAstronautEditProvider(vm: WidgetConfig) : BaseEditProvider(vm) {
    private val textViews = mutableListOf<TextView>()
    // Default config for this widget type, used as the fallback colors
    private var baseConfig: XPanelConfig = XPanelConfig.createForWidget(vm.code)
    /**
     * Starts as the type defaults and is replaced in applyConfig only when the saved config
     * parses. A null parse keeps these defaults.
     */
    private var config: XPanelConfig = XPanelConfig.createForWidget(vm.code)

    private fun collectTextViews(view: View?): Int {
        if(view == null){
            return 0
        }
        if (view !is ViewGroup) {
            if (view is TextView) {
                textViews.add(view)
            }
            return 1
        }
        var count = 0
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is ViewGroup) {
                count += collectTextViews(view.getChildAt(i))
            } else {
                if (child is TextView) {
                    textViews.add(child)
                }
                count++
            }
        }
        return count
    }

    override fun toJson(): String = GsonUtils.toJson(config)

    override fun isValidCode(code: String): Boolean {
        return true
    }

    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        // Only TextViews already gathered by applyConfig are recolored, so calling this before
        // applyConfig only stores the color. When TextColorHelper takes the fallback, the view
        // gets baseConfig's text color.
        textViews.forEach {
            TextColorHelper.setColorOrDisable(
                it, bean = bean,
                function = {
                    it.setTextColor(baseConfig.textColor.color)
                }
            )
        }
    }

    override fun setAlpha(i: Int) {
        super.setAlpha(i)

        config.alpha = i
        // Here alpha is applied to the imgBg image only. A layout without imgBg is skipped by the
        // safe call.
        val imgBg = rootView.findViewById<ImageView>(com.aldara.aestheticism.R.id.imgBg)
        imgBg?.let {
            AlphaApplier.applyAlpha(it,i)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun applyConfig(context: Context) {
        // Text views must be gathered before updateTextColor runs below, or it would have nothing
        // to recolor.
        WidgetUtils.collectTextViews(rootView, textViews)
        // Saved settings replace config only when parsing succeeds. Otherwise the defaults from
        // construction stay in place.
        val oldConfig = widgetConfig.parseConfig(XPanelConfig::class.java)
        if (oldConfig != null) {
            this.config = oldConfig
        }
        updateTextColor(config.textColor)
        updateBackgroundColor(config.backgroundColor)
        // One status snapshot is read once and shared by all five updaters, so they all reflect
        // the same moment.
        val data = NewAppWidgetManager.getDeviceStatusData()
        updateWifi(data)
        updateCellular(data)
        updateBattery(data)
        updateBluetooth(data)
        updateStorage(data)
    }

    private fun updateBattery(data: StorageState) {
        val pageIndex = data.pageIndex
        // pageIndex feeds both the bar and a percent label. For example, 73 sets progress 73 and
        // the text "73%".
        rootView.findViewById<ProgressBar>(com.aldara.aestheticism.R.id.pbBattery)?.progress = pageIndex
        rootView.findViewById<TextView>(com.aldara.aestheticism.R.id.tvBattery)?.text ="${pageIndex}%"
    }

    private fun updateBluetooth(data: StorageState) {
        val ivBluetooth = rootView.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = rootView.findViewById<TextView>(R.id.tvBluetooth)
        // The isHidden flag picks which of two icons and labels the bluetooth area shows.
        if(data.isHidden){
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
            tvBluetooth?.text = StringCipher.decode("")
        }else{
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
            tvBluetooth?.text = StringCipher.decode("")
        }
    }

    private fun updateStorage(data: StorageState) {
        rootView.findViewById<TextView>(R.id.tvLastStorage)?.apply {
            this.text = StringCipher.decode("")+WidgetUtils.formatFileSize(data.internalStorage.usedSpace)
        }
        rootView.findViewById<TextView>(R.id.tvTotalStorage)?.apply {
            this.text = StringCipher.decode("")+WidgetUtils.formatFileSize(data.internalStorage.totalSpace)
        }
        rootView.findViewById<CircularProgressBar>(R.id.pbStorage)?.apply {
            // Used space over total space as a percentage. Multiplying by 100.0f first keeps the
            // result a float, so 32 GB used of 128 GB gives 25.0 rather than a truncated integer.
            progress = 100.0f * data.internalStorage.usedSpace / data.internalStorage.totalSpace
        }
    }

    private fun updateCellular(data: StorageState) {
        val ivCellular = rootView.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = rootView.findViewById<TextView>(R.id.tvCellular)
        // The isAutoRefresh flag picks between the two cellular icons and labels.
        if(data.isAutoRefresh){
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
            tvCellular?.text = StringCipher.decode("")
        }else{
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
            tvCellular?.text = StringCipher.decode("")
        }
    }

    private fun updateWifi(data: StorageState) {
        val ivWifi = rootView.findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = rootView.findViewById<TextView>(R.id.tvWifi)
        // The isDebugEnabled flag picks between the two wifi icons and labels.
        if(data.isDebugEnabled){
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
            tvWifi?.text = StringCipher.decode("")
        }else{
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
            tvWifi?.text = StringCipher.decode("")
        }
    }

    override fun getLayoutRes(widgetCode: String) : Int {
        // Codes other than the 42 and 44 astronaut codes fall through to the 22 preview layout.
        return if(widgetCode == WidgetType.XPanel_Astronaut_42.code){
            R.layout.view_xpanel_astronaut_42_1_layer_preview
        }else if(widgetCode == WidgetType.XPanel_Astronaut_44.code){
            R.layout.view_xpanel_astronaut_44_1_layer_preview
        }else{
            R.layout.view_xpanel_astronaut_22_1_layer_preview
        }
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val imgBgView = rootView.findViewById<ImageView>(com.aldara.aestheticism.R.id.imgBg)
        // If loading the chosen background fails, onError paints imgBg with this type's default
        // background color instead.
        BackgroundLoader.load(
            context = rootView.context,
            imageView = imgBgView,
            bean = choose,
            onError = {
                imgBgView.setBackgroundColor(Color.parseColor(baseConfig.backgroundColor.color))
            }
        )
    }
}
