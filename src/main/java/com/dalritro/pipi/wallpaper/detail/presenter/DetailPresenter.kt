package com.dalritro.pipi.wallpaper.detail.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.DetailCallback
import unnamed.DetailContract
import unnamed.LifecycleReceiverInterface
import unnamed.PageTagHelper

/**
 * Presenter of the wallpaper detail pager ([DetailActivity] + DetailView).
 * [openDetail] starts the page; the wallpaper list goes over in memory (it can be long), the rest in the intent.
 */
class DetailPresenter(private val view: DetailContract) : LifecycleReceiverInterface {

    /** what the page is opened for: set a wallpaper, or set a text-lock / charge-animation background */
    enum class TargetScene {
        COMMON,
        SET_TEXT_LOCK,
        SET_CHARGE_ANIM
    }

    companion object {
        private const val KEY_TYPE = "detail_wallpaper_type"
        private const val KEY_TAB_TYPE = "detail_tab_type"
        private const val KEY_SOURCE_TYPE = "detail_source_type"
        private const val KEY_FROM_TYPE = "detail_from_type"
        private const val KEY_TARGET_SCENE = "detail_target_scene"
        const val KEY_EXTRA_IDS = "detail_extra_ids"

        /** the list handed to the page being opened */
        private var pendingCallback: DetailCallback? = null

        /** category of the list the detail page was opened from */
        private var currentCategory: CategoryBean? = null

        fun getCategory(): CategoryBean? = currentCategory

        /**
         * Opens the detail pager on [data] (list + first position).
         * @param type wallpaper type of the list: 0 dynamic, 1 static
         * @param positions extra markers for the page (read back through DetailActivity.getExtraIds)
         */
        fun openDetail(
            context: Context,
            data: DetailCallback,
            type: Int = 0,
            pageTag: PageTag = PageTag.UNKNOWN,
            category: CategoryBean? = null,
            tabType: Int = 0,
            sourceType: Int = 0,
            fromType: Int = 0,
            targetScene: TargetScene = TargetScene.COMMON,
            positions: IntArray? = null
        ) {
            pendingCallback = data
            currentCategory = category
            val intent = Intent(context, DetailActivity::class.java)
            PageTagHelper.putPageTag(intent, pageTag)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_TAB_TYPE, tabType)
            intent.putExtra(KEY_SOURCE_TYPE, sourceType)
            intent.putExtra(KEY_FROM_TYPE, fromType)
            intent.putExtra(KEY_TARGET_SCENE, targetScene.ordinal)
            if (positions != null) intent.putExtra(KEY_EXTRA_IDS, positions)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private var callback: DetailCallback? = null
    private var wallpaperType = 0
    private var tabType = 0
    private var sourceType = 0
    private var fromType = 0
    private var targetScene = TargetScene.COMMON
    private var activity: AppCompatActivity? = null

    init {
        view.setPresenter(this)
    }

    override fun handleIntent(intent: Intent) {
        callback = pendingCallback
        wallpaperType = intent.getIntExtra(KEY_TYPE, 0)
        tabType = intent.getIntExtra(KEY_TAB_TYPE, 0)
        sourceType = intent.getIntExtra(KEY_SOURCE_TYPE, 0)
        fromType = intent.getIntExtra(KEY_FROM_TYPE, 0)
        targetScene = TargetScene.values()[intent.getIntExtra(KEY_TARGET_SCENE, 0)]
    }

    override fun attach(activityInstance: AppCompatActivity) {
        activity = activityInstance
        observeLifecycle(activityInstance)
        view.observeLifecycle(activityInstance)
        view.attach(activityInstance)
    }

    /** the page was opened again with a new list: take it */
    override fun onNewIntent(intent: Intent) {
        handleIntent(intent)
        view.refreshData()
    }

    /** takes the list most recently handed over by [openDetail] */
    fun refresh() {
        callback = pendingCallback ?: callback
    }

    fun getCallback(): DetailCallback? = callback

    fun getWallpaperType(): Int = wallpaperType

    fun getTargetScene(): TargetScene = targetScene

    fun getCategory(): CategoryBean? = currentCategory

    fun getTabType(): Int = tabType

    fun getSourceType(): Int = sourceType

    fun getFromType(): Int = fromType

    override fun onDestroy() {
        activity = null
    }
}
