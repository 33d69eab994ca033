// Stand-in for the framework's generic type token.
package io.helidon.common;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A type with its generic arguments, read from an anonymous subclass or given as a class.
 */
public class GenericType<T> {
    private final Type type;

    protected GenericType() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    private GenericType(Type type) {
        this.type = type;
    }

    public static <T> GenericType<T> create(Class<T> type) {
        return new GenericType<>(type);
    }

    public Class<?> rawType() {
        return (Class<?>) (type instanceof ParameterizedType parameterized ? parameterized.getRawType() : type);
    }
}
