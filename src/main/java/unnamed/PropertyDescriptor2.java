/*
 * Extends VariableDecl with const, lateinit and delegation flags and an optional compile-time
 * initializer.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public interface PropertyDescriptor2 extends VariableDecl {
	boolean isConst();

	@Nullable
	ConstValue<?> getCompileTimeInitializer();

	boolean isLateInit();

	boolean isDelegated();
}
