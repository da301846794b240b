/*
 * Combines several MemberScope2 instances into one by forwarding each query to every scope in list
 * order. Name queries concatenate the lists each scope returns, without removing duplicates.
 * Contributed variables, functions and nested classifiers are appended by each scope, in turn,
 * into the single collection the caller supplies.
 */
package unnamed

class CompositeMemberScope(private val scopes: List<MemberScope2>) : MemberScope2 {
    /**
     * An empty scopes list yields an empty list, and a name offered by two scopes appears twice.
     */
    override fun getVariableNames(classDescriptor: ClassDescriptor2): List<Name> {
        val result = mutableListOf<Name>()
        for (scope in scopes) {
            result.addAll(scope.getVariableNames(classDescriptor))
        }
        return result
    }

    override fun getFunctionNames(classDescriptor: ClassDescriptor2): List<Name> {
        val result = mutableListOf<Name>()
        for (scope in scopes) {
            result.addAll(scope.getFunctionNames(classDescriptor))
        }
        return result
    }

    /**
     * Results follow the order of scopes, since each scope adds to list in turn.
     */
    override fun getContributedVariables(
        classDescriptor: ClassDescriptor2,
        name: Name,
        list: MutableCollection<ChainedAd>
    ) {
        for (scope in scopes) {
            scope.getContributedVariables(classDescriptor, name, list)
        }
    }

    override fun getContributedFunctions(
        classDescriptor: ClassDescriptor2,
        name: Name,
        list: MutableCollection<ChainedAd>
    ) {
        for (scope in scopes) {
            scope.getContributedFunctions(classDescriptor, name, list)
        }
    }

    /**
     * 获取嵌套类型描述符
     */
    override fun getNestedClassifiers(
        classDescriptor: ClassDescriptor2,
        classifierDescriptors: MutableList<ClassifierDescriptor>
    ) {
        for (scope in scopes) {
            scope.getNestedClassifiers(classDescriptor, classifierDescriptors)
        }
    }

}
