/*
 * Shows the detail screen for one super widget and lets the user add it to the home screen,
 * optionally also setting its background as the wallpaper. loadData asks WidgetPresenter2 for the
 * widget of the current category, and the onDataLoaded or onLoadFailed overrides handle the
 * result. onDataLoaded stores widgetInfo, which every later step reads. The apply button goes
 * through WidgetPresenter.handleWidgetClick, and onSetWidget then either binds to an appWidgetId
 * from the intent or requests a pin. A pin request starts a 5-second timeout that a MessageEvent
 * from the event bus cancels; bus registration in onStartInit is paired with unregistering in
 * onDestroy.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.ConfigItemEntity
import unnamed.DetailCallback2
import unnamed.DetailViewFactory
import unnamed.DialogHelper
import unnamed.DownloadCallback
import unnamed.EventTracker
import unnamed.ExternalPathBuilder
import unnamed.ImageLoader2
import unnamed.MessageEvent
import unnamed.StringCipher
import unnamed.WidgetAddedEvent
import unnamed.WidgetPresenter
import unnamed.WidgetPresenter2
import unnamed.WidgetUtils

class SuperWidgetDetailAct : BaseWidgetActivity(), DetailCallback2 {

    /**
     * Stays null until onDataLoaded runs, and every reader guards against null. Before data
     * arrives, onDetailAction returns, the apply click does nothing, downloadWallpaper returns,
     * and requestLocation matches no code.
     */
    private var widgetInfo: WidgetInfoBean? = null
    /**
     * Lazy, so the presenter is created and attached to this activity only on first use, which is
     * loadData.
     */
    private val widgetPresenter: WidgetPresenter2 by lazy {
        WidgetPresenter2().attach(this)
    }
    /**
     * Registers this activity as the presenter's detail callback, so the presenter's results can
     * reach the DetailCallback2 overrides in this class.
     */
    private val myWidgetPresenter: WidgetPresenter by lazy {
        WidgetPresenter().apply { setDetailCallback(this@SuperWidgetDetailAct) }
    }
    /**
     * Null when DetailViewFactory returns no view; in that case nothing is added to the container
     * and no location is requested.
     */
    private var widgetView: SuperWidgetDetailView? = null

    override fun getLayoutId(): Int = R.layout.activity_super_widget_detail

    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread where it can touch
     * views and show a dialog.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * One lazily created instance is reused because Handler.removeCallbacks matches by Runnable
     * identity. A fresh instance at each use would never cancel the pending timeout posted in
     * onSetWidget.
     */
    private val pinOverTimeRunnable by lazy {
        Runnable {
            findViewById<AddWidgetButton>(R.id.abApply).showNormalState() // 当超时的时候，还原按钮的状态
            showGuideDialog()
        }
    }

    /**
     * Created only when requestLocation actually needs it, for one of the two location-based
     * widget codes.
     */
    private val locationHelper by lazy {
        WidgetDetailLocationHelper(this)
    }

    /**
     * Delivered on the main thread. Any MessageEvent received while this screen is registered,
     * between onStartInit and onDestroy, counts as completion: it logs an event, cancels the
     * timeout, resets the button, shows a toast and closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageEvent) {
        EventTracker.track(
            category = StringCipher.decrypt(""),
            event = EventTracker.createEvent(
                page = StringCipher.decrypt(""),
                category = StringCipher.decrypt(""),
                source = StringCipher.decrypt(""),
                id = StringCipher.decrypt(""),
                widgetType = getWidgetTypeName(),
                value = widgetInfo?.widgetCode ?: ""
            )
        )
        // Cancelling first stops the timeout from resetting the button and opening the guide
        // dialog after the result has already come in.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        findViewById<AddWidgetButton>(R.id.abApply).showNormalState()
        ToastUtils.showShort(StringCipher.decrypt(""))
        finish()
    }

    /**
     * The action value is ignored. The loaded info is converted with toMyAppWidgetPo and handed to
     * the presenter, and nothing happens before data loads.
     */
    override fun onDetailAction(action: Int) {
        val widgetInfo = widgetInfo ?: return
        val vm = widgetInfo.toMyAppWidgetPo()
        myWidgetPresenter.loadWidgetDetail(vm)
    }

    /**
     * Maps the activity title to a type name used in analytics and in the guide dialog. The
     * branches are tested in order and the first match wins. The fourth branch appends subtitle,
     * and an unmatched title gives an empty string.
     */
    fun getWidgetTypeName(): String {
        return when (title) {
            StringCipher.decrypt("") -> StringCipher.decrypt("")
            StringCipher.decrypt("") -> StringCipher.decrypt("")
            StringCipher.decrypt("") -> StringCipher.decrypt("")
            StringCipher.decrypt("") -> StringCipher.decrypt("") + subtitle
            else -> ""
        }
    }

    /**
     * Chooses the VIP label sent with analytics. A VIP user or vipStatus 2 always gets the first
     * label. Status 0 splits on NewAppWidgetManager.isEnabled(), status 1 has its own label, and
     * any other status or missing data gives "". Example: a non-VIP user with vipStatus 2 takes
     * the first branch.
     */
    private fun getVipLabel(): String {
        val info = widgetInfo ?: return ""
        val vipStatus = info.vipStatus
        return when {
            AppStateManager.isVipUser() || vipStatus == 2 -> StringCipher.decrypt("")
            vipStatus == 0 -> if (!NewAppWidgetManager.isEnabled()) {
                StringCipher.decrypt("")
            } else {
                StringCipher.decrypt("")
            }

            vipStatus == 1 -> StringCipher.decrypt("")
            else -> ""
        }
    }

    /**
     * Entry points that start this screen. Each one stores its own arguments plus one fixed extra,
     * and only launch also passes an Int type.
     */
    companion object {
        fun launch(context: Context, type: Int, category: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), category)
            intent.putExtra(StringCipher.decrypt(""), type)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            context.startActivity(intent)
        }

        fun launchFromNotification(context: Context, categoryId: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), categoryId)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            context.startActivity(intent)
        }

        fun launchWithTitle(context: Context, title: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), title)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            context.startActivity(intent)
        }

        fun launchWithSourceAndTitle(context: Context, source: String, title: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), title)
            intent.putExtra(StringCipher.decrypt(""), source)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            context.startActivity(intent)
        }
    }


    /**
     * Sends the page-view events first, then wires up the close and apply buttons.
     */
    override fun initListeners() {
        super.initListeners()
        EventTracker.track(
            category = StringCipher.decrypt(""),
            event = EventTracker.createEvent(
                page = StringCipher.decrypt(""),
                category = StringCipher.decrypt(""),
                source = StringCipher.decrypt(""),
                id = StringCipher.decrypt(""),
                name = getVipLabel(),
                widgetType = getWidgetTypeName(),
                value = category
            )
        )

        // Records whether the device supports pinning widgets, the same check onSetWidget later
        // uses to choose between pinning and the guide dialog.
        EventTracker.track(
            category = StringCipher.decrypt(""),
            event = EventTracker.createEvent(
                page = StringCipher.decrypt(""),
                category = StringCipher.decrypt(""),
                source = "",
                id = StringCipher.decrypt(""),
                name = StringCipher.decrypt(if (WidgetUtils.isPinWidgetSupported()) "" else "")
            )
        )


        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            EventTracker.track(
                category = StringCipher.decrypt(""),
                event = EventTracker.createEvent(
                    page = StringCipher.decrypt(""),
                    category = StringCipher.decrypt(""),
                    source = StringCipher.decrypt(""),
                    id = StringCipher.decrypt(""),
                    detail = widgetInfo?.widgetCode ?: "",
                    action = StringCipher.decrypt("")
                )
            )
            finish()
        }

        // The 800 ms single debounce stops a double tap from starting two pin flows. Taps before
        // widgetInfo loads do nothing.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abApply),800){
            widgetInfo?.let { info ->
                EventTracker.track(
                    category = StringCipher.decrypt(""),
                    event = EventTracker.createEvent(
                        page = StringCipher.decrypt(""),
                        category = StringCipher.decrypt(""),
                        source = StringCipher.decrypt(""),
                        id = StringCipher.decrypt(""),
                        name = getVipLabel(),
                        widgetType = getWidgetTypeName(),
                        action = StringCipher.decrypt(""),
                        value = info.widgetCode ?: ""
                    )
                )
                myWidgetPresenter.handleWidgetClick(this, petBean = info, widgetModule = 2)
            }
        }
    }

    /**
     * Shows the loading overlay before requesting; the overlay is hidden again in both
     * onDataLoaded and onLoadFailed.
     */
    override fun loadData() {
        super.loadData()
        findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
        widgetPresenter.loadWidget(category)
    }

    override fun onDataLoaded(data: WidgetInfoBean) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        // Stored before the preview view is built, because requestLocation reads widgetCode from
        // this field. A null background URL is loaded as "".
        widgetInfo = data
        ImageLoader2.requestBuilder(this)
            .load(data.widgetBackgroundUrl ?: "")
            .into(findViewById(R.id.bg) as ImageView)

        widgetView = DetailViewFactory.createDetailView(this, data)
        // The view is attached and the location is requested only when the factory produced a
        // view.
        widgetView?.let {
            findViewById<FrameLayout>(R.id.widgetContainer).addView(it)
            // Some widgets need the current location
            requestLocation()
        }
        val applyBtn = findViewById<AddWidgetButton>(R.id.abApply)
        bindVipIcon(data, applyBtn)
    }

    /**
     * Only these two widget codes request a location, and the result is passed to fetchWeather on
     * the preview. Location errors are ignored, so the preview simply stays without weather.
     */
    private fun requestLocation() {
        if (widgetInfo?.widgetCode == WidgetType.Super_Smart_Purple_46.code ||
            widgetInfo?.widgetCode == WidgetType.Super_Simple_MoonNight_46.code) {
            locationHelper.requestLocation(
                locationConsumer = { location -> widgetView?.fetchWeather(location) },
                errorConsumer = { }
            )
        }
    }

    /**
     * errorCode is not used. The overlay is hidden and a toast is shown, leaving the screen with
     * no preview.
     */
    override fun onLoadFailed(errorCode: Int) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        ToastUtils.showShort(StringCipher.decrypt(""))
    }

    override fun onStartInit() {
        super.onStartInit()
        // EventBus rejects registering the same subscriber twice, so this must run only once per
        // instance. It is matched by unregister in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }


    /**
     * When the title matches, the appWidgetId extra is used, where 0 means absent. The widget is
     * bound, WidgetAddedEvent is posted, and the screen finishes. Otherwise the widget is pinned
     * when supported, or the guide dialog is shown.
     */
    override fun onSetWidget(vm: ConfigItemEntity) {
        if (title == StringCipher.decrypt("")) {
            val appWidgetId = intent.getIntExtra(StringCipher.decrypt(""), 0)
            // With no id in the intent nothing is bound, but the trailing analytics and the
            // optional wallpaper download below still run.
            if (appWidgetId != 0) {
                NewAppWidgetManager.bindPinnedWidget(this, vm, appWidgetId)
                ToastUtils.showShort(StringCipher.decrypt(""))
                EventBus.getDefault().post(WidgetAddedEvent(appWidgetId))
                finish()
            }
        } else {
            // The else branch is the pin path. It logs the attempt before choosing between a pin
            // request and the guide dialog.
            EventTracker.track(
                category = StringCipher.decrypt(""),
                event = EventTracker.createEvent(
                    page = StringCipher.decrypt(""),
                    category = StringCipher.decrypt(""),
                    id = StringCipher.decrypt(""),
                    name = StringCipher.decrypt(""),
                    detail = getVipLabel(),
                    widgetType = getWidgetTypeName(),
                    value = widgetInfo?.widgetCode ?: ""
                )
            )
            if (WidgetUtils.isPinWidgetSupported()) {
                // 显示loading
                findViewById<AddWidgetButton>(R.id.abApply).showLoadingState()
                NewAppWidgetManager.requestPinWidget(this, vm)
                // If no MessageEvent arrives within 5000 ms, pinOverTimeRunnable resets the button
                // and opens the guide dialog.
                mainHandler.postDelayed(pinOverTimeRunnable, 5000)
            } else {
                showGuideDialog()
            }
        }

        // Runs after either branch, including after finish() in the bind branch, because finish()
        // does not stop this method.
        EventTracker.track(
            category = StringCipher.decrypt(""),
            event = EventTracker.createEvent(
                page = StringCipher.decrypt(""),
                category = StringCipher.decrypt(""),
                source = StringCipher.decrypt(""),
                id = StringCipher.decrypt(""),
                name = if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked) StringCipher.decrypt("") else "",
                widgetType = getWidgetTypeName(),
                value = widgetInfo?.widgetCode ?: ""
            )
        )
        // The wallpaper download depends only on the checkbox, not on whether binding or pinning
        // succeeded.
        if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked) {
            downloadWallpaper()
        }
    }

    /**
     * Logs the dialog view and then shows the guide. widgetCode falls back to "" when no data has
     * loaded.
     */
    private fun showGuideDialog() {
        val widgetCode = widgetInfo?.widgetCode ?: ""
        EventTracker.track(
            category = StringCipher.decrypt(""),
            event = EventTracker.createEvent(
                page = StringCipher.decrypt(""),
                category = StringCipher.decrypt(""),
                source = StringCipher.decrypt(""),
                id = StringCipher.decrypt(""),
                widgetType = getWidgetTypeName(),
                value = widgetCode
            )
        )
        DialogHelper.DialogBuilder(this)
            .setDialog(SuperWidgetGuideDialog(this, getWidgetTypeName(), widgetCode))
            .show()
    }

    /**
     * The local file path comes from widgetCode, and a null background URL is passed as "".
     */
    private fun downloadWallpaper() {
        val info = widgetInfo ?: return
        val localPath = ExternalPathBuilder.getFilePath(
            this,
            info.widgetCode ?: ""
        )
        DownloadHelper.download(info.widgetBackgroundUrl ?: "", localPath, object :
            DownloadCallback<String> {
            override fun onSuccess(filePath: String) {
                // The progress bar is dismissed on both success and failure, so it never stays on
                // screen after the callback.
                AppStateManager.dismissProgressBar(this@SuperWidgetDetailAct)
                // The file's existence is checked before applying it. The three toasts cover:
                // wallpaper set, setting it failed, and file missing.
                if (File(filePath).exists()) {
                    val bean = WallPaperBean()
                    bean.localPathBean = LocalPathBean(filePath)
                    // The path read back from the bean falls back to "" if it is null.
                    val applySuccess =
                        WallPaperModuleHelper.setWallpaperFromPath(this@SuperWidgetDetailAct, bean.localPathBean?.path ?: "")
                    if (applySuccess) {
                        ToastUtils.showShort(StringCipher.decrypt(""))
                    } else {
                        ToastUtils.showShort(StringCipher.decrypt(""))
                    }
                } else {
                    ToastUtils.showShort(StringCipher.decrypt(""))
                }
            }

            // Progress updates are ignored, so the screen shows no download percentage.
            override fun onProgress(progress: Int, totalSize: Int) {

            }

            override fun onFailure() {
                AppStateManager.dismissProgressBar(this@SuperWidgetDetailAct)
                ToastUtils.showShort(StringCipher.decrypt(""))
            }
        })
    }

    /**
     * Removes any pending timeout so it cannot touch views or show a dialog on a destroyed
     * activity, and unregisters so no later MessageEvent reaches this instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }
}
