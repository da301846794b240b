/*
 * Hosts the text lock setup screen: the user enters cell texts, draws a line pattern twice, and
 * the lock is then applied through TextLockManager. A tvSet click checks for selected apps and may
 * first gate the action behind the support-author dialog and a rewarded ad, then calls
 * handleLockState. From INPUT_TEXT mode, handleLockState moves the TextLockerView into DRAW_LINE;
 * the view's state listener then drives the two drawing steps and finally executeAfterDrawLine.
 * The flags adRewarded, secondStep and lineDrawn carry progress between clicks, and resetState
 * clears them together. Callers chain setActivity, setWallpaperBean and setLockText so that later
 * clicks have an activity and a bean to work with.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.adapter.AppIconAdapter
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import kotlinx.android.synthetic.main.layout_text_lock_view.view.*
import org.greenrobot.eventbus.EventBus
import unnamed.ActionCallback
import unnamed.ActivityNavigator
import unnamed.AdListener
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.LockStateEvent
import unnamed.StringCipher

/**
 * 文字锁设置界面
 */
class LockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    /**
     * Used only to compute the state label for event reports through
     * TextLockManager.resolvePageLabel.
     */
    private var lockText: String? = null
    private var wallpaperBean: WallPaperBean? = null
    /**
     * Needed for the DetailActivity check, the support-author dialog and loading the ad; while it
     * is null, openDetailWithAction and showAd do nothing and their callbacks never run.
     */
    private var activity: Activity? = null
    /**
     * Becomes true once the password protection dialog has run its callback, so later passes
     * through executeAfterDrawLine apply the lock without showing the dialog again.
     */
    private var lineDrawn = false
    /**
     * Set when the second drawing matches the first; handleLockState then goes straight to
     * executeAfterDrawLine instead of starting the drawing again.
     */
    private var secondStep = false
    /**
     * Set in onAdRewarded, so later tvSet clicks skip the support-author dialog and the ad until
     * resetState clears it.
     */
    private var adRewarded = false
    /**
     * Created on first access, which may come from refreshAppIcons inside resetState before
     * initRecyclerView attaches the adapter to the list.
     */
    private val appIconAdapter by lazy { AppIconAdapter() }


    /**
     * Inflating here makes the synthetic child views available; the rest of the setup is posted,
     * so it runs after the constructor returns.
     */
    init {
        // A clickable root consumes touches that land on empty parts of this layout instead of
        // letting them reach views behind it.
        this.isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_view, this)
        // resetState runs first and already fills the adapter through syncViewState;
        // initRecyclerView attaches that same lazy adapter afterwards, so the filled list is
        // shown.
        post {
            resetState()
            onInflated()
            initRecyclerView()
            initEvent()
        }
    }


    private fun onInflated() {
    }


    /**
     * The action runs only from the lambda handed to PwdProtectDialog, so when it runs depends on
     * that dialog.
     */
    private fun showPwdProtectDialog(function: () -> Unit) {
        DialogHelper.DialogBuilder(context)
            .setDialog(PwdProtectDialog(context) {
                function()
            })
            .show()
    }

    /**
     * The selected list is stored in TextLockManager.selectedApps, which the tvSet click checks,
     * and a LockStateEvent is posted on the default EventBus for its subscribers.
     */
    private fun showSelectAppDialog() {
        DialogHelper.DialogBuilder(context)
            .setDialog(TextLockSelectAppDialog(context, PageTag.DYNAMIC_DETAIL) {
                TextLockManager.selectedApps = it
                EventBus.getDefault().post(LockStateEvent())
            })
            .show()
    }

    /**
     * 为当前壁纸设置文字锁，完成后重置界面状态
     */
    private fun setTextLock() {
        // onResult resets the screen to text input no matter what the result carries, which also
        // clears the ad and drawing flags.
        TextLockManager.setTextLock(activity, wallpaperBean,
            onResult = {
                resetState()
            }
        )
    }

    /**
     * Counterpart of disableSetButton; it restores the active background and makes tvSet clickable
     * again.
     */
    private fun enableSetButton() {
        tvSet.setBackgroundResource(R.drawable.bg_common_button_c24)
        tvSet.isClickable = true
    }


    /**
     * While the TextLockerView is in DRAW_LINE or CLOSE mode, a new gesture asks the parent not to
     * intercept. A scrolling parent would otherwise take over a drag meant for drawing the line.
     * The request is made on ACTION_DOWN because the flag holds for the rest of that gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN
            && (findViewById<TextLockerView>(R.id.textLockView).curMode === LockViewMode.DRAW_LINE
              || findViewById<TextLockerView>(R.id.textLockView).curMode === LockViewMode.CLOSE)
        ) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 执行画线密码校验之后做的事
     */
    private fun executeAfterDrawLine() {
        // On the first call the lock is applied only after the password dialog's callback runs,
        // which also sets lineDrawn. Later calls apply the lock at once.
        if (!lineDrawn) {
            showPwdProtectDialog {
                lineDrawn = true
                setTextLock()
            }
        } else {
            setTextLock()
        }
    }

    private fun initEvent() {
        // A tap on the root only writes a log entry.
        setOnClickListener { Tag.log(StringCipher.encode("")) }
        lav.setOnClickListener {
            // Tapping the animation dismisses it; showLottieAnimation makes it visible.
            lav.visibility = GONE
        }
        imgTextLockGuide.setOnClickListener {
            EventTracker.report(
                StringCipher.encode(""),
                EventTracker.buildEvent(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    contentId = wallpaperBean?.id.toString(),
                )
            )
            ActivityNavigator.openGuide(context)
        }
        imgTextLockSet.setOnClickListener {
            EventTracker.report(
                StringCipher.encode(""),
                EventTracker.buildEvent(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    contentId = wallpaperBean?.id.toString(), state = TextLockManager.resolvePageLabel(lockText)
                )
            )
            TextLockParameterActivity.start(context)
        }
        // The event is reported before any check, so it is sent even when the click stops at the
        // empty-apps toast.
        tvSet.setOnClickListener {
            EventTracker.report(
                StringCipher.encode(""),
                EventTracker.buildEvent(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    contentId = wallpaperBean?.id.toString(), state = TextLockManager.resolvePageLabel(lockText)
                )
            )
            // Copied into a local val so that the `is DetailActivity` check can smart-cast it,
            // which the mutable property does not allow.
            val currentActivity = activity
            // A null or empty app list shows a toast and ends the click; no flag or mode changes.
            if (TextLockManager.selectedApps.isNullOrEmpty()) {
                ToastUtils.showShort(StringCipher.encode(""))
                return@setOnClickListener
            }
            // True only for a DetailActivity whose extra ids include 1.
            val isSupportAuthorHost =
                currentActivity is DetailActivity && currentActivity.getExtraIds()?.contains(1) == true
            // When this is true (any VIP, no ad required, or the support-author host), the click
            // goes straight to handleLockState. Example: no VIP, ads required and another host
            // give false, so the ad path below is taken.
            val isUseAdv = AppStateManager.hasAnyVip() || !AdManager.shouldShowAd() ||
                    isSupportAuthorHost
            if (!isUseAdv) {
                if (adRewarded) {
                    handleLockState()
                } else {
                    // The ad is requested only after the support-author dialog completes, and
                    // handleLockState runs when the ad rewards or fails.
                    openDetailWithAction {
                        showAd { handleLockState() }
                    }
                }
            } else {
                handleLockState()
            }
        }

        // The TextLockerView reports drawing and cell events here, and each state moves the screen
        // one step.
        findViewById<TextLockerView>(R.id.textLockView)
            .setLockViewStateChangeListener { state ->
                when (state) {
                    // The first drawing is done; only the hint text changes, and the screen waits
                    // for the second drawing.
                    LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                        EventTracker.report(
                            StringCipher.encode(""),
                            EventTracker.buildEvent(
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                contentId = wallpaperBean?.id.toString()
                            )
                        )

                        tvHintInfo.text =
                            StringCipher.encode("")
                    }

                    // The second drawing matches. secondStep is set so a later tvSet click resumes
                    // here, the view switches to CLOSE, and the button is re-enabled before the
                    // lock is applied.
                    LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                        EventTracker.report(
                            StringCipher.encode(""),
                            EventTracker.buildEvent(
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                contentId = wallpaperBean?.id.toString()
                            )
                        )
                        tvHintInfo.text =
                            StringCipher.encode("")
                        secondStep = true
                        textLockView.switchMode(LockViewMode.CLOSE)
                        enableSetButton()
                        executeAfterDrawLine()
                    }

                    // A mismatched second drawing only reports an event and updates the hint; no
                    // flag changes here.
                    LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                        EventTracker.report(
                            StringCipher.encode(""),
                            EventTracker.buildEvent(
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                contentId = wallpaperBean?.id.toString()
                            )
                        )
                        tvHintInfo.text =
                            StringCipher.encode("")
                    }

                    // A changed cell text is broadcast as a LockStateEvent on the default
                    // EventBus.
                    LockViewState.CELL_TEXT_CHANGE -> {
                        EventBus.getDefault().post(LockStateEvent())
                    }

                    LockViewState.CLICK_TEXT_CELL -> {
                        EventTracker.report(
                            StringCipher.encode(""),
                            EventTracker.buildEvent(
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                contentId = wallpaperBean?.id.toString(), state = TextLockManager.resolvePageLabel(lockText)
                            )
                        )
                    }

                    else -> {}
                }
            }

        tvAddApp.setOnClickListener {
            EventTracker.report(
                StringCipher.encode(""),
                EventTracker.buildEvent(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    contentId = wallpaperBean?.id.toString(), state = TextLockManager.resolvePageLabel(lockText)
                )
            )
            showSelectAppDialog()
        }

        // The pending flag in TextLockManager follows the checkbox. syncViewState also sets
        // isChecked, and CompoundButton calls this listener whenever that value actually changes,
        // so this code also runs for those changes.
        cbTextLockVoice.setOnCheckedChangeListener { _, isChecked ->
            EventTracker.report(
                StringCipher.encode(""),
                EventTracker.buildEvent(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    contentId = wallpaperBean?.id.toString(), state = TextLockManager.resolvePageLabel(lockText)
                )
            )
            if (isChecked) {
                TextLockManager.markPending()
            } else {
                TextLockManager.clearPendingFlag()
            }
        }

        cbTextLockHome.setOnCheckedChangeListener { _, isChecked ->

        }
    }


    /**
     * Once markReady has been called, isLockReady returning true makes later calls return early,
     * so the animation is shown only on calls made before that.
     */
    private fun showLottieAnimation() {
        if (TextLockManager.isLockReady()) return
        lav.visibility = VISIBLE
        TextLockManager.markReady()
    }


    /**
     * Builds an EventHelper from the current bean with action type 11 and shows the support-author
     * dialog; the action runs from that dialog's onComplete. With no activity, nothing happens.
     */
    private fun openDetailWithAction(function: () -> Unit) {
        activity?.apply {
            val eventHelper = EventHelper().apply {
                bean = wallpaperBean
                actionType = 11
                fromPage = StringCipher.encode("")
            }
            WallPaperModuleHelper.showSupportAuthorDialog(
                this, eventHelper,
                object : ActionCallback {
                    override fun onComplete() {
                        function.invoke()
                    }
                })
        }
    }

    /**
     * 初始化
     */
    private fun initRecyclerView() {
        // A horizontal, non-reversed row for the selected app icons.
        rcvListApp.layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        rcvListApp.adapter = appIconAdapter
    }


    /**
     * Returns this so calls can be chained with setActivity and setLockText.
     */
    fun setWallpaperBean(bean: WallPaperBean?): LockView {
        this.wallpaperBean = bean
        return this
    }

    /**
     * 切换到画线模式，设置按钮不可点击
     */
    fun disableSetButton() {
        // Called from handleLockState once text input is done; the grey, unclickable button keeps
        // the user in the drawing step until FINISH_DRAW_LINE_FOR_SECOND calls enableSetButton.
        tvHintInfo.text =
            StringCipher.encode("")
        textLockView.switchMode(LockViewMode.DRAW_LINE)
        tvSet.setBackgroundResource(R.drawable.bg_c4c4c4_c24)
        tvSet.isClickable = false
    }


    /**
     * Returns the screen to its first step: it clears all three progress flags, switches to
     * INPUT_TEXT, re-enables tvSet and reloads the shown data. It runs at startup and after each
     * setTextLock result.
     */
    fun resetState() {
        adRewarded = false
        secondStep = false
        lineDrawn = false
        tvHintInfo.text =
            StringCipher.encode("")
        textLockView.switchMode(LockViewMode.INPUT_TEXT)
        enableSetButton()
        syncViewState()
    }


    fun setLockText(lockText: String?): LockView {
        this.lockText = lockText
        return this
    }


    fun setActivity(activity: Activity?): LockView {
        this.activity = activity
        return this
    }


    /**
     * Pulls the current apps, pending flag and cell texts from storage into the views. It is
     * public so that callers can refresh the screen after outside changes.
     */
    fun syncViewState() {
        refreshAppIcons()
        cbTextLockVoice.isChecked = TextLockManager.isPending()
        (findViewById<View>(R.id.textLockView) as TextLockerView).loadCellTexts()
    }

    //处理显示图标文件
    private fun refreshAppIcons() {
        // A null list leaves the icons and tv1 as they were. More than three apps shows the first
        // three and tv1; for example 5 apps gives slice(0..2), which is indices 0, 1 and 2. With
        // three or fewer apps all are shown and tv1 is hidden but still takes up its space.
        TextLockManager.selectedApps?.let {
            if (it.size > 3) {
                appIconAdapter.setList(ArrayList(it.slice(0..2)))
                tv1.visibility = VISIBLE
            } else {
                appIconAdapter.setList(it)
                tv1.visibility = INVISIBLE
            }
        }
    }

    /**
     * 开始看广告
     */
    private fun showAd(function: () -> Unit) {
        // The flag is saved with 1 before loading, and updateFlag runs when the ad is shown or
        // fails. With no activity nothing is saved or loaded, and the action never runs.
        activity?.let {
            AppStateManager.saveFlag(
                StringCipher.encode(""),
                1
            )
            val adLoader = AdSlotController.AdLoaderBuilder(AdTag.AD_44024).build()
                .setAdListener(object : AdListener() {
                    override fun onAdLoaded(adSlot: AdSlotController) {
                        super.onAdLoaded(adSlot)
                        EventTracker.report(
                            StringCipher.encode(""),
                            EventTracker.buildEvent(
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                element = StringCipher.encode(""),
                                extra = StringCipher.encode(""),
                                contentId = StringCipher.encode("")
                            )
                        )
                    }

                    override fun onAdShown(adSlot: AdSlotController) {
                        AppStateManager.updateFlag()
                    }

                    // Only a reward sets adRewarded, which lets later clicks skip the ad; the
                    // action then continues the lock flow.
                    override fun onAdRewarded(adSlot: AdSlotController) {
                        EventTracker.report(
                            StringCipher.encode(""),
                            EventTracker.buildEvent(
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                StringCipher.encode(""),
                                StringCipher.encode("")
                            )
                        )
                        adRewarded = true
                        function.invoke()
                    }

                    // A failed ad still runs the action, so a load failure does not block setting
                    // the lock; it does not set adRewarded, though, so the next click asks again.
                    override fun onAdFailed(adSlot: AdSlotController) {
                        AppStateManager.updateFlag()
                        function.invoke()
                    }
                })
                .prepare()
            adLoader.loadAd(it)
        }
    }

    /**
     * 处理点击设置按钮之后的逻辑
     */
    private fun handleLockState() {
        // If the text lock is already enabled, the lock is reapplied directly. Otherwise a
        // finished second drawing leads to executeAfterDrawLine, and INPUT_TEXT mode starts the
        // drawing step. Any other mode only prints a message.
        if (!TextLockManager.isTextLockEnabled()) {
            if (!secondStep) {
                if (textLockView.curMode === LockViewMode.INPUT_TEXT) {
                    showLottieAnimation()
                    disableSetButton()
                } else {
                    System.out.println(StringCipher.encode(""))
                }
            } else {
                executeAfterDrawLine()
            }
        } else {
            setTextLock()
        }
    }

}
