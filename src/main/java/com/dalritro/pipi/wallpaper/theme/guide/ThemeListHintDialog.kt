/*
 * A full-screen hint that previews one ThemeBean as a card and opens its detail screen when the
 * card is tapped. onCreate binds the item's data, then wires the clicks, then sets the theme-list
 * guide exposure flag. A tap on the blank area dismisses the hint. A tap on the card logs an
 * event, starts ThemeDetailAct and then dismisses. Every dismissal logs a close event in
 * onDismiss.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import kotlinx.android.synthetic.main.dialog_theme_list_hint_guide.view.*
import unnamed.EventTracker
import unnamed.FeatureFlags
import unnamed.ImageLoader2
import unnamed.StringCipher

class ThemeListHintDialog(var mContext: Context, val item: ThemeBean) :
    BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_list_hint_guide

    private fun initViews() {
        trackEvent("", StringCipher.decode(""))
        /**
         * 点击空白区域隐藏自己
         */
        dialogLayout.setOnClickListener {
            dismiss()
        }

        themeContainer.setOnClickListener {
            trackEvent(StringCipher.decode(""), StringCipher.decode(""))
            // The id is passed as a String, so an id of 42 is sent as "42".
            val intent = Intent(mContext, ThemeDetailAct::class.java)
            intent.putExtra(ThemeDetailAct.idExtraKey, item.id.toString())
            mContext.startActivity(intent)
            dismiss()
        }
    }


    private fun trackEvent(action: String, ctrl: String) {
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildParams(StringCipher.decode(""), StringCipher.decode(""), action, ctrl)
        )
    }

    /**
     * This runs on every dismissal path, the card tap included, so the card tap logs both its
     * click event and this close event.
     */
    override fun onDismiss() {
        trackEvent(StringCipher.decode(""), StringCipher.decode(""))
        super.onDismiss()
    }

    /**
     * A null title, author name or usage text shows as blank text. The avatar loads only when
     * author and headUrl are both non-null, and otherwise imgAuthor keeps whatever the layout
     * gives it.
     */
    private fun bindData() {
        ImageLoader2.with(context).load(item.coverImg).into(imgCover)
        item.author?.headUrl?.let {
            ImageLoader2.with(context).load(it).placeholder(R.drawable.place_holder_c12).into(imgAuthor)
        }

        tvName.text = item.themeTitle ?: ""
        tvAuthor.text = item.author?.name ?: ""
        tvUseInfo.text = item.usedCountStr ?: ""

        // Only a value of exactly 1 shows the badge; 0, 2 or any other value hides it.
        if (item.vipFeatures == 1) {
            vipLogo.visibility = View.VISIBLE
        } else {
            vipLogo.visibility = View.GONE
        }
    }


    override fun onCreate() {
        super.onCreate()
        // The data is bound before the click handlers are attached, and the item is fixed at
        // construction, so it is bound once per creation.
        bindData()
        initViews()
        FeatureFlags.setThemeListGuideExposed()
    }

}
