package unnamed

/**
 * Blocks full-screen / interstitial ads for a while (e.g. right after another one closed or while a
 * system page the app opened is in front); AdSlotController asks [isBlocked] before such ads.
 */
object AdEventDispatcher {
    private var blockedUntil = 0L

    fun blockFor(millis: Long) {
        blockedUntil = System.currentTimeMillis() + millis
    }

    fun isBlocked(): Boolean = System.currentTimeMillis() < blockedUntil
}
