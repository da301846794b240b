/*
 * Runs a floating "island" overlay that shows the date or a charge view plus an optional pet
 * animation. Settings live in SPUtils preferences under encoded keys. Initialization binds a
 * service that supplies the binder, registers a receiver whose actions change the island type and
 * presence flags, and starts a 10-second timer that refreshes the date and battery text. View
 * refreshes reach only the view from createDesktopIsland, held in rootViewRef. They do nothing
 * until that view exists, and receiver handling does nothing until the feature is activated.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import unnamed.PetLookup
import unnamed.StringCipher
import unnamed.StringMatcher

/**
 * 桌面灵动岛管理
 */
object DesktopIslandManager {

    /**
     * Set by attachApplication; refreshDisplay reads it to look up the system service, and a
     * missing context makes the battery text fall back to 50.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Filled only when the service connects and held weakly, so notifyBinder and
     * notifyBinderRefresh do nothing before connection or after the binder is collected.
     */
    private var binderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>? = null
    /**
     * Updated by two receiver branches; while true, the charge-type branch leaves the island type
     * unchanged and the show branch skips notifyBinder.
     */
    private var userPresent: Boolean = false
    /**
     * Set true by the receiver branch that requests CHARGE and false by the one that switches to
     * DATE; the show branch requires it true before calling notifyBinder.
     */
    private var dateMode: Boolean = false

    /**
     * Kept so initBatteryListener can unregister the previous receiver before registering a new
     * one, which prevents duplicate deliveries when initialize runs again.
     */
    private var batteryReceiver: BroadcastReceiver? = null

    /**
     * Assigned only in createDesktopIsland; every refresh and show method resolves views through
     * it and returns silently while it is empty.
     */
    private var rootViewRef: WeakReference<ViewGroup>? = null

    /**
     * Replaced by initTimer, which cancels the previous instance first.
     */
    private var timer: Timer? = null

    /**
     * Preference key under which saveIslandBean stores the JSON form of DesktopIsLandBean.
     */
    private val islandBeanKey = StringCipher.encode("")

    private val reservedKey = StringCipher.encode("")

    /**
     * Each key below backs one getter/setter pair; a getter returns its default until the matching
     * setter has run once.
     */
    private val activatedKey = StringCipher.encode("")
    private val islandVisibleKey = StringCipher.encode("")
    private val chargeTipEnabledKey = StringCipher.encode("")
    private val startupKey = StringCipher.encode("")
    private val yOffsetKey = StringCipher.encode("")
    private val alphaKey = StringCipher.encode("")
    private val scaleKey = StringCipher.encode("")
    private val displayModeKey = StringCipher.encode("")
    private val selectedPetKey = StringCipher.encode("")
    private val defaultPetName = StringCipher.encode("")
    /**
     * Prefixed to a pet's petId so each pet gets its own unlock flag.
     */
    private val petUnlockKeyPrefix = StringCipher.encode("")

    /**
     * Held in memory only, so after a process restart it is DATE again until a receiver branch or
     * setIslandType changes it.
     */
    private var islandType: DesktopIslandType = DesktopIslandType.DATE

    /**
     * The IBinder is cast directly to DesktopIslandBinder; disconnection only logs and leaves
     * binderRef as it was.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringCipher.encode(""))
            binderRef = WeakReference(service as DesktopIslandServices.DesktopIslandBinder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringCipher.encode(""))
        }
    }


    fun showIsland() {
        SPUtils.getInstance().put(islandVisibleKey, true)
    }

    fun hideIsland() {
        SPUtils.getInstance().put(islandVisibleKey, false)
    }

    /**
     * Defaults to true, so the island counts as visible until hideIsland runs.
     */
    fun isIslandVisible(): Boolean {
        return SPUtils.getInstance().getBoolean(islandVisibleKey, true)
    }

    /**
     * Defaults to false; attachApplication and the broadcast receiver both check this before doing
     * anything.
     */
    fun isActivated(): Boolean {
        return SPUtils.getInstance().getBoolean(activatedKey, false)
    }

    fun activate() {
        SPUtils.getInstance().put(activatedKey, true)
    }

    fun deactivate() {
        SPUtils.getInstance().put(activatedKey, false)
    }


    fun enableChargeTip() {
        SPUtils.getInstance().put(chargeTipEnabledKey, true)
    }

    fun disableChargeTip() {
        SPUtils.getInstance().put(chargeTipEnabledKey, false)
    }

    fun isChargeTipEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(chargeTipEnabledKey, true)
    }


    fun enableStartup() {
        SPUtils.getInstance().put(startupKey, true)
    }

    fun disableStartup() {
        SPUtils.getInstance().put(startupKey, false)
    }

    /**
     * Besides its own flag, this also gates switchIslandType: CHARGE is refused while it returns
     * false.
     */
    fun isStartupEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(startupKey, true)
    }


    fun setYOffset(value: Float) {
        SPUtils.getInstance().put(yOffsetKey, value)
    }

    /**
     * Offset, alpha and scale all default to 0.5 when never set.
     */
    fun getYOffset(): Float {
        return SPUtils.getInstance().getFloat(yOffsetKey, 0.5f)
    }

    fun setAlpha(value: Float) {
        SPUtils.getInstance().put(alphaKey, value)
    }

    fun getAlpha(): Float {
        return SPUtils.getInstance().getFloat(alphaKey, 0.5f)
    }

    fun setScale(value: Float) {
        SPUtils.getInstance().put(scaleKey, value)
    }

    fun getScale(): Float {
        return SPUtils.getInstance().getFloat(scaleKey, 0.5f)
    }

    fun setDisplayMode(value: Int) {
        SPUtils.getInstance().put(displayModeKey, value)
    }

    /**
     * Defaults to 1 when no mode has been saved.
     */
    fun getDisplayMode(): Int {
        return SPUtils.getInstance().getInt(displayModeKey, 1)
    }

    fun setSelectedPet(petName: String) {
        SPUtils.getInstance().put(selectedPetKey, petName)
    }

    fun getSelectedPet(): String {
        return SPUtils.getInstance().getString(selectedPetKey, "")
    }

    /**
     * The Null pet always counts as unlocked without a preference read; every other pet is locked
     * until markPetUnlocked stores true under its prefixed key.
     */
    fun isPetUnlocked(pet: IslandPetEnum): Boolean {
        if (pet == IslandPetEnum.Null) {
            return true
        }
        return SPUtils.getInstance().getBoolean(petUnlockKeyPrefix + pet.petId, false)
    }

    fun markPetUnlocked(pet: IslandPetEnum) {
        SPUtils.getInstance().put(petUnlockKeyPrefix + pet.petId, true)
    }

    /**
     * Always stores the application, but initializes only if activation was persisted earlier, so
     * a first activation must come through activateFrom.
     */
    fun attachApplication(application: Application) {
        contextRef = WeakReference(application)
        if (isActivated()) {
            initialize(application)
        }
    }

    /**
     * Persists activation before initializing, then passes the application rather than the
     * activity so the binding and receiver use the application context.
     */
    fun activateFrom(activity: Activity) {
        activate()
        initialize(activity.application)
    }

    /**
     * Each call binds again, replaces the receiver and restarts the timer; receiver and timer are
     * swapped rather than duplicated.
     */
    fun initialize(application: Application) {
        bindService(application)
        initBatteryListener(application)
        initTimer()
    }

    /**
     * Ignored unless activated. A package matching any of the four encoded patterns asks the
     * service to show the island. Any other package, except one equal to defaultPetName, asks it
     * to remove views.
     */
    fun onForegroundAppChanged(packageName: String) {
        if (isActivated()) {
            if (StringMatcher.matches(
                    packageName,
                    StringCipher.encode(""),
                    false
                ) ||
                StringMatcher.matches(
                    packageName,
                    StringCipher.encode(""),
                    false
                ) ||
                StringMatcher.matches(
                    packageName,
                    StringCipher.encode(""),
                    false
                ) ||
                StringMatcher.matches(
                    packageName,
                    StringCipher.encode(""),
                    false
                )
            ) {
                notifyBinder()
            }else {
                if (packageName != defaultPetName) {
                    notifyBinderRefresh()
                }
            }
        }
    }

    /**
     * The clickable container opens the main activity with the stored pet; this view is not stored
     * in rootViewRef, so refreshes never update it.
     */
    fun createFloatingIsland(context: Context): ViewGroup {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_desktop_island_for_float, null)
                as ViewGroup
        val container = view.findViewById<ViewGroup>(R.id.islandType)
        container?.setOnClickListener { onIslandClicked(context, it) }
        return view
    }

    /**
     * The inflated view becomes the target of all later refreshes. The stored type, pet and
     * date/battery text are applied first, then any saved bean scale and position.
     */
    fun createDesktopIsland(context: Context): ViewGroup {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_desktop_island_for_float_background, null)
                as ViewGroup
        rootViewRef = WeakReference(view)
        refreshIslandType()
        refreshPet()
        refreshDisplay()
        // With no saved bean, the root view keeps the scale and position from the layout.
        getIslandBean()?.let { bean ->
            view.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).scaleX = bean.scale
            view.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).scaleY = bean.scale
            view.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).x = bean.x
            view.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).y = bean.y
        }
        Tag.log(StringCipher.encode(""))
        return view
    }

    private fun getRootView(): ViewGroup? {
        return rootViewRef?.get()
    }

    private fun getBinder(): DesktopIslandServices.DesktopIslandBinder? {
        return binderRef?.get()
    }

    /**
     * 刷新灵动岛内容（日期、电量）
     */
    private fun refreshDisplay() {
        // Date text is the formatted current time, a space, then the lunar string. The battery
        // value fills both the percent label and the progress bar: a capacity of 73 gives "73%"
        // and progress 73.
        getRootView()?.let { rootView ->
            // 更新日期
            val formatter = SimpleDateFormat(StringCipher.encode(""), Locale.CHINA)
            val now = Date()
            val dateStr = formatter.format(now)
            var lunarDate = MyAppWidgetHelper.getLunarDateString()
            rootView.findViewById<View>(R.id.islandTypeDate)
                .findViewById<TextView>(R.id.tvDate)
                .text = "$dateStr $lunarDate"

            // 更新电量
            val context = getContextRef()?.get()
            // A null context or a failed nullable cast yields null here, which leads to the 50
            // fallback on the next line.
            val batteryManager = context?.getSystemService(StringCipher.encode("")) as BatteryManager?
            val battery = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 50
            rootView.findViewById<View>(R.id.islandTypeCharge)
                .findViewById<TextView>(R.id.progressText)
                .text = "$battery%"
            rootView.findViewById<View>(R.id.islandTypeCharge)
                .findViewById<ProgressBar>(R.id.chargeProgress)
                .progress = battery
        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; the binder arrives asynchronously in
     * serviceConnection, so getBinder is still null right after this returns.
     */
    private fun bindService(application: Application) {
        application.bindService(
            Intent(application, DesktopIslandServices::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    /**
     * Function object the timer task invokes; it forwards to tick with the manager itself.
     */
    private object DesktopIslandTickAction : (() -> Unit) {
        override fun invoke() {
            tick(DesktopIslandManager)
        }
    }

    /**
     * Runs on the Timer's own background thread, not the main thread.
     */
    private class DesktopIslandTimerTask: TimerTask() {
        override fun run() {
            DesktopIslandTickAction.invoke()
        }
    }

    /**
     * First run after 10,000 ms, then every 10,000 ms until cancelled by the next initTimer call.
     */
    private fun initTimer() {
        timer?.cancel()
        timer = Timer()
        timer?.schedule(DesktopIslandTimerTask(), 10000, 10000)
    }

    /**
     * Posting onto the root view moves the refresh to the view's thread, since the timer thread
     * must not touch views; with no root view the tick is dropped.
     */
    private fun tick(manager: DesktopIslandManager) {
        manager.getRootView()?.post { manager.refreshDisplay() }
    }

    /**
     * Unregisters from the same application context it was registered with.
     */
    private fun initBatteryListener(application: Application) {
        batteryReceiver?.let {
            application.unregisterReceiver(it)
        }

        // Eight actions are added; any delivered action not matched by the five branches below
        // reaches else and does nothing.
        val filter = IntentFilter().apply {
            addAction(StringCipher.encode(""))
            addAction(StringCipher.encode(""))
            addAction(StringCipher.encode(""))
            addAction(StringCipher.encode(""))
            addAction(StringCipher.encode(""))
            addAction(StringCipher.encode(""))
            addAction(StringCipher.encode(""))
            addAction(StringCipher.encode(""))
        }

        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Deactivation stops all handling without unregistering the receiver.
                if (!isActivated()) {
                    return
                }
                when (intent?.action) {
                    // Clears dateMode and returns the island to the date view.
                    StringCipher.encode("") -> {
                        setDateMode(false)
                        switchIslandType(DesktopIslandType.DATE)
                        return
                    }

                    // Sets dateMode; the charge view is requested only while the user is absent,
                    // and switchIslandType may still refuse it.
                    StringCipher.encode("") -> {
                        setDateMode(true)
                        if (!isUserPresent()) {
                            // 切换到充电模式
                            switchIslandType(DesktopIslandType.CHARGE)
                        }
                        return
                    }

                    // Marks the user present and asks the service to remove its views.
                    StringCipher.encode("") -> {
                        setUserPresent(true)
                        Tag.log(StringCipher.encode(""))
                        notifyBinderRefresh()
                        return
                    }

                    // Marks the user absent without changing any view.
                    StringCipher.encode("") -> {
                        setUserPresent(false)
                        Tag.log(StringCipher.encode(""))
                        return
                    }

                    // Shows the island only in the state left by the charge branch with the user
                    // absent.
                    StringCipher.encode("") -> {
                        Tag.log(StringCipher.encode(""))
                        if (dateMode && !userPresent) {
                            notifyBinder()
                        }
                        return
                    }

                    else -> {
                        return
                    }
                }
            }
        }

        // Registered on the application, so it stays active until initBatteryListener replaces it.
        application.registerReceiver(batteryReceiver, filter)
    }

    /**
     * 刷新宠物显示
     */
    private fun refreshPet() {
        // Null hides the animation with INVISIBLE, keeping its layout space. Any other pet gets
        // its image folder set before its animation file, then plays.
        getRootView()?.let { rootView ->
            val pet = PetLookup.fromName(getSelectedPet())
            if (pet == IslandPetEnum.Null) {
                rootView.findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.INVISIBLE
            } else {
                rootView.findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.VISIBLE
                rootView.findViewById<LottieAnimationView>(R.id.islandPetLottie).imageAssetsFolder = pet.lottieImageAssets
                rootView.findViewById<LottieAnimationView>(R.id.islandPetLottie).setAnimation(pet.lottieFileName)
                rootView.findViewById<LottieAnimationView>(R.id.islandPetLottie).playAnimation()
            }
        }
    }

    /**
     * 刷新灵动岛显示类型
     */
    private fun refreshIslandType() {
        // Every type other than CHARGE falls through to the date view.
        when (islandType) {
            DesktopIslandType.CHARGE -> {
                showChargeIsland()
            }
            else -> {
                showDateIsland()
            }
        }
    }

    /**
     * 通知服务移除视图
     */
    fun notifyBinderRefresh() {
        getBinder()?.removeViews()
    }

    /**
     * 通知服务显示灵动岛
     */
    fun notifyBinder() {
        getBinder()?.showIsland()
    }

    /**
     * 灵动岛点击事件
     */
    private fun onIslandClicked(context: Context, view: View) {
        // Passes the stored pet name, not anything read from the clicked view.
        val petName = getSelectedPet()
        DesktopIslandMainActivity.launch(context, petName)
    }

    /**
     * 显示日期模式
     */
    private fun showDateIsland() {
        // The hidden view uses INVISIBLE, so both type views keep their layout space when swapped.
        getRootView()?.findViewById<ViewGroup>(com.aldara.aestheticism.R.id.islandTypeDate)?.visibility = View.VISIBLE
        getRootView()?.findViewById<ViewGroup>(com.aldara.aestheticism.R.id.islandTypeCharge)?.visibility = View.INVISIBLE
    }

    /**
     * 显示充电模式
     */
    private fun showChargeIsland() {
        getRootView()?.findViewById<ViewGroup>(com.aldara.aestheticism.R.id.islandTypeCharge)?.visibility = View.VISIBLE
        getRootView()?.findViewById<ViewGroup>(com.aldara.aestheticism.R.id.islandTypeDate)?.visibility = View.INVISIBLE
    }

    /**
     * These accessors replace state directly; a replaced context or binder reference is what later
     * refreshes and notifications use.
     */
    fun getContextRef(): WeakReference<Context>? {
        return contextRef
    }

    fun setContextRef(ref: WeakReference<Context>?) {
        contextRef = ref
    }

    fun getBinderRef(): WeakReference<DesktopIslandServices.DesktopIslandBinder>? {
        return binderRef
    }

    fun setBinderRef(ref: WeakReference<DesktopIslandServices.DesktopIslandBinder>?) {
        binderRef = ref
    }

    fun isUserPresent(): Boolean {
        return userPresent
    }

    fun setUserPresent(present: Boolean) {
        userPresent = present
    }

    fun isDateMode(): Boolean {
        return dateMode
    }

    fun setDateMode(mode: Boolean) {
        dateMode = mode
    }

    fun getBatteryReceiver(): BroadcastReceiver? {
        return batteryReceiver
    }

    /**
     * Storing a receiver here does not register it; initBatteryListener unregisters whatever is
     * held here.
     */
    fun setBatteryReceiver(receiver: BroadcastReceiver?) {
        batteryReceiver = receiver
    }

    /**
     * 保存灵动岛Bean配置
     */
    fun saveIslandBean(bean: DesktopIsLandBean) {
        // The whole bean is stored as one JSON string, overwriting any earlier one.
        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(islandBeanKey, json)
    }

    /**
     * 获取灵动岛Bean配置
     */
    fun getIslandBean(): DesktopIsLandBean? {
        // An absent or empty stored string gives null, which makes createDesktopIsland skip the
        // position and scale overrides.
        val json = SPUtils.getInstance().getString(islandBeanKey)
        return if (!TextUtils.isEmpty(json)) {
            GsonUtils.fromJson(json, DesktopIsLandBean::class.java)
        } else {
            null
        }
    }

    fun getIslandType(): DesktopIslandType {
        return islandType
    }

    /**
     * Only stores the type; use switchIslandType to update the views as well.
     */
    fun setIslandType(type: DesktopIslandType) {
        islandType = type
    }

    /**
     * 切换灵动岛显示类型
     */
    fun switchIslandType(type: DesktopIslandType) {
        // Example: with startup disabled, a CHARGE request returns here and the current view
        // stays, while a DATE request always proceeds.
        if (type == DesktopIslandType.CHARGE && !isStartupEnabled()) {
            return
        }
        setIslandType(type)
        refreshIslandType()
    }

    fun getTimer(): Timer? {
        return timer
    }

    /**
     * Does not cancel the timer being replaced; only initTimer cancels the stored one.
     */
    fun setTimer(timer: Timer?) {
        this.timer = timer
    }
}
