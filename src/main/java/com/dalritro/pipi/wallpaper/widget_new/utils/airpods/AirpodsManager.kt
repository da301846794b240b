/*
 * Shows a full-screen overlay with a Bluetooth device's battery level when the device connects,
 * and keeps the stored AirPods widget settings in step with the background service that depends on
 * them. A single shared instance holds at most one overlay through a weak reference, which is
 * cleared when the overlay dismisses itself. Settings are kept as JSON in SharedPreferences under
 * one key. Saving them starts AirpodsService and clearing them stops it, so a non-empty stored
 * value is what tells startServiceIfConfigured to start the service.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import unnamed.StringCipher
import java.lang.ref.WeakReference

class AirpodsManager private constructor() {

    // 小组件弹窗
    private var popViewRef: WeakReference<AirpodsPopView>? = null

    companion object {
        /**
         * Created once on first access, and the lazy lock makes concurrent first calls still share
         * one instance.
         */
        val INSTANCE: AirpodsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AirpodsManager()
        }

        fun getInstance(): AirpodsManager = INSTANCE

        @JvmField
        val airpodsConfigKey: String = StringCipher.encode("")
    }

    fun onBluetoothDeviceConnected(device: BluetoothDevice) {
        try {
            // The battery level comes from a method found by reflection under an encoded name. If
            // that method is missing or does not return an Int, the exception is caught below and
            // no overlay is shown.
            val batteryOld = device.javaClass.getMethod(StringCipher.encode("")).invoke(device)
            val battery = batteryOld as Int

            Tag.log(StringCipher.encode("") + device.name + StringCipher.encode("") + battery)

            showPopView(battery, device.name)
        } catch (e: Exception) {
            // Failures while adding the overlay window in showPopView also land here, since that
            // call runs inside this try.
            e.printStackTrace()
        }
    }

    /**
     * 启动 AirpodsService (如果已配置)
     */
    fun startServiceIfConfigured() {
        if (hasAirpodsConfig()) {
            startAirpodsService()
        }
    }

    private fun showPopView(battery: Int, deviceName: String) {
        // 如果已经显示了，那么不再弹出
        popViewRef?.get()?.let {
            return
        }
        val application = MainApplication.instance
        val windowManager = application.getSystemService(StringCipher.encode("")) as WindowManager
        val layoutParams = createLayoutParams()
        val popView = AirpodsPopView(application.applicationContext).apply {
            val config = getAirpodsConfig()
            setStyle(config.widgetCode)
            setName(if (config.customName.isNotEmpty()) config.customName else deviceName)
            // A battery value of -1 is shown as 100.
            setBattery(if (battery == -1) {
                100
            } else battery, false)
            setAirpodsViewClickListener {
                // Tapping dismisses the current overlay before opening the main screen with the
                // saved widget code.
                refreshPopView(true)
                AirpodsMainAct.launch(application.applicationContext, config.widgetCode)
            }
            onDismissListener = object : AirpodsPopView.OnDismissListener {
                override fun onDismiss() {
                    popViewRef?.get()?.let {
                        // Removing the view and nulling the reference lets the next connection
                        // show a fresh overlay.
                        windowManager.removeView(it)
                        popViewRef = null
                    }
                }
            }
        }
        windowManager.addView(popView, layoutParams)
        popView.show()

        // Held weakly so that this singleton alone does not keep the view alive.
        popViewRef = WeakReference(popView)
    }

    private fun createLayoutParams(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        // TYPE_APPLICATION_OVERLAY is required for overlay windows from API 26 on; older releases
        // use TYPE_PHONE.
        layoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // The window takes no focus and lets touches outside it pass to the windows behind. It can
        // also show over the lock screen and turn the screen on.
        layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                or WindowManager.LayoutParams.FLAG_FULLSCREEN
                or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        layoutParams.format = PixelFormat.RGBA_8888
        // Sized to the whole screen and anchored at the top-left corner, so an x and y of 0 put it
        // at the screen origin.
        layoutParams.width = ScreenUtils.getScreenWidth()
        layoutParams.height = ScreenUtils.getScreenHeight()
        layoutParams.gravity = Gravity.START or Gravity.TOP
        layoutParams.x = 0
        layoutParams.y = 0
        return layoutParams
    }

    private fun refreshPopView(isCompatRefresh: Boolean = false) {
        popViewRef?.get()?.dismiss(isCompatRefresh)
    }

    fun hasAirpodsConfig(): Boolean {
        val spUtils = SPUtils.getInstance()
        val airpodsConfigString = spUtils.getString(airpodsConfigKey)
        return airpodsConfigString.isNotEmpty()
    }

    fun getAirpodsConfig(): AirpodsConfig {
        val spUtils = SPUtils.getInstance()
        val airpodsConfigString = spUtils.getString(airpodsConfigKey)
        // With nothing stored, a default AirpodsConfig is returned instead of parsing an empty
        // string.
        return if (airpodsConfigString.isNotEmpty()) {
            GsonUtils.fromJson(airpodsConfigString, AirpodsConfig::class.java)
        } else AirpodsConfig()
    }

    fun saveAirpodsConfig(airpodsConfig: AirpodsConfig) {
        val spUtils = SPUtils.getInstance()
        spUtils.put(airpodsConfigKey, GsonUtils.toJson(airpodsConfig))

        startAirpodsService()
    }

    fun clearAirpodsConfig() {
        val spUtils = SPUtils.getInstance()
        spUtils.remove(airpodsConfigKey)

        stopAirpodsService()
    }

    /**
     * 启动 AirpodsService
     */
    private fun startAirpodsService() {
        val app = MainApplication.instance
        app.startService(Intent(app, AirpodsService::class.java))
    }

    /**
     * 关闭 AirpodsService
     */
    private fun stopAirpodsService() {
        val app = MainApplication.instance
        app.stopService(Intent(app, AirpodsService::class.java))
    }

    fun release() {
    }
}
