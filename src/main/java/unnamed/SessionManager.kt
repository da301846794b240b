package unnamed

/** The app's session with the account SDK, kept by [RemoteConfig]. */
object SessionManager {
    val instance: SessionManager
        get() = this

    fun enable() = RemoteConfig.enable()

    fun isEnabled(): Boolean = RemoteConfig.isEnabled()

    fun isLoggedIn(): Boolean = RemoteConfig.isLoggedIn()

    /** A logged-in session still needs the user's own login before paying. */
    fun isLoginRequired(): Boolean = isLoggedIn()

    /** Starts the SDK again and asks for a new token; [callback] gets 200 on success, -1 otherwise. */
    fun requestToken(callback: Callback2<Int>) = RemoteConfig.restart(callback)
}
