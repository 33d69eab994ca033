// Stand-in for the framework's service descriptor.
package io.helidon.service.registry;

import io.helidon.common.types.ResolvedType;
import io.helidon.common.types.TypeName;

import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Describes a service: its type, its dependencies, and how to create and destroy it.
 */
public interface ServiceDescriptor<T> {
    TypeName serviceType();

    TypeName descriptorType();

    TypeName scope();

    List<Dependency> dependencies();

    Object instantiate(DependencyContext context, InterceptionMetadata interceptionMetadata);

    default Set<ResolvedType> typeSet(ResolvedType contract) {
        return Set.of();
    }

    default void postConstruct(T instance) {
    }

    default void preDestroy(T instance) {
    }

    default Optional<Double> runLevel() {
        return Optional.empty();
    }

    default double weight() {
        return 100;
    }
}
