/*
 * A bottom popup that shows recommended wallpapers in a two-column grid, loaded page by page from
 * a server request. onCreate attaches the adapter, wires the close and load-more listeners, then
 * requests the first page. Each response goes through handleWallpaperList, which replaces or
 * appends rows depending on pageNo and advances pageNo only after a full page. A load-more trigger
 * calls loadWallpapers again with the current pageNo. Tapping an item's add button posts that
 * wallpaper on EventBus, shows a loading state and, one second later, shows a toast.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.dialog_remommend_wallpaper.view.*
import kotlinx.android.synthetic.main.item_recommend_mutil_wallpaper_list.view.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AbResponseListener
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.LoadMoreAdapter
import unnamed.RequestHelper
import unnamed.StringCipher
import unnamed.WallpaperListEvent

class RecommendWallpaperDialog(var mContext: Context) : BaseBottomPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_remommend_wallpaper
    }

    /**
     * The page to request next. Only handleWallpaperList changes it, so after a failed or short
     * response the same page number is sent again.
     */
    var pageNo: Int = 1
    var pageSize: Int = 100
    /**
     * Lazy, so the first access creates the one adapter shared by the grid setup and the load-more
     * listener.
     */
    val adapter by lazy { Adapter() }
    override fun onCreate() {
        super.onCreate()
        initRecyclerView()
        setupListeners()
        // The first request is sent only after the grid and its listeners exist, so its response
        // always finds the adapter attached.
        loadWallpapers()
    }

    private fun initRecyclerView() {
        rcvList.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter
    }

    private fun setupListeners() {
        imgClose.setOnClickListener { onCloseClicked() }
        adapter.loadMoreModule.setOnLoadMoreListener { onLoadMoreRequested() }
    }

    private fun loadWallpapers() {
        val url = StringCipher.encode("")
        val data = JSONObject().apply {
            put(StringCipher.encode(""), pageNo)
            put(StringCipher.encode(""), pageSize)
            // The request body holds the page number, the page size and a fixed 0.
            put(StringCipher.encode(""), 0)
        }

        RequestHelper().request(data, url, object : AbResponseListener.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // A null response is ignored; onFailure does nothing either, so the list and
                // pageNo stay unchanged.
                response?.let {
                    val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        it.optString(StringCipher.encode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                    handleWallpaperList(list)
                }
            }

            override fun onFailure(response: JSONObject?) {}
        })
    }

    private fun handleWallpaperList(list: ArrayList<WallPaperBean>) {
        // On the first page the list replaces the adapter's data, and an empty result shows the
        // empty view; later pages are appended.
        if (pageNo == 1) {
            adapter.setList(list)
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    StringCipher.encode("")
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }

        // A short page means there is nothing more to load
        if (list.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            // With pageSize 100, a page of 100 items finishes this load and moves pageNo from 1 to
            // 2; a page of 37 ends loading and keeps pageNo.
            adapter.loadMoreModule.loadMoreComplete()
            pageNo++
        }
    }

    private fun onCloseClicked() {
        EventTracker.trackEvent(
            StringCipher.encode(""),
            EventTracker.buildEventParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode("")
            )
        )
        dismiss()
    }

    private fun onLoadMoreRequested() {
        loadWallpapers()
    }

    /**
     * Binds each wallpaper's resized image to its cover and handles that row's add button; the
     * dialog uses its loadMoreModule for paging.
     */
    class Adapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_recommend_mutil_wallpaper_list), LoadMoreAdapter {
        override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
            ImageLoader2.with(context)
                .load(bean.reSizeImg)
                .into(holder.itemView.imgCover)
            // Set on every bind because holders are reused, so the listener always holds the bean
            // now shown in that row.
            holder.itemView.tvAdd.setOnClickListener { onAddClicked(bean, it) }
        }

        private fun onAddClicked(bean: WallPaperBean, view: View) {
            EventTracker.trackEvent(
                StringCipher.encode(""),
                EventTracker.buildEventParams(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    dataVersion = "${bean.id}"
                )
            )

            // The click is tracked before this check; when canAdd(1) is false, nothing else
            // happens.
            if (!MulticlassWallpaperAct.canAdd(1)) {
                return
            }

            AppStateManager.showLoading(
                StringCipher.encode("")
            )

            // Receivers get a list holding only this one wallpaper.
            EventBus.getDefault()
                .post(WallpaperListEvent(arrayListOf<WallPaperBean>().apply { add(bean) }))
            // The toast and loginInfo run on the main looper after a fixed 1000 ms, without
            // waiting for any result from the posted event.
            Handler(Looper.getMainLooper()).postDelayed({
                showAddedToast()
            }, 1000)
        }

        private fun showAddedToast() {
            ToastUtils.showShort(StringCipher.encode(""))
            AppStateManager.loginInfo()
        }
    }

    override fun reportShowEvent() {
        super.reportShowEvent()
        // Reports the dialog being shown, after the base class's own handling.
        EventTracker.trackEvent(
            StringCipher.encode(""), EventTracker.buildEventParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                action = StringCipher.encode(""),
            )
        )
    }
}
