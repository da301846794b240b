/*
 * Shows a bottom popup for picking an area. A three-column grid shows hot areas read from one
 * asset. Typing in the search box filters a full list, read from another asset, by substring match
 * on searchCn, and switches the visible view group. Tapping a row converts it to a LocationBean
 * tagged with its source and hands it to the listener, then closes the popup. Closing resets the
 * search so the next showing opens on the hot grid again.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationSelectBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText

import java.lang.reflect.Type

import unnamed.EventTracker
import unnamed.StringCipher

@SuppressLint("ViewConstructor")
class CustomAreaSelectDialog(
    context: Context, private val listener: LocationPickListener
) : BaseBottomPopupView(context) {

    /**
     * Receives the chosen area already converted by toLocationBean; the dialog keeps no record of
     * the pick itself.
     */
    interface LocationPickListener {
        fun onLocationSelected(selectedLocation: LocationBean)
    }

    /**
     * While null, the current-location row (cl1) stays hidden whenever the hot view is shown.
     */
    private var selectedLocation: LocationBean? = null
    private val hotAdapter = HotAreaAdapter()
    private val searchAdapter = SearchAreaAdapter()
    /**
     * The list that search filters against; the hot entries live only inside hotAdapter.
     */
    private val allAreas = mutableListOf<LocationSelectBean>()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_select
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rvHot).let {
            it.layoutManager = GridLayoutManager(context, 3)
            it.adapter = hotAdapter
        }
        findViewById<RecyclerView>(R.id.rvSearch).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = searchAdapter
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<CustomEditText>(R.id.etSearch).setOnTextChangeListener(object :
            CustomEditText.OnTextChangeListener {
            override fun onTextChanged2(text: String) {
                filterAreas(text)
            }
        })
        // Returning false lets the edit text still get the touch (focus, cursor); only ACTION_DOWN
        // reports an event, so one tap logs once.
        findViewById<CustomEditText>(R.id.etSearch).setOnTouchListener(OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                reportEvent(StringCipher.decrypt(""))
            }
            return@OnTouchListener false
        })
        // Hot picks pass locationFrom 2 and search picks pass 3, letting the listener tell the two
        // sources apart.
        hotAdapter.setOnItemClickListener { _, _, position ->
            val itemBean = hotAdapter.data[position]
            notifyLocationSelected(itemBean, 2)
            dismiss()
            // The event carries the tapped district name as traceName and is sent after dismiss()
            // has been called.
            reportEvent(StringCipher.decrypt(""), traceName = itemBean.districtCn)
        }
        searchAdapter.setOnItemClickListener { _, _, position ->
            notifyLocationSelected(searchAdapter.data[position], 3)
            dismiss()
        }
        // Both lists load before showSearchMode(false), which puts the dialog in the hot view and
        // applies any selectedLocation already set.
        loadHotAreas()
        loadAreasFromAssets()
        showSearchMode(false)
    }

    override fun onShow() {
        super.onShow()
        reportEvent(StringCipher.decrypt(""), StringCipher.decrypt(""))
    }

    override fun onDismiss() {
        super.onDismiss()
        // Clears the results and the typed text so a reopened dialog starts in the hot view with
        // an empty box.
        filterAreas("")
        findViewById<CustomEditText>(R.id.etSearch).setText("")
    }

    fun setSelectedLocation(selectedLocation: LocationBean) {
        this.selectedLocation = selectedLocation
        // While hidden, the views are left alone; the stored value is applied the next time
        // showSearchMode(false) runs.
        if (isShow) {
            showSearchMode(false)
        }
    }

    private fun loadHotAreas() {
        val list = GsonUtils.fromJson<MutableList<LocationSelectBean>>(
            ResourceUtils.readAssets2String(
                StringCipher.decrypt("")
            ), object : TypeToken<MutableList<LocationSelectBean>>() {}.type
        )
        hotAdapter.setList(ArrayList(list))
    }

    private fun loadAreasFromAssets() {
        val areaListType: Type = object : TypeToken<MutableList<LocationSelectBean>>() {}.type
        val list = GsonUtils.fromJson<MutableList<LocationSelectBean>>(
            ResourceUtils.readAssets2String(StringCipher.decrypt("")), areaListType
        )
        // Clearing first means a repeated load replaces the list instead of appending duplicates.
        allAreas.clear()
        allAreas.addAll(list)
    }

    private fun filterAreas(query: String) {
        if (query.isEmpty()) {
            showSearchMode(false)
            searchAdapter.setList(arrayListOf())
        } else {
            showSearchMode(true)
            // Case-sensitive substring match; for example, a query "an" keeps every entry whose
            // searchCn contains "an". An empty result still stays in search mode, showing no rows.
            searchAdapter.setList(ArrayList(allAreas.filter {
                it.searchCn.contains(
                    query
                )
            }))
        }
    }

    private fun showSearchMode(isSearching: Boolean) {
        if (isSearching) {
            findViewById<Group>(R.id.gpHot).setVisibility(View.GONE)
            findViewById<Group>(R.id.gpSearch).setVisibility(View.VISIBLE)
        } else {
            findViewById<Group>(R.id.gpHot).setVisibility(View.VISIBLE)
            findViewById<Group>(R.id.gpSearch).setVisibility(View.GONE)
            // The current-location row belongs to the hot view only and appears only once a
            // location has been set.
            findViewById<ConstraintLayout>(R.id.cl1).visibility =
                if (selectedLocation != null) View.VISIBLE else View.GONE
            selectedLocation?.let {
                // The label is a fixed prefix followed by the city and district of the stored
                // location.
                findViewById<TextView>(R.id.tvCurrent).text =
                    StringCipher.decrypt("") + it.cityAndDistrict()
            }
        }
    }

    // Sends a tracking event enriched with the current widget's details
    private fun reportEvent(
        type: String,
        doaminName: String = StringCipher.decrypt(""),
        traceName: String = ""
    ) {
        // Widget details come from WidgetDetailAct.currentState. A null state, or a weak activity
        // reference that has been cleared, falls back to empty strings rather than failing.
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                type,
                doaminName,
                traceName,
                WidgetDetailAct.currentState?.currentWidgetCode ?: "",
                contentName = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode() ?: "",
                contentValue = WidgetDetailAct.currentState?.unlockWay ?: ""
            )
        )
    }

    private fun notifyLocationSelected(src: LocationSelectBean, locationFrom: Int) {
        // Only the listener is notified; selectedLocation is not updated, so the header changes
        // only if the caller calls setSelectedLocation.
        listener.onLocationSelected(src.toLocationBean(locationFrom))
    }

    // 热门城市适配器
    class HotAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_hot) {
        override fun convert(helper: BaseViewHolder, item: LocationSelectBean) {
            (helper.itemView as? TextView)?.let {
                // The cell shows districtCn; if the item view is not a TextView, the cell is left
                // unchanged.
                it.text = item.districtCn
            }
        }
    }

    // 搜索结果适配器
    class SearchAreaAdapter :
        BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_search) {
        override fun convert(helper: BaseViewHolder, item: LocationSelectBean) {
            (helper.itemView as? TextView)?.let {
                // Rows show searchCn, the same field the filter matched, so the typed text visibly
                // appears in each result.
                it.text = item.searchCn
            }
        }
    }
}
