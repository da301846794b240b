/*
 * Declares a FunctionDescriptor exposing a non-null ClassifierHolder type and a non-null
 * Descriptor.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface TypedItem extends FunctionDescriptor
{
    @NotNull
    ClassifierHolder getType();
    
    @Override
    @NotNull
    Descriptor getDescriptor();
}
