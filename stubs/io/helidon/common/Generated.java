// Stand-in for the framework's marker of generated code.
package io.helidon.common;

/**
 * Marks generated code with its generator and the type that triggered it.
 */
public @interface Generated {
    String value();

    String trigger();
}
