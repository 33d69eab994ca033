// Stand-in for the framework's dependency cardinality.
package io.helidon.service.registry;

/**
 * How many services a dependency takes.
 */
public enum DependencyCardinality {
    REQUIRED,
    OPTIONAL,
    LIST
}
