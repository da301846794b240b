/*
 * Mutable data class with value equality on x and y, where setPosition changes both coordinates in
 * place.
 */
package unnamed

data class Point2(var x: Int, var y: Int) {

    fun setPosition(x: Int, y: Int) {
        this.x = x
        this.y = y
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is Point2) {
            return false
        }
        val other = obj

        if (this.x != other.x) {
            return false
        }
        return this.y == other.y
    }

    override fun hashCode(): Int {
        // For example, (1, 2) hashes to 1*31 + 2 = 33, because Int.hashCode returns the value
        // itself.
        return x.hashCode() * 31 + y.hashCode()
    }

    override fun toString(): String {
        return StringCipher.deobfuscate("") + x + StringCipher.deobfuscate("") + y + ")"
    }
}
