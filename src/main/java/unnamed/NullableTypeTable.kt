/*
 * Wraps a protobuf type table for index lookup and builds the list once in init; a table without a
 * first-nullable index keeps its original list unchanged.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class NullableTypeTable(typeTable: ProtoBuf.TypeTable) {

    private val types: List<ProtoBuf.Type>

    init {
        var typeList = typeTable.getTypeList()
        if (typeTable.hasFirstNullable()) {
            val firstNullable = typeTable.getFirstNullable()
            val list = typeTable.getTypeList()
            typeList = ArrayList(CollectionUtils.collectionSizeOrDefault(list, 10))
            // Every type from firstNullable onwards is marked nullable
            for ((index, item) in list.withIndex()) {
                val type = if (index >= firstNullable) {
                    item.toBuilder().setNullable(true).build()
                } else {
                    item
                }
                typeList.add(type)
            }
        }
        // getType indexes this list directly, so an index outside its bounds throws; with five
        // types and firstNullable 3, indexes 3 and 4 come back nullable.
        types = typeList
    }

    fun getType(index: Int): ProtoBuf.Type {
        return types[index]
    }

}
