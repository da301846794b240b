/*
 * Shows a bottom popup that lists the device's launchable apps so one can be picked, searched by
 * name or reached by index letter, and reports the pick through OnAppSelectedListener. onCreate
 * starts a worker thread that builds one bean per app, marks apps already chosen, sorts the beans
 * by the uppercase first letter of the label's pinyin and flags the first bean of each letter
 * group. The loaded beans are then appended to allBeans on the UI thread and shown. Typing filters
 * allBeans into beans, and tapping an index letter scrolls to the first matching row.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import java.util.Collections
import java.util.regex.Pattern
import unnamed.EventTracker
import unnamed.PinyinConverter
import unnamed.StringCipher
import unnamed.StringMatcher

/**
 * layoutPosition is not used here except to be passed back unchanged in onAppSelected;
 * beenSelectedApp holds package names whose apps are shown as already chosen.
 */
class CustomizeQuickAppChooseDlalog(val activity: Activity,
                                    val layoutPosition: Int,
                                    val beenSelectedApp: ArrayList<String>,
                                    val listener: OnAppSelectedListener
) : BaseBottomPopupView(activity) {
    private val adapter = CustomizeQuickAppChooseAdapter()
    /**
     * Full sorted list, filled once by loadInstalledApps; search always filters from it.
     */
    private val allBeans = ArrayList<CustomizeQuickBean>()
    /**
     * Filtered subset for the current query, cleared and refilled on each non-empty search.
     */
    private val beans = ArrayList<CustomizeQuickBean>()

    interface OnAppSelectedListener {
        fun onAppSelected(layoutPosition: Int,bean: CustomizeQuickBean)
    }

    // 设置关闭、输入框、列表点击和索引点击的监听
    private fun initListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener {
            // 点击关闭按钮
            EventTracker.trackEvent(StringCipher.decrypt(""),EventTracker.portmantoEvent(StringCipher.decrypt(""),StringCipher.decrypt(""),StringCipher.decrypt(""),StringCipher.decrypt("")))
            dismiss()
        }
        // 点击输入框
        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener {
            EventTracker.trackEvent(StringCipher.decrypt(""),EventTracker.portmantoEvent(StringCipher.decrypt(""),StringCipher.decrypt(""),StringCipher.decrypt(""),StringCipher.decrypt("")))
        }
        // Only onTextChanged acts, so every single edit reruns the filter.
        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object:
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onSearchTextChanged()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // 点击已选搜索下来or默认下来的app列表
        adapter.setOnItemClickListener {baseQuickAdapter,view,position ->
            val bean = baseQuickAdapter.data[position] as CustomizeQuickBean
            // Apps already chosen are refused with a toast, so the listener never receives a
            // duplicate.
            if(bean.beenSelected) {
                ToastUtils.showShort(StringCipher.decrypt(""))
            }else {
                // 已选搜索下来列表or默认下来列表点击
                EventTracker.trackEvent(StringCipher.decrypt(""),EventTracker.portmantoEvent(StringCipher.decrypt(""),StringCipher.decrypt(""),StringCipher.decrypt(""),StringCipher.decrypt(""),bean.appName.toString()))
                // The popup is dismissed before the listener is called, with the same
                // layoutPosition given to the constructor.
                dismiss()
                listener.onAppSelected(layoutPosition,bean)
            }
        }
        // 点击app索引
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener{
            scrollToLetter(it)
        }
    }

    /**
     * Scans the rows the adapter is currently showing, which may be the filtered list, for the
     * first bean whose pingYin matches the letter, and scrolls to its index. For pingYin values
     * [A, A, B, C] and letter B, n ends at 2. With no match nothing scrolls.
     */
    private fun scrollToLetter(it: String) {
        var n = 0
        for(o in adapter.data) {
            if(StringMatcher.matches(o.pingYin,it)) {
                val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(context) {
                    override fun getVerticalSnapPreference(): Int {
                        // Puts the target row at the top of the list rather than just scrolling it
                        // into view.
                        return SNAP_TO_START
                    }
                }
                smoothScroller.targetPosition = n
                findViewById<RecyclerView>(R.id.chooseAppRecyclerView)!!.getLayoutManager()!!.startSmoothScroll(smoothScroller)
                break
            }
            n++
        }
    }

    /**
     * Restores the full list; runOnUiThread runs at once when already on the UI thread.
     */
    private fun refreshOnUiThread() {
        activity.runOnUiThread {
            adapter.setList(allBeans)
            adapter.notifyDataSetChanged()
        }
    }
    private fun loadInstalledApps() {
        val apps = ShortcutsManager.getLaunchableApps(activity)
        // filled here, off the UI thread, and handed to allBeans on the UI thread, where the search reads it
        val loaded = ArrayList<CustomizeQuickBean>()
        for (app in apps) {
            val bean = CustomizeQuickBean()
            bean.appIcon = app.icon
            bean.appName = app.label
            bean.appPackName = app.packageName
            bean.themeAppName = app.label
            // Selection is matched by package name, not by label.
            if (beenSelectedApp.contains(app.packageName)) {
                bean.beenSelected = true
            }
            // Group letter comes from the first label character: its toneless pinyin, first
            // letter, uppercased. A label starting with 微 gives wei, then W.
            val firstChar = app.label.substring(0,1)
            val pingYin = PinyinConverter.convertToPinyinString(firstChar, "", PinyinFormat.WITHOUT_TONE)
            val firstLetter = pingYin.substring(0, 1)
            val toUpperCase = firstLetter.toUpperCase()
            // Letters that match the pattern in matchesPattern all get one fixed pingYin value, so
            // they form a single group.
            if (matchesPattern(toUpperCase)) {
                bean.pingYin = StringCipher.decrypt("")
            }else bean.pingYin = toUpperCase
            loaded.add(bean)
        }
        // 按拼音首字母排序
        Collections.sort(loaded, object : Comparator<CustomizeQuickBean> {
            override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
                return compareValues(o1.pingYin, o2.pingYin)
            }
        })

        // Marks index 0 and every bean whose pingYin differs from its predecessor. For [A, A, B]
        // the flags go on indices 0 and 2. The loop runs only for more than two beans, and a
        // single bean is flagged directly.
        if (loaded.size > 2) {
            for (i in 0 until loaded.size -1) {
                if (i == 0) {
                    loaded[i].firstPingYin = true
                }
                if (loaded[i].pingYin != loaded[i + 1].pingYin) {
                    loaded[i+1].firstPingYin = true
                }
            }
        } else {
            if (loaded.size == 1) {
                loaded[0].firstPingYin = true
            }
        }
        // The list appears only after every app has been loaded and sorted.
        activity.runOnUiThread {
            allBeans.addAll(loaded)
            refreshOnUiThread()
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).adapter = adapter
    }

    private fun matchesPattern(name: String): Boolean {
        // The pattern is compiled on each call, and matches() requires the whole string to match.
        return Pattern.compile(StringCipher.decrypt("")).matcher(name).matches()
    }

    override fun getImplLayoutId() = R.layout.dialog_customize_quick_choose_app

    override fun onCreate() {
        super.onCreate()
        EventTracker.trackEvent(StringCipher.decrypt(""),EventTracker.portmantoEvent(StringCipher.decrypt(""),StringCipher.decrypt(""),ckModule = StringCipher.decrypt("")))
        // Loading runs off the UI thread. Its results reach the UI only through runOnUiThread.
        Thread{
            loadInstalledApps()
        }.start()
        initListeners()
        setupRecyclerView()
    }

    /**
     * 搜索框发生改变时，过滤数据
     */
    private fun onSearchTextChanged() {
        // TextWatcher callbacks already run on the UI thread, so this filters immediately.
        activity.runOnUiThread { filterApps() }
    }

    // 根据新字符改变RecyclerView的内容
    private fun filterApps() {
        val editable = findViewById<EditText>(R.id.chooseAppEditText).text
        // While apps are still loading, typing has no effect.
        if(allBeans.size <= 0) { return }
        if (TextUtils.isEmpty(editable)) {
            refreshOnUiThread()
        }else {
            beans.clear()
            for (bean in allBeans) {
                // contains with ignoreCase false is case-sensitive, so map does not find Maps.
                if (bean.appName!!.contains(editable, false)) {
                   beans.add(bean)
                }
            }
            // A different event is tracked depending on whether the query found any app; both
            // carry the query text.
            if(beans.size > 0) {
                EventTracker.trackEvent(StringCipher.decrypt(""),EventTracker.portmantoEvent(StringCipher.decrypt(""),StringCipher.decrypt(""),StringCipher.decrypt(""),StringCipher.decrypt(""),editable.toString()))
            }else {
                // 没有搜索到结果
                EventTracker.trackEvent(StringCipher.decrypt(""),EventTracker.portmantoEvent(StringCipher.decrypt(""),StringCipher.decrypt(""),StringCipher.decrypt(""),StringCipher.decrypt(""),editable.toString()))
            }
            adapter.setList(beans)
            adapter.notifyDataSetChanged()
        }
    }
}
