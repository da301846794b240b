/*
 * Looks up a class descriptor by key in the fragments of the key's package. Only lazy fragments'
 * modules are asked, and the first hit wins; otherwise null.
 */
package unnamed

class ClassIdResolver(private val packageProvider: PackageFragmentProvider) : ClassResolver {
    override fun findClass(classId: RuleKey): ClassDescriptor? {
        val packageFqName = classId.packageFqName
        PackageFragments.of(packageProvider, packageFqName)
            .forEach { packageFragment ->
                if (packageFragment !is LazyPackageFragment) return@forEach
                val clazz = packageFragment.moduleDescriptor.findClass(classId) ?: return@forEach
                return clazz
            }
        return null
    }
}
