/*
 * Runs the desktop island settings screen, where the user picks a pet, drags three bars to scale
 * and move a live preview, and toggles three switches. initData asks the lazily built
 * WidgetPresenter for the pet list, and the result comes back through the PetCallback methods.
 * IslandMainPet then holds the current pet, and its listener refreshes the tracking fields, the
 * add-button icon and the Lottie animation. When execWidgetUnlock gets type 3, it writes the bar
 * positions, switch states and preview geometry to DesktopIslandManager, and activates the island
 * only after the permission dialog's callback runs. syncSwitchState later reads the same manager
 * values back into the controls.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandRepairDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPet
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.BaseWidgetActivity
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AdContainer
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.PetCallback
import unnamed.StringCipher
import unnamed.WidgetPresenter

/**
 * Implements PetCallback so the presenter can hand pet-loading results back to this screen. The
 * tracking fields below are shared by every reportEvent call and by all three dialogs.
 */
class DesktopIslandMainActivity : BaseWidgetActivity(), PetCallback {

    companion object {

        /**
         * The only launcher that adds FLAG_ACTIVITY_NEW_TASK, which lets it be started from a
         * non-Activity context such as a service or widget.
         */
        fun launch(context: Context, category: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringCipher.encode(""), category)
            intent.putExtra(StringCipher.encode(""), StringCipher.encode(""))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Unlike launch, it adds no FLAG_ACTIVITY_NEW_TASK, so on recent Android versions the
         * context passed here must be an Activity.
         */
        fun launchWithTag(context: Context, tag: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringCipher.encode(""), tag)
            intent.putExtra(StringCipher.encode(""), StringCipher.encode(""))
            context.startActivity(intent)
        }

        fun launchDefault(context: Context) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringCipher.encode(""), StringCipher.encode(""))
            context.startActivity(intent)
        }

        /**
         * Stores the extra and the category under separate keys, plus one fixed encoded value, as
         * the other launchers do.
         */
        fun launchWithExtra(context: Context, category: String, extra: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringCipher.encode(""), extra)
            intent.putExtra(StringCipher.encode(""), category)
            intent.putExtra(StringCipher.encode(""), StringCipher.encode(""))
            context.startActivity(intent)
        }
    }

    /**
     * Created on first use, and it registers this activity as its pet callback before any load
     * starts, so results always have a receiver.
     */
    private val presenter: WidgetPresenter by lazy {
        WidgetPresenter().apply { setPetCallback(this@DesktopIslandMainActivity) }
    }
    /**
     * Stays 1.0 until the size bar first reports progress, and that value is what saveIslandBean
     * records as the scale.
     */
    private var previewScale = 1.0F
    private lateinit var islandPet: IslandMainPet
    /**
     * These three start empty and are filled by resolveTags, so any event or dialog opened before
     * a pet is selected carries empty values.
     */
    private var unlockTag = ""
    private var widgetCode = ""
    private var vipStatusText = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_desktop_island_main
    }

    /**
     * Returns the pet saved by DesktopIslandManager, so the pet chosen in the last successful
     * setup becomes the default on the next visit.
     */
    override val defaultCategory: String get() {
        return DesktopIslandManager.getSelectedPet()
    }

    /**
     * islandPet must exist before any listener in initEvent fires, because those listeners read it
     * without an initialization check.
     */
    override fun initPet() {
        val anchorView = findViewById<View>(R.id.petLayout)
        islandPet = IslandMainPet(this, anchorView)

        // 同步开关状态和进度
        syncSwitchState()
    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onBackPressed()
        }

        // A checked box shows the function layout and an unchecked box hides it with GONE, so the
        // layout takes no space.
        findViewById<CheckBox>(R.id.islandFunctionHide).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.GONE
            }
        }
        // 进度回调 - 直接驱动预览View
        findViewById<DragProgressBar>(R.id.islandSizeProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                // DebouncingUtils allows one report per bar per 1000 ms, and only when a pet is
                // selected. The preview still updates on every callback.
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandSizeProgress), 1000)) {
                    if (null != islandPet.getCurrentPet()) {
                        reportEvent(StringCipher.encode(""), status = StringCipher.encode(""))
                    }
                }
                // 灵动岛大小：进度0-100 → 缩放 0.4-1.6
                val fraction = (progress - 50) / 100f
                val scale = 1f + fraction * 1.2f
                setPreviewScale(scale)
                findViewById<View>(R.id.islandPreview).apply {
                    scaleX = getPreviewScale()
                    scaleY = getPreviewScale()
                }
            }
        })
        findViewById<DragProgressBar>(R.id.islandMarginsProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandMarginsProgress), 1000)) {
                    if (null != islandPet.getCurrentPet()) {
                        reportEvent(StringCipher.encode(""), status = StringCipher.encode(""))
                    }
                }
                // 左右位置：进度0-100 → X坐标
                val fraction = (progress - 50) / 80f
                // The horizontal range is the screen width minus 142 dp. For example, on a 1080 px
                // screen at density 3 that is 1080 − 426 = 654 px.
                val maxX = ScreenUtils.getScreenWidth().toFloat() - ConvertUtils.dp2px(142f)
                // Progress 90 gives fraction 40/80 = 0.5, so x = 327 px on that screen. Values
                // below 50 give a negative x, which pushes the preview left of its parent's
                // origin.
                val x = fraction * maxX
                findViewById<View>(R.id.islandPreview).x = x
            }
        })
        findViewById<DragProgressBar>(R.id.islandTopProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandTopProgress), 1000)) {
                    if (null != islandPet.getCurrentPet()) {
                        reportEvent(StringCipher.encode(""), status = StringCipher.encode(""))
                    }
                }
                // 顶部距离：进度0-100 → Y坐标
                val fraction = (progress - 50) / 80f
                // The vertical range is a fixed 200 dp, independent of screen height.
                val maxY = ConvertUtils.dp2px(200f)
                // Progress 10 gives fraction −0.5, which puts the preview half of 200 dp above the
                // parent's top edge. Progress 50 puts it at y = 0.
                val y = fraction * maxY
                findViewById<View>(R.id.islandPreview).y = y
            }
        })

        // Does nothing until a pet is selected. It passes module 3 to the presenter, which is the
        // only type execWidgetUnlock acts on.
        findViewById<AddWidgetButton>(R.id.abIsland).setOnClickListener {
            val pet = islandPet.getCurrentPet() ?: return@setOnClickListener
            reportEvent(StringCipher.encode(""))
            presenter.handleWidgetClick(
                this,
                petBean = pet.widgetInfoBean,
                widgetModule = 3
            )
        }

        // The dialog receives the tracking values as they stand at click time, so they reflect the
        // most recent resolveTags run.
        findViewById<TextView>(R.id.goRepair).setOnClickListener {
            reportEvent(StringCipher.encode(""))
            DialogHelper.DialogBuilder(this).dismissOnTouchOutside(false)
                .asCustom(
                    DesktopIslandRepairDialog(
                        this,
                        unlockTag,
                        widgetCode,
                        vipStatusText
                    )
                ).show()

        }

        // Deactivates the island and then rechecks the manager state, which hides this button once
        // deactivation takes effect.
        findViewById<TextView>(R.id.tvCloseIsland).setOnClickListener {
            if (null != islandPet.getCurrentPet()) {
                reportEvent(StringCipher.encode(""), StringCipher.encode(""))
            }
            DesktopIslandManager.deactivate()
            updateCloseIslandVisibility()
        }
        // The pet parameter is ignored and the current pet is re-read instead. resolveTags runs
        // before reportEvent so the VIP event carries the new pet's tags.
        islandPet.setListener { pet, isVip ->
            val bean = islandPet.getCurrentPet() ?: return@setListener
            resolveTags()
            bindWidget(bean.widgetInfoBean)
            if (isVip) {
                reportEvent(StringCipher.encode(""), StringCipher.encode(""))
            }
            // The Null pet hides the animation and also pauses it, so no frames keep running
            // behind a hidden view.
            if (bean.pet == IslandPetEnum.Null) {
                findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.islandPetLottie).pauseAnimation()
            } else {
                findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.VISIBLE
                // The image folder is set only when the pet names one, so animations without
                // external images keep the view's existing folder setting.
                if (bean.pet.lottieImageAssets.isNotEmpty()) {
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).setImageAssetsFolder(
                        bean.pet.lottieImageAssets
                    )
                }
                findViewById<LottieAnimationView>(R.id.islandPetLottie).setAnimation(bean.pet.lottieFileName)
                findViewById<LottieAnimationView>(R.id.islandPetLottie).playAnimation()
            }

        }
    }

    /**
     * Only the size bar callback calls this, and it then reads the value back through
     * getPreviewScale to apply it.
     */
    fun setPreviewScale(previewScale: Float) {
        this.previewScale = previewScale
    }

    override fun initData() {
        super.initData()
        AppStateManager.showProgressBar(activity = this)
        presenter.loadPetList()

    }

    fun getPreviewScale(): Float {
        return previewScale
    }

    /**
     * Ignores the type and only dismisses the progress bar that initData showed.
     */
    override fun onDataRequested(type: Int) {
        AppStateManager.dismissProgressBar(this)
    }

    /**
     * Selects within the new list using the screen's category. The progress bar is dismissed first
     * so it does not stay up if selection triggers dialogs.
     */
    override fun onPetListLoaded(list: ArrayList<IslandPetBean>) {
        AppStateManager.dismissProgressBar(this)
        islandPet.updateListAndSelect(list, category)
        reportEvent("", StringCipher.encode(""))
    }

    /**
     * Saving happens before the permission dialog is shown. Activation, the success toast and
     * settingSucceed run only inside the dialog's callback.
     */
    override fun execWidgetUnlock(type: Int) {
        when (type) {
            3 -> {

                val pet = islandPet.getCurrentPet() ?: return
                // 保存进度
                val manager = DesktopIslandManager
                // The size, margins and top bars are saved through setScale, setAlpha and
                // setYOffset respectively. syncSwitchState reads them back with the matching
                // getters, so the pairing must stay the same in both places.
                manager.setScale(findViewById<DragProgressBar>(R.id.islandSizeProgress).progress)
                manager.setAlpha(findViewById<DragProgressBar>(R.id.islandMarginsProgress).progress)
                manager.setYOffset(findViewById<DragProgressBar>(R.id.islandTopProgress).progress)

                // 根据开关状态保存各子开关

                val text = ArrayList<String>()
                // Each switch maps to one on/off pair on the manager. Each checked switch also
                // adds one entry to text for the summary event.
                if (findViewById<CheckBox>(R.id.islandWxSwitch).isChecked) {
                    manager.showIsland()
                    text.add(StringCipher.encode(""))
                } else {
                    manager.hideIsland()
                }
                if (findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked) {
                    manager.enableChargeTip()
                    text.add(StringCipher.encode(""))
                } else {
                    manager.disableChargeTip()
                }
                if (findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked) {
                    manager.enableStartup()
                    text.add(StringCipher.encode(""))
                } else {
                    manager.disableStartup()
                }

                // The preview geometry uses its current translated x and y and its measured size.
                // If the view is missing, nothing is saved.
                val view = findViewById<View?>(R.id.islandPreview)
                if (null != view) {

                    manager.saveIslandBean(
                        DesktopIsLandBean(
                            x = view.x,
                            y = view.y,
                            width = view.measuredWidth,
                            height = view.measuredHeight,
                            scale = getPreviewScale()
                        )
                    )
                }
                reportEvent(StringCipher.encode(""), StringCipher.encode(""))
                // The checked switch entries are joined into one string, so the event lists all
                // enabled features in switch order.
                reportEvent(StringCipher.encode(""), StringCipher.encode(""), text.joinToString(StringCipher.encode("")))
                DialogHelper.DialogBuilder(this).dismissOnTouchOutside(false)
                    .asCustom(
                        DesktopIslandPermissionDialog(
                            this,
                            unlockTag,
                            widgetCode,
                            vipStatusText
                        ) {
                            // A pet with no widget info is saved with an empty code before the
                            // island is activated.
                            val petCode = pet.widgetInfoBean?.widgetCode ?: ""
                            manager.setSelectedPet(petCode)
                            manager.activateFrom(this)
                            ToastUtils.showLong(StringCipher.encode(""))
                            updateCloseIslandVisibility()
                            settingSucceed()
                        }
                    ).show()
            }
        }
    }

    /** 入口：打开本页时带来的来源标记 */
    private fun getEntrance(): String = intent.getStringExtra(EXTRA_FROM) ?: ""

    /** 根据当前宠物计算埋点参数 */
    private fun resolveTags() {
        // Depends on the current pet and on the entrance extra, which falls back to empty when the
        // intent lacks it. With no pet, widgetCode becomes empty.
        val pet = islandPet.getCurrentPet()
        val widgetCode = pet?.widgetInfoBean?.widgetCode ?: ""
        unlockTag = when {
            getEntrance() == StringCipher.encode("") -> {
                // In this branch the tag gets the category appended when the pet's widget code
                // differs from it, and the subtitle appended otherwise.
                if (widgetCode != category) StringCipher.encode("") + category
                else StringCipher.encode("") + subtitle
            }

            getEntrance() == StringCipher.encode("") -> StringCipher.encode("")
            getEntrance() == StringCipher.encode("") -> StringCipher.encode("")
            getEntrance() == StringCipher.encode("") -> StringCipher.encode("")
            else -> ""
        }
        this.widgetCode = widgetCode
        // A missing pet or widget info counts as type 2, which, like any active VIP, takes the
        // first branch. Type 0 picks between two values based on NewAppWidgetManager.isEnabled().
        // Unknown types leave the text empty.
        val type = pet?.widgetInfoBean?.vipStatus ?: 2
        vipStatusText = when {
            AppStateManager.hasAnyVip() || type == 2 -> StringCipher.encode("")
            type == 0 -> if (!NewAppWidgetManager.isEnabled()) StringCipher.encode("") else StringCipher.encode("")
            type == 1 -> StringCipher.encode("")
            else -> ""
        }
    }

    /** 更新"一键关闭灵动岛"按钮可见性 */
    private fun updateCloseIslandVisibility() {
        // Called after every activation or deactivation path and on each sync, so the button
        // tracks the manager state.
        val isActivated = DesktopIslandManager.isActivated()
        findViewById<TextView>(R.id.tvCloseIsland).visibility =
            if (isActivated) View.VISIBLE else View.GONE
    }

    /**
     * Every event attaches the current vipStatusText, unlockTag and widgetCode, so events reported
     * before resolveTags runs carry empty values.
     */
    private fun reportEvent(
        type: String,
        desc: String = StringCipher.encode(""),
        status: String = "",
        operateWay: String = StringCipher.encode("")
    ) {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildEvent(
                piid = StringCipher.encode(""),
                operateWay = operateWay,
                type = type,
                desc = desc,
                status = status,
                memberStatus = vipStatusText,
                posCode = unlockTag,
                widget_code = widgetCode
            )
        )
    }

    /**
     * With no widget info, the VIP icon is hidden rather than left showing the previous pet's
     * icon.
     */
    private fun bindWidget(widgetInfoBean: WidgetInfoBean?) {
        if (widgetInfoBean == null) {
            findViewById<AddWidgetButton>(R.id.abIsland).setIconVisible(View.GONE)
            return
        }
        super.bindVipIcon(widgetInfoBean, findViewById<AddWidgetButton>(R.id.abIsland))
    }

    private fun settingSucceed() {
        DialogHelper.DialogBuilder(this)
            .asCustom(
                DesktopIslandSettingSuccessfulDialog(
                    this,
                    unlockTag,
                    widgetCode,
                    vipStatusText
                ) {
                    // Falls back to 30 when either the ad config or its probability field is null.
                    val probability =
                        AdManager.adConfig
                            ?.closedInsetScreensProbability ?: 30
                    val random = (Math.random() * 100).toInt()
                    Tag.log(StringCipher.encode("") + random + StringCipher.encode("") + probability)
                    // random is 0 to 99, so a probability of 30 passes for the values 0 to 29,
                    // which is 30 out of 100. The ad then loads and shows itself.
                    if (random < probability) {
                        AdSlotController.AdLoaderBuilder(AdTag.AD_22018)
                            .setAutoShow()
                            .setAdContainer(AdContainer())
                            .build()
                            .load(this)
                    }
                }
            ).show()

    }

    /**
     * Restores the switches and bars from the manager using the same pairings that
     * execWidgetUnlock saves. It ends by refreshing the close button.
     */
    private fun syncSwitchState() {
        val wxSwitch = findViewById<CheckBox>(R.id.islandWxSwitch)
        val musicSwitch = findViewById<CheckBox>(R.id.islandMusicSwitch)
        val chargeSwitch = findViewById<CheckBox>(R.id.islandChargeSwitch)
        val sizeProgress = findViewById<DragProgressBar>(R.id.islandSizeProgress)
        val marginsProgress = findViewById<DragProgressBar>(R.id.islandMarginsProgress)
        val topProgress = findViewById<DragProgressBar>(R.id.islandTopProgress)

        val manager = DesktopIslandManager
        wxSwitch.isChecked = manager.isIslandVisible()
        musicSwitch.isChecked = manager.isChargeTipEnabled()
        chargeSwitch.isChecked = manager.isStartupEnabled()

        sizeProgress.progress = manager.getScale()
        marginsProgress.progress = manager.getAlpha()
        topProgress.progress = manager.getYOffset()

        updateCloseIslandVisibility()
    }

    /**
     * When the activity is reused, this resets the pet selection if it exists, restores saved
     * settings, and reloads the list, which shows the progress bar again.
     */
    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        if (this::islandPet.isInitialized) {
            islandPet.reset()
        }
        syncSwitchState()
        initData()
    }
}
