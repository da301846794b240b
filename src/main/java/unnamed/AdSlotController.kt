/*
 * Wraps one ad slot. AdLoaderBuilder gathers the id, description, type, container, listener and
 * flags into a controller. loadAd first checks whether ads may show at all. If they may, it
 * creates an AdManager2 whose callbacks set state, hide or show the container, record or release
 * the slot in AdContainerHelper, and forward each event to the AdListener. Set the container
 * before loadAd, because the loader receives it only when it is created. showAd does nothing until
 * loadAd has made a loader.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 广告控制器
 */
class AdSlotController
/**
 * The constructor is private, so instances come only from AdLoaderBuilder.build, which as a nested
 * class may call it.
 */
private constructor(private var adId: String, private var adDescription: String, private var adType: AdType) {
    private var listener: AdListener? = null
    private var adContainer: AdContainer? = null
    // When true, onAdLoaded calls showAd itself, using the activity that was given to loadAd.
    private var shouldShowOnLoad = false
    // forceShow skips only the FULL/INSERT checks in canShow; the global ad switch and the basic
    // VIP check still apply.
    private var forceShow: Boolean = false
    // The value is set only by the builder, for example the Int given to position().
    var tag:Any? = null;private set
    // Stays null until loadAd runs, and a later loadAd replaces it with a new loader.
    private var adLoader: AdManager2? = null
    private val logTag = "".encode()
    // Only the loader callbacks change state, so a refusal from canShow leaves it as it was.
    var state: AdStateEnum = AdStateEnum.INITIAL; private set

    // The checks run in this order: global switch, VIP, forceShow, then type limits. For example,
    // a forceShow slot for a basic VIP user still returns false.
    private fun canShow(): Boolean {
        if (!AdManager.shouldShowAd()){
            return false
        }
        //基础会员免广告
        if (AppStateManager.hasBasicVip()){
            return false
        }
        if (forceShow){
            return true
        }
        // Only FULL and INSERT slots are limited by container fullness and blocking; MOTIVATIONAL
        // and the other types pass.
        if (adType == AdType.FULL || adType == AdType.INSERT){
            if (AdContainerHelper.isFull()){
                Tag.log(adDescription + "".encode() + adId + "".encode(), logTag)
                return false
            }
            if (AdEventDispatcher.isBlocked()){
                Tag.log(adDescription + "".encode() + adId + "".encode(), logTag)
                return false
            }
        }
        return true
    }

    fun loadAd(activity: Activity) {

        // On refusal, onLoadFailed fires at once, no new loader is created and state does not
        // change.
        if (!canShow()) {
            listener?.onLoadFailed(this)
            return
        }

        // The container stays hidden until onAdLoaded makes it visible.
        adContainer?.getViewGroup()?.visibility = View.GONE

        adLoader = AdManager2(activity, AdEvent2(adId), adContainer, object : AdListener3 {
            override fun onAdClosed() {
                state = AdStateEnum.CLOSE
                Tag.log(adDescription + "".encode() + adId + "".encode(), logTag)
                //释放广告容器
                AdContainerHelper.release(adId)
                adContainer?.getViewGroup()?.visibility = View.GONE
                listener?.onClosed(this@AdSlotController)
            }

            override fun onAdFailed(msg: String) {
                state = AdStateEnum.LOAD_FAILED
                Tag.log(adDescription + "".encode() + adId + "".encode(), logTag)
                listener?.onLoadFailed(this@AdSlotController)
            }

            override fun onAdLoaded() {
                state = AdStateEnum.LOADED
                Tag.log(adDescription + "".encode() + adId + "".encode(), logTag)
                adContainer?.getViewGroup()?.visibility = View.VISIBLE
                listener?.onLoaded(this@AdSlotController)
                // This is the automatic show path that the builder's shouldShowOnLoad and its
                // aliases turn on.
                if (shouldShowOnLoad) {
                    showAd(activity)
                }
            }

            override fun onAdShowed() {
                state = AdStateEnum.SHOWED
                Tag.log(adDescription + "".encode() + adId + "".encode(), logTag)
                // Only these three types are recorded in AdContainerHelper, where onAdClosed and
                // onAdFinished can later release them.
                if (adType == AdType.FULL || adType == AdType.INSERT || adType == AdType.MOTIVATIONAL) {
                    AdContainerHelper.record(adId, this@AdSlotController)
                }
                listener?.onShowed(this@AdSlotController)
            }

            override fun onAdShowFailed() {
                state = AdStateEnum.SHOW_FAILED
                Tag.log(adDescription + "".encode() + adId + "".encode(), logTag)
                adContainer?.getViewGroup()?.visibility = View.GONE
                listener?.onShowFailed(this@AdSlotController)
            }

            // The info argument is ignored, and the handling is the same as in onAdShowFailed.
            override fun onAdShowError(info: AdRequestInfo?) {
                state = AdStateEnum.SHOW_FAILED
                Tag.log(adDescription + "".encode() + adId + "".encode(), logTag)
                adContainer?.getViewGroup()?.visibility = View.GONE
                listener?.onShowFailed(this@AdSlotController)
            }

            override fun onAdFinished() {
                state = AdStateEnum.FINISH
                Tag.log(adDescription + "".encode() + adId + "".encode(), logTag)
                if (adType == AdType.FULL) {
                    AdContainerHelper.release(adId)
                }
                listener?.onFinished(this@AdSlotController)
            }
        })
        // restartAd runs only when the loader has a non-empty bidOrPositionId; otherwise loadAd
        // starts nothing itself.
        if (!TextUtils.isEmpty(adLoader?.bidOrPositionId)) {
            adLoader?.restartAd()
        }
    }

    // The container argument is passed straight to the loader; with no loader yet, the call is a
    // no-op.
    fun showAd(activity: Activity, adContainer: AdContainer? = null) {
        adLoader?.showAd(activity, adContainer)
    }

    // Removes the child views but leaves the container's visibility as it is.
    fun clearAdViews() {
        adContainer?.getViewGroup()?.removeAllViews()
    }

    fun load(activity: Activity) = loadAd(activity)

    // The callbacks read this field when they fire, so a listener changed after loadAd still
    // receives later events.
    fun setListener(listener: AdListener): AdSlotController {
        this.listener = listener
        return this
    }

    fun setAdListener(listener: AdListener) = setListener(listener)

    // A container set after loadAd is used by the visibility changes in the callbacks, but the
    // existing loader keeps the one it was given.
    fun setAdContainer(adContainer: AdContainer): AdSlotController {
        this.adContainer = adContainer
        return this
    }

    /** nothing to prepare before [loadAd]; kept for the callers' chains */
    fun prepare(): AdSlotController = this

    /** same as [AdLoaderBuilder], under the name some callers use */
    class Builder(adTag: AdTag) : AdLoaderBuilder(adTag)

    // Each setter returns the builder for chaining, and nothing reaches a controller until build.
    open class AdLoaderBuilder constructor(
            private var adId: String,
            private var adDescription: String,
            private var adType: AdType
    ) {
        private var tag: Any? = null
        private var adContainer: AdContainer? = null
        private var shouldShowOnLoad = false
        private var forceShow = false
        private var listener: AdListener? = null

        /**
         * Takes the id, description and type from adCode, adDes and adType.
         */
        constructor(adTag: AdTag) : this(adTag.adCode, adTag.adDes, adTag.adType)

        /**
         * Copies the current settings into a new controller, so one builder can build several
         * controllers.
         */
        fun build(): AdSlotController {
            val adController = AdSlotController(adId, adDescription, adType)
            adController.tag = tag
            adController.adContainer = adContainer
            adController.listener = listener
            adController.shouldShowOnLoad = shouldShowOnLoad
            adController.forceShow = forceShow
            return adController
        }

        fun tag(tag: Any?): AdLoaderBuilder {
            this.tag = tag
            return this
        }

        fun adContainer(adContainer: AdContainer): AdLoaderBuilder {
            this.adContainer = adContainer
            return this
        }

        fun shouldShowOnLoad(): AdLoaderBuilder {
            shouldShowOnLoad = true
            return this
        }

        fun forceShow():AdLoaderBuilder{
            forceShow = true
            return this
        }

        fun listener(listener: AdListener): AdLoaderBuilder {
            this.listener = listener
            return this
        }

        // the same settings under the names callers use
        fun setListener(listener: AdListener) = listener(listener)
        fun withListener(listener: AdListener) = listener(listener)
        fun setAdListener(listener: AdListener) = listener(listener)
        fun setAdContainer(adContainer: AdContainer) = adContainer(adContainer)
        fun setContainer(adContainer: AdContainer) = adContainer(adContainer)
        /**
         * The position becomes the tag and replaces any tag set earlier.
         */
        fun position(position: Int) = tag(position)
        fun setPosition(position: Int) = tag(position)
        fun setSlot(position: Int) = tag(position)
        fun enableShowOnLoad() = shouldShowOnLoad()
        fun autoShow() = shouldShowOnLoad()
        fun setAutoShow() = shouldShowOnLoad()
        fun show() = shouldShowOnLoad()

        /** settings the builder already starts with: kept for the callers' chains */
        fun withDefaults(): AdLoaderBuilder = this
        fun prepare(): AdLoaderBuilder = this
        fun preload(): AdLoaderBuilder = this
        fun creatAd(): AdLoaderBuilder = this
        fun setAdTypeDefault(): AdLoaderBuilder = this
        /**
         * Switches the type to MOTIVATIONAL, so the built controller skips the FULL/INSERT limits
         * but is still recorded on show.
         */
        fun enableRewardMode(): AdLoaderBuilder {
            adType = AdType.MOTIVATIONAL
            return this
        }
        fun setPreloadEnabled(enabled: Boolean): AdLoaderBuilder = this
    }

}
