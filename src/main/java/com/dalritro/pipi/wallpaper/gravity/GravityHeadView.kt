/*
 * A FrameLayout header that shows three gravity wallpaper previews, each with a tag icon, and
 * opens a full preview screen when one is tapped. bind must run first: it stores the fragment, ad
 * container and list, inflates the header layout and wires the click listeners. The
 * setGravityHeaderImage setters then fill each slot. All view lookups go through findCachedView,
 * which keeps found views in viewCache. A GravityEvent delivered through EventBus may randomly
 * load an insert ad into the stored container.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import unnamed.AdContainer
import unnamed.StringCipher
import unnamed.ImageLoader2
import unnamed.EventTracker
import unnamed.AdSlotController
import unnamed.GravityEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

public class GravityHeadView :
    FrameLayout {
    /**
     * Set only in bind; onMessageEvent reads it, so an event arriving before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: Fragment;
    private var container: ViewGroup? = null
    /**
     * Passed whole to the preview screen; openPreview casts it to ArrayList, so the list given to
     * bind must be one or the cast throws.
     */
    private var gravityBeans: List<GravityBean>? = null;
    /**
     * Bean shown in each slot, kept for click tracking; null until that slot's setter runs.
     */
    private var gravityHeaderBean1: GravityBean? = null;
    private var gravityHeaderBean2: GravityBean? = null;
    private var gravityHeaderBean3: GravityBean? = null;

    /**
     * A vipFeatures of 1 selects the VIP tag; any other value selects bg_3d. The drawable is set
     * as a placeholder with no load source.
     */
    private fun loadTagIcon(imgView: ImageView, vipFeatures: Int) {
        val resId =
            if (vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else com.dalritro.pipi.wallpaper.R.mipmap.bg_3d
        ImageLoader2.with(context)
            .placeholder(resId)
            .into(imgView)
    }

    private fun loadPreviewImage(data: GravityBean, view: ImageView) {
        ImageLoader2.with(context)
            .load(data.previewImage)
            .into(view)
        // Enables the view once its image request is issued.
        view.setEnabled(true)
    }

    /**
     * Works only after bind has inflated the layout; otherwise findCachedView returns null and the
     * ImageView cast throws.
     */
    private fun bindClickListeners() {
        (findCachedView(R.id.gravityHeaderImage1) as ImageView)
            .apply {
                setOnClickListener {
                    onGravityImage1Click(this@GravityHeadView, it)
                }
            }
        (findCachedView(R.id.gravityHeaderImage2) as ImageView)
            .apply {
                setOnClickListener {
                    onGravityImage2Click(this@GravityHeadView, it)
                }
            }
        (findCachedView(R.id.gravityHeaderImage3) as ImageView)
            .apply {
                setOnClickListener {
                    onGravityImage3Click(this@GravityHeadView, it)
                }
            }
    }

    /**
     * Slots are numbered from 1 and the list from 0, so tapping slot 2 opens list index 1. Slot N
     * is assumed to show list item N-1.
     */
    private fun openPreview(position: Int) {
        GravityPreviewActivity.launcher.launch(
            context,
            GravityBeanList().apply {
                this.position = position - 1
                this.listData = gravityBeans as ArrayList<GravityBean>
            }
        )
    }

    private fun onGravityImage2Click(gravityHeadView: GravityHeadView, it: View?) {
        trackBeanClick(gravityHeaderBean2)
        openPreview(2)

    }

    private fun onGravityImage1Click(gravityHeadView: GravityHeadView, it: View?) {
        trackBeanClick(gravityHeaderBean1)
        openPreview(1)
    }

    private fun onGravityImage3Click(gravityHeadView: GravityHeadView, it: View?) {
        trackBeanClick(gravityHeaderBean3)
        openPreview(3)
    }

    private fun trackBeanClick(data: GravityBean?) {
        EventTracker.report(
            StringCipher.decode(""), EventTracker.buildEvent(
                StringCipher.decode(""), StringCipher.decode(""),
                StringCipher.decode(""), StringCipher.decode("")
            )
        )
    }


    /**
     * Standard view constructors, for creation in code and inflation from XML.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GravityEvent) {
        // The value is read as a percent chance, with 30 used when there is no ad config.
        val mProbability = AdManager.adConfig?.closedInsetScreensProbability ?: 30
        // Gives a value from 0 to 99, so with 30 the values 0 to 29 load an ad: a 30% chance.
        val nextInt = (Math.random() * 100).toInt()
        Tag.log(StringCipher.decode("") + nextInt + StringCipher.decode("") + mProbability)
        if (nextInt < mProbability) {
            // The ad is shown in the container from bind; requireActivity throws if the fragment
            // is not attached.
            AdSlotController.AdLoaderBuilder(
                StringCipher.decode(""),
                StringCipher.decode(""), AdType.INSERT
            ).prepare()
                .setAdContainer(AdContainer().apply { setContainer(container) })
                .build().loadAd(fragment.requireActivity())
        }
    }

    /**
     * Each setter records its bean, then updates that slot's tag icon and preview image.
     */
    fun setGravityHeaderImage1(data: GravityBean) {
        gravityHeaderBean1 = data
        val imgView = findCachedView(R.id.imgTag1) as ImageView;
        loadTagIcon(imgView, data.vipFeatures)

        val view = findCachedView(R.id.gravityHeaderImage1) as ImageView;
        loadPreviewImage(data, view)
    }

    fun setGravityHeaderImage2(data: GravityBean) {
        gravityHeaderBean2 = data
        val imgView = findCachedView(R.id.imgTag2) as ImageView;
        loadTagIcon(imgView, data.vipFeatures)

        val view = findCachedView(R.id.gravityHeaderImage2) as ImageView;
        loadPreviewImage(data, view)
    }

    fun setGravityHeaderImage3(data: GravityBean) {
        gravityHeaderBean3 = data
        val imgView = findCachedView(R.id.imgTag3) as ImageView;
        loadTagIcon(imgView, data.vipFeatures)

        val view = findCachedView(R.id.gravityHeaderImage3) as ImageView
        loadPreviewImage(data, view)
    }

    fun bind(adParentContainer: ViewGroup, fragment: Fragment, mData: MutableList<GravityBean>) {
        this.fragment = fragment;
        this.container = adParentContainer
        this.gravityBeans = mData;
        // Inflated with no parent and then added with MATCH_PARENT, so the header fills this view.
        addView(
            LayoutInflater.from(context.applicationContext)
                .inflate(R.layout.gravity_wallpaper_header, null),
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        // Must follow addView, because the listeners are found among the inflated views.
        bindClickListeners()
    }

    /**
     * Maps view ids to found views; call clearViewCache if the child views are replaced, or stale
     * views are returned.
     */
    val viewCache = mutableMapOf<Int, View>();
    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // The non-local return makes a missing id return null without caching it, so a later
            // call searches again.
            findViewById<View>(id) ?: return null
        }
    }
}
