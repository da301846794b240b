package unnamed

/** Plain geometry values of the particle renderers. */
object Geometry {
    data class Vec2(val x: Float, val y: Float)
}
