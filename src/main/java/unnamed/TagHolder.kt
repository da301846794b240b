/*
 * A data class holding one mutable tag string that defaults to empty.
 */
package unnamed

data class TagHolder(var tag: String = "")
