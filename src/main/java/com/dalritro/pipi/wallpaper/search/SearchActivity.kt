/*
 * Runs the wallpaper search screen, which offers suggested terms, a stored search history and two
 * result pages in a ViewPager2 with custom tab views. onCreate creates the repository and both
 * result fragments and gives the fragments to the pager adapter, and initData requests suggestions
 * and loads history and an ad. A typed term, a suggestion or a history entry all go through
 * search(), which saves the term to history and forwards it to each result fragment. Each
 * PageLoadEvent then updates searchState, and once both pages have reported, the pager jumps to
 * the page that has results and the progress bar is dismissed.
 */
package com.dalritro.pipi.wallpaper.search

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SuperFrameLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryListAdapter
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.IntPair
import unnamed.PageLoadEvent
import unnamed.SearchGuessCallback
import unnamed.StringCipher
import unnamed.WallpaperSearchRepository

/**
 * Implements SearchGuessCallback so the repository can deliver suggestion data through
 * onGuessLoaded once requestSearchGuesses finishes.
 */
class SearchActivity : BaseActivity(), SearchGuessCallback {

    /**
     * Assigned in onCreate; reading it before that assignment throws
     * UninitializedPropertyAccessException, so initData depends on onCreate having run.
     */
    private lateinit var presenter: WallpaperSearchRepository

    lateinit var tabLayoutMediator: TabLayoutMediator

    private val guessAdapter: SearchGuessListAdapter by lazy {
        SearchGuessListAdapter()
    }

    private val historyAdapter: SearchHistoryListAdapter by lazy {
        SearchHistoryListAdapter()
    }

    val pagerAdapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this@SearchActivity)
    }

    /**
     * A fragment's index in this list is its pager page: index 0 gets source type 0 and index 1
     * gets source type 1, which matches how onMessageEvent maps searchState.first to page 0 and
     * second to page 1.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Indexed by tab position in the mediator callback, so it needs one entry per fragment.
     */
    private val tabTitles = arrayOf(StringCipher.decrypt(""), StringCipher.decrypt(""))

    /**
     * first holds the outcome reported for type 0 and second the outcome for type 1: 1 means
     * success, 0 means failure, and any other value, such as -1, counts as not yet reported in
     * onMessageEvent.
     */
    var searchState: IntPair = IntPair()

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun setupViews() {
        super.setupViews()
        setupRecyclerViews()
        findViewById<ViewPager2>(R.id.vpSearch).adapter = pagerAdapter
        findViewById<ViewPager2>(R.id.vpSearch).offscreenPageLimit = 1
        // Builds a custom view for each tab from the same layout that the selection listener
        // restyles later.
        tabLayoutMediator = TabLayoutMediator(
            findViewById(R.id.tbSearch),
            findViewById(R.id.vpSearch)
        ) { tab, position ->
            val itemView = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            val title = tabTitles[position]
            itemView.findViewById<TextView>(R.id.tvTabItem).text = title
            itemView.tag = position
            // Page 0 gets the selected style here, with the marker visible, the selected colour
            // and bold text, so the first tab looks selected before any selection change fires the
            // listener.
            if (position == 0) {
                itemView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringCipher.decrypt("")))
                itemView.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                itemView.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringCipher.decrypt("")))
            }
            tab.customView = itemView
        }
        // attach() needs the ViewPager2 adapter already set, which is why pagerAdapter is assigned
        // above; TabLayoutMediator throws if the adapter is missing.
        tabLayoutMediator.attach()
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<TextView>(R.id.tvSearchCancel).setOnClickListener { onBackPressed() }
        // Selection and unselection swap the marker visibility, colour and weight of the custom
        // tab view set up in setupViews.
        findViewById<TabLayout>(R.id.tbSearch).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Tabs without the custom view are left alone.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    // 在这里进行Tab取消选择
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                    it.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    // 在这里进行Tab选择
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                    it.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

        })
        // Only the keyboard's search action is consumed and triggers a search; any other action
        // returns false so the default handling still runs.
        findViewById<EditText>(R.id.edtSearch).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchContent = findViewById<EditText>(R.id.edtSearch).text.trim().toString()
                EventTracker.trackEvent(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        content = searchContent
                    )
                )
                search(searchContent)
                true
            } else {
                false
            }
        }
        // Clearing stores an empty string under the history key, which loadHistory and saveHistory
        // both treat as having no history.
        findViewById<ImageView>(R.id.imgSearchHistoryDelete).setOnClickListener {
            SPUtils.getInstance().put(
                StringCipher.decrypt(""),
                ""
            )
            findViewById<Group>(R.id.groupHistory).visibility = View.GONE
        }
        // A suggestion of type 0, or of any type while the gate is shown, runs a search for its
        // guessName. Type 1 opens the transparent wallpaper screen and type 2 opens the touch
        // wallpaper list; any other non-zero type does nothing.
        guessAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as SearchGuessItem
            val type = item.type
            if (type != 0 && !AppStateManager.shouldShowGate()) {
                when (type) {
                    1 -> {
                        this.startActivity(
                            Intent(
                                this,
                                TransparentActivity::class.java
                            )
                        )
                    }

                    2 -> {
                        TouchWallpaperListAct.start(this, PageTag.SEARCH)
                    }
                }
            } else {
                val searchContent = item.guessName
                // TextUtils.isEmpty is true for null, so the !! below cannot throw for a null
                // guessName.
                if (!TextUtils.isEmpty(searchContent)) {
                    findViewById<EditText>(R.id.edtSearch).setText(searchContent)
                    // Moving the cursor to the end leaves it after the inserted term, for example
                    // at index 5 for a five-letter word.
                    findViewById<EditText>(R.id.edtSearch).setSelection(
                        searchContent!!.length
                    )
                    EventTracker.trackEvent(
                        StringCipher.decrypt(""),
                        EventTracker.buildParams(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            content = searchContent
                        )
                    )
                    search(searchContent)
                }
            }
        }
        // Fills the field and searches like a suggestion tap, but sends no tracking event.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            val searchContent = (adapter.data[position] as SearchHistoryBean).name
            if (!TextUtils.isEmpty(searchContent)) {
                findViewById<EditText>(R.id.edtSearch).setText(searchContent)
                findViewById<EditText>(R.id.edtSearch).setSelection(
                    searchContent.length
                )
                search(searchContent)
            }
        }
        findViewById<EditText>(R.id.edtSearch).setOnClickListener {
            findViewById<EditText>(R.id.edtSearch).isCursorVisible = true
        }
        findViewById<ImageView>(R.id.imgSearchInputClear).setOnClickListener {
            findViewById<EditText>(R.id.edtSearch).isCursorVisible = true
            findViewById<EditText>(R.id.edtSearch).setText("")
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.edtSearch))
        }
        // The clear icon is shown only while the field holds text, so clearing it through
        // imgSearchInputClear hides the icon again.
        findViewById<EditText>(R.id.edtSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<ImageView>(R.id.imgSearchInputClear).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.imgSearchInputClear).visibility = View.VISIBLE
                }
            }

        })
        findViewById<ImageView>(R.id.imgSetTransparentWallpaper).setOnClickListener {
            this.startActivity(
                Intent(
                    this,
                    TransparentActivity::class.java
                )
            )
        }

    }

    /**
     * Suggestions are laid out in a two-column vertical grid, and history entries as chips that
     * wrap onto new rows from the left.
     */
    override fun setupRecyclerViews() {
        findViewById<RecyclerView>(R.id.rcvGuessList).layoutManager =
            GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvGuessList).adapter = guessAdapter
        val nodeLayoutManager = FlexboxLayoutManager(this)
        nodeLayoutManager.flexDirection = FlexDirection.ROW
        nodeLayoutManager.flexWrap = FlexWrap.WRAP
        nodeLayoutManager.justifyContent = JustifyContent.FLEX_START
        findViewById<RecyclerView>(R.id.rcvSearchHistoryList).layoutManager = nodeLayoutManager
        findViewById<RecyclerView>(R.id.rcvSearchHistoryList).adapter = historyAdapter
    }

    /**
     * Runs one search across both result pages and updates the screen state around it.
     */
    private fun search(content: String) {
        // An empty term shows a toast and returns before the progress bar, the state reset or the
        // history update.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(StringCipher.decrypt(""))
            return
        }
        AppStateManager.showProgressBar(StringCipher.decrypt(""), activity = this)

        // The transparent wallpaper entry appears only when the term contains the keyword and the
        // gate is not shown; otherwise it is hidden again after an earlier search.
        if (content.contains(StringCipher.decrypt("")) && !AppStateManager.shouldShowGate()) {
            findViewById<ConstraintLayout>(R.id.clTransparent).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.clTransparent).visibility = View.GONE
        }
        // Reset before the fragments are told to search, so the reports that onMessageEvent counts
        // belong to this search.
        searchState.reset()
        findViewById<View>(R.id.includeSearchPreView).visibility = View.GONE
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edtSearch))
        findViewById<EditText>(R.id.edtSearch).isCursorVisible = false
        // Only the stored history changes here; the list on screen keeps what loadHistory showed.
        saveHistory(content)
        // Only WallpaperList4SearchFragment instances receive the term, and both entries added in
        // onCreate are of that type.
        fragments.forEach {
            if (it is WallpaperList4SearchFragment) {
                it.search(content)
            }
        }
    }

    override fun showError(type: Int) {

    }

    /**
     * Hides the keyboard when the screen is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edtSearch))
    }

    /**
     * A null parent leaves the title, hint and suggestion list unchanged.
     */
    override fun onGuessLoaded(parent: SearchGuessParentBean?) {
        parent?.let { bean ->
            val title = bean.tips
            findViewById<TextView>(R.id.tvGuessTitle).text =
                if (TextUtils.isEmpty(title)) StringCipher.decrypt("") else title
            val hint = bean.inputPlaceholder
            findViewById<EditText>(R.id.edtSearch).hint =
                if (TextUtils.isEmpty(hint)) StringCipher.decrypt("") else hint
            val list = bean.configHotWords
            // The suggestion group is shown only for a non-empty list; a null or empty list hides
            // it.
            if (list != null && list.size > 0) {
                findViewById<Group>(R.id.groupGuessList).visibility = View.VISIBLE
                guessAdapter.setList(list)
            } else {
                findViewById<Group>(R.id.groupGuessList).visibility = View.GONE
            }
        }
    }

    /**
     * The order is: request suggestions, whose result arrives asynchronously through
     * onGuessLoaded; restore history from storage; then load the ad.
     */
    override fun initData() {
        super.initData()
        presenter.requestSearchGuesses()
        loadHistory()
        placeholder()
        loadAd()
    }

    /**
     * Builds an ad loader for this slot that renders into the flAd container of this screen.
     */
    private fun loadAd() {
        AdSlotController
            .AdLoaderBuilder(AdTag.AD_55002)
            .withDefaults()
            .setAdContainer(
                AdContainer().apply {
                    setContainerView(
                        findViewById<SuperFrameLayout>(R.id.flAd)
                    )
                }
            )
            .build()
            .loadAd(this)
    }

    private fun loadHistory() {
        val history = SPUtils.getInstance().getString(StringCipher.decrypt(""))
        // An empty stored value leaves the history group with its layout default visibility.
        if (!TextUtils.isEmpty(history)) {
            findViewById<Group>(R.id.groupHistory).visibility = View.VISIBLE
            val list: List<SearchHistoryBean> =
                GsonUtils.fromJson(history, GsonUtils.getListType(SearchHistoryBean::class.java))
            historyAdapter.setList(list.toMutableList())
        }
    }

    /**
     * Moves the term to the front of the stored history, removes an earlier copy, and keeps at
     * most 10 entries. For example, stored [a, b, c] with term b becomes [b, a, c]. With 10 stored
     * entries and a new term, the list grows to 11 and the last, oldest entry is dropped.
     */
    private fun saveHistory(content: String) {
        val bean = SearchHistoryBean()
        bean.name = content
        val history = SPUtils.getInstance().getString(StringCipher.decrypt(""))
        if (!TextUtils.isEmpty(history)) {
            val savedList: List<SearchHistoryBean> =
                GsonUtils.fromJson(history, GsonUtils.getListType(SearchHistoryBean::class.java))
            val list = savedList.toMutableList()
            var index = -1
            // Only the first match is removed, which is enough because each save removes any
            // earlier copy before adding the term.
            for (i in 0 until list.size) {
                if (content == list[i].name) {
                    index = i
                    break
                }
            }
            if (index != -1) {
                list.removeAt(index)
            }
            list.add(0, bean)
            SPUtils.getInstance().put(
                StringCipher.decrypt(""),
                GsonUtils.toJson(if (list.size > 10) list.subList(0, 10) else list)
            )
        } else {
            val list = ArrayList<SearchHistoryBean>()
            list.add(bean)
            SPUtils.getInstance().put(
                StringCipher.decrypt(""), GsonUtils.toJson(list)
            )
        }
    }

    /**
     * Registers with EventBus so onMessageEvent receives PageLoadEvent; the matching unregister is
     * in onDestroy.
     */
    override fun onCreate() {
        super.onCreate()
        EventTracker.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                moduleId = StringCipher.decrypt("")
            )
        )
        EventBus.getDefault().register(this)
        presenter = WallpaperSearchRepository()
        presenter.registerGuessListener(this)
        // Fragment order decides the page order: source type 0 is page 0 and source type 1 is page
        // 1.
        fragments.add(WallpaperList4SearchFragment().withSourceType(0))
        fragments.add(WallpaperList4SearchFragment().withSourceType(1))
        pagerAdapter.setFragments(fragments)
    }

    /**
     * Applies the custom exit animation on every finish, including the cancel button's
     * onBackPressed.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    private fun placeholder() {

    }

    /**
     * Unregistering here stops EventBus from delivering events to this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so it can change the pager and the progress bar directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: PageLoadEvent) {
        // Events with a type other than 0 or 1 change no state but still reach the check below.
        if (e.type == 0) {
            if (e.isSuccess) {
                searchState.first = 1
                Tag.log(StringCipher.decrypt(""))
            } else {
                searchState.first = 0
                Tag.log(StringCipher.decrypt(""))
            }
        }
        if (e.type == 1) {
            if (e.isSuccess) {
                searchState.second = 1
                Tag.log(StringCipher.decrypt(""))
            } else {
                searchState.second = 0
                Tag.log(StringCipher.decrypt(""))
            }
        }
        // Once both result pages have reported, switch to the one that has results
        if (searchState.first != -1 && searchState.second != -1) {
            // Page 1 is chosen only when page 0 failed and page 1 succeeded. For example, first 0
            // and second 1 shows page 1, while first 1 and second 0, or both 0, show page 0.
            if (searchState.first == 0 && searchState.second == 1) {
                findViewById<ViewPager2>(R.id.vpSearch).setCurrentItem(1, false)
                Tag.log(StringCipher.decrypt(""))
            } else {
                findViewById<ViewPager2>(R.id.vpSearch).setCurrentItem(0, false)
                Tag.log(StringCipher.decrypt(""))
            }
            // The progress bar started in search() is dismissed only after both pages have
            // reported, whether they succeeded or failed.
            AppStateManager.dismissProgressBar(this)
        }
    }
}
