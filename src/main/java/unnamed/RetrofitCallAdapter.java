package unnamed;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/** Turns a {@link RetrofitCall} answering {@code R} into the type {@code T} a REST interface method returns. */
public interface RetrofitCallAdapter<R, T> {
    /** The type the answer body is converted to. */
    Type responseType();

    T adapt(RetrofitCall<R> call);

    /** Makes the adapter for a method's return type, or answers null when it does not handle that type. */
    abstract class Factory {
        @Nullable
        public abstract RetrofitCallAdapter<?, ?> get(Type returnType, Annotation[] annotations, RetrofitClient retrofit);

        /** The upper bound of the type argument {@code index} of {@code type} ({@code List<? extends Foo>} -> Foo). */
        protected static Type getParameterUpperBound(int index, ParameterizedType type) {
            Type[] types = type.getActualTypeArguments();
            if (index < 0 || index >= types.length) {
                throw new IllegalArgumentException("Index " + index + " not in range [0," + types.length + ") for " + type);
            }
            Type paramType = types[index];
            if (paramType instanceof WildcardType) {
                return ((WildcardType) paramType).getUpperBounds()[0];
            }
            return paramType;
        }

        /** The raw class of {@code type} ({@code List<? extends Foo>} -> List). */
        protected static Class<?> getRawType(Type type) {
            if (type instanceof Class<?>) {
                return (Class<?>) type;
            }
            if (type instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) type).getRawType();
            }
            if (type instanceof GenericArrayType) {
                Type componentType = ((GenericArrayType) type).getGenericComponentType();
                return java.lang.reflect.Array.newInstance(getRawType(componentType), 0).getClass();
            }
            if (type instanceof TypeVariable) {
                return Object.class;
            }
            if (type instanceof WildcardType) {
                return getRawType(((WildcardType) type).getUpperBounds()[0]);
            }
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <"
                    + type + "> is of type " + type.getClass().getName());
        }
    }
}
