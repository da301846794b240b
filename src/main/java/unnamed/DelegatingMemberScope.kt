/*
 * Forwards every MemberScope query to the workerScope that the subclass supplies, so a subclass
 * overrides only what it changes. Lookups are recorded in the wrapped scope, not in this one.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class DelegatingMemberScope : MemberScope {
    abstract val workerScope: MemberScope

    override fun 想畅畅畅转(): Set<Name> {
        return workerScope.想畅畅畅转()
    }

    override fun getClassifierNames(): Set<Name>? {
        return workerScope.getClassifierNames()
    }

    override fun getContributedClassifier(name: Name, location: LookupLocation): AdPoolSource? {
        return workerScope.getContributedClassifier(name, location)
    }


    override fun getContributedFunctions(name: Name, location: LookupLocation): Collection<ChainedAd> {
        return workerScope.getContributedFunctions(name, location)
    }

    override fun getContributedVariables(name: Name, location: LookupLocation): Collection<PropertyDescriptor> {
        return workerScope.getContributedVariables(name, location)
    }

    override fun getContributedDescriptors(kindFilter: DeviceInfo3, nameFilter: (Name) -> Boolean): Collection<Descriptor> {
        return workerScope.getContributedDescriptors(kindFilter, nameFilter)
    }

    override fun 转想玩畅想(): Set<Name> {
        return workerScope.转想玩畅想()
    }

    override fun recordLookup(name: Name, location: LookupLocation) {
        workerScope.recordLookup(name, location)
    }

    /**
     * Recurses through nested delegating scopes until it reaches one that does not delegate. For
     * example, A wrapping B, which wraps a plain scope S, yields S.
     */
    val unwrapScope: MemberScope
        get() = (if (workerScope is DelegatingMemberScope) (workerScope as DelegatingMemberScope).unwrapScope else workerScope)!!
}
