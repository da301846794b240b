/*
 * Shows a full-screen popup after something has been set, with tabs of recommendations and, in
 * some scenes, a voice on/off switch. onCreate runs in a fixed order: it first sets the switch
 * state and wires the pager and tabs, then registers the click and tab listeners, then asks
 * RecommendRepository for tabs keyed by the current scene. When the tabs arrive, addTabs fills the
 * parallel tabNames and fragments lists and passes the fragments to the pager adapter. Only after
 * that does it attach the TabLayoutMediator. Clicking an item in any tab fragment dismisses the
 * popup and passes the item to setSuccessRecommendClickCallback, and showing or dismissing the
 * popup posts EventBus events while DetailActivity is active.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.AdDismissedEvent
import unnamed.DialogShowEvent
import unnamed.EventTracker
import unnamed.OnRecommendClickListener
import unnamed.RecommendRepository
import unnamed.StringCipher

/**
 * Name = SetSuccessRecommendDialog
 * Description = 设置壁纸成功推荐
 *
 */
class SetSuccessRecommendDialog(
    var activity: FragmentActivity,
    var setSuccessScene: SetSuccessScene,//用于判断是什么设置壁纸类型
    var bean: BaseBean
) : BaseFullScreenPopupView(activity) {

    /**
     * Kept index-aligned with fragments: entry i names the tab whose page is fragments[i]. Both
     * the mediator and reportTabSelected look up names by tab position.
     */
    private val tabNames: MutableList<String> = mutableListOf()
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val recommendRepository: RecommendRepository = RecommendRepository()

    /**
     * Recomputed from setSuccessScene on every read; loadTabs reads it once to choose which tab
     * set the repository returns.
     */
    private val optionType: String
        get() = when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> StringCipher.encode("")
            SetSuccessScene.TEXT_LOCK -> StringCipher.encode("")
            SetSuccessScene.DECORATE_WALLPAPER -> StringCipher.encode("")
            SetSuccessScene.DESKTOP_THEME -> StringCipher.encode("")
            else -> StringCipher.encode("")
        }

    /**
     * Lazy, so the adapter is created on first use in initVoiceSwitch, where it is bound to the
     * pager before any fragments exist.
     */
    private val vpAdapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(activity)
    }

    /**
     * Stays null until initVoiceSwitch runs. addTabs attaches it through a safe call, so tabs
     * delivered before then would never be attached.
     */
    private var tabLayoutMediator: TabLayoutMediator?=null
    /**
     * 推荐项点击回调
     */
    var setSuccessRecommendClickCallback: OnRecommendClickListener? = null


    /**
     * Besides the voice switch, this also binds the adapter and builds the mediator, which is why
     * onCreate must call it before loadTabs.
     */
    private fun initVoiceSwitch(){
        when(setSuccessScene){
            SetSuccessScene.DYNAMIC_WALLPAPER ->{
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringCipher.encode("")
                // For dynamic wallpapers the stored preference is the inverse of the switch: a
                // false preference shows voice as open, which matches flOpenVoice writing false.
                setVoiceSwitchState(!WallPaperModuleHelper.isEnabledByPref())
            }
            SetSuccessScene.TEXT_LOCK -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringCipher.encode("")
                setVoiceSwitchState(TextLockManager.isPending())
            }
            else -> findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = GONE
        }

        findViewById<ViewPager2>(R.id.viewPager).adapter = vpAdapter
        tabLayoutMediator = TabLayoutMediator(
            findViewById(R.id.tabLayout),
            findViewById(R.id.viewPager)
        ) { tab, position ->
            if (position >= tabNames.size || context == null) {
                return@TabLayoutMediator
            }
            val tabName = tabNames[position]
            val tabView =
                LayoutInflater.from(context).inflate(R.layout.tab_item_set_success_recommend, null)
            tabView?.findViewById<TextView>(R.id.tvTabItem)?.text = tabName
            tab.customView = tabView
            // Gives the first tab the same selected styling that onTabSelected applies, so it
            // looks selected as soon as it is built.
            if (position == 0){
                tabView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.encode("")))
                tabView?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = VISIBLE
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        initVoiceSwitch()
        setupListeners()
        loadTabs()
    }


    private fun loadTabs() {
        recommendRepository.getTabs(optionType) { data ->
            data?.let { addTabs(it) }
        }
    }

    private fun setupListeners() {
        // Sends the click event before dismissing.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.sendClickEvent(
                StringCipher.encode(""),
                EventTracker.buildParams(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
            dismiss()
        }
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                // The report is sent even when the tab has no custom view; only the restyling
                // below is skipped in that case.
                reportTabSelected(tab)
                val view = tab.customView ?: return
                view.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringCipher.encode("")))
                view.findViewById<ImageView>(R.id.imgTabItem).visibility = VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) return
                val view = tab.customView ?: return
                view.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringCipher.encode("")))
                // INVISIBLE rather than GONE keeps the tab's layout size the same when the
                // indicator hides.
                view.findViewById<ImageView>(R.id.imgTabItem).visibility = INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

        // Updates the visuals first, then saves the choice for the scene; other scenes change only
        // the visuals.
        findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
            setVoiceSwitchState(true)
            when(setSuccessScene){
                SetSuccessScene.DYNAMIC_WALLPAPER -> WallPaperModuleHelper.setEnabledByPref(false)
                SetSuccessScene.TEXT_LOCK -> TextLockManager.markPending()
                else -> {}
            }
        }

        findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener {
            setVoiceSwitchState(false)
            when(setSuccessScene){
                SetSuccessScene.DYNAMIC_WALLPAPER -> WallPaperModuleHelper.setEnabledByPref(true)
                SetSuccessScene.TEXT_LOCK -> TextLockManager.clearPendingFlag()
                else -> {}
            }
        }
    }

    /**
     * 设置声音开关
     */
    private fun setVoiceSwitchState(isVoiceOpen:Boolean){
        // When true, the open side (tv22, img22, flOpenVoice with the black-stroked background) is
        // highlighted and the close side is dimmed. When false, the two sides swap, so exactly one
        // option ever shows the selected look.
        if (isVoiceOpen){
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringCipher.encode("")))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_un_sel)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102)


            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_sel)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)
        }else{
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_sel)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)

            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringCipher.encode("")))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_un_sel)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102)
        }
    }

    /**
     * Skips entries whose tabCode or tabName is empty, so a list of three tabs where the second
     * has no name produces two tabs. The name and fragment are appended together to keep the lists
     * aligned, and the !! on both fields depends on this check.
     */
    private fun addTabs(tabs: List<SetSuccessRecommendTabBean>) {
        for (item in tabs) {
            if (TextUtils.isEmpty(item.tabCode) || TextUtils.isEmpty(item.tabName)) {
                continue
            }
            tabNames.add(item.tabName!!)
            fragments.add(
                SetSuccessRecommendItemFragment().also {
                    it.setSourceTag(item.tabCode!!)
                    it.setSelectedBean(bean)
                    it.setScene(setSuccessScene)
                    it.setListener(object : OnRecommendClickListener {
                        // Dismisses before passing the click on, so the callback runs while the
                        // popup is already closing.
                        override fun onItemClick(item: BaseBean, position: String) {
                            dismiss()
                            setSuccessRecommendClickCallback?.onItemClick(item, position)
                        }
                    })
                }
            )
        }
        // The fragments must be in the adapter before attach, because the mediator creates one tab
        // per adapter item.
        vpAdapter
            .setFragments(fragments)
            .notifyDataSetChanged()
        tabLayoutMediator?.attach()
    }

    private fun reportTabSelected(tab: TabLayout.Tab) {
        val index: Int = tab.position
        // Depends on tabNames and the pager sharing the same indices; a tab position with no name
        // would throw here.
        val tabName = tabNames[index]
        EventTracker.sendClickEvent(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                action = StringCipher.encode(""),
                sourceTab = tabName
            )
        )
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_set_success_recommend
    override fun onShow() {
        super.onShow()
        // The event is posted only while DetailActivity reports itself active; otherwise showing
        // the popup posts nothing.
        if (DetailActivity.isActive()) {
            EventBus.getDefault().post(DialogShowEvent())
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Mirrors onShow: dismissing posts an AdDismissedEvent under the same DetailActivity
        // check.
        if (DetailActivity.isActive()) {
            EventBus.getDefault().post(AdDismissedEvent())
        }
    }

}
