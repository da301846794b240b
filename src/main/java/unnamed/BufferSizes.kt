/*
 * Defines three compile-time buffer size constants: 4096, 512 and 8192.
 */
package unnamed

object BufferSizes {
    const val BUFFER_SIZE_SMALL = 4 * 1024
    const val BUFFER_SIZE_MEDIUM = 512
    const val BUFFER_SIZE_LARGE = 8 * 1024
}
