package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.ReportTracker
import unnamed.StringCipher

/**
 * The user's collected / downloaded / recently set wallpapers ([PostType] in the intent under [listKey]),
 * to pick one for the multi-video wallpaper; a pick opens MultiWallpaperDetailAct.
 */
class MulticlassWallpaperListAct : BaseActivity() {

    enum class PostType(val code: Int) {
        COL(1),
        DOWNLOAD(2),
        HISTORY(3)
    }

    companion object {
        val listKey: String = StringCipher.decode("")
        val postTypeKey: String = StringCipher.decode("")

        fun postTypeName(postType: Int): String =
            PostType.values().firstOrNull { it.code == postType }?.name ?: ""
    }

    private val wallPapers = ArrayList<WallPaperBean>()
    private lateinit var adapter: WallPaperListAdapter
    private var postType = PostType.COL.code
    private var page = 1
    private val pageSize = 30

    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list

    override fun initView() {
        postType = intent.getIntExtra(listKey, PostType.COL.code)
        adapter = WallPaperListAdapter(this, wallPapers, false)
        val list = findViewById<RecyclerView>(R.id.listWallPaperListAct)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, MultiWallpaperDetailAct::class.java)
            intent.putExtra(MultiWallpaperDetailAct.extraKey, GsonUtils.toJson(wallPapers[position]))
            intent.putExtra(postTypeKey, postType)
            startActivity(intent)
        }
        adapter.loadMoreModule.setOnLoadMoreListener { loadPage() }
        loadPage()
    }

    private fun loadPage() {
        val params = JSONObject()
        params.put(StringCipher.decode(""), page)
        params.put(StringCipher.decode(""), pageSize)
        params.put(StringCipher.decode(""), postType)
        ReportTracker().postNamedRequest(params, StringCipher.decode(""), MulticlassWallpaperListAct1 { list ->
            runOnUiThread {
                if (isDestroyed) return@runOnUiThread
                if (page == 1) adapter.setList(list) else adapter.addData(list)
                if (list.size >= pageSize) {
                    page++
                    adapter.loadMoreModule.loadMoreComplete()
                } else {
                    adapter.loadMoreModule.loadMoreEnd()
                }
            }
        })
    }
}
