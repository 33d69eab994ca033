// Stand-in for the framework's dependency context.
package io.helidon.service.registry;

/**
 * Gives the value of each dependency of a service being instantiated.
 */
public interface DependencyContext {
    <T> T dependency(Dependency dependency);
}
