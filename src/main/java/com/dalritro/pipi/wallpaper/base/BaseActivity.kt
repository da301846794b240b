package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag

import org.greenrobot.eventbus.EventBus

import java.lang.ref.WeakReference

import unnamed.AccountHolder
import unnamed.PageTagHelper
import unnamed.StringCipher

/**
 * Base of the app's activities. onCreate runs the template hooks in this order:
 * intent extras → setContentView(layout) → early components → initData → views → listeners → load → page shown.
 * Every hook is an empty open member; subclasses override the ones they need.
 */
abstract class BaseActivity : AppCompatActivity() {

    companion object {
        private var currentRef: WeakReference<BaseActivity>? = null

        /** The resumed (top) BaseActivity, or null. */
        @JvmStatic
        fun current(): BaseActivity? = currentRef?.get()

        @JvmStatic
        fun getCurrentActivity(): BaseActivity? = current()
    }

    /** Root of the inflated layout, set right after setContentView. */
    var rootView: View? = null

    private val viewCache = mutableMapOf<Int, View>()

    // ---------------- layout ----------------

    open fun getLayoutId(): Int = getLayoutRes()

    open fun getLayoutRes(): Int = getLayoutResId()

    open fun getLayoutResId(): Int = 0

    // ---------------- flags ----------------

    /** Registers this activity on EventBus for its lifetime. */
    open fun isEventBusEnabled(): Boolean = false

    /** Content is laid out under a transparent status bar. */
    open fun isFullScreen(): Boolean = true

    /** Applies the default status bar look (see [isDarkStatusBar]). */
    open fun enableDefaultStyle(): Boolean = true

    /** Dark status bar icons (light mode). */
    open fun isDarkStatusBar(): Boolean = true

    /** Keeps the theme's action bar; false hides it. */
    open fun isTitleBarEnabled(): Boolean = true

    open fun isSwipeBackEnabled(): Boolean = true

    open fun isBaseOptionEnabled(): Boolean = true

    // ---------------- template hooks ----------------

    /** Runs first in onCreate(Bundle), before the intent extras are read. */
    open fun onCreate() {}

    // intent extras (before the layout)
    open fun readIntentExtras() {}
    open fun parseIntent() {}
    open fun parseIntentExtras() {}
    open fun loadIntentData() {}
    open fun initExtras() {}
    open fun initFromIntent() {}
    open fun loadThemeFromIntent() {}

    // early components (after the layout, before data and views)
    open fun onCreateInit() {}
    open fun onStartInit() {}
    open fun initComponents() {}
    open fun registerComponents() {}
    open fun initAdapter() {}
    open fun registerPresenter() {}

    open fun initData() {}

    // views
    open fun initView() {}
    open fun initFragments() {}
    open fun initViews() {}
    open fun loadFragments() {}
    open fun setupViews() {}
    open fun onInitView() {}
    open fun initContent() {}
    open fun setupViewPager() {}
    open fun initRecyclerView() {}
    open fun initRecycler() {}
    open fun setupRecyclerView() {}
    open fun setupRecyclerViews() {}
    open fun initLoadMore() {}
    open fun bindAdapterData() {}
    open fun addAvatarFragment() {}
    open fun setupVipView() {}
    open fun initPet() {}
    open fun renderWallpaper() {}
    open fun refreshTitleTexts() {}
    open fun refreshContent() {}
    open fun refreshCheckMore() {}
    open fun addEmptyItem() {}
    open fun onViewAttached() {}

    // listeners
    open fun initListener() {}
    open fun initListeners() {}
    open fun bindListeners() {}
    open fun setListeners() {}
    open fun setupListeners() {}
    open fun bindClicks() {}
    open fun bindClickListeners() {}
    open fun initClickListeners() {}
    open fun registerListeners() {}
    open fun setItemClickListener() {}
    open fun bindBackButton() {}
    open fun initEvent() {}
    open fun onInitEvent() {}
    open fun initEventBus() {}

    // loading
    open fun loadData() {}
    open fun onLoadData() {}
    open fun requestData() {}
    open fun postData() {}
    open fun loadStats() {}
    open fun fetchPets() {}
    open fun onLazyLoad() {}
    open fun saveWallpaper() {}
    open fun saveMagicImage() {}

    // page shown (once, at the end of onCreate)
    open fun onShowPage() {}
    open fun onStartPage() {}
    open fun onResumeIntent() {}
    open fun trackPageShow() {}
    open fun afterCreate() {}

    /** Runs on every onResume (e.g. after returning from a system settings page). */
    open fun refreshPermissionState() {}

    /** Reloads the page. */
    open fun refreshData() {
        loadData()
    }

    open fun onPageSelected(position: Int) {}

    /** Back key; [from] is 0 for the system back key. */
    open fun onBackPressedInternal(from: Int) {}

    /** Extra release work, run in onDestroy. */
    open fun onExtraCleanup() {}

    // ---------------- page tag ----------------

    /** The PageTag the starter put into the intent (PageTagHelper.putPageTag), UNKNOWN if none. */
    fun getPageTag(): PageTag =
        PageTagHelper.fromId(intent?.getIntExtra(StringCipher.encode(""), -1) ?: -1)

    val pageTag: PageTag
        @JvmName("pageTagProperty") get() = getPageTag()

    fun getPageInfo(): PageTag = getPageTag()

    // ---------------- view cache ----------------

    open fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) viewCache[viewId] = view
        }
        return view
    }

    open fun findCachedViewById(viewId: Int): View? = findCachedView(viewId)

    open fun findViewCached(viewId: Int): View? = findCachedView(viewId)

    open fun clearViewCache() {
        viewCache.clear()
    }

    // ---------------- lifecycle ----------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreate()
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (isFullScreen()) {
            BarUtils.transparentStatusBar(this)
        }
        if (enableDefaultStyle()) {
            BarUtils.setStatusBarLightMode(this, isDarkStatusBar())
        }
        if (!isTitleBarEnabled()) {
            supportActionBar?.hide()
        }

        readIntentExtras()
        parseIntent()
        parseIntentExtras()
        loadIntentData()
        initExtras()
        initFromIntent()
        loadThemeFromIntent()

        val layoutId = getLayoutId()
        if (layoutId != 0) {
            setContentView(layoutId)
            rootView = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
        }

        onCreateInit()
        onStartInit()
        initComponents()
        registerComponents()
        initAdapter()
        registerPresenter()

        initData()

        initView()
        initFragments()
        initViews()
        loadFragments()
        setupViews()
        onInitView()
        initContent()
        setupViewPager()
        initRecyclerView()
        initRecycler()
        setupRecyclerView()
        setupRecyclerViews()
        initLoadMore()
        bindAdapterData()
        addAvatarFragment()
        setupVipView()
        initPet()
        renderWallpaper()
        refreshTitleTexts()
        refreshContent()
        refreshCheckMore()
        addEmptyItem()
        onViewAttached()

        initListener()
        initListeners()
        bindListeners()
        setListeners()
        setupListeners()
        bindClicks()
        bindClickListeners()
        initClickListeners()
        registerListeners()
        setItemClickListener()
        bindBackButton()
        initEvent()
        onInitEvent()
        initEventBus()

        loadData()
        onLoadData()
        requestData()
        postData()
        loadStats()
        fetchPets()
        onLazyLoad()
        saveWallpaper()
        saveMagicImage()

        onShowPage()
        onStartPage()
        onResumeIntent()
        trackPageShow()
        afterCreate()
    }

    override fun onResume() {
        super.onResume()
        currentRef = WeakReference(this)
        refreshPermissionState()
    }

    override fun onPause() {
        super.onPause()
        if (currentRef?.get() === this) {
            currentRef = null
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            AccountHolder.refreshUserInfo(this)
        }
    }

    override fun onBackPressed() {
        onBackPressedInternal(0)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        onExtraCleanup()
        clearViewCache()
        if (EventBus.getDefault().isRegistered(this) && isEventBusEnabled()) {
            EventBus.getDefault().unregister(this)
        }
    }
}
