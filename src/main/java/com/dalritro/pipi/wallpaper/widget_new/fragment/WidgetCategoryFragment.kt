/*
 * Shows one widget category as a six-column grid with pull-to-refresh, reports exposure and click
 * events for its items, and opens a detail screen when an item is tapped. Data flows from
 * requestWidgets through WidgetPresenter, which calls back onWidgetListLoaded. That callback picks
 * the entry whose categoryCode matches this fragment's and passes its widgets to submitWidgets,
 * which fills the adapter. The exposure listener, span lookup and click handler all index into the
 * same adapter data, so each checks the position against its size. The public vars categoryCode,
 * sourceTag, superWidget, superWidgetOnly and categoryPosition decide loading, reporting and which
 * screen a click opens.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.RefreshEvent3
import unnamed.StringCipher
import unnamed.WallpaperCallback
import unnamed.WidgetPresenter

/**
 * Description:组件的页面
 */
class WidgetCategoryFragment : BaseFragment(), WallpaperCallback {

    /**
     * Starts with an empty list and is shared by the grid, the span lookup, the exposure listener
     * and the click handler.
     */
    private val adapter: WidgetCategoryListAdapter by lazy {
        WidgetCategoryListAdapter(ArrayList())
    }

    /**
     * Either flag, together with a fixed categoryCode, makes onLazyLoad fetch data itself. In
     * onItemClick, superWidget takes precedence over superWidgetOnly when choosing the launch.
     */
    var superWidget = false
    var superWidgetOnly = false

    // 列表项曝光上报
    private val exposureListener = object : ItemExposureOnScrollListener<String>() {
        // Limits exposure checks to the current item count.
        override fun getExposureLimit(): Int = adapter.data.size

        // Returns whether to expose and the key to report. An out-of-range position gives (false,
        // null). Otherwise the item counts only when its widgetCode, with null read as empty,
        // differs from a fixed encoded code.
        override fun getExposureItem(position: Int): Pair<Boolean, String?> {
            if (position < 0 || position >= adapter.data.size) {
                return Pair(false, null)
            }
            val info = adapter.data[position] as WidgetInfoBean
            val widgetCode = info.widgetCode.orEmpty()
            val hasContent = widgetCode != StringCipher.encode("")
            return hasContent to widgetCode
        }

        // Bounds are checked again because submitWidgets can replace the list after the item was
        // seen.
        override fun onItemExposed(position: Int, widgetCode: String) {
            if (position < 0 || position >= adapter.data.size) {
                return
            }
            val info = adapter.data[position] as WidgetInfoBean
            // 按 VIP 状态与标签收集标记
            val buttonTypeTags = mutableListOf<String>()
            // Adds at most one tag from vipStatus (1 or 2) and at most one from a matching label.
            // For example, vipStatus 2 with an unmatched label gives one tag, and no match gives
            // an empty vl.
            when (info.vipStatus) {
                1 -> buttonTypeTags.add(StringCipher.encode(""))
                2 -> buttonTypeTags.add(StringCipher.encode(""))
            }
            when (info.label) {
                StringCipher.encode("") -> buttonTypeTags.add(StringCipher.encode(""))
                StringCipher.encode("") -> buttonTypeTags.add(StringCipher.encode(""))
            }
            EventTracker.report(
                si = StringCipher.encode(""),
                EventTracker.buildEvent(
                    _a = StringCipher.encode(""),
                    n = StringCipher.encode(""),
                    t = StringCipher.encode(""),
                    _b = StringCipher.encode(""),
                    vl = buttonTypeTags.joinToString(separator = StringCipher.encode("")),
                    rs = info.widgetCode.orEmpty()
                )

            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_category
    }

    /**
     * Left empty, so page switches in the parent cause no work here.
     */
    override fun onPageSelected(position: Int) {

    }

    /**
     * Created on first use and registered as its own callback, so loadWallpaperWidgets results
     * arrive in onWidgetListLoaded.
     */
    private val presenter: WidgetPresenter by lazy {
        WidgetPresenter().apply {
            setWallpaperCallback(this@WidgetCategoryFragment)
        }
    }

    /**
     * Selects the list in onWidgetListLoaded and also steers the lazy load and the click routing.
     */
    var categoryCode: String = ""

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Only this combination loads on its own. Otherwise the grid stays empty until a
        // pull-to-refresh or a direct submitWidgets call.
        if ((superWidgetOnly || superWidget) && categoryCode == StringCipher.encode("")) {
            // 超级组件分类需要主动请求数据
            requestWidgets()
        }
    }

    override fun onVisible() {
        super.onVisible()
        EventTracker.report(
            si = StringCipher.encode(""),
            EventTracker.buildEvent(
                _a = StringCipher.encode(""),
                n = StringCipher.encode(""),
                _b = StringCipher.encode(""),
                pf = sourceTag
            )
        )
        // The view may not exist yet when visibility changes, so the exposure refresh is skipped
        // in that case.
        val rvWidget = view?.findViewById<RecyclerView>(R.id.rvWidget) ?: return
        exposureListener.scheduleRefresh(rvWidget)
    }

    /**
     * Clearing recorded exposures lets items that are already visible report again after the
     * reload.
     */
    private fun requestWidgets() {
        // 重新请求前清空曝光记录
        exposureListener.resetExposure()

        presenter.loadWallpaperWidgets(categoryCode)
    }

    override fun initView() {
        super.initView()

        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget).setRefreshHeader(ClassicsHeader(requireContext()))

        val rv = requireView().findViewById<RecyclerView>(R.id.rvWidget)
        // Six columns allow spans of 2, 3, 4 and 6, which give thirds, halves, two thirds and full
        // rows.
        val layoutManager = GridLayoutManager(requireContext(), 6)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 边界检查：防止 IndexOutOfBoundsException 崩溃
                if (position >= adapter.data.size) {
                    // Positions past the data, such as footers, or items that are not widget beans
                    // get span 0.
                    return 0
                }
                val item = adapter.data[position] as? WidgetInfoBean ?: return 0
                // 桌面灵动岛/Airpods 始终占半行（3span）
                if (item.isDesktopIsland() || item.isAirpods()) {
                    return 3
                }
                // Maps wide and height to spans. For example, wide 4 and height 2 gives 4, which
                // leaves 2 for a wide 2 item, so the row of 6 is filled. Wide 3 and height 6 gives
                // a half row. Any unlisted combination takes the full row.
                return when (item.wide) {
                    2 -> {
                        when (item.height) {
                            1, 2 -> {
                                2
                            }

                            else -> {
                                6
                            }
                        }
                    }

                    1 -> {
                        when (item.height) {
                            2 -> {
                                2
                            }

                            else -> {
                                6
                            }
                        }
                    }

                    4 -> {
                        when (item.height) {
                            2 -> {
                                4
                            }

                            4 -> {
                                3
                            }

                            else -> {
                                6
                            }
                        }
                    }

                    3 -> {
                        when (item.height) {
                            6 -> {
                                3
                            }

                            else -> {
                                6
                            }
                        }
                    }

                    else -> {
                        6
                    }
                }
            }
        }
        rv.layoutManager = layoutManager
        rv.adapter = adapter
    }

    override fun initListener() {
        super.initListener()

        // Pulling the list down reloads through onRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget).setOnRefreshListener(this::onRefresh)
        adapter.setOnItemClickListener(this::onItemClick)

        // 曝光绑定：随 RV 滚动进行曝光判定
        requireView().findViewById<RecyclerView>(R.id.rvWidget).addOnScrollListener(exposureListener)
    }

    /**
     * The event argument is unused; each refresh reloads the same categoryCode.
     */
    private fun onRefresh(sw: RefreshEvent3) {
        requestWidgets()
    }

    override fun onWidgetListLoaded(dto: WidgetListDto) {
        val srlWidget = requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget)
        // Refresh finishes before the lookup, so the spinner stops even when no category matches.
        srlWidget.finishRefresh()
        // Takes the first matching entry. If there is none, or its list is null, an empty list is
        // submitted and the grid is cleared.
        val categoryList = dto.widgetInfoList?.firstOrNull { it.categoryCode == categoryCode }
        submitWidgets(categoryList?.widgetList.orEmpty())
        // 列表提交后检查一次可见项
        exposureListener.scheduleRefresh(requireView().findViewById(R.id.rvWidget))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The adapter parameter shadows the field, so data here is read from the adapter passed in.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (position >= adapter.data.size) {
            return
        }
        val info = adapter.data[position] as? WidgetInfoBean ?: return
        // Items with this fixed code ignore clicks, matching their exclusion from exposure.
        if (info.widgetCode == StringCipher.encode("")) {
            return
        }

        // Builds vl exactly as onItemExposed does, so click and exposure events carry the same tag
        // format.
        val buttonTypeTags = mutableListOf<String>()
        when (info.vipStatus) {
            1 -> buttonTypeTags.add(StringCipher.encode(""))
            2 -> buttonTypeTags.add(StringCipher.encode(""))
        }
        when (info.label) {
            StringCipher.encode("") -> buttonTypeTags.add(StringCipher.encode(""))
            StringCipher.encode("") -> buttonTypeTags.add(StringCipher.encode(""))
        }
        EventTracker.report(
            si = StringCipher.encode(""),
            EventTracker.buildEvent(
                _a = StringCipher.encode(""),
                n = StringCipher.encode(""),
                t = StringCipher.encode(""),
                _b = StringCipher.encode(""),
                vl = buttonTypeTags.joinToString(separator = StringCipher.encode("")),
                rs = info.widgetCode?:""
            )

        )
        // The first matching branch wins: super widget, then desktop island, then Airpods, and
        // otherwise WidgetDetailAct with the whole bean.
        if (categoryCode == StringCipher.encode("") || info.isSuperWidget()) {
            val widgetCode = info.widgetCode ?: ""
            when {
                superWidget -> {
                    // categoryPosition stays -1 unless a caller assigns it.
                    SuperWidgetDetailAct.launch(requireContext(), categoryPosition, widgetCode)
                }
                superWidgetOnly -> {
                    SuperWidgetDetailAct.launchFromNotification(requireContext(), widgetCode)
                }
                else -> {
                    SuperWidgetDetailAct.launchWithSourceAndTitle(requireContext(), sourceTag, widgetCode)
                }
            }
        } else if (categoryCode == StringCipher.encode("") || info.isDesktopIsland()) {
            DesktopIslandMainActivity.launchWithExtra(requireContext(), sourceTag, info.widgetCode ?: "")
        } else if (categoryCode == StringCipher.encode("") || info.isAirpods()) {
            AirpodsMainAct.launchWithExtras(requireContext(), sourceTag, info.widgetCode ?: "")
        } else {
            WidgetDetailAct.launchFromInfo(requireContext(), sourceTag, info)
        }
    }

    /**
     * Sent with the visibility event and with every launch except the two super-widget variants
     * that take no source.
     */
    var sourceTag: String = ""

    /**
     * 提交组件
     * @param list List<WidgetInfoBean>
     */
    fun submitWidgets(list: List<WidgetInfoBean>) {
        // VIP users do not see items with the fixed code. For example, five items with one match
        // show four. Other users get the list unchanged.
        val uiList = if (AppStateManager.hasAnyVip()){
            val newList = ArrayList<WidgetInfoBean>()
            list.forEach {
                if (it.widgetCode != StringCipher.encode("")){
                    newList.add(it)
                }
            }
            newList
        }else{
            list
        }
        // Passes a fresh copy, so the caller's list object is never handed to the adapter.
        adapter.setList(ArrayList(uiList))
    }

    /**
     * Read only when superWidget routes a click to SuperWidgetDetailAct.launch.
     */
    var categoryPosition: Int = -1
}
