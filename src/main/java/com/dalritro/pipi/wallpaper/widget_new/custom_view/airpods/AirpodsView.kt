/*
 * Renders an AirPods status card with left, right and case battery bars, percentages, charge
 * icons, a device name and a looping Lottie animation. setStyle must run first: it inflates the
 * layout, chooses images and colours for the style and stores rootView. Until then setBattery and
 * setName return without doing anything. The Lottie composition loads asynchronously, so the
 * animation is bound only later through bindLottieAnimation, while the static images are applied
 * at once.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import unnamed.StringCipher

class AirpodsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Null until setStyle has inflated content, and it acts as the guard that makes setBattery and
     * setName no-ops before that.
     */
    private var rootView: View? = null

    fun setBattery(battery: Int, charging: Boolean) {
        val view = rootView ?: return
        // Drawable levels run from 0 to 10000, so a percentage is scaled by 100; for example 45
        // becomes 4500 and fills the bar to 45%.
        val level = battery * 100
        // The same percentage is applied to all three parts because only one battery value is
        // passed in.
        val str = "${battery}%"

        view.findViewById<ImageView>(R.id.ivLeftBattery).drawable.level = level
        view.findViewById<ImageView>(R.id.ivRightBattery).drawable.level = level
        view.findViewById<ImageView>(R.id.ivCaseBattery).drawable.level = level

        view.findViewById<TextView>(R.id.tvLeftBattery).text = str
        view.findViewById<TextView>(R.id.tvRightBattery).text = str
        view.findViewById<TextView>(R.id.tvCaseBattery).text = str

        // GONE rather than INVISIBLE, so the hidden charge icons take up no layout space.
        val visibility = if (charging) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.ivLeftCharge).visibility = visibility
        view.findViewById<ImageView>(R.id.ivRightCharge).visibility = visibility
        view.findViewById<ImageView>(R.id.ivCaseCharge).visibility = visibility
    }

    fun setName(name: String) {
        val view = rootView ?: return
        view.findViewById<TextView>(R.id.tvName).text = name
    }

    fun setStyle(code: String) {
        // Clearing the old children first stops repeated style changes from stacking layouts on
        // top of each other.
        removeAllViews()
        // An unknown or unmatched code falls back to the Xiao style, so a card is always built.
        val style = AirpodsStyleEnum.values().find { it.widgetCode == code }
            ?: AirpodsStyleEnum.Xiao
        // 先加载对应的布局文件
        val view = LayoutInflater.from(context).inflate(R.layout.view_airpods_style_1, this)

        // 加载对应的Lottie动画资源，加载成功后再设置动画相关内容
        val animationView: LottieAnimationView = view.findViewById(R.id.animationView)

        // The asset path is the style's resName with a prefix and suffix from StringCipher; the
        // listener runs only after a successful load, so on failure the animation view is left
        // unbound.
        LottieCompositionFactory.fromAsset(context, StringCipher.decrypt("").plus(style.resName).plus(StringCipher.decrypt("")))
            .addListener { loadedComposition: LottieComposition ->
                bindLottieAnimation(animationView, style, loadedComposition)
            }
        
        // Only Xiao and Taikongren replace the images and text colours; any other style keeps
        // whatever the shared layout defines.
        when (style) {
            AirpodsStyleEnum.Xiao -> {
                view.findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_xiao_l)
                view.findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_xiao_r)
                view.findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_xiao_case)

                view.findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)

                view.findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                // The percentage text colour is parsed from a StringCipher string, and
                // Color.parseColor throws if that string is not a valid colour.
                val color = Color.parseColor(StringCipher.decrypt(""))
                view.findViewById<TextView>(R.id.tvLeftBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvRightBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvCaseBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }
            AirpodsStyleEnum.Taikongren -> {

                view.findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_taikongren_l)
                view.findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_taikongren_r)
                view.findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_taikongren_case)

                view.findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)

                view.findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                val color = Color.parseColor(StringCipher.decrypt(""))
                view.findViewById<TextView>(R.id.tvLeftBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvRightBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvCaseBattery).setTextColor(color)
                view.findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }
            else -> {}
        }
        // inflate with this as its root attaches the layout and returns this view, so rootView is
        // the AirpodsView itself and later lookups search the new children.
        rootView = view
    }
    
    /**
     * 这里统一对加载出来的资源进行一次配置
     */
    private fun bindLottieAnimation(animationView: LottieAnimationView, style: AirpodsStyleEnum, orgComposition: LottieComposition) {
        // 设置Lottie图片目录
        val assetFolder = StringCipher.decrypt("").plus(style.resName).plus(StringCipher.decrypt(""))
        // The image folder must be set before the composition so that image layers resolve from
        // the style's own asset directory.
        animationView.setImageAssetsFolder(assetFolder)
        animationView.setComposition(orgComposition)
        // Resetting to progress 0 makes each restyle start the animation from its first frame.
        animationView.setProgress(0f)
        animationView.playAnimation()
    }

}
