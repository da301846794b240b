/*
 * Gives Kotlin reflection descriptors a total order. Kind priority and name are compared first,
 * then the rendered type signatures, then the full rendered text, then the unwrapped name. The
 * nested DescriptorKindComparator provides the first step and can also sort by priority and name
 * alone. All textual comparisons go through one shared renderer. Pairs whose descriptor kinds it
 * does not handle raise an AssertionError.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.renderer.AnnotationArgumentsRenderingPolicy;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererModifier;

import org.jetbrains.annotations.Nullable;

public class DescriptorComparator implements Comparator<Descriptor> {

    /**
     * This is the shared instance; the constructor is private, so instances come only from here.
     */
    public static final DescriptorComparator INSTANCE = new DescriptorComparator();

    private DescriptorComparator() {
    }

    /**
     * The renderer is set to use full qualified names, skip type parameters, show annotation
     * arguments only when there are some, and print all modifiers. All string comparisons below
     * use it, so changing an option changes the sort order.
     */
    private static final DescriptorRenderer RENDERER = DescriptorRenderer.Companion.withOptions(new Function1<RendererOptions, Unit>() {
        @Override
        public Unit invoke(final RendererOptions ep) {
            ep.setShortNames(false);
            ep.setWithoutTypeParameters(true);
            ep.setAnnotationPolicy(AnnotationArgumentsRenderingPolicy.UNLESS_EMPTY);
            ep.setModifiers(DescriptorRendererModifier.ALL);
            return Unit.INSTANCE;
        }
    });

    /*
     * Orders by kind and name first, then by rendered types of the
     * descriptor's parts, then by the full rendering and finally by name.
     */
    @Override
    public int compare(final Descriptor o1, final Descriptor o2) {
        // A non-null result means priority or name already decided, or both descriptors are
        // special declarations. Only a null result, meaning the same priority and name, goes on to
        // the detailed checks.
        final Integer comparison = DescriptorKindComparator.compareFirst(o1, o2);
        if (comparison != null) {
            return comparison.intValue();
        }
        // Classifiers are ordered by the rendered text of their default types.
        if (o1 instanceof ClassifierDescriptor && o2 instanceof ClassifierDescriptor) {
            final ClassifierDescriptor o1Classifier = (ClassifierDescriptor) o1;
            final ClassifierDescriptor o2Classifier = (ClassifierDescriptor) o2;
            final int c = DescriptorComparator.RENDERER.renderType(o1Classifier.getDefaultType()).compareTo(DescriptorComparator.RENDERER.renderType(o2Classifier.getDefaultType()));
            if (c != 0) {
                return c;
            }
        } else if (o1 instanceof FunctionDescriptor && o2 instanceof FunctionDescriptor) {
            final FunctionDescriptor o1Function = (FunctionDescriptor) o1;
            final FunctionDescriptor o2Function = (FunctionDescriptor) o2;
            final TypedItem o1Receiver = o1Function.getDispatchReceiverParameter();
            final TypedItem o2Receiver = o2Function.getDispatchReceiverParameter();
            // Receiver types are compared only when the first function has a dispatch receiver.
            if (o1Receiver != null) {
                final int c2 = DescriptorComparator.RENDERER.renderType(o1Receiver.getType()).compareTo(DescriptorComparator.RENDERER.renderType(o2Receiver.getType()));
                if (c2 != 0) {
                    return c2;
                }
            }
            final List<ValueParameterDescriptor> o1ValueParameters = o1Function.getValueParameters();
            final List<ValueParameterDescriptor> o2ValueParameters = o2Function.getValueParameters();
            // Parameter types are compared in pairs over the shorter list. For f(Int) against
            // f(Int, String), the loop finds Int equal, and then the size delta 1 - 2 = -1 puts
            // the function with fewer parameters first.
            for (int i = 0; i < Math.min(o1ValueParameters.size(), o2ValueParameters.size()); ++i) {
                final int c3 = DescriptorComparator.RENDERER.renderType(o1ValueParameters.get(i).getType()).compareTo(DescriptorComparator.RENDERER.renderType(o2ValueParameters.get(i).getType()));
                if (c3 != 0) {
                    return c3;
                }
            }
            final int valueParamsDelta = o1ValueParameters.size() - o2ValueParameters.size();
            if (valueParamsDelta != 0) {
                return valueParamsDelta;
            }
            final List<TypeParameterDescriptor> o1TypeParameters = o1Function.getTypeParameters();
            final List<TypeParameterDescriptor> o2TypeParameters = o2Function.getTypeParameters();
            for (int j = 0; j < Math.min(o1TypeParameters.size(), o2TypeParameters.size()); ++j) {
                final List<KotlinType2> o1UpperBounds = o1TypeParameters.get(j).getUpperBounds();
                final List<KotlinType2> o2UpperBounds = o2TypeParameters.get(j).getUpperBounds();
                // The bound counts are compared first. Once they are equal, the inner loop can use
                // o1's size as the bound for both lists.
                final int upperBoundsDelta = o1UpperBounds.size() - o2UpperBounds.size();
                if (upperBoundsDelta != 0) {
                    return upperBoundsDelta;
                }
                for (int k = 0; k < o1UpperBounds.size(); ++k) {
                    final int c4 = DescriptorComparator.RENDERER.renderType(o1UpperBounds.get(k)).compareTo(DescriptorComparator.RENDERER.renderType(o2UpperBounds.get(k)));
                    if (c4 != 0) {
                        return c4;
                    }
                }
            }
            final int typeParamsDelta = o1TypeParameters.size() - o2TypeParameters.size();
            if (typeParamsDelta != 0) {
                return typeParamsDelta;
            }
            // When signatures match, callable kinds such as declaration and override are ordered
            // by enum ordinal.
            if (o1 instanceof CallableMemberDescriptor && o2 instanceof CallableMemberDescriptor) {
                final CallableMemberDescriptor.Kind o1CallableKind = ((CallableMemberDescriptor) o1).getKind();
                final CallableMemberDescriptor.Kind o2CallableKind = ((CallableMemberDescriptor) o2).getKind();
                final int callableKindDelta = o1CallableKind.ordinal() - o2CallableKind.ordinal();
                if (callableKindDelta != 0) {
                    return callableKindDelta;
                }
            }
        } else {
            // Any pair that is neither two classifiers nor two functions must be two
            // ClassDescriptor2 values; anything else raises AssertionError.
            if (!(o1 instanceof ClassDescriptor2) || !(o2 instanceof ClassDescriptor2)) {
                throw new AssertionError(String.format("Unsupported pair of descriptors:\n\'%s\' Class: %s\n%s\' Class: %s", o1, o1.getClass(), o2, o2.getClass()));
            }
            final ClassDescriptor2 o1Class = (ClassDescriptor2) o1;
            final ClassDescriptor2 o2Class = (ClassDescriptor2) o2;
            if (o1Class.getKind().ordinal() != o2Class.getKind().ordinal()) {
                return o1Class.getKind().ordinal() - o2Class.getKind().ordinal();
            }
            // A companion object sorts after a class that is not a companion.
            if (o1Class.isCompanionObject() != o2Class.isCompanionObject()) {
                return o1Class.isCompanionObject() ? 1 : -1;
            }
        }
        // The full rendering, including modifiers and annotations, breaks ties left by the type
        // checks.
        final int renderedDelta = DescriptorComparator.RENDERER.render(o1).compareTo(DescriptorComparator.RENDERER.render(o2));
        if (renderedDelta != 0) {
            return renderedDelta;
        }
        // As a last step, the names of the unwrapped descriptors are compared.
        return DescriptorUtils.unwrap(o1).getName().compareTo(DescriptorUtils.unwrap(o2).getName());
    }

    /**
     * Compares by priority and name only. The outer comparator uses its compareFirst as its first
     * step.
     */
    public static class DescriptorKindComparator implements Comparator<Descriptor> {
        public static final DescriptorKindComparator INSTANCE = new DescriptorKindComparator();

        private DescriptorKindComparator() {
        }

        public static Integer compareFirst(final Descriptor o1, final Descriptor o2) {
            return comparePriorityAndName(o1, o2);
        }

        /**
         * The checks run in this order, so the first match wins. Special declarations rank 8,
         * CallableInfo 7, properties 6 without a backing field and 5 with one, Descriptor2 4
         * without a delegate and 3 with one, ClassDescriptor2 2, other classifiers 1, and
         * everything else 0.
         */
        private static int priorityOf(final Descriptor descriptor) {
            if (DescriptorUtils.isSpecialDeclaration(descriptor)) {
                return 8;
            }
            if (descriptor instanceof CallableInfo) {
                return 7;
            }
            if (descriptor instanceof PropertyDescriptor) {
                if (((PropertyDescriptor) descriptor).getBackingField() == null) {
                    return 6;
                }
                return 5;
            } else if (descriptor instanceof Descriptor2) {
                if (((Descriptor2) descriptor).getDelegate() == null) {
                    return 4;
                }
                return 3;
            } else if (descriptor instanceof ClassDescriptor2) {
                return 2;
            } else {
                if (descriptor instanceof ClassifierDescriptor) {
                    return 1;
                }
                return 0;
            }
        }

        @Nullable
        private static Integer comparePriorityAndName(final Descriptor o1, final Descriptor o2) {
            // The subtraction runs o2 minus o1, so higher priority sorts first. For a special
            // declaration (8) against a classifier (1), 1 - 8 = -7 places the special declaration
            // first.
            final int priorityDelta = priorityOf(o2) - priorityOf(o1);
            if (priorityDelta != 0) {
                return priorityDelta;
            }
            // Two special declarations are equal whatever their names. Because this is 0 and not
            // null, the outer comparator also stops here.
            if (DescriptorUtils.isSpecialDeclaration(o1) && DescriptorUtils.isSpecialDeclaration(o2)) {
                return 0;
            }
            final int nameDelta = o1.getName().compareTo(o2.getName());
            if (nameDelta != 0) {
                return nameDelta;
            }
            // Null means the same priority and the same name, leaving the decision to the caller.
            return null;
        }

        @Override
        public int compare(final Descriptor o1, final Descriptor o2) {
            final Integer result = comparePriorityAndName(o1, o2);
            // Null becomes 0 here, so this comparator alone treats equal priority and name as
            // equal.
            return (result != null) ? result.intValue() : 0;
        }
    }
}
