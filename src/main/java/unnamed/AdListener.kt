package unnamed

/**
 * Listener of an [AdSlotController]. The controller reports six events (onLoaded, onLoadFailed, onShowed,
 * onShowFailed, onClosed, onFinished); screens override whichever of the names below they were written
 * against, and each event is passed on along its names until it reaches the one a screen overrides.
 */
abstract class AdListener {

    // loaded
    open fun onLoaded(controller: AdSlotController) = onAdLoaded(controller)
    open fun onAdLoaded(controller: AdSlotController) = onAdReady(controller)
    open fun onAdReady(controller: AdSlotController) = onReady(controller)
    open fun onReady(controller: AdSlotController) {}

    // load failed
    open fun onLoadFailed(controller: AdSlotController) = onAdFailed(controller)
    open fun onAdFailed(controller: AdSlotController) = onAdLoadFailed(controller)
    open fun onAdLoadFailed(controller: AdSlotController) = onFailed(controller)
    open fun onFailed(controller: AdSlotController) {}

    // showed
    open fun onShowed(controller: AdSlotController) = onAdShown(controller)
    open fun onAdShown(controller: AdSlotController) = onAdShowed(controller)
    open fun onAdShowed(controller: AdSlotController) = onShown(controller)
    open fun onShown(controller: AdSlotController) = onAdImpression(controller)
    open fun onAdImpression(controller: AdSlotController) = onShown()
    open fun onShown() {}

    // show failed
    open fun onShowFailed(controller: AdSlotController) = onAdShowFailed(controller)
    open fun onAdShowFailed(controller: AdSlotController) = onAdFailed(controller)

    // closed
    open fun onClosed(controller: AdSlotController) = onAdClosed(controller)
    open fun onAdClosed(controller: AdSlotController) = onAdDismissed(controller)
    open fun onAdDismissed(controller: AdSlotController) = onClosed()
    open fun onClosed() {}

    // finished (video played to its end: the reward is due)
    open fun onFinished(controller: AdSlotController) = onAdRewarded(controller)
    open fun onAdRewarded(controller: AdSlotController) = onRewarded(controller)
    open fun onRewarded(controller: AdSlotController) = onCompleted(controller)
    open fun onCompleted(controller: AdSlotController) = onAdCompleted(controller)
    open fun onAdCompleted(controller: AdSlotController) {}

    // declared by screens' listeners; the controller reports none of them
    open fun onAdClicked(controller: AdSlotController) = onAdClick(controller)
    open fun onAdClick(controller: AdSlotController) {}
    open fun onAdSkipped(controller: AdSlotController) {}
    open fun onAdTimeout(controller: AdSlotController) {}
    open fun onConfirmed(controller: AdSlotController) = onConfirmed()
    open fun onConfirmed() {}
    open fun onCancelled(controller: AdSlotController) = onCancelled()
    open fun onCancelled() {}
}
