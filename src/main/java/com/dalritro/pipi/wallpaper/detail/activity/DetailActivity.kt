package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView

/**
 * Wallpaper detail page: a vertical pager over the list handed to [DetailPresenter.openDetail].
 */
class DetailActivity : BaseActivity() {

    companion object {
        private var activeCount = 0

        /** whether a detail page is open */
        fun isActive(): Boolean = activeCount > 0
    }

    private lateinit var presenter: DetailPresenter

    override fun getLayoutId(): Int = R.layout.activity_wallpaper_detail

    override fun isTitleBarEnabled(): Boolean = false

    override fun initView() {
        activeCount++
        presenter = DetailPresenter(DetailView())
        presenter.handleIntent(intent)
        presenter.attach(this)
    }

    /** the markers the starter passed (DetailPresenter.openDetail positions) */
    fun getExtraIds(): IntArray? = intent?.getIntArrayExtra(DetailPresenter.KEY_EXTRA_IDS)

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            setIntent(intent)
            presenter.onNewIntent(intent)
        }
    }

    override fun onDestroy() {
        activeCount--
        super.onDestroy()
    }
}
