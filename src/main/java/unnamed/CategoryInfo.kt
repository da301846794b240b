/*
 * An immutable value holding one category string, empty by default.
 */
package unnamed

data class CategoryInfo(val category: String = "")
