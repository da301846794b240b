package unnamed

/** One cell of the 3x3 text-pattern grid: its place, centre, radius, selection and the character shown in it. */
data class DrawState(
    val index: Int,
    val row: Int,
    val column: Int,
    val x: Float,
    val y: Float,
    val radius: Float,
    var isSelected: Boolean,
    var text: String
) {
    /** Whether the point lies inside the cell's circle. */
    fun containsPoint(px: Float, py: Float): Boolean {
        val dx = px - x
        val dy = py - y
        return dx * dx + dy * dy <= radius * radius
    }
}
