// Stand-in for the framework's service instance.
package io.helidon.service.registry;

/**
 * A service of a registry.
 */
public interface ServiceInstance<T> {
    T get();
}
