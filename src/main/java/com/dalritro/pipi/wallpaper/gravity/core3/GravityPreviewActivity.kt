package com.dalritro.pipi.wallpaper.gravity.core3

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

/** Pages through gravity (3D) wallpapers with a live GL preview of the selected one (GravityPreviewAdapter). */
class GravityPreviewActivity : BaseActivity() {

    /** What the next preview page shows ([info]: the list and the first position). */
    class Launcher private constructor() {
        var info: GravityBeanList? = null

        @JvmOverloads
        fun launch(context: Context, list: GravityBeanList, pageTag: PageTag? = null) {
            info = list
            val intent = Intent(context, GravityPreviewActivity::class.java)
            pageTag?.let { PageTagHelper.putPageTag(intent, it) }
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmOverloads
        fun startPreview(context: Context, list: GravityBeanList, pageTag: PageTag? = null) = launch(context, list, pageTag)

        fun navigation(context: Context, list: GravityBeanList) = launch(context, list)

        companion object {
            private val INSTANCE = Launcher()

            @JvmStatic
            fun getInstance(): Launcher = INSTANCE
        }
    }

    companion object {
        @JvmStatic
        val launcher: Launcher
            get() = Launcher.getInstance()

        @JvmStatic
        fun launch(context: Context, list: GravityBeanList) = launcher.launch(context, list)
    }

    /** Page the preview was opened from, reported with the set-success event. */
    val pageName: PageTag
        get() = pageTag

    private val adapter = GravityPreviewAdapter()

    override fun getLayoutId(): Int = R.layout.activity_interact_preview

    override fun initViews() {
        findViewById<ImageView>(R.id.ivInteractPreviewBack).setOnClickListener { finish() }
        val list = launcher.info?.listData ?: arrayListOf()
        val start = (launcher.info?.position ?: 0).coerceIn(0, (list.size - 1).coerceAtLeast(0))
        adapter.setActivity(this)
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
                adapter.selectPosition(layoutManager.getPosition(view))
            }
        })
        if (list.isNotEmpty()) {
            layoutManager.scrollToPosition(start)
            recyclerView.post { adapter.selectPosition(start) }
        }
    }

    override fun onDestroy() {
        adapter.releasePreview()
        super.onDestroy()
    }
}
