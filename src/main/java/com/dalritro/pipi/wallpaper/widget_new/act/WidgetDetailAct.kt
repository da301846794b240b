/*
 * Shows a carousel of widget edit providers that snaps one page at a time, lets the user configure
 * the page in view, and then either saves that widget in the app or asks the launcher to pin it.
 * The companion's launchers build intents whose extras loadIntentExtras copies into mode, target
 * code, index, id and flags. handleIntentMode then asks WidgetPresenter for data, and the results
 * come back through the WidgetCallback methods, which fill widgetList, the list adapter and the
 * index dots. When scrolling stops, the fully visible page becomes current and the shared static
 * currentState is rebuilt for analytics. Save or pin results either finish the screen or start a
 * 5-second pin timeout, which a MessageEvent or the timeout runnable ends.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.BaseEditProvider
import unnamed.CategoryInfo
import unnamed.Callback2
import unnamed.ActivityNavigator
import unnamed.ConfigItemEntity
import unnamed.DesktopAudioOverlay
import unnamed.DetailViewFactory
import unnamed.DialogHelper
import unnamed.EffectName
import unnamed.EventTracker
import unnamed.MessageEvent
import unnamed.StringCipher
import unnamed.WidgetCallback
import unnamed.WidgetPresenter
import unnamed.WidgetSaveInfo
import unnamed.WidgetUtils

class WidgetDetailAct : BaseActivity(), WidgetCallback {

    companion object Launcher {

        /**
         * Static, so every instance shares it: refreshCurrentState replaces it on each page
         * change, and onDestroy of any instance sets it back to null, so readers must handle null,
         * as the ?: "" fallbacks do.
         */
        var currentState: DetailState? = null

        /**
         * Puts two extras, a constant and the entity's id, and starts the activity directly
         * without FLAG_ACTIVITY_NEW_TASK, unlike createIntent.
         */
        fun launchForWidget(context: Context, vm: ConfigItemEntity) {
            context.startActivity(
                Intent(context, WidgetDetailAct::class.java).apply {
                    putExtra(StringCipher.encode(""), StringCipher.encode(""))
                    putExtra(StringCipher.encode(""), vm.id)
                }
            )
        }

        /**
         * Passes s and then s1 as two string extras in that order, plus the same kind of leading
         * constant extra the other launchers add.
         */
        fun launchForUnlock(context: Context, s: String, s1: String) {
            context.startActivity(
                Intent(context, WidgetDetailAct::class.java).apply {
                    putExtra(StringCipher.encode(""), StringCipher.encode(""))
                    putExtra(StringCipher.encode(""), s)
                    putExtra(StringCipher.encode(""), s1)
                }
            )
        }

        /**
         * Returns the intent instead of starting it and adds FLAG_ACTIVITY_NEW_TASK, so a caller
         * outside an activity task can start it; the integer i rides along as an extra.
         */
        fun createIntent(context: Context, i: Int, vm: ConfigItemEntity): android.content.Intent {
            return Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringCipher.encode(""), StringCipher.encode(""))
                putExtra(StringCipher.encode(""), vm.id)
                putExtra(StringCipher.encode(""), i)
                addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        fun launchFromInfo(context: Context, s: String, bean: WidgetInfoBean) {
            context.startActivity(
                Intent(context, WidgetDetailAct::class.java).apply {
                    putExtra(StringCipher.encode(""), StringCipher.encode(""))
                    // A null widgetCode becomes an empty string, so the extra is never null.
                    putExtra(StringCipher.encode(""), bean.widgetCode ?: "")
                    putExtra(StringCipher.encode(""), s)
                }
            )
        }

        fun launchForAddRequest(context: Context, s: String) {
            context.startActivity(
                Intent(context, WidgetDetailAct::class.java).apply {
                    putExtra(StringCipher.encode(""), StringCipher.encode(""))
                    putExtra(StringCipher.encode(""), s)
                    // The boolean extra is always true here; loadIntentExtras reads a boolean with
                    // a default of false into isPinRequest.
                    putExtra(StringCipher.encode(""), true)
                }
            )
        }

        /**
         * These constants are computed once when the class loads; mode is compared to them with
         * ==, which compares string contents in Kotlin, so launchers must put exactly the same
         * encoded text.
         */
        @JvmField
        val MODE_EDIT = StringCipher.encode("")
        @JvmField
        val MODE_ADD = StringCipher.encode("")
        @JvmField
        val EXTRA_MODE = StringCipher.encode("")
    }
    private val listAdapter by lazy { WidgetDetailListAdapter() }
    /**
     * Created on first use, and that first access is what registers this activity as the
     * presenter's WidgetCallback.
     */
    private val presenter by lazy { WidgetPresenter().apply { setWidgetCallback(this@WidgetDetailAct) } }
    /**
     * Rebuilt on every list load with the new item count; it stays null before the first load,
     * which is why the scroll listener calls it with ?.
     */
    private var indexAdapter: IndexAdapter? = null
    private var isPinRequest: Boolean = false
    /*全部小组件类型*/
    private var widgetList: ArrayList<BaseEditProvider> = ArrayList()

    fun getCurrentWidgetList(): ArrayList<BaseEditProvider> {
        return widgetList
    }

    /**
     * Replaces the reference only; listAdapter.data keeps pointing at the previous list until a
     * load callback assigns widgetList to it again.
     */
    fun setCurrentWidgetList(list: ArrayList<BaseEditProvider>) {
        widgetList = list
    }

    // ────── Intent extras ──────
    private var mode: String = ""
    private var targetWidgetCode: String = ""
    /**
     * -1 means the extra was absent; handleIntentMode and saveCurrentWidget act only when it is
     * set.
     */
    private var targetIndex: Int = -1
    private var targetId: Int = -1
    private var lastWidgetCode: String = ""
    private var pendingText: String = ""

    override fun getLayoutId(): Int = R.layout.activity_widget_detail_new

    /**
     * Stays -1 until the first scroll settles on a page; every reader checks it against
     * widgetList's range first.
     */
    private var currentIndex: Int = -1

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Fires 5000 ms after a pin request unless onMessageEvent or onDestroy removes it first; it
     * restores the add button from its loading state and closes the screen.
     */
    private val pinOverTimeRunnable by lazy {
        Runnable {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).showNormalState()
            if (mode == StringCipher.encode("")) postWidgetEvent()
            finish()
        }
    }

    override fun initView() {
        super.initView()
        // The scroll listener casts this manager to LinearLayoutManager, so any replacement must
        // stay a LinearLayoutManager subclass or that cast throws.
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = GalleryLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Snapping leaves one page settled in view, which makes
        // findFirstCompletelyVisibleItemPosition a usable "current page" when scrolling goes idle.
        PagerSnapHelper().attachToRecyclerView(findViewById<RecyclerView>(R.id.rcvList))
        findViewById<RecyclerView>(R.id.rcvList).adapter = listAdapter
    }

    override fun initListener() {
        super.initListener()
        // Goes through onBackPressed so the close icon also gets the unsaved-config dialog.
        findViewById<ImageView>(R.id.close).setOnClickListener { onBackPressed() }

        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            ActivityNavigator.navigateTo(this)
        }

        // Debounced to one tap per 800 ms; the range check ignores taps before any page has
        // settled, and handleWidgetClick gets widgetModule 0 here and 1 from the desktop button.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abSaveToMyWidget), 800) {
            if (currentIndex in 0 until widgetList.size) {
                val vm = widgetList[currentIndex]
                EventTracker.trackEvent(
                    StringCipher.encode(""), EventTracker.buildEvent(
                    StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""),
                    StringCipher.encode(""), unlockWay = currentState?.unlockWay ?: "", eventSource = resolveWidgetCode(), widgetCode = vm.configItem.code
                ))
                presenter.handleWidgetClick(this, vm.configItem, widgetModule = 0)
            }
        }

        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abAddToDesktop), 800) {
            if (currentIndex in 0 until widgetList.size) {
                val vm = widgetList[currentIndex]
                EventTracker.trackEvent(
                    StringCipher.encode(""), EventTracker.buildEvent(
                    StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""),
                    StringCipher.encode(""), unlockWay = currentState?.unlockWay ?: "", eventSource = resolveWidgetCode(), widgetCode = vm.configItem.code
                ))
                presenter.handleWidgetClick(this, vm.configItem, widgetModule = 1)
            }
        }

        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state counts, so intermediate positions during a fling are never
                // tracked or bound.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val pos = (findViewById<RecyclerView>(R.id.rcvList).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    // -1 means no item is fully visible, for example with an empty adapter.
                    if (pos == -1) return
                    // Settling back on the same page skips rebinding and re-sending the view
                    // events.
                    if (currentIndex == pos) return

                    indexAdapter?.updateSelection(pos)

                    // Positions from the layout manager index the adapter data, which the load
                    // callbacks set to widgetList, so the cast to BaseEditProvider holds for that
                    // data.
                    val vm = listAdapter.data[pos] as BaseEditProvider
                    showConfig(vm)

                    findViewById<TextView>(R.id.tvTitle).text = vm.configItem.name

                    val tip = vm.getTips()
                    if(tip.isEmpty()){
                        findViewById<TextView>(R.id.tvTips).visibility = View.GONE
                    }else{
                        findViewById<TextView>(R.id.tvTips).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvTips).text = tip
                    }

                    // Must be assigned before refreshCurrentState, trackWidgetEvents and the
                    // buttons update, since those read widgetList[currentIndex] and the state it
                    // produces.
                    currentIndex = pos
                    refreshCurrentState()

                    trackWidgetEvents()
                    updateButtonStates(vm.configItem)
                }
            }
        })
    }

    override fun initData() {
        super.initData()
        // initEventBus also calls loadIntentExtras; a second call just reassigns the same fields,
        // resets currentIndex to -1 and reapplies the button setup.
        intent?.let { loadIntentExtras(it); handleIntentMode(it) }
    }

    private fun loadIntentExtras(intent: Intent) {
        // Missing extras fall back to an empty string, -1 or false, and every later check tests
        // for those defaults.
        mode = intent.getStringExtra(EXTRA_MODE) ?: ""
        targetWidgetCode = intent.getStringExtra(StringCipher.encode("")) ?: ""
        targetIndex = intent.getIntExtra(StringCipher.encode(""), -1)
        targetId = intent.getIntExtra(StringCipher.encode(""), -1)
        lastWidgetCode = intent.getStringExtra(StringCipher.encode("")) ?: ""
        pendingText = intent.getStringExtra(StringCipher.encode("")) ?: ""
        isPinRequest = intent.getBooleanExtra(StringCipher.encode(""), false)
        // Reset so that the first page to settle counts as new even if it has the same position as
        // before.
        currentIndex = -1

        // In add mode, or where the platform cannot pin widgets, the desktop button is hidden and
        // the save button takes the standalone background.
        val hideAddToDesktop = mode == MODE_ADD || !WidgetUtils.isPinWidgetSupported()

        findViewById<AddWidgetButton>(R.id.abAddToDesktop).visibility = if (hideAddToDesktop) View.GONE else View.VISIBLE
        findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setBackgroundResource(if (hideAddToDesktop) R.drawable.bg_common_button_c24 else R.drawable.bg_black_c24)

        if (mode == MODE_ADD) {
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setText(StringCipher.encode(""))
        } else {
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setText(StringCipher.encode(""))
        }
    }

    private fun handleIntentMode(intent: Intent) {
        // Add mode needs a target index and edit mode needs a target code; any other mode, or a
        // missing value, loads nothing and leaves the progress bar unshown.
        if (mode == MODE_ADD) {
            if (targetIndex != -1) startPreviewAt(targetIndex)
        } else if (mode == MODE_EDIT) {
            if (targetWidgetCode.isNotEmpty()) addWidgetWithCode(targetWidgetCode)
        }
    }

    private fun startPreviewAt(index: Int) {
        // The progress bar shown here is dismissed in onWidgetListLoaded, onWidgetLoaded or
        // onLoadError.
        AppStateManager.showProgressBar(activity = this)
        presenter.loadWidgetById(index)
    }

    private fun addWidgetWithCode(code: String) {
        AppStateManager.showProgressBar(activity = this)
        presenter.requestWidgetDetail(code)
    }

    private fun showConfig(ir: BaseEditProvider) {
        findViewById<WidgetDetailConfigLayout>(R.id.configContainer).bindConfig(ir)
    }

    /**
     * Builds a fresh DetailState for the current page and publishes it as the static currentState.
     */
    private fun refreshCurrentState() {
        if (currentIndex !in 0 until widgetList.size) return
        val vm = widgetList[currentIndex]

        val state = DetailState()
        // Held weakly, so the static state does not keep a finished activity from being collected.
        state.weakAct = WeakReference(this)

        val vipStatus = vm.configItem.vipStatus
        // Any VIP, or vipStatus 2, wins first; status 0 picks between two values by
        // NewAppWidgetManager.isEnabled(); status 1 has its own value; any other status leaves
        // unlockWay empty. For example, status 0 with no VIP and the manager enabled takes the
        // first value of the 0 branch.
        if (AppStateManager.hasAnyVip() || vipStatus == 2) {
            state.unlockWay = StringCipher.encode("")
        } else if (vipStatus == 0) {
            state.unlockWay = if (NewAppWidgetManager.isEnabled()) StringCipher.encode("") else StringCipher.encode("")
        } else if (vipStatus == 1) {
            state.unlockWay = StringCipher.encode("")
        }
        state.currentWidgetCode = vm.configItem.code
        currentState = state
    }

    /**
     * Builds the event-source string for analytics; s replaces the current page's code when set,
     * which lets trackWidgetEvents ask about neighbouring pages. It returns empty when no page is
     * current or the mode is neither edit nor add.
     */
    fun resolveWidgetCode(s: String = ""): String {
        if (currentIndex < 0 || currentIndex >= widgetList.size) return ""
        val vm = widgetList[currentIndex]
        val code = if (s.isEmpty()) vm.configItem.code else s

        return if (mode == MODE_EDIT) {
            val focusCode = targetWidgetCode
            // In edit mode the first matching case wins: a code other than the target gives prefix
            // + target; otherwise a non-empty pendingText gives prefix + pendingText; otherwise a
            // pin request gives a constant; otherwise prefix + lastWidgetCode. For example, target
            // A viewed from page B gives prefix + A.
            if (code != focusCode) {
                StringCipher.encode("") + focusCode
            } else if (pendingText.isNotEmpty()) {
                StringCipher.encode("") + pendingText
            } else if (isPinRequest) {
                StringCipher.encode("")
            } else {
                StringCipher.encode("") + lastWidgetCode
            }
        } else if (mode == MODE_ADD) {
            // Add mode only distinguishes whether a target id was passed.
            if (targetId != -1) StringCipher.encode("") else StringCipher.encode("")
        } else { "" }
    }

    /**
     * Sends a view event for the current page and for each existing neighbour, all with the
     * current page's unlockWay. With 3 items and currentIndex 0 it sends two events (current and
     * next); with a single item it sends one.
     */
    private fun trackWidgetEvents() {
        val state = currentState ?: return
        EventTracker.trackEvent(
            StringCipher.encode(""), EventTracker.buildEvent(
            StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""),
            StringCipher.encode(""), unlockWay = state.unlockWay, eventSource = resolveWidgetCode(), widgetCode = state.currentWidgetCode
        ))

        if (currentIndex > 0) {
            val prev = widgetList[currentIndex - 1]
            EventTracker.trackEvent(
                StringCipher.encode(""), EventTracker.buildEvent(
                StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""),
                StringCipher.encode(""), state.unlockWay, eventSource = resolveWidgetCode(prev.configItem.code), widgetCode = prev.configItem.code
            ))
        }

        if (currentIndex < widgetList.size - 1) {
            val next = widgetList[currentIndex + 1]
            EventTracker.trackEvent(
                StringCipher.encode(""), EventTracker.buildEvent(
                StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""),
                StringCipher.encode(""), state.unlockWay, eventSource = resolveWidgetCode(next.configItem.code), widgetCode = next.configItem.code
            ))
        }
    }

    override fun onWidgetListLoaded(list: List<WidgetInfoBean>) {
        AppStateManager.dismissProgressBar(activity = this)
        // The list is cleared in place; listAdapter.data is then given this same object.
        widgetList.clear()

        list.forEach {
            val vm = it.toMyAppWidgetPo()
            val ir = DetailViewFactory.createEditProvider(vm)
            // Beans for which the factory returns no provider are skipped, so widgetList can be
            // shorter than the list, and positions always refer to widgetList.
            if (ir != null) {
                ir.scene = WidgetProviderScene.WIDGET_DETAIL
                getCurrentWidgetList().add(ir)
            }
        }

        listAdapter.data = widgetList
        indexAdapter = IndexAdapter.Factory.create(this, findViewById<RecyclerView>(R.id.rcvIndexList), widgetList.size)

        // Posted so the scroll runs after the new adapter data is laid out; if the target code is
        // absent the carousel goes to position 0.
        findViewById<RecyclerView>(R.id.rcvList).post {
            var pos = widgetList.indexOfFirst { it.configItem.code == targetWidgetCode }
            if (pos < 0) pos = 0
            findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(pos)
        }
    }

    override fun onWidgetLoaded(vm: ConfigItemEntity) {
        AppStateManager.dismissProgressBar(activity = this)

        // Only add mode uses this result; in any other mode it only dismisses the progress bar.
        if (mode == MODE_ADD) {
            // 重置列表数据
            widgetList.clear()
            val ir = DetailViewFactory.createEditProvider(vm)
            if (ir != null) {
                ir.scene = WidgetProviderScene.WIDGET_DETAIL
                getCurrentWidgetList().add(ir)
            }
            listAdapter.data = widgetList
            indexAdapter = IndexAdapter.Factory.create(this, findViewById<RecyclerView>(R.id.rcvIndexList), widgetList.size)
            findViewById<RecyclerView>(R.id.rcvList)?.post {
                findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(0)
            }
            // Runs even when the factory returned no provider, since it depends only on mode,
            // targetId and targetIndex.
            saveCurrentWidget(vm.code)
        }
    }

    private fun saveCurrentWidget(s: String) {
        // Updates the existing widget slot only when it is add mode and both the id and the index
        // extras were supplied.
        if (mode == MODE_ADD && targetId != -1 && targetIndex != -1) {
            NewAppWidgetManager.updateWidgetOfType(this, s, targetId, targetIndex)
        }
    }

    /**
     * Only hides the progress bar; the list and current page stay as they were.
     */
    override fun onLoadError(i: Int) {
        AppStateManager.dismissProgressBar(activity = this)
    }

    override fun onWidgetAction(vm: ConfigItemEntity, i: Int) {
        // A value of 0 ends with finish(); any other value starts a pin request and leaves the
        // screen open until the timeout runnable or onMessageEvent ends it.
        if (i == 0) {
            EventTracker.trackEvent(
                StringCipher.encode(""), EventTracker.buildEvent(
                StringCipher.encode(""), StringCipher.encode(""), "",
                StringCipher.encode(""), StringCipher.encode(""), currentState?.unlockWay ?: "", eventSource = resolveWidgetCode(), widgetCode = vm.code
            ))
            ToastUtils.showShort(StringCipher.encode(""))

            // Where pinning is unsupported there is no pin confirmation to wait for, so edit mode
            // posts WidgetSaveInfo here instead.
            if (!WidgetUtils.isPinWidgetSupported() && mode == MODE_EDIT) postWidgetEvent()

            // CategoryInfo goes out in add mode, or in edit mode when pendingText is set; in the
            // pin branch below only the edit case posts it.
            if (mode == MODE_ADD) {
                EventBus.getDefault().post(CategoryInfo(vm.category))
            } else if (mode == MODE_EDIT && pendingText.isNotEmpty()) {
                EventBus.getDefault().post(CategoryInfo(vm.category))
            }

            finish()
        } else {
            EventTracker.trackEvent(
                StringCipher.encode(""), EventTracker.buildEvent(
                StringCipher.encode(""), StringCipher.encode(""), "",
                StringCipher.encode(""), StringCipher.encode(""), currentState?.unlockWay ?: "", eventSource = resolveWidgetCode(), widgetCode = vm.code
            ))
            ToastUtils.showShort(StringCipher.encode(""))
            findViewById<WidgetDetailConfigLayout>(R.id.configContainer).setChange(false)
            NewAppWidgetManager.requestPinWidget(this, vm)

            // Starts the 5000 ms timeout; onMessageEvent and onDestroy remove this runnable so it
            // does not run after the flow has ended.
            mainHandler.postDelayed(pinOverTimeRunnable, 5000)

            if (mode == MODE_EDIT && pendingText.isNotEmpty()) {
                EventBus.getDefault().post(CategoryInfo(vm.category))
            }
        }
    }

    override fun initEventBus() {
        super.initEventBus()
        EventBus.getDefault().register(this)
        // With no intent it still stays registered but skips the extras and the launch event.
        val launchIntent = intent ?: return
        loadIntentExtras(launchIntent)
        // Sends one launch event per call; its last field differs by whether the platform supports
        // pinned widgets.
        EventTracker.trackEvent(
            StringCipher.encode(""), EventTracker.buildEvent(
            StringCipher.encode(""), StringCipher.encode(""), "",
            StringCipher.encode(""), StringCipher.encode(if (WidgetUtils.isPinWidgetSupported()) "" else "")
        ))
    }

    override fun onBackPressed() {
        // is2ConfigMode is true when the config panel is NOT showing; only then does back act
        // normally.
        val is2ConfigMode = !findViewById<WidgetDetailConfigLayout>(R.id.configContainer).isConfigShowing()
        if (is2ConfigMode) {
            super.onBackPressed()
            return
        }

        EventTracker.trackEvent(
            StringCipher.encode(""), EventTracker.buildEvent(
            StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""),
            StringCipher.encode(""), eventSource = resolveWidgetCode(), widgetCode = currentState?.currentWidgetCode ?: ""
        ))

        DialogHelper.DialogBuilder(this).setDialog(
            CustomDialog(
                this,
                StringCipher.encode(""),
                "",
                StringCipher.encode(""),
                StringCipher.encode(""),
                Callback2 {
                    // Choice 0 is only tracked; only choice 1 finishes the activity.
                    when (it) {
                        0 -> EventTracker.trackEvent(
                            StringCipher.encode(""), EventTracker.buildEvent(
                            StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""),
                            StringCipher.encode(""), eventSource = resolveWidgetCode(), widgetCode = currentState?.currentWidgetCode ?: ""
                        ))
                        1 -> {
                            EventTracker.trackEvent(
                                StringCipher.encode(""), EventTracker.buildEvent(
                                StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""),
                                StringCipher.encode(""), eventSource = resolveWidgetCode(), widgetCode = currentState?.currentWidgetCode ?: ""
                            ))
                            finish()
                        }
                    }
                }
            )
        ).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The static state is cleared and the pending timeout removed, so the runnable cannot call
        // finish on a destroyed activity.
        clearCurrentState()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    private fun clearCurrentState() {
        currentState = null
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return

        // The adapter gets a new empty list while widgetList keeps its old entries until the next
        // load callback clears it; loadIntentExtras then resets currentIndex.
        listAdapter.data = arrayListOf()
        loadIntentExtras(intent)
        handleIntentMode(intent)
    }

    private fun postWidgetEvent() {
        // Both fields fall back to empty strings when no page is current.
        EventBus.getDefault().post(WidgetSaveInfo(resolveWidgetCode(), currentState?.currentWidgetCode ?: ""))
    }

    override fun onActionSelected(i: Int) {
        // Does nothing until a page has settled.
        if (currentIndex !in 0 until widgetList.size) return
        val vm = widgetList[currentIndex]

        when (i) {
            // Action 0 first lets quick-start providers flush their bar or icons, then reads the
            // config: add mode saves it through saveWidgetConfig and edit mode passes it to
            // loadWidget with 0.
            0 -> if (mode == MODE_ADD) {
                if(vm is QuickStartBarEditProvider) vm.refreshBar()
                if(vm is QuickStartGridProvider) vm.saveIconOnSaveMyWidget()
                val cfg = vm.getWidgetConfig()
                presenter.saveWidgetConfig(cfg)
                findViewById<WidgetDetailConfigLayout>(R.id.configContainer).hideConfig()
            } else if (mode == MODE_EDIT) {
                if(vm is QuickStartBarEditProvider) vm.refreshBar()
                if(vm is QuickStartGridProvider) vm.saveIconOnSaveMyWidget()
                val cfg = vm.getWidgetConfig()
                presenter.loadWidget(cfg, 0)
                findViewById<WidgetDetailConfigLayout>(R.id.configContainer).hideConfig()
            }
            // Action 1 is handled only in edit mode; it passes 1 to loadWidget and puts the add
            // button into loading state, which showNormalState in onMessageEvent or the timeout
            // runnable clears.
            1 -> if (mode == MODE_EDIT) {

                val cfg :ConfigItemEntity= vm.getWidgetConfig()
                if(vm is QuickStartBarEditProvider) vm.refreshBar()
                if(vm is QuickStartGridProvider) vm.saveIconOnSaveMyWidget()
                presenter.loadWidget(cfg, 1)
                findViewById<AddWidgetButton>(R.id.abAddToDesktop).showLoadingState()
                findViewById<WidgetDetailConfigLayout>(R.id.configContainer).hideConfig()
            }
        }
    }

    // ────── 按钮状态更新 ──────

    private fun updateButtonStates(config: ConfigItemEntity) {
        // Three cases: the play icon when the manager is enabled, status is 0 and there is no VIP;
        // the VIP icon when status is 1 and shouldShowGate() is false; otherwise both icons are
        // hidden. For example, status 0 with a VIP user hides them unless the status-1 case
        // applies.
        if (NewAppWidgetManager.isEnabled() && config.vipStatus == 0 && !AppStateManager.hasAnyVip()) {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIconVisible(View.VISIBLE)
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIcon(R.mipmap.icon_play_widget_detail)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIconVisible(View.VISIBLE)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIcon(R.mipmap.icon_play_widget_detail)
        } else {
            if (config.vipStatus == 1 && !AppStateManager.shouldShowGate()) {
                findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIconVisible(View.VISIBLE)
                findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIcon(R.mipmap.icon_vip_widget_detail)
                findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIconVisible(View.VISIBLE)
                findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIcon(R.mipmap.icon_vip_widget_detail)
            } else {
                findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIconVisible(View.GONE)
                findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIconVisible(View.GONE)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(o: MessageEvent) {
        // This event ends the pin wait: it cancels the timeout, restores the button and records
        // the result, but closes the screen only in edit mode.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).showNormalState()
        EventTracker.trackEvent(
            StringCipher.encode(""), EventTracker.buildEvent(
            StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""),
            StringCipher.encode(""), eventSource = resolveWidgetCode(), widgetCode = currentState?.currentWidgetCode ?: ""
        ))
        if (mode == MODE_EDIT) finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEffectPreview(ca: EffectName) {
        // Plays the effect named in the event on the effectsPreview view, on the main thread as
        // the subscription requires.
        DesktopAudioOverlay.playEffectOnView(this, findViewById(R.id.effectsPreview), ca.effectName)
    }

    // 信息保存
    data class DetailState(
        var currentWidgetCode: String = "",
        var unlockWay: String = "",
        var weakAct: WeakReference<WidgetDetailAct>? = null
    )
}
