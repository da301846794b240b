/*
 * Sets up the app process in two stages. attachBaseContext fills SdkSettings first. onCreate then
 * records the companion instance and, only in the main process, runs a fixed sequence of SDK,
 * network, analytics, download, widget, routing and refresh-layout setup. Other code reaches the
 * Application through getAppInstance, which prefers the value stored by setAppInstance and falls
 * back to instance. The network header provider and the debug ad listener are callbacks that ask
 * SessionManager each time they are called, so they follow later changes in session state.
 */
package com.dalritro.pipi.wallpaper

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.pipi.wallpaper.networkv2.NetConfigHelper
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AccountHolder
import unnamed.ActivityHelper
import unnamed.AdGate
import unnamed.AdLogger
import unnamed.AnalyticsManager
import unnamed.AppConfig3
import unnamed.AppHelper
import unnamed.AppStateManager
import unnamed.DecorateManager
import unnamed.ForegroundAdTracker
import unnamed.PetManager
import unnamed.PushManager
import unnamed.SdkSettings
import unnamed.SessionManager
import unnamed.SessionManager2
import unnamed.StringCipher
import unnamed.UmengInitializer

class MainApplication : Application() {

   /**
    * Runs before onCreate, so SdkSettings already holds its values when any SDK code in
    * initOnMainProcess is reached.
    */
   public override fun attachBaseContext(context: Context?) {
        super.attachBaseContext(context)
        initSdkSettings()
    }

    /**
     * SDK 参数配置
     */
    private fun initSdkSettings() {
        SdkSettings.setDebug(false)
        SdkSettings.setMainActivityName(MainActivity::class.java.canonicalName ?: StringCipher.decode(""))
        SdkSettings.setAppName(StringCipher.decode(""))
        SdkSettings.setAppVersionCode(162)
        SdkSettings.setAppVersion(StringCipher.decode(""))
        SdkSettings.setChannel(StringCipher.decode(""))
        SdkSettings.setProductId(StringCipher.decode(""))
        SdkSettings.setWechatAppId("")
        SdkSettings.setWechatAppSecret("")
        SdkSettings.setQqAppId("")
        SdkSettings.setAdAppId("")
        SdkSettings.setAdAppKey("")
        SdkSettings.setPushAppId("")
        SdkSettings.setPushAppKey("")
        SdkSettings.setStatAppKey(StringCipher.decode(""))
        SdkSettings.setShareAppId("")
        SdkSettings.setShareAppKey(StringCipher.decode(""))
        SdkSettings.setMapAppKey(StringCipher.decode(""))
        SdkSettings.setMapSecret("")
        SdkSettings.setServerHost(StringCipher.decode(""))
        SdkSettings.setTestServerHost(StringCipher.decode(""))
    }

    private fun initOnMainProcess() {
        // onCreate runs in every process of the app, and a process whose name differs from the
        // package name returns here without any of the setup below.
        if (AppHelper.getProcessName(this) != packageName) return

        // Runs early because it calls AccountHolder.init, and initAdCallbacks and initRouter later
        // branch on AccountHolder.isDebug.
        initSdkConfig()
        NetConfigHelper.init(this)
        AnalyticsManager.initialize(this)

        // The result is discarded; the statement only evaluates the property's getter at this
        // point, before the remaining setup.
        MainActivityAdManage.canShowAd

        PushManager.disablePush(this)

        SessionManager.enable()
        UmengInitializer.preInit()

        // Only the main process stores itself here; in other processes appInstance stays null and
        // getAppInstance falls back to instance.
        setAppInstance(this)
        // From here on ForegroundAdTracker receives lifecycle callbacks for this process's
        // activities; activities created before this call are not reported to it.
        registerActivityLifecycleCallbacks(ForegroundAdTracker)

        initNetworkHeaders()

        DownloadHelper.init(this)

        ChargeManager.init(this)

        DecorateManager.startIfEnabled(this)
        TextLockManager.rebindIfEnabled(this)

        ActivityHelper.init(this)

        PetManager.init(this)

        DesktopIslandManager.attachApplication(this)

        initAdCallbacks()

        initRouter()

        // Widget setup is skipped if SessionManager is not enabled at this moment, and this class
        // does not retry it later.
        if (SessionManager.isEnabled()) {
            NewAppWidgetManager.initialize(this.applicationContext)
        }

        setupRefreshLayout()

    }


    private fun initAdCallbacks() {
        // A listener is installed only when AccountHolder.isDebug() is true; each call asks
        // SessionManager afresh, so login or enable changes show without reinstalling it.
        if (AccountHolder.isDebug()) {
            AdGate.setListener(object : AdGate.Listener {
                override fun isLoggedIn(): Boolean = SessionManager.isLoggedIn()

                override fun isEnabled(): Boolean = SessionManager.isEnabled()
            })
        }
    }


    private fun initNetworkHeaders() {
        SessionManager2.setHeaderProvider(object : SessionManager2.HeaderProvider {
            override fun getHeaders(): JSONObject? {
                // Checked on every header request: while SessionManager is disabled no report JSON
                // is built and null is returned.
                if (!SessionManager.isEnabled()) return null
                return AppStateManager.buildReportJson()
            }
        })
    }

    /**
     *
     * 初始化路由分发框架
     */
    private fun initRouter() {
        // Logging, debug mode and stack traces are switched on before ARouter.init, so init
        // already runs with them in effect.
        if (AccountHolder.isDebug()) {
            //打印日志框架
            ARouter.openLog()
            //开启debug模式
            ARouter.openDebug()
            ARouter.printStackTrace()
        }
        //初始化框架
        ARouter.init(this)
    }

    /**
     * 刷新组件处理
     */
    private fun setupRefreshLayout() {
        // SmartRefreshLayout calls these creators for layouts without their own header or footer;
        // both lambdas only delegate to the private builders below.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator({ context: Context, pv: RefreshLayout ->
            this.createRefreshHeader(
                context,
                pv
            )
        })

        SmartRefreshLayout.setDefaultRefreshFooterCreator({ context: Context, pv: RefreshLayout ->
            this.createRefreshFooter(
                context,
                pv
            )
        })

    }

    private fun createRefreshHeader(context: Context, pv: RefreshLayout): RefreshHeader {
        // The passed context and layout are ignored: a new header is built on the Application
        // context for every call.
        return MaterialHeader(this)
    }

    private fun createRefreshFooter(context: Context, pv: RefreshLayout): RefreshFooter {
        return ClassicsFooter(this)
    }

    /**
     * 初始化SDK配置
     */
    private fun initSdkConfig() {
        val config = AppConfig3.Builder()
            .setNetMode(1)
            .setPrdId(StringCipher.decode(""))
            .setPrefix("")
            .setUmengAppKey(StringCipher.decode(""))
            .setUmengAppSecret("")
            .build()
        // Reads instance, so onCreate must assign it first; reaching this earlier would throw
        // UninitializedPropertyAccessException.
        AccountHolder.init(instance, config)

    }


    override fun onCreate() {
        super.onCreate()
        // Logs a decoded prefix followed by the startup time in epoch milliseconds.
        Tag.log(StringCipher.decode("") + System.currentTimeMillis())
        if (AccountHolder.isDebug()) {
            AdLogger.setDebug(true)
        }
        // Assigned before initOnMainProcess because initSdkConfig and getAppInstance read it.
        instance = this
        initOnMainProcess()
    }

    companion object {
        private var appInstance: MainApplication? = null

        fun getAppInstance(): MainApplication {
            // Uses the value from setAppInstance when set, otherwise the lateinit instance, which
            // throws if onCreate has not run yet.
            return appInstance ?: instance
        }

        fun setAppInstance(application: MainApplication?) {
            appInstance = application
        }

        /**
         * Set in onCreate for every process, unlike appInstance, which only the main process sets.
         */
        lateinit var instance: MainApplication

        /** The companion itself, as `MainApplication.accessor.getAppInstance()` reads it. */
        val accessor: Companion
            get() = this
    }
}
