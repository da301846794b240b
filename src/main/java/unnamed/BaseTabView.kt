package unnamed

/**
 * A part of a page built on views the page already holds (the theme detail's header and wallpaper tabs).
 * A subclass calls [execute] once its fields are set; it runs the steps the subclass overrides:
 * views, fragments, pager, tab listener, listeners, then data binding.
 */
abstract class BaseTabView {

    fun execute() {
        setupViews()
        loadFragments()
        setupViewPager()
        initTabListener()
        setupListeners()
        bindCarousels()
        onAttach()
    }

    open fun setupViews() {}
    open fun loadFragments() {}
    open fun setupViewPager() {}
    open fun initTabListener() {}
    open fun setupListeners() {}
    open fun bindCarousels() {}
    open fun onAttach() {}

    /** Frees what the view holds; called by its page when it goes away. */
    open fun onRelease() {}
}
