package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.PageTagHelper
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import unnamed.AppStateManager
import unnamed.DownloadCallback2
import unnamed.ImageLoader2
import unnamed.MagicDownloadTask
import unnamed.MagicWallpaperLauncher
import unnamed.StringCipher

/**
 * Shows one magic wallpaper with its elements; "set" downloads its files (MagicDownloadTask) and hands it to
 * MagicWallpaperLauncher. The bean comes from [launcher] or from the intent extra.
 */
class MagicPreviewActicity : BaseActivity(), DownloadCallback2 {

    /** What the next preview page shows: the bean and its category. */
    class Launcher {
        var info: MagicBean? = null
        private var category: CategoryBean? = null

        fun getCategoryBean(): CategoryBean? = category

        @JvmOverloads
        fun launch(context: Context, bean: MagicBean, category: CategoryBean? = null, pageTag: PageTag? = null) {
            info = bean
            this.category = category
            val intent = Intent(context, MagicPreviewActicity::class.java)
            pageTag?.let { PageTagHelper.putPageTag(intent, it) }
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {
        @JvmStatic
        val launcher = Launcher()
    }

    private var bean: MagicBean? = null
    private val elementAdapter = ElementAdapter()
    private val downloadTask = MagicDownloadTask(this)

    override fun getLayoutId(): Int = R.layout.activity_magic_preview

    override fun initFromIntent() {
        bean = intent.getSerializableExtra(StringCipher.decrypt("")) as? MagicBean ?: launcher.info
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.ivMagicPreviewBack).setOnClickListener { finish() }
        val magic = bean ?: run { finish(); return }
        ImageLoader2.with(this).load(magic.previewImage).into(findViewById<ImageView>(R.id.ivMagicPreviewImage))
        val elements = findViewById<RecyclerView>(R.id.rvMagicPreviewElements)
        elements.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        elements.adapter = elementAdapter
        elementAdapter.setList(magic.elementGroup)
        elementAdapter.setOnItemClickListener { _, _, position -> elementAdapter.setSelectedPosition(position) }
        findViewById<TextView>(R.id.tvMagicPreviewSet).setOnClickListener {
            AppStateManager.showLoading()
            downloadTask.startDownload(magic)
        }
    }

    override fun onDownloadSuccess(id: Int) {
        AppStateManager.dismissLoading()
        val magic = bean ?: return
        if (magic.id != id) return
        MagicWallpaperLauncher.onWallpaperClick(this, magic, findViewById<FrameLayout>(R.id.flMagicPreviewAd))
    }

    override fun onDownloadError(id: Int) {
        AppStateManager.dismissLoading()
    }
}
