/*
 * Shows the theme's apps in a four-column grid where the user picks apps and then installs their
 * icons as shortcuts. postData sorts theme.apps into enabled apps (package is in
 * ShortcutsManager's launchable list) and disabled ones, fills the adapter, then selects all
 * enabled apps. On the install tap, selected beans are copied, their bitmaps loaded, and once
 * every load has finished those with an icon go to ShortcutsManager.setPendingBeans. The adapter's
 * data is the shared state: row taps and toggleSelectAll write `select`, and getSelectedApps reads
 * it.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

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
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.BitmapTarget
import unnamed.Callback2
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.ImageTarget
import unnamed.StringCipher

class AssortedThemeSetIconItemFragment : BaseFragment() {
    /**
     * Its data list holds the selection state that getSelectedApps reads and toggleSelectAll
     * rewrites.
     */
    val adapter by lazy {
        IconListAdapter()
    }
    var theme: ThemeBean? = null

    /**
     * Flipped only by toggleSelectAll; taps on single rows do not update it.
     */
    private var allSelected = false
    private fun loadIcons() {
        val selectList: List<AppInfoBean> = getSelectedApps()
        // Beans whose bitmap failed keep a null icon and are dropped here, so fewer beans than
        // selected may be handed on.
        if (selectList.size > 0) loadAppIcons(selectList) { ShortcutsManager.setPendingBeans(selectList.filter { it.icon != null }) }
        else ToastUtils.showShort(StringCipher.encryptString(""))
    }

    //将可快捷方式的列表AppInfoBean放于列表顶部
    private fun markInstalledApps(list: List<AppInfoBean>?): List<AppInfoBean> {

        val sortingList: MutableList<AppInfoBean> = ArrayList<AppInfoBean>()
        val disable: MutableList<AppInfoBean> = ArrayList<AppInfoBean>()

        val packageNames: MutableList<String?> = ArrayList<String?>()
        // Built fresh on each call; contains() below scans this list linearly for every bean.
        for (app in ShortcutsManager.getLaunchableApps(requireContext())) {
            packageNames.add(app.packageName)
        }
        // A null app list yields an empty result.
        if (list != null) {
            for (bean in list) {
                if (packageNames.contains(bean.packageName)) {
                    bean.enable2Set = true
                    sortingList.add(bean)
                } else {
                    bean.enable2Set = false
                    disable.add(bean)
                }
            }
        }

        // Enabled beans come first, then disabled ones, each group in its input order: [A(off),
        // B(on), C(off), D(on)] becomes [B, D, A, C].
        val appInfos = ArrayList<AppInfoBean>()
        appInfos.addAll(sortingList)
        appInfos.addAll(disable)
        return appInfos
    }

    private fun getSelectedApps(): List<AppInfoBean> {
        val appInfoList = ArrayList<AppInfoBean>()
        for (bean in adapter.data) {
            if (bean.select) {
                // The JSON round trip makes new AppInfoBean objects, so icons written in
                // loadAppIcons land on these copies, not on the adapter's items.
                val appInfoBean: AppInfoBean = GsonUtils.fromJson(
                    GsonUtils.toJson(bean),
                    AppInfoBean::class.java
                )
                appInfoList.add(appInfoBean)
            }
        }
        return appInfoList
    }

    // Loads every icon and calls back once, when each of them is ready or has failed (Glide begins a failed load again on the next start)
    private fun loadAppIcons(appInfoList: List<AppInfoBean>, y: Callback2<Int>) {
        // Counts finished loads, whether they succeeded or failed; the callback fires only when it
        // reaches size, so an empty list would never call back, which loadIcons rules out.
        var loaded = 0
        val size = appInfoList.size
        for (bean in appInfoList) {
            ImageLoader2.with(requireContext()).asBitmap().load(bean.url)
                .into(object : BitmapTarget<Drawable?>() {
                    override fun onResourceReady(
                        header: Drawable,
                        h: ImageTarget<in Drawable?>?
                    ) {
                        ++loaded
                        bean.icon = header
                        // With 3 beans, 2 ready and 1 failed, loaded reaches 3 on the last result
                        // and the callback runs once.
                        if (loaded == size) y.call(200)
                    }

                    // A cleared load is not counted, so if a load is cleared before finishing,
                    // loaded never reaches size and no callback fires.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        if (++loaded == size) y.call(200)
                    }
                })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_icon_item
    }

    override fun initView() {
        super.initView()
        // Four icons per row.
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
        SpanUtils.with(tvGuide).append(StringCipher.encryptString("")).setUnderline().create()
    }

    override fun initListener() {
        super.initListener()
        tvInstallIcon.setOnClickListener {
            EventTracker.trackEvent(
                StringCipher.encryptString(""),
                EventTracker.createEvent(
                    StringCipher.encryptString(""),
                    StringCipher.encryptString(""),
                    StringCipher.encryptString(""),
                    StringCipher.encryptString(""),
                    themeId = theme?.id?.toString() ?: ""
                )
            )

            loadIcons()
        }
        gpAllSelect.setGroupOnClickListener {
            EventTracker.trackEvent(
                StringCipher.encryptString(""),
                EventTracker.createEvent(
                    StringCipher.encryptString(""),
                    StringCipher.encryptString(""),
                    StringCipher.encryptString(""),
                    StringCipher.encryptString(""),
                    themeId = theme?.id?.toString() ?: ""
                )
            )
            toggleSelectAll()
        }
        tvGuide.setOnClickListener {
            EventTracker.trackEvent(
                StringCipher.encryptString(""),
                EventTracker.createEvent(
                    StringCipher.encryptString(""),
                    StringCipher.encryptString(""),
                    StringCipher.encryptString(""),
                    StringCipher.encryptString(""),
                    themeId = theme?.id?.toString() ?: ""
                )
            )
            DialogHelper.DialogBuilder(requireContext()).setDialog(RequestShortcutPermissionDialog(
                requireContext()
            )).show()
        }
    }

    override fun initData() {
        super.initData()
    }

    private fun toggleSelectAll() {
        // With no data the flag and image stay unchanged.
        if (adapter.data.size <= 0) return
        if (allSelected) {
            allSelected = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            allSelected = true

            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }
        // Disabled beans are always forced to unselected, whatever the flag is.
        for (bean in adapter.data) {
            if (bean.enable2Set) bean.select = allSelected
            else bean.select = false
        }
        adapter.notifyDataSetChanged()
    }

    override fun postData() {
        super.postData()
        // markInstalledApps runs inside executeCached; the adapter and views are changed only in
        // the postToMain block.
        executeCached {
            val changeListState = markInstalledApps(theme?.apps)
            postToMain {
                adapter.setNewData(changeListState.toMutableList())
                // allSelected starts false, so this first toggle turns it true and preselects
                // every enabled app.
                toggleSelectAll()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
