/*
 * Hosts a widget-picking screen whose content comes from the launching intent. Each time an intent
 * is handled, on resume or on a new intent, it reads an id and a title, sets the header text, and
 * swaps in either a WidgetCategoryFragment or a MyWidgetFragment in edit mode. It is registered on
 * the default EventBus from onStartInit until onDestroy. A WidgetAddedEvent whose id matches the
 * current one starts an activity built from a fixed action and category, then closes this screen.
 * A WidgetSaveInfo shows a success dialog. The close and guide views report a tracking event
 * before they finish the screen or go to the launcher.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityNavigator
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WidgetAddedEvent
import unnamed.WidgetSaveInfo
import unnamed.WidgetSizeHelper

class AppWidgetSelectAct : BaseActivity() {

    companion object {
        @JvmField
        val EXTRA_TITLE = StringCipher.encode("")

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context. The
         * id and the title go under separate keys.
         */
        fun createIntent(
            context: Context,
            id: Int,
            title: String
        ): Intent {
            return Intent(context, AppWidgetSelectAct::class.java).apply {
                putExtra(StringCipher.encode(""), id)
                putExtra(StringCipher.encode(""), title)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    override fun getLayoutResId() = R.layout.activity_app_widget_select

    /**
     * Stays -1 until an intent is handled; handleIntent then replaces it with the id extra, or
     * with 0 when that extra is absent.
     */
    private var widgetId = -1

    /**
     * Kept so the next handleIntent can remove the previous fragment before adding a new one, so
     * fragments do not pile up in the container.
     */
    private var currentFragment: BaseFragment? = null

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onStartInit.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(t: WidgetAddedEvent) {
        // Events for other widget ids are ignored, so only the widget this screen was opened for
        // can close it.
        if(t.widgetId !=  widgetId) return
        val intent = Intent(StringCipher.encode(""))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(StringCipher.encode(""))
        startActivity(intent)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(info: WidgetSaveInfo) {
        // Shown for every WidgetSaveInfo, with no id check.
        DialogHelper.DialogBuilder(this).setDialog(SaveWidgetSuccessAndGuideDialog(this, info)).show()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        handleIntent(intent)
    }

    override fun onResumeIntent() {
        super.onResumeIntent()
        // The stored intent is handled again on each resume, so the fragment is rebuilt every time
        // the screen resumes.
        val intent: Intent = getIntent() ?: return
        handleIntent(intent)
    }

    override fun initClickListeners() {
        super.initClickListeners()
        (findViewCached(R.id.close) as ImageView).setOnClickListener {
            EventTracker.report(StringCipher.encode(""),
                EventTracker.buildEvent(StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
            finish()
        }
        (findViewCached(R.id.tvGuide) as TextView).setOnClickListener {
            EventTracker.report(StringCipher.encode(""),
                EventTracker.buildEvent(StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
            ActivityNavigator.goToLauncher(this)
        }
    }

    override fun onStartInit() {
        super.onStartInit()
        EventBus.getDefault().register(this)
    }

    private fun handleIntent(intent: Intent) {
        EventTracker.report(StringCipher.encode(""),
            EventTracker.buildEvent(StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
            )
        )

        // A missing id falls back to 0, not to the initial -1.
        widgetId = intent.getIntExtra(StringCipher.encode(""),0)
        val title =
            intent.getStringExtra(EXTRA_TITLE) ?: StringCipher.encode("")
        (findViewCached(R.id.tvTitle) as TextView).text = WidgetSizeHelper.getIconName(title)

        // Removing the old fragment and adding the new one share one transaction, so both take
        // effect on the same commit.
        val fm = supportFragmentManager.beginTransaction()
        currentFragment?.let {
            fm.remove(it)
        }
        // One title value gives a category fragment in super-widget mode, with the id used as its
        // category position. Any other title gives a MyWidgetFragment filtered by that title, with
        // the id used as its select count.
        currentFragment = if(title == StringCipher.encode("")) {
            WidgetCategoryFragment().apply {
                categoryCode = StringCipher.encode("")
                superWidget = true
                categoryPosition = widgetId
            }
        } else {
            MyWidgetFragment().apply {
                setSourceTag(title)
                setSelectCount(widgetId)
                enterEditMode()
            }
        }
        // Both branches above create a fragment, so this check always passes.
        if (currentFragment != null) {
            fm.add(R.id.flContainer, currentFragment!!)
        }
        fm.commit()
    }

    /**
     * Caches looked-up views by resource id; clearViewCache empties it.
     */
    val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(viewId: Int): View? {
        return viewCache.getOrPut(viewId) {
            // The non-local return skips getOrPut's insert, so a missing id is not cached and is
            // looked up again on the next call.
            findViewById<View>(viewId) ?: return null
        }
    }
}
