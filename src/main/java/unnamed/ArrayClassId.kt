/*
 * Pairs an element class id with an array nesting depth, prints it as nested kotlin/Array
 * generics, and compares instances by both parts.
 */
package unnamed

class ArrayClassId(val classId: RuleKey, val arrayDepth: Int) {

    val dimensions: Int
        get() = arrayDepth

    val elementClassId: RuleKey
        get() = classId


    /**
     * With depth 2 and element X the result is kotlin/Array<kotlin/Array<X>>, using X's own string
     * form; depth 0 yields just the element.
     */
    override fun toString(): String {
        val sb = StringBuilder()

        for (i in 0 until arrayDepth) {
            sb.append("kotlin/Array<")
        }

        sb.append(classId)

        for (i in 0 until arrayDepth) {
            sb.append(">")
        }


        return sb.toString()
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArrayClassId) return false

        if (classId != other.classId) return false
        return arrayDepth == other.arrayDepth
    }

    /**
     * Combines the same two fields that equals compares, so equal instances always hash alike.
     */
    override fun hashCode(): Int {
        var result = classId.hashCode()
        result = 31 * result + arrayDepth
        return result
    }
}
