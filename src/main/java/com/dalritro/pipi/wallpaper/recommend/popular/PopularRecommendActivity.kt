/*
 * Shows popular-recommend wallpapers in a horizontal RecyclerView that snaps one item at a time,
 * and can download the first wallpaper on request. initView sets up the list and close button.
 * onViewAttached records an event, hands this activity to HomePresenter and sets the adapter.
 * requestData asks the presenter for data. The overridden PopularRecommendListener callbacks,
 * onPopularRecommend and showError, both dismiss the progress bar, then either add data or show an
 * empty view. onSetWallpaper reads adapter.data[0], so it acts only after onPopularRecommend has
 * added an item.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.AppStateManager
import unnamed.DownloadCallback
import unnamed.EventTracker
import unnamed.PopularRecommendListener
import unnamed.StringCipher

class PopularRecommendActivity : BaseActivity(), PopularRecommendListener {
    /**
     * One adapter serves the list, the empty view, onSetWallpaper and onDestroy.
     */
    private val adapter = PopularRecommendAdapter()
    private var presenter = HomePresenter()

    override fun getLayoutId(): Int {
        return R.layout.activity_popular_recommend
    }

    override fun initView() {
        super.initView()
        val rvRecommendList = findViewById<RecyclerView>(R.id.popularRecyclerView)
        rvRecommendList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        AppStateManager.showAdIfNeeded(this)

        val pagerSnapHelper = PagerSnapHelper()
        // Makes each fling settle on a single item, so the horizontal list pages like a pager.
        pagerSnapHelper.attachToRecyclerView(findViewById(R.id.popularRecyclerView))

        findViewById<ImageView>(R.id.popularRecommendClose).setOnClickListener(::onCloseClicked)

        val rvPopular = findViewById<RecyclerView>(R.id.popularRecyclerView)
        rvPopular.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Logs the numeric scroll state appended to the encoded text.
                Tag.log(StringCipher.encode("") + newState)
            }
        })
    }

    override fun requestData() {
        presenter.requestPopularRecommend()
    }

    override fun showError(code: Int) {
        AppStateManager.dismissProgressBar(this)
        // Inflated without a parent because the adapter hosts it as its empty view.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
        tvEmpty.text = getEmptyText()
        adapter.setEmptyView(emptyView)
    }

    override fun onViewAttached() {
        val eventTracker = EventTracker
        eventTracker.trackEvent(StringCipher.encode(""), eventTracker.buildEvent(StringCipher.encode(""), StringCipher.encode(""), null, StringCipher.encode("")))
        SPUtils.getInstance().put(StringCipher.encode(""), false)
        val rvRecommendList = findViewById<RecyclerView>(R.id.popularRecyclerView)
        // The presenter receives this activity as its listener, and the adapter is attached here
        // rather than in initView.
        presenter.attachPopularView(this)
        rvRecommendList.adapter = adapter
    }

    override fun onPopularRecommend(bean: PopularRecommendBean) {
        AppStateManager.dismissProgressBar(this)
        // A null list and a zero-size list both lead to the empty view.
        if (bean.wallpaperList == null || bean.wallpaperList!!.size <= 0) {
            // 空界面
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            val tvEmpty = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            tvEmpty.text = getEmptyText()
            adapter.setEmptyView(emptyView)

        } else {
            val wallpaperList = bean.wallpaperList
            if (wallpaperList != null) {
                if (wallpaperList.size > 0) {
                    // Only the first wallpaper is kept. For example, a list of 5 adds a single
                    // item. addData appends, so each further callback adds one more.
                    var data = mutableListOf<WallPaperBean>()
                    data.add(wallpaperList[0])
                    adapter.addData(data)
                }
            }
        }
    }

    private fun getEmptyText() : String {
        return StringCipher.encode("")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy so the adapter's player is released when the screen goes
        // away.
        adapter.releasePlayer()
    }

    private fun startDownload(wallpaper: WallPaperBean) {
        DownloadHelper.download(applicationContext, wallpaper, object : DownloadCallback<WallPaperBean> {
            override fun onProgress(progress: Int, total: Int) {
            }

            override fun onSuccess(bean: WallPaperBean) {
                // Hides the overlay that onSetWallpaper showed before starting the download.
                findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                val localPath = WallPaperModuleHelper.getWallpaperFilePath(getApplication(), bean)
                val localFile = File(localPath)
                localFile.isFile
            }

            override fun onFailure() {
                // UI work in the failure path is posted to the main thread before hiding the
                // overlay and showing a toast.
                runOnUiThread {
                    findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                    Toast.makeText(applicationContext, StringCipher.encode(""), Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    fun onSetWallpaper(v: View) {
        // With no loaded wallpaper, only a toast is shown.
        if (adapter.data.size > 0) {
            val eventTracker = EventTracker
            eventTracker.trackEvent(StringCipher.encode(""), eventTracker.buildEvent(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")))
            val wallpaper = adapter.data[0]
            val localPath =
                WallPaperModuleHelper.getWallpaperFilePath(getApplication(), wallpaper)
            val localFile = File(localPath)
            // A download starts only when no file exists at the computed local path. The progress
            // overlay is shown first, and either callback hides it again.
            if (!localFile.exists()) {
                findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.VISIBLE
                startDownload(wallpaper)
            }
        } else {
            Toast.makeText(applicationContext, StringCipher.encode(""), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Records an event before finishing, so the close action is tracked.
     */
    private fun onCloseClicked(v: View) {
        val eventTracker = EventTracker
        eventTracker.trackEvent(StringCipher.encode(""), eventTracker.buildEvent(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")))
        finish()
    }

    companion object {
        var emptyStateVisible = false
        var downloadInProgress = false
        /**
         * 1 × 10 × 12 × 1000 gives 120000 ms, which is two minutes.
         */
        var delayMillis = 1 * 10 * 12 * 1000L

    }
}
