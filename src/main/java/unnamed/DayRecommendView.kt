/*
 * Shows a horizontal strip of day-recommended wallpapers inside the given root view. After
 * initialize, the view registers itself with a HomePresenter and asks it for data, and the
 * presenter answers through showWallpapers, which sets up the list and fills the adapter. Tapping
 * an item opens its detail page with the whole list and that index, and reports a stat for the
 * item's id.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.day.interact.DayRecommendHeadAdapter

class DayRecommendView(val context: Context, val rootView: View) : RecommendView {

    private var presenter: HomePresenter = HomePresenter()
    private var headAdapter: DayRecommendHeadAdapter = DayRecommendHeadAdapter()


    private fun initPresenter() {
        presenter.attachRecommendView(this)
        presenter.requestRecommendWallpapers()
    }

    private fun bindListeners() {
        val dayRecommendHome = rootView.findViewById<TextView>(R.id.dayRecommendHome)
        dayRecommendHome.setOnClickListener {
            DayRecommendActivity.start(context)
        }
        headAdapter.setOnItemClickListener { adapter, _, position: Int ->
            val dataList = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(context, DetailCallback(dataList, position), pageTag = PageTag.DAY_RECOMMEND)
            WallPaperModuleHelper.reportWallpaperStats(4, dataList[position].id)
        }
    }

    /**
     * Listeners are bound before the request starts, so the adapter's click listener is already
     * set when data arrives.
     */
    fun initialize() {
        bindListeners()
        initPresenter()
    }


    override fun showWallpapers(data: ArrayList<WallPaperBean>) {
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.dayRecommendHomeRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = headAdapter
        headAdapter.setNewInstance(data)
    }

    fun onPageSelected(position: Int) {

    }


}
