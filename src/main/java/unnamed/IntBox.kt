package unnamed

/**
 * Holds one mutable `Int` (default 0); the data class generates `equals`, `hashCode` and `copy`
 * from it.
 */
data class IntBox(var type:Int =0)
