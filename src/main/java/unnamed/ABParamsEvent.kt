package unnamed

/** A detail-page action reported with the user's A/B parameters (first day, launch count). */
class ABParamsEvent(val objId: String, val objType: String, val action: String) {
    var categoryId: String = ""
    var firstDay: String = ""
    var launchCount: String = ""
}
