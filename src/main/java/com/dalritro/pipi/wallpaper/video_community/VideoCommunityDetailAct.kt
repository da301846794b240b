/*
 * Shows a vertically paged list of community videos, starting at a chosen index, and plays
 * whichever item the list settles on. Launcher.start stores a DataBean in a static field, and
 * initData copies it into position and videoList. initView then binds them to the adapter and
 * starts playback after a short delay. Each time scrolling stops, reportPlayback reports events
 * for the item that was playing, updates position and plays the new item. The lifecycle callbacks
 * start, pause and release the adapter's player.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import kotlinx.android.synthetic.main.activity_layout_video_community.*
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.StringCipher

class VideoCommunityDetailAct : BaseActivity() {

    /**
     * Carries the starting index and the video list from Launcher.start into the activity.
     */
    @Keep
    data class DataBean(var pos: Int = 0, var list: ArrayList<VideoCommunityBean>)

    override fun getLayoutId(): Int {
        return R.layout.activity_layout_video_community
    }

    /**
     * Index of the item being shown. It is set from DataBean in initData and moved only when a
     * scroll settles on a fully visible item.
     */
    var position = 0
    var videoList = ArrayList<VideoCommunityBean>()
    /**
     * Created together with the activity. setListAdapter swaps only this reference, not the
     * adapter already attached to rcvList in initView.
     */
    private var listAdapter = VideoCommunityDetailListAdapter(this)

    /**
     * Runs each time scrolling goes idle. It reports an event for the adapter's current item, then
     * a watch-time event for currentBean, then plays the newly settled item.
     */
    private fun reportPlayback() {
        // 当前播放过的事件上报
        listAdapter.getCurrentItem()?.let { bean ->
            EventTracker.report(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    action = StringCipher.decrypt(""),
                    videoId = bean.videoId ?: "",
                    dataType = listAdapter.joinSourceTypes(bean),
                    extInfo = listAdapter.joinConfigIds(bean)
                )
            )
        }

        // 播放时长
        listAdapter.currentBean?.let { videoBean ->
            val stampStartTime = videoBean.startTime
            val stampEndTime = System.currentTimeMillis()

            Tag.log(
                StringCipher.decrypt("") + videoBean.videoId + StringCipher.decrypt("") +
                        TimeUtils.millis2String(stampEndTime) + StringCipher.decrypt("") + TimeUtils.millis2String(
                    stampStartTime
                )
            )

            // Skips the duration report when no start time was recorded or the clock has not moved
            // past it.
            if (stampStartTime == 0L || stampEndTime <= stampStartTime) return@let
            // Whole seconds, truncated. For example, a start of 10_000 ms and an end of 14_500 ms
            // gives 4.
            val time = ((stampEndTime - stampStartTime) / 1000)
            EventTracker.report(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    videoBean.videoId ?: "",
                    time.toString(),
                    dataType = listAdapter.joinSourceTypes(videoBean),
                    extInfo = listAdapter.joinConfigIds(videoBean)
                )
            )
        }

        // 记录当前位置并播放
        val layoutManager =
            rcvList.layoutManager ?: throw NullPointerException(StringCipher.decrypt(""))
        val pos = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        // No item is fully visible, for example mid-snap, so the old position is kept and playback
        // is not switched.
        if (pos == -1) {
            return
        }
        position = pos
        Tag.log(StringCipher.decrypt("") + position)
        listAdapter.playCurrentItem()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the adapter's player once the activity is being torn down.
        listAdapter.releasePlayer()
    }

    override fun onStart() {
        super.onStart()
        // Playback resumes whenever the activity becomes visible again, paired with the pause in
        // onStop.
        listAdapter.startPlayback()
    }

    override fun onStop() {
        super.onStop()
        listAdapter.pausePlayback()
    }

    fun getListAdapter(): VideoCommunityDetailListAdapter {
        return listAdapter
    }

    fun setListAdapter(adapter: VideoCommunityDetailListAdapter) {
        this.listAdapter = adapter
    }

    override fun initView() {
        super.initView()
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcvList.layoutManager = layoutManager
        rcvList.adapter = listAdapter
        // Snapping makes each fling rest on a single item, so the first completely visible
        // position in reportPlayback is the one on screen.
        PagerSnapHelper().attachToRecyclerView(rcvList)
        listAdapter.setList(videoList)

        // Needs position to be a valid index into videoList. An empty list makes this lookup
        // throw.
        val bean = videoList[position]
        ImageLoader2.with(this)
            .load(bean.thumbUrl)
            .into(imgPreView)
        rcvList?.scrollToPosition(position)
        // The 300 ms delay lets the scroll to position take effect before the thumbnail cover is
        // hidden and that item starts playing.
        rcvList?.postDelayed({
            imgPreView.visibility = View.GONE
            listAdapter.playCurrentItem()
        }, 300)
    }

    override fun afterCreate() {
        super.afterCreate()
    }

    override fun initData() {
        super.initData()
        // If Launcher held no bean, the page opens at index 0 with an empty list.
        position = dataBean?.pos ?: 0
        videoList = dataBean?.list ?: arrayListOf()
    }

    override fun initListener() {
        super.initListener()
        imgClose.setOnClickListener {
            // Reports an event for the item on screen before closing, if there is one.
            listAdapter.getCurrentItem()?.let { bean ->
                EventTracker.report(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        bean.videoId ?: "",
                        dataType = listAdapter.joinSourceTypes(bean),
                        extInfo = listAdapter.joinConfigIds(bean)
                    )
                )
            }
            finish()
        }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Only the idle state is handled, so reports and playback changes happen once
                    // per settled scroll, not during dragging.
                    RecyclerView.SCROLL_STATE_IDLE -> {       // 滚动停止
                        reportPlayback()
                    }
                }
            }
        })
    }

    companion object Launcher {
        // 启动详情页时传入的数据
        private var dataBean: DataBean? = null

        fun start(context: Context, bean: DataBean) {
            // The bean must be stored before startActivity, because initData reads it from here
            // rather than from the Intent.
            setBean(bean)
            val intent = Intent(context, VideoCommunityDetailAct::class.java)
            context.startActivity(intent)
        }

        fun setBean(bean: DataBean?) {
            this.dataBean = bean
        }

        fun getBean(): DataBean? {
            return dataBean
        }
    }
}
