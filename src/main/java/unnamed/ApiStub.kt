package unnamed

// Empty holder carrying the @SinceKotlin annotation.
@SinceKotlin("1.6")
fun sinceKotlinMarker() {}
