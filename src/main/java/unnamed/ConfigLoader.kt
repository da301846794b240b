package unnamed

/** The launch step that loads the A/B experiments; the callback gets 200 when they came, -1 otherwise. */
object ConfigLoader {

    fun setCallback(callback: Callback2<Int>) {
        AbTestManager.load { ok -> callback.call(if (ok) 200 else -1) }
    }
}
