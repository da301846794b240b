/*
 * Shows an AirPods-style popup editor: the user picks a style from a horizontal list, types a
 * name, and sees it on an inline preview and a full popup preview. Saving stores the choice
 * through AirpodsManager. Data flows from the presenter's loadWidgetList into onDataLoaded, then
 * through selectStyle. selectStyle updates both previews and recomputes pageState, widgetCode and
 * vipHint. The permission dialog and reportEvent read those three fields. The Setting button hands
 * the selected item to the presenter, and the dialog's result 0 triggers saveConfig.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.AirpodsStyleAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager

import kotlinx.android.synthetic.main.activity_airpods_main.*

import unnamed.ActivityNavigator
import unnamed.AirpodsItem
import unnamed.AirpodsRecommendView
import unnamed.AppStateManager
import unnamed.Callback2
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WidgetPresenter

/**
 * ios仿苹果 airpods充电动画，页面
 * */
class AirpodsMainAct : BaseWidgetActivity(), AirpodsRecommendView {

    /**
     * Lazy, so this activity is registered as the presenter's recommend callback only on first
     * use. The presenter keeps a reference to this activity from then on.
     */
    private val presenter by lazy { WidgetPresenter().apply { setRecommendCallback(this@AirpodsMainAct) } }
    private val styleAdapter = AirpodsStyleAdapter()

    /** 来源页面信息，用于上报和权限弹窗 */
    private var pageState: String = ""
    /** 选中 widget 的 code */
    private var widgetCode : String = ""
    /** 用于非 vip 状态下的提示 文案 */
    private var vipHint : String = ""

    /**
     * The dialog takes pageState, widgetCode and vipHint as they are now, so they stay empty
     * unless selectStyle has run. Only result 0 saves; any other result is ignored.
     */
    override fun showPermissionDialog(from: Int) {
        val dialog = AirpodsPermissionDialog(this, pageState, widgetCode, vipHint, Callback2<Int> {
            when(it) {
                // 设置
                0 -> saveConfig()
            }
        })
        DialogHelper.DialogBuilder(this)
            .setView(dialog).show()
    }

    override fun setupViews() {
        super.setupViews()
        // Forces a square preview of the same dimension on both sides.
        val previewSize = getDimensionPixelSize2(R.dimen.pipi_dp_360)
        wsAirpodsContainer.setForceWidgetSize(intArrayOf(previewSize, previewSize))

        // Runs before the adapter is attached, so the stored widget code and name are set ahead of
        // the list data.
        loadConfig()

        rvStyle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvStyle.adapter = styleAdapter

        SpanUtils.with(tvPreview).append(StringCipher.decrypt("")).setUnderline().create()

        // Below Android 12 (S) the problem rows are hidden. Otherwise tvProblemD is built from
        // several coloured segments, and one of them is clickable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            tvProblem.visibility = View.GONE
            tvProblemD.visibility = View.GONE
        } else {
            SpanUtils.with(tvProblemD)
                .append(StringCipher.decrypt(""))
                .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                .append(StringCipher.decrypt(""))
                .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                .append(StringCipher.decrypt(""))
                .setFontSize(14, true)
                .setClickSpan(Color.parseColor(StringCipher.decrypt("")), false) {
                    // Clicking that segment hands this activity to ActivityNavigator.
                    ActivityNavigator.navigate(this)
                }
                .append(StringCipher.decrypt(""))
                .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                .create()
        }
    }

    override fun bindListeners() {
        super.bindListeners()

        close.setOnClickListener { finish() }
        // 预览
        tvPreview.setOnClickListener {
            reportEvent(StringCipher.decrypt(""))
            // Made visible before show(). The dismiss listener below hides it again.
            airpodsPopView.visibility = View.VISIBLE
            airpodsPopView.show()
        }
        // 关闭
        tvClose.setOnClickListener {
            // Clears the stored config, then reloads it. This resets the name field and the
            // adapter's widget code, and hides tvClose.
            AirpodsManager.getInstance().clearAirpodsConfig()
            loadConfig()
        }
        // 设置
        abSetting.setOnClickListener {
            reportEvent(StringCipher.decrypt(""))
            // With no selected item the click does nothing and the presenter is never called.
            val item = styleAdapter.getSelectedItem() ?: return@setOnClickListener
            presenter.handleWidgetClick(this, petBean = item.widgetInfo, widgetModule = 4)
        }
        airpodsPopView.onDismissListener = object : AirpodsPopView.OnDismissListener {
            override fun onDismiss() {
                airpodsPopView.visibility = View.GONE
            }
        }

        // Tapping the item whose widget code is already selected returns early, so no restyle and
        // no event.
        styleAdapter.setOnItemClickListener { adapter, view, position ->

            val newItem = styleAdapter.data[position]
            val oldItem = styleAdapter.getSelectedItem()
            if (newItem.widgetInfo.widgetCode == oldItem?.widgetInfo?.widgetCode) {
                return@setOnItemClickListener
            }

            val style = styleAdapter.data[position].style

            airpodsPreview.setStyle(style.resName)
            selectStyle(position)

            // The event is sent after selectStyle, so it carries the new selection's pageState and
            // vipHint.
            reportEvent(StringCipher.decrypt(""), cardStyle = style.recordName)
        }

        etName.setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            // Every edit updates both previews. An empty text falls back to a default name.
            override fun onTextChanged2(text: String) {
                // 更新名字
                updatePreviewName(text)
            }

        })

    }

    override fun loadData() {
        super.loadData()
        // The progress bar is dismissed in both onLoadError and onDataLoaded.
        AppStateManager.refreshState(activity = this)
        presenter.loadWidgetList()
    }

    override fun onLoadError(code: Int) {
        AppStateManager.dismissProgressBar(this)
    }

    override fun onDataLoaded(list: ArrayList<AirpodsItem>) {
        AppStateManager.dismissProgressBar(this)
        // An empty list keeps the adapter's old data and selection, and sends no event.
        if (list.isEmpty()) return

        styleAdapter.setNewData(list)
        // 选中与当前分类相同的项，找不到时选中第一项
        var defaultSelect = list.indexOfFirst { it.widgetInfo.widgetCode == category }
        if (defaultSelect < 0) defaultSelect = 0
        selectStyle(defaultSelect)

        reportEvent(StringCipher.decrypt(""), StringCipher.decrypt(""))
    }

    /**
     * Shows the stored name, passes the stored widget code to the adapter, and sets tvClose
     * visibility from whether a config exists.
     */
    private fun loadConfig() {
        updateCloseVisibility()
        val config = AirpodsManager.getInstance().getAirpodsConfig()
        etName.setText(config.customName)
        styleAdapter.setWidgetCode(config.widgetCode)

    }

    /**
     * Without a selected item nothing is saved. A null widget code or null text is stored as an
     * empty string.
     */
    private fun saveConfig() {
        val item = styleAdapter.getSelectedItem() ?: return
        val config = AirpodsConfig(item.widgetInfo.widgetCode ?: "", etName.text?.toString() ?: "")
        AirpodsManager.getInstance().saveAirpodsConfig(config)
        ToastUtils.showShort(StringCipher.decrypt(""))

        // Reloading after the save makes tvClose visible, because a config now exists.
        loadConfig()

        // The last argument is chosen by whether a custom name was entered.
        reportEvent("", StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(if (config.customName.isNotEmpty()) "" else ""))
    }

    /**
     * The adapter position is set first, because getSelectedItem reads it. An out-of-range
     * position yields no item and ends the update.
     */
    private fun selectStyle(position: Int) {
        styleAdapter.setSelectedPosition(position)
        val item = styleAdapter.getSelectedItem() ?: return
        bindVipIcon(item.widgetInfo, abSetting)
        airpodsPreview.setStyle(item.widgetInfo.widgetCode ?: "")
        // Both previews are shown at a battery value of 100.
        airpodsPreview.setBattery(100, true)
        airpodsPopView.setStyle(item.widgetInfo.widgetCode ?: "")
        airpodsPopView.setBattery(100, true)
        // Reapplies the current text so the newly styled previews keep the entered name.
        updatePreviewName(etName.text.toString())
        updatePageState()
    }

    private fun updatePreviewName(name : String) {
        val text = name.ifEmpty { StringCipher.decrypt("") }
        airpodsPopView.setName(text)
        airpodsPreview.setName(text)
    }

    /**
     * Stores the selection's widget code (null becomes empty). Builds pageState from title, and
     * when the selected code differs from category it uses category instead of subtitle.
     */
    private fun updatePageState() {
        val item = styleAdapter.getSelectedItem() ?: return
        val stateFrom = item.widgetInfo.widgetCode?:""
        this.pageState = when {
            title == StringCipher.decrypt("") -> {
                if(stateFrom == category) StringCipher.decrypt("") + subtitle
                else StringCipher.decrypt("") + category
            }
            title == StringCipher.decrypt("") -> StringCipher.decrypt("")
            title == StringCipher.decrypt("") -> StringCipher.decrypt("")
            else -> ""
        }
        widgetCode =stateFrom

        // A missing vipStatus counts as 2.
        val vipStatus = item.widgetInfo.vipStatus ?: 2

        // Any VIP or status 2 gives one hint. Status 0 splits on whether NewAppWidgetManager is
        // enabled, status 1 gets its own hint, and any other status gives an empty hint.
        vipHint = if (AppStateManager.hasAnyVip() || vipStatus == 2) {
            StringCipher.decrypt("")
        } else if (vipStatus == 0) {
            if (!NewAppWidgetManager.isEnabled()) {
                StringCipher.decrypt("")
            } else {
                StringCipher.decrypt("")
            }
        } else  if( vipStatus == 1) {
            StringCipher.decrypt("")
        } else {
            ""
        }
    }

    /** 上报页面事件，附带当前页面来源、vip 提示和选中的 widget code */
    private fun reportEvent(
        action: String,
        module: String = StringCipher.decrypt(""),
        cardStyle: String = "",
        customedName: String = "",
        page: String = StringCipher.decrypt("")
    ) {
        // pageState, widgetCode and vipHint are read at call time, so events sent before the first
        // selection carry their empty initial values.
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""), page, action, module, cardStyle, vipHint,
                pageState = pageState, customedName = customedName, widgetCode = widgetCode
            )
        )
    }

    private fun updateCloseVisibility() {
        // tvClose appears only while a stored config exists.
        tvClose.visibility = if (AirpodsManager.getInstance().hasAirpodsConfig()) View.VISIBLE else View.GONE
    }

    /**
     * When the activity is reused, only the stored config is re-read; the style list is not
     * reloaded.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadConfig()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_airpods_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation from saved state, all tracked activities are finished and
        // MyLauncherActivity is started with a boolean extra set to true.
        if (savedInstanceState != null) {
            ActivityUtils.finishAllActivities()

            val intent = Intent(this, MyLauncherActivity::class.java)
            intent.putExtra(StringCipher.decrypt(""), true)
            startActivity(intent)
        }
    }

    companion object {

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK, so it can be called from a non-activity Context.
         */
        fun launchNewTask(context: Context, value: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), value)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Unlike launchNewTask it adds no new-task flag, so context must be able to start
         * activities as it is. It puts secondValue and value under separate extras.
         */
        fun launchWithExtras(context: Context, value: String, secondValue: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), secondValue)
            intent.putExtra(StringCipher.decrypt(""), value)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            context.startActivity(intent)
        }

        /**
         * Same extras as launchNewTask but without the new-task flag.
         */
        fun launch(context: Context, value: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), value)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            context.startActivity(intent)
        }
    }
}
