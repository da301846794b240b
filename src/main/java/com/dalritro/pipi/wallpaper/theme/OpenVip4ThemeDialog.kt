/*
 * Bottom popup offering VIP access for a theme. It shows the theme author's avatar and name when
 * they are present. The close button only dismisses the popup. The grant button first calls
 * AdReporter.report with a new EventHelper and then dismisses.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.AdReporter
import unnamed.ImageLoader2

class OpenVip4ThemeDialog(var mContext: Context, var themeBean: ThemeBean) : BaseBottomPopupView(mContext) {
    override fun onCreate() {
        super.onCreate()
        // Each author field is applied only if it is non-null, so missing data leaves the layout's
        // own content in place.
        themeBean.author?.let {
            it.headUrl?.let { url->
                ImageLoader2.with(mContext).load(url).into(findViewById<CircleImageView>(R.id.imgAuthorPhoto))
            }
            it.name?.let { name->
                findViewById<TextView>(R.id.tvAuthorName).text = name
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        // The report is made before dismiss, so it still uses the context the popup was built
        // with.
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            AdReporter.report(mContext, EventHelper())
            dismiss()
        }
    }

    /**
     * The view IDs that onCreate looks up must exist in this layout.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_vip_for_theme
    }
}
