/*
 * Fills a horizontal list of landing items in rootView and handles the user's taps on it. show()
 * binds the click listeners, then asks HomePresenter for the feed. The presenter reports back
 * through the LandingListView callbacks: onLandingListLoaded fills the adapter, and showError
 * reveals the no-network layout, which reloads when tapped. The shared beanList holds the loaded
 * list and a selected position, which is reset or set before LandingActivity or
 * LandingPreviewActivity is started.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingActivity
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.interact.LandingHeadAdapter
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity

/**
 * 描述：引导展示区模块，负责壁纸引导列表的加载、渲染与交互。
 * 通过 LandingListView 对接 HomePresenter，获取引导条目后使用 RecyclerView 呈现，
 * 并处理空网络状态、跳转更多引导页等行为。
 */
class LandingSection(
    val context: Context,
    val rootView: View,
) : LandingListView {

    /**
     * A single presenter lives as long as this section; loadData attaches it again each time it
     * runs.
     */
    private var presenter = HomePresenter()
    private var headAdapter = LandingHeadAdapter()
    /**
     * Its listData stays null until the first successful load, which the more-button click uses as
     * its guard.
     */
    private var beanList = LandingBeanList()

    /**
     * Function: loadData
     * Purpose: Fetch latest landing items.
     * Approach: Attach view and request feed.
     */
    private fun loadData(){
        // The view is attached before the request, so the result callback has a target.
        presenter.attachLandingListView(this)
        presenter.requestLandingFeed()
    }

    /**
     * Function: show
     * Purpose: Bind interactions and load feed.
     * Approach: Start listeners then fetch.
     */
    fun show(){
        // Listeners are bound before the load starts, so the adapter's item-click handler exists
        // before any items are shown.
        bindListeners()
        loadData()
    }

    /**
     * Each successful load sets the layout manager and adapter again, then replaces all of the
     * adapter's data.
     */
    override fun onLandingListLoaded(list: ArrayList<LandingBean>) {
        rootView.findViewById<RecyclerView>(R.id.magicLandingRecyclerView)
            .layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        rootView.findViewById<RecyclerView>(R.id.magicLandingRecyclerView).adapter = headAdapter
        headAdapter.setNewInstance(list)
        // This is stored after the adapter is filled, and from then on the more-button click goes
        // ahead instead of returning.
        beanList.listData = list
    }

    /**
     * The type argument is ignored, so every error shows the same no-network layout.
     */
    override fun showError(type: Int) {
        rootView.findViewById<View>(R.id.noNetLayout).visibility = View.VISIBLE
    }
    /**
     * 功能：绑定本模块所有事件监听（跳转更多、网络状态、列表项点击）。
     * 实现方式：为关键控件设置点击回调，内部触发上报与页面跳转。
     */
    private fun bindListeners(){
        rootView.findViewById<TextView>(R.id.moreLandingHome).setOnClickListener{
            if (beanList.listData == null) return@setOnClickListener
            val event = EventTracker.createEvent(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode("")
            )
            EventTracker.track(StringCipher.encode(""), event)
            // The shared position is reset to 0 before LandingActivity starts, replacing any index
            // left by an earlier item click.
            beanList.position = 0
            context.startActivity(Intent(context, LandingActivity::class.java))
        }
        rootView.findViewById<View>(R.id.noNetLayout).setOnClickListener {
            // The layout is hidden before reloading; if the request fails again, showError makes
            // it visible again.
            rootView.findViewById<View>(R.id.noNetLayout).visibility = View.GONE
            loadData()
        }
        headAdapter.setOnItemClickListener { adapter, _, position ->

            val landingBean = adapter.data[position] as LandingBean
            // Unlike the more-button event, this event also carries the tapped item's id as
            // wallpaperId.
            val event = EventTracker.createEvent(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                wallpaperId = landingBean.id.toString()
            )
            EventTracker.track(StringCipher.encode(""), event)
            // The index comes from the adapter, whose data was set from the same list stored in
            // beanList.listData.
            beanList.position = position
            LandingPreviewActivity.start(
                context,
                beanList
            )
        }
    }

}
