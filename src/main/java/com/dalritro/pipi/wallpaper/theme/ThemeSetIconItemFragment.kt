/*
 * Shows a theme's apps in a four-column grid and turns the ones the user picks into pending
 * shortcut icons. postData reads theme.apps in the background, puts launchable apps first and
 * flags them as settable, then fills the adapter on the main thread. The select-all toggle flips
 * allSelected and copies it onto every settable item. The install button deep-copies the selected
 * items, loads each icon bitmap, and passes those with an icon to ShortcutsManager. setTheme must
 * run before postData, because an unset theme leaves the grid empty.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.base.expand.setGroupOnClickListener
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*

import unnamed.BitmapTarget
import unnamed.Callback2
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.StringCipher
import unnamed.Transition

class ThemeSetIconItemFragment : BaseFragment() {

    /**
     * The source of the grid's items, and its id is the contentId of every tracked event; a null
     * theme gives an empty contentId.
     */
    private var theme: ThemeBean? = null

    fun setTheme(theme: ThemeBean?) {
        this.theme = theme
    }

    fun getTheme(): ThemeBean? {
        return theme
    }

    val adapter by lazy {
        IconListAdapter()
    }

    override fun initViews() {
        super.initViews()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter

        SpanUtils.with(tvGuide)
                .append(StringCipher.encode(""))
                .setUnderline()
                .create()
    }

    override fun initListeners() {
        super.initListeners()
        // Reports the event first, then starts icon loading for the current selection.
        tvInstallIcon.setOnClickListener {
            EventTracker.report(StringCipher.encode("")
                , EventTracker.createEvent(StringCipher.encode("")
                    , StringCipher.encode("")
                    , StringCipher.encode("")
                    , StringCipher.encode("")
                    , contentId = theme?.id?.toString() ?: ""))
            refreshIcons()
        }

        gpAllSelect.setGroupOnClickListener { 
            EventTracker.report(StringCipher.encode("")
                , EventTracker.createEvent(StringCipher.encode("")
                    , StringCipher.encode("")
                    , StringCipher.encode("")
                    , StringCipher.encode("")
                    , contentId = theme?.id?.toString() ?: ""))
            refreshSelection()
        }

        tvGuide.setOnClickListener {
            EventTracker.report(StringCipher.encode("")
                , EventTracker.createEvent(StringCipher.encode("")
                    , StringCipher.encode("")
                    , StringCipher.encode("")
                    , StringCipher.encode("")
                    , contentId = theme?.id?.toString() ?: ""))

            requireContext().apply {
                DialogHelper.Builder(requireContext())
                        .setDialog(RequestShortcutPermissionDialog(this))
                        .show()
            }
        }

    }

    override fun onVisible() {
        super.onVisible()
    }

    private fun refreshSelection() {
        try {
            // An empty list returns before the flag changes, so the checkbox image and allSelected
            // stay as they were.
            if (adapter.data.size <= 0) return
            if (allSelected) {
                allSelected = false
                tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
            } else {
                allSelected = true
                tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
            }
            // Items that cannot be set are always cleared, so select-all only ever marks apps that
            // are launchable on this device.
            adapter.data.forEach {
                if (it.enable2Set) {
                    it.select = allSelected
                } else {
                    it.select = false
                }
            }
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts false, and postData calls refreshSelection right after filling the list, which flips
     * it to true, so every settable app starts out selected.
     */
    private var allSelected = false

    private fun refreshIcons() {
        val list = getSelectedApps()
        if (list.size > 0) {
            loadIcons(list) {
                // Failed loads leave icon null and are filtered out here, so with 5 selected apps
                // and 2 failures only 3 become pending.
                ShortcutsManager.setPendingBeans(list.filter { it.icon != null })
            }
        } else {
            // Shown when nothing is selected, and no loading starts.
            ToastUtils.showShort(StringCipher.encode(""))
        }
    }

    // Apps that are installed come first and are marked as settable.
    private fun sortByInstalled(list: List<AppInfoBean>?): List<AppInfoBean> {
        val valid = mutableListOf<AppInfoBean>()
        val invalid = mutableListOf<AppInfoBean>()
        val installedApps = mutableListOf<String>()
        installedApps.apply {
            ShortcutsManager.getLaunchableApps(requireContext()).forEach {
                add(it.packageName)
            }
        }
        // A null list gives an empty result. The enable2Set flags are written onto the passed
        // objects themselves, not onto copies.
        list?.forEach {
            if (installedApps.contains(it.packageName)) {
                it.enable2Set = true
                valid.add(it)
            } else {
                it.enable2Set = false
                invalid.add(it)
            }
        }
        val sorted = mutableListOf<AppInfoBean>().apply {
            addAll(valid)
            addAll(invalid)
        }
        return sorted
    }

    override fun postData() {
        super.postData()
        // The launchable-app lookup and the sort run inside executeCached, and the adapter is only
        // touched inside postToMain.
        executeCached {
            val oldData = theme?.apps
            val changeListState = sortByInstalled(oldData)
            postToMain {
                try {
                    adapter.setList(changeListState)
                    refreshSelection()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun getSelectedApps(): MutableList<AppInfoBean> {
        val selectApps = mutableListOf<AppInfoBean>()
        adapter.data.forEach {
            if (it.select) {
                // The Gson round trip makes new objects, so the icon that loadIcons later assigns
                // goes onto these copies and never onto the adapter's items.
                selectApps.add(GsonUtils.fromJson(GsonUtils.toJson(it), AppInfoBean::class.java))
            }
        }
        return selectApps
    }

    // Loads every app icon and reports once, when each of them is ready or has failed (Glide begins a failed load again on the next start).
    private fun loadIcons(list: MutableList<AppInfoBean>, callback: Callback2<Int>) {
        val total = list.size
        // One counter is shared by all targets, and both success and failure advance it.
        var count = 0
        list.forEach {
            ImageLoader2.with(requireContext()).asBitmap().load(it.url).into(object : BitmapTarget<Drawable>() {

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    count++
                    it.icon = resource
                    // For example, with 3 apps where two load and one fails, count goes 1, 2, 3 in
                    // whatever order the loads end, and the callback fires once, on the third.
                    if (count == total) {
                        callback.call(200)
                    }
                }

                // A cleared load does not advance count, so if a target is cleared before it
                // finishes, count never reaches total and the callback never fires.
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (++count == total) callback.call(200)
                }

            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_icon_item
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
