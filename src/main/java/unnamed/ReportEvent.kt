package unnamed

/** One user action for the server's statistics: [action] done on object [objId] of kind [objType]. */
class ReportEvent(val objId: String, val objType: String, val action: String) {
    var categoryId: String = ""
    var categoryCode: String = ""
    var firstDayFlag: String = ""
    var sex: String = ""

    var firstDay: String
        get() = firstDayFlag
        set(value) {
            firstDayFlag = value
        }

    fun setCategoryKey(key: String) {
        categoryCode = key
    }
}
