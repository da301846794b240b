/*
 * Fills a smart panel widget view from an inflated layout. On creation it writes the current date
 * and time once, and public setters update the avatar, battery, free text and text gradients.
 * Every view is fetched through findCachedView, which keeps findViewById results in viewCache so
 * repeated setter calls skip the tree search. Each text gets a two-stop gradient whose second stop
 * is the fixed endColor, so setTextColor only picks the start color. Nothing here refreshes the
 * date and time after construction.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyjingfish.gradienttextviewlib.GradientTextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar
import unnamed.DesktopAudioOverlay
import unnamed.StringCipher
import unnamed.WidgetUtils

class XPanelSmartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private var viewCache = mutableMapOf<Int, View?>()
    /**
     * Parsed once per instance; Color.parseColor throws IllegalArgumentException if the decoded
     * string is not a color it accepts.
     */
    private val endColor = Color.parseColor(StringCipher.encode(""))

    init {
        LayoutInflater.from(context).inflate(R.layout.view_xpanel_smart, this)
        updateDateTime()
    }

    private fun updateDateTime() {
        //更新日期时间
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()

        val tvDate = findCachedView(R.id.tvDate) as GradientTextView
        tvDate.text = DateFormat.format(StringCipher.encode(""), calendar)

        val tvTime = findCachedView(R.id.tvTime) as GradientTextView
        tvTime.text = DateFormat.format(StringCipher.encode(""), calendar)
    }

    /**
     * 设置自定义头像
     * Setting up custom avatar
     */
    fun setAvatar(avatarBean: CustomAvatarBean) {
        val ivAvatar = findCachedView(R.id.ivAvatar) as CircleImageView
        ivAvatar.visibility = View.VISIBLE
        // The avatar is made visible first, then itemType -1 hides it, 0 loads the image from
        // filePath, and 1 uses a bundled resource found by resName. Any other value leaves it
        // visible and unchanged.
        when (avatarBean.itemType) {
            -1 -> {
                ivAvatar.visibility = View.GONE
            }

            //文件路径头像
            0 -> {
                WidgetUtils.setImageFromPath(
                    avatarBean.filePath,
                    findCachedView(R.id.ivAvatar) as CircleImageView
                )

            }
            //默认头像
            1 -> {
                val customAvatarEnum =
                    DesktopAudioOverlay.findCustomAvatarByResName(avatarBean.resName)
                // An unmatched resName keeps whatever image the avatar already showed.
                if (customAvatarEnum != null) {
                    (findCachedView(R.id.ivAvatar) as CircleImageView).setImageResource(customAvatarEnum.resId)
                }
            }
        }
    }

    /**
     * 设置 自定义小部件 电量
     * Setting up custom widgets, battery
     */
    fun setBattery(battery: Int) {
        (findCachedView(R.id.tvBattery) as GradientTextView).text = "$battery%"
        (findCachedView(R.id.pbBattery) as CircularProgressBar).progress = battery.toFloat()
    }

    /**
     * 设置 自定义小部件 文字
     * Setting up custom controls, text
     */
    fun setText(text: String) {
        (findCachedView(R.id.tvText) as GradientTextView).text = text
    }

    /**
     * 设置字体颜色
     */
    fun setTextColor(startColor: Int) {
        val gradientTextView1 = findCachedView(R.id.tvText) as GradientTextView
        val gradientTextView2 = findCachedView(R.id.tvBattery) as GradientTextView
        val gradientTextView3 = findCachedView(R.id.tvDate) as GradientTextView
        val gradientTextView4 = findCachedView(R.id.tvTime) as GradientTextView
        gradientTextView1.setGradientColors(intArrayOf(startColor, endColor))
        gradientTextView2.setGradientColors(intArrayOf(startColor, endColor))
        gradientTextView3.setGradientColors(intArrayOf(startColor, endColor))
        gradientTextView4.setGradientColors(intArrayOf(startColor, endColor))
    }

    private fun findCachedView(id: Int): View? {
        if (viewCache.containsKey(id)) {
            return viewCache[id]
        }
        val view = findViewById<View>(id)
        // Only views that were found are cached, so an id missing from the layout is searched
        // again on every call.
        if (view != null) {
            viewCache[id] = view
        }
        return view
    }
}
