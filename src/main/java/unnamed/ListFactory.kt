package unnamed

/**
 * 列表构造
 */
object ListFactory {

    fun <T> singleItemList(item: T): MutableList<T> = mutableListOf(item)

    fun <T> create(vararg items: T): List<T> = items.toList()
}
