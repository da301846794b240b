package unnamed

/**
 * What the support-author dialog runs when the user chooses to watch the ad: the dialog calls
 * [onPlayAd]; each caller overrides the one step name it uses, the others pass the call on.
 */
interface ActionCallback {

    fun onPlayAd() {
        onAction()
    }

    fun onAction() {
        onConfirm()
    }

    fun onConfirm() {
        onComplete()
    }

    fun onComplete() {
        invoke()
    }

    fun invoke() {}
}
