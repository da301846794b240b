/*
 * Drives a list of landing wallpaper previews in which one row at a time is active. selectItem
 * makes a row active, resets the row it replaces and asks LandingLoader to fetch the landing,
 * which reports back through this adapter's onDownloadSuccess and onDownloadError. A successful
 * download fills the shared ElementGroupAdapter and loads the first element group through
 * ElementLoader, and each later group tap loads that group the same way. When a group finishes,
 * refreshPreview stores the choice in LandingConfig, shows one shared GLSurfaceView with a
 * SensorParallaxRenderer in the active row and enables the set-wallpaper button. The callbacks
 * compare the returned id with the active item's id, so results for a row that is no longer
 * selected are dropped.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import unnamed.ActionType
import unnamed.AppStateManager
import unnamed.DownloadCallback2
import unnamed.ElementLoader
import unnamed.EventParams
import unnamed.EventReporter2
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.LandingAdHelper
import unnamed.LandingConfig
import unnamed.LandingLoader
import unnamed.LoadMoreAdapter
import unnamed.PageTagHelper
import unnamed.ReportEvent
import unnamed.SensorParallaxRenderer
import unnamed.StringCipher

/**
 * Serves as its own DownloadCallback2 for whole-landing downloads started in selectItem, while
 * element group downloads use a separate callback built in loadElementGroup.
 */
class LandingPreviewAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_preview_list),
    LoadMoreAdapter, DownloadCallback2 {

    /**
     * Index of the active row, -1 until selectItem first runs; most helpers read the holder and
     * item at this index.
     */
    private var selectedPosition = -1
    /**
     * Holders keyed by layout position at bind time, so async callbacks can reach a row's views
     * later; an entry is overwritten when another holder binds at the same position.
     */
    private val holders = HashMap<Int, BaseViewHolder>()
    /**
     * One GL view shared by all rows, moved into whichever row is active instead of being created
     * per row.
     */
    private var glSurfaceView: GLSurfaceView? = null
    private var renderer: SensorParallaxRenderer? = null
    /**
     * Single group-list adapter, attached only to the active row's RecyclerView in selectItem and
     * detached in resetSelectedHolder.
     */
    private val elementGroupAdapter = ElementGroupAdapter()
    var category: CategoryBean? = null
    private var activity: Activity? = null

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    init {
        elementGroupAdapter.setOnItemClickListener { adapter, view, position ->
            if (elementGroupAdapter.getSelectedIndex() == position) return@setOnItemClickListener
            elementGroupAdapter.setSelectedIndex(position)
            val params = EventTracker.buildParams(
                StringCipher.decrypt(""), StringCipher.decrypt(""),
                StringCipher.decrypt(""), StringCipher.decrypt(""),
                pageTag = PageTagHelper.getPageTag(activity).info
            )
            EventTracker.track(StringCipher.decrypt(""), params)
            // Loads the tapped group for the active landing with isFirst false, so the preview
            // image is not animated away again.
            loadElementGroup(getItem(selectedPosition).id, elementGroupAdapter.data[position], false)
        }
    }

    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        holders[holder.layoutPosition] = holder
        bindViews(holder, item)
        // Creates the GL view lazily on the first bind; updateRenderer relies on it being
        // non-null.
        ensureGlView()
    }

    private fun bindViews(holder: BaseViewHolder, item: LandingBean) {
        ImageLoader2.with(context).load(item.previewImage).into(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImageView))
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.GONE
        }
        // Each bind starts with the group list hidden and the button disabled below;
        // refreshPreview shows and enables them once a group has loaded.
        holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).visibility = View.INVISIBLE
        holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).setBackgroundResource(
            if (AppStateManager.isLoggedIn()) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35
        )
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = false
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).setOnClickListener {
            // The content id joins this landing's id with the code of the currently selected
            // group.
            val params = EventTracker.buildParams(
                StringCipher.decrypt(""), StringCipher.decrypt(""),
                StringCipher.decrypt(""), StringCipher.decrypt(""),
                contentId = "${item.id}${StringCipher.decrypt("")}${item.elementGroup[elementGroupAdapter.getSelectedIndex()].groupCode}",
                pageTag = PageTagHelper.getPageTag(activity).info
            )
            EventTracker.track(StringCipher.decrypt(""), params)
            val reportInfo = ReportEvent(item.id.toString(), ActionType.getAction(), EventParams.getSource())
            // Takes the category from LandingPreviewActivity's previewState here, while selectItem
            // uses this adapter's category field.
            reportInfo.categoryCode = LandingPreviewActivity.previewState.getCategory()?.code ?: ""
            val appStateManager = AppStateManager
            reportInfo.firstDay = appStateManager.getFirstDayFlag().toString()
            reportInfo.sex = appStateManager.getSex().toString()
            EventReporter2.report(reportInfo)

            LandingConfig.clearIfInactive(context)
            // Hands the click to LandingAdHelper with the selected group and this row's video ad
            // frame, after LandingConfig.clearIfInactive has run.
            LandingAdHelper.onLandingClick(
                activity!!, item,
                item.elementGroup[elementGroupAdapter.getSelectedIndex()],
                holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd)
            )
        }
    }

    /**
     * Shows the active row's loading overlay, then downloads one group; each callback acts only if
     * the active item's id still equals id, so a result for a row the user has left changes
     * nothing.
     */
    private fun loadElementGroup(id: Int, group: LandingElementGroupBean, isFirst: Boolean) {
        setLoadingVisible(true)
        val loader = ElementLoader(id, object : DownloadCallback2 {
            override fun onDownloadSuccess(id: Int) {
                if (getItem(selectedPosition).id != id) return
                setLoadingVisible(false)
                // The holder is looked up by selectedPosition when the callback arrives, not
                // captured when the load started.
                holders[selectedPosition]?.let { refreshPreview(it, isFirst) }
            }

            override fun onDownloadError(id: Int) {
                if (getItem(selectedPosition).id != id) return
                setLoadingVisible(false)
                Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show()
            }
        })
        loader.load(group)
    }

    private fun setLoadingVisible(visible: Boolean) {
        // Touches only the active row's overlay and does nothing if that row has no recorded
        // holder.
        holders[selectedPosition]?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun ensureGlView() {
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(context)
            // Requests an OpenGL ES 2.0 context, which GLSurfaceView accepts only before
            // setRenderer is called in updateRenderer.
            glSurfaceView!!.setEGLContextClientVersion(2)
        }
    }

    private fun refreshPreview(holder: BaseViewHolder, isFirst: Boolean) {
        // Runs the UI changes through postToMain so they happen on the main thread, whichever
        // thread the callback arrived on.
        postToMain {
            LandingConfig.setSelectedName(landingKey(getItem(selectedPosition)))
            LandingConfig.setLandingGroup(getItem(selectedPosition).elementGroup[elementGroupAdapter.getSelectedIndex()])
            updateRenderer()
            holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = true
            holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.VISIBLE
            if (isFirst) {
                // Only the first group of a landing fades the static preview image to hidden over
                // 1200, revealing the GL view; later group switches leave it alone.
                AnimationUtils.animate(holder.itemView.findViewById(R.id.landingPreviewImageView), AnimationUtils.AnimationState.STATE_HIDDEN, 1200)
            }
        }
    }

    private fun landingKey(bean: LandingBean): String {
        // With make false the key is the bare id, so id 42 gives "42"; with make true a fixed
        // suffix follows the id.
        return if (bean.make) "${bean.id}${StringCipher.decrypt("")}" else bean.id.toString()
    }

    private fun updateRenderer() {
        // The first call creates the renderer, binds it to the GL view and adds the view to the
        // active row; a GLSurfaceView takes setRenderer only once, so later calls just pause and
        // resume it.
        if (renderer == null) {
            renderer = SensorParallaxRenderer(context)
            glSurfaceView!!.setRenderer(renderer)
            holders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(glSurfaceView)
        } else {
            // Restart the existing GL surface so it picks up the newly selected element group
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }

    /**
     * Returns the row being left to its bound state: the shared group adapter is detached so it is
     * not shown in two rows, and the GL view is removed so it can be added to the new row.
     */
    private fun resetSelectedHolder() {
        if (selectedPosition == -1) return
        val holder = holders[selectedPosition]
        holder?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.adapter = null
        holder?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.removeAllViews()
        holder?.itemView?.findViewById<ImageView>(R.id.landingPreviewImageView)?.visibility = View.VISIBLE
        holder?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility = View.VISIBLE
        holder?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.INVISIBLE
    }

    override fun onDownloadSuccess(id: Int) {
        val item = getItem(selectedPosition)
        // Drops a result for a landing that is no longer active.
        if (item.id != id) return
        // Resets to the first group and replaces the shared adapter's data with this landing's
        // groups.
        elementGroupAdapter.setSelectedIndex(0)
        elementGroupAdapter.setData(getItem(selectedPosition).elementGroup)
        if (renderer != null) {
            // Once a renderer exists, resetSelectedHolder has taken the GL view out of the
            // previous row, so it is added back here; for the first landing updateRenderer adds it
            // instead.
            holders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(glSurfaceView)
        }
        // With no groups nothing more loads, so the loading overlay stays up and the button stays
        // disabled.
        if (item.elementGroup.isNotEmpty()) {
            loadElementGroup(id, item.elementGroup[0], true)
        }
    }

    override fun onDownloadError(id: Int) {
        // Same staleness check as onDownloadSuccess; on a match it hides the overlay and shows a
        // toast.
        if (getItem(selectedPosition).id != id) return
        setLoadingVisible(false)
        Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show()
    }

    fun currentItem(): LandingBean = getItem(selectedPosition)

    /**
     * Looks up the ad frame in the active row's holder each time it is read.
     */
    val videoAdContainer: ViewGroup
        get() = holders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.flDetailVideoAd)!!

    // Reports the page switch, then moves the preview to the item at the given index
    fun selectItem(index: Int) {
        // Tracking and reporting run on every call, even for the row already active; the early
        // return below skips only the reload.
        val params = EventTracker.buildParams(
            StringCipher.decrypt(""), StringCipher.decrypt(""),
            action = StringCipher.decrypt(""),
            contentId = "${getItem(index).id}",
            pageTag = PageTagHelper.getPageTag(activity).info
        )
        EventTracker.track(StringCipher.decrypt(""), params)
        val reportInfo = ReportEvent(getItem(index).id.toString(), ActionType.getAction(), EventParams.getScene())
        reportInfo.categoryCode = category?.code ?: ""
        val appStateManager = AppStateManager
        reportInfo.firstDay = appStateManager.getFirstDayFlag().toString()
        reportInfo.sex = appStateManager.getSex().toString()
        EventReporter2.report(reportInfo)
        if (index == selectedPosition) return
        resetSelectedHolder()
        selectedPosition = index
        holders[index]?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.adapter = elementGroupAdapter
        // Starts the landing download, whose result comes back to this adapter's onDownloadSuccess
        // or onDownloadError.
        LandingLoader(this).load(getItem(selectedPosition))
    }
}
