/*
 * Shows a bottom popup listing the launchable apps plus the caller's quick start apps, sorted and
 * grouped by pinyin initial, and reports the tapped app to a listener. Apps are loaded on a worker
 * thread into allApps, then sorted and flagged. The result is pushed to the adapter on the UI
 * thread. Typing in the search box fills filteredApps with matches, and the fast index view
 * scrolls the list to a letter. The adapter's data is whichever of the two lists was last handed
 * to it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

import unnamed.PinyinConverter
import unnamed.StringCipher

class AppSelect4QuickStartDialog(activity: Activity) : BaseBottomPopupView(activity) {

    private val appChooseAdapter = CustomizeQuickAppChooseAdapter()

    /**
     * Reused buffer for search results, cleared on each non-empty query and handed to the adapter,
     * so the adapter's data may be this list rather than allApps.
     */
    private val filteredApps = ArrayList<CustomizeQuickBean>()
    /**
     * Master list filled once by the background load; filtering reads it but never changes it.
     */
    private val allApps = ArrayList<CustomizeQuickBean>()

    /**
     * Optional callback; when null, a tap still dismisses the dialog.
     */
    var listener: OnAppSelectListener? = null
    /**
     * Read on the worker thread during loading, so it must be set before onCreate runs to have any
     * effect.
     */
    var curAppList: ArrayList<QuickStartAppBean>? = null
    var activity: Activity = activity

    /**
     * Runs the load off the UI thread; only the final adapter update is sent back through
     * postRefresh.
     */
    private fun loadAppsInBackground() {
        Thread {
            loadAllApps()
        }.start()
    }

    private fun loadAllApps() {
        allApps.addAll(getAppList())
        markFirstPinyinLetters()
        postRefresh()
    }

    // Sorts by pinyin initial and flags the first entry of each initial group
    private fun markFirstPinyinLetters() {
        Collections.sort(allApps, PinyinComparator())
        // Example: initials [A, A, B] flag index 0 on the first pass and index 2, where B differs
        // from A; index 1 stays unflagged. With one app the loop would not run, hence the separate
        // branch; an empty list flags nothing.
        if (allApps.size >= 2) {
            for (i in 0 until allApps.size - 1) {
                if (i == 0) {
                    allApps[i].firstPingYin = true
                }
                if (allApps[i].pingYin != allApps[i + 1].pingYin) {
                    allApps[i + 1].firstPingYin = true
                }
            }
        } else if (allApps.size == 1) {
            allApps[0].firstPingYin = true
        }
    }

    private fun getAppList(): ArrayList<CustomizeQuickBean> {
        // Keyed by package name so each package appears once; entries from curAppList are written
        // afterwards and replace any launchable app with the same package.
        val quickBeans = getSystemAppMap()
        fillQuickStartAppMap(quickBeans)
        // The map's iteration order carries no meaning; the sort in markFirstPinyinLetters sets
        // the final order.
        return ArrayList(quickBeans.values)
    }

    private fun getSystemAppMap(): HashMap<String, CustomizeQuickBean> {
        val appMap = HashMap<String, CustomizeQuickBean>()

        ShortcutsManager.getLaunchableApps(activity).forEach { appInfo ->
            val quickBean = CustomizeQuickBean().apply {
                appIcon = appInfo.icon
                appName = appInfo.label
                appPackName = appInfo.packageName
                themeAppName = appInfo.label
                pingYin = getPinyinInitial(appInfo.label)
            }
            // Apps without a package name are dropped, which also keeps the non-null assertion on
            // the next line from failing.
            if (!TextUtils.isEmpty(quickBean.appPackName)) {
                appMap[quickBean.appPackName!!] = quickBean
            }
        }
        return appMap
    }

    /**
     * Converts the name's first character to toneless pinyin, keeps the first character of that
     * result and uppercases it. When that letter matches the pattern in isInitialLetter, the
     * decoded constant is returned instead. An empty name makes substring(0, 1) throw.
     */
    private fun getPinyinInitial(appName: String): String {
        val firstChar = PinyinConverter.convertToPinyinString(
            appName.substring(0, 1),
            "",
            PinyinFormat.WITHOUT_TONE
        )
            .substring(0, 1)
            .uppercase(Locale.getDefault())
        return if (firstChar.isInitialLetter()) StringCipher.decode("") else firstChar
    }


    /**
     * loadAllApps calls this from the worker thread, and the adapter may only be touched on the UI
     * thread.
     */
    private fun postRefresh() {
        activity.runOnUiThread {
            refreshAdapter()
        }
    }

    private fun fillQuickStartAppMap(quickBeans: HashMap<String, CustomizeQuickBean>) {
        curAppList?.forEach { app ->
            val quickBean = CustomizeQuickBean().apply {
                // The icon comes from the bean's resource id, whereas launchable apps carry their
                // own icon; themeAppName is left unset here.
                appIcon = ContextCompat.getDrawable(context, app.resId)
                appName = app.appName
                appPackName = app.appPackName
                pingYin = getPinyinInitial(app.appName)
            }
            if (!TextUtils.isEmpty(quickBean.appPackName)) {
                quickBeans[quickBean.appPackName!!] = quickBean
            }
        }
    }

    private fun String.isInitialLetter(): Boolean {
        // The pattern is compiled on every call, and matches() requires the whole string to fit
        // it.
        val pattern = Pattern.compile(StringCipher.decode(""))
        return pattern.matcher(this).matches()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = appChooseAdapter
        }
    }

    private fun setupListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener(::onCloseClick)
        findViewById<EditText>(R.id.chooseAppEditText).apply {
            setOnClickListener { onEditTextClick(it) }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    postFilter()
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }
        // The position passed on is within the adapter's current data, which may be the filtered
        // list.
        appChooseAdapter.setOnItemClickListener { adapter, view, i ->
            onItemClick(adapter, view, i)
        }
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener { str ->
            scrollToLetter(str)
        }
    }

    private fun onEditTextClick(view: View) {}

    private fun postFilter() {
        activity.runOnUiThread {
            filterApps()
        }
    }

    /**
     * Returns early until the background load has filled allApps, so text typed before then is not
     * applied when the list arrives. Empty text restores the full list. Otherwise the method keeps
     * names that contain the text as typed, matched case-sensitively, and skips null names.
     */
    private fun filterApps() {
        val searchText = findViewById<EditText>(R.id.chooseAppEditText).text
        if (allApps.size <= 0) {
            return
        }

        if (TextUtils.isEmpty(searchText)) {
            postRefresh()
        } else {
            filteredApps.clear()

            allApps.forEach {
                if (it.appName?.contains(searchText) ?: false) {
                    filteredApps.add(it)
                }
            }

            appChooseAdapter.setList(filteredApps)
            appChooseAdapter.notifyDataSetChanged()
        }

    }

    private fun scrollToLetter(str: String) {
        // Scans the list the adapter currently shows and scrolls to the first entry whose initial
        // starts with the letter, snapping it to the top; if none matches, nothing moves.
        appChooseAdapter.data.forEachIndexed { index, s ->
            if (s.pingYin?.startsWith(str) == true) {
                val scroller = object : LinearSmoothScroller(context) {
                    override fun getVerticalSnapPreference(): Int {
                        return SNAP_TO_START
                    }
                }
                scroller.targetPosition = index
                findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager?.startSmoothScroll(
                    scroller
                )
                return
            }
        }

    }

    private fun refreshAdapter() {
        appChooseAdapter.setList(allApps)
        appChooseAdapter.notifyDataSetChanged()
    }


    /**
     * The cast holds because both lists given to the adapter contain only CustomizeQuickBean.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val bean = adapter.data[i] as CustomizeQuickBean
        listener?.onAppSelected(i, bean)
        dismiss()
    }


    interface OnAppSelectListener {
        fun onAppSelected(position: Int, appBean: CustomizeQuickBean)
    }

    private class PinyinComparator : Comparator<CustomizeQuickBean> {
        override fun compare(lhs: CustomizeQuickBean, rhs: CustomizeQuickBean): Int {
            // A null initial sorts as an empty string, ahead of any non-empty initial.
            // Collections.sort is stable, so ties keep their incoming order.
            return (lhs.pingYin ?: "").compareTo(rhs.pingYin ?: "")
        }
    }

    /**
     * Loading starts first, but its result reaches the adapter only through the refresh posted to
     * the UI thread, which runs after this method has attached the adapter and listeners.
     */
    override fun onCreate() {
        super.onCreate()
        loadAppsInBackground()
        setupListeners()
        initRecyclerView()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }


}
