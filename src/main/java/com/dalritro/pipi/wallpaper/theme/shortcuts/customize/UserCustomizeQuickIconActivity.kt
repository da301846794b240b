/*
 * Lets the user pair installed apps with replacement names and icons in a list, then queues the
 * complete pairs as shortcut requests. initView sets up the list and the optional tutorial.
 * initData registers with EventBus and ShortcutsManager and attaches the footer holding the add
 * button. The adapter reports edits back through the CustomizeQuickListener callbacks, which
 * change the rows in place. The confirm button turns every complete row into an AppInfoBean for
 * ShortcutsManager. loadMoreView is dereferenced with !! in bindListeners, so initData must run
 * first.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.guide.CustomizeIconDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import kotlinx.android.synthetic.main.activity_user_customize_quick_icon.*
import kotlinx.android.synthetic.main.layout_user_customize_quick_icon_load_more.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActivityNavigator
import unnamed.CustomizeQuickListener
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FeatureFlags
import unnamed.MessageEvent3
import unnamed.StringCipher

class UserCustomizeQuickIconActivity : BaseActivity(), CustomizeQuickListener {
    /**
     * Built with the activity as its context. It holds one CustomizeQuickBean per row, and
     * initData gives it a footer, the listener and the activity.
     */
    private val adapter = CustomizeQuickIconAdapter(this)
    /**
     * Null until initData inflates it, which is why bindListeners relies on !!.
     */
    private var loadMoreView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_user_customize_quick_icon
    }

    override fun enableDefaultStyle(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        customizeQuickIconRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        customizeQuickIconRecyclerView.adapter = adapter

        // The underlined hint doubles as a link; its click handler in bindListeners opens the
        // shortcut permission dialog.
        SpanUtils.with(hintTextView)
            .append(StringCipher.decode("")).setUnderline()
            .create()

        loadTutorial()
    }

    /**
     * 加载引导动画
     */
    private fun loadTutorial() {
        // The static tutorial entry is hidden before the dialog shows. The dialog cannot be
        // cancelled, so the user must pick an option. Choosing skip plays the end animation once;
        // any other choice reveals the tutorial entry instead.
        if (FeatureFlags.isTutorialEnabled()) {
            customizeQuickIconTutorial.visibility = View.GONE
            DialogHelper.DialogBuilder(this)
                .cancelable(false)
                .setDialog(CustomizeIconDialog(this) { skip ->

                    if (skip) {
                        guideEndAnimation.visibility = View.VISIBLE
                        // Hides the animation view when it finishes, so it does not stay over the
                        // list. A listener is added each time this branch runs.
                        guideEndAnimation.addAnimatorListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                guideEndAnimation.visibility = View.GONE
                            }
                        })
                        guideEndAnimation.playAnimation()
                    } else {
                        customizeQuickIconTutorial.visibility = View.VISIBLE
                    }
                })
                .show()
        }
    }

    override fun initData() {
        super.initData()
        // Paired with the unregister calls in onDestroy.
        EventBus.getDefault().register(this)
        ShortcutsManager.register(this)
        loadMoreView = LayoutInflater.from(this)
            .inflate(R.layout.layout_user_customize_quick_icon_load_more, null)
        // Attached as a footer so the add button always follows the last row.
        adapter.addFooterView(loadMoreView!!)
        adapter.setQuickListener(this)
        adapter.setActivity(this)
    }

    override fun bindListeners() {

        imgClose.setOnClickListener {
            finish()
        }

        // Logs the event, then tries to turn the current rows into shortcuts.
        customizeQuickIconConfirm.setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildParams(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")
                )
            )
            createShortcuts()
        }

        // Logs the event and appends blank rows through addEmptyItem.
        loadMoreView!!.addAppIconView.setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildParams(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")
                )
            )
            addEmptyItem()
        }

        hintTextView.setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildParams(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")
                )
            )
            DialogHelper.DialogBuilder(this)
                .setDialog(RequestShortcutPermissionDialog(this))
                .show()
        }

        // Opens the guide screen with the flag set to true.
        customizeQuickIconTutorial.setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildParams(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")
                )
            )
            ActivityNavigator.startGuide(this, true)
        }
    }

    /**
     * Merges instead of replacing: only non-empty names and non-null icons are copied. An update
     * carrying only themeAppIcon keeps the row's existing package and names. position must index
     * an existing row, or adapter.data throws.
     */
    override fun onQuickUpdated(position: Int, bean: CustomizeQuickBean) {
        val target = adapter.data[position]
        if (!TextUtils.isEmpty(bean.appPackName)) {
            target.appPackName = bean.appPackName
        }
        if (bean.themeAppIcon != null) {
            target.themeAppIcon = bean.themeAppIcon
        }
        if (!TextUtils.isEmpty(bean.themeAppName)) {
            target.themeAppName = bean.themeAppName
        }
        if (!TextUtils.isEmpty(bean.appName)) {
            target.appName = bean.appName
        }
        if (bean.appIcon != null) {
            target.appIcon = bean.appIcon
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * With 0 or 1 rows, the list is replaced by two blank rows, which drops the contents of a
     * single existing row. Otherwise one row is appended, so 3 rows become 4.
     */
    override fun addEmptyItem() {
        if (adapter.data.size <= 1) {
            adapter.setList(
                arrayListOf(
                    CustomizeQuickBean(),
                    CustomizeQuickBean()
                )
            )
        } else {
            adapter.addData(CustomizeQuickBean())
        }
    }

    /**
     * Clears the row in place rather than removing it, so the row count and later positions stay
     * the same and beenSelected is reset.
     */
    override fun onQuickRemoved(position: Int) {
        val target = adapter.data[position]
        target.appPackName = null
        target.appIcon = null
        target.appName = StringCipher.decode("")
        target.beenSelected = false
        target.themeAppIcon = null
        target.themeAppName = StringCipher.decode("")
        adapter.notifyDataSetChanged()
    }

    /**
     * Delivered on the main thread. Its only effect is the tracking call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent3) {
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildParams(
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode("")
            )
        )
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildParams(
                StringCipher.decode(""),
                StringCipher.decode(""),
                state = StringCipher.decode("")
            )
        )
    }

    /**
     * Unregisters before super.onDestroy, matching the registrations in initData.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
        super.onDestroy()
    }

    /**
     * Rows that fail isBeanComplete are skipped without notice. Each accepted row gets a themeId
     * equal to the current time in milliseconds. The !! operators rely on isBeanComplete having
     * already rejected empty names and missing icons.
     */
    private fun createShortcuts() {
        val appInfoList = arrayListOf<AppInfoBean>()

        var checkBean: AppInfoBean?
        adapter.data.forEach {
            if (isBeanComplete(it)) {
                checkBean = AppInfoBean().apply {
                    themeId = System.currentTimeMillis()
                    label = it.themeAppName!!
                    packageName = it.appPackName!!
                    // Wraps the theme icon bitmap as a drawable using this activity's resources.
                    icon = BitmapDrawable(resources, it.themeAppIcon)
                }
                appInfoList.add(checkBean!!)
            }
        }

        // If three rows exist and only one is complete, a one-item list is queued. If none are
        // complete, only the toast is shown.
        if (appInfoList.size >= 1) {
            ShortcutsManager.setPendingBeans(appInfoList)
        } else {
            ToastUtils.showShort(StringCipher.decode(""))
        }

    }

    /**
     * 判断数据完整
     * @param bean CustomizeQuickBean
     * @return Boolean
     */
    private fun isBeanComplete(bean: CustomizeQuickBean): Boolean {
        // A single missing field rejects the row. appName and appIcon are required even though
        // createShortcuts reads only the package name, theme name and theme icon.
        if (TextUtils.isEmpty(bean.appPackName)) return false//package name
        if (TextUtils.isEmpty(bean.themeAppName)) return false//theme app name
        if (TextUtils.isEmpty(bean.appName)) return false//origin app name
        if (bean.themeAppIcon == null) return false//theme app icon
        if (bean.appIcon == null) return false//origin app icon
        return true
    }
}
