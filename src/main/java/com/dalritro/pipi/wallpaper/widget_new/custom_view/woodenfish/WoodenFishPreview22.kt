/*
 * Supplies the 2x2 wooden fish widget preview by returning its layout resource; all other preview
 * behaviour is inherited from WoodenFishPreview.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet

import com.dalritro.pipi.wallpaper.R

/**
 * 木鱼2x2桌面组件预览
 *
 */
class WoodenFishPreview22 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : WoodenFishPreview(context, attrs, defStyle) {

    override fun getLayoutRes(): Int = R.layout.layout_widget_woodenfish_preview_22_1
}
