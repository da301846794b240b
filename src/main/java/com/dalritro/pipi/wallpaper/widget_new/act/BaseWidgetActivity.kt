/*
 * Base for widget screens. It reads title, category and subtitle extras from the launching intent
 * in onStartInit, and again on each new intent. It keeps a per-id view cache and decides whether
 * an AddWidgetButton shows a badge icon for a WidgetInfoBean. Subclasses can override
 * defaultCategory, which is used when the category extra is absent. The companion holds extra keys
 * shared by subclasses.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AppStateManager
import unnamed.StringCipher

abstract class BaseWidgetActivity: BaseActivity() {

    companion object {
        @JvmField
        val EXTRA_TITLE = StringCipher.encode("")
        @JvmField
        val EXTRA_CATEGORY = StringCipher.encode("")
        @JvmField
        val EXTRA_SUBTITLE = StringCipher.encode("")
        @JvmField
        val EXTRA_WIDGET_ID = StringCipher.encode("")
        @JvmField
        val EXTRA_POSITION = StringCipher.encode("")
        @JvmField
        val EXTRA_PACKAGE = StringCipher.encode("")
        @JvmField
        val EXTRA_SIZE = StringCipher.encode("")
        @JvmField
        val EXTRA_TYPE = StringCipher.encode("")
        @JvmField
        val EXTRA_FROM = StringCipher.encode("")
    }


    val viewCache = mutableMapOf<Int, View>()
    open val defaultCategory: String
        get() = ""

    var title = ""
    var category = ""
    var subtitle = ""

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?:return
        readIntentExtras(intent)
    }

    override fun onStartInit() {
        super.onStartInit()
        readIntentExtras(intent)
    }

    /**
     * Missing extras fall back to empty strings, except category, which falls back to
     * defaultCategory.
     */
    fun readIntentExtras(intent: Intent) {
        category = intent.getStringExtra(EXTRA_CATEGORY) ?: defaultCategory
        title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        subtitle = intent.getStringExtra(EXTRA_SUBTITLE) ?: ""
    }

    /**
     * Branches are tested in order. Any VIP hides the icon first. Next, vipStatus 0 shows the play
     * icon when NewAppWidgetManager is enabled. Then vipStatus 1 shows the VIP icon only when
     * shouldShowGate is false. Otherwise the icon is hidden. For example, a non-VIP user with the
     * manager disabled and vipStatus 0 falls through to else, so no icon is shown.
     */
    fun bindVipIcon(bean: WidgetInfoBean, addWidgetBtn: AddWidgetButton) {
        when {
            AppStateManager.instance.hasAnyVip() -> {
                addWidgetBtn.setIconVisible(View.GONE)
            }
            NewAppWidgetManager.isEnabled() && bean.vipStatus == 0 -> {
                addWidgetBtn.setIconVisible(View.VISIBLE)
                addWidgetBtn.setIcon(R.mipmap.icon_play_widget_detail)
            }
            (bean.vipStatus == 1) && !AppStateManager.instance.shouldShowGate() -> {
                addWidgetBtn.setIconVisible(View.VISIBLE)
                addWidgetBtn.setIcon(R.mipmap.icon_vip_widget_detail)
            }
            else -> addWidgetBtn.setIconVisible(View.GONE)
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
    override fun findViewCached(viewId: Int): View? {
        return  viewCache.getOrPut(viewId) {
            // A failed lookup returns null without storing anything, so that id is searched again
            // on the next call.
            findViewById<View>(viewId) ?: return null
        }
    }
}
