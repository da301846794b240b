package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.MyWidgetAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.layout_fragment_my_widget.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityNavigator
import unnamed.Callback2
import unnamed.CategoryInfo
import unnamed.DialogHelper
import unnamed.EventTracker2
import unnamed.ListCallback
import unnamed.MessageEvent
import unnamed.StringCipher
import unnamed.WidgetConfig
import unnamed.WidgetPresenter
import unnamed.WidgetSizeHelper
import unnamed.WidgetUtils

class MyWidgetFragment : BaseFragment(), ListCallback {
    var sourceTag: String = StringCipher.decode("")

    private var widgetType: String = StringCipher.decode("")

    var selectCount = 0

    private val presenter by lazy {
        WidgetPresenter().apply { setListCallback(this@MyWidgetFragment) }
    }

    private val widgetAdapter by lazy {
        MyWidgetAdapter(getSourceTag())
    }

    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val pinOverTimeRunnable by lazy {
        Runnable {
            if (widgetType == StringCipher.decode("")) {
                ActivityNavigator.openWidgetSetting(requireContext())
            }
        }
    }

    companion object {
        @JvmField
        val MY_WIDGET_TYPE: String = StringCipher.decode("")

        @JvmField
        val PREVIEW_TYPE: String = StringCipher.decode("")
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_my_widget

    override fun reloadWidgetOnReplace(code: Int) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(info: CategoryInfo) {
        if (WidgetSizeHelper.isSameApp(info, sourceTag)) {
            lazyLoadData()
        }
    }


    override fun lazyLoadData() {
        if (widgetType == MY_WIDGET_TYPE) {
            presenter.loadWidgetsByCode(sourceTag)
        } else {
            presenter.loadWidgetsByCategory(sourceTag)
        }
    }

    override fun initView() {
        super.initView()
        rvWidget.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvWidget.adapter = widgetAdapter
    }

    override fun initData() {
        EventBus.getDefault().register(this)
    }

    override fun addEvent() {
        widgetAdapter.addChildClickViewIds(R.id.tvInstallation, R.id.ivDelete,R.id.tvWatchMore)
        widgetAdapter.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data
            if (widgetType == MY_WIDGET_TYPE && selectCount != 0) {
                if (position >= list.size) return@setOnItemClickListener
                val item = list[position] as? WidgetConfig ?: return@setOnItemClickListener
                // 点击整个widget选择到布局
                EventTracker2.track(
                    StringCipher.decode(""),
                    EventTracker2.buildParams(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        size = WidgetSizeHelper.eventTrackSize(sourceTag),
                        widgetcode = item.code
                    )
                )
                NewAppWidgetManager.bindPinnedWidget(requireContext(), item, selectCount)
                goToHomeScreen()
            } else if (widgetType == PREVIEW_TYPE) {
                if (position >= list.size) return@setOnItemClickListener
                val item = list[position] as? WidgetConfig ?: return@setOnItemClickListener
                //点击整个widget跳转到widget详情
                EventTracker2.track(
                    StringCipher.decode(""),
                    EventTracker2.buildParams(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        widgetcode = item.code
                    )
                )
                WidgetDetailAct.launchForWidget(requireContext(), item)
            }
        }
        widgetAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as? WidgetConfig ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.ivDelete -> {
                    if (widgetType == PREVIEW_TYPE) {
                        EventTracker2.track(
                            StringCipher.decode(""),
                            EventTracker2.buildParams(
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                item.name,
                                widgetcode = item.code
                            )
                        )
                        DialogHelper.DialogBuilder(requireContext())
                            .withDialog(
                                CustomDialog(
                                    requireActivity(),
                                    StringCipher.decode(""),
                                    StringCipher.decode(""),
                                    StringCipher.decode(""),
                                    StringCipher.decode(""),
                                    object : Callback2<Int> {
                                        override fun call(pos: Int) {
                                            if (pos == 0) {
                                                EventTracker2.track(
                                                    StringCipher.decode(""),
                                                    EventTracker2.buildParams(
                                                        StringCipher.decode(""),
                                                        StringCipher.decode(""),
                                                        StringCipher.decode(""),
                                                        StringCipher.decode(""),
                                                        item.name,
                                                        widgetcode = item.code
                                                    )
                                                )
                                                presenter.loadWidgetsFromDb(item, getSourceTag())
                                            } else {
                                                EventTracker2.track(
                                                    StringCipher.decode(""),
                                                    EventTracker2.buildParams(
                                                        StringCipher.decode(""),
                                                        StringCipher.decode(""),
                                                        StringCipher.decode(""),
                                                        StringCipher.decode(""),
                                                        item.name,
                                                        widgetcode = item.code
                                                    )
                                                )
                                            }
                                        }
                                    })
                            )
                            .show()
                    }

                }

                R.id.tvInstallation -> {
                    if (widgetType == PREVIEW_TYPE) {
                        //添加到桌面，如果走else去设置设置桌面小组件页面
                        EventTracker2.track(
                            StringCipher.decode(""),
                            EventTracker2.buildParams(
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                item.name,
                                widgetcode = item.code
                            )
                        )
                        if (WidgetUtils.isPinWidgetSupported()) {
                            NewAppWidgetManager.requestPinWidget(requireContext(), item)
                            mainHandler.postDelayed(pinOverTimeRunnable, 5000)
                        } else {
                            ActivityNavigator.openWidgetSetting(requireContext())
                        }
                    }

                }

                R.id.tvWatchMore -> {
                    //我的小组件 更多跳转到首页 or 全局首页
                    if (widgetType == MY_WIDGET_TYPE) {
                        EventTracker2.track(
                            StringCipher.decode(""),
                            EventTracker2.buildParams(
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode("")
                            )
                        )
                        if (MainActivity.isInitialized()) {
                            startActivity(
                                Intent(requireContext(), MainActivity::class.java).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                }
                            )
                        } else {
                            startActivity(
                                Intent(requireContext(), MyLauncherActivity::class.java).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                }
                            )
                        }
                    }

                }
            }

        }
        tvGoToAdd.setOnClickListener {
            if (widgetType == PREVIEW_TYPE) {
                EventTracker2.track(
                    StringCipher.decode(""),
                    EventTracker2.buildParams(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        size = WidgetSizeHelper.eventTrackSize(sourceTag)
                    )
                )
            }
            requireActivity().onBackPressed()
        }
        //我的小组件展示埋点
        if (widgetType == MY_WIDGET_TYPE) {
            rvWidget.addOnScrollListener(object : ItemExposureOnScrollListener<Int>() {
                override fun onItemExposed(position: Int, item: Int) {
                    //  曝光
                    if (position >= 0 && position < widgetAdapter.data.size) {
                        val widgetExposure =
                            widgetAdapter.data[position] as WidgetConfig
                        EventTracker2.track(
                            StringCipher.decode(""),
                            EventTracker2.buildParams(
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                size = WidgetSizeHelper.eventTrackSize(getSourceTag()),
                                widgetcode = widgetExposure.code
                            )
                        )
                    }

                }

                override fun getExposureItem(index: Int): Pair<Boolean, Int?> {
                    if (index >= 0 && index < widgetAdapter.data.size) {
                        val widgetExposure =
                            widgetAdapter.data[index] as WidgetConfig

                        //排除新增Item
                        if (widgetExposure.code == StringCipher.decode("")) return false to null
                        return true to widgetExposure.id
                    }
                    return false to null
                }

                override fun getExposureLimit(): Int = widgetAdapter.data.size
            })
        }


    }

    //编辑模式
    fun enterEditMode() {
        widgetType = MY_WIDGET_TYPE
        widgetAdapter.setEditMode(true)
    }

    override fun onDataLoaded(data: ArrayList<WidgetConfig>) {
        if (widgetType == MY_WIDGET_TYPE) {
            data.add(WidgetConfig(name = StringCipher.decode(""), code = StringCipher.decode("")))
        }

        if (data.isNullOrEmpty()) {
            llEmpty.visibility = View.VISIBLE
            rvWidget.visibility = View.GONE
        } else {
            llEmpty.visibility = View.GONE
            rvWidget.visibility = View.VISIBLE
        }
        widgetAdapter.setList(data)
    }

    fun getSourceTag(): String {
        return sourceTag
    }

    fun setSourceTag(sourceTag: String) {
        this.sourceTag = sourceTag
    }

    fun setSelectCount(selectCount: Int) {
        this.selectCount = selectCount
    }

    fun getSelectCount(): Int {
        return selectCount
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacks(pinOverTimeRunnable)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: MessageEvent) {
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    private fun goToHomeScreen() {
        val intent = Intent(StringCipher.decode("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addCategory(StringCipher.decode(""))
        }
        startActivity(intent)
        requireActivity().finish()
    }

}
