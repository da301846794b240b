/*
 * Shows a preview of one home-screen widget, picked by an integer type from the launching intent,
 * and lets the user add it. initData reads the type and title extras and registers a receiver for
 * the pin action. refreshContent, also run from onNewIntent after it re-reads the extras, shows
 * the title, the preview image and the styled text. Tapping the set button either asks
 * AppWidgetManager to pin the matching provider or opens WidgetCourseAct; on a successful pin the
 * system sends the broadcast PendingIntent, which AppWidgetBroadcastReceiver answers with a toast
 * and a tracking event. Back and the title bar both return to MainActivity and finish.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build

import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity

import kotlinx.android.synthetic.main.activity_widget_detail.*

import unnamed.EventTracker
import unnamed.StringCipher

class WidgetDetailActivity : BaseActivity() {

    /**
     * Type from EXTRA_WIDGET_TYPE. Values 1 to 9 pick a preview image and a provider. 0, the
     * default when the extra is missing, and any other value show no preview and pin AppWidget1.
     */
    var widgetType = 0
    /**
     * Title from EXTRA_TITLE. It is shown in tvTitle, logged as a tracking value and carried in
     * the pin callback intent.
     */
    var title = ""
    /**
     * One receiver instance, so that onDestroy unregisters the same object that initData
     * registered.
     */
    private val widgetReceiver = AppWidgetBroadcastReceiver()

    /**
     * JvmField lets Java code read the extra keys as plain static fields. ACTION_PIN_WIDGET ties
     * the PendingIntent built in requestPinWidget to the filter registered in initData.
     */
    companion object{
        @JvmField
        val EXTRA_WIDGET_TYPE = StringCipher.encode("")
        @JvmField
        val EXTRA_TITLE = StringCipher.encode("")
        private val ACTION_PIN_WIDGET = StringCipher.encode("")
    }

    override fun initData() {
        super.initData()

        widgetType = intent.getIntExtra(EXTRA_WIDGET_TYPE,0)
        title = intent.getStringExtra(EXTRA_TITLE) ?: StringCipher.encode("")

        val filter = IntentFilter()
        filter.addAction(ACTION_PIN_WIDGET)
        // The pin callback broadcast reaches this receiver only between this call and the
        // unregister in onDestroy.
        registerReceiver(widgetReceiver, filter)
    }

    override fun bindListeners() {
        super.bindListeners()

        llBackTitle.setOnClickListener {
            openMainAndFinish()
        }

        tvSetWidget.setOnClickListener {
            onSetWidgetClick()
        }
    }

    private fun onSetWidgetClick() {
        addWidget()
    }

    /**
     * On API 26 and above, only Huawei, Oppo or the ROM whose name equals the encoded constant get
     * the system pin request. Every other device, and every device below API 26, opens the
     * tutorial instead.
     */
    private fun addWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringCipher.encode("") == RomUtils.getRomInfo().name) {
                requestPinWidget()
            } else {
                //Start widget adding tutorial activity
                startWidgetCourse()
            }
        }else{
            startWidgetCourse()
        }
    }

    /**
     * Maps widgetType to a provider class: type 4 pins AppWidget4, and type 0 falls back to
     * AppWidget1.
     */
    private fun requestPinWidget() {
        var provider: Class<*>

        // getSystemService(Class) here and requestPinAppWidget need API 26, so the whole body runs
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager: AppWidgetManager = getSystemService(AppWidgetManager::class.java)
            provider =
                when (widgetType) {
                    1 -> { AppWidget1::class.java }
                    2 -> { AppWidget2::class.java }
                    3 -> { AppWidget3::class.java }
                    4 -> { AppWidget4::class.java }
                    5 -> { AppWidget5::class.java }
                    6 -> { AppWidget6::class.java }
                    7 -> { AppWidget7::class.java }
                    8 -> { AppWidget8::class.java }
                    9 -> { AppWidget9::class.java }
                    else -> { AppWidget1::class.java }
                }
            val appWidget = ComponentName(this, provider)
            var successCallback: PendingIntent? = null
            // If the launcher reports pinning unsupported, successCallback stays null, the let
            // block below is skipped and nothing is requested.
            if (manager.isRequestPinAppWidgetSupported) {
                // The callback intent carries the title so the receiver can report which widget
                // was pinned.
                val pinnedWidgetCallbackIntent =
                    Intent(ACTION_PIN_WIDGET)
                        .putExtra(StringCipher.encode(""),title)
                // Request code 20001 with FLAG_UPDATE_CURRENT keeps one PendingIntent slot, so
                // each tap replaces the title extra instead of adding a new intent.
                successCallback =
                    PendingIntent.getBroadcast(
                        this,
                        20001, pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT
                    )
            }

            successCallback?.let {
                manager.requestPinAppWidget(appWidget, null, successCallback)
            }
        }
    }

    /**
     * Logs a view event with the title, then fills in the title, the preview image and the spanned
     * texts.
     */
    override fun refreshContent() {
        super.refreshContent()

        EventTracker.track(StringCipher.encode(""),
            EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""),
                type = StringCipher.encode(""), value = title))
        tvTitle.text = title

        // Types outside 1 to 9 leave imgWidget with whatever image it already held.
        when(widgetType){
            1 ->{ imgWidget.setImageResource(R.mipmap.x2_sim) }
            2 ->{ imgWidget.setImageResource(R.mipmap.x4_simple) }
            3 ->{ imgWidget.setImageResource(R.mipmap.x2_tech) }
            4 ->{ imgWidget.setImageResource(R.mipmap.x4_tech) }
            5 ->{ imgWidget.setImageResource(R.mipmap.x2_two_2) }
            6 ->{ imgWidget.setImageResource(R.mipmap.x4_two_1) }
            7 ->{ imgWidget.setImageResource(R.mipmap.x2_clock_1) }
            8 ->{ imgWidget.setImageResource(R.mipmap.x2_calander) }
            9 ->{ imgWidget.setImageResource(R.mipmap.x2_scan) }
            else ->{}
        }

        bindTitleSpans()
    }

    /**
     * In SpanUtils, setForegroundColor styles the piece appended just before it. For tv2 that is
     * the second of the three pieces; for tv4 it is the app name that follows the fixed prefix.
     */
    private fun bindTitleSpans(){
        SpanUtils.with(tv2)
            .append(StringCipher.encode(""))
            .append(StringCipher.encode(""))
            .setForegroundColor(Color.parseColor(StringCipher.encode("")))
            .append(StringCipher.encode(""))
            .create()

        SpanUtils.with(tv4)
            .append(StringCipher.encode(""))
            .append(resources.getString(R.string.app_name))
            .setForegroundColor(Color.parseColor(StringCipher.encode("")))
            .create()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_widget_detail
    }

    /**
     * Runs when an existing instance is reused. A null intent resets the type to 0 and the title
     * to the encoded default before the content is redrawn.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        widgetType = intent?.getIntExtra(EXTRA_WIDGET_TYPE,0) ?: 0
        title = intent?.getStringExtra(EXTRA_TITLE) ?: StringCipher.encode("")
        refreshContent()
    }

    /**
     * Back does not simply pop the stack: it starts MainActivity and finishes this screen, the
     * same as tapping the title bar.
     */
    override fun onBackPressed() {
        openMainAndFinish()
    }

    private fun openMainAndFinish() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun startWidgetCourse(){
        startActivity(Intent(this, WidgetCourseAct::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(widgetReceiver)
    }

    /**
     * A nested class, not inner, so it holds no reference to the activity. It tracks the title
     * extra, or an empty string when the extra is absent.
     */
    class AppWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ToastUtils.showShort(StringCipher.encode(""))
            val info: String =
                intent.getStringExtra(StringCipher.encode("")) ?: ""
            EventTracker.track(StringCipher.encode(""),
                EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""),
                    StringCipher.encode(""), StringCipher.encode(""), info))
        }
    }
}
