package unnamed

/** Posted to the main screen when it may show its interstitial ad. */
class MainActivityEvent
