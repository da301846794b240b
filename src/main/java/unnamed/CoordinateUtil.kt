package unnamed

/**
 * 经纬度文本解析
 */
object CoordinateUtil {

    /**
     * 解析经纬度文本，无法解析时返回 null
     */
    fun parseCoordinate(text: String?): Double? {
        return text?.trim()?.toDoubleOrNull()
    }
}
