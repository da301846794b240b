/*
 * Unions classifier names over all scopes; if any scope reports null names, the whole result is
 * null.
 */
package unnamed

import java.util.HashSet
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

fun Iterable<MemberScope>.unionOfNames(): Set<Name>? {
    var result: MutableSet<Name>? = HashSet()
    for (scope in this) {
        val names = scope.getClassifierNames() ?: return null
        result?.addAll(names)
    }
    return result
}
