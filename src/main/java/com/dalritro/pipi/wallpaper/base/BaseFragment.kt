package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments. onCreate(Bundle) runs [onCreate]; onCreateView inflates [getLayoutId]; onViewCreated runs:
 * arguments and components → initData → views → listeners → load → onEnter.
 * onResume runs the refresh hooks (and the lazy-load hooks the first time the view is shown), onPause onPauseRefresh.
 */
abstract class BaseFragment : Fragment() {

    /** The inflated layout (null before onCreateView and after onDestroyView). */
    var rootView: View? = null

    private val viewCache = mutableMapOf<Int, View>()
    private var lazyLoaded = false

    open fun getLayoutId(): Int = 0

    /** Once per instance, from onCreate(Bundle). */
    open fun onCreate() {}

    // arguments and components (before data and views)
    open fun readArguments() {}
    open fun onInit() {}
    open fun initPresenter() {}
    open fun initPresenterAndAdapter() {}
    open fun initAdapter() {}
    open fun setupAdapter() {}
    open fun initObserver() {}

    /** A widget on the home screen was replaced by another style (widget pages reload). */
    open fun reloadWidgetOnReplace(code: Int) {}

    open fun initData() {}
    open fun onInitData() {}

    // views
    open fun initView() {}
    open fun initFragments() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun initViewPager() {}
    open fun setupViewPager() {}
    open fun initRecyclerView() {}
    open fun setupRecyclerView() {}
    open fun initLoadMore() {}
    open fun setupRefresh() {}
    open fun updateCaseNumber() {}

    // listeners
    open fun initListener() {}
    open fun initListeners() {}
    open fun setListeners() {}
    open fun setupListeners() {}
    open fun setupListener() {}
    open fun bindListeners() {}
    open fun bindClicks() {}
    open fun bindClickListeners() {}
    open fun initClickListeners() {}
    open fun initAdapterListener() {}
    open fun initAdapterListeners() {}
    open fun setAdapterListeners() {}
    open fun setupAdapterListeners() {}
    open fun bindAdapterListeners() {}
    open fun initAdapterEvents() {}
    open fun initViewEvent() {}
    open fun initEvent() {}
    open fun addEvent() {}
    open fun bindEvents() {}
    open fun bindTabListener() {}
    open fun bindTabListeners() {}
    open fun initTabListener() {}
    open fun setupTabListener() {}
    open fun bindMoreButton() {}
    open fun bindScrollListener() {}
    open fun setupScrollListener() {}

    // loading
    open fun loadData() {}
    open fun postData() {}
    open fun requestData() {}
    open fun loadInitialData() {}
    open fun requestCategories() {}
    open fun loadCategories() {}
    open fun loadWallpapers() {}
    open fun loadPage() {}
    open fun loadMagicList() {}
    open fun loadGravityPage() {}
    open fun requestPetPage() {}
    open fun loadAdapterData() {}

    /** Once per view, at the end of onViewCreated. */
    open fun onEnter() {}

    /** The first time the view is resumed (shown). */
    open fun onLazyLoad() {}
    open fun lazyLoadData() {}

    // every onResume
    open fun onVisible() {}
    open fun onResumeRefresh() {}
    open fun refreshView() {}
    open fun refreshAdapter() {}
    open fun onRefreshData() {}
    open fun onRefresh() {}
    open fun refreshDeskEntry() {}
    open fun trackPageShow() {}

    /** onPause. */
    open fun onPauseRefresh() {}

    // called by the hosting activity / parent fragment
    open fun onTabSelected() {}
    open fun onPageShow() {}
    open fun onPageHidden() {}
    open fun onPageSelected(position: Int) {}
    open fun trackPageView() {}

    open fun loadCurrentPage() {
        loadData()
    }

    open fun refreshData() {
        loadData()
    }

    open fun refresh() {
        refreshData()
    }

    open fun refreshCurrentPage() {
        refreshData()
    }

    open fun refreshCurrentFragment() {
        refreshData()
    }

    open fun onNoNetRetry() {
        loadData()
    }

    /** Releases tab views; runs in onDestroyView. */
    open fun releaseTabs() {}

    // ---------------- view cache ----------------

    open fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = rootView?.findViewById(viewId)
            if (view != null) viewCache[viewId] = view
        }
        return view
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun clearViews() {
        clearViewCache()
    }

    // ---------------- lifecycle ----------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        rootView = if (layoutId != 0) inflater.inflate(layoutId, container, false) else null
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lazyLoaded = false

        readArguments()
        onInit()
        initPresenter()
        initPresenterAndAdapter()
        initAdapter()
        setupAdapter()
        initObserver()

        initData()
        onInitData()

        initView()
        initFragments()
        initViews()
        setupViews()
        initViewPager()
        setupViewPager()
        initRecyclerView()
        setupRecyclerView()
        initLoadMore()
        setupRefresh()
        updateCaseNumber()

        initListener()
        initListeners()
        setListeners()
        setupListeners()
        setupListener()
        bindListeners()
        bindClicks()
        bindClickListeners()
        initClickListeners()
        initAdapterListener()
        initAdapterListeners()
        setAdapterListeners()
        setupAdapterListeners()
        bindAdapterListeners()
        initAdapterEvents()
        initViewEvent()
        initEvent()
        addEvent()
        bindEvents()
        bindTabListener()
        bindTabListeners()
        initTabListener()
        setupTabListener()
        bindMoreButton()
        bindScrollListener()
        setupScrollListener()

        loadData()
        postData()
        requestData()
        loadInitialData()
        requestCategories()
        loadCategories()
        loadWallpapers()
        loadPage()
        loadMagicList()
        loadGravityPage()
        requestPetPage()
        loadAdapterData()

        onEnter()
    }

    override fun onResume() {
        super.onResume()
        if (!lazyLoaded && rootView != null) {
            lazyLoaded = true
            onLazyLoad()
            lazyLoadData()
        }
        onVisible()
        onResumeRefresh()
        refreshView()
        refreshAdapter()
        onRefreshData()
        onRefresh()
        refreshDeskEntry()
        trackPageShow()
    }

    override fun onPause() {
        super.onPause()
        onPauseRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseTabs()
        clearViewCache()
        rootView = null
    }
}
