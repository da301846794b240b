package unnamed

/** Posted when the user has logged in ([isLogin] true, with [loginResult]) or out. */
class LoginEvent(val loginResult: Document?, val isLogin: Boolean) {
    val isSuccess: Boolean
        get() = isLogin

    val document: Document?
        get() = loginResult

    val result: Document?
        get() = loginResult

    fun isLoggedIn(): Boolean = isLogin
}
