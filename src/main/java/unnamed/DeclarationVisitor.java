/*
 * Declares a visitor with one callback for each declaration kind. Each callback receives the node
 * and a caller-supplied value of type D and returns R, so implementations pick both the result
 * type and the context passed through each visit.
 */
package unnamed;

public interface DeclarationVisitor<R, D> {
    R visitPackageDescriptor(PropertyAccessorDescriptor d, D data);

    R visitClassDescriptor(ClassDescriptor2 d, D data);

    R visitModuleDescriptor(TypeParameter3 d, D data);

    R visitConstructorDescriptor(ValueParameterDescriptor d, D data);

    R visitFunctionDescriptor(ClassDescriptor3 d, D data);

    R visitPropertyDescriptor(MemberDeclaration d, D data);

    R visitTypeAlias(DescriptorScope d, D data);

    R visitValueParameter(PropertyDescriptor d, D data);

    R visitTypeParameter(Descriptor2 d, D data);

    R visitPropertyGetter(AdStatusListener d, D data);

    R visitPropertySetter(AssignableDeclaration d, D data);

    R visitEnumEntry(PropertySetterDescriptor d, D data);

    R visitAnonymousInitializer(CallableInfo d, D data);
}
