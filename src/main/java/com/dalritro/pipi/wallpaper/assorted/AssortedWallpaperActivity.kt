/*
 * Shows a horizontal pager of three fixed wallpaper video previews, snapping one page at a time,
 * with an index strip that follows the current page. start() must store the chosen wallpaper in
 * the companion before the activity is built, because the manage field reads it when the instance
 * is constructed. loadData fills both adapters from the same list, so a page position is also its
 * index-strip position, and binds page 0. After each scroll settles, the fully visible page is
 * rebound, highlighted in the index and played. The setup button's tag holds the bean that a tap
 * hands to manage.showWallpaper.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.assorted.adapter.VideoPreviewAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActivityNavigator
import unnamed.EventTracker
import unnamed.ExecItem
import unnamed.MessageEvent3
import unnamed.StringCipher

class AssortedWallpaperActivity : BaseActivity() {

    private val indexAdapter = IndexAdapter()

    private val videoPreviewAdapter = VideoPreviewAdapter(this)
    /**
     * Built during construction, so it captures whatever selectedWallpaper holds at that moment; a
     * later start() call does not change it for an already created instance.
     */
    private val manage = AssortedWallpaperManage(this, selectedWallpaper)

    companion object {
        // Static, so one value is shared by all instances and the last start() call wins.
        private var selectedWallpaper: WallPaperBean? = null
        fun start(context: Context, bean: ExecItem?) {
            selectedWallpaper = bean as WallPaperBean
            if (selectedWallpaper != null) {
                context.startActivity(Intent(context, AssortedWallpaperActivity::class.java))
            }
        }

        fun isAssortedAd(bean: ExecItem?): Boolean {
            // With no ad config the id falls back to 0, and the check compares execId with the id
            // as a string: for an assortedVideoId of 7, only an execId of "7" matches. A null bean
            // yields a null execId, which never equals the string, so the result is false.
            return (AdManager.adConfig?.assortedVideoId ?: 0).let {
                Tag.logDefault(StringCipher.encode("") + bean?.execId)
                bean?.execId == it.toString()
            }
        }
    }

    private fun reportEvent(eventName: String) {
        EventTracker.track(
            StringCipher.encode(""), EventTracker.copy(
                StringCipher.encode(""),
                StringCipher.encode(""),
                eventName = eventName,
                desc = StringCipher.encode("")
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the preview player held by the adapter.
        videoPreviewAdapter.releasePlayer()
        // Undoes the registrations made in registerComponents.
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent3) {
        // Any MessageEvent3 posted on the bus pauses the theme, whatever its contents.
        manage.pauseTheme()
    }


    override fun setupRecyclerViews() {
        // Snapping leaves one page fully on screen once scrolling stops, which the idle handler in
        // setListeners relies on.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewCached(R.id.videoRecyclerView) as RecyclerView)
        (findViewCached(R.id.videoRecyclerView) as RecyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (findViewCached(R.id.videoRecyclerView) as RecyclerView).adapter = videoPreviewAdapter
        // Asks the adapter's load-more module to trigger when the list is within 3 items of its
        // end.
        videoPreviewAdapter.loadMoreModule.preLoadNumber = 3

        (findViewCached(R.id.rcvIndex) as RecyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (findViewCached(R.id.rcvIndex) as RecyclerView).adapter = indexAdapter
    }

    override fun setListeners() {
        (findViewCached(R.id.close) as ImageView).setOnClickListener {
            reportEvent(StringCipher.encode(""))
            finish()
        }
        (findViewCached(R.id.tutorial) as ImageView).setOnClickListener {
            reportEvent(StringCipher.encode(""))
            ActivityNavigator.navigate(this)
        }
        (findViewCached(R.id.setup) as TextView).setOnClickListener {
            // Null when no bean has been attached to the button yet, in which case the tap does
            // nothing.
            val bean = (findViewCached(R.id.setup) as TextView?)?.tag as AssortedWallpaperBean?
            if (bean != null) {
                reportEvent((findViewCached(R.id.setup) as TextView).text.toString())
                manage.showWallpaper(bean)
            }
        }
        (findViewCached(R.id.videoRecyclerView) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = (findViewCached(R.id.videoRecyclerView) as RecyclerView).layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    // No page is completely visible, for example with an empty list, so there is
                    // nothing to bind.
                    if (firstVisibleItemPosition == -1) return
                    manage.bindWallpaperViews(
                        findViewCached(R.id.setup) as TextView,
                        findViewCached(R.id.swipeRightGroup) as Group,
                        videoPreviewAdapter.data[firstVisibleItemPosition]
                    )
                    reportWallpaperType(videoPreviewAdapter.data[firstVisibleItemPosition])
                    indexAdapter.setSelectedPosition(firstVisibleItemPosition)
                    // Redraws every index item so the old highlight clears and the new one shows.
                    indexAdapter.notifyDataSetChanged()
                    videoPreviewAdapter.playVideo(firstVisibleItemPosition)
                }
            }
        })
    }

    /**
     * DecorateWallpaper and any other type fall into the else branch and share one label.
     */
    fun reportWallpaperType(bean: AssortedWallpaperBean) {
        when(bean.wallpaperType) {
            WallpaperEnumType.ThemeWallpaper -> StringCipher.encode("")
            WallpaperEnumType.ChargeWallpaper -> StringCipher.encode("")
            else -> StringCipher.encode("")
        }.let {
            EventTracker.track(
                StringCipher.encode(""), EventTracker.copy(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    desc = StringCipher.encode(""),
                    wallpaperType = it
                )
            )
        }
    }

    /**
     * Both adapters receive the same three entries, so pager position 1 and index position 1 refer
     * to the same bean.
     */
    override fun loadData() {
        val data = mutableListOf<AssortedWallpaperBean>()
        data.add(AssortedWallpaperBean().apply {
            imgUrl = StringCipher.encode("")
            videoUrl = StringCipher.encode("")
            wallpaperType = WallpaperEnumType.ThemeWallpaper
            ad = AdTag.AD_44021
        })
        data.add(AssortedWallpaperBean().apply {
            imgUrl = StringCipher.encode("")
            videoUrl = StringCipher.encode("")
            wallpaperType = WallpaperEnumType.ChargeWallpaper
            ad = AdTag.AD_44022

        })
        data.add(AssortedWallpaperBean().apply {
            imgUrl = StringCipher.encode("")
            videoUrl = StringCipher.encode("")
            wallpaperType = WallpaperEnumType.DecorateWallpaper
            ad = AdTag.AD_44023
        })

        videoPreviewAdapter.setList(data)
        indexAdapter.setList(data)

        // The scroll listener only fires after a scroll, so the first page is bound here by hand.
        manage.bindWallpaperViews(findViewCached(R.id.setup) as TextView, findViewCached(R.id.swipeRightGroup) as Group, data[0])
        manage.resumeTheme()
        reportWallpaperType(data[0])
    }

    override fun registerComponents() {
        ShortcutsManager.register(this)
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_assorted_wallpaper

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    override fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a view up once and keeps it for later calls
    override fun findViewCached(id: Int): View? {
        val map = viewCache
        var view = map[id]
        // A missing view is not stored, so later calls for that id keep searching the layout.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                map[id] = view
            }
        }
        return view
    }

}
