/*
 * Joins pages with "/", so pages a and b give "a/b".
 */
package unnamed

fun PathHolder.joinPath(): String {
    return pages.joinToString("/")
}
