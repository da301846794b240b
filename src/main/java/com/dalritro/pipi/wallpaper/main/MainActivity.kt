/*
 * Hosts the app's main screen: a ViewPager2 of tab fragments driven by a TabLayout whose custom
 * tab views are styled differently depending on whether the user is logged in. initData fills the
 * fragments list from TabProvider's tab beans, wires the listener holder and registers with
 * EventBus. initViews hands that list to the pager adapter, attaches a TabLayoutMediator that
 * builds each tab through configureTab, and reacts to tab selection by switching pages, restyling
 * tabs and notifying fragments. The selected tab index lives in the companion object and is read
 * again in onStart to resume the visible fragment. EventBus messages drive popups, interstitial
 * ads, page switches and the desk promotion panels until onDestroy unregisters.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import com.dalritro.pipi.wallpaper.widget.WidgetFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AccountHolder
import unnamed.AdReporter
import unnamed.AdTaskHolder
import unnamed.AppStateManager
import unnamed.ChannelHolder
import unnamed.DeviceStatReporter
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FeatureFlags
import unnamed.ListenerHolder
import unnamed.MainActivityEvent
import unnamed.NewUserGiftHelper
import unnamed.PageSwitchEvent
import unnamed.StickyStatusEvent
import unnamed.StringCipher
import unnamed.TabBean
import unnamed.TabProvider
import unnamed.UserInfoEvent
import unnamed.WallpaperListener

class MainActivity : BaseActivity(), WallpaperListener {
    companion object{

        /**
         * Shared by every MainActivity instance. It is written on each tab selection and read by
         * resumeCurrentFragment as an index into tabBeanList.
         */
        private var currentTabIndex = 0
        fun getCurrentTabIndex(): Int = currentTabIndex
        fun setCurrentTabIndex(index: Int) { currentTabIndex = index }

        /**
         * Set to true in initData and never reset in this class. Other code reads it through
         * isInitialized.
         */
        private var initialized = false
        fun setInitialized(value: Boolean) { initialized = value }
        fun isInitialized(): Boolean = initialized
    }
    /**
     * Created on first use, which is either the first sticky StickyStatusEvent handled after
     * registration or the post in initViews.
     */
    private val popHelperLazy = lazy { MainPopHelper(this) }
    private val popHelper by popHelperLazy
    /**
     * True between onStart and onStop, so it tracks the started state rather than the resumed one.
     */
    var activityResumed = false
    /**
     * The order of these beans defines the tab positions, the pager positions and the values
     * stored in currentTabIndex.
     */
    private val tabBeanListLazy = lazy { TabProvider.getTabBeans() }
    private val tabBeanList by tabBeanListLazy

    private var adManage: MainActivityAdManage? = null
    private var tagName: String? = null
    private var listenerHolder: ListenerHolder?=null
    /**
     * Set once either desk panel is closed. After that, UserInfoEvent no longer shows the panels
     * for this instance.
     */
    var isDeskClosed = false
    /**
     * Holds the fragments of the tab beans; beans whose fragment is null are skipped.
     */
    val fragments = mutableListOf<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Shows the exit dialog and does not call super, so back never finishes the activity directly.
     */
    override fun onBackPressed() {
        DialogHelper.DialogBuilder(this).setDialog(ExitDialog(this)).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Tag.log(StringCipher.decode(""))
        super.onCreate(savedInstanceState)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Because the subscription is sticky, this event is delivered on registration even if it was
     * posted earlier. Removing it right away means it is handled once and not redelivered to a
     * later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: StickyStatusEvent) {
        Tag.log(StringCipher.decode("") + event)
        EventBus.getDefault().removeStickyEvent(event)
        if (event.action == StringCipher.decode("")) {
            // Pops are enabled only when the action matches and the status is 0 or 1; any other
            // status is logged and ignored.
            if (event.status == 0 || event.status == 1) {
                Tag.log(StringCipher.decode("") + event.status)
                popHelper.enablePops()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        activityResumed = true
        resumeCurrentFragment()
        reportVipStatus()
        // The selected tab's bean is recovered from the custom view tag that configureTab set, so
        // that a widget fragment on the selected tab is told it is visible again.
        val customView = findViewById<TabLayout>(R.id.tabLayout).getTabAt(findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.customView
        (customView?.tag as? TabBean)?.apply {
            if (fragment is WidgetFragment) {
                (fragment as WidgetFragment).onHiddenChanged(false)
            }
        }
    }

    /**
     * An index outside tabBeanList throws; the exception is caught and printed. A bean without a
     * fragment simply returns.
     */
    private fun resumeCurrentFragment() {
        try {
            val fragment = tabBeanList[currentTabIndex].fragment ?: return
            resumeFragment(fragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun reportVipStatus() {
        val isAli = PayManager.isAliInstalled()
        // The final field is chosen by whether PayManager.isAliInstalled() returns true.
        EventTracker.trackEvent(StringCipher.decode(""), EventTracker.buildEvent(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(if (isAli) "" else "")))
    }

    override fun onStop() {
        super.onStop()
        activityResumed = false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // Runs every time the window regains focus, for example after a dialog closes, so user
            // info can be refreshed many times per session.
            AccountHolder.refreshUserInfo(this)
        }
    }

    override fun initViews() {

        findViewById<RelativeLayout>(R.id.rlFeedback).visibility =  if (AppStateManager.isLoggedIn()) View.VISIBLE else View.GONE

        findViewById<ViewPager2>(R.id.viewPager).apply {
            adapter = ViewPagerFragmentAdapter(this@MainActivity).setFragments(fragments)
            // Swiping is disabled, so pages change only through the tabs or setCurrentItem. Up to
            // ten pages on each side are kept alive, so switching tabs does not recreate
            // fragments.
            isUserInputEnabled = false
            offscreenPageLimit = 10
        }

        findViewById<TabLayout>(R.id.tabLayout).setBackgroundColor(if (AppStateManager.isLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_layout_background) else Color.WHITE)
        // When attached, the mediator creates one tab per adapter item and calls configureTab for
        // each one.
        val mediator = TabLayoutMediator(
                findViewById(R.id.tabLayout),
                findViewById(R.id.viewPager)
        ) { tab: TabLayout.Tab, position: Int ->
            configureTab(tab, position)
        }

        // This listener is registered before mediator.attach, so it is already in place when the
        // mediator builds and selects tabs.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Skips selections that happen before configureTab has set the custom view.
                // Switching pages with false turns off the scroll animation.
                if (tab.customView == null) return
                findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(tab.position, false)

                setCurrentTabIndex(tab.position)

                // This cast relies on configureTab having tagged every custom view with its
                // TabBean.
                val tabBean = tab.customView?.tag as TabBean

                tabBean.fragment?.let { fragment ->
                    if (fragment is BaseFragment) fragment.onTabSelected()
                    this@MainActivity.resumeFragment(fragment)
                }

                // Stores the selected tab's title text, read from the TextView with the id from
                // the com.aldara.aestheticism R class.
                tagName = tab.customView?.findViewById<TextView>(com.aldara.aestheticism.R.id.main_tv_item_name)?.text.toString()

                tab.customView?.findViewById<ImageView>(R.id.main_iv_item_icon)?.setImageResource(tabBean.selectedIconRes)

                val selectedColor = if (AppStateManager.isLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_selected) else Color.parseColor(StringCipher.decode(""))
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTextColor(selectedColor)
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                // Selecting the theme tab hides its hint and records that the hint was shown.
                // Selecting the widget tab tells that fragment it is visible.
                when (tabBean.fragment) {
                    is ThemeFragment -> {
                        this@MainActivity.findViewById<ImageView>(R.id.themeHint).visibility = View.GONE
                        FeatureFlags.markThemeHintShown()
                    }
                    is WidgetFragment -> {
                        (tabBean.fragment as WidgetFragment).onHiddenChanged(false)
                    }
                }

                // The two mine fragments show the gift dialog; every other tab only loads the gift
                // data.
                if (tabBean.fragment is MineFragment || tabBean.fragment is NatureMineFragment) {
                    NewUserGiftHelper.showGiftDialog()
                } else NewUserGiftHelper.loadGiftData()
            }

            // Restores the normal icon, colour and weight that onTabSelected changed, and tells a
            // widget fragment it is hidden.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabBean = tab.customView?.tag as TabBean
                tab.customView?.findViewById<ImageView>(R.id.main_iv_item_icon)?.setImageResource(tabBean.iconRes)

                val normalColor = if (AppStateManager.isLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_unselect) else Color.parseColor(StringCipher.decode(""))
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTextColor(normalColor)
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                if (tabBean.fragment is WidgetFragment) {
                    (tabBean.fragment as WidgetFragment).onHiddenChanged(true)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        mediator.attach()

        // Tab 0 is selected first. After the layout pass, the posted block shows the main pops and
        // may move the selection to the index from TabProvider.findSelectedIndex.
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.select()

        findViewById<ViewPager2>(R.id.viewPager).post {
            popHelper.showMainPops()
            selectCurrentTab()
        }

        // The gift view is attached only when the gate is not to be shown.
        if (!AppStateManager.shouldShowGate()) {
            NewUserGiftHelper.attachGiftView(findViewById(R.id.free_and_promotional))
        }
        setupNatureVideoButton()
    }

    /**
     * Tab 0 starts styled as selected because it is selected first. The logged-in layout changes
     * only the colour, while the other layout also switches between bold and normal weight.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val tabBean = tabBeanList[position]
        val customView = LayoutInflater.from(this).inflate(
            if (AppStateManager.isLoggedIn()) R.layout.nature_main_tab_item else R.layout.main_tab_item,
            null
        )
        customView.findViewById<ImageView>(R.id.main_iv_item_icon).setImageResource(tabBean.iconRes)
        customView.findViewById<TextView>(com.aldara.aestheticism.R.id.main_tv_item_name).text = tabBean.title
        customView.tag = tabBean
        tab.customView = customView
        if (position == 0) {
            if (AppStateManager.isLoggedIn()) {
                customView.findViewById<TextView>(com.aldara.aestheticism.R.id.main_tv_item_name).setTextColor(ColorUtils.getColor(R.color.nature_main_tab_text_color_selected))
            } else {
                customView.findViewById<TextView>(com.aldara.aestheticism.R.id.main_tv_item_name).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                customView.findViewById<TextView>(com.aldara.aestheticism.R.id.main_tv_item_name).setTextColor(Color.parseColor(StringCipher.decode("")))
            }
        } else {
            if (AppStateManager.isLoggedIn()) {
                customView.findViewById<TextView>(com.aldara.aestheticism.R.id.main_tv_item_name).setTextColor(ColorUtils.getColor(R.color.nature_main_tab_text_color_unselect))
            } else {
                customView.findViewById<TextView>(com.aldara.aestheticism.R.id.main_tv_item_name).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                customView.findViewById<TextView>(com.aldara.aestheticism.R.id.main_tv_item_name).setTextColor(Color.parseColor(StringCipher.decode("")))
            }
        }
    }

    private fun setupNatureVideoButton() {
        // The button is shown only for the two channel values compared here, and only when
        // natureEnable is not 0; otherwise it keeps its layout visibility.
        if (ChannelHolder.getChannel() != StringCipher.decode("") && ChannelHolder.getChannel() != StringCipher.decode("")) return
        if (AppStateManager.getRingtoneConfig().natureEnable == 0) return
        val videoButton = findViewById<ImageView>(R.id.iv_btn_nature_video_ringtone)
        videoButton.visibility = View.VISIBLE
        videoButton.setOnClickListener {
            val context = videoButton.context
            WebViewActivity.open(context)
        }
    }

    /**
     * Posted so that it runs after pending layout. The first tab whose fragment is a MainFragment
     * is selected, and that fragment is asked to show its home tab; if there is no such tab,
     * nothing happens.
     */
    fun selectMainTab() {
        findViewById<TabLayout>(R.id.tabLayout).post {
            val mainTabIndex = tabBeanList.indexOfFirst { it.fragment is MainFragment }
            if (mainTabIndex < 0) return@post
            val mainTab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(mainTabIndex)
            mainTab?.select()
            val target = tabBeanList[mainTabIndex].fragment
            if (target is MainFragment) {
                target.selectHomeTab()
            }
        }
    }

    override fun bindClicks() {
        super.bindClicks()
        // The non-VIP desk image reports a click, and the VIP image opens DeskAct.
        findViewById<ImageView>(R.id.imgDesk4NoVip).setOnClickListener { v ->
            AdReporter.reportClick(this, EventHelper())
        }

        findViewById<ImageView>(R.id.imgDesk4Vip).setOnClickListener { v ->
            DeskAct.start(this)
        }
        // Both close buttons hide their own panel and set isDeskClosed, which blocks UserInfoEvent
        // from showing either panel again.
        findViewById<ImageView>(R.id.imgDeskClose).setOnClickListener { v ->
            isDeskClosed = true
            findViewById<ConstraintLayout>(R.id.clDesk).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.imgDeskVipClose).setOnClickListener { v ->
            isDeskClosed = true
            findViewById<ConstraintLayout>(R.id.clDeskVip).visibility = View.GONE
        }

        // 反馈入口点击
        findViewById<android.widget.RelativeLayout>(R.id.rlFeedback).setOnClickListener { _ ->
            DeviceStatReporter.reportPlainInfo(this)
        }
    }

    /**
     * EventBus registration comes last, after the fragments and listener are set up, because any
     * pending StickyStatusEvent is delivered during registration and uses popHelper.
     */
    override fun initData() {
        initialized = true
        adManage = MainActivityAdManage(this)
        listenerHolder = ListenerHolder()
        // Wires this activity in as the WallpaperListener, whose onPageSelected is empty here.
        listenerHolder?.setListener(this)

        fragments.addAll(tabBeanList.mapNotNull { it.fragment })
        EventBus.getDefault().register(this)
    }

    override fun onPageSelected(position: Int) {}

    private fun resumeFragment(fragment: Fragment?) {
        if (fragment is BaseFragment) {
            fragment.onPageShow()
        }
    }

    /**
     * If the index has no tab, getTabAt returns null and the selection stays unchanged.
     */
    private fun selectCurrentTab() {
        val selectedIndex = TabProvider.findSelectedIndex(tabBeanList)
        Tag.log(StringCipher.decode("") + selectedIndex)
        val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(selectedIndex)
        tab?.select()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PageSwitchEvent) {
        try {
            // Errors from switching pages are swallowed. The mediator keeps the tab strip in step
            // with the pager, so the tab listener still runs for the new page.
            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(event.tabIndex, false)
        } catch (_: Exception) {}
        // Finishes every activity above this one in the stack but keeps this one, which brings the
        // main screen to the front.
        ActivityUtils.finishToActivity(this, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdTaskHolder) {
        // Passes page-tag changes to popHelper, which decides how the pops react.
        popHelper.onPageTagChanged(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MainActivityEvent) {
        // Each MainActivityEvent lets popHelper decide whether to show an interstitial ad.
        popHelper.maybeShowInsertAd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        // The panels are switched only when none has been closed, the user is not logged in,
        // customerSwitch is 1 and user info is present. For example, vip 0 shows clDesk and hides
        // clDeskVip, and any other vip value does the reverse.
        if (!isDeskClosed && !AppStateManager.isLoggedIn()) {
            if (AdManager.adConfig?.customerSwitch == 1) {
                if (event.userInfo != null) {
                    if (event.userInfo!!.vip == 0) {
                        findViewById<ConstraintLayout>(R.id.clDesk).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.clDeskVip).visibility = View.GONE
                    } else {
                        findViewById<ConstraintLayout>(R.id.clDesk).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.clDeskVip).visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
