package unnamed

/**
 * Setup steps of the bottom dialogs. Each dialog overrides the steps it has;
 * [execute] runs the steps no dialog starts itself: pay data, pay view, click listeners, then [initialize].
 */
interface Executable {

    fun execute() {
        initPayData()
        updatePayView()
        bindClickListeners()
        initialize()
    }

    /** Loads the data, fills the pager, binds the listeners. */
    fun initialize() {}

    fun init() {}
    fun loadData() {}
    fun initData() {}
    fun onInitExtras() {}
    fun initPayData() {}
    fun initViews() {}
    fun initViewPager() {}
    fun setupViewPager() {}
    fun updatePayView() {}
    fun initListeners() {}
    fun setupListeners() {}
    fun bindListeners() {}
    fun bindClickListeners() {}
    fun initObservers() {}
    fun onPostShow() {}
}
