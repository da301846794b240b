package unnamed

/** Told the result of the session (token) request: its code (200 = ok) and the token. */
interface RemoteConfigListener {
    fun onResult(code: Int, result: String?)
}
