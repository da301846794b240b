/*
 * Coordinates a looping wallpaper video shown in a floating view and an overlay drawn by a bound
 * service. The singleton holds one player, a weak reference to the newest float view, the service
 * binder and two flags changed by broadcasts. init builds the player and, if the stored enabled
 * flag is true, start binds ChargeAnimServices, registers the receiver and starts a ten-second
 * timer that refreshes time, date and battery text. Broadcasts and the float view's controls then
 * call refreshBinder to show the overlay through the binder, or dismissFloat to pause playback and
 * remove it. Preferences keep the enabled and voice flags, a UserConfig and the chosen
 * WallPaperBean as JSON.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus

import unnamed.BooleanHolder
import unnamed.EventTracker
import unnamed.IntBox
import unnamed.StringCipher
import unnamed.UserConfig
import unnamed.VideoPlayer
import com.google.android.exoplayer2.MediaItem as c3
import com.google.android.exoplayer2.video.VideoSize as s10

/**
 * As a Kotlin object every caller shares these fields, so a second init reuses the existing
 * player, and a second start replaces the receiver and timer instead of adding more.
 */
object ChargeManager {

    // ==============================
    // 核心持有
    // ==============================
    private var player: VideoPlayer? = null
    /**
     * Only one view holds the player at a time; createFloatView detaches it from the previous view
     * before attaching the new one.
     */
    private var playerView: StyledPlayerView? = null

    /**
     * Weak so the singleton does not keep the context alive; init stores the Application here and
     * updateFloatInfo reads it to reach the battery service.
     */
    var contextRef: WeakReference<Context>? = null
    /**
     * Set by serviceConnection once the service connects; until then stopAnimation and
     * refreshBinder do nothing.
     */
    var binderRef: WeakReference<ChargeAnimServices.ChargeBinder>? = null
    /**
     * Weak so a discarded float view can be collected; getFloatView then returns null and
     * updateFloatInfo skips its work.
     */
    private var floatViewRef: WeakReference<ViewGroup>? = null

    /**
     * startTimer cancels and replaces this, so repeated start calls leave a single running timer.
     */
    var timer: Timer? = null
    /**
     * Kept so registerBatteryReceiver can unregister the previous instance before registering a
     * new one.
     */
    var batteryReceiver: BroadcastReceiver? = null
    var callback: ChargeCallback? = null

    /**
     * Set and cleared by receiver branches; while true, the branches that would show the overlay
     * call noop instead.
     */
    var screenOff = false
    /**
     * Set true by one receiver branch and false by dismissFloat; another branch re-shows the
     * overlay only while it is true.
     */
    var floatVisible = false

    /**
     * Lazily loaded by getCachedBean and replaced by setWallpaper; null means no wallpaper was
     * chosen, which blocks both playback and overlay display.
     */
    private var cachedBean: WallPaperBean? = null

    // ==============================
    // 初始化
    // ==============================
    fun init(app: Application) {
        // Stored before anything else so later timer ticks and battery lookups can reach a
        // context.
        contextRef = WeakReference(app)
        initPlayer(app)

        // Binding, receiver and timer start only when the stored flag is true; otherwise they wait
        // for setWallpaper to call start.
        if (isEnabled()) {
            start(app)
        }
    }

    /**
     * Runs from init and from every setWallpaper; the receiver and timer are replaced each time,
     * while bindChargeService issues a new bind on each call.
     */
    fun start(app: Application) {
        bindChargeService(app)
        registerBatteryReceiver(app)
        startTimer()
    }

    // ==============================
    // 开关配置
    // ==============================
    private val KEY_CONFIG = StringCipher.encode("")
    /**
     * Each value is read and written under the same key, so a getter sees only what its matching
     * setter stored.
     */
    private val KEY_WALLPAPER_BEAN = StringCipher.encode("")
    private val KEY_VOICE = StringCipher.encode("")
    private val KEY_ENABLED = StringCipher.encode("")

    fun enableAutoPlay() {
        SPUtils.getInstance().put(KEY_ENABLED, true)
    }

    fun disableAutoPlay() {
        SPUtils.getInstance().put(KEY_ENABLED, false)
    }

    /**
     * Defaults to false, so a fresh install neither starts services in init nor reacts to
     * broadcasts.
     */
    fun isEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(KEY_ENABLED, false)
    }

    /**
     * Changes the live player volume at once and stores the choice so initPlayer and
     * createFloatView apply it later.
     */
    fun enableVoice() {
        player?.setVolume(1f)
        SPUtils.getInstance().put(KEY_VOICE, true)
    }

    fun mute() {
        player?.setVolume(0f)
        SPUtils.getInstance().put(KEY_VOICE, false)
    }

    /**
     * Defaults to false, so playback starts muted until voice is enabled.
     */
    val isVoiceOn: Boolean
        get() = SPUtils.getInstance().getBoolean(KEY_VOICE, false)

    // ==============================
    // Config
    // ==============================
    fun saveConfig(config: UserConfig) {
        SPUtils.getInstance().put(KEY_CONFIG, GsonUtils.toJson(config))
    }

    /**
     * TextUtils.isEmpty covers both null and empty, giving a default UserConfig; otherwise the
     * JSON written by saveConfig is parsed.
     */
    fun loadConfig(): UserConfig {
        val json = SPUtils.getInstance().getString(KEY_CONFIG)
        return if (TextUtils.isEmpty(json)) UserConfig() else GsonUtils.fromJson(json, UserConfig::class.java)
    }

    // ==============================
    // Player
    // ==============================
    private fun initPlayer(context: Context) {
        // Only the first call builds a player; the context passed to later calls is ignored.
        if (player != null) return

        player = VideoPlayer.Builder(context).build()
        // REPEAT_MODE_ONE loops the current media item, so the wallpaper video plays continuously.
        player?.setRepeatMode(Player.REPEAT_MODE_ONE)
        // Every callback here only logs and calls super; none changes playback.
        player?.addListener(object : Player.Listener {

            override fun onMediaItemTransition(pcm: c3?, s: Int) {
                super.onMediaItemTransition(pcm, s)
                Tag.log(StringCipher.encode(""))
            }

            override fun onVideoSizeChanged(size: s10) {
                super.onVideoSizeChanged(size)
                Tag.log(StringCipher.encode("") + size.height + StringCipher.encode("") + size.width)
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                Tag.log(StringCipher.encode("") + error.type)
            }

            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                when (state) {
                    Player.STATE_BUFFERING -> {
                        Tag.log(StringCipher.encode(""))
                    }

                    Player.STATE_READY -> {
                        Tag.log(StringCipher.encode(""))
                    }

                    Player.STATE_ENDED -> {
                        Tag.log(StringCipher.encode(""))
                    }

                    Player.STATE_IDLE -> {
                        Tag.log(StringCipher.encode(""))
                    }
                }
            }
        })
        // Prepared with no media item yet; playWallpaper supplies one and calls play.
        player?.setPlayWhenReady(true)
        player?.setVolume(if (isVoiceOn) 1f else 0f)
        player?.prepare()
    }

    fun playWallpaper(context: Context) {
        // Nothing to play until a wallpaper bean has been saved.
        if (getCachedBean() == null) return

        // When the file at this path does not exist, the call returns without touching the player,
        // so any current media keeps playing.
        val filePath = WallPaperModuleHelper.getWallpaperFilePath(context, getCachedBean()!!)
        val file = File(filePath)
        if (file.exists()) {
            val uri = Uri.fromFile(file)
            val media = c3.fromUri(uri)
            player?.setMediaItem(media)
            player?.play()
        }
    }

    fun pausePlayer() {
        player?.pause()
    }

    fun resumePlayback() {
        player?.play()
    }

    // ==============================
    // Float
    // ==============================
    fun createFloatView(context: Context): ViewGroup {
        // Inflated with a null parent, so the root's layout params are not applied and the
        // returned view is not yet attached anywhere.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_float_window, null) as ViewGroup
        // Replaces any earlier reference; only the newest view receives timer updates.
        floatViewRef = WeakReference(view)

        // Builds the hint from three spans, each coloured by Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse.
        SpanUtils.with(view.findViewById(R.id.tvHint))
            .append(StringCipher.encode(""))
            .setForegroundColor(Color.parseColor(StringCipher.encode("")))
            .append(StringCipher.encode(""))
            .setForegroundColor(Color.parseColor(StringCipher.encode("")))
            .append(StringCipher.encode(""))
            .setForegroundColor(Color.parseColor(StringCipher.encode("")))
            .create()

        view.findViewById<ImageView>(R.id.imgClose).setOnClickListener { v ->
            onCloseClick(v)
        }

        view.findViewById<TextView>(R.id.tvHint).setOnClickListener { v ->
            openSwitchActivity(context, v)
        }

        view.findViewById<ImageView>(R.id.imgSet).setOnClickListener { v ->
            toggleSwitchRoot(view, v)
        }

        // The checkbox is set before its listener is attached, so this initial sync does not
        // trigger onVoiceChanged or its tracking call.
        if (isVoiceOn) {
            view.findViewById<CheckBox>(R.id.cbVoice).isChecked = true
            player?.setVolume(1f)
        } else {
            view.findViewById<CheckBox>(R.id.cbVoice).isChecked = false
            player?.setVolume(0f)
        }

        view.findViewById<CheckBox>(R.id.cbVoice).setOnCheckedChangeListener { v, isChecked ->
            onVoiceChanged(v, isChecked)
        }

        view.findViewById<CheckBox>(R.id.cbSwitch).setOnCheckedChangeListener { v, isChecked ->
            onSwitchChanged(v, isChecked)
        }

        view.findViewById<TextView>(R.id.tvChange).setOnClickListener { v ->
            onChangeClick(context, v)
        }

        // Detaching first keeps the previous view from rendering the same player alongside the new
        // one.
        playerView?.player = null
        playerView = view.findViewById(R.id.player)
        // Zoom fills the view by cropping instead of letterboxing, and the built-in playback
        // controls are hidden.
        playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        playerView?.useController = false
        playerView?.player = player

        // Fills time, date and battery now instead of waiting ten seconds for the first timer
        // tick.
        updateFloatInfo()
        return view
    }

    private fun updateFloatInfo() {
        // Skipped when no float view exists or its weak reference was cleared.
        getFloatView()?.let {
            val now = Date()
            // New formatters are built on every call; both use Locale.CHINA.
            val time = SimpleDateFormat(StringCipher.encode(""), Locale.CHINA).format(now)
            val date = SimpleDateFormat(StringCipher.encode(""), Locale.CHINA).format(now)

            // With no context this is null, and percent falls back to the encoded string;
            // otherwise it is the capacity Int.
            val batteryStatus = contextRef?.get()?.getSystemService(StringCipher.encode("")) as BatteryManager?
            val percent = batteryStatus?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                ?: StringCipher.encode("")

            it.findViewById<TextView>(R.id.tvTime).text = time
            it.findViewById<TextView>(R.id.tvDate).text = date
            // Example: a capacity of 57 gives the encoded prefix, then 57, then a percent sign.
            it.findViewById<TextView>(R.id.tvChargeNum).text = StringCipher.encode("") + percent + "%"
        }
    }

    /**
     * Flips between VISIBLE and GONE; an INVISIBLE panel also becomes VISIBLE.
     */
    private fun toggleSwitchRoot(view: ViewGroup, v: View) {
        val root = view.findViewById<LinearLayout>(R.id.llSwitchRoot)
        if (root.visibility == View.VISIBLE) {
            root.visibility = View.GONE
        } else {
            root.visibility = View.VISIBLE
        }
    }

    /**
     * Tracks the event, applies and stores the volume, then posts a BooleanHolder with the new
     * state on the default EventBus.
     */
    private fun onVoiceChanged(v: CompoundButton, isChecked: Boolean) {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.copy(
                StringCipher.encode(""), StringCipher.encode(""),
                StringCipher.encode(""), StringCipher.encode("")
            )
        )
        if (isChecked) {
            enableVoice()
            EventBus.getDefault().post(BooleanHolder(true))
        } else {
            mute()
            EventBus.getDefault().post(BooleanHolder(false))
        }
    }

    /**
     * Checking only stores the flag; unchecking also closes the float view.
     */
    private fun onSwitchChanged(v: CompoundButton, isChecked: Boolean) {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.copy(
                StringCipher.encode(""), StringCipher.encode(""),
                StringCipher.encode(""), StringCipher.encode("")
            )
        )
        if (isChecked) {
            enableAutoPlay()
        } else {
            disableAutoPlay()
            dismissFloat()
        }
    }

    /**
     * In the foreground only the float closes; otherwise MyLauncherActivity starts in a new task,
     * which a non-Activity context requires, and then the float closes.
     */
    private fun onChangeClick(context: Context, v: View) {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.copy(
                StringCipher.encode(""), StringCipher.encode(""),
                StringCipher.encode(""), StringCipher.encode("")
            )
        )
        if (AppUtils.isAppForeground()) {
            dismissFloat()
        } else {
            val intent = Intent(context, MyLauncherActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            dismissFloat()
        }
    }

    private fun onCloseClick(v: View) {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.copy(
                StringCipher.encode(""), StringCipher.encode(""),
                StringCipher.encode(""), StringCipher.encode("")
            )
        )
        dismissFloat()
    }

    /**
     * Shared by close, change, hint and the switch's off state; clearing floatVisible stops later
     * broadcasts from re-showing the overlay, then playback pauses, the binder removes its view
     * and an IntBox is posted.
     */
    private fun dismissFloat() {
        floatVisible = false
        pausePlayer()
        stopAnimation()
        EventBus.getDefault().post(IntBox())
    }

    private fun getFloatView(): ViewGroup? = floatViewRef?.get()

    // ==============================
    // BroadcastReceiver
    // ==============================
    private fun registerBatteryReceiver(app: Application) {
        // Unregisters the receiver from an earlier start so repeated calls do not leave
        // duplicates.
        batteryReceiver?.let {
            app.unregisterReceiver(it)
        }

        // Eight actions are registered but onReceive has five branches; the rest match none and do
        // nothing.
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
            override fun onReceive(c: Context?, intent: Intent?) {
                // All broadcasts are ignored while auto-play is disabled, so screenOff is not
                // updated then either.
                if (!isEnabled()) return

                when (intent?.action) {
                    // Marks the float visible and asks the binder to show the overlay unless
                    // screenOff is set.
                    StringCipher.encode("") -> {
                        floatVisible = true
                        if (!screenOff) refreshBinder() else noop()
                    }

                    // Stops both the overlay and playback.
                    StringCipher.encode("") -> {
                        screenOff = true
                        Tag.log(StringCipher.encode(""))
                        stopAnimation()
                        pausePlayer()
                    }

                    // Only clears the flag; the overlay comes back through the next branch, and
                    // only while floatVisible is still true.
                    StringCipher.encode("") -> {
                        screenOff = false
                        Tag.log(StringCipher.encode(""))
                    }

                    StringCipher.encode("") -> {
                        Tag.log(StringCipher.encode(""))
                        if (floatVisible) {
                            if (!screenOff) refreshBinder() else noop()
                        }
                    }

                    StringCipher.encode("") -> {
                        dismissFloat()
                    }
                }
            }
        }
        app.registerReceiver(batteryReceiver, filter)
    }

    // ==============================
    // Timer
    // ==============================
    private fun startTimer() {
        // Cancel the earlier timer before replacing it.
        timer?.cancel()
        timer = Timer()
        // First run after ten seconds, then every ten seconds on the timer's background thread.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // views may only be touched on the main thread
                Handler(Looper.getMainLooper()).post { updateFloatInfo() }
            }
        }, 10_000, 10_000)
    }

    // ==============================
    // Binder
    // ==============================
    private fun bindChargeService(app: Application) {
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives later through
        // serviceConnection.
        val intent = Intent(app, ChargeAnimServices::class.java)
        app.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Null before connection or once the weak reference is cleared.
     */
    private fun getBinder(): ChargeAnimServices.ChargeBinder? = binderRef?.get()

    fun stopAnimation() {
        getBinder()?.removeView2()
    }

    /**
     * Shows the overlay only when a wallpaper has been saved; it does not start playback.
     */
    fun refreshBinder() {
        if (getCachedBean() != null) {
            getBinder()?.showOverlay()
        }
    }

    /**
     * Used as the else branch of the receiver's screenOff checks.
     */
    fun noop() {}

    // ==============================
    // Cache Bean
    // ==============================
    private fun getCachedBean(): WallPaperBean? {
        // Preferences are read only while nothing is cached; a loaded bean stays until
        // setWallpaper replaces it.
        if (cachedBean == null) {
            val json = SPUtils.getInstance().getString(KEY_WALLPAPER_BEAN)
            if (!TextUtils.isEmpty(json)) {
                try {
                    // A parse failure leaves cachedBean null, so the next call parses again.
                    cachedBean = GsonUtils.fromJson(json, WallPaperBean::class.java)
                } catch (e: Exception) {
                    // unreadable saved bean: treat as none
                }
            }
        }
        return cachedBean
    }

    /**
     * Auto-play is enabled and services started before the bean is stored; caching it in memory
     * lets getCachedBean skip reparsing.
     */
    fun setWallpaper(act: Activity, bean: WallPaperBean) {
        enableAutoPlay()
        start(act.application)
        cachedBean = bean
        SPUtils.getInstance().put(KEY_WALLPAPER_BEAN, GsonUtils.toJson(bean))
    }

    /**
     * One connection object serves every bindChargeService call.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Tag.log(StringCipher.encode(""))
            // A binder of any other type returns early and leaves binderRef unchanged.
            binderRef = WeakReference(service as? ChargeAnimServices.ChargeBinder ?: return)
        }
        // Only logs; binderRef keeps its weak reference.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringCipher.encode(""))
        }
    }

    abstract class ChargeCallback {
        abstract fun onChanged()
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity; the float is dismissed
     * right after the launch.
     */
    private fun openSwitchActivity(context: Context, v: View) {
        val intent = Intent(context, AppSwitchActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        dismissFloat()
    }
}
