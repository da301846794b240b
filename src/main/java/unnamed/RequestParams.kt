package unnamed

/** Request body fields (name to value), sent as one JSON object. */
class RequestParams(vararg pairs: Pair<String, Any?>) : LinkedHashMap<String, Any?>() {
    init {
        putAll(pairs)
    }
}
