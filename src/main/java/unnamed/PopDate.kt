/*
 * Mutable pair of a date string and pop flag, defaulting to empty and false.
 */
package unnamed

data class PopDate(var date: String = "", var isPop: Boolean = false)
