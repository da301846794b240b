/*
 * Returns a four-element list of the config's classifiers, type aliases, type parameters and
 * functions, in that order.
 */
package unnamed

fun ModuleDescriptor.collectSources(): Collection<ClassifierHolder> = run {
    val configClassifiers = config().classifiers()
    val configTypeAliases = config().types()
    val configTypeParameters = config().typeParameters()
    val configFunctions = config().functions()

    listOf(configClassifiers, configTypeAliases, configTypeParameters, configFunctions)
}
