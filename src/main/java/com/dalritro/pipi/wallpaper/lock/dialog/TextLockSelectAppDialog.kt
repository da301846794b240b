/*
 * Bottom popup for picking launchable apps from a four-column grid. On creation it shows a
 * progress view and fetches the apps on a background task. It pre-marks the apps already chosen,
 * then hides the progress view and fills the adapter on the main thread. Selection lives in each
 * AppInfoBean's select flag: taps flip it, and confirm gathers the flagged beans for the listener.
 * The adapter's data is therefore the single record the confirm handler reads.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.dialog_text_lock_select_app.view.*
import kotlinx.android.synthetic.main.dialog_text_lock_select_app_item.view.*
import unnamed.LoadMoreAdapter
import unnamed.LoadMoreListener
import unnamed.StringCipher

/**
 * 文本锁 选择App
 */
@SuppressLint("ViewConstructor")
class TextLockSelectAppDialog(
    var mContext: Context,
    val pageTag: PageTag,
    val listener: (ArrayList<AppInfoBean>) -> Unit
) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_select_app
    }

    /**
     * Binds icon, label and checkbox from the bean. The checkbox only mirrors select, and toggling
     * happens in the item click listener.
     */
    inner class SelectAppAdapter :
        BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.dialog_text_lock_select_app_item),
        LoadMoreAdapter {

        override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
            holder.itemView.appIconImage.setImageDrawable(item.icon)
            holder.itemView.appName.text = item.label
            holder.itemView.selectedCheckBox.isChecked = item.select
        }
    }

    private val adapter = SelectAppAdapter()

    /**
     * The adapter is set on the grid before load-more is configured and data is requested, so
     * every later step finds it in place.
     */
    override fun onCreate() {
        setupRecyclerView()
        setupLoadMore()
        bindListeners()
        postData()
    }

    private fun setupRecyclerView() {
        appListRecyclerView.layoutManager = GridLayoutManager(mContext.applicationContext, 4)
        appListRecyclerView.adapter = adapter
    }

    private fun setupLoadMore() {
        adapter.loadMoreModule.setOnLoadMoreListener(
            LoadMoreListener(
                mContext.applicationContext,
                noLoadMoreHint
            )
        )
        // The load-more callback fires once the list scrolls to within 20 items of its end.
        adapter.loadMoreModule.preLoadNumber = 20
    }

    private fun bindListeners() {
        close.setOnClickListener {
            dismiss()
        }

        confirm.setOnClickListener {
            val mutableList = ArrayList<AppInfoBean>()
            // Keeps adapter order. If nothing is selected, the listener still runs and gets an
            // empty list.
            for (item in adapter.data) {
                if (item.select)
                    mutableList.add(item)
            }
            listener.invoke(mutableList)
            dismiss()
        }

        // 点击条目切换选中状态
        adapter.setOnItemClickListener { _, _, position ->
            val appInfo = adapter.data[position]
            // The bean is changed in place, so the confirm handler sees the new state, and only
            // this cell is rebound.
            appInfo.select = !appInfo.select
            adapter.notifyItemChanged(position)
        }
    }

    private val noLoadMoreHint: String
        get() {
            return StringCipher.decrypt("")
        }

    private fun postData() {
        clProgress.visibility = View.VISIBLE
        getAppData {
            clProgress.visibility = View.GONE
            adapter.setList(it)
        }
    }

    /**
     * The app lookup and marking run off the main thread. The callback is posted back because it
     * touches views.
     */
    fun getAppData(callBack: (appList: List<AppInfoBean>) -> Unit) {
        executeCached {
            val systemAppList =
                ShortcutsManager.getLaunchableApps(mContext.applicationContext)
            markSelectedApps(systemAppList)
            postToMain {
                callBack(systemAppList)
            }
        }
    }

    /**
     * For LOCK_SETTING_PARAMETER the preselection comes from the locked package names, and
     * otherwise from the selectedApps package names. A null selectedApps leaves nothing marked.
     * Example: with locked {a, b} and launchable [a, c], only a gets select = true. Flags are only
     * ever set to true here, never cleared.
     */
    private fun markSelectedApps(launchableApps: List<AppInfoBean>) {
        val selectedPkgList = ArrayList<String>()
        if (PageTag.LOCK_SETTING_PARAMETER == pageTag) {
            TextLockManager.getLockedPackageNames().forEach {
                selectedPkgList.add(it)
            }
        } else {
            TextLockManager.selectedApps?.forEach {
                selectedPkgList.add(it.packageName)
            }
        }
        // Nothing is preselected, so the scan over the apps is skipped.
        if (selectedPkgList.size <= 0) return
        launchableApps.forEach {
            if (selectedPkgList.contains(it.packageName)) {
                it.select = true
            }
        }
    }
}
