/*
 * Mutable holder for one file name, with value-based equality and copy.
 */
package unnamed

data class FileNameHolder(var fileName: String)
