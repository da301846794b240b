/*
 * Returns true only for classes with final modality that are not enum classes.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.Modality

internal fun ClassDescriptor.isFinalNonEnum(): Boolean = modality == Modality.FINAL && kind != ClassKind.ENUM_CLASS
