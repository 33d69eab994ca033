// Stand-in for the framework's type names.
package io.helidon.common.types;

/**
 * The fully qualified name of a type, generic arguments included.
 */
public record TypeName(String name) {
    public static TypeName create(String name) {
        return new TypeName(name);
    }

    public static TypeName create(Class<?> type) {
        return new TypeName(type.getName());
    }
}
