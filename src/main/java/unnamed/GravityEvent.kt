package unnamed

/** Asks the open detail/gravity pages to show their interstitial ad; [type] picks the ad slot (0 default, 1, 2). */
data class GravityEvent(val type: Int = 0)
