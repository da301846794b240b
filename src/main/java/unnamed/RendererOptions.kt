/*
 * Declares the mutable settings a descriptor renderer reads to decide what to print, such as
 * verbosity, modifiers, annotation handling, name shortening and parameter-name policy. The helper
 * object exposes two annotation-argument flags as read-only extensions taken from
 * annotationPolicy, so they follow whatever policy is set.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.AnnotationArgumentsRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererModifier
import kotlin.reflect.jvm.internal.impl.renderer.ParameterNameRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.RenderingFormat

interface RendererOptions {
    var withDefinedIn: Boolean
    var verboseTypes: Boolean
    val isVerbose: Boolean

    var annotationPolicy: AnnotationArgumentsRenderingPolicy
    val isDefaultParameterValues: Boolean
    var modifierOrder: Boolean
    var modifiers: Set<DescriptorRendererModifier>
    var excludedAnnotations: Set<ClassRef>
    var renderingFormat: RenderingFormat
    var typeNormalizer: TypeNormalizer
    var unitReturnType: Boolean
    var receiverAfterName: Boolean
    var parameterNamePolicy: ParameterNameRenderingPolicy
    var withoutTypeParameters: Boolean
    var shortNames: Boolean

    var receiverPrefix: Boolean

    /**
     * These extensions have no setters; to change either flag, assign a different
     * annotationPolicy.
     */
    object RendererOptionsHelper {
        val RendererOptions.includeAnnotationArguments: Boolean
            get() = annotationPolicy.includeAnnotationArguments

        val RendererOptions.includeEmptyAnnotationArguments: Boolean
            get() = annotationPolicy.includeEmptyAnnotationArguments
    }
}
