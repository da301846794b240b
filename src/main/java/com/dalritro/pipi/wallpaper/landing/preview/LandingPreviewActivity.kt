package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.PageTagHelper
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList

/** Pages through landing wallpapers (LandingPreviewAdapter); the list comes from [launcher]. */
class LandingPreviewActivity : BaseActivity() {

    /** What the next preview page shows: the list, its category and the page it was opened from. */
    class Launcher {
        var info: LandingBeanList? = null
        private var category: CategoryBean? = null

        fun getCategoryBean(): CategoryBean? = category

        fun getCategory(): CategoryBean? = category

        @JvmOverloads
        fun launch(context: Context, list: LandingBeanList, category: CategoryBean? = null, pageTag: PageTag? = null) {
            info = list
            this.category = category
            val intent = Intent(context, LandingPreviewActivity::class.java)
            pageTag?.let { PageTagHelper.putPageTag(intent, it) }
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {
        @JvmStatic
        val launcher = Launcher()

        @JvmStatic
        val previewState: Launcher
            get() = launcher

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, list: LandingBeanList, category: CategoryBean? = null) =
            launcher.launch(context, list, category)
    }

    private val adapter = LandingPreviewAdapter()

    override fun getLayoutId(): Int = R.layout.activity_interact_preview

    override fun initViews() {
        findViewById<ImageView>(R.id.ivInteractPreviewBack).setOnClickListener { finish() }
        val list = launcher.info?.listData ?: arrayListOf()
        val start = (launcher.info?.position ?: 0).coerceIn(0, (list.size - 1).coerceAtLeast(0))
        adapter.setActivity(this)
        adapter.category = launcher.getCategoryBean()
        adapter.setList(list)
        val recyclerView = findViewById<RecyclerView>(R.id.rvInteractPreview)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val view = snapHelper.findSnapView(layoutManager) ?: return
                adapter.selectItem(layoutManager.getPosition(view))
            }
        })
        if (list.isNotEmpty()) {
            layoutManager.scrollToPosition(start)
            recyclerView.post { adapter.selectItem(start) }
        }
    }
}
