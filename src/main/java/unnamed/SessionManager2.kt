package unnamed

import org.json.JSONObject

/** The common headers of the app's requests, taken from the [HeaderProvider] the application sets. */
object SessionManager2 {
    private var headerProvider: HeaderProvider? = null

    fun setHeaderProvider(provider: HeaderProvider?) {
        headerProvider = provider
    }

    fun currentSession(): Session = Session(headerProvider?.getHeaders())

    interface HeaderProvider {
        fun getHeaders(): JSONObject?
    }

    class Session(val headers: JSONObject?)
}
