/*
 * Shows a theme's apps in a four-column grid, lets the user tick apps one by one or all at once,
 * and downloads the ticked ones. loadAdapterData fills the adapter from theme.apps, so theme must
 * be set before that runs. Each AppInfoBean's select flag is the shared state: toggleAllSelect
 * writes it and getSelectedApps reads it. Tapping save records a tracking event, then asks
 * PermissionHelper for permission. Once permission is granted, ThemeDownloadHelper builds and
 * starts the download, and its callback tracks an event and shows a toast.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.setGroupOnClickListener
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_download_icon_item.*
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.StringCipher

class ThemeDownloadIconItemFragment : BaseFragment() {
    /**
     * Created on first access and shared by setupRecyclerView, loadAdapterData and the selection
     * methods.
     */
    val adapter by lazy {
        DownLoadIconListAdapter()
    }
    /**
     * While this is null, the grid stays empty and a granted permission starts no download.
     */
    var theme: ThemeBean? = null
    override fun getLayoutId(): Int = R.layout.fragment_theme_download_icon_item

    override fun onStart() {
        super.onStart()
    }

    override fun loadAdapterData() {
        super.loadAdapterData()
        // If theme or its apps list is null, the adapter keeps whatever data it already had.
        theme?.apps?.let {
            adapter.setNewData(it)
        }

    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        tvSave.setOnClickListener {
            // The event is sent before the selection is checked, so it is recorded even when
            // nothing is ticked.
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    page = StringCipher.decrypt(""),
                    module = StringCipher.decrypt(""),
                    position = StringCipher.decrypt(""),
                    source = StringCipher.decrypt(""),
                    activityCode = (theme?.id ?: "").toString()
                )
            )
            downloadSelectedApps()
        }
        gpAllSelect.setGroupOnClickListener {
            toggleAllSelect()
        }
    }

    /**
     * Returns the ticked items in adapter order, or an empty list when none are ticked.
     */
    private fun getSelectedApps():ArrayList<AppInfoBean>{
        val selectedApps = arrayListOf<AppInfoBean>()
        adapter.data.forEach {
            if (it.select) {
                selectedApps.add(it)
            }
        }
        return selectedApps
    }

    /**
     * Only toggleAllSelect changes this, so it reflects the last select-all tap, not individual
     * ticks.
     */
    private var allSelected: Boolean = false

    // Flips the select-all state and applies it to every app in the list
    private fun toggleAllSelect() {
        // With an empty list the tap does nothing, and neither the flag nor the icon changes.
        if (adapter.data.size <= 0) {
            return
        }
        if (allSelected) {
            allSelected = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            allSelected = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }
        // Overwrites every item's flag. For example, with 3 of 5 ticked and allSelected false, one
        // tap ticks all 5.
        adapter.data.forEach {
            it.select = allSelected
        }
        // A full refresh is used because any row may have changed.
        adapter.notifyDataSetChanged()

    }

    private fun downloadSelectedApps() {
        val selectedApps = getSelectedApps()
        // When nothing is ticked, a toast is shown and no permission prompt appears.
        if (selectedApps.size > 0) {
            PermissionHelper.requestPermission4RW(requireActivity(), object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // Needs both the theme and a context, so a grant that arrives after the
                    // fragment has detached is ignored.
                    theme?.let { bean ->
                        context?.let {
                            // selectedApps was captured at tap time, so ticks changed while the
                            // permission prompt was open are not included.
                            val requests = ThemeDownloadHelper.buildAppRequests(it,selectedApps,bean)
                            ThemeDownloadHelper(requests, Callback2 {
                                EventTracker.track(
                                    StringCipher.decrypt(""),
                                    EventTracker.buildEvent(
                                        page = StringCipher.decrypt(""),
                                        module = StringCipher.decrypt(""),
                                        position = StringCipher.decrypt(""),
                                        source = StringCipher.decrypt(""),
                                        activityCode = (theme?.id ?: "").toString()
                                    )
                                )
                                ToastUtils.showShort(StringCipher.decrypt(""))
                            }).startDownload()
                        }
                    }

                }

                override fun onDenied() {

                }
            })
        }else{
            ToastUtils.showShort(StringCipher.decrypt(""))
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
