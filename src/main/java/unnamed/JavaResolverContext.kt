/*
 * Bundles resolver components, a type parameter resolver and a delegate for default type
 * qualifiers, and builds a JavaTypeResolver bound to this context; settings and module are read
 * from components on every access.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeResolver

class JavaResolverContext(
    val components: ResolverComponents,
    val typeParameterResolver: TypeParamResolver,
    val delegateForDefaultTypeQualifiers: LazyValue<DefaultTypeQualifiers?>
) {
    val javaTypeResolver = JavaTypeResolver(this, typeParameterResolver)
    val defaultTypeQualifiers by delegateForDefaultTypeQualifiers
    val settings: ResolverSettings
        get() = components.settings()

    val module: ResolverModule
        get() = components.module()
}
