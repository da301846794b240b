/*
 * Read-only view of a function declaration: its suspend flag, type and value parameters, optional
 * return type and receivers, overridden declarations, plus copying and visitor dispatch.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FunctionDecl extends CallableDecl, DeclWithSource, CopyableDescriptor<FunctionDecl> {
	boolean isSuspend();

	@NotNull
	List<TypeParameterDecl> getTypeParameters();

	@NotNull
	List<ValueParameterDecl> getValueParameters();

	@Nullable
	KotlinType2 getReturnType();

	/**
	 * Both receivers are nullable independently, so a function may report neither, one, or both.
	 */
	@Nullable
	ReceiverParameterDecl getDispatchReceiverParameter();

	@Nullable
	ReceiverParameterDecl getExtensionReceiverParameter();

	@NotNull
	FunctionDecl copy();

	@NotNull
	Collection<? extends FunctionDecl> getOverriddenDescriptors();

	public interface Visitor<V> {
	}

	@Nullable
	<V> V accept(Visitor<V> visitor);
}
