// Stand-in for the framework's resolved types.
package io.helidon.common.types;

/**
 * A type with its generic arguments resolved.
 */
public interface ResolvedType {
}
