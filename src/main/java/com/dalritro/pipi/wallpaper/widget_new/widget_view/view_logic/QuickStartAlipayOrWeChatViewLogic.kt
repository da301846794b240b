/*
 * Builds and fills a quick-start widget view with scan and payment shortcuts for one of two
 * payment apps, in three sizes chosen by the widget code. inflateView creates the layout for the
 * code. bindView then fills icons and titles for that size and app, and gathers the view's
 * TextViews into the shared textViews list. updateTextColor works only on that list, so bindView
 * must run first on the same instance. Background and alpha updates look up the background image
 * directly and do nothing when the layout lacks it.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import java.util.ArrayList

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetConfig
import unnamed.WidgetUtils

class QuickStartAlipayOrWeChatViewLogic {
    /**
     * TextViews gathered by bindView. These are the only views updateTextColor recolors, and the
     * list is kept across calls on this instance.
     */
    private val textViews = ArrayList<TextView>()

    /**
     * Picks the layout by size: the 42 and 44 codes of either app have their own layouts, and
     * every other code, including both 22 codes, gets the 22 layout. Because the parent is null,
     * the root's XML layout params are not applied.
     */
    fun inflateView(context: Context, vm: WidgetConfig): View {
        return when (vm.code) {
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> {
                LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_42, null)
            }
            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> {
                LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_44, null)
            }
            else -> {
                LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_22, null)
            }
        }
    }

    fun updateTextColor(view: View, bean: ColorBean) {
        // The view argument is not used here. If bindView has not run, the list is empty and
        // nothing changes. The block's default color is white.
        textViews.forEach { text ->
            TextColorHelper.setColorOrDisable(text, bean) {
                text.setTextColor(Color.WHITE)
            }
        }
    }

    fun updateBackground(view: View, choose: BackgroundColorChoose, colorType: BackgroundColorChoose) {
        // Layouts without ivBg make this a no-op instead of failing.
        val ivBg = view.findViewById<ImageView>(R.id.ivBg) ?: return
        BackgroundLoader.load(view.context, ivBg, choose) {
            // Color.parseColor throws IllegalArgumentException if colorType.color is not a
            // recognised color string.
            ivBg.setBackgroundColor(Color.parseColor(colorType.color))
        }
    }

    fun updateBackgroundAlpha(view: View, f: Int) {
        // As in updateBackground, a missing ivBg makes this a no-op.
        val ivBg = view.findViewById<ImageView>(R.id.ivBg) ?: return
        AlphaApplier.applyAlpha(ivBg, f)
    }

    fun bindView(context: Context, view: View, vm: WidgetConfig) {
        // Runs before the per-size update, so later text-color changes reach this layout's
        // TextViews.
        WidgetUtils.collectTextViews(view, textViews)

        // The dispatch mirrors inflateView, so the ids looked up below exist in the inflated
        // layout. A layout without one of them gives a null from findViewById, and the setter call
        // on it throws.
        when (vm.code) {
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> {
                updateQuickStart42(context, view, vm)
            }
            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> {
                updateQuickStart44(context, view, vm)
            }
            else -> {
                updateQuickStart22(context, view, vm)
            }
        }
    }

    private fun updateQuickStart22(context: Context, view: View, vm: WidgetConfig) {
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)


        // Only the Alipay 22 code gets Alipay assets; any other code reaching here gets the WeChat
        // ones.
        if (vm.code == WidgetType.Quick_Start_Alipay_22.code) {
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)

            // Title text comes from StringCipher.decrypt, as it does for every title in this
            // class.
            tvTitle.text = StringCipher.decrypt("")
        } else {
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
            tvTitle.text = StringCipher.decrypt("")
        }
    }

    private fun updateQuickStart42(context: Context, view: View, vm: WidgetConfig) {
    }

    /**
     * Fills three tiles: a main scan shortcut with the app logo, then two more icon and title
     * pairs.
     */
    private fun updateQuickStart44(context: Context, view: View, vm: WidgetConfig) {
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)

        val ivIcon2 = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon2)
        val tvTitle2 = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle2)

        val ivIcon3 = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon3)
        val tvTitle3 = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle3)

        // The Alipay 44 code uses ic_widget_quick_start_wechat_payment for the second tile and
        // ic_widget_quick_start_alipay_payment for the third. Any other code gets the WeChat scan,
        // bus code and payment icons.
        if (vm.code == WidgetType.Quick_Start_Alipay_44.code) {
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
            tvTitle.text = StringCipher.decrypt("")

            ivIcon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
            tvTitle2.text = StringCipher.decrypt("")

            ivIcon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_payment)
            tvTitle3.text = StringCipher.decrypt("")
        } else {
            ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
            ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
            tvTitle.text = StringCipher.decrypt("")

            ivIcon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_buscode)
            tvTitle2.text = StringCipher.decrypt("")

            ivIcon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
            tvTitle3.text = StringCipher.decrypt("")
        }
    }
}
