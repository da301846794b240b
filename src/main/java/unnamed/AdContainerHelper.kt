package unnamed

import android.view.ViewGroup

/**
 * Wraps item views as [AdContainer]s, and keeps count of the full-screen / insert ads now on screen
 * (AdSlotController records one when it shows and releases it when it closes or finishes).
 */
object AdContainerHelper {

    private val showing = LinkedHashMap<String, AdSlotController>()

    @JvmStatic
    fun createAdContainer(view: ViewGroup): AdContainer = AdContainer().apply { setContainer(view) }

    @JvmStatic
    fun wrap(view: ViewGroup): AdContainer = createAdContainer(view)

    @JvmStatic
    fun wrapContainer(view: ViewGroup): AdContainer = createAdContainer(view)

    /** True while a full-screen or insert ad is on screen. */
    @JvmStatic
    fun isFull(): Boolean = showing.isNotEmpty()

    @JvmStatic
    fun record(adId: String, controller: AdSlotController) {
        showing[adId] = controller
    }

    @JvmStatic
    fun release(adId: String) {
        showing.remove(adId)
    }
}
