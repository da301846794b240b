/*
 * Keeps the decorate switches, the alpha and a wallpaper bean in SPUtils preferences, and binds
 * DecorateService to show or hide the decorate. The bean is saved as JSON and cached in memory.
 * Binding stores a weak reference to the service binder; refreshDecorate calls show through it and
 * notifyBinder calls hide. A permission request parks a callback that the later notify methods
 * fire once and then clear. onKeyChanged turns preference key changes into a refresh or a hide,
 * but only after saveWallpaper or startIfEnabled has set the granted flag.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.lang.ref.WeakReference

object DecorateManager {

    /**
     * Single-use result listener: requestPermission wraps a Callback2 in one, and the notify
     * methods consume it.
     */
    interface PermissionCallback {
        fun onGranted()
        fun onFailed()
    }

    /**
     * Each stored value must be read and written through the same key field for it to round-trip.
     */
    private val keyWallpaperBean = StringCipher.encode("")
    private val keyPermissionGranted = StringCipher.encode("")
    private val keyAlpha = StringCipher.encode("")
    /**
     * Filled by saveWallpaper or by the first successful parse in loadWallpaperBean.
     */
    private var cachedBean: WallPaperBean? = null
    /**
     * Holds at most one pending request, so a new requestPermission replaces one that has not been
     * answered.
     */
    private var permissionCallback: PermissionCallback? = null
    /**
     * Weak so this object does not keep the binder alive; a null or cleared reference turns the
     * show and hide calls into no-ops.
     */
    var binderRef: WeakReference<DecorateService.DecorateBinder>? = null
    private val keyDecorateEnabled = StringCipher.encode("")
    private val keyLockEnabled = StringCipher.encode("")
    private val keyDecorateChanged = StringCipher.encode("")
    private val keyLockChanged = StringCipher.encode("")
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Tag.log(StringCipher.encode(""))
            // The cast throws ClassCastException if the connected service hands back a binder of
            // another type.
            binderRef = WeakReference(iBinder as DecorateService.DecorateBinder)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Only logs; binderRef is left as it was.
            Tag.log(StringCipher.encode(""))
        }
    }

    private fun getBinder(): DecorateService.DecorateBinder? {
        return binderRef?.get()
    }

    var isDecorateEnabled: Boolean
        get() {
            return SPUtils.getInstance().getBoolean(keyDecorateEnabled, false)
        }
        set(value) {
            SPUtils.getInstance().put(keyDecorateEnabled, value)
        }

    var isLockEnabled: Boolean
        get() {
            return SPUtils.getInstance().getBoolean(keyLockEnabled, false)
        }
        set(value) {
            SPUtils.getInstance().put(keyLockEnabled, value)
        }

    /**
     * Held only in memory, so it starts at 50 in each process, and only the derived alpha is
     * persisted. Example: setting 50 stores 50 / 100 * 0.6 + 0.1 = 0.4.
     */
    var progress = 50
        set(value) {
            field = value
            // Maps a 0..100 progress to an alpha between 0.1 and 0.7
            SPUtils.getInstance().put(keyAlpha, value.toFloat() / 100 * 0.6f + 0.1f)
        }

    /**
     * Reads the persisted value, falling back to 0.5 before progress has ever been set.
     */
    val alpha: Float
        get() {
            return SPUtils.getInstance().getFloat(keyAlpha, 0.5f)
        }

    /**
     * Backed by the flag that saveWallpaper and startIfEnabled set to true; while it is false,
     * onKeyChanged ignores every key.
     */
    val isAutoEnabled: Boolean
        get() {
            return SPUtils.getInstance().getBoolean(keyPermissionGranted, false)
        }

    /**
     * Clearing after the call means each callback fires at most once, and a call with nothing
     * pending does nothing.
     */
    fun notifyFailedAndClear() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    fun notifyGranted() {
        permissionCallback?.onGranted()
        permissionCallback = null
    }

    private fun enableDecorateFlag() {
        SPUtils.getInstance().put(keyPermissionGranted, true)
    }

    private fun bindDecorateService(context: Context) {
        // BIND_AUTO_CREATE creates the service if needed, but serviceConnection receives the
        // binder later, so getBinder can still return null right after this call.
        context.bindService(
            Intent(context, DecorateService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    private fun disableDecorateFlag() {
        SPUtils.getInstance().put(keyPermissionGranted, false)
    }

    /**
     * The result arrives later through the callback stored here before the activity starts: 1 when
     * notifyGranted runs and 0 when notifyFailedAndClear runs.
     */
    fun requestPermission(context: Context, y: Callback2<Int>) {
        permissionCallback = object : PermissionCallback {
            override fun onGranted() {
                y.call(1)
            }

            override fun onFailed() {
                y.call(0)
            }

        }
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    /**
     * Sets the granted flag, caches the bean and persists it as JSON, then binds the service so
     * later refreshes can reach its binder.
     */
    fun saveWallpaper(context: Context, bean: WallPaperBean) {
        enableDecorateFlag()
        cachedBean = bean
        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(keyWallpaperBean, json)
        bindDecorateService(context)
    }

    fun loadWallpaperBean(): WallPaperBean? {
        // The memory cache wins, and the stored JSON is parsed only when nothing is cached.
        var result = cachedBean
        if (result == null) {
            val json = SPUtils.getInstance().getString(keyWallpaperBean)
            if (!TextUtils.isEmpty(json)) {
                try {
                    result = GsonUtils.fromJson(json, WallPaperBean::class.java)
                    cachedBean = result
                } catch (e: Exception) {
                    result = null
                }
            }
        }
        return result
    }

    fun refreshDecorate() {
        // Shows only when a bean can be loaded and the binder is still reachable; otherwise
        // nothing happens.
        val bean = loadWallpaperBean()
        if (bean != null) {
            getBinder()?.show()
        }
    }

    private fun refreshService() {
        refreshDecorate()
    }

    fun isAccessibilityEnabled(context: Context): Boolean {
        val packageName = context.packageName
        // Each entry of the setting is compared with this id, the package name, a slash and the
        // service's canonical class name, ignoring case.
        val id = "$packageName/${DecorateAccessibilityService::class.java.canonicalName}"
        var accessibilityEnebnled = 0
        var result = false
        val splitter = TextUtils.SimpleStringSplitter(':')

        // A missing setting leaves the value at 0, which counts as disabled.
        try {
            accessibilityEnebnled = Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                StringCipher.encode("")
            )
        } catch (e: Settings.SettingNotFoundException) {
        }

        if (accessibilityEnebnled == 1) {
            val settingValue = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                StringCipher.encode("")
            )
            if (settingValue != null) {
                // The setting holds a colon-separated list of enabled services
                splitter.setString(settingValue)
                while (splitter.hasNext()) {
                    val accessibilityService = splitter.next()
                    if (accessibilityService.equals(id, true)) {
                        // Returns as soon as one entry matches; otherwise the method falls through
                        // to the false result below.
                        return true
                    }
                }
            }
        }

        return result
    }


    fun openSettings(context: Context) {
        // Starts an activity for an action string from StringCipher, with no extras.
        context.startActivity(Intent(StringCipher.encode("")))
    }

    fun startIfEnabled(context: Context) {
        // Either switch being on sets the granted flag and binds; with both off nothing changes
        // and the flag is not cleared.
        if (isLockEnabled || isDecorateEnabled) {
            enableDecorateFlag()
            bindDecorateService(context)
        }
    }


    private fun notifyBinderSilently() {
        notifyBinder()
    }

    fun notifyBinder() {
        // Hides the decorate through the binder, and does nothing when no binder is held.
        getBinder()?.hide()
    }

    fun onKeyChanged(s: String) {
        // A matching key refreshes only if its switch is on, and does nothing when that switch is
        // off; any other key hides through the binder.
        if (isAutoEnabled) {
            if (s == keyDecorateChanged) {
                if (isDecorateEnabled) {
                    refreshService()
                }
            } else if (s == keyLockChanged) {
                if (isLockEnabled) {
                    refreshService()
                }
            } else {
                notifyBinderSilently()
            }
        }
    }
}
